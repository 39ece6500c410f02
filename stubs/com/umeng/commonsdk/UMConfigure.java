// Stand-in for the Umeng analytics set-up: logs the call.
package com.umeng.commonsdk;

import android.util.Log;

public class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
        Log.i("UMConfigure", "setLogEnabled " + enabled);
    }
}
