/*
 * Abstract fragment base requiring subclasses to supply data and view initialisation hooks.
 */
package com.huawei.fanstest.base;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

	/**
	 * init data
	 */
	protected abstract void initData();
	/**
	 * init views
	 */
	protected abstract void initView(View v);
}
