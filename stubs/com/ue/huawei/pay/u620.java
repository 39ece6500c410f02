// Stand-in for the store's billing service: no store here, so a purchase answers unpaid. Products bought
// (only possible when a test sets paid) are kept in the app's preferences and restored on request.
package com.ue.huawei.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.uelink.game.u786;

import java.util.List;
import java.util.UUID;

public class u620 {
    private static final String TAG = "u620";
    private static final u620 instance = new u620();
    /** Set only by tests: the store then answers a purchase as paid. */
    public static boolean paid;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static u620 ֏() {
        return instance;
    }

    public void ֏(Activity activity, String appId, List<String> productIds, boolean debug, int timeout) {
        Log.i(TAG, "set up with products " + productIds);
    }

    //补单：每个已购买的商品回调一次（商品id, 错误描述, 订单id）
    public void ֏(Activity activity, u780 callback) {
        for (String productId : bought(activity).getAll().keySet()) {
            main.post(() -> callback.result(payResult.SUCCESS, productId, "", bought(activity).getString(productId, "")));
        }
    }

    public void ֏(Activity activity, u786 order) {
        Log.i(TAG, "pay " + order.payId + " price " + order.price);
        if (!paid) {
            main.post(() -> order.callback.result(payResult.FAIL, "", order.payId, "unpaid"));
            return;
        }
        String orderId = UUID.randomUUID().toString();
        bought(activity).edit().putString(order.payId, orderId).apply();
        main.post(() -> order.callback.result(payResult.SUCCESS, orderId, order.payId, ""));
    }

    public void ֏(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity result " + requestCode + " " + resultCode);
    }

    private static SharedPreferences bought(Activity activity) {
        return activity.getSharedPreferences("u620_bought", Activity.MODE_PRIVATE);
    }
}
