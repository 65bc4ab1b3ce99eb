/*
 * Drives the profile tab: it shows counts of issues, activities, points and rank, untreated-item
 * badges and an update tip, and has rows that open other screens. Background work started by
 * loadData is answered through EventBus, and the onEventMainThread overloads fill the bound views
 * on the main thread. The update path runs from a BillEvent to the upgrade dialog, then
 * DownloadIntentService, then DownloadEvent progress and a verified install, with billInfo shared
 * between these steps. A nickname path opens the account settings app, signs in again through
 * HMSAgent when it returns, and sends a changed display name through UpdateUserInfoTask.
 */
package com.huawei.fanstest.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.HomeActivity;
import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.MyInfoBean;
import com.huawei.fanstest.bean.UserInformation;
import com.huawei.fanstest.bill.model.BillInfo;
import com.huawei.fanstest.bill.BillEvent;
import com.huawei.fanstest.bill.BillInfoManager;
import com.huawei.fanstest.common.AppSession;
import com.huawei.fanstest.common2.PathUtils;
import com.huawei.fanstest.control.DownloadEvent;
import com.huawei.fanstest.control.DownloadIntentService;
import com.huawei.fanstest.control.LogoutTask;
import com.huawei.fanstest.control.MyInfoGetEvent;
import com.huawei.fanstest.control.MyInfoTask;
import com.huawei.fanstest.control.UpdateUserInfoEvent;
import com.huawei.fanstest.control.UpdateUserInfoTask;
import com.huawei.fanstest.gift.GiftActivity;
import com.huawei.fanstest.issue.QuesBillActivity;
import com.huawei.fanstest.launch.PolicyActivity;
import com.huawei.fanstest.ranking.RankingActivity;
import com.huawei.fanstest.survey.SurveyListActivity;
import com.huawei.fanstest.utils.ActivityNavigator;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.DownloadUtils;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.VersionUtils;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * Lifecycle order matters. onCreate starts the automatic update check before any view exists, and
 * onCreateView binds views and subscribes. onResume requests profile data, and onDestroyView
 * undoes both the binding and the subscription. Every event handler writes to bound views, so
 * handlers must only run while the fragment is subscribed.
 */
public class MeFragment extends Fragment {
    @Bind(R.id.personal_icon_unhanded_notice)
    TextView personalIconUnhandedNotice;
    @Bind(R.id.personal_message)
    LinearLayout personalMessage;
    @Bind(R.id.ll_personal_main_functions)
    LinearLayout llPersonalMainFunctions;
    @Bind(R.id.ll_personal_log_anaylze)
    LinearLayout llPersonalLogAnaylze;
    @Bind(R.id.ll_personal_system_settings)
    LinearLayout llPersonalSystemSettings;
    @Bind(R.id.ll_personal_suggestion)
    LinearLayout llPersonalSuggestion;
    @Bind(R.id.ll_personal_check_update)
    LinearLayout llPersonalCheckUpdate;
    @Bind(R.id.ll_personal_about_us)
    LinearLayout llPersonalAboutUs;
    @Bind(R.id.btn_logout)
    Button btnLogout;
    @Bind(R.id.tv_update_tip)
    TextView tvUpdateTip;

    /**
     * Holds the latest update data from a BillEvent with status 201, which may be null; other
     * statuses leave it unchanged. The upgrade dialog's OK button and the DownloadEvent filter
     * both read it at the moment they run.
     */
    BillInfo billInfo;

    /**
     * Display name from the latest successful sign-in, compared with the saved nickname.
     */
    private String nickName;
    @Bind(R.id.iv_personal_information_user_type)
    ImageView ivPersonalInformationUserType;
    @Bind(R.id.tv_personal_information_text)
    TextView tvPersonalInformationText;
    @Bind(R.id.ll_personal_level_layout)
    LinearLayout llPersonalLevelLayout;
    @Bind(R.id.ll_personal_information)
    LinearLayout llPersonalInformation;
    @Bind(R.id.tv_personal_issue_number)
    TextView tvPersonalIssueNumber;
    @Bind(R.id.tv_personal_issue_title)
    TextView tvPersonalIssueTitle;
    @Bind(R.id.ll_personal_issue_data)
    LinearLayout llPersonalIssueData;
    @Bind(R.id.tv_personal_activity_number)
    TextView tvPersonalActivityNumber;
    @Bind(R.id.tv_personal_activity_title)
    TextView tvPersonalActivityTitle;
    @Bind(R.id.ll_personal_activity_data)
    LinearLayout llPersonalActivityData;
    @Bind(R.id.tv_personal_integral_number)
    TextView tvPersonalIntegralNumber;
    @Bind(R.id.tv_personal_integral_title)
    TextView tvPersonalIntegralTitle;
    @Bind(R.id.ll_personal_integral_data)
    LinearLayout llPersonalIntegralData;
    @Bind(R.id.tv_personal_ranking_number)
    TextView tvPersonalRankingNumber;
    @Bind(R.id.tv_personal_ranking_title)
    TextView tvPersonalRankingTitle;
    @Bind(R.id.ll_personal_ranking_data)
    LinearLayout llPersonalRankingData;
    @Bind(R.id.ll_personal_data_summary)
    LinearLayout llPersonalDataSummary;
    @Bind(R.id.tv_personal_icon_unhanded_issue)
    TextView tvPersonalIconUnhandedIssue;
    @Bind(R.id.ll_personal_issue)
    LinearLayout llPersonalIssue;
    @Bind(R.id.rmv_issue_messages)
    RoundMessageView rmvIssueMessages;
    @Bind(R.id.tv_personal_icon_unhanded_survey)
    TextView tvPersonalIconUnhandedSurvey;
    @Bind(R.id.ll_personal_survey)
    LinearLayout llPersonalSurvey;
    @Bind(R.id.rmv_survey_messages)
    RoundMessageView rmvSurveyMessages;
    @Bind(R.id.tv_personal_icon_unhanded_task)
    TextView tvPersonalIconUnhandedTask;
    @Bind(R.id.ll_personal_task)
    LinearLayout llPersonalTask;
    @Bind(R.id.ll_personal_comment_history)
    LinearLayout llPersonalCommentHistory;
    @Bind(R.id.ll_personal_ranking)
    LinearLayout llPersonalRanking;

    /**
     * onCreate runs once per fragment instance, so the automatic update check happens once.
     * onResume asks for profile data every time the fragment returns to the foreground.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.loadData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        // Registered with each new view, as onDestroyView unregisters. The update check started
        // in onCreate posts its result later on the main thread, so it still finds the subscriber.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * The flag chooses one of two unrelated jobs, never both: true starts the update check with
     * request id 0, and false starts MyInfoTask. THREAD_POOL_EXECUTOR runs the task on the shared
     * pool instead of AsyncTask's default serial queue, so it does not wait behind other
     * AsyncTasks.
     */
    private void loadData(boolean checkUpdate) {
        if (checkUpdate) {
            // 0: 自动检查更新
            BillInfoManager.getInstance(getActivity()).startBillInfoGet(0);
        } else {
            new MyInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Type 101 only shows a failure toast, and 201 fills the screen from the event's data. Any
     * other type is ignored and leaves the previous values on screen.
     */
    public void onEventMainThread(MyInfoGetEvent event) {
        switch (event.getMessageType()) {
            case 101:
                ToastUtils.showToast(getActivity(), getString(R.string.get_data_fail));
                break;
            case 201:
                MyInfoBean data = event.getDatas();
                this.showMyInfo(data);
                break;
            default:
        }
    }

    /**
     * The displayed name comes from saved preferences, not from datas: the saved nickname for
     * non-W3 users and the saved account for W3 users. The counts are turned into text by string
     * concatenation, so a count of 0 shows as "0".
     */
    private void showMyInfo(MyInfoBean datas) {
        if (AppSession.getInstance().isNotW3User()) {
            //非W3账号显示华为昵称
            tvPersonalInformationText.setText(AppPrefs.getNickName());
        } else {
            //W3账号显示格化昵称
            tvPersonalInformationText.setText(AppPrefs.getCurrentUserAccount());
        }

        tvPersonalIssueNumber.setText(datas.getQuesBillAmount() + "");
        tvPersonalActivityNumber.setText(datas.getActivityAmount() + "");
        tvPersonalIntegralNumber.setText(datas.getIntegral() + "");
        tvPersonalRankingNumber.setText(datas.getPlacing() + "");
        if (datas.getUntreatedQuesBillAmount() > 0) {
            rmvIssueMessages.setMessageNumber(datas.getUntreatedQuesBillAmount());
            rmvIssueMessages.setVisibility(View.VISIBLE);
        } else {
            rmvIssueMessages.setVisibility(View.GONE);
        }
        // Each badge appears only for a count above zero and is otherwise hidden. The host then
        // receives the sum of both counts, for example 3 issues plus 2 surveys gives 5. The cast
        // means the fragment must be hosted by HomeActivity, or a ClassCastException is thrown.
        if (datas.getUntreatedQuestionaireAmount() > 0) {
            rmvSurveyMessages.setMessageNumber(datas.getUntreatedQuestionaireAmount());
            rmvSurveyMessages.setVisibility(View.VISIBLE);
        } else {
            rmvSurveyMessages.setVisibility(View.GONE);
        }

        ((HomeActivity) getActivity()).setMessageNumber(
                datas.getUntreatedQuesBillAmount() + datas.getUntreatedQuestionaireAmount());
    }

    //工单详情
    @OnClick({R.id.ll_personal_issue_data, R.id.ll_personal_activity_data, R.id.ll_personal_issue})
    public void toHistoryActivity() {
        // ButterKnife attaches this handler to three rows, the issue-count row, the activity-count
        // row and the issue row, so all three open the same list.
        Intent intent = new Intent(getActivity(), QuesBillActivity.class);
        startActivity(intent);
    }

    //排名
    @OnClick({R.id.ll_personal_ranking_data, R.id.ll_personal_ranking})
    public void toRankingActivity() {
        Intent intent = new Intent(getActivity(), RankingActivity.class);
        startActivity(intent);
    }

    //个人资料
    @OnClick(R.id.ll_personal_information)
    public void toPersonalInformationActivity() {

        // Non-W3 users go to the external account settings app; its result returns through
        // onActivityResult and can lead to a fresh sign-in. W3 users get the in-app
        // PersonalInformationActivity.
        if (AppSession.getInstance().isNotW3User()) {
            //非W3跳到账号中心
            startHwAccountSettings();
        } else {
            //W3跳到个人信息页
            Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.ll_gift)
    public void toGiftActivity() {
        Intent intent = new Intent(getActivity(), GiftActivity.class);
        startActivity(intent);
    }

    /**
     * setPackage limits this implicit intent to one package, so if that app is missing,
     * startActivityForResult throws ActivityNotFoundException. Request code 17 is the value
     * onActivityResult checks, so the two must change together.
     */
    private void startHwAccountSettings() {
        Intent intent = new Intent();
        intent.setAction("com.huawei.hwid.ACTION_MAIN_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setPackage("com.huawei.hwid");
        intent.putExtra("channel", 1000005);
        intent.putExtra("showLogout", true);
        startActivityForResult(intent, 17);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.info("MeFragment", "MeFragment.onActivityResult start.");
        if (requestCode == 17) {
            LogUtils.info("MeFragment", "MeFragment.onActivityResult.resultCode:" + resultCode);
            if (resultCode == 0) {
                //华为账号登录
                loginWithHwAccount();
            }
        }
    }

    /**
     * 华为账号登录
     */
    private void loginWithHwAccount() {
        LogUtils.debug("MeFragment", "MeFragment.loginWithHwAccount() start... ");

        // The failure and unchanged-name branches below dismiss this dialog directly. The branch
        // that starts UpdateUserInfoTask returns early and leaves it for
        // onEventMainThread(UpdateUserInfoEvent), which dismisses it for any message type.
        DialogHelper.showProgressDialog(getContext(), getResources().getString(R.string.text_is_loading));
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rst, SignInHuaweiId signInHuaweiId) {
                handleSignInResult(rst, signInHuaweiId);
            }

            // Success means rst 0 with a non-null payload, and the display name then overwrites
            // the nickName field. A null name, or one equal to the saved nickname, needs no server
            // call. A different one, for example saved "abc" and signed-in "abd", is sent through
            // UpdateUserInfoTask.
            public void handleSignInResult(int rst, SignInHuaweiId payload) {
                LogUtils.debug("MeFragment", "MeFragment.loginWithHwAccount().Hwid.signIn.rst: " + rst);
                if (rst == 0 && payload != null) {
                    nickName = payload.getDisplayName();
                    LogUtils.debug("MeFragment", "MeFragment.loginWithHwAccount().Hwid.signIn.nickName: " + nickName);
                    LogUtils.debug("MeFragment", "nickName0======" + AppPrefs.getNickName());
                    if (nickName != null) {
                        //华为账号昵称与已经登录的账号的昵称不一致,更新
                        if (!nickName.equals(AppPrefs.getNickName())) {
                            UserInformation userInformation = new UserInformation();
                            userInformation.setNickName(payload.getDisplayName());

                            LogUtils.debug("MeFragment", "MeFragment.loginWithHwAccount().setNickName: " + userInformation.getNickName());
                            UpdateUserInfoTask updateUserInfoTask = new UpdateUserInfoTask(userInformation);
                            updateUserInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            return;
                        }
                    }

                    //昵称为空或与已经登录的账号的昵称一致,无需更新
                    DialogHelper.dismissProgressDialog();

                } else {
                    // rst is shown in the toast; a zero rst with a null payload also lands here.
                    Toast.makeText(MeFragment.this.getActivity(), "华为账号连接失败!错误码：" + rst, Toast.LENGTH_SHORT).show();
                    DialogHelper.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * The dialog is closed for every message type. AppPrefs changes only on 201, to the nickname
     * the server accepted, whichever screen sent it; a failed update keeps the saved nickname.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {

        DialogHelper.dismissProgressDialog();

        switch (event.getMessageType()) {
            case 101:
                Toast.makeText(this.getActivity(), "更新昵称失败", Toast.LENGTH_SHORT).show();
                break;
            case 201:
                AppPrefs.setNickName(event.getNickName());
                tvPersonalInformationText.setText(AppPrefs.getNickName());
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ll_personal_about_us)
    public void toAboutActivity() {
        ActivityNavigator.launch(this.getActivity(), AboutActivity.class);
    }


    @OnClick(R.id.btn_logout)
    public void logout() {
        // setCancelable(false) keeps the back key from closing the dialog, so it ends only through
        // a button. Cancel's listener is empty because a dialog button already closes the dialog.
        // Only OK starts LogoutTask, on the thread pool.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.login_activity_text_login_hint)
                .setMessage(R.string.hint_sure_to_logout)
                .setCancelable(false)
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new LogoutTask(getActivity(), 0, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).show();
    }

    @OnClick(R.id.ll_personal_system_settings)
    public void toWithdrawConsent() {
        Intent intent = new Intent(getActivity(), PolicyActivity.class);
        intent.putExtra("launchMode", 2);
        startActivity(intent);
    }

    @OnClick(R.id.ll_personal_survey)
    public void toSurveyListActivity() {
        ActivityNavigator.launch(this.getActivity(), SurveyListActivity.class);
    }

    @Override
    public void onDestroyView() {
        // unbind nulls the view fields and unregister stops event delivery within the same
        // main-thread call. No onEventMainThread handler can run between them and touch a cleared
        // field. Both are redone by the next onCreateView.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ll_personal_suggestion)
    public void onSuggestionViewClicked() {
        ToastUtils.showToast(getActivity(), getActivity().getString(R.string.not_support));
    }

    @OnClick(R.id.ll_personal_check_update)
    public void onUpdateViewClicked() {
        // A manual check is refused offline with a toast. Request id 1 marks it as manual, so
        // showUpdateTip reports "no new version", which the automatic check with id 0 never does.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showToastRes(getActivity(), R.string.network_unconnected_note);
            return;
        }
        // 1: 手动检查更新
        BillInfoManager.getInstance(getActivity()).startBillInfoGet(1);
    }

    /***********************版本更新**************************/
    public void onEventMainThread(BillEvent event) {
        // Only status 201 with data whose versionCode exceeds the installed one counts as an
        // update: 120 against an installed 118 shows the tip, while 118 against 118 hides it.
        // Status 201 without data clears billInfo. 404 and every other status take the no-update
        // path, so a failed manual check also reports no new version.
        final int type = event.getRequestId();
        switch (event.getStatus()) {
            case 201:
                billInfo = event.getData();
                if (billInfo == null) {
                    showUpdateTip(false, type);
                    return;
                }
                LogUtils.info("MeFragment", "updateInfo=========" + billInfo);
                if (billInfo.getVersionCode() > VersionUtils.getVersionCode(getActivity())) {
                    showUpdateTip(true, type);
                } else {
                    showUpdateTip(false, type);
                }
                break;

            case 404:
                showUpdateTip(false, type);
                break;

            default:
                showUpdateTip(false, type);
                break;
        }
    }

    private void showUpdateTip(boolean hasNewVersion, int type) {
        // The upgrade dialog appears for both automatic and manual checks. Its OK button opens the
        // progress dialog and starts DownloadIntentService, whose DownloadEvents drive the rest.
        // The listener reads billInfo when tapped, so a newer BillEvent arriving before the tap
        // changes what is downloaded.
        if (hasNewVersion) {
            DialogHelper.getInstance(getActivity()).showUpgradeDialog(billInfo, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DialogHelper.getInstance(getActivity()).showUpdateProgress(billInfo);
                    DownloadIntentService.startDownload(getActivity(), billInfo.getPackageLink(), PathUtils
                            .getDownloadDir(getActivity()), false);
                }
            });
            tvUpdateTip.setVisibility(View.VISIBLE);
        } else {
            // 手动检查时提示已是最新版本
            if (type == 1) {
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.no_new_version));
            }
            tvUpdateTip.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(DownloadEvent event) {

        // Only events for the current billInfo's package link are handled. Any event is dropped
        // while billInfo is null, and so is any event for another URL.
        if (billInfo == null || !billInfo.getPackageLink().equals(event.getUrl())) {
            return;
        }

        switch (event.getMessageType()) {
            case 0:
                ToastUtils.showErrorToast(getActivity(), "下载失败！");
                DialogHelper.getInstance(getActivity()).dismissUpdateProgress();
                break;
            case 2:
                DialogHelper.getInstance(getActivity()).dismissUpdateProgress();
                // The file is installed only if BillInfoManager.verifyFile accepts it for this
                // billInfo. Otherwise the user is asked to download again and nothing is
                // installed.
                if (BillInfoManager.verifyFile(billInfo, event.getFilePath())) {
                    DownloadUtils.installApk(event.getFilePath(), getActivity());
                } else {
                    ToastUtils.showErrorToast(getActivity(), "安装包校验失败，请重新下载！");
                }
                break;
            case 1:
                DialogHelper.getInstance(getActivity()).setUpdateProgress(event.getPercent());
                break;
            default:
                break;
        }
    }
}
