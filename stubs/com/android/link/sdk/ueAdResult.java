// Stand-in for the ad kit's result codes.
package com.android.link.sdk;

public enum ueAdResult {
    CLICK, REWARD, CLOSE
}
