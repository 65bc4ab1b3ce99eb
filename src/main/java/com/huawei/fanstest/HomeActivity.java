/*
 * Hosts the app's main screen: a ViewPager with three fragment pages, a bottom tab bar that drives
 * it and a title that follows the selected tab. onCreate binds the views, registers with EventBus,
 * builds the pages, registers a connectivity receiver and calls uploadAgreementInfo(true).
 * ResultEvent posts are handled on the main thread. Code 200 either records the accepted agreement
 * or starts a logout, and code 100 shows a no-network toast. onDestroy undoes both registrations,
 * and Back must be pressed twice within two seconds to finish.
 */
package com.huawei.fanstest;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.bean.BotBean;
import com.huawei.fanstest.control.HomeFragmentAdapter;
import com.huawei.fanstest.control.LogoutTask;
import com.huawei.fanstest.launch.ResultEvent;
import com.huawei.fanstest.receiver.NetworkChangedReceiver;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.StateUtils;
import com.huawei.fanstest.utils.TimesUtils;
import com.huawei.fanstest.view.BottomView;
import com.huawei.fanstest.view.MeFragment;
import com.huawei.fanstest.view.MyTaskFragment;
import com.huawei.fanstest.view.TabView;
import com.huawei.fanstest.view.TaskPlazaFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity{

    private NetworkChangedReceiver networkReceiver;

    @Bind(R.id.tv_title)
    TextView titleTv;

    @Bind(R.id.bottom_view)
    BottomView bottomView;

    @Bind(R.id.vp_home)
    ViewPager vpHome;

    ArrayList<Fragment> fragments;
    ArrayList<BotBean> botBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before setupPages, which dereferences vpHome and bottomView; they would still
        // be null there otherwise.
        ButterKnife.bind (this);
        // This registration is what lets onEventMainThread receive ResultEvent posts; onDestroy
        // removes it.
        EventBus.getDefault ().register (this);

        setupPages ();
        registerNetworkReceiver();
        uploadAgreementInfo(true);
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangedReceiver ();
        // The filter matches the system connectivity-change broadcast; the receiver stays
        // registered until onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter ("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver (networkReceiver, intentFilter);
    }

    /** 设置三个主要页面 */
    private void setupPages() {
        // fragments and botBeans are index-aligned: pager page i matches tab i and its title, so
        // both lists must keep the same order and length.
        fragments = new ArrayList<> ();
        botBeans = new ArrayList<> ();

        fragments.add (new TaskPlazaFragment ());
        fragments.add (new MyTaskFragment ());
        fragments.add (new MeFragment ());

        botBeans.add (new BotBean ("活动广场",R.mipmap.icon_bottomnav_activity));
        botBeans.add (new BotBean("我的活动",R.mipmap.icon_bottomnav_task));
        botBeans.add (new BotBean("我的",R.mipmap.icon_bottomnav_mine));

        vpHome.setAdapter(new HomeFragmentAdapter (getSupportFragmentManager (), fragments));
        // With three pages, a limit of 2 on each side keeps every page alive whichever one is
        // shown, so no fragment is torn down on swipe.
        vpHome.setOffscreenPageLimit (2);
        bottomView.setViewPager(vpHome ,botBeans, new BottomView.OnTabSelectedListener ()  {
            @Override
            public void onTabSelected(int position) {
                // The title comes from the same BotBean list the tabs use; for example, selecting
                // position 1 shows the second label.
                titleTv.setText (botBeans.get (position).getContent ());
            }
        });
    }

    /**
     * set number that should display on HomeActivity,which located
     * in bottom nav bar, represented message count
     * @param num
     */
    public void setMessageNumber(int num){
        // Also returns when called before onCreate has bound the view.
        if(bottomView == null){
            return;
        }
        // Child 2 is the third tab, built from the third BotBean; the cast assumes BottomView's
        // children are TabViews.
        TabView tabView = (TabView)bottomView.getChildAt (2);
        tabView.setMessageNumber(num);
    }

    public void onEventMainThread(ResultEvent resultEvent) {

        switch (resultEvent.getCode()){
            case 200://上传协议结果
                // When isNotifyUser is true, the agreement state, time and version are stored
                // locally. When it is false, a LogoutTask runs on the shared thread pool instead.
                if (resultEvent.isNotifyUser()){
                    onAgreementAccepted();
                }else {
                    new LogoutTask(HomeActivity.this, 1,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                break;
            // Code 100 only shows the network-unconnected toast; any other code is ignored.
            case 100:
                ToastUtils.show(HomeActivity.this,R.string.network_unconnected_note);
                break;
            default:
                break;
        }
    }
    /**
     * 协议上传成功！
     */
    private void onAgreementAccepted() {
        /**刷新协议状态**/
        StateUtils.enableState("upload_agreement");

        /**更新协议接受时间**/
        TimesUtils.updateAcceptLicenseAgreementTime();

        /**保存最新协议版本**/
        AppPrefs.setUploadAgreementVersion(this, 2L);

    }




    /**
     * Starting at zero makes the first press always show the hint, since the current time minus 0
     * is far above 2000 ms.
     */
    private long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {
        // For example, presses at t and t+1500 ms finish the activity. A second press at t+2500 ms
        // instead resets the timer and shows the hint again.
        if (System.currentTimeMillis () - lastBackPressTime > 2000 ) {
            lastBackPressTime = System.currentTimeMillis ();
            Toast.makeText (this, getString(R.string.home_activity_press_back_twice), Toast.LENGTH_SHORT).show ();
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, so this relies on
        // registerNetworkReceiver having run in onCreate.
        unregisterReceiver (networkReceiver);
        EventBus.getDefault ().unregister (this);
    }


}
