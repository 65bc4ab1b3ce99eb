/*
 * Shows one survey's questions, checks the user's answers and uploads them. onCreate reads the
 * survey fields from the Intent, marks the stored survey row complete and, when opened from a
 * notification, stops if that row no longer exists. Loading runs as a chain of Handler messages:
 * each load task's callback posts the next message, so the UI work of each step runs on the thread
 * that owns mHandler. Question views are built from the loaded list and kept in mQuestionViewMap,
 * where ShowEvents from EventBus toggle them; onSubmit validates status, end time and required
 * answers, then posts JSON and, on success, deletes the local row and closes.
 */
package com.huawei.fanstest.survey;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.androidcommon.utils.IoUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.survey.component.BaseComponentView;
import com.huawei.fanstest.survey.component.ComponentViewFactory;
import com.huawei.fanstest.survey.task.ShowEvent;
import com.huawei.fanstest.survey.task.SurveyInfoLoadTask;
import com.huawei.fanstest.survey.task.SurveyQuesListLoadTask;
import com.huawei.fanstest.survey.task.SurveyResultPostTask;
import com.huawei.fanstest.utils.DeviceInfo;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调查页面
 */
public class SurveyActivity extends BaseActivity {
    /**
     * Result codes passed to showExceptionDialog. EXCEPTION_NONE (0) is the success code checked
     * against SurveyInfoLoadTask's callback, and each code that reaches showExceptionDialog ends
     * in a dialog whose button closes the Activity.
     */
    public static final int EXCEPTION_NONE = 0;
    public static final int EXCEPTION_QUESTION_NULL = -1;
    public static final int EXCEPTION_EXPIRED = -2;
    public static final int EXCEPTION_ANSWERED = -3;
    public static final int EXCEPTION_UNSUPPORTED_TYPE = -4;
    public static final int EXCEPTION_RESUBMIT = -5;

    private TextView mTextViewTitle;
    private Button mBtnSubmit;
    private ViewGroup mSurveyView;
    /**
     * Survey fields copied from the Intent extras in onCreate; any of them may stay null, and
     * onSubmit compares the status fields as text codes.
     */
    private String surveyId;
    private String surveyTitle = null;
    private String surveyEndTime = null;
    private String publishStatus = null;
    private String pushStatus = null;
    private String surveyStatus = null;
    private boolean isFromNotification = false;
    private String surveyCompleteStatus = null;
    /**
     * Set by the question-list callback and read in getSurveyQuesListEnd; a null or empty list
     * leads to the EXCEPTION_QUESTION_NULL dialog.
     */
    private List<SurveyQuestionItem> surveyQuestionItemList;
    private ProgressDialog progressDialog;
    /**
     * Maps each question's quesIndex to its view so that onEvent can find the view to show or
     * hide; a repeated quesIndex keeps only the last view put.
     */
    private Map<String, BaseComponentView> mQuestionViewMap = new HashMap<String, BaseComponentView>();
	//参加开始时间
	String startTime;
	{
		// Runs while the Activity object is constructed, before onCreate, so startTime records
		// when this screen was created. The pattern gives local time with milliseconds and a
		// numeric zone offset such as +0800, and the value is sent as each answer's handle start
		// time.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		startTime=simpleDateFormat.format(new java.util.Date());
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_survey);
        Intent intent = getIntent();
        // Without an Intent there is no survey id to load, so the user gets a toast and the screen
        // closes before any view is set up.
        if (intent == null) {
            Toast.makeText(this, R.string.notification_survey_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // Extras are read inside a try, so a failure while unpacking keeps whatever fields were
        // read so far and falls through to the empty-id check below.
        try {  
            surveyId = intent.getStringExtra("surveyId");
            surveyTitle = intent.getStringExtra("surveyTitle");
            surveyEndTime = intent.getStringExtra("surveyEndTime");
            publishStatus = intent.getStringExtra("publishStatus");
            pushStatus = intent.getStringExtra("pushStatus");
            surveyStatus = intent.getStringExtra("surveyStatus");
            LogUtils.info("Fanstest", "[SurveyActivity.onCreate]"
            		+ "getIntent surveyStatus:" + surveyStatus);
            isFromNotification = intent.getBooleanExtra("isFromNotification", false);
        } catch (Exception e) {
            LogUtils.error("Fanstest", "[SurveyActivity.onCreate]"
            		+ "getIntent Exception:");
        }
        
        // An empty or missing surveyId shows the generic failure dialog, whose button finishes the
        // Activity.
        if (TextUtils.isEmpty(surveyId)) {
            LogUtils.warn("Fanstest", "[SurveyActivity.onCreate]"
            		+ "SurveyId is empty");
            showExceptionDialog(EXCEPTION_QUESTION_NULL);
            return;
        }
        
        // Marks the stored row complete before anything else. This only updates the row, so the
        // existence check below still finds it.
        updateSurveyCompleteStatus(surveyId);
        // A survey opened from a notification must still have its row. postSurveyQuesResult
        // deletes that row after a successful submit, so opening the same notification again
        // afterwards ends here with EXCEPTION_RESUBMIT.
        if (isFromNotification && !isSurveyNotificationExists(surveyId)) {
            LogUtils.warn("Fanstest", "[SurveyActivity.onCreate]Survey has submitted");
            showExceptionDialog(EXCEPTION_RESUBMIT);
            return;
        }
        // The views must exist before startWork, because the loading chain adds question views to
        // mSurveyView.
        initView();
        startWork();
    }
    
    /**
     * Returns true only when the survey table has at least one row with this surveyId. An empty id
     * or a null cursor gives false, and the finally passes the cursor to IoUtils.closeQuietly on
     * every path, including the return inside the try.
     */
    private boolean isSurveyNotificationExists(String surveyId) {
        if (TextUtils.isEmpty(surveyId)) {
            return false;
        }

        Cursor cursor = null;
        try {
            Uri uri = NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION;
            String selection = NotificationTable.COLUMN_NAME_SURVEY_ID + "=?";
            String[] selectionArgs = new String[] {
                    surveyId
            };
            cursor = AppContextHolder.getAppContext().getContentResolver()
                    .query(uri, null, selection, selectionArgs, null);
            return cursor != null && cursor.getCount() > 0;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * 更新参数调查ID对应的完成状态为已完成
     * @param surveyId
     */
    public static void updateSurveyCompleteStatus(String surveyId) {
        // Static and based on the application context, so it does not need an Activity instance.
        // An empty id or no matching row leaves the table unchanged.
        if (TextUtils.isEmpty(surveyId)) {
            return;
        }
        Cursor cursor = null;
        try {
            Uri uri = NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION;
            String selection = NotificationTable.COLUMN_NAME_SURVEY_ID + "=?";
            String[] selectionArgs = new String[] {
                    surveyId
            };
            cursor = AppContextHolder.getAppContext().getContentResolver()
                    .query(uri, null, selection, selectionArgs, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            if (cursor.moveToFirst()) {
                // Takes the first match's _id, e.g. 7, and appends it to the base URI to get
                // .../suv_no/7, so the update is addressed to that single row instead of going
                // through a selection.
                String surveyRowIndex = cursor.getString(
                        cursor.getColumnIndex(NotificationTable._ID));
                Uri surveyUri = Uri.withAppendedPath(
                        NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION_BASE, surveyRowIndex);
                ContentValues values = new ContentValues();
                // completeStatus is stored as the text "1".
                values.put(NotificationTable.COLUMN_NAME_COMPLETE_STATUS,
                        "1");
                AppContextHolder.getAppContext().getContentResolver()
                        .update(surveyUri, values, null, null);
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mSurveyView = (ViewGroup) findViewById(R.id.survey_view);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mBtnSubmit = (Button) findViewById(R.id.survey_submit);

        // Falls back to a fixed title string when the Intent carried none.
        if (TextUtils.isEmpty(surveyTitle)) {
            mTextViewTitle.setText(R.string.notification_title_survey);
        } else {
            mTextViewTitle.setText(surveyTitle);
        }
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    /**
     * 开启下载任务
     */
    private void startWork() {
        // Starts the chain at the question-list step: MSG_GET_LIST_START leads to
        // getSurveyQuesListStart, whose callback posts MSG_GET_LIST_END.
        mHandler.sendEmptyMessage(MSG_GET_LIST_START);
    }

    /**
     * 选择是否开始获取调查对应信息任务
     */
    private void getSurveyInfoStart() {
        // Shows progress, then asks SurveyInfoLoadTask about this survey. EXCEPTION_NONE moves on
        // through MSG_GET_INFO_END, and any other code is passed straight to showExceptionDialog.
        showProgressDialog(getString(R.string.survey_msg_loading_information));
        
        new SurveyInfoLoadTask().loadSurveyInfo(surveyId, new SurveyInfoLoadTask.SurveyInfoLoaderCallback() {
            @Override
            public void loadedComplete(int errorCode) {
                
                if (EXCEPTION_NONE == errorCode) {
                    mHandler.sendEmptyMessage(MSG_GET_INFO_END);
                } else {
                    showExceptionDialog(errorCode);
                }
            }
        });
    }

    /**
     * 选择是否开始获取调查对应信息任务
     */
    private void getSurveyInfoEnd() {
        // Continues from the info step to the question-list step.
        mHandler.sendEmptyMessage(MSG_GET_LIST_START);
    }
    /**
     * 开始获取调查问题列表
     */
    private void getSurveyQuesListStart() {
        
        // The callback stores whatever list it receives, possibly null, and leaves every check to
        // getSurveyQuesListEnd; posting through mHandler makes that UI work run on the Handler's
        // thread.
        showProgressDialog(getString(R.string.survey_msg_loading_question));
        new SurveyQuesListLoadTask().loadSurveyQuesList(surveyId,
                new SurveyQuesListLoadTask.QuesListLoaderCallback() {
                    @Override
                    public void loadedComplete(List<SurveyQuestionItem> surveyQuestionItemList) {
                        SurveyActivity.this.surveyQuestionItemList = surveyQuestionItemList;
                        mHandler.sendEmptyMessage(MSG_GET_LIST_END);
                    }
                });
    }

    /**
     * 获取到调查问题列表后处理，并生成界面
     */
    private void getSurveyQuesListEnd() {
        // 隐藏对话框
        dismissProgressDialog();

        // 问题列表为空时提示
        if (surveyQuestionItemList != null && !surveyQuestionItemList.isEmpty()) {
            // 更新UI，绘制问题信息
            for (SurveyQuestionItem questionItem : surveyQuestionItemList) {
                // Empty question text is replaced with a placeholder, so the view always has text
                // to show.
                if (questionItem.getItemContent() == null || questionItem.getItemContent().length() == 0) {
                    questionItem.setItemContent("Problem has no content!!");
                }
                // ComponentViewFactory returns null for a question type it cannot build. That
                // question is skipped and an unsupported-type dialog is shown once for each such
                // question, while the loop keeps adding the remaining views.
                BaseComponentView componentView = ComponentViewFactory.createView(
                        SurveyActivity.this, questionItem);
                
                if (componentView != null) {
                    mSurveyView.addView(componentView);
                    // Children of mSurveyView follow list order, and onSubmit numbers questions by
                    // that child position.
                    mQuestionViewMap.put(questionItem.getQuesIndex(), componentView);
                } else {
                    LogUtils.warn("Fanstest", "[SurveyActivity.getSurveyQuesListEnd]"
                            + "Unsupported type");
                    showExceptionDialog(EXCEPTION_UNSUPPORTED_TYPE);
                }
            }
        } else {
            LogUtils.warn("Fanstest", "[SurveyActivity.getSurveyQuesListEnd]"
            		+ "SurveyQuestionItemList is null");
            showExceptionDialog(EXCEPTION_QUESTION_NULL);
        }
    }

    /**
     * 提交调查结果
     * @param postResultString
     */
    private void postResult(String postResultString) {
        // Turns the task's boolean result into MSG_POST_LIST_SUCCESS or MSG_POST_LIST_FAILED, so
        // postSurveyQuesResult runs on the Handler's thread.
        new SurveyResultPostTask().postResult(postResultString, new SurveyResultPostTask.SurveyResultPostCallback() {
            @Override
            public void postComplete(boolean success) {
                if (success) {
                    mHandler.sendEmptyMessage(MSG_POST_LIST_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(MSG_POST_LIST_FAILED);
                }
            }
        });
    }

    /**
     * 调查结果上传成功后的UI操作
     */
    private void postSurveyQuesResult(boolean isSuccess) {
        // On success the local row is deleted and the screen closed, which makes a later
        // notification for this survey end in the resubmit dialog. On failure the screen stays
        // open so the user can submit again.
        dismissProgressDialog();

        if (isSuccess) {
            Toast.makeText(this, R.string.survey_msg_submit_success, Toast.LENGTH_LONG).show();
            deleteSurveyById(surveyId);
            finish();
        } else {
            Toast.makeText(this, R.string.survey_msg_submit_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 当提交按钮按下时收集数据并上传提交
     */
    private void onSubmit() {
        // 预览状态下禁止提交调查结果
        if ("3".equalsIgnoreCase(publishStatus)) {
            // Status codes are compared as text, ignoring case, and a null publishStatus or
            // surveyStatus passes these checks. The checks run in a fixed order and stop at the
            // first failure: preview, closed, end time, then required answers.
            Toast.makeText(this, R.string.survey_preview_notes, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 调查已关闭
        if ("2".equalsIgnoreCase(surveyStatus)) {
            Toast.makeText(this, R.string.notification_survey_closed, Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断有效时间
        if (!"1".equalsIgnoreCase(pushStatus)) {
            // 判断时间
            if (!TextUtils.isEmpty(surveyEndTime)) {// 非无限制，判断
                // The end time is checked only when pushStatus is not "1", and an empty end time
                // means no limit. Example: an end time that parses to a moment before
                // System.currentTimeMillis() blocks submission, while a string that does not match
                // the pattern is only logged and submission goes on as if there were no limit.
                try {
                    long endTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(
                            surveyEndTime).getTime();
                    if (endTime < System.currentTimeMillis()) {
                        LogUtils.warn("Fanstest", "[SurveyActivity.onCreate]"
                        		+ "Survey is expired");
                        Toast.makeText(this, R.string.notification_survey_expired_please_refresh,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    LogUtils.error("Fanstest", "[SurveyActivity.onCreate]"
                    		+ "SimpleDateFormat exception:");
                }
            }
        }
        
        // 检查是否完成必答题
        for (int i = 0; i < mSurveyView.getChildCount(); i++) {
            // Only visible question views are checked, so a question hidden by a ShowEvent never
            // blocks submission. The number in the toast is the 1-based child position, which
            // counts hidden views too: an incomplete third child reports 3.
            View view = mSurveyView.getChildAt(i);
            if (view instanceof BaseComponentView && view.getVisibility() == View.VISIBLE) {
                if (!((BaseComponentView) view).checkCompletion()) {
                    Toast.makeText(this,
                            String.format(getString(R.string.survey_msg_uncomplete),
                                    String.valueOf(i + 1)), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // 显示“提交确认”对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Answers are gathered only after the user confirms. Cancel just closes the dialog, and
        // nothing is sent.
        AlertDialog dlg = builder
                .setMessage(R.string.notification_survey_submit_confirmation)
                .setNegativeButton(R.string.text_cancel, null)
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击提交按钮之后对结果进行收集
                        List<SurveyQuestionResultItem> resultList = new ArrayList<SurveyQuestionResultItem>();
                        // Every child is collected, hidden ones included, and each is cast to
                        // BaseComponentView. quesIndex is set from the 1-based child position, not
                        // from the question item's own index.
                        for (int i = 0; i < mSurveyView.getChildCount(); i++) {
                            BaseComponentView componentView = (BaseComponentView) mSurveyView
                                    .getChildAt(i);
                            SurveyQuestionResultItem questionResult = componentView.getChoice();
                            questionResult.setCreatedName(AppPrefs.getCurrentUserId());
                            questionResult.setSurveyId(surveyId);
                            questionResult.setHandleStartTime(startTime);
                            questionResult.setQuesIndex(String.valueOf(i + 1));
                            questionResult.setImei(DeviceInfo.getDeviceId(SurveyActivity.this));
                            questionResult.setProductName(DeviceInfo.getOsVersion());
                            resultList.add(questionResult);
                        }
                        
                        // Gson turns the list into one JSON array, which is logged and then handed
                        // to postResult.
                        Gson gson = new Gson();
                        String postResultString = gson.toJson(resultList);
                        
                        showProgressDialog(getString(R.string.survey_msg_submiting));
                        LogUtils.warn("Fanstest","Post:" + postResultString);
                        postResult(postResultString);
                    }
                }).show();
    }
    
    /**
     * Deletes by surveyId through the Activity's content resolver; since surveyId is UNIQUE, this
     * removes at most one row holding that id.
     */
    private void deleteSurveyById(String surveyId) {
        if (!TextUtils.isEmpty(surveyId)) {
            Uri uri = NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION;
            String selection = NotificationTable.COLUMN_NAME_SURVEY_ID + "=?";
            String[] selectionArgs = new String[] {
                    surveyId
            };
            getContentResolver().delete(uri, selection, selectionArgs);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means ShowEvents are only delivered
        // while the screen is in the foreground. EventBus finds the handler by its method name,
        // onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog still showing from a load or post that was running when the
        // Activity is destroyed.
        dismissProgressDialog();
    }

    /**
     * EventBus Event的event接收处理
     * 
     * @param event Event对象
     */
    public void onEvent(ShowEvent event) {
        // event.getIndex() has to match a quesIndex stored in mQuestionViewMap. GONE removes the
        // view from the layout and from onSubmit's completion check.
        BaseComponentView baseComponent = mQuestionViewMap.get(event.getIndex());
        baseComponent.setVisibility(event.isShown() ? View.VISIBLE : View.GONE);
    }

    /** 调查问卷获取所有异常，均弹框显示 */
    private void showExceptionDialog(int exceptionCode) {
        LogUtils.warn("Fanstest", "[SurveyActivity.showExceptionDialog]exceptionCode :" + exceptionCode);
        // Starts from the generic empty-or-failed message. EXCEPTION_ANSWERED,
        // EXCEPTION_QUESTION_NULL and unknown codes keep it, while the other codes pick their own
        // text.
        int msg = R.string.notification_survey_empty_or_failed;
        switch (exceptionCode) {
            case EXCEPTION_ANSWERED:// 已回答过该调查
                break;
            case EXCEPTION_EXPIRED:// 调查内容过期
                msg = R.string.notification_survey_expired_please_refresh;
                break;
            case EXCEPTION_QUESTION_NULL:// 调查问题为空或调查问题获取失败
                break;
            case EXCEPTION_UNSUPPORTED_TYPE:// 调查问题获取正常，问题类型未经支持
                msg = R.string.notification_survey_unsupported_type;
                break;
            case EXCEPTION_RESUBMIT:// 用户已参与过该调查
                msg = R.string.notification_survey_resubmit;
                break;
            default:
                break;
        }

        // Skipped once the Activity is already finishing; the dialog's button finishes the
        // Activity.
        if (!isFinishing()) {
            DialogHelper.showUncancelableMessage(this, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }
    
    /**
     * Message codes dispatched by mHandler; each load or post step posts the next code from its
     * callback.
     */
    private static final int MSG_GET_INFO_START = 0; // 开始查看调查是否已经参与过
    private static final int MSG_GET_INFO_END = 1; // 获取调查参与信息完成
    private static final int MSG_GET_LIST_START = 2; // 开始获取问题列表
    private static final int MSG_GET_LIST_END = 3; // 获取问题列表信息完成
    private static final int MSG_POST_LIST_SUCCESS = 4; // 提交结果成功
    private static final int MSG_POST_LIST_FAILED = 5; // 提交结果失败

    // 消息处理
    private Handler mHandler = new Handler() {
        // Built with the no-argument constructor while the Activity is constructed, so the Handler
        // is bound to that thread's Looper, which is the main thread for an Activity, and every
        // step below runs there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_INFO_START:// 查看调查是否已经参与过
                    getSurveyInfoStart();
                    break;
                case MSG_GET_INFO_END:// 查看调查是否已经参与结束
                    getSurveyInfoEnd();
                    break;
                case MSG_GET_LIST_START:// 开始获取问题列表
                    getSurveyQuesListStart();
                    break;
                case MSG_GET_LIST_END:// 获取问题列表结束
                    getSurveyQuesListEnd();
                    break;
                case MSG_POST_LIST_SUCCESS:// 提交结果成功
                    postSurveyQuesResult(true);
                    break;
                case MSG_POST_LIST_FAILED:// 提交结果失败
                    postSurveyQuesResult(false);
                    break;
                default:
                    break;
            }
        }
    };

}
