/*
 * Tests on Robolectric the reward-by-ads dialogs that MainActivity's charge-point buttons open.
 * These are the portrait ShowInfoDialog or landscape QShowInfoDialog and their loading dialogs,
 * along with the per-point watch counts ShowBiz keeps and the toasts for reward and failure. Each
 * test first clears ShowBiz's static instance so counts don't carry over. openChargePoint builds a
 * fresh activity, clicks the button with the given id and idles the main looper before taking the
 * newest dialog.
 */
package com.obtalor.ad;

import static com.obtalor.TestSupport.field;
import static com.obtalor.TestSupport.idle;
import static com.obtalor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.obtalor.TestSupport;
import com.obtalor.ad.adapter.JoymAdapter;
import com.obtalor.ad.biz.ShowBiz;
import com.obtalor.ad.ui.LoadingDialog;
import com.obtalor.ad.ui.QLoadingDialog;
import com.obtalor.ad.ui.QShowInfoDialog;
import com.obtalor.ad.ui.ShowInfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void newProcess() throws Exception {
        TestSupport.clearStatic(ShowBiz.class, "instance");
    }

    private Dialog openChargePoint(int id) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chargePointOpensRewardDialogInPortrait() {
        Dialog dialog = openChargePoint(1);
        assertTrue(dialog instanceof ShowInfoDialog);
        assertTrue(dialog.isShowing());
        // price 5 at the stand-in's 2.5 a view
        assertTrue(text(dialog.getWindow().getDecorView()).contains("你已经观看了0次，还差2次即可免费获得计费点1"));
    }

    @Test
    @Config(qualifiers = "land")
    public void chargePointOpensLandscapeDialogWithItsLoading() throws Exception {
        // The land qualifier makes the activity open the landscape dialogs instead of the portrait
        // ones.
        Dialog dialog = openChargePoint(3);
        assertTrue(dialog instanceof QShowInfoDialog);
        assertTrue(text(dialog.getWindow().getDecorView()).contains("你已经观看了0次，还差6次即可免费获得计费点3"));
        TestSupport.<View>field(dialog, "ivRight").performClick();
        // The loading dialog shows at once; the ad plays only when the looper is idled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof QLoadingDialog);
        idle();
        assertEquals(1, ShowBiz.getInstance().getChargeIdAdTimes(3));
        assertTrue(text(dialog.getWindow().getDecorView()).contains("你已经观看了1次，还差5次"));
        TestSupport.<View>field(dialog, "ivRight").performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        JoymAdapter.getInstance().mcallback.onVideoError("ad", "OnNoData"); // the ad service has none
        assertFalse(loading.isShowing());
        // The failed ad added no watch; backing out then reports the reward as failed.
        dialog.onBackPressed();
        assertEquals("广告奖励失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchingEnoughAdsEarnsTheRewardAndClearsTheCount() throws Exception {
        Dialog dialog = openChargePoint(1);
        View free = field(dialog, "ivRight");
        free.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        idle(); // the ad plays
        assertFalse(loading.isShowing());
        // Each watched ad raises the count shown in the dialog by one and lowers the remainder.
        assertTrue(text(dialog.getWindow().getDecorView()).contains("你已经观看了1次，还差1次即可免费获得计费点1"));
        free.performClick();
        idle();
        // The second ad reaches the target, turning the free button into a claim button.
        assertTrue(text(dialog.getWindow().getDecorView()).contains("恭喜你已经完成指定目标！"));
        free.performClick(); // now the claim button
        assertEquals("领取奖励", ShadowToast.getTextOfLatestToast());
        // Watching ads shows no toast; only the claim does.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(dialog.isShowing());
        assertEquals(0, ShowBiz.getInstance().getChargeIdAdTimes(1));
    }

    @Test
    public void leaveCloseAndBackKeyEachAnswerFailOnce() throws Exception {
        // Leaving a fresh dialog fails the reward at once.
        TestSupport.<View>field(openChargePoint(2), "ivLeft").performClick();
        assertEquals("广告奖励失败", ShadowToast.getTextOfLatestToast());

        Dialog dialog = openChargePoint(2);
        // Four preset watches mean one more ad reaches charge point 2's target.
        ShowBiz.getInstance().setChargeIdAdTimes(2, 4);
        TestSupport.<View>field(dialog, "ivRight").performClick();
        idle();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("恭喜你已经完成指定目标！"));
        TestSupport.<View>field(dialog, "ivClose").performClick();
        assertFalse(dialog.isShowing());
        // Close keeps the count, the four set plus the one watched, where claiming would clear it.
        assertEquals(4 + 1, ShowBiz.getInstance().getChargeIdAdTimes(2));

        openChargePoint(2).onBackPressed();
        idle();
        // One toast each from leave, close and back.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("广告奖励失败", ShadowToast.getTextOfLatestToast());

        Dialog watched = openChargePoint(1);
        TestSupport.<View>field(watched, "ivRight").performClick();
        idle(); // an ad plays
        // Backing out after a watched ad also answers with exactly one toast.
        watched.onBackPressed();
        assertEquals(4, ShadowToast.shownToastCount());
    }
}
