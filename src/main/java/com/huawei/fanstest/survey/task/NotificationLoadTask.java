/*
 * Refreshes the stored survey notifications in the background, then posts a BooleanEvent so
 * listeners can update. doInBackground chooses between a first-page fetch and a fetch of every
 * page up to the next one, based on the load action and how many items the list already shows.
 * Only the survey type fetches anything. Fetched lists replace the stored survey notifications
 * through HttpApi, and onPostExecute posts the event whatever the outcome.
 */
package com.huawei.fanstest.survey.task;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.bean.NotificationItem;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NotificationLoadTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;

    /**
     * Divides the current list size to work out how many pages a pull-up reloads, so it must not
     * be zero.
     */
    private int pageSize = 15;
    private int currentListSize = 0;

    //通知信息页面的加载类型：全部、调研通知、系统通知、个人中心
    private int loadType = 0;
    //请求的加载动作：下拉刷新 或 上拉更多
    private boolean isDropDown = true;

    //加载通知信息的类型
    public static final int LOAD_TYPE_ALL = 0;
    public static final int LOAD_TYPE_SURVEY = 1;
    public static final int LOAD_TYPE_SYSTEM = 2;
    public static final int LOAD_TYPE_PERSONAL = 3;

    public NotificationLoadTask(Context context, int loadType, int quesListCount, boolean isDropDown) {
        this.context = context;
        this.loadType = loadType;
        this.currentListSize = quesListCount;
        this.isDropDown = isDropDown;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (context == null) {
            return false;
        }
        LogUtils.info("Fanstest", "[NotificationLoadTask.doInBackground]LoadType/isDropDown:" + loadType + "/" + isDropDown);
        // Every path returns false, so the Boolean result carries no meaning, and listeners learn
        // of completion only through the event posted in onPostExecute.
        if (isDropDown) {
            switch (loadType) {
                case LOAD_TYPE_SURVEY:
                    getSurveyNotificationListWithDropDown();
                    break;
                case LOAD_TYPE_ALL:
                case LOAD_TYPE_SYSTEM:
                case LOAD_TYPE_PERSONAL:
                    return false;
                default:
                    break;
            }
        } else {
            // When fewer items than one page are shown, a pull-up reloads only page 1, just as a
            // drop-down does.
            if (currentListSize < pageSize) {
                switch (loadType) {
                    case LOAD_TYPE_SURVEY:
                        getSurveyNotificationListWithDropDown();
                        break;
                    case LOAD_TYPE_ALL:
                    case LOAD_TYPE_SYSTEM:
                    case LOAD_TYPE_PERSONAL:
                        return false;
                    default:
                        break;
                }
            } else {
                switch (loadType) {
                    case LOAD_TYPE_SURVEY:
                        getSurveyNotificationListWithPullUp();
                        break;
                    case LOAD_TYPE_ALL:
                    case LOAD_TYPE_SYSTEM:
                    case LOAD_TYPE_PERSONAL:
                        return false;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The event carries the load type and the drop-down flag, not the task result, and an
        // unknown load type posts nothing.
        switch (loadType) {
            case LOAD_TYPE_ALL:
                EventBus.getDefault().post(new BooleanEvent(LOAD_TYPE_ALL, isDropDown));
                break;
            case LOAD_TYPE_SURVEY:
                EventBus.getDefault().post(new BooleanEvent(LOAD_TYPE_SURVEY, isDropDown));
                break;
            case LOAD_TYPE_SYSTEM:
                EventBus.getDefault().post(new BooleanEvent(LOAD_TYPE_SYSTEM, isDropDown));
                break;
            case LOAD_TYPE_PERSONAL:
                EventBus.getDefault().post(new BooleanEvent(LOAD_TYPE_PERSONAL, isDropDown));
                break;
        }
    }

    /**
     * 获取调研通知的第一页数据
     */
    private void getSurveyNotificationListWithDropDown() {
        // Page numbers start at 1, and a null result leaves the stored notifications untouched
        // because writeSurveyNotificationList skips null.
        List<NotificationItem> surveyNotificationItemList = HttpApi.fetchNotifications(1);
        //写入查询到的数据
        writeSurveyNotificationList(surveyNotificationItemList);
    }

    /**
     * 上拉获取调研通知直到下一页的数据
     */
    private void getSurveyNotificationListWithPullUp() {
        // Covers the shown items plus one more page: 15 shown gives (15+15)/15 = 2 pages, 20 gives
        // 35/15 = 2, and 30 gives 3.
        int pageCount = (currentListSize + pageSize) / pageSize;
        List<NotificationItem> surveyItemList = new ArrayList<NotificationItem>();
        // Pages are fetched one by one from page 1 and joined in order, so the stored list is
        // rebuilt from the start rather than appended to.
        for (int i = 0; i < pageCount; i++) {
            List<NotificationItem> pageItemList = HttpApi.fetchNotifications(i + 1);
            // A failed page leaves the stored notifications as they are.
            if (pageItemList == null) {
                return;
            }
            surveyItemList.addAll(pageItemList);
        }
        //清除旧数据后写入查询到的数据
        writeSurveyNotificationList(surveyItemList);
    }

    private void writeSurveyNotificationList(List<NotificationItem> surveyList) {
        if (surveyList != null) {
            // Clearing before saving makes this a replacement, so an empty but non-null list still
            // clears all stored survey notifications.
            HttpApi.clearSurveyNotifications();
            HttpApi.saveNotifications(surveyList);
        }
    }
}
