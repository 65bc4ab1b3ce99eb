/*
 * Carries the outcome of one bill-info request: a status code, the id of the request it answers,
 * and the parsed BillInfo when one was received.
 */
package com.huawei.fanstest.bill;

import com.huawei.fanstest.bill.model.BillInfo;

public class BillEvent {
    int status;
    int requestId;
    BillInfo data;

    public BillEvent(int status, BillInfo data, int requestId) {
        this.data = data;
        this.status = status;
        this.requestId = requestId;
    }

    /**
     * Leaves data null, as in the 404 events that BillInfoGetTask posts.
     */
    public BillEvent(int status, int requestId) {
        this.status = status;
        this.requestId = requestId;
    }

    public BillInfo getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getRequestId() {
        return requestId;
    }
}
