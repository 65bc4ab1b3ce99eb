/*
 * Builds a row of equal-width tabs from a BotBean list and keeps them in step with a ViewPager.
 * Tapping a tab moves the pager. The pager's page-change callback then marks the matching child
 * selected and notifies the listener, so selection after a tap flows from the pager back to the
 * tabs.
 */
package com.huawei.fanstest.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.fanstest.bean.BotBean;

import java.util.ArrayList;

public class BottomView extends LinearLayout {
     
    private ViewPager viewPager;
    OnTabSelectedListener listener;
     
    public BottomView(Context context) {
        super(context);
    }
 
    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
 
    /**
     * 设置ViewPage并添加事件监听
     * @param vp ViewPager
     * @param list 底部菜单TabView集合
     * @param selectedListener 添加监听
     */
    public void setViewPager(ViewPager vp, ArrayList<BotBean> list, OnTabSelectedListener selectedListener){
        // With no pager, nothing is stored and no tabs are added, so the bar stays empty.
        if (vp == null){
            return;
        }
        viewPager = vp;
        // The listener is stored before addTabs so that the initial selection of tab 0 is reported
        // to it.
        listener = selectedListener;
        addTabs(list);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Child index is taken as page index: page 2 selects the third child and clears
                // the rest. This holds while tabs are the only children and are added in list
                // order.
                for (int i = 0; i < getChildCount(); i++)
                    getChildAt(i).setSelected(position == i);
                if (listener != null)
                    listener.onTabSelected(position);
            }
        });
 
    }
    /**
     * 添加底部菜单
     * @param list 底部菜单TabView集合
     */
    public void addTabs(ArrayList<BotBean> list){
        setGravity(Gravity.NO_GRAVITY);
        for (int index = 0; index < list.size(); index++){
            final int position = index;
            BotBean bottom = list.get(position);
            TabView view = new TabView(getContext(), bottom);
            // Zero width with weight 1 splits the row equally; four tabs would each get a quarter
            // of it.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;//等分
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            //添加第一个TabSelected
            if (position == 0){
                view.setSelected(true);
                if (listener != null)
                    listener.onTabSelected(position);
            }
            addView(view);
        }
         
    }
     
    public interface OnTabSelectedListener{
        void onTabSelected(int position);
    }
 
}
