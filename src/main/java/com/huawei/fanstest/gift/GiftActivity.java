/*
 * Shows a screen with a title and two swipeable tabs, each backed by its own fragment. onCreate
 * sets the layout, binds the view fields, then builds the pager. The fragments list and the titles
 * array go to one adapter in matching order, and the tab indicator is attached to that pager.
 */
package com.huawei.fanstest.gift;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.control.CommonVpAdapter;
import com.huawei.fanstest.view.TabPageIndicator;

import java.util.ArrayList;

/**
 * 礼券商城和我的收益
 */

public class GiftActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView titleView;
    @Bind(R.id.indicator)
    TabPageIndicator indicator;
    @Bind(R.id.vp_gift)
    ViewPager viewPager;
    Context context;
    GiftMallFragment giftMallFragment;
    MyGiftFragment myGiftFragment;
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    String[] titles = {"礼券商城","我的收益"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        // Binding must follow setContentView and come before initViews, which reads the bound
        // fields.
        ButterKnife.bind(this);
        context = this;
        initViews();
        initData();
    }

    private void initViews() {
        titleView.setText("礼券");
        giftMallFragment = new GiftMallFragment();
        myGiftFragment = new MyGiftFragment();
        fragments.add(giftMallFragment);
        fragments.add(myGiftFragment);
        viewPager.setAdapter(new CommonVpAdapter(getSupportFragmentManager(),fragments, titles));
        // A limit of 3 is more than the two pages, so neither fragment is destroyed when swiped
        // away.
        viewPager.setOffscreenPageLimit(3);
        indicator.setViewPager(viewPager);
        // Every callback here is empty, so page changes trigger nothing in this screen.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initData() {

    }

}
