/*
 * Shows a closed-loop issue and lets the user either close it with two scores and a comment, or
 * reject it with a corrected description. onCreate binds the views, registers with EventBus and,
 * when a BillInfo extra is present, copies the bill into fields and fills the form. The handling
 * radio group flips isReject, which makes submit take one of two paths: scoring sends an
 * IssueScoreTask, while rejecting checks the form, may ask before using mobile data, and sends a
 * ClosedLoopFeedbackTask. A FeedbackResultEvent then either uploads the picked attachments and
 * finishes the screen, or shows a failure toast.
 */
package com.huawei.fanstest.issue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.androidcommon.utils.DateFormatUtils;
import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.common.view.WholeListview;
import com.huawei.fanstest.common.view.fileChooser.FileChooserUtils;
import com.huawei.fanstest.common.view.ratingBar.RatingBar;
import com.huawei.fanstest.common.view.ratingBar.ScaleRatingBar;
import com.huawei.fanstest.common2.DateFormatter;
import com.huawei.fanstest.issue.bill.BillInfo;
import com.huawei.fanstest.issue.bill.ClosedLoopFeedbackBean;
import com.huawei.fanstest.issue.bill.IssueCloseRequest;
import com.huawei.fanstest.issue.feedback.ClosedLoopFeedbackTask;
import com.huawei.fanstest.issue.feedback.FeedbackResultEvent;
import com.huawei.fanstest.issue.feedback.IssueScoreTask;
import com.huawei.fanstest.upload.control.AttachmentListAdapter;
import com.huawei.fanstest.upload.control.UploadTask;
import com.huawei.fanstest.upload.net.UploadRequests;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.ThrottleHelper;
import com.huawei.fanstest.view.TimeSelectDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理发起的闭环问题的详情页面.
 */
public class ClosedLoopFeedbackActivity extends Activity{
	/**
	 * These fields are filled by the binder in bind and must stay non-private so that the binder,
	 * in the same package, can assign them directly.
	 */
	@Bind(R.id.tv_title)
	TextView titleLabel;
	
	@Bind(R.id.issue_confirm_ques_quality_tv)
	TextView quesQualityLabel;
	@Bind(R.id.issue_confirm_ques_check_layout)
	ScaleRatingBar quesCheckRating;
	@Bind(R.id.issue_confirm_ques_check_tv)
	TextView quesCheckScoreText;
	@Bind(R.id.issue_confirm_ques_rating_layout)
	LinearLayout quesRatingLayout;
	@Bind(R.id.issue_confirm_ques_speed_tv)
	TextView quesSpeedLabel;
	@Bind(R.id.issue_confirm_orgniser_check_layout)
	ScaleRatingBar orgniserCheckRating;
	@Bind(R.id.issue_confirm_orgniser_check_tv)
	TextView orgniserCheckScoreText;
	@Bind(R.id.issue_confirm_orgniser_rating_layout)
	LinearLayout orgniserRatingLayout;
	@Bind(R.id.textView)
	TextView mainTextView;
	@Bind(R.id.issue_confirm_comment)
	EditText commentInput;
	@Bind(R.id.description_other_attachment_button)
	Button otherAttachmentButton;
	@Bind(R.id.lv_attachment)
	WholeListview attachmentList;
	
	@Bind(R.id.issue_confirm_reject)
	RadioButton rejectRadio;
	@Bind(R.id.issue_confirm_close)
	RadioButton closeRadio;
	@Bind(R.id.issue_handle_radiogroup)
	RadioGroup handleRadioGroup;
	@Bind(R.id.ll_handle_btn_layout)
	LinearLayout handleBtnLayout;
	@Bind(R.id.issue_confirm_ok)
	Button okButton;
	@Bind(R.id.issue_confirm_content_layout)
	LinearLayout contentLayout;
	@Bind(R.id.ll_add_attachment)
	LinearLayout addAttachmentLayout;
	@Bind(R.id.ll_close_content)
	LinearLayout closeContentLayout;
	@Bind(R.id.ll_reject_content)
	LinearLayout rejectContentLayout;
	
	@Bind(R.id.tv_task_name_title)
	TextView taskNameTitle;
	@Bind(R.id.tv_task_name)
	TextView taskNameText;
	@Bind(R.id.tv_brief)
	TextView briefText;
	@Bind(R.id.et_simple_des)
	EditText simpleDesInput;
	@Bind(R.id.tv_description)
	TextView descriptionLabel;
	@Bind(R.id.et_detail_des)
	EditText detailDescInput;
	@Bind(R.id.tv_modify_reason)
	TextView modifyReasonLabel;
	@Bind(R.id.et_modify_reason)
	EditText modifyReasonInput;
	@Bind(R.id.tv_probability)
	TextView probabilityLabel;
	@Bind(R.id.rb_must)
	RadioButton mustRadio;
	@Bind(R.id.rb_high)
	RadioButton highRadio;
	@Bind(R.id.rb_low)
	RadioButton lowRadio;
	@Bind(R.id.rg_probability)
	RadioGroup probabilityGroup;
	@Bind(R.id.tv_occurrence_title)
	TextView occurrenceTitle;
	@Bind(R.id.tv_occurrence_text)
	TextView occurrenceText;
	@Bind(R.id.sv_reject)
	ScrollView rejectScroll;
	
	
	/**
	 * Set to this in onCreate before the listeners are created, because they read it for strings
	 * and toasts.
	 */
	private Context activityContext;
	
	private String activityId;
	private String iconLink;
	private String activityName;
	private String brief;
	private String description;
	
	/**
	 * Set in submit from the rating bars, with the fraction cut off by an int cast; 0 means the
	 * user gave no rating.
	 */
	private int qualityScore, procSpeedScore;
	/**
	 * 1, 2 and 3 correspond to the must, high and low radios; any other value checks none of them.
	 */
	private int probability;
	private String creatorSuggestion;
	private String quesBillId;
	
	/**
	 * The attachment adapter is given this same list, so additions and removals made here are the
	 * ones it shows.
	 */
	private List<String> attachmentPaths = new ArrayList<String>();
	/**
	 * Starts false, so submit takes the scoring path until the reject radio is checked.
	 */
	private boolean isReject = false;
	/**
	 * Prevents a second time dialog while one is open; dismissListener clears it.
	 */
	private AtomicBoolean dialogShowing = new AtomicBoolean(false);
	/**
	 * 0 and -1 both mean no time set and show as empty text.
	 */
	private long occurTime = 0L;
	/**
	 * EventBus registration happens before the early returns, so onDestroy's unregister is always
	 * paired with it. Without a BillInfo extra no listeners are attached, and the OK button does
	 * nothing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_closed_loop_feedback);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		activityContext = this;
		Intent intent = this.getIntent();
		if(null == intent){
			return;
		}
		
		BillInfo billInfo = (BillInfo) intent.getSerializableExtra("billInfo");
		if(billInfo == null) {
			return;
		}

		initLabelsAndListeners();
		
		fillFromBill(billInfo);

		bindBillData(billInfo);
	}

	/**
	 * Brief, description and probability are copied here, and a reject submit later replaces them
	 * with what is in the inputs.
	 */
	private void fillFromBill(BillInfo billInfo)
	{
		activityId=billInfo.getActivityId();
		activityName=billInfo.getActivityName();
		brief = billInfo.getBrief();
		description=billInfo.getDescription();
		iconLink=billInfo.getIconLink();
		probability = billInfo.getProbability();
		quesBillId = billInfo.getQuesBillId();
		occurTime = billInfo.getOccurTime();
	}
	
	/**
	 * Must run after fillFromBill, since it reads probability, brief, description and occurTime
	 * from the fields.
	 */
	private void bindBillData(BillInfo billInfo) {
		selectProbabilityRadio();
		attachmentAdapter= new AttachmentListAdapter(activityContext,attachmentPaths);
		attachmentList.setAdapter(attachmentAdapter);
		attachmentAdapter.setOnAttatchmentDeleteListener(attachmentDeleteListener);
		taskNameText.setText(billInfo.getActivityName());
		if(!TextUtils.isEmpty(brief)){
			simpleDesInput.setText(brief);
		}
		if(!TextUtils.isEmpty(description)){
			detailDescInput.setText(description);
		}

		setOccurrenceTime(occurTime);
	}
	
	/**
	 * For example, a bill with probability 2 checks highRadio; 0 leaves the group empty, which the
	 * reject check later rejects.
	 */
	private void selectProbabilityRadio(){
		switch(probability){
		case 1:
			mustRadio.setChecked(true);
			break;
		case 2:
			highRadio.setChecked(true);
			break;
		case 3:
			lowRadio.setChecked(true);
			break;
			default:
				break;
		}
	}
	
	/**
	 * The leading red asterisk built with Html.fromHtml marks each of these labels as a required
	 * field.
	 */
	private void initLabelsAndListeners(){
		titleLabel.setText(getString(R.string.present_comments));
		briefText.setText(Html.fromHtml("<font color=\"#ff0000\" >*</font>简要描述："));
		descriptionLabel.setText(Html.fromHtml("<font color=\"#ff0000\" >*</font>详细描述："));
		probabilityLabel.setText(Html.fromHtml("<font color=\"#ff0000\" >*</font>发生概率："));
		modifyReasonLabel.setText(Html.fromHtml("<font color=\"#ff0000\" >*</font>驳回原因："));
		occurrenceTitle.setText(Html.fromHtml(getString(R.string.description_occurrence_title)));
		
		quesQualityLabel.setText(Html.fromHtml(activityContext.getString(R.string.score_for_issue_resolve3)));
		quesSpeedLabel.setText(Html.fromHtml(activityContext.getString(R.string.score_for_beta_organizer3)));
		// Both score texts start at 0 plus the unit string, matching an untouched rating bar.
		quesCheckScoreText.setText(0+activityContext.getString(R.string.score));
		orgniserCheckScoreText.setText(0+activityContext.getString(R.string.score));
		otherAttachmentButton.setOnClickListener(clickListener);
		quesCheckRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float Rating) {
				// The int cast drops any fraction, so a rating of 3.5 shows as 3 followed by the
				// unit.
				quesCheckScoreText.setText(String.valueOf((int)Rating+activityContext.getString(R.string.score)));
			}
		});
		orgniserCheckRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float Rating) {
				orgniserCheckScoreText.setText(String.valueOf((int)Rating+activityContext.getString(R.string.score)));
			}
		});
		
		okButton.setOnClickListener(clickListener);
		
		// Any checked id other than the reject button, including the close button, selects the
		// close path and shows the close content.
		handleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup rg, int which) {
				if(rg.getCheckedRadioButtonId() 
						== R.id.issue_confirm_reject){
					LogUtils.info(TAG, "[IssueConfirmDialog.onCheckedChanged]Handle Method:Reject");
					isReject = true;
					closeContentLayout.setVisibility(View.GONE);
					rejectScroll.setVisibility(View.VISIBLE);
				} else {
					LogUtils.info(TAG, "[IssueConfirmDialog.onCheckedChanged]Handle Method:Close");
					isReject = false;
					closeContentLayout.setVisibility(View.VISIBLE);
					rejectScroll.setVisibility(View.GONE);
				}
				
			}});
	}
	
	/**
	 * Called by the binder's debounced click listener on the occurrence row.
	 */
	@OnClick(R.id.rl_occurrence_layout)
	public void onSelectOccurrenceTime(){
		showOccurrenceDialog();
	}
	
	/**
	 * The flag is set before the dialog is built, so a second tap during construction returns
	 * early.
	 */
	private void showOccurrenceDialog(){
		if(dialogShowing.get()){
			return;
		}
		dialogShowing.set(true);
		TimeSelectDialog.OnTimeSelectListener timeSelectListener = new TimeSelectDialog.OnTimeSelectListener() {
			@Override
			public void onTimeSelected(long timestamp) {
				setOccurrenceTime(timestamp);
			}
		};
		new TimeSelectDialog(this, timeSelectListener, dismissListener);
	}
	
	 /**
	  * Also called from the time dialog. Setting 0 or -1 blanks the text, which makes a reject
	  * submit count as incomplete.
	  */
	 public void setOccurrenceTime(long occurrenceTime) {
	    	this.occurTime = occurrenceTime;
	    	LogUtils.info(TAG, "[DescriptionCommonComponent.setOccurrenceTime]" + occurrenceTime);
	    	if(occurrenceTime == -1 || occurrenceTime == 0){
	    		occurrenceText.setText("");
	    		return;
	    	}
	    	occurrenceText.setText(DateFormatUtils.formatTime(occurrenceTime));
	    }
	
	/**
	 * Shared by the attachment button and the OK button, and switches on the clicked view's id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.description_other_attachment_button:
				FileChooserUtils.showAddAttachmentDialog((Activity)activityContext);
				break;
			case R.id.issue_confirm_ok:
				submit();
				break;
			}
		}
	};
	
	/**
	 * Throttling and the network check run before any validation. On the scoring path both ratings
	 * must be nonzero, and a comment is needed when either rating is below 3: quality 2 with speed
	 * 5 and an empty comment shows a toast and sends nothing.
	 */
	private void submit(){
		if(ThrottleHelper.shouldThrottle()){
			return;
		}
		
		if(!NetworkUtils.isNetworkConnected(this)){
			ToastUtils.showToast(this, R.string.network_unconnected_note);
			return;
		}
		
		if(isReject){
			// The inputs are copied into fields here because isFormIncomplete and submitReject read
			// the fields, not the views.
			description = detailDescInput.getText().toString();
			brief = simpleDesInput.getText().toString();
			creatorSuggestion = modifyReasonInput.getText().toString();
			// The first checked radio wins; with none checked the bill's value stays, so a bill
			// value of 0 later fails the form check.
			probability = mustRadio.isChecked() ? 1 : highRadio.isChecked() ? 2 : lowRadio.isChecked() ? 3 : probability;
		} else {
			qualityScore = (int) quesCheckRating.getRating();
			if(qualityScore == 0){
				Toast.makeText(activityContext, R.string.score_for_issue_resolve, Toast.LENGTH_LONG).show();
				return;
			}
			procSpeedScore = (int) orgniserCheckRating.getRating();
			if(procSpeedScore == 0){
				Toast.makeText(activityContext, R.string.score_for_beta_organizer, Toast.LENGTH_LONG).show();
				return;
			}
			if((qualityScore < 3 || procSpeedScore < 3)){
				if(commentInput.getText().toString().isEmpty()){
					Toast.makeText(activityContext, R.string.input_comment_or_suggestion, Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		
		
		// Off Wi-Fi the reject is not sent here; confirmMobileUpload sends it after the user
		// answers.
		if(isReject){
			if(isFormIncomplete()){
				ToastUtils.showText(this, "请检查必填项是否为空！");
				return;
			}
			// 1 means Wi-Fi; on other networks ask before uploading
			if(com.huawei.fanstest.utils.NetworkUtils.getNetworkType(this)!=1){
				confirmMobileUpload();
				return;
			}else{
				allowMobileUpload = true;
				uploadNetworkType = 0;
				submitReject();
			}
		} else {
			// The scoring path reads the comment straight from the view, whereas the reject path
			// uses the copied fields.
			ClosedLoopFeedbackBean scoreBean = new ClosedLoopFeedbackBean();
			scoreBean.setProcQualityScore(qualityScore);
			scoreBean.setProcSpeedScore(procSpeedScore);
			scoreBean.setQuesBillId(quesBillId);
			scoreBean.setCreatorSuggesion(commentInput.getText().toString());
			
			new IssueScoreTask(activityContext, scoreBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * The form is incomplete if brief, description or reason is empty, the probability chosen (or
	 * loaded from the bill) is 0 or less, or no occurrence time is shown.
	 */
	private boolean isFormIncomplete() {
		if(!TextUtils.isEmpty(brief) &&!TextUtils.isEmpty(description) 
				&&! TextUtils.isEmpty(creatorSuggestion)){
			if(probability<=0){
				return true;
			}
			
			if(TextUtils.isEmpty(occurrenceText.getText())){
				return true;
			}
			
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Sends the field snapshot taken in submit; occurTime is turned into an ISO timestamp string
	 * for the request.
	 */
	private void submitReject(){
		IssueCloseRequest rejectRequest = new IssueCloseRequest();
		rejectRequest.setQuesBillId(quesBillId);
		rejectRequest.setBrief(brief);
		rejectRequest.setDescription(description);
		rejectRequest.setCreatorSuggesion(creatorSuggestion);
		rejectRequest.setProbability(probability);
		rejectRequest.setOccurTime(DateFormatter.formatIsoTimestamp(occurTime));
		new ClosedLoopFeedbackTask(activityContext, rejectRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * A Wi-Fi submit, which skips the dialog, sets this back to true and uploadNetworkType to 0, so
	 * it uploads attachments whatever an earlier dialog chose.
	 */
	private boolean allowMobileUpload = true;
	/**
	 * Set to 1 only when the user agrees to upload on mobile data; finishWithUpload stores it per
	 * upload task.
	 */
	private int uploadNetworkType = 0;
	/**
	 * Both dialog buttons still send the reject; declining only stops the attachment upload after
	 * success.
	 */
	private void confirmMobileUpload(){
		DialogHelper.showConfirmDialog(this, R.string.net_mobile_upload_tip, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				allowMobileUpload = true;
				uploadNetworkType = 1;
				submitReject();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				allowMobileUpload = false;
				uploadNetworkType = 0;
				submitReject();
			}
		});
	}
	
	/**
	 * EventBus calls this on the main thread by its method name; result codes other than success
	 * and failure are ignored.
	 */
	public void onEventMainThread(FeedbackResultEvent event) {
		switch(event.getResultCode()){
		case FeedbackResultEvent.SUCCESS:
			finishWithUpload();
			break;
		case FeedbackResultEvent.FAILURE:
			showCloseFailed();
			break;
		}
	}
	
	/**
	 * Attachments are uploaded only after a successful reject that allowed it. After a successful
	 * score, any picked attachments are dropped and the screen finishes.
	 */
	private void finishWithUpload(){
		if(isReject && allowMobileUpload && attachmentPaths != null && !attachmentPaths.isEmpty()){
			UploadTask task = new UploadTask(attachmentPaths, quesBillId);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
			UploadRequests.mobileUploadAllowed.put(task.hashCode(), uploadNetworkType);
		}
		this.finish();
	}
	
	/**
	 * The screen stays open, so the user can submit again.
	 */
	private void showCloseFailed(){
		Toast.makeText(activityContext, R.string.issue_closed_failed, Toast.LENGTH_LONG).show();
	}

	/**
	 * Created in bindBillData over attachmentPaths, and refreshed when paths are added.
	 */
	AttachmentListAdapter attachmentAdapter;
	/**
	 * Paths already in the list are skipped: with [a] held and [a, b] picked, the list becomes [a,
	 * b]. An exception while reading the extras is logged and leaves pathList null, so nothing is
	 * added.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// attachment paths picked in the file chooser
		case 321:
			if(data != null){
				List<String> pathList = null;
				try{
					Bundle extras = data.getExtras();
					if(extras != null){
						pathList = extras.getStringArrayList("pathList");
					}
				}catch(Exception e){
					LogUtils.error(TAG, "[ClosedLoopFeedbackActivity.onActivityResult]exception:"+e);
				}
				if(pathList != null){
					for(String path : pathList){
						if(!attachmentPaths.contains(path)){
							attachmentPaths.add(path);
						}
					}
					attachmentAdapter.notifyDataSetChanged();
					LogUtils.debug(TAG, "[attachmentList.size()====="
							+ attachmentPaths.size());
				}
			}
			break;
		}
	}
	
	/**
	 * Edits the list that the adapter shares, so the removal is what the adapter shows.
	 */
	AttachmentListAdapter.OnAttatchmentDeleteListener attachmentDeleteListener = new AttachmentListAdapter.OnAttatchmentDeleteListener(){

		@Override
		public void deleteAttatchment(String location) {
			int attchmentSize = attachmentPaths.size();
			// A null location removes nothing. Only the first exact match is removed,
			// and the break ends the loop before the shifted indices are read.
			for(int i = 0 ; i < attchmentSize;i++){
				if(location != null && location.equals(attachmentPaths.get(i))){
					attachmentPaths.remove(i);
					break;
				}
			}
		}};

	/**
	 * Clearing the flag on dismiss lets the next tap on the occurrence row open a new dialog.
	 */
	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener(){
		@Override
		public void onDismiss(DialogInterface dialog) {
			LogUtils.debug(TAG, "[DescriptionActivity.onDismissListener]Dismiss");
			dialogShowing.set(false);
		}
	};

	private static final String TAG = "Fanstest";
	/**
	 * Unregisters the registration made in onCreate, so EventBus stops delivering results to a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
