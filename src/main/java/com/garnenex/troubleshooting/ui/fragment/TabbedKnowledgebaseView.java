/*
 * Shows a knowledgebase web page inside a home-screen tab and switches between a loading view, the
 * WebView and a no-connection view. setupContent builds the URL from the stored API key and starts
 * a background snapshot collection. It then waits for the first layout pass before configuring the
 * WebView and calling loadPage. KnowledgebaseWebClient reports each finished load through the
 * shared hasError and retryCount fields, and onPageFinished then shows the page, reloads it, or
 * falls back to showError. VisibilityObserver, handed out by getObservable, shows or hides the
 * whole tab as the section flag changes.
 */
package com.garnenex.troubleshooting.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.ui.control.MDWebView;
import com.garnenex.common.util.Observer;
import com.garnenex.diagnostic.data.collectors.AudioSnapshot;
import com.garnenex.diagnostic.data.collectors.BluetoothSnapshot;
import com.garnenex.diagnostic.data.collectors.DeviceStateSnapshot;
import com.garnenex.diagnostic.data.collectors.PowerProfileSnapshot;
import com.garnenex.home.section.SectionFlag;
import com.garnenex.home.ui.control.LoadingLayout;
import com.garnenex.home.ui.view.TabbedView;
import com.garnenex.setting.AppSettings;
import com.garnenex.troubleshooting.ui.control.NoConnectionResultView;
import com.garvimex.uscellular.android.R;

import java.util.Date;

public class TabbedKnowledgebaseView extends TabbedView<SectionFlag> {

  /**
   * Set by onReceivedError and cleared by each loadPage, so onPageFinished can tell whether the
   * load it is finishing failed.
   */
  private boolean hasError = false;
  private String webUrl;
  /**
   * Reloads in a row after a failed or zero-height load; reset to 0 once either the page or the
   * error view is shown.
   */
  private int retryCount = 0;
  MDWebView webView;
  /* Set once the container has been laid out and the WebView configured */
  boolean webReady = false;
  View webContainer;
  NoConnectionResultView errorView;
  private LoadingLayout loadingView;
  private Observer<SectionFlag> visibilityObserver;
  /**
   * Runs on its own thread from setupContent; all four collectors get the same Date so their
   * snapshots line up, and nothing is collected unless the tab has been viewed.
   */
  private Runnable refreshTask = new Runnable() {
    @Override
    public final void run () {
      if (!TabbedKnowledgebaseView.this.tabViewed) {
        return;
      }

      Date date = new Date(System.currentTimeMillis());
      DeviceStateSnapshot.getInstance(TabbedKnowledgebaseView.this.getContext()).collect(date);
      PowerProfileSnapshot.getInstance(TabbedKnowledgebaseView.this.getContext()).collect(date);
      new AudioSnapshot(TabbedKnowledgebaseView.this.getContext()).collect(date);
      new BluetoothSnapshot(TabbedKnowledgebaseView.this.getContext()).collect(date);
    }
  };

  public TabbedKnowledgebaseView (Context context) {
    super(context);
  }

  public TabbedKnowledgebaseView (Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TabbedKnowledgebaseView (Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Enabling shows the tab before running the primary action; disabling runs the secondary action
   * first and only then hides the view.
   */
  private final class VisibilityObserver extends Observer<SectionFlag> {
    @Override
    protected final void onValue (SectionFlag value) {
      if (value.enabled) {
        TabbedKnowledgebaseView.this.setVisibility(View.VISIBLE);
        TabbedKnowledgebaseView.this.onPrimaryAction();
      } else {
        TabbedKnowledgebaseView.this.onSecondaryAction();
        TabbedKnowledgebaseView.this.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected final int getLayoutId () {
    return R.layout.tabbed_knowledgebase_fragment;
  }

  @Override
  public final int getTitleId () {
    return R.string.home_item_knowledgebase_title;
  }

  @Override
  protected final void setupContent () {
    // Cleared so the next getObservable call creates a fresh observer.
    visibilityObserver = null;
    String apiKey = CoreMetadata.getInstance(getContext()).getApiKey();
    // Without an API key the URL stays empty, and loadPage then goes straight to the error view
    // instead of loading.
    webUrl = apiKey != null ? AppSettings.getKbUrl(apiKey) : "";

    webView = (MDWebView) findViewById(R.id.web_view);
    errorView = (NoConnectionResultView) findViewById(R.id.troubleshooting_load_error_layout);
    // Swaps the title to the refreshing text and waits 1250 ms, the same delay after which the
    // spinner slows, then restores the title and tries loadPage again.
    errorView.setOnRefreshClicked(new View.OnClickListener() {
      @Override
      public final void onClick (View v) {
        TabbedKnowledgebaseView.this.errorView.setTitleText(TabbedKnowledgebaseView.this.getResources().getString(R.string.refreshing));
        TabbedKnowledgebaseView.this.errorView.slowDownSpinnerAfter(1250);

        /* Keep the refreshing message up for a moment before reloading */
        new Handler().postDelayed(new Runnable() {
          @Override
          public final void run () {
            TabbedKnowledgebaseView.this.errorView.setTitleText(TabbedKnowledgebaseView.this.getResources().getString(R.string.troubleshooting_search_error_title));
            TabbedKnowledgebaseView.this.loadPage();
          }
        }, 1250);
      }
    });
    loadingView = (LoadingLayout) findViewById(R.id.troubleshooting_loading_layout);

    webView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    refreshLayout.setRefreshing(true); /* Use refresh indicator to show we're loading */

    CookieManager.getInstance().setAcceptCookie(true);

    new Thread(refreshTask).start();

    /* Defer loading WebView until the container view is finished measuring to ensure it loads full size */
    webReady = false;
    webContainer = findViewById(R.id.web_container_layout);
    webContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public final void onGlobalLayout () {
        // Removed first so the WebView setup and the load run on the first layout pass only.
        webContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        TabbedKnowledgebaseView.this.webView.getSettings().setJavaScriptEnabled(true);
        TabbedKnowledgebaseView.this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        TabbedKnowledgebaseView.this.webView.setWebViewClient(new KnowledgebaseWebClient());
        TabbedKnowledgebaseView.this.loadPage();
        // Set only after the first loadPage, so an onPrimaryAction before this point leaves the
        // load to this listener.
        webReady = true;
      }
    });
  }

  /**
   * Does nothing when the tab has already been viewed; otherwise it reloads only if the WebView is
   * already configured.
   */
  @Override
  public final void onPrimaryAction () {
    if (tabViewed) {
      return;
    }
    super.onPrimaryAction();
    if (webReady) {
      loadPage();
    }
  }

  private void showError () {
    webView.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    refreshLayout.setRefreshing(false);
  }

  /**
   * Clears the error flag and sizes the WebView to its container before each load, since
   * onPageFinished checks both.
   */
  final void loadPage () {
    if (!webUrl.equals("")) {
      hasError = false;
      resizeWebView();
      webView.loadUrl(webUrl);
    } else {
      showError();
    }
  }

  /**
   * Copies the container's current height into the WebView's layout params; a height of 0 makes
   * onPageFinished treat the load as failed and retry.
   */
  private void resizeWebView () {
    int height = webContainer.getHeight();
    webView.getLayoutParams().height = height;
  }

  /**
   * True once retryCount reaches 4.
   */
  private boolean hasExceededRetries () {
    return retryCount > 3;
  }

  @Override
  public boolean onKeyDown (int keyCode, @NonNull KeyEvent event) {
    // Back walks the WebView's history; returning false when there is none lets the caller handle
    // back.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
        return true;
      }
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  private final class KnowledgebaseWebClient extends WebViewClient {
    @Override
    public final void onPageFinished (WebView view, String url) {
      super.onPageFinished(view, url);
      if (!tabViewed) {
        return;
      }

      // Success needs no error, a non-zero height and retries left. If every load fails, loads 1
      // to 4 raise retryCount to 1 through 4 and reload; when load 5 finishes retryCount is 4,
      // above 3, so the error view is shown and the count reset.
      if (!hasError && webView.getLayoutParams().height > 0 && !hasExceededRetries()) {
        webView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        retryCount = 0;
      } else {
        if (hasExceededRetries()) {
          showError();
          retryCount = 0;
        } else {
          retryCount++;
          loadPage();
        }
      }
    }

    @Override
    public final void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // Only flags the failure; onPageFinished still fires afterwards and decides what to show.
      hasError = true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading (WebView view, String url) {
      // mailto links go to an email app through ACTION_SEND with the parsed recipient, body,
      // subject and cc, and market links to ACTION_VIEW; anything else loads in this WebView.
      // Returning true in every case stops the WebView from handling the URL itself.
      if (url.startsWith("mailto:")) {
        MailTo mt = MailTo.parse(url);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
        i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
        i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
        i.putExtra(Intent.EXTRA_CC, mt.getCc());
        i.setType("message/rfc822");
        getContext().startActivity(i);
      } else if (url.startsWith("market:")) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getContext().startActivity(i);
      } else {
        view.loadUrl(url);
      }
      return true;
    }

    @Override
    public final void onLoadResource (WebView view, String url) {
      // Keeps the surrounding scroll view at the top for every resource the page loads.
      scrollView.scrollTo(0, 0);
    }
  }

  @Override
  public final Observer<SectionFlag> getObservable () {
    // Created lazily and reused until setupContent clears it.
    if (visibilityObserver == null) {
      visibilityObserver = new VisibilityObserver();
    }
    return visibilityObserver;
  }

  @Override
  public final String getTabName () {
    return "knowledgebase";
  }
}
