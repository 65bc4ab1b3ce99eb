/*
 * FragmentPagerAdapter that serves pages straight from a list of fragments: page i is
 * fragments.get(i), and the page count is the list size.
 */
package com.huawei.fanstest.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HomeFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Shares the caller's list object rather than a copy.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Changes to the shared list change the pages, but the pager only picks them up after
     * notifyDataSetChanged.
     */
    public HomeFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The base class asks for a page only when its fragment is not already attached, so
        // handing back the same instance each time is expected.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class detaches the fragment rather than removing it, so the instance in the
        // list can be shown again when the page returns.
        super.destroyItem(container, position, object);
    }
}
