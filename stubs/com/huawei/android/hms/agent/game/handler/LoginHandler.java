// Stand-in for the device services' sign-in callback.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
    void onResult(int rst, GameUserData userData);

    void onChange();
}
