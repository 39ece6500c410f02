// Stand-in for the Unity engine's player view: no game runs; it logs what the game receives and each lifecycle call.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
    }

    /**
     * Unity's UnitySendMessage calls the named method on the named GameObject; this stub only logs
     * it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    private void log(String call) {
        Log.i("UnityPlayer", call);
    }

    public void pause() { log("pause"); }

    public void resume() { log("resume"); }

    public void start() { log("start"); }

    public void stop() { log("stop"); }

    public void quit() { log("quit"); }

    public void lowMemory() { log("lowMemory"); }

    public void configurationChanged(Configuration configuration) { log("configurationChanged"); }

    public void windowFocusChanged(boolean hasFocus) { log("windowFocusChanged " + hasFocus); }

    /**
     * Always false in this stub, unlike Unity, which passes the event to the engine.
     */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
