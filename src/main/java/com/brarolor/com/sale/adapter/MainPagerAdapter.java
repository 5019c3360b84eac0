/*
 * Supplies pages and tab titles from arrays that the subclass methods return, called without
 * arguments on every lookup. The page count comes from the title array, so the fragment array must
 * be at least as long.
 */
package com.brarolor.com.sale.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class MainPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    private String[] tabArrays;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return setFragments()[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return setTabArrays()[position];
    }

    @Override
    public int getCount() {
        return setTabArrays().length;
    }

    public abstract String[] setTabArrays(String... tab);

    public abstract Fragment[] setFragments(Fragment... fragments);
}
