/*
 * Supplies a three-page pager in which each position maps to a fixed title and to a new fragment:
 * position 0 to MessagesFragment, 1 to YesterdayFragment and any other to HistoryFragment. The
 * behavior flag given to the constructor goes straight to FragmentStatePagerAdapter, which calls
 * getItem only when it needs a page instance.
 */
package com.SyraNex.notification.history.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.SyraNex.notification.history.messages.HistoryFragment;
import com.SyraNex.notification.history.messages.MessagesFragment;
import com.SyraNex.notification.history.messages.YesterdayFragment;

public class DatePagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles = {"TODAY", "YESTERDAY", "THIS WEEK"};


    public DatePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on each call, and the parent adapter keeps the saved state of
        // pages it destroys.
        if(position == 0){
            return new MessagesFragment();
        } else if (position == 1) {
            return new YesterdayFragment();

        }

        else{
            return new HistoryFragment();
        }

    }

    /**
     * Must equal titles.length; a larger count would index past the array. In getItem, every position
     * above 1 gives a HistoryFragment.
     */
    @Override
    public int getCount() {
        return 3;
    }
}
