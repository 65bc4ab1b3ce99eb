/*
 * Base for screens that page through fragments with a ViewPager and a TableWidget tab strip.
 * onCreate calls the subclass's initContent after super.onCreate. Fragments must be added with
 * addFragment before initViews, which returns early when there are none and leaves the views
 * unbound. Swiping fires pageChangeListener, which syncs the tab index; tapping a tab only moves
 * the pager, whose listener then syncs the tab.
 */
package com.huawei.fanstest.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.common.view.TableWidget;
import com.huawei.fanstest.control.HomeFragmentAdapter;

import java.util.ArrayList;

public abstract class BaseTableWidgetActivity extends BaseActivity {

    /**
     * Null until the first addFragment; initViews passes this list to HomeFragmentAdapter.
     */
    private ArrayList<Fragment> fragments;

    private TextView titleView;

    protected ViewPager viewPager;

    protected TableWidget tableWidget;

    public void addFragment(Fragment fragment) {
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }
        fragments.add(fragment);
    }

    public void setPageTitle(String pageTitle) {
        // Does nothing until initViews has bound titleView; a null title shows as empty text.
        if (titleView != null) {
            if (pageTitle != null) {
                titleView.setText(pageTitle);
            } else {
                titleView.setText("");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    private final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
            selectTableIndex(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    protected void initViews() {
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        tableWidget = (TableWidget) findViewById(R.id.table_widget);
        viewPager = (ViewPager) findViewById(R.id.view_pager_content);

        viewPager.setAdapter(new HomeFragmentAdapter(getSupportFragmentManager(), this.fragments));
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Keeps up to 8 pages on each side alive, so with 9 or fewer fragments none are destroyed
        // while paging.
        viewPager.setOffscreenPageLimit(8);
        tableWidget.setOnTableChangeListener(tableChangeListener);
    }

    private TableWidget.OnTableChangeListener tableChangeListener = new TableWidget.OnTableChangeListener() {

        @Override
        public void onTabSelected(int tabIndex) {
            // The pager's page-change listener then updates the tab index.
            selectPage(tabIndex);
        }
    };

    protected void selectPage(int index) {
        // Out-of-range indexes are ignored: with 3 fragments, index 3 or -1 does nothing, and so
        // does any call before fragments exist.
        if (fragments == null || fragments.isEmpty() || index < 0 || index >= fragments.size()) {
            return;
        }
        viewPager.setCurrentItem(index);
    }

    protected void selectTableIndex(int index) {
        if (fragments == null || fragments.isEmpty() || index < 0 || index >= fragments.size()) {
            return;
        }
        tableWidget.setCurrentIndex(index);
    }

    protected abstract void initContent();
}
