// Stand-in for the signed-in player's data; no account signs in on this machine, so none is made.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    private String displayName;
    private String playerId;
    private Integer isAuth;
    private Integer playerLevel;

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Integer getIsAuth() {
        return isAuth;
    }

    public Integer getPlayerLevel() {
        return playerLevel;
    }
}
