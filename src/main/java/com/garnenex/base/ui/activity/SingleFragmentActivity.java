/*
 * Shows one fragment whose name comes from the intent's "showFragment" extra. The name is resolved
 * through the fragment lookup, and the fragment is created by reflection and put into the
 * container, with its title taken from the fragment. A new intent goes through the same steps and
 * replaces the current fragment. A missing, unknown or non-instantiable name finishes the
 * activity.
 */
package com.garnenex.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.garnenex.base.controller.ClassLookup;
import com.garnenex.base.controller.FragmentClassLookup;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.ui.fragment.BaseActionBarFragment;
import com.garnenex.common.util.Maybe;
import com.garnenex.dm.ui.fragment.LostDeviceProtectionFragment;
import com.garvimex.uscellular.android.R;

public class SingleFragmentActivity extends BaseActionBarActivity {
    private static final LogHelper LOG = new LogHelper(SingleFragmentActivity.class.getSimpleName());

    /**
     * Obtained when the activity object is constructed, before onCreate.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private ClassLookup<Fragment> fragmentRegistry;
    private BaseActionBarFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentRegistry = new FragmentClassLookup();

        setContentView(R.layout.protection_features_activity);

        showFragment(getFragmentNameFromIntent(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showFragment(getFragmentNameFromIntent(intent));
    }

    @NonNull
    private static Maybe<String> getFragmentNameFromIntent(Intent intent) {
        // Returns nothing when the intent, its extras or the "showFragment" key is absent, which
        // makes showFragment finish the activity.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("showFragment")) {
                return Maybe.just(extras.getString("showFragment"));
            }
        }
        return Maybe.nothing();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes the activity instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showFragment(@NonNull Maybe<String> fragmentName) {
        if (fragmentName.hasValue()) {
            Maybe<? extends Class<? extends Fragment>> matchedFragment = fragmentRegistry.findByName(fragmentName.getValue());
            if (matchedFragment.hasValue()) {
                final Class<? extends Fragment> fragmentClass = matchedFragment.getValue();
                try {
                    // Registered classes must extend BaseActionBarFragment and have an accessible
                    // no-argument constructor; a failed cast is not caught.
                    currentFragment = (BaseActionBarFragment) fragmentClass.newInstance();
                    // The string resource id returned by getLayoutId is used as the activity
                    // title.
                    setTitle(getString(currentFragment.getLayoutId()));
                    // The fragment receives all of the intent's extras, including "showFragment".
                    currentFragment.setArguments(getIntent().getExtras());

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // Replace rather than add, so a new intent swaps out the fragment already
                    // shown.
                    ft.replace(R.id.protection_features_container, currentFragment);
                    ft.commit();
                } catch (InstantiationException e) {
                    new StringBuilder("Could not instantiate ").append(fragmentClass.getName());
                    finish();
                } catch (IllegalAccessException e) {
                    new StringBuilder("Could not instantiate ").append(fragmentClass.getName());
                    finish();
                }
            } else {
                new StringBuilder().append(fragmentName.getValue()).append(" is not verified");
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected String getAnalyticsId() {
        // Reports the current fragment's title text, or an empty string before any fragment is
        // shown.
        if(currentFragment != null) {
            return currentFragment.getTitleText();
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // Back from LostDeviceProtectionFragment navigates up to the parent activity instead of
        // simply finishing this one.
        if (currentFragment != null && currentFragment instanceof LostDeviceProtectionFragment) {
            NavUtils.navigateUpFromSameTask(SingleFragmentActivity.this);
        } else {
            super.onBackPressed();
        }
    }
}
