package com.ue.game;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    //公共模块
    static final String channel = StringFog.decode("");
    static final String pay_pub_key = StringFog.decode("");
    static List<String> getProductIds() {
        List<String> completionIds = new ArrayList<>();
        completionIds.add(StringFog.decode(""));
        return completionIds;
    }
    //广告模块
    public static String CSJ_AD_APPID  = StringFog.decode("");
    public static String CSJ_AD_Video = StringFog.decode("");
    public static String umeng_key =  StringFog.decode("");
}
