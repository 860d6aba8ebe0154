/*
 * Supplies the tab pager with its fragments: position 0 builds a new BackupLandingFragment,
 * position 1 a new RestoreLandingFragment, and the page count is the tab count the constructor
 * received.
 */
package com.jalrorio.mobilemagnet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * This adapter returns correct view for each swipable tab, using pager.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
	 
    int pageCount;
    BackupLandingFragment firstFragment;

    public MainPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        pageCount = numTabs;
    }
 
    @Override
    public Fragment getItem(int position) {
 
        switch (position) {
        case 0:
        	// A fresh fragment is built on every call and the field keeps only the latest one;
        	// positions other than 0 and 1 get null.
        	firstFragment = new BackupLandingFragment();
            return firstFragment;
        case 1:
            return new RestoreLandingFragment();
        }
 
        return null;
    }
 
    @Override
    public int getCount() {        
        return pageCount;
    }
 
}
