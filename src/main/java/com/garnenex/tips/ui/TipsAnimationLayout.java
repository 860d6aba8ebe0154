package com.garnenex.tips.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.base.ui.control.MDWebView;
import com.garnenex.common.util.StringUtils;
import com.garnenex.tips.ui.view.TipDetailsView;
import com.garvimex.uscellular.android.R;

import java.lang.ref.WeakReference;

/**
 * Layout that implements TipDetailsView and shows a tip's animation page in a web view,
 * with next/previous buttons and a content indicator.
 */
public class TipsAnimationLayout extends LinearLayout implements View.OnClickListener, TipsIndicatorListener, TipDetailsView
{
    /**
     * Shown while a page loads; updateLoadingState swaps it with the content container.
     */
    private ProgressBar loadingProgress;


    private TipsContentIndicator indicator;

    private Button nextButton;
    private Button previousButton;
    private TipsIndicatorListener indicatorListener;

    /** page Url to load **/
    private String pendingUrl=null;

    /** context **/
    private Context context;

    /** animation item count **/
    private int itemCount = 0;

    /** container view **/
    private ContentContainerView contentContainer;
    /**
     * Shown by showFailedView and hidden again at the start of every loadContent and showError.
     */
    private TipsAnimationFailedView failedView;

    /** web view to load web **/
    private MDWebView webView;
    /**
     * True only after onLayout sees a width and height above zero; showTip waits for this before
     * loading.
     */
    private boolean isLaidOut = false;
    /**
     * Set by onReceivedError so the later onPageFinished for the same load shows the failed view,
     * not the animation.
     */
    private boolean loadFailed;
    /**
     * Blocks onLayout from reloading the pending URL on every relayout once a load has started.
     */
    private boolean isPageLoading = false;

    /**
     * Constructor
     * @param context
     */
    public TipsAnimationLayout(Context context)
    {
        super(context);
        initViews(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public TipsAnimationLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public TipsAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Initializes UI Components and fields for the view.
     * @param context the context to use for initializing components.
     */
    private void initViews(Context context)
    {
        // The layout is inflated into this view itself, so every findViewById below searches this
        // layout's children.
        View view = inflate(context, R.layout.tips_animation_layout, this);

        this.context = context;
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);
        contentContainer = (ContentContainerView) view.findViewById(R.id.tips_container_view);
        failedView = (TipsAnimationFailedView) view.findViewById(R.id.tip_animation_failure);
        //init Component on web view
        webView = (MDWebView) view.findViewById(R.id.content_webview);
        // This first web view is replaced by resetWebView on every load, so the colour is set
        // again there.
        webView.setBackgroundColor(ContextCompat.getColor(context, R.color.first_zebra_stripe));

        //init next button on webView
        nextButton = (Button) view.findViewById(R.id.web_view_next);
        nextButton.setOnClickListener(this);
        //init previous Button on webView
        previousButton = (Button) view.findViewById(R.id.web_view_previous);
        previousButton.setOnClickListener(this);

        indicator = (TipsContentIndicator) view.findViewById(R.id.tips_content_indicator);

        //get black
        brandColor = Integer.toHexString(ContextCompat.getColor(context, com.jalrorio.mobilemagnet.R.color.black));
    }

    /**
     * Static, so the colour is shared by every instance and is rewritten each time one is built;
     * the bridge hands it to page scripts.
     */
    static String brandColor;

    /**
     * set the content indicator visibility
     * @param visible
     */
    private void updateIndicatorVisibility(boolean visible)
    {
        // INVISIBLE rather than GONE, so the indicator still takes up its space and the row does
        // not shift.
        int visibility = visible ? VISIBLE : INVISIBLE;
        indicator.setVisibility(visibility);
        applyFadeToIndicator(indicator, visibility);
    }

    /**
     * Applies appropriate fade animations to views based on the visibility being set.
     */
    private void applyFadeToIndicator(View view, int visibility)
    {
        if(visibility == VISIBLE)
        {
            view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        }
        else
        {
            view.setAnimation(null);
        }
    }

    /**
     * Receives the actions sent through dispatchIndicatorAction once setAnimationIndicatorListener
     * has made this layout its own listener.
     */
    @Override
    public final void onIndicatorAction(int action, int current, int count)
    {
        switch(action)
        {
            case TipsIndicatorAction.SHOW:
                //the first one or next one
                indicator.setCurrentIndicator(current);
                break;

            case TipsIndicatorAction.HIDE:
                indicator.setVisibility(INVISIBLE);
                break;

            case TipsIndicatorAction.SET_NEXT_INDICATOR:
                indicator.showNextIndicator();
                break;

            case TipsIndicatorAction.SET_INDICATOR_COUNT:
                indicator.setIndicatorCount(count);
                // With a single item there is nothing to page through, so the "1 of 1" indicator
                // is hidden.
                if(count == 1)
                {
                    updateIndicatorVisibility(false);
                }
                else
                {
                    updateIndicatorVisibility(true);
                }
                break;

            case TipsIndicatorAction.SET_PREVIOUS_INDICATOR:
                indicator.showPreviousIndicator();
                break;

            default:
                break;
        }
    }

    /**
     * Keeps the URL even when it cannot load yet, so onLayout can load it later once the view has
     * a size.
     */
    @Override
    public final void showTip(String url)
    {
        pendingUrl = url;
        // load now only if the layout already has a size, otherwise onLayout loads it
        if (isLaidOut)
        {
            // Clears the flag so a load that is already running does not stop onLayout from
            // loading this URL again.
            isPageLoading = false;
            loadContent(url);
        }
    }

    /**
     * Despite the name, this reloads the URL and shows the content container rather than an error.
     */
    @Override
    public final void showError(String mediaUrl)
    {
        isPageLoading = false;
        this.showTip(mediaUrl);
        failedView.setVisibility(View.GONE);
        this.setContentContainerVisibility(View.VISIBLE);
    }

    @Override
    public void setAnimationIndicatorListener()
    {
        this.indicatorListener = this;
    }

    /**
     * interface of web view injected object (JavaScript Object)
     */
    static final class TipsContentBridge
    {
        /**
         * Held weakly so the page script cannot keep the layout, and through it the Activity, in
         * memory; calls after collection are dropped.
         */
        WeakReference<TipsAnimationLayout> layoutRef; //animation Layout object
        TipsContentBridge(TipsAnimationLayout layout)
        {
            this.layoutRef = new WeakReference<TipsAnimationLayout>(layout);
        }

        /**
         * Codes used only between the bridge and dispatchToLayout; they are a separate set from
         * TipsIndicatorAction.
         */
        static final class TipsAction
        {
            //show the content
            public static final int SHOW = 1;
            //hide the content
            public static final int HIDE = 2;
            //set next item
            public static final int NEXT = 3;
            //set previous item
            public static final int PREVIOUS = 4;
            //content size
            public static final int SET_ITEM_COUNT = 5;
            //set current item index
            public static final int SET_CURRENT_ITEM = 6;
            //all action value
            private static final int[] ACTION_CODES =
            {
                SHOW,
                HIDE,
                NEXT,
                PREVIOUS,
                SET_ITEM_COUNT,
                SET_CURRENT_ITEM
            };

            @SuppressWarnings("unused")
            public static int[] getValues()
            {
                // Returns a copy, so callers cannot change the shared array.
                return ACTION_CODES.clone();
            }


            /**
             * Protected constructor since this is a static only class.
             */
            protected TipsAction(){}
        }

        /**
         * Methods on this bridge are called by the page's script on a WebView thread, not on the
         * UI thread, so each one goes through dispatchToLayout.
         */
        @JavascriptInterface
        /**show web view animation **/
        public final void showTipsContent()
        {
            dispatchToLayout(TipsAction.SHOW, 0);
        }

        @JavascriptInterface
        /** hide web view content animation  **/
        public final void hideTipsContent()
        {
            dispatchToLayout(TipsAction.HIDE, 0);
        }

        @JavascriptInterface
        /** next content animation **/
        public final void selectNextItem()
        {
            dispatchToLayout(TipsAction.NEXT, 0);
        }

        @JavascriptInterface
        /**
         * previous content animation
         */
        public final void selectPreviousItem()
        {
            dispatchToLayout(TipsAction.PREVIOUS, 0);
        }

        @JavascriptInterface
        /**set content count**/
        public final void setItemCount(int numItems)
        {
            dispatchToLayout(TipsAction.SET_ITEM_COUNT, numItems);
        }

        @JavascriptInterface
        /** content animation from  position index **/
        public final void setCurrentItem(int index)
        {
            dispatchToLayout(TipsAction.SET_CURRENT_ITEM, index);
        }

        /**
         * Returns the hex string from Integer.toHexString, alpha byte included, e.g. "ff000000"
         * for opaque black, with no leading '#'.
         */
        @JavascriptInterface
        public final String getBrandColor()
        {
            return brandColor;
        }

        /**
         * Accepts log calls from the page and discards them.
         */
        @JavascriptInterface
        public final void logData(String message)
        {
        }

        /**
         * Runs on the UI thread a request to handle the requested action.
         * @param action the action for this layout to take.
         * @param itemIndex the index or count to use for actions that require it, such as set item.
         */
        private void dispatchToLayout(final int action, final int itemIndex)
        {
            final TipsAnimationLayout layout = this.layoutRef.get();
            if(layout != null)
            {
                // Assumes the layout was built with an Activity context; any other context makes
                // this cast throw.
                Activity activity = (Activity) layout.context;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        switch(action)
                        {
                            case TipsAction.SHOW:
                                layout.setContentContainerVisibility(VISIBLE);
                                break;

                            case TipsAction.HIDE:
                                layout.setContentContainerVisibility(INVISIBLE);
                                break;

                            case TipsAction.NEXT:
                                // -1 means no index; the indicator moves one step from its own
                                // current position and wraps around.
                                layout.dispatchIndicatorAction(TipsIndicatorAction.SET_NEXT_INDICATOR, -1, layout.itemCount);
                                break;

                            case TipsAction.PREVIOUS:
                                layout.dispatchIndicatorAction(TipsIndicatorAction.SET_PREVIOUS_INDICATOR, -1, layout.itemCount);
                                break;

                            case TipsAction.SET_ITEM_COUNT:
                                // Stored so that later NEXT, PREVIOUS and SET_CURRENT_ITEM
                                // dispatches can pass the count along.
                                layout.itemCount = itemIndex;
                                layout.dispatchIndicatorAction(TipsIndicatorAction.SET_INDICATOR_COUNT,
                                                               0,
                                                               itemIndex);
                                // show buttons if more than one item, hide if only one indicator
                                if (itemIndex == 1)
                                {
                                    layout.updateNavButtons(false);
                                }
                                else
                                {
                                    layout.updateNavButtons(true);
                                }
                                break;

                            case TipsAction.SET_CURRENT_ITEM:
                                layout.dispatchIndicatorAction(TipsIndicatorAction.SHOW,
                                                               itemIndex,
                                                               layout.itemCount);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // A zero width or height counts as not laid out, so nothing loads while the view is
        // collapsed.
        isLaidOut = (bottom - top > 0) && (right - left > 0);
        // Loads the pending URL once the first real layout arrives, and only if no load is already
        // under way.
        if(isLaidOut && pendingUrl != null && !isPageLoading)
        {
            loadContent(pendingUrl);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons run a function in the page; the page then calls back through the bridge to
        // move the indicator.
        if (v.getId() == R.id.web_view_next)
        {
            //click next button, post Next Action to web view
            webView.loadUrl("javascript:goNext()");
        }

        if (v.getId() == R.id.web_view_previous)
        {
            //click previous button,post Previous Action to web view
            webView.loadUrl("javascript:goPrevious()");
        }
    }


    /**
     * load page, show loading animation
     * @param pageUrl
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadContent(String pageUrl)
    {
        //hide failed view
        failedView.setVisibility(GONE);
        // replace the old web view with a new one
        resetWebView();
        // Settings come from the new web view that resetWebView just installed, so they are
        // applied again on every load.
        WebSettings settings = webView.getSettings();
        //enable java script
        settings.setJavaScriptEnabled(true);
        String userAgent = settings.getUserAgentString();
        // Appended with no separator, so the suffix runs straight on from the end of the default
        // string.
        settings.setUserAgentString(userAgent + "TipsWebView/1.0");

        //have url and url start with http
        if(StringUtils.notEmpty(pageUrl) && isHttpUrl(pageUrl))
        {
            //set progress view visible
            updateLoadingState(true);
            //add java script object to web view
            webView.addJavascriptInterface(new TipsContentBridge(this), "TipsContent");
            //custom page client
            webView.setWebViewClient(createPageClient());
            //reset for client
            loadFailed = false;
            //clear web view cache
            webView.clearCache(true);
            //load url
            webView.loadUrl(pageUrl);
            // Set only after loadUrl is called; the invalid-URL branch sets it too.
            isPageLoading = true;
        }
        else
        {
            //url is empty or url not start with http
            isPageLoading = true;
            showFailedView();
        }
    }

    /**
     * setting the visibility of ContentContainerView
     * @param visibility
     */
    public void setContentContainerVisibility(int visibility)
    {
        //set content container visibility
        contentContainer.setVisibility(visibility);
        //fade out/in animation for content container
        applyFadeToNavButton(contentContainer, visibility);
    }

    /**
     * replace the webView in contentContainer with a new, hidden one
     */
    private void resetWebView()
    {
        // Dropping the old web view also drops its bridge and client, so callbacks from an older
        // page cannot touch the new one.
        contentContainer.removeAllViews();
        MDWebView newWebView = new MDWebView(context);
        newWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        newWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        newWebView.setFocusable(false);
        newWebView.setBackgroundColor(getResources().getColor(R.color.first_zebra_stripe));
        // Stays hidden until startPageAnimation, so a half-drawn page is never shown.
        newWebView.setVisibility(GONE);
        contentContainer.addView(newWebView);
        this.webView = newWebView;
    }

    /**
     * update show loading progressView
     * @param isLoading
     */
    private void updateLoadingState(boolean isLoading)
    {
        if(isLoading)
        {
            loadingProgress.setVisibility(VISIBLE);
            contentContainer.setVisibility(INVISIBLE);
        }
        else
        {
            loadingProgress.setVisibility(GONE);
            contentContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * url must start with http
     * @param url
     * @return boolean
     */
    private static boolean isHttpUrl(String url)
    {
        return StringUtils.toLower(url).startsWith("http");
    }

    private WebViewClient createPageClient()
    {
        return new WebViewClient()
        {
            @Override
            public final void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                //current web view and not page load error
                if( view == webView && !loadFailed )
                {
                    //hide loading progress view
                    updateLoadingState(false);
                    //start animation
                    startPageAnimation();
                }
                else if( view == webView )
                {
                    showFailedView();
                }
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //when page load error
                showFailedView();
                // Set after showFailedView, before onPageFinished, which then takes its failure
                // branch too.
                loadFailed = true;
            }
        };
    }

    private void showFailedView()
    {
        //hide loading progress view
        updateLoadingState(false);
        //hide animation container
        setContentContainerVisibility(INVISIBLE);
        //show failed view
        failedView.setVisibility(VISIBLE);
        // Buttons and indicator are hidden so nothing can page through a page that failed to load.
        updateNavButtons(false);
        hideIndicator();
    }

    /**
     * set Buttons (next or previous Button) visibility
     * @param visible
     */
    private void updateNavButtons(boolean visible)
    {
        int visibility = visible ? VISIBLE : INVISIBLE;

        nextButton.setVisibility(visibility);
        applyFadeToNavButton(nextButton, visibility);

        previousButton.setVisibility(visibility);
        applyFadeToNavButton(previousButton, visibility);
    }

    /**
     * Applies appropriate fade animations to views based on the visibility being set.
     * @param v the view to apply animation to.
     * @param visibility the visibility to be applied.
     */
    private void applyFadeToNavButton(View v, int visibility)
    {
        if(visibility == VISIBLE)
        {
            v.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade_in));
        }
        else
        {
            v.setAnimation(null);
        }
    }


    /**
     * Shows animation
     */
    public final void startPageAnimation()
    {
        webView.setVisibility(VISIBLE);
        // Swaps in a plain client so the loadUrl of the start script below does not fire
        // onPageFinished again and restart this method.
        webView.setWebViewClient(new WebViewClient());
        // Buttons and indicator stay hidden until the page reports its item count through
        // setItemCount.
        updateNavButtons(false);
        hideIndicator();
        setContentContainerVisibility(VISIBLE);
        // start the page's animation, passing the converted width of this view
        String triggerScript = "javascript:start(WIDTH)".replaceAll("WIDTH", String.valueOf(DensityUtils.pxToDp(context.getResources(), getWidth())));
        webView.loadUrl(triggerScript);
    }

    /**hide tips content indicator**/
    private void hideIndicator()
    {
        // -1 fills the unused arguments; the HIDE case reads neither.
        dispatchIndicatorAction(TipsIndicatorAction.HIDE, -1, -1);
    }

    /**
     * Dispatches an action to the set indicator listener, if present.
     * @param action the action to be dispatched.
     * @param currentIndex the current index of the content being animated. (used for SHOW)
     * @param count the total items to animate. (used for SET_INDICATOR_COUNT)
     */
    private void dispatchIndicatorAction(int action, int currentIndex, int count)
    {
        // Stays null until setAnimationIndicatorListener is called, so indicator actions sent
        // earlier are dropped.
        if(indicatorListener != null)
        {
            indicatorListener.onIndicatorAction(action, currentIndex, count);
        }
    }

    @Override
    public final void showLoading()
    {
        // Blanks the current page while the next tip is fetched; the web view is replaced anyway
        // when the next tip loads.
        webView.loadUrl("about:blank");
        hideIndicator();
        updateNavButtons(false);
    }
}
