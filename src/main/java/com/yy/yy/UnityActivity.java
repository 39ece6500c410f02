/*
 * Hosts the Unity player and exposes public methods that Unity code calls to reach HMS (login,
 * payment, floating window), Umeng game analytics and the ueSdk ad calls. onCreate sets up
 * analytics, connects HMS, starts ueSdk and builds the banner container. The HMS connect callback
 * then triggers the update check and login, and showBannerAD later fills that container. Results
 * go back to Unity through androidCallUnity, which sends JSON to one named game object. Payments
 * are tracked in two preference files: "pay_request_ids" marks request ids not yet confirmed, and
 * "Pay_ID" maps each request id to its cost so checkPay can confirm orders later and still report
 * the cost.
 */
package com.yy.yy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.link.sdk.Provider;
import com.android.link.sdk.ueAdCallback;
import com.android.link.sdk.ueAdResult;
import com.android.link.sdk.ueSdk;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yy.util.DebugUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityActivity extends UnityPlayerActivity {
    
    /**
     * Set in onCreate and used inside the HMS connect callback as the Activity for the update
     * check.
     */
    private Activity mActivity;
    static String TAG = "UnityActivity";
    /**
     * Holds the URL last built by GetOpen; each call overwrites it.
     */
    String webUrl = "";
    /**
     * Null until initView runs in onCreate; showBannerAD hands it to ueSdk as the banner host, so
     * banners can only be shown after onCreate has finished.
     */
    private LinearLayout mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Log.i("UnityActivity", "onCreate");
        // umeng
        UMConfigure.setLogEnabled(false);
        UMGameAgent.init(UnityPlayer.currentActivity);
        // Login is started inside the connect callback, whatever rst is, so it always runs after
        // the connect attempt reports back.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                DebugUtil.i(TAG, "HMS connect end:" + rst);
                HMSAgent.checkUpdate(mActivity, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                        DebugUtil.i(TAG, "check app update rst:" + rst);
                    }
                });
                login();
            }
        });
        // ueSdk is set up before initView builds mAdView; both must be done before any ad method
        // is called.
        ueSdk.init(this);
        initView(this); //初始化banner view
    }
    //游戏是否使用视频奖励
      public boolean IsUseRewardVideo(){
         // Runs the same check as isShowAdvertisement.
         return ueSdk.isLoopActive(Provider.csj);
      }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("UnityActivity", "onActivityResult");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("UnityActivity", "onResume");
        UMGameAgent.onResume(UnityPlayer.currentActivity);
        // The floating window is shown here and hidden in onPause, so it is visible only while the
        // activity is in the foreground.
        HMSAgent.Game.showFloatWindow(this); //华为浮窗

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("UnityActivity", "onPause");
        UMGameAgent.onPause(UnityPlayer.currentActivity);
        HMSAgent.Game.hideFloatWindow(this);//华为暂停浮窗

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("UnityActivity", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("UnityActivity", "onStop");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("UnityActivity", "onDestroy");
    }

    public void ShowToast(final String Message){   //测试unitytoas代码
        Log.i("UnityActivity", "ShowToast");
        //调用内部类Runnable
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {  //UI主线程执行一段代码
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, Message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void login() {
        Log.i("UnityActivity", "game login: begin");
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int rst, GameUserData gameUserData) {
                // User details are only logged, and only when rst is 0 and data is present; no
                // login result is forwarded to Unity.
                if (rst == 0 && gameUserData != null) {
                    Log.i("UnityActivity", "game login: onResult: retCode=" + rst + "  user=" + gameUserData.getDisplayName()
                            + "|" + gameUserData.getPlayerId() + "|" + gameUserData.getIsAuth() + "|" + gameUserData.getPlayerLevel());
                } else {
                    Log.i("UnityActivity", "game login: onResult: retCode=" + rst);
                }
            }

            @Override
            public void onChange() {
                Log.i("UnityActivity", "game login: login changed!");
                // Each account change runs login again with a fresh handler, so the same logging
                // repeats for the new account.
                login();
            }
        }, 1);
    }
   public void logout() { //退出测试
        Log.i(TAG, "logout");
       // The dialog is built on the UI thread for the same reason as ShowToast.
       UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
               builder.setTitle("退出");
               builder.setMessage("确定退出游戏？");
               // Not cancelable, so the back key cannot dismiss it; the user has to pick a button.
               builder.setCancelable(false);
               builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       // finish closes the activity and System.exit(0) then ends the whole
                       // process.
                       finish();
                       System.exit(0);
                   }
               });
               builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                   // The negative button does nothing beyond the default dismiss, so the game
                   // continues.
                   @Override
                   public void onClick(DialogInterface dialog, int which) {

                   }
               });
               builder.show();
           }
       });
    }

     //    banner广告相关
    //开启Banner 广告
    public void showBannerAD(){
        Log.i("UnityActivity", "ShowAdBanner");
        ueSdk.showBanner(this, mAdView, new ueAdCallback() {
            @Override
            public void result(ueAdResult code, String msg) {
                Log.v(TAG,"code:"+code.toString()+"---- msg:"+msg);
                // Only a CLICK result reaches Unity, as code 200 with type BANNER; all other
                // results are only logged.
                if(code == ueAdResult.CLICK){
                    androidCallUnity(200,"BANNER","CLOSR","SHOWBANNERAGAIN", "BANNERCLOSE");
                }

            }
        }, Provider.csj);
    }
    //获取循环banner的时间
    public void GetbannerTime(){
        // Only logs the loop time; nothing is returned to the caller.
        Log.v(TAG,"banner广告循环的时间为="+  ueSdk.getBannerLoopTime(Provider.csj));

    }

    //    插屏广告
    public void showInteractionAD(int AdType,String str){
        // AdType and str are only logged; they are not passed to the SDK.
        Log.i("UnityActivity", "ShowAdInsert   "+AdType+"  "+str);
        ueSdk.showInsert(this, new ueAdCallback() {
            @Override
            public void result(ueAdResult code, String msg) {
                Log.v(TAG,"code:"+code.toString()+"---- msg:"+msg);
            }
        },Provider.csj);
    }
    //    广告循环是否生效
    public boolean isShowAdvertisement(){
       return ueSdk.isLoopActive(Provider.csj);
    }
//    全屏广告(贴片广告)
  public void showFullVideo(){
       ueSdk.showVideo(this, new ueAdCallback() {
           @Override
           public void result(ueAdResult resultcode, String msg) {
               Log.v(TAG,"code:"+resultcode.toString()+"---- msg:"+msg);
           }
       },Provider.csj);
   }

    //展示激励视频广告
    public void showRewardVideo(int AdType,String str){
        Log.i("UnityActivity", "ShowRewardVideo");
        ueSdk.displayRewardVideo( this, new ueAdCallback() {
                    @Override
                    public void result(ueAdResult code, String msg) {
                        // Only a REWARD result reaches Unity, with msg as the last field; every
                        // other result is ignored without logging.
                        if(code == ueAdResult.REWARD){
                            Log.v(TAG,"成功了+"+code.toString());
                            DebugUtil.e(TAG,"无事发生");
                            androidCallUnity(200,"REWARDVIDEO","success","-----msg:",msg);
                            Log.v(TAG,"code:"+code.toString()+"---- msg:"+msg);
                        }


                    }
                },Provider.csj);
    }

    /**
     * Blocking GET that returns the whole body with line breaks dropped, so "a\nb" comes back as
     * "ab". It returns "-1" if the URL or any I/O step fails, and an empty string for an empty
     * body.
     */
    public String GetOpen(String gameid, String apkname)
    {
        webUrl = "https://server.example:8091/apk/GetAds.aspx?gameid=" +gameid + "&channel=" + apkname+ "&ver="+ Config.VERSION;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        try {

            URL url = new URL( webUrl );
            connection = (HttpURLConnection) url.openConnection();
            // Only a read timeout of 5000 ms is set here.
            connection.setReadTimeout( 5000 );
            connection.setRequestMethod( "GET" );
            StringBuffer sb = new StringBuffer();
            // The reader uses the platform default charset because none is given.
            br = new BufferedReader( new InputStreamReader( connection.getInputStream() ) );
            String temp = null;
            while ((temp = br.readLine()) != null)
            {
                sb.append( temp );
            }
            // Returning inside try still runs finally, which closes the reader and disconnects.
            return sb.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after one of the caught exceptions.
        return "-1";
    }
    /**
     * Packs five values into JSON and sends it to Unity. If a put fails, the error is logged and
     * the possibly partial object is still sent. Example: a verified payment with cost 60 sends
     * type PAY, return_str "60", event "60", code 200, msg "success".
     */
    private  void androidCallUnity(int code, String type, String return_str, String event, String msg) {
        JSONObject jso = new JSONObject();
        try {
            jso.put("type", type);
            jso.put("return_str", return_str);

            jso.put("event", event);
            jso.put("code", code);
            jso.put("msg", msg);

        } catch (JSONException e) {
            DebugUtil.e(TAG, e.getMessage());
        }
        DebugUtil.e(TAG, jso.toString()+"字符串串的拼接");  //字符串的拼接
        //AndroidCallUnity是Unity的对象名 ； AndroidSdkResult() 是方法
        UnityPlayer.UnitySendMessage("AndroidCallUnity", "AndroidSdkResult", jso.toString());
    }

    /**
     * Builds and signs a PayReq. requestId is a 17-character timestamp plus a five-digit number,
     * and amount is price with two decimals (6 gives "6.00", 0.999 gives "1.00"). The signature is
     * computed last from the string built out of the fields, so every field must be set before
     * rsaSign.
     */
    private PayReq createPayReq(float price, String productDesc, String productName, String extReserved) {
        PayReq payReq = new PayReq();
        //商户的订单号：时间 + 5个随机数字
        DateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        Random random = new SecureRandom();
        // Java's remainder keeps the sign of the dividend, so this gives -99999..99999; after the
        // sign flip it is 0..99999, which fits %05d. For example 1234 becomes "01234".
        int a = random.nextInt() % 100000;
        a = a < 0 ? -a : a; // 避免随机数恰好为负数
        String requestId = String.format("%s%05d", df.format(new Date()), a);
        String amount = String.format("%.2f", price);
        payReq.productName = productName;
        payReq.productDesc = productDesc;
        payReq.merchantId = Config.HuaWei_CP_ID;
        payReq.applicationID = Config.HuaWei_APP_ID;
        payReq.amount = amount;
        payReq.requestId = requestId;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";
        payReq.merchantName = "示例工作室";
        payReq.serviceCatalog = "X6";
        payReq.extReserved = extReserved;
        // sign generated with rsa
        payReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), Config.HuaWei_Pri_Key);
        return payReq;
    }

    /**
     * cost travels as the request's extReserved string and as the Pay_ID value; price is the
     * amount charged. The pay call is asynchronous. After it is issued, the request id is stored
     * in both preference files. A verified success removes both entries; any other outcome leaves
     * them for checkPay.
     */
    public void doPay(int cost, float price, String dsc, String productname) {
        Log.i("UnityActivity", "pay: begin");
        PayReq payReq = createPayReq(price, dsc, productname, "" + cost);
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int rst, PayResultInfo payInfo) {
                if (rst == 0 && payInfo != null) {

                    // Success needs rst 0, non-null info and a signature that verifies against the
                    // public key. If the check fails, nothing is granted and the entries stay so
                    // checkPay can query the order.
                    boolean checkSignInfo = PaySignUtil.checkSign(payInfo, Config.HuaWei_Pub_Key);
                    Log.i("UnityActivity", "pay: onResult: pay success and checksign=" + checkSignInfo);
                    if (checkSignInfo) {
                        Log.i("UnityActivity","支付成功并且验签成功，发放商品");
                        // cost is sent as both return_str and event so Unity can tell which item
                        // was bought.
                        androidCallUnity(200,"PAY",cost+"",cost+"","success");
                        removeCacheRequestId(payInfo.getRequestId());


                        // Removing the cost entry after reporting keeps checkPay from reporting
                        // the same order a second time.
                        SharedPreferences sp = getSharedPreferences("Pay_ID", MODE_PRIVATE);
                        sp.edit().remove(payInfo.getRequestId()).commit();
                    } else {
                        Log.i("UnityActivity","签名失败，需要查询订单状态");
                    }
                } else if (rst != -1005 && rst != 30002 && rst != 30005) {
                    Log.i("UnityActivity", "pay: onResult: pay fail=" + rst);
                }
            }
        });

        // Caching happens after the pay call returns, and the payment result arrives later through
        // the handler above.
        Log.i("UnityActivity", "save requestid");
        addRequestIdToCache(payReq.getRequestId());


        SharedPreferences sp = getSharedPreferences("Pay_ID", MODE_PRIVATE);
        sp.edit().putString(payReq.getRequestId(), cost+"").commit();
        Log.i("UnityActivity", "save requestid2222");
    }





    public void startLevel(String name) {
        UMGameAgent.startLevel(name);
    }

    public void finishLevel(String name) {
        UMGameAgent.finishLevel(name);
    }

    public void failLevel(String name) {
        UMGameAgent.failLevel(name);
    }

    /**
     * Passes the three ints to the analytics call unchanged.
     */
    public void UMAgentPay(int a, int b, int c) {
        UMGameAgent.pay(a,b,c);
    }



    /**
     * Scans every entry in the pending file and queries each one whose value is Boolean false.
     * addRequestIdToCache only writes false, so every cached id is queried. Each query answers
     * asynchronously in getPayDetail. The log line appears only when no entry qualified.
     */
    public void checkPay() {
        boolean empty = true;
        SharedPreferences sp = getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        for (Map.Entry entry : sp.getAll().entrySet()) {
            if (entry == null)
                continue;
            Object obj = entry.getValue();
            if (obj == null)
                continue;
            // Entries that are not Boolean are skipped, so a value stored with another type is
            // never queried.
            if (!(obj instanceof Boolean))
                continue;
            boolean bObj = (boolean) obj;
            if (!bObj) {
                empty = false;
                getPayDetail((String) entry.getKey());
            }
        }
        if (empty) {
            Log.i("UnityActivity", "checkPay: no pay to check");
        }
    }

    /**
     * Builds a signed order query for one request id, using the current time in milliseconds and
     * key type "1". The signature is computed after all fields are set, as in createPayReq.
     */
    private void getPayDetail(final String reqId) {
        OrderRequest req = new OrderRequest();
        Log.i("UnityActivity", "checkPay: begin=" + reqId);
        req.setRequestId(reqId);
        req.setTime(String.valueOf(System.currentTimeMillis()));
        req.setKeyType("1");
        req.setMerchantId(Config.HuaWei_CP_ID);

        // sign generated with rsa
        req.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(req), Config.HuaWei_Pri_Key);
        HMSAgent.Pay.getOrderDetail(req, new GetOrderHandler() {
            @Override
            public void onResult(int retCode, OrderResult orderRes) {
                Log.i("UnityActivity", "checkPay: requId=" + reqId + "  retCode=" + retCode);
                // A result is acted on only when orderRes is present and its own return code
                // matches retCode. Otherwise the id stays pending for the next checkPay.
                if (orderRes != null && orderRes.getReturnCode() == retCode) {
                    if (retCode == 0) {
                        if (PaySignUtil.checkSign(orderRes, Config.HuaWei_Pub_Key)) {
                            // checksign ok, pay OK
                            SharedPreferences sp = getSharedPreferences("Pay_ID", MODE_PRIVATE);
                            // Falls back to "0" when no cost is stored, so Unity would receive "0"
                            // as return_str and event.
                            String cost = sp.getString(orderRes.getRequestId(), "0");
                            androidCallUnity(200,"PAY",cost,cost,"success");
                            sp.edit().remove(orderRes.getRequestId()).commit();
                            Log.i("UnityActivity", "checkPay: Pay successfully, distribution of goods");
                        } else {
                            Log.i("UnityActivity", "checkPay: Failed to verify signature, pay failed");
                        }
                        // The id leaves the pending file once the order reports success, whether
                        // or not the signature verified. The cost entry is removed only on a
                        // verified success.
                        removeCacheRequestId(orderRes.getRequestId());
                    } else if (retCode == 30012 || retCode == 30013 || retCode == 30002) {
                        // keep the request id so the order is queried again
                        Log.i("UnityActivity", "checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + orderRes.getReturnDesc());
                    } else if (retCode == 30005) {
                        // Like the codes above, this keeps the id pending so a later checkPay asks
                        // again.
                        Log.i("UnityActivity", "checkPay: A network problem caused the payment to fail. errorCode=" + retCode + "  errMsg=" + orderRes.getReturnDesc());
                    } else {
                        Log.i("UnityActivity", "checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + orderRes.getReturnDesc());
                        // Any other code drops the pending id, so it is not queried again, but its
                        // Pay_ID cost entry stays.
                        removeCacheRequestId(reqId);
                    }
                } else {
                    Log.i("UnityActivity", "checkPay: Pay failed. errorCode=" + retCode);
                }
            }
        });
    }



    /**
     * Holds the pending request ids; the request-id-to-cost map lives in the separate "Pay_ID"
     * file.
     */
    private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";






    private void addRequestIdToCache(String requestId) {
        SharedPreferences sp = getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        // false marks an order as unconfirmed, which is the only value checkPay acts on. commit
        // writes to disk synchronously before returning.
        sp.edit().putBoolean(requestId, false).commit();
    }

    private void removeCacheRequestId(String requestId) {
        SharedPreferences sp = getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        sp.edit().remove(requestId).commit();
    }



    /**
     * 初始化Banner需要
     *
     */
    private void initView(Activity mainActivity) {


        // Used as the banner width when no WindowManager is available.
        int mScreenWidth = 720;
        WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric;
        if(wm != null){
            metric = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metric);
            // Taking the shorter side gives the same width in either orientation, e.g. 1920x1080
            // gives 1080.
            mScreenWidth  = metric.widthPixels > metric.heightPixels ?  metric.heightPixels : metric.widthPixels;
        }
        LinearLayout container = new LinearLayout(mainActivity);
        //外层容器放在FrameLayout中，置顶
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setGravity(Gravity.CENTER);
        containerParams.gravity = Gravity.TOP;
        // addContentView lays the container over the existing Unity content, full width and pinned
        // to the top.
        mainActivity.addContentView(container, containerParams);

        //最后创建一个负责广告的容器,它是LinearLayout的实例
        mAdView = new LinearLayout(mainActivity);
        // The ad host is as wide as the shorter screen side and is centered by the container's
        // gravity. In a 2340x1080 landscape screen it is 1080 wide, with equal margins on both
        // sides.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                mScreenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(mAdView, linearLayoutParams);
    }

}
