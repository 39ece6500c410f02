// Stand-in for the billing library's result callback.
package com.ue.huawei.pay;

public interface u780 {
    void result(payResult result, String orderId, String productId, String extra);
}
