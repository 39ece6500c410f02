// Stand-in for the ad kit's list of ad networks.
package com.android.link.sdk;

public enum Provider {
    csj
}
