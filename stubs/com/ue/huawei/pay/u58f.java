// Stand-in for the device's game service (connection, float window, activity results): each call only logs.
package com.ue.huawei.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class u58f {
    private static final String TAG = "u58f";

    public static void ށ(Activity activity) {
        Log.i(TAG, "connect");
    }

    public static void ֏(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity result " + requestCode + " " + resultCode);
    }

    public static void ހ(Activity activity) {
        Log.i(TAG, "hide float window");
    }

    public static void ؠ(Activity activity) {
        Log.i(TAG, "show float window");
    }

    public static void ֏(int delay) {
        Log.i(TAG, "show float window after " + delay + " ms");
    }
}
