// Stand-in for the ad library's result callback.
package com.ue.csj.ad;

public interface u620 {
    void result(csjAdResult result);
}
