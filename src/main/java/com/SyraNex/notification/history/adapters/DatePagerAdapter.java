package com.SyraNex.notification.history.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.s;

import com.SyraNex.notification.history.messages.HistoryFragment;
import com.SyraNex.notification.history.messages.MessagesFragment;
import com.SyraNex.notification.history.messages.YesterdayFragment;

/**
 * Three tabs. Positions 0, 1 and 2 map to the titles and fragments below in the same order.
 */
public class DatePagerAdapter extends s {

    private String[] titles = {"TODAY", "YESTERDAY", "THIS WEEK"};


    public DatePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public CharSequence e(int position) {
        return titles[position];
    }

    @Override
    public Fragment p(int position) {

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
     * Must equal titles.length; a larger count would index past the array. In p, every position
     * above 1 gives a HistoryFragment.
     */
    @Override
    public int c() {
        return 3;
    }
}
