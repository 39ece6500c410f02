// Stand-in for the billing library's result codes.
package com.ue.huawei.pay;

public enum payResult {
    SUCCESS, FAIL
}
