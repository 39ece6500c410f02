// Stand-in for the ad kit: no ad network; the banner is a solid placeholder with the word AD that reports
// CLICK when clicked, and the full-screen ads report their end later on the main thread.
package com.android.link.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ueSdk {
    private static final int BANNER_LOOP_SECONDS = 30;
    private static final long AD_LENGTH_MS = 1000;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initialised;

    public static void init(Activity activity) {
        initialised = true;
        Log.i("ueSdk", "init");
    }

    public static boolean isLoopActive(Provider provider) {
        return initialised;
    }

    public static void showBanner(Activity activity, LinearLayout layout, ueAdCallback callback, Provider provider) {
        TextView banner = new TextView(activity);
        banner.setText("AD");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0, 90, 160));
        banner.setGravity(Gravity.CENTER);
        banner.setOnClickListener(v -> callback.result(ueAdResult.CLICK, provider + " banner"));
        layout.removeAllViews();
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
    }

    public static int getBannerLoopTime(Provider provider) {
        return BANNER_LOOP_SECONDS;
    }

    public static void showInsert(Activity activity, ueAdCallback callback, Provider provider) {
        play(callback, provider + " insert");
    }

    public static void showVideo(Activity activity, ueAdCallback callback, Provider provider) {
        play(callback, provider + " video");
    }

    public static void displayRewardVideo(Activity activity, ueAdCallback callback, Provider provider) {
        main.postDelayed(() -> callback.result(ueAdResult.REWARD, provider + " reward video"), AD_LENGTH_MS);
        play(callback, provider + " reward video");
    }

    private static void play(ueAdCallback callback, String msg) {
        Log.i("ueSdk", "show " + msg);
        main.postDelayed(() -> callback.result(ueAdResult.CLOSE, msg), AD_LENGTH_MS);
    }
}
