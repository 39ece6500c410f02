// Stand-in for the ad service: no ad network; a solid placeholder banner with the word AD, and rewarded,
// interstitial and full-screen ads that report their results later on the main thread.
package com.ue.csj.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class u781 {
    private static final String TAG = "u781";
    private static final long AD_LENGTH_MS = 1000;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static Activity activity;
    private static TextView banner;
    private static u620 listener;

    //初始化广告，banner放在gravity位置
    public static void ֏(Activity activity, int gravity, int contentGravity) {
        u781.activity = activity;
        banner = new TextView(activity);
        banner.setText("AD");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0, 90, 160));
        banner.setGravity(contentGravity);
        banner.setVisibility(View.GONE);
        activity.addContentView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 150, gravity));
    }

    public static void ֏() {
        banner.setVisibility(View.VISIBLE);
        Log.i(TAG, "banner shown");
    }

    public static void ؠ(u620 listener) {
        u781.listener = listener;
    }

    //激励视频
    public static void ֏(Activity activity, String codeId, u620 callback) {
        play("rewarded video", callback, true);
    }

    //插屏
    public static void ֏(u620 callback) {
        play("interstitial", callback, false);
    }

    //全屏广告
    public static void ؠ(Activity activity, String codeId, u620 callback) {
        play("full-screen ad", callback, false);
    }

    //已购买商品：去广告
    public static void ֏(Activity activity, String productId) {
        activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE).edit().putBoolean("noAd", true).apply();
        Log.i(TAG, "bought " + productId + ": ads off");
    }

    public static boolean ށ() {
        return activity == null || !activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE).getBoolean("noAd", false);
    }

    private static void play(String kind, u620 callback, boolean rewarded) {
        if (activity == null) {
            main.post(() -> report(kind, callback, csjAdResult.ERROR));
            return;
        }
        main.post(() -> report(kind, callback, csjAdResult.OPEN));
        main.postDelayed(() -> {
            if (rewarded) {
                report(kind, callback, csjAdResult.REWARD);
            }
            report(kind, callback, csjAdResult.CLOSE);
        }, AD_LENGTH_MS);
    }

    private static void report(String kind, u620 callback, csjAdResult result) {
        Log.i(TAG, kind + " " + result);
        callback.result(result);
        if (listener != null) {
            listener.result(result);
        }
    }
}
