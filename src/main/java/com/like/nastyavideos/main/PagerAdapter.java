/*
 * Supplies the two main tabs to a view pager: trending at position 0 and channels at position 1,
 * with each fragment created anew when the state adapter asks for it.
 */
package com.like.nastyavideos.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.like.nastyavideos.module.channel.ChannelFragment;
import com.like.nastyavideos.module.trending.TrendingFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {

    private final int numberOfTab = 2;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TrendingFragment();
            case 1:
                return new ChannelFragment();
            // Any position outside 0 or 1 also gets a trending fragment; with getCount fixed at 2,
            // the pager asks only for positions 0 and 1.
            default:
                return new TrendingFragment();
        }
    }

    @Override
    public int getCount() {
        return numberOfTab;
    }
}
