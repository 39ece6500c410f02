/*
 * Static constants: the app's version name, taken from BuildConfig at build time, and the Huawei
 * payment IDs and keys, all left empty here.
 */
package com.yy.yy;

import com.ue.game.BuildConfig;

public class Config {
    public static final String VERSION = BuildConfig.VERSION_NAME;
    //华为支付的ID和密钥：未配置
    public static final String HuaWei_CP_ID = "";
    public static final String HuaWei_APP_ID = "";
    public static final String HuaWei_Pri_Key = "";
    public static final String HuaWei_Pub_Key = "";
}
