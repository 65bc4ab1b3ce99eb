/*
 * Carries the result of one bill-info load over EventBus: a result code, plus the loaded BillInfo
 * and the caller's action type on success.
 */
package com.huawei.fanstest.issue.feedback;

import com.huawei.fanstest.issue.bill.BillInfo;

public class BillInfoEvent {
	BillInfo billInfo;
	int resultCode;
	int actionType;
	
	
	public BillInfoEvent(int resultCode, BillInfo billInfo, int actionType){
		this.billInfo = billInfo;
		this.resultCode = resultCode;
		this.actionType = actionType;
	}
	
	/**
	 * Failure form: billInfo stays null and actionType 0, so listeners check the code first.
	 */
	public BillInfoEvent(int resultCode){
		this.resultCode = resultCode;
	}

	public BillInfo getBillInfo() {
		return billInfo;
	}
	
	public int getResultCode(){
		return resultCode;
	}
	
	public int getActionType(){
		return actionType;
	}
	
}
