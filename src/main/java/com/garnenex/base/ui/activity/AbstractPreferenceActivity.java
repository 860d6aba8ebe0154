/*
 * Bridges the platform PreferenceActivity to AppCompat by forwarding content views, menus, titles
 * and lifecycle calls to an AppCompatDelegate. The action bar is then colored with the theme's
 * colorPrimary. The home button finishes the activity.
 */
package com.garnenex.base.ui.activity;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.intercom.composer.R;

/**
 * A wrapper class around PreferenceActivity to make it compatible
 * with Google's AppCompat support library
 */
public abstract class AbstractPreferenceActivity extends PreferenceActivity
{
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The view factory must be installed and the delegate created before super.onCreate, so
        // that inflated views get AppCompat handling.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Reads colorPrimary from the current theme, falling back to black. The TypedArray is
        // recycled immediately after the read.
        int[] attrs = new int[]{R.attr.colorPrimary};
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);
        int color = ta.getColor(0, Color.BLACK);
        ta.recycle();

        ColorDrawable colorDrawable = new ColorDrawable(color);

        getDelegate().getSupportActionBar().setBackgroundDrawable(colorDrawable);
    }

    @Override
    public MenuInflater getMenuInflater()
    {
        // Menus are inflated through the delegate so they match the AppCompat action bar.
        return getDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID)
    {
        // Content goes through the delegate so it is placed beneath the AppCompat action bar.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color)
    {
        super.onTitleChanged(title, color);
        // Keeps the AppCompat action bar title in step with the activity title.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    public void invalidateOptionsMenu()
    {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Created lazily on first use with no callback. Every forwarded call then reuses this single
     * instance.
     */
    private AppCompatDelegate getDelegate()
    {
        if (delegate == null)
            delegate = AppCompatDelegate.create(this, null);

        return delegate;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        getDelegate().onSaveInstanceState(outState);
    }
}
