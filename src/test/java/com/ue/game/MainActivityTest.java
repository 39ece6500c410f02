/*
 * Robolectric tests that drive MainActivity as the launcher starts it, and check what reaches the
 * screen, the log and the game. Each test gets a fresh activity from launch. Purchase results are
 * steered through the static flag u620.paid, which unpaid resets after every test so that a paid
 * test cannot leak into the next. Time-based behaviour is checked by moving the main looper's
 * clock on with run. What was sent to Unity is read back from the Unity log tag through logs; both
 * helpers are public static so that UnityActivityTest can reuse them.
 */
package com.ue.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ue.huawei.pay.u620;
import com.ue.privacy.view.PrivacyActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // The launcher activity is resolved from the manifest rather than named, and the cast
        // throws ClassCastException if that entry is not a MainActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @After
    public void unpaid() {
        u620.paid = false;
    }

    /** Runs the main looper's clock on by that much (UnityActivityTest shares it). */
    public static void run(long millis) {
        // idleFor moves the paused looper's clock on and runs every task due by then; run(0) runs
        // only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Log lines of a tag since the start, "Unity" being what the game received. */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        // ShadowLog keeps every line since the test began, so callers check with contains rather
        // than counting new lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    private static void click(int button) {
        // AlertDialog dismisses itself through a posted message, so without run(0) isShowing would
        // still be true after the click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        run(0);
    }

    @Test
    public void launcherStartsTheUnityPlayerBehindTheConsentDialog() {
        // The player view is already shown while the consent dialog is up; accepting closes the
        // dialog and keeps the activity alive.
        assertTrue(activity.mUnityPlayer.isShown());
        assertEquals(activity, UnityPlayer.currentActivity);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        assertEquals("隐私政策", shadowOf(consent).getTitle());
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(consent.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitGameAsksAndCancelKeepsTheGame() {
        activity.exitGame("x");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏？", shadowOf(exit).getMessage());
        // Choosing no only closes the exit dialog; the activity keeps running.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showHtmlPageOpensThePrivacyPagesOnly() {
        // getNextStartedActivity removes each intent it returns, so checking after each call sees
        // only that call's start: 1021 and 1022 each open PrivacyActivity, and 1023 opens nothing,
        // which gives null.
        activity.showHtmlPage(1021);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.showHtmlPage(1022);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.showHtmlPage(1023);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyActivityLoadsThePageItsIntentNames() {
        // The extra key is built the same way PrivacyActivity reads it, so the URL reaches
        // loadUrl.
        Intent intent = new Intent(activity, PrivacyActivity.class).putExtra(StringFog.decode(""), "file:///android_asset/privacy.html");
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        // setContentView puts the WebView in as the content frame's first child.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void showToastGotoMarketAndGetMoreGamesEachShowAToast() {
        activity.showToast("hello");
        run(0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        activity.gotoMarket("x");
        activity.getMoreGames("x");
        // There are three toasts: the one shown directly, plus one each from gotoMarket and
        // getMoreGames.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void getRewardDefaultCountsIs100ForAnEmptyMessageElseFromItsCount() {
        assertEquals(100, activity.getRewardDefaultCounts(""));
        // the message is split by StringFog's separator; its second part is the count, one under 100
        assertEquals(1, activity.getRewardDefaultCounts("x5"));
        // "x" yields 100, the same as the empty message.
        assertEquals(100, activity.getRewardDefaultCounts("x"));
    }

    @Test
    public void unpaidPurchaseSendsTheGameNothing() {
        // The price is passed as the string "600"; the payment side logs the request under the tag
        // u620 whether or not the purchase is paid.
        activity.Pay("Shop", "OnPaid", "p1", "600", "coins");
        run(100);
        assertTrue(logs("u620").contains("pay p1 price 600"));
        // Joining the lines lets the check find Shop.OnPaid inside any message form.
        assertFalse(String.join("\n", logs("Unity")).contains("Shop.OnPaid"));
        // An unpaid purchase leaves ads on.
        assertFalse(activity.isNoAd("x"));
    }

    @Test
    public void paidPurchaseSendsTheGameItsCallAndTurnsAdsOff() {
        // With paid set, the purchase sends Shop.OnPaid with no argument to the game, switches ads
        // off and marks the payment version.
        u620.paid = true;
        activity.Pay("Shop", "OnPaid", "p1", "600", "coins");
        run(100);
        assertTrue(logs("Unity").contains("UnitySendMessage Shop.OnPaid()"));
        assertTrue(activity.isNoAd("x"));
        assertTrue(activity.isPaymentVersion("x"));
    }

    @Test
    public void purchaseWithoutIdOrAtPriceOneStartsNoOrder() {
        // An empty payId and a price of "1" both stop before the payment call, so no line under
        // u620 starts with "pay".
        activity.Pay("Shop", "OnPaid", "", "600", "coins");
        activity.Pay("Shop", "OnPaid", "p1", "1", "coins");
        run(100);
        assertTrue(logs("u620").stream().noneMatch(line -> line.startsWith("pay")));
    }

    @Test
    public void payCheckRestoresBoughtProductsAfterItsDelay() {
        // Before anything is paid, PayCheck sends nothing, even after 2000 ms.
        activity.PayCheck("Shop", "OnRestored", "x");
        run(2000);
        assertFalse(String.join("\n", logs("Unity")).contains("OnRestored"));
        u620.paid = true;
        activity.Pay("Shop", "OnPaid", "p1", "600", "coins");
        activity.PayCheck("Shop", "OnRestored", "x");
        // The restore arrives between 900 and 1100 ms after PayCheck: it is absent at 900 ms and
        // present once another 200 ms have run.
        run(900);
        assertFalse(logs("Unity").contains("UnitySendMessage Shop.OnRestored(p1)"));
        run(200);
        assertTrue(logs("Unity").contains("UnitySendMessage Shop.OnRestored(p1)"));
    }

    @Test
    public void showAdRewardsTheGameWhileItIsPaused() {
        // Only log lines added after this index are checked, which leaves out the lines logged at
        // launch.
        int from = ShadowLog.getLogs().size();
        activity.showAd("Shop", "OnReward", "x");
        run(2000);
        List<String> after = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(from, ShadowLog.getLogs().size())) {
            after.add(item.tag + ": " + item.msg);
        }
        int pause = after.indexOf("UnityPlayer: pause");
        int reward = after.indexOf("Unity: UnitySendMessage Shop.OnReward()");
        int resume = after.indexOf("UnityPlayer: resume");
        // The reward must be sent after the player pauses and before it resumes; the list passed
        // as the message shows the order if the check fails.
        assertTrue(after.toString(), 0 <= pause && pause < reward && reward < resume);
    }

    @Test
    public void showInsertShowsAnInterstitialUnlessUnnamedOrAdsAreOff() {
        // An empty placement name shows no interstitial.
        activity.showInsert("");
        run(100);
        assertFalse(logs("u781").contains("interstitial OPEN"));
        activity.showInsert("level_end");
        run(100);
        assertTrue(logs("u781").contains("interstitial OPEN"));
        // Lets pending ad callbacks run before the purchase.
        run(2000);
        u620.paid = true;
        activity.Pay("Shop", "OnPaid", "p1", "600", "coins");
        run(100);
        activity.showInsert("level_end");
        run(100);
        // Only the first OPEN is logged: after a paid purchase, showInsert shows nothing.
        assertEquals(1, logs("u781").stream().filter("interstitial OPEN"::equals).count());
    }

    @Test
    public void onEventRecordsTheEventWithOrWithoutItsValue() {
        // A value of -1 logs the event alone, 5 logs it with {=5}, and the String overload logs
        // name=value.
        activity.onEvent("level_start", -1);
        activity.onEvent("level_end", 5);
        activity.onEvent("mode", "hard");
        List<String> events = logs("u795");
        assertTrue(events.contains("event level_start"));
        assertTrue(events.contains("value event level_end {=5}"));
        assertTrue(events.contains("event mode=hard"));
    }
}
