/*
 * Shows one device tip through a TipViewPresenter and reports back how the user rated it. The
 * presenter's callback records the rating and categories the first time it fires, and only the
 * current rating afterwards. On back or up navigation the two ratings are compared. If they
 * differ, the tip's upvote count is adjusted, the new rating is stored and RESULT_OK is returned
 * with the tip and its categories; otherwise RESULT_CANCELED is returned with the unchanged tip.
 */
package com.garnenex.tips.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.common.util.Callback;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;
import com.garnenex.tips.ui.TipsCardLayout;
import com.garnenex.tips.ui.presenter.TipViewPresenter;
import com.garvimex.uscellular.android.R;

/**
 * Displays a Device Tip with details of Title, Body, Ratings, MediaURL Display and Sharing
 *
 */
public class TipViewActivity extends BaseActionBarActivity {

    private TipViewPresenter presenter;
    /**
     * Stays RESULT_CANCELED unless the rating has changed by the time the screen closes.
     */
    private int resultCode = RESULT_CANCELED;
    private DeviceTip tip;
    /**
     * Rating at the first callback; the baseline for deciding whether anything changed.
     */
    TipRating originalRating;
    /**
     * Latest rating reported by the presenter, updated on each vote tap and again on rollback
     * after a failed vote.
     */
    TipRating currentRating;
    String[] categories;
    boolean initialized = false;

    @Override
    protected String getAnalyticsId() { return ""; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.tip_view_layout);
        presenter = TipViewPresenter.create(this, (TipsCardLayout) findViewById(R.id.tips_content));
        presenter.setCallback(new Callback<DeviceTip>() {
            @Override
            protected void onComplete(DeviceTip complete) {
                TipRating rating = complete.rating;
                // The first callback comes from presenter.restoreState, so the baseline is the
                // rating the tip arrived with.
                if (!initialized) {
                    originalRating = rating;
                    currentRating = rating;
                    categories = complete.categories;
                    initialized = true;
                    return;
                }
                currentRating = rating;
            }
        });
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey("extra_category_tip")) {
            tip = (DeviceTip) args.getSerializable("extra_category_tip");
            if (args != null) {
                // restoreState shows the tip and fires the callback, which sets both ratings
                // before any vote can be made.
                presenter.restoreState(args);
            } else {
                presenter.loadTipIfEmpty();
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    /**
     * Reads the tip's old rating, so it must run before tip.rating is replaced. For example, a tip
     * with 5 upvotes that was UPVOTED and is now UNRATED ends with 4; one that was UNRATED and is
     * now UPVOTED ends with 6.
     */
    private void applyRating(TipRating rating) {
        switch (rating) {
            case UPVOTED:
                tip.upvotes++;
                break;
            case DOWNVOTED:
            case UNRATED:
                if (tip.rating.equals(TipRating.UPVOTED)) {
                    tip.upvotes--; // downvoting or unrating an upvoted tip removes one upvote
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finishWithResult();

            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Enum values compare by identity, so != detects any rating change.
        if (originalRating != currentRating) {
            resultCode = RESULT_OK;
            applyRating(currentRating);
            tip.rating = currentRating;
        }
        Intent result = new Intent();
        result.putExtra("extra_category_tip", tip);
        // Categories are attached only when present; without them TabbedTipsCategoryActivity
        // ignores the result.
        if (categories != null && categories.length > 0) {
            result.putExtra("extra_categories_result", categories);
        }
        setResult(resultCode, result);
        finish();
    }
}
