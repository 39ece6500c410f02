package com.ue.game;

/** Hides the app's strings; no decoder ships here, so decode hands its argument back unchanged. */
public final class StringFog {
    public static String decode(String data) {
        return data;
    }
}
