/*
 * Backs the timetable ViewPager with one page per title; each page is a ScheduleFragment built
 * from the page index as a string and the matching title.
 */
package com.solmeren.transportepublico.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solmeren.transportepublico.fragment.ScheduleFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its length is the page count, so it must not be null.
     */
    String[] titles;

    public TabPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // The index is passed as text, for example "0" for the first tab.
        return ScheduleFragment.newInstance(String.valueOf(position),titles[position]);
    }
}
