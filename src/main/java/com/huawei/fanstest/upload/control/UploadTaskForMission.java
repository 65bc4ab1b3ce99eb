/*
 * Background task that zips attachments under a task-completion id, uploads them together with a
 * completion status, and reports the outcome as an EventBus event rather than a database write.
 * The listener deletes the local zip when the upload finishes or errors, and progress is only
 * logged. doInBackground returns the HTTP status code as text, or null when no response came back;
 * onPostExecute runs on the main thread and posts type 201 for "200" or type 101 for anything
 * else.
 */
package com.huawei.fanstest.upload.control;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.http.HttpUtils;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.MiscUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class UploadTaskForMission extends
		AsyncTask<Void, Void, String> {

	private List<String> attachmentList;
	private String actTaskcompleteId;
	private int taskId;
	private int completeStatus;
	private Context context = AppContextHolder.getAppContext();
	
	public UploadTaskForMission (List<String> attachmentList,String actTaskcompleteId,int completeStatus) {
		this.attachmentList = attachmentList;
		this.actTaskcompleteId = actTaskcompleteId;
		this.completeStatus = completeStatus;
		taskId = this.hashCode();
	}

	@Override
	protected String doInBackground(Void... params) {
		LogUtils.info("Fanstest", "[UploadTask.doInBackground]Start");
		String localZipUri = MiscUtils.compressLog(context,
				attachmentList, actTaskcompleteId);
		HttpUtils.UploadListener uploadListener = new HttpUtils.UploadListener() {

			@Override
			public void onProgress(File file, final long total,
					final long left) {
				// The percentage is computed only for the log line and is not stored or posted.
				final int percent = (int) ((total - left) * 100L / total);
				LogUtils.info("Fanstest", "[UploadTask.doInBackground]percent====" + percent);
				
			}

			@Override
			public void onFinish(File file) {
				file.delete();
			}

			@Override
			public void onError(File file, String message) {
				file.delete();
			}
		};
		String ulType = "Attachment2";
		String attType = "AttachmentTbdts";
		HttpResponse httpResult = HttpApi.uploadFile(localZipUri,
				ulType, attType, actTaskcompleteId,completeStatus,uploadListener,
				taskId);

		if (null == httpResult) {
			// Calling onError here deletes the zip, as in the listener-driven failure case.
			uploadListener.onError(new File(localZipUri),"HttpResult==null");
			
			return null;
		} else {
			LogUtils.info("Fanstest",
					"[UploadTask.doInBackground]uploadImagesHttpResult" + "====" + httpResult.toString());
			// The status code is returned even when it is not 200, leaving the decision to
			// onPostExecute.
			return String.valueOf(httpResult.statusCode);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		LogUtils.info("Fanstest", "[UploadTask.onPostExecute]result=====" + result);
		 // Both a null result and any non-200 code lead to the failure event.
		 if ("200".equals(result)) {
			 getDatasSuccess();
         } else {
        	 getDatasFail();
         }
	}
	private void getDatasFail() {
		UploadEventForMission uploadEvent = new UploadEventForMission(101);
		EventBus.getDefault().post(uploadEvent);
	}
	private void getDatasSuccess() {
		UploadEventForMission uploadEvent = new UploadEventForMission(201);
		EventBus.getDefault().post(uploadEvent);
	}

}
