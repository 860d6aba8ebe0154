/*
 * Base activity for a tabbed category screen. Fragments from createPages() are shown in a
 * ViewPager with a sliding tab strip. After the first layout, the activity selects a start page
 * taken from the saved state or from the intent. Each real page change sends the page title to
 * analytics as a screen view. Dragging the pager brings the quick-return layout back into view.
 */
package com.garnenex.base.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.garnenex.base.ui.control.PagerSlidingTabStrip;
import com.garnenex.base.ui.fragment.BaseActionBarFragment;
import com.garnenex.home.ui.control.QuickReturnLayout;
import com.garnenex.lean.AnalyticsHelper;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;

public abstract class AbstractCategoryActivity extends BaseActionBarActivity implements QuickReturnLayoutProvider
{
    protected QuickReturnLayout quickReturnLayout;
    protected ViewPager viewPager;
    protected ArrayList<BaseActionBarFragment> pages;
    /**
     * Last selected page, used so that analytics is called only when the page actually changes.
     */
    int currentPosition = 0;

    /**
     * Page to select once layout is ready. It is set to -1 after it has been applied.
     */
    protected int initialPosition = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.tabbed_category_layout);
        getSupportActionBar().setElevation(0);

        // Pages must exist before the adapter is set, because the adapter reads them directly.
        pages = createPages();
        viewPager = (ViewPager) findViewById(R.id.fragment_host);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

        quickReturnLayout = (QuickReturnLayout) findViewById(R.id.quick_return);
        final PagerSlidingTabStrip pagerStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        pagerStrip.setTabPaddingLeftRight(80);
        pagerStrip.setViewPager(viewPager);

        pagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Re-selecting the same page does not send another screen view.
                if (currentPosition != position) {
                    trackView();
                }
                currentPosition = position;
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override public void onPageScrollStateChanged(int state) {
                // Dragging the pager shows the quick-return layout again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    quickReturnLayout.show();
            }
        });

        quickReturnLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // A saved position takes precedence over the intent extra, and both default to page 0. The
        // layout listener reads this value only later, so it is already assigned by then.
        initialPosition = savedInstanceState != null ? savedInstanceState.getInt("extra_category_position", 0) : getIntent().getIntExtra("extra_category_position", 0);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Selecting page 0 when page 0 is already current raises no page-selected event, so that
        // first screen view is sent here. Any other start page is tracked by the page listener.
        if (initialPosition == 0)
            trackView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the intent extra, so a recreated activity reopens the page
        // that was showing.
        outState.putInt("extra_category_position", viewPager.getCurrentItem());
    }

    private void trackView() {
        AnalyticsHelper.getAnalyticsSettings(this).trackScreen(getAnalyticsId());
    }

    public static void removeLayoutListener(final View v, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver vto = v.getViewTreeObserver();

        vto.removeOnGlobalLayoutListener(listener);
    }

    // selects the initial page once the layout is ready, then unregisters itself
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Several layout passes may each post this runnable before the listener is removed.
            // The initialPosition >= 0 guard means only the first one selects the page and
            // unregisters.
            quickReturnLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (initialPosition >= 0) {
                        viewPager.setCurrentItem(initialPosition);
                        initialPosition = -1;
                        removeLayoutListener(quickReturnLayout, layoutListener);
                    }
                }
            }, 100);
        }
    };

    protected abstract CharSequence getTabTitle(int position);

    protected abstract ArrayList<BaseActionBarFragment> createPages();

    @Override
    protected String getAnalyticsId()
    {
        // The analytics screen name is the title of the currently visible page.
        return pages.get(viewPager.getCurrentItem()).getTitleText();
    }

    @Override
    public final QuickReturnLayout getQuickReturnLayout()
    {
        return this.quickReturnLayout;
    }

    private final class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the pre-built fragment at that position, so the list order sets the tab order.
         */
        @Override
        public final Fragment getItem(int position) {
            return AbstractCategoryActivity.this.pages.get(position);
        }

        @Override
        public final int getCount() {
            return AbstractCategoryActivity.this.pages.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return AbstractCategoryActivity.this.getTabTitle(position);
        }
    }
}
