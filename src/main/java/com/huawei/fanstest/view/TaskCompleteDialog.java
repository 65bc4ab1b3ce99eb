/*
 * Shows a bottom-anchored dialog for reporting a task as complete, optionally with attachments, as
 * soon as the object is constructed. A single attachmentPaths list is handed to the attachment
 * adapter, shrunk by the adapter's delete callback, and later handed to the upload task. Pressing
 * submit sends the completion status as JSON and then, if attachments exist, either uploads them
 * directly on Wi-Fi or first asks the user on other networks. The user's answer on a non-Wi-Fi
 * network is stored in UploadRequests.mobileUploadAllowed, keyed by the upload task's hash code.
 */
package com.huawei.fanstest.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.TaskListBean;
import com.huawei.fanstest.bean.TaskSubmitBean;
import com.huawei.fanstest.common.view.WholeListview;
import com.huawei.fanstest.common.view.fileChooser.FileChooserUtils;
import com.huawei.fanstest.control.TaskSubmitTask;
import com.huawei.fanstest.upload.control.AttachmentListAdapter;
import com.huawei.fanstest.upload.control.UploadTaskForMission;
import com.huawei.fanstest.upload.net.UploadRequests;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 有附件任务上报Dialog
 */
public class TaskCompleteDialog
{
   private Context context;
  
   private CheckBox completeCheckBox;
   
   /**
    * Set to 1 when the checkbox is ticked at submit time, otherwise 0. uploadAttachments also
    * reads it, including after the later mobile-network confirmation.
    */
   private int completeStatus;
   
   private Button otherAttachmentButton; 
   
   private WholeListview attachmentList;
   
   private Button submitButton;
   
   private TaskListBean task;
       
   private AlertDialog dialog;

   /**
    * Stays 0 unless the user confirms a non-Wi-Fi upload. Nothing resets it, so it stays 1 for any
    * later upload from this instance.
    */
   private int mobileUploadAllowed = 0;
   
   /**
    * The same list instance is given to the adapter and to the upload task, so removals and
    * additions affect what gets uploaded.
    */
   protected List<String> attachmentPaths = new ArrayList<String>();

   AttachmentListAdapter attachmentAdapter;
   
   /**
    * 附件删除监听事件
    */
   private AttachmentListAdapter.OnAttatchmentDeleteListener attachmentDeleteListener = new AttachmentListAdapter.OnAttatchmentDeleteListener()
   {

      public void deleteAttatchment(String filePath)
      {
         int size = attachmentPaths.size();
         for (int i = 0; i < size; i++)
         {
            // Exact match, removing only the first hit. The break is needed because
            // removal shifts indices past the cached size. A null path removes nothing.
            if (filePath != null && filePath.equals(attachmentPaths.get(i)))
            {
               attachmentPaths.remove(i);
               break;
            }
         }
      }
   };
   
   /**
    * Builds and shows the dialog immediately. The context must be an Activity, because the
    * attachment button casts it to one.
    */
   public TaskCompleteDialog(Context context, TaskListBean task)
   {
      this.context = context;
      this.task = task;
      showDialog();
   }
   
   /**
    * Returns the live list, not a copy, so paths added through it are included in the upload.
    */
   public List<String> getAttachmentPaths()
   {
      return attachmentPaths;
   }

   public AttachmentListAdapter getAttachmentAdapter()
   {
      return attachmentAdapter;
   }

   private void showDialog()
   {
      View contentView = LayoutInflater.from(context).inflate(R.layout.layout_task_done, null);
      initViews(contentView);
      dialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
      // The content view is set after show(). AlertDialog builds its own layout while showing, and
      // setting the view afterwards replaces that layout.
      dialog.show();
      dialog.getWindow().setContentView(contentView);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams param = window.getAttributes();
      param.gravity = Gravity.BOTTOM;
      param.width = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(param);
   }
   
   private void initViews(View contentView)
   {
      otherAttachmentButton = (Button) contentView.findViewById(R.id.description_other_attachment_button);
      
      attachmentList = (WholeListview) contentView.findViewById(R.id.lv_attachment);
      
      submitButton = (Button) contentView.findViewById(R.id.btn_submit);
      completeCheckBox = (CheckBox) contentView.findViewById(R.id.checkBox);
      
      attachmentAdapter = new AttachmentListAdapter(context, attachmentPaths);
      attachmentList.setAdapter(attachmentAdapter);
      attachmentAdapter.setOnAttatchmentDeleteListener(attachmentDeleteListener);
      otherAttachmentButton.setOnClickListener(new View.OnClickListener()
      {
         
         public void onClick(View v)
         {
            FileChooserUtils.showAddAttachmentDialog((Activity) context); 
         }
      }); 
      submitButton.setOnClickListener(new View.OnClickListener()
      {
         
         public void onClick(View v)
         {
            completeStatus = completeCheckBox.isChecked() ? 1 : 0;
            
            TaskSubmitBean taskSubmitBean = new TaskSubmitBean();
            taskSubmitBean.setActTaskCompleteId(task.getActTaskcompleteId());
            taskSubmitBean.setCompleteStatus(completeStatus);
            String requestData = new Gson().toJson(taskSubmitBean);
            TaskSubmitTask submitTask = new TaskSubmitTask(requestData);
            // The completion report is sent whether or not there are attachments, and
            // independently of any upload.
            submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            if (!attachmentPaths.isEmpty())
            {
               // 1 = Wi-Fi; on any other network ask before uploading
               if (NetworkUtils.getNetworkType(context) != 1)
               {
                  showMobileUploadTip();
               }else
               {
                  uploadAttachments();
               }
            }
            
            // The dialog closes right away, even while the mobile-upload confirmation is still
            // open. That confirmation's callbacks still use this object's fields.
            dialog.dismiss();
         }
      });
   }

   private void showMobileUploadTip()
   {
      DialogHelper.showConfirmDialog(context, R.string.net_mobile_upload_tip, new DialogInterface.OnClickListener()
      {
         
         public void onClick(DialogInterface dialog, int which)
         {
            // The flag is set before uploading so that uploadAttachments records 1 for this task.
            mobileUploadAllowed = 1;
            uploadAttachments();
         }
      }, new DialogInterface.OnClickListener()
      {
         
         public void onClick(DialogInterface dialog, int which)
         {
            //not allowed,task done
         }
      }); 
   }

   private void uploadAttachments()
   {
      // Passes the shared path list with the task's completion id and the status captured at
      // submit.
      UploadTaskForMission uploadTask = new UploadTaskForMission(attachmentPaths, task.getActTaskcompleteId(), completeStatus);
      uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      // Stores the current flag under this task's hash code in the static map, which is read
      // elsewhere.
      UploadRequests.mobileUploadAllowed.put(uploadTask.hashCode(), mobileUploadAllowed);
   }
   
}
