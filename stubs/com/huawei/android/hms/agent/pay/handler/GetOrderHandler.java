// Stand-in for the device services' GetOrderHandler callback.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
    void onResult(int rst, OrderResult result);
}
