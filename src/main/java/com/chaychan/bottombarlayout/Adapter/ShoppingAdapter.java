/*
 * Serves the given fragments to a ViewPager by index, with the page count taken from the list
 * size. FragmentPagerAdapter calls getItem only for pages it has no fragment for yet, so the list
 * must hold a fragment at every index up to the count.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter whose pages are the given fragments, in list order.
 */
public class ShoppingAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ShoppingAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
