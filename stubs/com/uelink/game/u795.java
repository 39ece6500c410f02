// Stand-in for the analytics service: each call logs its event and data; nothing is sent.
package com.uelink.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class u795 {
    private static final String TAG = "u795";
    private static Context context;

    private static void log(Context c, String line) {
        context = c.getApplicationContext();
        Log.i(TAG, line);
    }

    public static void ֏(Context c, String event) {
        log(c, "event " + event);
    }

    public static void ֏(Context c, String event, HashMap<String, String> data) {
        log(c, "event " + event + " " + data);
    }

    public static void ؠ(Context c, String event, HashMap<String, String> data) {
        log(c, "value event " + event + " " + data);
    }

    public static void ֏(Context c, String key, String value) {
        log(c, "event " + key + "=" + value);
    }

    //新玩家：首次调用时记录
    public static boolean ֏() {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        boolean first = !prefs.getBoolean("played", false);
        prefs.edit().putBoolean("played", true).apply();
        return first;
    }
}
