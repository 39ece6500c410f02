// Stand-in for the ad library's result codes.
package com.ue.csj.ad;

public enum csjAdResult {
    OPEN, CLOSE, REWARD, ERROR
}
