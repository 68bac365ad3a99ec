/*
 * Serves pages by position from the fragment list it was given. The adapter keeps that same list,
 * so changes to it need notifyDataSetChanged.
 */
package com.dev.chosee.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the home banner slider, one Fragment per banner.
 */
public class SliderPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFrags;

    public SliderPagerAdapter(FragmentManager fm, List<Fragment> frags) {
        // Only the current page reaches the resumed state; the pages beside it stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFrags = frags;
    }

    @Override
    public Fragment getItem(int position) {
        return mFrags.get(position);
    }

    @Override
    public int getCount() {
        return mFrags.size();
    }
}
