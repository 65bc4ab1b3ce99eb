/*
 * FragmentActivity base that forces subclasses to implement handleMessage for Message handling.
 */
package com.huawei.fanstest.base;

import android.os.Message;
import android.support.v4.app.FragmentActivity;

public abstract class BaseHandlerActivity extends FragmentActivity {
	
	/**
	 * handler msg
	 */
	public abstract void handleMessage(Message msg);
	
}
