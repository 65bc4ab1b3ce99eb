/*
 * Lets a user edit an existing issue bill and submit it again. onCreate binds the views, registers
 * with EventBus, sets the labels, then reads a BillInfo extra into fields and shows them. The user
 * edits the texts, picks a probability through the radio buttons, picks an occurrence time in a
 * dialog and adds attachments through the file chooser result. modifyBill checks the input and,
 * depending on network type, may ask about mobile upload before submitBill sends a JSON body
 * through CreateIssueTask. The CreateIssueEvent result is handled on the main thread, where it may
 * start UploadTask for the attachments and close the screen.
 */
package com.huawei.fanstest.issue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.androidcommon.utils.DateFormatUtils;
import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.common.view.fileChooser.FileChooserUtils;
import com.huawei.fanstest.common2.DateFormatter;
import com.huawei.fanstest.issue.bill.BillInfo;
import com.huawei.fanstest.issue.feedback.CreateIssueEvent;
import com.huawei.fanstest.issue.feedback.CreateIssueTask;
import com.huawei.fanstest.upload.control.AttachmentListAdapter;
import com.huawei.fanstest.upload.control.UploadTask;
import com.huawei.fanstest.upload.net.UploadRequests;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.ThrottleHelper;
import com.huawei.fanstest.utils.glide.GlideImageLoader;
import com.huawei.fanstest.view.TimeSelectDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plain fields carry the form state between the dialog, event and activity-result callbacks. The
 * bound views are package-private so the view binder in this package can assign them.
 */
public class ModifyBillActivity extends BaseActivity {
	private String activityId;
	private String activityName;
	private String iconLink;
	private String brief;
	private String description;
	private String modifyReason;
	/**
	 * 0 means no probability chosen yet, and checkRequiredFields rejects any value of 0 or below.
	 */
	private int probability;//“1-必现；2-高；3-低；”
	private String billId = "";
	/**
	 * Holds file paths. onActivityResult adds to it and the delete listener removes from it, both
	 * in place. The same list object is handed to AttachmentListAdapter and later to UploadTask.
	 */
	private List<String> attachmentList = new ArrayList<String>();
	private boolean autoUploadAttachments = true;// 提交成功后是否自动上传附件
	/**
	 * Set to 1 only when the user accepts in confirmMobileUpload. It is stored against the upload
	 * task when an upload starts.
	 */
	private int mobileUploadAllowed = 0;
	/**
	 * Keeps a second time dialog from opening. It is set before the dialog is built and cleared
	 * only in onDismissListener.
	 */
	private AtomicBoolean isTimeDialogShowing = new AtomicBoolean(false);
	/**
	 * Both 0 and -1 leave the occurrence text empty, and that empty text fails the required-field
	 * check.
	 */
	private long occurTime = 0;//发生时间
	@Bind(R.id.tv_title)          TextView titleView;
	@Bind(R.id.tv_task_name_title)TextView taskNameTitleView;
	@Bind(R.id.tv_task_name)      TextView taskNameView;
	@Bind(R.id.iv_appIcon)        ImageView appIconView;
	@Bind(R.id.et_simple_des)     EditText simpleDesEdit;
	@Bind(R.id.et_detail_des)     EditText detailDesEdit;
	@Bind(R.id.rg_probability)    RadioGroup probabilityGroup;
	@Bind(R.id.rb_must)           RadioButton mustRadio;
	@Bind(R.id.rb_high)           RadioButton highRadio;
	@Bind(R.id.rb_low)            RadioButton lowRadio;
	@Bind(R.id.description_other_attachment_button) Button otherAttachmentButton;
	@Bind(R.id.ll_add_attachment) LinearLayout addAttachmentLayout;
	@Bind(R.id.lv_attachment)     ListView attachmentListView;
	@Bind(R.id.sv_feedback_content) ScrollView feedbackScrollView;
	@Bind(R.id.et_modify_reason)  EditText modifyReasonEdit;
	@Bind(R.id.tv_brief)          TextView briefView;
	@Bind(R.id.tv_description)    TextView descriptionView;
	@Bind(R.id.tv_modify_reason)  TextView modifyReasonView;
	@Bind(R.id.tv_probability)    TextView probabilityView;
	@Bind(R.id.tv_occurrence_title)   TextView occurrenceTitleView; // 发生时间

	@Bind(R.id.tv_occurrence_text)    TextView occurrenceTextView; // 发生时间
	@Bind(R.id.rl_occurrence_layout)   RelativeLayout occurrenceLayout; // 发生时间
    /**
     * Created in showBill. onActivityResult refreshes it, so it depends on loadBill having run in
     * onCreate.
     */
    AttachmentListAdapter attachmentAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_bill);
		// Must come after setContentView so the ids resolve. It fills the @Bind fields that
		// initTexts and showBill use next.
		ButterKnife.bind(this);
		// Paired with the unregister call in onDestroy, so onEventMainThread receives
		// CreateIssueEvent only while this activity is alive.
		EventBus.getDefault().register(this);
		
		initTexts();
		loadBill();
	}

	private void initTexts() {
		titleView.setText("修改问题单"); // Modify Ticket
		// Html.fromHtml renders the leading asterisk in red to mark the field as required. The
		// same markup prefixes each required label.
		briefView.setText(Html
				.fromHtml("<font color=\"#ff0000\" >*</font>简要描述："));
		descriptionView.setText(Html
				.fromHtml("<font color=\"#ff0000\" >*</font>详细描述："));
		probabilityView.setText(Html
				.fromHtml("<font color=\"#ff0000\" >*</font>发生概率："));
		modifyReasonView.setText(Html
				.fromHtml("<font color=\"#ff0000\" >*</font>修改原因："));

		occurrenceTitleView.setText(Html
				.fromHtml(getString(R.string.description_occurrence_title)));
	}

	/**
	 * Without a "billInfo" extra the fields keep their defaults (probability 0, occurTime 0,
	 * billId "") and show them. The required-field check then rejects submission until a
	 * probability and a time are chosen.
	 */
	private void loadBill() {
		Intent intent = getIntent();
		if (intent != null) {
			BillInfo billInfo = (BillInfo) intent
					.getSerializableExtra("billInfo");
			if (billInfo != null) {
				loadBillInfo(billInfo);
			}
		}
		showBill();
	}

	/**
	 * Copies the loaded fields into the views. An empty brief or description leaves that edit text
	 * as it was inflated.
	 */
	private void showBill() {
		taskNameView.setText(activityName);
		GlideImageLoader.loadImage(this, R.mipmap.default_image, iconLink, appIconView);
		if (!TextUtils.isEmpty(brief)) {
			simpleDesEdit.setText(brief);
		}
		if (!TextUtils.isEmpty(description)) {
			detailDesEdit.setText(description);
		}
		
	    // This also fills occurrenceTextView, which checkRequiredFields reads. So a bill loaded
	    // with a real time can be submitted without opening the dialog.
	    setOccurrenceTime(occurTime);
		checkProbabilityRadio();
		// The adapter and its delete listener are created here, once per showBill call.
		attachmentAdapter = new AttachmentListAdapter(this, attachmentList);
		attachmentListView.setAdapter(attachmentAdapter);
		attachmentAdapter.setOnAttatchmentDeleteListener(attachmentDeleteListener);
	}

	@OnClick(R.id.rl_occurrence_layout)
	public void onSelectOccurrenceTime() {
		
		showOccurrenceDialog();

	}
	
	
    /**
     * 让用户选择发生时间
     */
    private void showOccurrenceDialog() {
        // A second click while the flag is set returns here without showing anything.
        if (isTimeDialogShowing.get()) {
            return;
        }
        
        isTimeDialogShowing.set(true);
        
        // The chosen time goes through setOccurrenceTime, which updates both occurTime and the
        // visible text.
        TimeSelectDialog.OnTimeSelectListener listener = new TimeSelectDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(long occurrenceTime) {
                setOccurrenceTime(occurrenceTime);
            }
        };
        new TimeSelectDialog(this, listener, onDismissListener);
    }
    
    /**
     * <p>
     * 发生时间dialog的关闭事件处理，设置disable对话框确认的变量为false，允许再次弹出对话框
     * </p>
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            LogUtils.debug("Fanstest",
                    "[DescriptionActivity.onDismissListener]Dismiss");
            isTimeDialogShowing.set(false);
        }
    };
	
    /**
     * Example: 0 or -1 gives an empty text view, so modifyBill stops with the required-fields
     * toast until the user picks another time. Any other value is stored and shown as formatted by
     * DateFormatUtils.
     */
    public void setOccurrenceTime(long occurrenceTime) {
        this.occurTime = occurrenceTime;
        LogUtils.info("Fanstest",
                "[DescriptionCommonComponent.setOccurrenceTime]"
                        + occurrenceTime);
        if (occurrenceTime == -1 || occurrenceTime == 0) {
            occurrenceTextView
                    .setText("");
        } else {
            occurrenceTextView.setText(DateFormatUtils.formatDateTime(occurrenceTime));
        }
    }
    
    
    

	/**
	 * A value outside 1 to 3 checks no button, leaving the group with nothing selected and the
	 * required check failing until the user picks one.
	 */
	private void checkProbabilityRadio() {
		switch (probability) {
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
	 * Runs before showBill so the views show these values. Attachments are not read from the bill,
	 * so attachmentList starts empty.
	 */
	private void loadBillInfo(BillInfo billInfo) {
		activityId = billInfo.getActivityId();
		activityName = billInfo.getActivityName();
		brief = billInfo.getBrief();
		description = billInfo.getDescription();
		iconLink = billInfo.getIconLink();
		probability = billInfo.getProbability();
		billId = billInfo.getQuesBillId();
		occurTime = billInfo.getOccurTime();
	}

    /**
     * <p>
        添加附件的按钮点击事件处理
     * </p>
     * 
     * @param view 视图对象，这里非空，一般为添加附件按钮
     */
    @OnClick({ R.id.description_other_attachment_button })
    public void addAttachmentBtnClick(View view) {
        FileChooserUtils.startFileChooser(ModifyBillActivity.this);
    }

	/**
	 * The three ids must match those the view binder wires to this method. Only a button that is
	 * checked after the click changes probability, so any other click keeps the earlier value.
	 */
	@OnClick({ R.id.rb_must, R.id.rb_high, R.id.rb_low })
	public void onRadioButtonClicked(RadioButton radioButton) {
		// Is the button now checked?
		boolean checked = radioButton.isChecked();

		// Check which radio button was clicked
		switch (radioButton.getId()) {
		case R.id.rb_must:
			if (checked) {
				probability = 1;
			}
			break;
		case R.id.rb_high:
			if (checked) {
				probability = 2;
			}
			break;
		case R.id.rb_low:
			if (checked) {
				probability = 3;
			}
			break;
		}
	}

	/**
	 * The steps run in order: throttle, network check, copy texts into fields, required check,
	 * then the network-type branch. The texts must be copied first because submitBill reads the
	 * fields, not the views.
	 */
	@OnClick(R.id.btn_submit)
	void modifyBill(View view) {
		if (ThrottleHelper.shouldThrottle()) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {// 网络未连接
			ToastUtils.showToast(this, R.string.network_unconnected_note);
			return;
		}
		description = detailDesEdit.getText().toString();
		brief = simpleDesEdit.getText().toString();
		modifyReason = modifyReasonEdit.getText().toString();

		// checkRequiredFields returns true when something is missing, so true means stop here.
		if (checkRequiredFields()) {
			ToastUtils.showToast(this, "请检查必填项是否为空！");
			return;
		}
        // Any network type other than 1 asks for confirmation first. Type 1 uploads, as the
        // defaults (true, 0) say, whatever an earlier dialog chose.
        if (com.huawei.fanstest.utils.NetworkUtils.getNetworkType(this) != 1) {
            confirmMobileUpload();
        } else {
            autoUploadAttachments = true;
            mobileUploadAllowed = 0;
            submitBill();
        }
	}

	/**
	 * 根据填写的信息组装好JSON格式，然后提交BILL
	 */
	private void submitBill() {
		// Each value comes from fields set by modifyBill, the radio callback, the time dialog or
		// loadBillInfo. occurTime is sent after DateFormatter.formatIsoTimestamp has converted it.
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("brief", brief);
		jsonObj.addProperty("description", description);
		jsonObj.addProperty("probability", probability);
		jsonObj.addProperty("quesBillId", billId);
		jsonObj.addProperty("creatorSuggesion", modifyReason);//修改原因
		jsonObj.addProperty("occurTime", DateFormatter
				.formatIsoTimestamp(occurTime));
		Gson gson = new Gson();
		String jsonStr = gson.toJson(jsonObj);
		CreateIssueTask createIssueTask = new CreateIssueTask(
				this, jsonStr);
		// This method returns at once, and the screen reacts only when onEventMainThread receives
		// a CreateIssueEvent.
		createIssueTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

    /**
     * Called by the adapter when a row is deleted. Because it edits attachmentList itself, an
     * upload started afterwards sends only the paths that remain.
     */
    AttachmentListAdapter.OnAttatchmentDeleteListener attachmentDeleteListener = new AttachmentListAdapter.OnAttatchmentDeleteListener() {
        @Override
        public void deleteAttatchment(String fileAbsolutePath) {
            int size = attachmentList.size();
            // Only the first exact match is removed. The loop breaks right after
            // the removal, so shifted indexes are never read. A null path removes nothing.
            for (int i = 0; i < size; ++i) {
                if (fileAbsolutePath != null
                        && fileAbsolutePath
                                .equals(attachmentList.get(i))) {
                    attachmentList.remove(i);
                    break;
                }
            }
        }
    };


	/**
	 * Both choices submit the bill. Confirming enables automatic attachment upload with
	 * mobileUploadAllowed 1, and declining disables upload with mobileUploadAllowed 0.
	 */
	private void confirmMobileUpload() {
		DialogHelper.showConfirmDialog(this,
				R.string.net_mobile_upload_tip, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 设置上报问题单后自动上传附件
						autoUploadAttachments = true;
						mobileUploadAllowed = 1;
						// 提交问题单
						submitBill();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						autoUploadAttachments = false;
						mobileUploadAllowed = 0;
						// 提交问题单
						submitBill();
					}
				});
	}

	/**
	 * Returns true when any check fails. Example: brief "a", description "b" and reason "" gives
	 * true at the first test. All three texts filled with probability 3 but an empty time text
	 * gives true at the last test.
	 */
	private boolean checkRequiredFields() {
		if (TextUtils.isEmpty(brief) || TextUtils.isEmpty(description)
				|| TextUtils.isEmpty(modifyReason)) {
			return true;
		}
		// 发生概率 “1-必现；2-高；3-低；”
		if (probability <= 0) {
			return true;
		}
		// This tests the displayed text rather than occurTime, so it rejects both 0 and -1,
		// because setOccurrenceTime blanks the view for those values.
		if (TextUtils.isEmpty(occurrenceTextView.getText())) {
			return true;
		}

		return false;
	}

	/**
	 * 事件汇报处理
	 * 
	 * @param createIssueEvent 提交问题单的结果事件
	 */
	public void onEventMainThread(CreateIssueEvent createIssueEvent) {
		int resultCode = createIssueEvent.getResultCode();
		// 101 shows the event's own text and keeps the screen open. 201 shows a toast, may start
		// uploading, then finishes the activity. Any other code shows a generic toast and leaves
		// the form open so the user can submit again.
		switch (resultCode) {
		case 101:
			String text = createIssueEvent.getText();
			ToastUtils.showToast(this, text);
			break;
		case 201:
			ToastUtils.showToast(this, "提交成功！");
			// Uploading starts only when there are attachments and autoUploadAttachments is true.
			// After the user declines mobile upload the activity still finishes, but nothing is
			// uploaded.
			if (attachmentList != null && !attachmentList.isEmpty()) {
				if (autoUploadAttachments) {
					// 创建一个异步任务，逐个上传所选附件
					AsyncTask<Void, Void, String> uploadTask = new UploadTask(
							attachmentList, billId);
					uploadTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					// The mobile-upload choice is stored under the upload task's hashCode.
					UploadRequests.mobileUploadAllowed.put(uploadTask.hashCode(), mobileUploadAllowed);
				}
			}
			finish();
			break;
		default:
			ToastUtils.showToast(this, "服务器开小差了，请稍后再试！");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 321: 文件选择器的请求码
		if (requestCode == 321
				&& data != null) {
			// Stays null when the extras are missing or reading them throws. In that case
			// attachmentList and the adapter are left unchanged.
			ArrayList<String> pathList = null;

			try {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					pathList = bundle.getStringArrayList("pathList");
				}
			} catch (Exception ex) {
				LogUtils.error("Fanstest",
						"[FeedbackActivity.onActivityResult]exception:" + ex);
			}

			if (pathList != null) {
				for (String filePath : pathList) {
					// Duplicates are matched with case-sensitive equals here, like the
					// match used when deleting.
					if (!attachmentList.contains(filePath)) {// 文件不能重复选择
						attachmentList.add(filePath);
					}
				}
				// Uses the adapter built in showBill to show the new paths.
				attachmentAdapter.notifyDataSetChanged();
				LogUtils.debug("Fanstest", "[attachmentList.size()====="
						+ attachmentList.size());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

}
