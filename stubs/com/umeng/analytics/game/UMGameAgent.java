// Stand-in for Umeng game analytics: each call logs what it records; nothing is sent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    private static void log(String line) {
        Log.i("UMGameAgent", line);
    }

    public static void init(Context context) { log("init"); }

    public static void onResume(Context context) { log("onResume"); }

    public static void onPause(Context context) { log("onPause"); }

    public static void startLevel(String level) { log("startLevel " + level); }

    public static void finishLevel(String level) { log("finishLevel " + level); }

    public static void failLevel(String level) { log("failLevel " + level); }

    public static void pay(int money, int coin, int source) { log("pay " + money + " " + coin + " " + source); }
}
