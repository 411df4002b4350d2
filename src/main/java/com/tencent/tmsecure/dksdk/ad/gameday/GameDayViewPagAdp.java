/*
 * Backs a ViewPager with a fixed list of fragments. The page count comes from the fragment list
 * alone, so titles must have at least as many entries or getPageTitle throws
 * ArrayIndexOutOfBoundsException.
 */
package com.tencent.tmsecure.dksdk.ad.gameday;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The task screen's pages, each under the title of the same index. */
public class GameDayViewPagAdp extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public GameDayViewPagAdp(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
