// Stand-in for the ad kit's result callback.
package com.android.link.sdk;

public interface ueAdCallback {
    void result(ueAdResult code, String msg);
}
