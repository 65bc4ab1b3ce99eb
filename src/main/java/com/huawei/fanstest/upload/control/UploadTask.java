/*
 * Background task that zips the given attachment paths under a bill id, uploads the archive, and
 * mirrors progress into the logs content provider row for that bill. doInBackground compresses
 * first, then calls HttpApi.uploadFile with a listener whose progress and error callbacks write to
 * the database through uploadProgress. After the call returns, a successful response leads to
 * uploadSuccess; a null or unsuccessful one is sent through the listener's onError. Both end paths
 * delete the local zip and write a final state, 100 or 101.
 */
package com.huawei.fanstest.upload.control;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.huawei.androidcommon.utils.IoUtils;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.db.LogsContract;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.http.HttpUtils;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.MiscUtils;

import java.io.File;
import java.util.List;

/**
 * 附件上传
 */
@SuppressLint("NewApi")
public class UploadTask extends AsyncTask<Void, Void, String> {
	public static final String TAG = "UploadTask";
	/**
	 * 101 is outside the 0 to 100 range real progress can reach, so it marks failure in the same
	 * state column without clashing with a percentage.
	 */
	public static final int PERCENT_SUCCESS = 100;
	public static final int PERCENT_FAIL = 101;
	private List<String> attachmentList;
	private int taskId;
	private String quesBillId;
	/**
	 * The application context is used so the task does not hold an activity while running in the
	 * background.
	 */
	private Context context = AppContextHolder.getAppContext();

	public UploadTask(List<String> attachmentList, String quesBillId) {
		this.attachmentList = attachmentList;
		this.quesBillId = quesBillId;
		// The hash code serves as the task id handed to the upload call.
		taskId = this.hashCode();
		LogUtils.debug(TAG, "uploadTask.taskId============>" + taskId);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		LogUtils.info(TAG, "[UploadTask.doInBackground]Start");
		String localZipUri = MiscUtils.compressLog(context, attachmentList,
				quesBillId);
		HttpUtils.UploadListener uploadListener = new HttpUtils.UploadListener() {

			@Override
			public void onProgress(File file, final long total, final long left) {
				// With total 200 and left 50, (200 - 50) * 100 / 200 gives 75; the long multiply
				// keeps large byte counts from overflowing before the division.
				final int percent = (int) ((total - left) * 100L / total);
				LogUtils.info(TAG,
						"[UploadTask.doInBackground]percent====" + percent);
				uploadProgress(file, percent);
			}

			@Override
			public void onError(File file, String message) {
				LogUtils.info(TAG,
						"[UploadTask.doInBackground]onError====" + message);

				uploadFail(file, message);
			}

			@Override
			public void onFinish(File file) {
			}

		};
		String ulType = "Attachment2";
		String attType = "AttachmentTbdts";
		HttpResponse httpResult = HttpApi.uploadFile(localZipUri, ulType, attType,
				quesBillId, uploadListener, taskId);
		// A null response and a non-success response both take the failure path.
		if (null != httpResult && httpResult.isSuccess()) {
			uploadSuccess(new File(localZipUri));
			LogUtils.info(TAG, "[UploadTask.doInBackground]uploadImagesHttpResult"
					+ "====" + httpResult.toString());
			return httpResult.body;
		} else {
			// Routing through onError gives this path the same zip deletion and 101% state as a
			// failure reported during the upload.
			uploadListener.onError(new File(localZipUri),
					"HttpResult==null");

			return null;
		}

	}

	@Override
	protected void onPostExecute(String result) {
		LogUtils.info(TAG, "[UploadTask.onPostExecute]result=====" + result);
	}

	/**
	 * The zip is removed before the state is written; file may be null, in which case only the
	 * state changes.
	 */
	private void uploadFail(File file, String message) {
		if (null != file && file.exists()) {
			file.delete();
		}
		uploadProgress(file, PERCENT_FAIL);
	}

	private void uploadSuccess(File file) {

		if (null != file && file.exists()) {
			file.delete();
		}
		LogUtils.info(TAG, "uploadSuccess-------------->");
		uploadProgress(file, PERCENT_SUCCESS);
	}

	/**
	 * Writes percent as "percent%" into the state column of the logs row for quesBillId. For 100, reserve3
	 * becomes "3"; for 101, it becomes "-1". Nothing is written when no row matches. The cursor is
	 * closed on every path.
	 */
	private void uploadProgress(File file, int percent) {
		String[] selectionArgs = new String[] { quesBillId };
		Cursor cursor = context.getContentResolver().query(LogsContract.logsUri,
				null, "quesbill_id=?",
				selectionArgs, null);
		if (null != cursor && cursor.moveToFirst()) {
			LogUtils.info(TAG, "uploadProgress-------------->updateDB");
			ContentValues values = new ContentValues();
			values.put("state", percent + "%");
			if (PERCENT_SUCCESS == percent) {
				values.put("reserve3", 3 + "");
			} else if (PERCENT_FAIL == percent) {
				values.put("reserve3", -1 + "");
			}
			context.getContentResolver().update(LogsContract.logsUri,
					values, "quesbill_id=?",
					selectionArgs);
		}
		IoUtils.close(cursor);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
