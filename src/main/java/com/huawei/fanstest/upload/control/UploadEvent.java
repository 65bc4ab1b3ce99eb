/*
 * Event object carrying an integer message type, plus an optional file and error text, with
 * getters and setters for each; the constructors differ only in how many of these they fill.
 */
package com.huawei.fanstest.upload.control;

import java.io.File;

/**
 *EventBus 事件类
 */
public class UploadEvent {
	/**
	 * Defaults to 0 when the one-argument constructor is not used; the mission upload posts 201
	 * for success and 101 for failure.
	 */
	int mMessageType = 0;
	/**
	 * Null when built with the one-argument constructor.
	 */
	File mFile;
	String errorMsg;

	public UploadEvent(int messageType) {
		this.mMessageType = messageType;
	}

	public UploadEvent(int messageType, File file) {
		this.mMessageType = messageType;
		this.mFile = file;
	}

	public UploadEvent(int messageType, File file, String errorMsg) {
		this.mMessageType = messageType;
		this.mFile = file;
		this.errorMsg = errorMsg;
	}

	public int getMessageType() {
		return mMessageType;
	}

	public void setMessageType(int messageType) {
		this.mMessageType = messageType;
	}

	public File getFile() {
		return mFile;
	}

	public void setFile(File file) {
		this.mFile = file;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	

}
