/*
 * Shows a pull-to-refresh list of survey notifications fetched page by page over HTTP, and opens a
 * survey when a row is tapped. Each resume posts a delayed handler message that triggers
 * autoRefresh while the network is up; the refresh and load-more callbacks call
 * loadNotificationList, which fetches a page on a pool thread and hands it to
 * showLoadedNotifications to apply on the UI thread. mListNotificationItem and mArrayIds are
 * passed to the adapter by reference, so they are changed in place and followed by
 * notifyDataSetChanged. In batch-delete state, taps toggle row IDs in mArrayIds, and the delete
 * button removes those rows through the content resolver.
 */
package com.huawei.fanstest.survey;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.bean.NotificationItem;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.survey.task.BooleanEvent;
import com.huawei.fanstest.survey.task.NotificationLoadTask;
import com.huawei.fanstest.survey.task.NotificationNumEvent;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.ThreadPoolManager;
import com.huawei.fanstest.utils.TimesUtils;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SurveyListActivity extends BaseActivity {
    /**
     * mState takes one of these two values; invalidateListTitle, the click listener and the
     * refresh callback branch on it.
     */
    private static final int STATE_ALL_RECORDS = 0;
    public static final int STATE_BATCH_DELETE_RECORDS = 1;

    public static final int TYPE_SURVEY = 0;
    private static final String SURVEY_TYPE_STR = "Survey";

    private PullToRefreshLayout mNoticeListLayout;
    private PullableListView mNoticeListView;
    private LinearLayout emptyView;
    private CheckBox mCheckBox;
    private ViewGroup btnLayout;
    private Button btnCancel;
    private Button btnDelete;
    private TextView mTextViewTitle;

    private NotificationLoadTask loadNoticeListTask;
    /**
     * The adapter holds this same list object, so it must be cleared and refilled in place;
     * assigning a new list would leave the adapter showing stale rows.
     */
    private List<NotificationItem> mListNotificationItem = new ArrayList<>();
    /**
     * Row IDs selected in batch-delete state, shared with the adapter so that it can draw check
     * marks; the values are boxed Longs.
     */
    private List<Long> mArrayIds = new ArrayList<>();
    private NewNotificationListViewAdapter mNewNotificationListViewAdapter;
    /**
     * Set to true on each pull-down refresh and set to false once a load-more returns a page
     * shorter than pageSize, after which further pages are not appended.
     */
    private Boolean canLoadMore = true;
    private ViewGroup leftLineViewGroup;
    private int mState = STATE_ALL_RECORDS;
    private int type = TYPE_SURVEY;
    private boolean loaderFlag = true;
    /**
     * Written on the pool thread in loadNotificationList. It only changes when the item
     * list is non-empty.
     */
    private int listCountSize;

    /**
     * Any message triggers it. The refresh and the survey check-time update happen only when the
     * network is connected, so an offline resume changes nothing.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (NetworkUtils.isNetworkConnected(SurveyListActivity.this)) {
                mNoticeListLayout.autoRefresh();
                TimesUtils.updateSurveyCheckTime();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The onEvent methods receive events only while the activity is registered; onDestroy
        // unregisters it to match this call.
        EventBus.getDefault().register(this);
        // Android requires window features to be requested before setContentView, or it throws at
        // runtime, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_survey_list);

        // initView must run first because startWork sets the adapter and listeners on
        // mNoticeListView, which initView looks up.
        initView();
        startWork();
    }

    protected void initView() {
        mNoticeListLayout = (PullToRefreshLayout) findViewById(R.id.notification_pull_refresh_list_layout);
        mNoticeListView = (PullableListView) findViewById(R.id.notification_pull_refresh_list_view);
        emptyView = (LinearLayout) findViewById(R.id.notification_empty_layout);
        mCheckBox = (CheckBox) findViewById(R.id.notification_select_all_checkbox);
        btnLayout = (ViewGroup) findViewById(R.id.notification_btn_layout);
        btnCancel = (Button) findViewById(R.id.notification_btn_cancel);
        btnDelete = (Button) findViewById(R.id.notification_btn_delete);
        leftLineViewGroup = (ViewGroup) findViewById(R.id.notification_left_line_ll);

        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(R.string.notification_title_survey);

        // BOTH enables pull-down refresh and pull-up load-more, which map to onRefresh and
        // onLoadMore below.
        mNoticeListView.setMode(RefreshMode.BOTH);
        mNoticeListLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Hidden while the refresh runs; isShowNoNoticeView decides its visibility again
                // once the results are applied.
                emptyView.setVisibility(View.GONE);
                // Leaves batch-delete state so that selections made against the old rows do not
                // carry over to the reloaded list.
                if (mState == STATE_BATCH_DELETE_RECORDS) {
                    cancelBatchDelete();
                }
                canLoadMore = true;
                // On the drop-down path the size argument only passes through, because that branch
                // of showLoadedNotifications ignores it.
                loadNotificationList(true, listCountSize);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // listCountSize is read here on the UI thread; the pool task refreshes it from the
                // current list size before choosing which page to request.
                loadNotificationList(false, listCountSize);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelBatchDelete();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Must run before cancelBatchDelete, which clears mArrayIds; in the reverse order,
                // nothing would be deleted.
                deleteNoticeRecord(mArrayIds);
                cancelBatchDelete();
            }
        });
    }

    /**
     * The empty view shows when there is no adapter or it has zero rows. The left line becomes
     * INVISIBLE rather than GONE, so it keeps its layout space.
     */
    public void isShowNoNoticeView() {
        if (mNewNotificationListViewAdapter == null || mNewNotificationListViewAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            leftLineViewGroup.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            leftLineViewGroup.setVisibility(View.VISIBLE);
        }
    }

    private void startWork() {
        // The adapter receives the activity's own list and ID objects, which is why later code
        // changes them in place.
        mNewNotificationListViewAdapter = new NewNotificationListViewAdapter(this, mListNotificationItem, type,
                mArrayIds);
        mNoticeListView.setAdapter(mNewNotificationListViewAdapter);
        mNoticeListView.setOnItemLongClickListener(onItemLongClickListener);
        mNoticeListView.setOnItemClickListener(onItemClickListener);
    }

    private void onRefresh() {
        // Sent as a handler message, so onDestroy can cancel it with removeMessages(0) if the
        // activity closes within the 300 ms delay.
        refreshHandler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * With this EventBus, onEvent runs on the thread that posted the event, so the spinner calls
     * below expect the event to be posted on the main thread.
     */
    @SuppressWarnings("unused")
    public void onEvent(BooleanEvent event) {
        // The all and survey load types are both handled. The boolean picks which spinner to
        // stop: true ends refresh, false ends load-more.
        if (event.getMsgType() == NotificationLoadTask.LOAD_TYPE_ALL
                || event.getMsgType() == NotificationLoadTask.LOAD_TYPE_SURVEY) {
            if (event.getMsgVal()) {
                mNoticeListLayout.refreshFinish(0);
            } else {
                mNoticeListLayout.loadMoreFinish(0);
            }
        }
    }

    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning true consumes the long press, so no item click follows it and nothing else
            // happens.
            return true;
        }

    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.logDebug("Fanstest", "[BaseNotificationFragment.onItemClickListener]Record item click!");
            // In batch-delete state, a tap toggles selection by the adapter's row id rather than
            // opening the survey.
            if (mState == STATE_BATCH_DELETE_RECORDS) {
                if (mNewNotificationListViewAdapter == null) {
                    return;
                }
                mNewNotificationListViewAdapter.setState(mState);

                // The long id is boxed for contains; remove is called with Long.valueOf so that
                // List.remove(Object) is used and not removal by index.
                if (mArrayIds.contains(id)) {
                    mArrayIds.remove(Long.valueOf(id));
                } else {
                    mArrayIds.add(Long.valueOf(id));
                }

                mNewNotificationListViewAdapter.notifyDataSetChanged();

                // Keeps the select-all checkbox in step with the new selection count.
                setAllItemSelectState();
            } else {
                if (mListNotificationItem == null || mListNotificationItem.isEmpty()) {
                    return;
                }

                // position indexes mListNotificationItem directly, so list rows must map
                // one-to-one onto its entries.
                NotificationItem item = mListNotificationItem.get(position);
                if (item == null) {
                    return;
                }
                String questionnaireId = item.getSurveyId();
                String questionnaireTitle = item.getTitle();
                String questionnaireEndTime = item.getPushEndDate();
                String publishStatus = item.getPublishStatus();
                String pushStatus = item.getPushStatus();
                String surveyStatus = item.getSurveyStatus();
                // A row without a survey ID is ignored on tap.
                if (!TextUtils.isEmpty(questionnaireId)) {
                    Intent intent = new Intent(SurveyListActivity.this, SurveyActivity.class);
                    if (intent != null) {
                        // Limits resolution of the intent to components in this package.
                        intent.setPackage("com.huawei.fanstest");
                        // The values travel as string extras under these keys, and the receiving
                        // activity must read the same keys.
                        intent.putExtra("surveyId", questionnaireId);
                        intent.putExtra("surveyTitle", questionnaireTitle);
                        intent.putExtra("surveyEndTime", questionnaireEndTime);
                        intent.putExtra("publishStatus", publishStatus);
                        intent.putExtra("pushStatus", pushStatus);
                        intent.putExtra("surveyStatus", surveyStatus);
                        startActivity(intent);
                    }
                }
            }

        }
    };

    public void setAllItemSelectState() {
        // Checked only when every row is selected, by comparing counts. For example, 5 rows with 5
        // selected IDs is checked and 5 with 4 is not; an empty list with no selection also gives
        // 0 == 0 and is checked.
        if (mNewNotificationListViewAdapter != null
                && mNewNotificationListViewAdapter.getCount() == mArrayIds.size()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    /**
     * Shows the select-all checkbox and the cancel/delete buttons only in batch-delete state.
     */
    private void invalidateListTitle() {
        if (mState == STATE_ALL_RECORDS) {
            mCheckBox.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
        } else if (mState == STATE_BATCH_DELETE_RECORDS) {
            mCheckBox.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.VISIBLE);
        }
    }

    private void cancelBatchDelete() {
        mState = STATE_ALL_RECORDS;
        invalidateListTitle();

        // The selection is cleared only when an adapter exists; mState and the title views are
        // reset either way.
        if (null != mNewNotificationListViewAdapter) {
            mArrayIds.clear();
            mNewNotificationListViewAdapter.setState(mState);
            mNewNotificationListViewAdapter.notifyDataSetChanged();
        }
    }

    private void deleteNoticeRecord(List<Long> listIds) {
        // A null list is ignored; an empty list deletes nothing.
        if (listIds == null) {
            return;
        }

        for (Long id : listIds) {
            if (type == TYPE_SURVEY) {
                // Appends the row ID to the survey content URI, for example id 42 becomes
                // CONTENT_URI_SURVEY_NOTIFICATION/42, and deletes that single row.
                Uri uri = ContentUris.withAppendedId(NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION, id);
                getContentResolver().delete(uri, null, null);
            } else {
                // Any other type stops at the first ID, so no rows are deleted.
                return;
            }
        }

    }

    @SuppressWarnings("unused")
    public void onEvent(NotificationNumEvent notificationNumEvent) {
        if (notificationNumEvent.getMsgType() == NotificationNumEvent.TYPE_NOTIFICATION_NUM_SURVEY) {
            // Zero or a negative count clears the flag, and any positive count sets it; for
            // example, 0 gives false and 3 gives true.
            if (notificationNumEvent.getMsgVal() <= 0) {
                AppPrefs.setHasSurveyNotification(false);
            } else {
                AppPrefs.setHasSurveyNotification(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list loads without
        // a user gesture.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed refresh so that autoRefresh is not called after the activity is
        // destroyed.
        refreshHandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used both to work out the requested page number and to detect a short last page.
     */
    private int pageSize = 15;

    /**
     * Network fetch runs on a pool thread, and the results are applied on the UI thread through
     * showLoadedNotifications.
     */
    private void loadNotificationList(final boolean isDropDown, final int currentListSize) {
        // Each call queues a separate task on the shared pool.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<NotificationItem> surveyNotificationItemList;
                if (isDropDown) {
                    /* Pull down refresh, update the collected questionnaire list data */
                    surveyNotificationItemList = getSurveyNotificationListWithDropDown();
                    showLoadedNotifications(surveyNotificationItemList, isDropDown, currentListSize);
                } else {
                    // Brings listCountSize up to date from the displayed list; when the list is
                    // empty, it keeps its previous value.
                    if (mListNotificationItem != null && !mListNotificationItem.isEmpty()) {
                        listCountSize = mListNotificationItem.size();
                    }
                    // With fewer items than one page, page 1 is fetched again instead of a next
                    // page; for example, 10 items re-request page 1.
                    if (listCountSize < pageSize) {
                        surveyNotificationItemList = getSurveyNotificationListWithDropDown();
                        showLoadedNotifications(surveyNotificationItemList, isDropDown, currentListSize);
                    } else {
                        // At least a full page is held, so the next page is requested; for
                        // example, 15 items request page 2.
                        surveyNotificationItemList = getSurveyNotificationListWithPullUp(listCountSize);
                        // Passes listCountSize rather than currentListSize, so that
                        // showLoadedNotifications chooses its append branch.
                        showLoadedNotifications(surveyNotificationItemList, isDropDown, listCountSize);
                    }
                }
            }
        });

    }

    /**
     * Always page 1. The result may be null, and showLoadedNotifications treats that as empty.
     */
    private List<NotificationItem> getSurveyNotificationListWithDropDown() {
        return HttpApi.fetchNotifications(1);
    }

    private List<NotificationItem> getSurveyNotificationListWithPullUp(int listCountSize) {
        // Gives the page after the items already held: 15 gives (15+15)/15 = 2, 30 gives 3, and 22
        // gives 37/15 = 2 by integer division.
        int requestPage = (listCountSize + pageSize) / pageSize;
        List<NotificationItem> surveyNotificationEntityList = new ArrayList<>();
        List<NotificationItem> surveyNotificationList = HttpApi.fetchNotifications(requestPage);
        // A null response becomes an empty list, so this method never returns null.
        if (surveyNotificationList != null) {
            surveyNotificationEntityList.addAll(surveyNotificationList);
        }
        return surveyNotificationEntityList;
    }

    public void showLoadedNotifications(final List<NotificationItem> surveyNotificationItemList, final boolean isDropDown,
            final int currentListSize) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                /* case a : Pull down refresh questionnaire list */
                if (isDropDown) {
                    // Either inner branch leaves the list equal to the fetched page while keeping
                    // the adapter's reference.
                    if (surveyNotificationItemList != null && !surveyNotificationItemList.isEmpty()) {
                        if (mListNotificationItem != null && !mListNotificationItem.isEmpty()) {
                            mListNotificationItem.clear();
                            mListNotificationItem.addAll(surveyNotificationItemList);
                        } else {
                            mListNotificationItem.addAll(surveyNotificationItemList);
                        }
                    } else {
                        /* Pull down refresh data, but no data */
                        if (mListNotificationItem != null && !mListNotificationItem.isEmpty()) {
                            mListNotificationItem.clear();
                        }
                    }
                    /* case b: Load more questionnaire list data */
                } else {
                    /* The current list holds fewer items than one page */
                    if (currentListSize < pageSize) {
                        if (surveyNotificationItemList != null && !surveyNotificationItemList.isEmpty()) {
                            if (mListNotificationItem != null && !mListNotificationItem.isEmpty()) {
                                mListNotificationItem.clear();
                                mListNotificationItem.addAll(surveyNotificationItemList);
                            } else {
                                mListNotificationItem.addAll(surveyNotificationItemList);
                            }
                        } else {
                            /* Reloaded the first page, but no data */
                            if (mListNotificationItem != null && !mListNotificationItem.isEmpty()) {
                                mListNotificationItem.clear();
                            }
                        }
                    } else {
                        if (surveyNotificationItemList != null && !surveyNotificationItemList.isEmpty()) {
                            // When canLoadMore is false, the fetched page is dropped, but the
                            // spinner still stops below.
                            if (canLoadMore) {
                                mListNotificationItem.addAll(surveyNotificationItemList);
                            }
                            // A short page marks the end: for example, 7 items (fewer than 15)
                            // stop appending until the next pull-down sets canLoadMore again.
                            if (surveyNotificationItemList.size() < pageSize) {
                                canLoadMore = false;
                            }
                        } else {
                            /* Get more data, but no data: the list stays as it was */
                        }
                    }
                }
                // Runs after the list has changed, so the empty view reflects the new row count.
                isShowNoNoticeView();
                // Stops the spinner that matches the gesture that started the load.
                if (isDropDown) {
                    mNoticeListLayout.refreshFinish(0);
                } else {
                    mNoticeListLayout.loadMoreFinish(0);
                }
                // Tells the adapter to re-read the list that was changed in place above.
                mNewNotificationListViewAdapter.notifyDataSetChanged();

            }
        });
    }

}
