/*
 * Adds page titles to HomeFragmentAdapter. titles needs at least as many entries as there are
 * fragments, or getPageTitle throws for the positions it lacks.
 */
package com.huawei.fanstest.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * A fragment pager whose page i is titled titles[i], for a tab indicator to show.
 */
public class CommonVpAdapter extends HomeFragmentAdapter {

    private String[] titles;

    public CommonVpAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
