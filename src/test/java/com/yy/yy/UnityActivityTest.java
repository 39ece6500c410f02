/*
 * Robolectric tests of UnityActivity, reusing run and logs from MainActivityTest. Each test builds
 * the activity and then runs the looper for 100 ms, so that the answers posted for connect, the
 * update check and sign-in have arrived. Payment results are steered by HMSAgent.Pay.paid, which
 * is reset after each test.
 */
package com.yy.yy;

import static com.ue.game.MainActivityTest.logs;
import static com.ue.game.MainActivityTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.android.hms.agent.HMSAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    private UnityActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        run(100);
    }

    @After
    public void unpaid() {
        HMSAgent.Pay.paid = false;
    }

    /**
     * Everything sent to the game so far, joined so that one substring check covers every line.
     */
    private static String sent() {
        return String.join("\n", logs("Unity"));
    }

    @Test
    public void onCreateConnectsChecksUpdatesSignsInAndAddsTheBannerLayout() {
        List<String> lines = logs("UnityActivity");
        // The services answer connect with 0, the update check with 0 and sign-in with code 1, and
        // the activity logs each answer.
        assertTrue(lines.contains("HMS connect end:0"));
        assertTrue(lines.contains("check app update rst:0"));
        assertTrue(lines.contains("game login: onResult: retCode=1"));
        assertTrue(bannerLayout() instanceof LinearLayout);
    }

    /** The banner's layout: the container's child that onCreate adds over the game. */
    private View bannerLayout() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This relies on onCreate adding its container last in the content frame, with the banner
        // layout as that container's first child.
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void bannerClickAndRewardVideoReachTheGame() {
        activity.showBannerAD();
        ArrayList<View> banners = new ArrayList<>();
        // The banner is a TextView reading AD; clicking it makes the activity send a BANNER result
        // to AndroidCallUnity.
        bannerLayout().findViewsWithText(banners, "AD", View.FIND_VIEWS_WITH_TEXT);
        banners.get(0).performClick();
        assertTrue(sent().contains("AndroidCallUnity.AndroidSdkResult({\"type\":\"BANNER\""));
        activity.showRewardVideo(1, "x");
        // 2000 ms covers the delayed reward and close answers.
        run(2000);
        assertTrue(sent().contains("AndroidCallUnity.AndroidSdkResult({\"type\":\"REWARDVIDEO\""));
    }

    @Test
    public void paymentsAreKeptUntilTheirOrderIsSettled() {
        activity.doPay(600, 6.0f, "coins", "coins");
        run(100);
        assertFalse(sent().contains("PAY"));
        // At this point pay_request_ids holds a single key: the unpaid request.
        SharedPreferences ids = activity.getSharedPreferences("pay_request_ids", 0);
        String unpaid = ids.getAll().keySet().iterator().next();
        // Pay_ID maps that request id to the product id, 600.
        assertEquals("600", activity.getSharedPreferences("Pay_ID", 0).getString(unpaid, null));
        // checkPay asks for the order's detail; the answer is unpaid, so the id stays.
        activity.checkPay();
        run(100);
        assertTrue(ids.contains(unpaid));

        // paid, but without the store's key the sign can't be checked: the order is dropped, nothing given
        HMSAgent.Pay.paid = true;
        activity.doPay(300, 3.0f, "gems", "gems");
        run(100);
        activity.checkPay();
        run(100);
        // After the second, paid order is checked, only the first id remains.
        assertEquals(1, ids.getAll().size());
        assertTrue(ids.contains(unpaid));
        assertFalse(sent().contains("PAY"));
    }

    @Test
    public void getOpenAnswersTheServersTableOrMinusOne() {
        assertEquals("{\"banner\":1,\"insert\":1,\"video\":1}", activity.GetOpen("1001", "huawei"));
        // 9999 is a game the ad-config table does not hold, so GetOpen answers "-1".
        assertEquals("-1", activity.GetOpen("9999", "huawei"));
    }

    @Test
    public void logoutAsksAndNoKeepsTheScreen() {
        // logout shows the exit dialog; choosing no closes it and the activity keeps running.
        activity.logout();
        run(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        run(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toastAndLevelAnalytics() {
        activity.ShowToast("hello");
        run(0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        activity.startLevel("1");
        activity.finishLevel("1");
        activity.failLevel("2");
        activity.UMAgentPay(1, 2, 3);
        List<String> recorded = logs("UMGameAgent");
        // Only the last four UMGameAgent lines are compared, so any earlier lines do not matter.
        assertEquals(List.of("startLevel 1", "finishLevel 1", "failLevel 2", "pay 1 2 3"),
                recorded.subList(recorded.size() - 4, recorded.size()));
    }
}
