/*
 * Base activity that reuses the blurred overlay layout without a blur or slide animation. It runs
 * two optional subclass hooks, applies the theme and adds the subclass content view to the
 * container. It closes on back or on any configuration change that reaches it.
 */
package com.garnenex.base.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.helper.LogHelper;
import com.garvimex.uscellular.android.R;

public abstract class ActionBarWithViewPagerActivity extends BaseActionBarActivity
{
    protected Context context;
    protected LogHelper logger = new LogHelper(getClass().getName());
    protected ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this;

        // Both hooks run before the theme and the layout, so settings that affect inflation belong
        // there.
        onPreCreate();
        onPreSetup();
        ActivityHelper.applyTheme(this);

        setContentView(R.layout.blurred_overlay);

        container = (ViewGroup) findViewById(R.id.container);
        container.addView(createContentView());

        // INVISIBLE hides the blur image but still keeps its space in the layout.
        findViewById(R.id.blurred_scan_results).setVisibility(View.INVISIBLE);
    }

    protected void onPreCreate()
    {
        // optional implementation
    }

    protected void onPreSetup()
    {
        // optional implementation
    }

    public void closeActivity()
    {
        this.finish();
    }

    @Override
    public void onBackPressed()
    {
        // Subclasses can override closeActivity() to change what back does.
        closeActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        finish();
    }

    protected abstract View createContentView();
}
