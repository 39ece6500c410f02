package com.ue.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.ue.csj.ad.csjAdResult;
import com.ue.csj.ad.u781;
import com.ue.huawei.pay.payResult;
import com.ue.huawei.pay.u58f;
import com.ue.huawei.pay.u620;
import com.ue.huawei.pay.u780;
import com.ue.privacy.view.PrivacyActivity;
import com.uelink.game.u785;
import com.uelink.game.u786;
import com.uelink.game.u78f;
import com.uelink.game.u795;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class MainActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
    String gameobject = "";
    String methodname = "";
    String payId = "";
    int payprice = 1;
    String propsname = "";
    String msg = "";
    private boolean isAdPause=false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    protected void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏title
        super.onCreate(bundle);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        u795.֏(this,StringFog.decode(""));
        u58f.ށ(this);
        u620.֏().֏(this, StringFog.decode("")
                , Constants.getProductIds(), true, 2000);
        u781.֏(this, Gravity.TOP, Gravity.CENTER);
        u781.֏();
        u781.ؠ(new com.ue.csj.ad.u620() {
            @Override
            public void result(csjAdResult result) {
                if(csjAdResult.OPEN==result){
                    //广告打开，暂停unity的lifecycle
                    mUnityPlayer.pause();
                    isAdPause=true;
                }else{
                    if(isAdPause){
                        mUnityPlayer.resume();
                        isAdPause=false;
                    }
                    if(csjAdResult.CLOSE==result){
                        UnityPlayer.UnitySendMessage(StringFog.decode(""),StringFog.decode(""),StringFog.decode(""));
                    }
                }
            }
        });
        PrivacyCheck();
    }

    //补单
    public void PayCheck(final String PayCheckObject,final String PayCheckMethod,String gameobject){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                u620.֏().֏(MainActivity.this, new u780() {
                    @Override
                    public void result(payResult result, String productId, String errorDes, String extra) {
                        if(payResult.SUCCESS==result){
                            //补单成功
                            UnityPlayer.UnitySendMessage(PayCheckObject,PayCheckMethod, productId);
                            HashMap<String, String> data = new HashMap<>();
                            data.put(StringFog.decode(""),StringFog.decode(""));
                            data.put(StringFog.decode(""),productId);
                            u795.֏(MainActivity.this,StringFog.decode(""), data);
                            u781.֏(MainActivity.this,productId);
                            Toast.makeText(MainActivity.this, StringFog.decode(""),Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }, 1000);
    }

    //记录并发起购买
    public void Pay(String gameobject, String methodname, String payId, String payprice, String propsname) {
        this.gameobject = gameobject;
        this.methodname = methodname;
        this.payId = payId;
        this.payprice = Integer.parseInt(payprice);
        this.propsname = propsname;
        HashMap<String, String> data = new HashMap<>();
        data.put(StringFog.decode(""),StringFog.decode(""));
        data.put(StringFog.decode(""),propsname);
        u795.֏(this,StringFog.decode(""),data);
        if (TextUtils.isEmpty(this.payId) || this.payprice == 1) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doPay();
            }
        });
    }

    //后付费处理
    private void doPay() {
        u786 order = new u786(this).֏(payId,payprice, propsname,0).֏(payId, gameobject, methodname).֏(new u780() {
            @Override
            public void result(payResult rstCode, String orderID, String payId, String extra) {
                if (payResult.SUCCESS == rstCode) {
                    //支付成功，通知unity
                    UnityPlayer.UnitySendMessage(MainActivity.this.gameobject, MainActivity.this.methodname, StringFog.decode(""));
                    HashMap<String, String> data = new HashMap<>();
                    data.put(StringFog.decode(""),StringFog.decode(""));
                    data.put(StringFog.decode(""),propsname);
                    u795.֏(MainActivity.this,StringFog.decode(""),data);
                    u781.֏(MainActivity.this,MainActivity.this.payId);
                    Toast.makeText(MainActivity.this, StringFog.decode(""),Toast.LENGTH_SHORT).show();
                }
            }
        });
        u620.֏().֏(this,order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        u58f.֏(this,requestCode,resultCode,data);
        //支付回调，传入支付模块
        u620.֏().֏(MainActivity.this,requestCode,resultCode,data);
    }

    public void showAd(String gameobject, String methodname,String msg ) {
        //播放视频
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                u781.֏(MainActivity.this, "", new com.ue.csj.ad.u620() {
                    @Override
                    public void result(csjAdResult result) {
                        if(csjAdResult.REWARD==result){
                            //看完广告获得奖励，通知unity
                            UnityPlayer.UnitySendMessage(gameobject, methodname,StringFog.decode(""));
                            tryLockButtonIfNeeded(msg);
                        }else{
                            if(csjAdResult.ERROR==result) {
                                Toast.makeText(MainActivity.this, StringFog.decode(""), Toast.LENGTH_SHORT).show();
                            }
                            if(csjAdResult.CLOSE==result){
                                if(!StringFog.decode("").equals(msg)){
                                    UnityPlayer.UnitySendMessage(StringFog.decode(""),StringFog.decode(""),StringFog.decode(""));
                                }
                            }
                        }
                    }
                });
            }
        }, 50);
        if(StringFog.decode("").equals(msg)){
            isRandomRewardBlink = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRandomRewardBlink = true;
                }
            }, 60*2000);
        }
        if(!TextUtils.isEmpty(msg)&&msg.contains(StringFog.decode(""))){
            toast(this,StringFog.decode(""));
        }
    }

    private void tryLockButtonIfNeeded(String msg){
        if(!TextUtils.isEmpty(msg)&&msg.contains(StringFog.decode(""))){
            final String fid = msg.replace(StringFog.decode(""),"");
            int delay = 0;
            if(StringFog.decode("").equals(fid))
            {
                delay = 1000*60;
            }
            if(StringFog.decode("").equals(fid))
            {
                delay = 1000*60*2;
            }
            if(StringFog.decode("").equals(fid))
            {
                delay = 1000*60*3;
            }

            if(delay>0){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延时通知unity
                        UnityPlayer.UnitySendMessage(StringFog.decode(""), StringFog.decode(""),fid);
                    }
                }, delay);
            }
        }
    }
    /*显示插屏广告*/
    public void showInsert(String eventname) {
        if(isNoAd("")) return;
        if (StringFog.decode("").equals(eventname)) {
            return;
        }
        if(isAppStore()){
            //播放插屏广告
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                        u781.֏(new com.ue.csj.ad.u620() {
                            @Override
                            public void result(csjAdResult result) {
                            }
                        });
                }
            },10);
        }else{
            PassToRewardVideo(eventname);
        }
    }

    //退出确认对话框
    public void exitGame(String eventname) {
        u785.֏(this, new com.ue.dialog.lib.u620.u58f() {
            @Override
            public void onExitConfirm() {
                finish();
                System.exit(0);
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    public void gotoMarket(String eventname) {
        Toast.makeText(MainActivity.this, StringFog.decode(""), Toast.LENGTH_SHORT).show();
    }

    public boolean isNoAd(String eventname) {
        return !u781.ށ() ;
    }
    public boolean isBlink(String eventname){
        return isRandomRewardBlink;
    }

    //获取更多数游戏
    public boolean isShowMoreGame(String eventname){
        return false && !isNeedShowPrivacy();
    }

    public void getMoreGames(String eventname) {
        Toast.makeText(MainActivity.this, StringFog.decode(""), Toast.LENGTH_SHORT).show();
    }

    /*显示或隐藏unity脚本代码节点
     * true：隐藏代码
     * false：显示代码节点
     * */
    public boolean removeGameContent(String removeGameContent) {
        return !isNeedShowPrivacy()&&StringFog.decode("").equals(removeGameContent);
    }

    /*获得游戏的付费版*/
    public boolean isPaymentVersion(String eventname) {
        return isNoAd(StringFog.decode(""));//有无广告为付费版
    }

    public boolean isIt(String eventname){
        return false && isPaymentVersion("");
    }

    public void preCheckPay(String productId){
    }

    public void showVariableAd(String gameobject, String methodname,String msg ){
    }

    private boolean isNewPlayer(){
        return u795.֏();
    }

    private boolean isRandomRewardBlink=true;
    private boolean isAppStore(){
        return true;
    }
    //是否需要显示隐私条款
    private boolean isNeedShowPrivacy(){
        return true;
    }


    //各事件上次展示广告的时间
    private HashMap<String, Long> eventTimeMap = new HashMap<>();
    private boolean isPausePanelJustShow = false;
    //显示隐私政策或服务条款页面
    public void showHtmlPage(int clickId){
        if(1021 == clickId) {
            Intent intent = new Intent(this, PrivacyActivity.class);
            intent.putExtra(StringFog.decode(""), StringFog.decode(""));
            startActivity(intent);
        }
        if(1022 == clickId){
            Intent intent = new Intent(this,PrivacyActivity.class);
            intent.putExtra(StringFog.decode(""), StringFog.decode(""));
            startActivity(intent);
        }
    }

    public int getRewardDefaultCounts(String msg){
        if(!TextUtils.isEmpty(msg)&& msg.contains(StringFog.decode("")) && msg.endsWith(StringFog.decode("")) ){
            String[] parts = msg.split(StringFog.decode(""));
            if(parts.length>=2){
                int prodoutTimes = Integer.parseInt(parts[1]);
                if(prodoutTimes>100){
                    return prodoutTimes/100;
                }else{
                    return 1;
                }
            }
        }
        return 100;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public void showToast(String msg) {
        toast(this,msg);
    }

    private void PrivacyCheck(){
        if(isNeedShowPrivacy()){
            u78f dialog = new u78f(this, new u78f.u58f() {
                @Override
                public void onCancel() {
                    //不同意游戏退出
                    finish();
                    System.exit(0);
                }

                @Override
                public void onConfirm() {
                }
            });
            dialog.ؠ();
        }
    }

    private void PassToRewardVideo(String eventname){
        //同一事件间隔1分钟以上才展示广告
        if(eventTimeMap.containsKey(eventname)){
            //存在时间记录
            long nowTime = System.currentTimeMillis();
            Long time = eventTimeMap.get(eventname);
            if(time==null){
                eventTimeMap.put(eventname,nowTime);
                return;
            }
            long diff = time;
            long diffFlag = System.currentTimeMillis()- diff;
            if(diffFlag>60000){
                //间隔1分钟再显示插屏
                showPassAd(eventname);
            }
        }else{
            //没有该事件ID的记录
            showPassAd(eventname);
        }
    }

    private void showPassAd(String eventname){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                u781.ؠ(MainActivity.this, StringFog.decode(""), new com.ue.csj.ad.u620() {
                    @Override
                    public void result(csjAdResult result) {
                        if(csjAdResult.OPEN==result)
                            eventTimeMap.put(eventname,System.currentTimeMillis());
                    }
                });

            }
        });

    }

    public void onEvent(String s, int i) {
        //统计事件及数据
        if (!TextUtils.isEmpty(s)) {
            if (-1 == i) {
                u795.֏(this, s);
            } else {
                HashMap<String, String> data = new HashMap<>();
                data.put(StringFog.decode(""), s);
                data.put(StringFog.decode(""), String.valueOf(i));
                u795.ؠ(this, s, data);
            }
        }

        if(StringFog.decode("").equals(s)) {
            u58f.֏(1000);
        }

        //广告统计关注以下关键节点
        if(StringFog.decode("").equals(s)) {
            if(isAppStore()){
                showInsert(s);
            }else{
                if(!isNewPlayer()){
                    PassToRewardVideo(s);
                }
            }
        }

        if(StringFog.decode("").equals(s)||StringFog.decode("").equals(s)||StringFog.decode("").equals(s)) {
            if(isAppStore()){
                showInsert(s);
            }else{
                if(!isNewPlayer()){
                    PassToRewardVideo(s);
                }
            }
        }

        if (StringFog.decode("").equals(s) ||StringFog.decode("").equals(s) ||StringFog.decode("").equals(s)) {
            if(isAppStore()){
                showInsert(s);
            }else{
                if(!isNewPlayer()) {
                    PassToRewardVideo(s);
                }
            }
        }
    }


    public void onEvent(String key, String value) {
        if(!TextUtils.isEmpty(key)){
            u795.֏(this,key,value);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mUnityPlayer.configurationChanged(configuration);
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        u58f.ހ(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        u58f.ؠ(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    private void toast(final Context context, final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.show();
            }
        });
    }
}
