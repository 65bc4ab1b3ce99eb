/*
 * Mission-specific event carrying only a message type.
 */
package com.huawei.fanstest.upload.control;

public class UploadEventForMission extends UploadEvent {

	public UploadEventForMission(int messageType) {
		super(messageType);
	}

}
