/*
 * Runs PaymentJoy end to end on Robolectric for the hta and wx platforms against a local PayServer
 * reached through an HTTP proxy, checking each flow's callback codes, dialogs and toasts. setUp
 * resets ShowBiz's static instance, builds a plain Activity as the game and starts the server.
 * tearDown stops the server and clears the proxy settings. Orders are fetched on the platform's
 * own threads, so tests poll by sleeping and idling the main looper.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestSupport.field;
import static com.obtalor.TestSupport.idle;
import static com.obtalor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.obtalor.TestSupport;
import com.obtalor.TestSupport.Answers;
import com.obtalor.PaymentSdkV2.model.LeTDialog;
import com.obtalor.PaymentSdkV2.model.PlatformWX;
import com.obtalor.ad.biz.ShowBiz;
import com.obtalor.ad.ui.ShowInfoDialog;
import com.obtalor.armorbear.wxapi.WXPayEntryActivity;
import com.obtalor.sdk.base.utils.Utils;

import example.pay.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {
    private Activity game;
    /**
     * Collects every answer as "code msg"; tests clear it between steps.
     */
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        TestSupport.clearStatic(ShowBiz.class, "instance");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // the payment server's host, pay.example, is this machine
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PayServer.start()));
    }

    @After
    public void tearDown() {
        PayServer.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void initWx(boolean wechatInstalled) throws InterruptedException {
        if (wechatInstalled) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            // Registers the WeChat package so the wx platform sees it as installed.
            shadowOf(game.getPackageManager()).installPackage(wechat);
        }
        PaymentJoy.init(game, "wx", answers);
        assertEquals("100 初始化成功", answers.await());
        // Cleared so later assertions see only the payment's answers.
        answers.list.clear();
    }

    private void choose(String view) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof LeTDialog);
        chooser.findViewById(Utils.getId(game, view)).performClick();
    }

    @Test
    public void htaPaysByWatchingTheChargePointsAds() throws Exception {
        PaymentJoy.init(game, "hta", answers);
        // hta's init answers before returning, so no await is needed.
        assertEquals("[100 初始化成功]", answers.list.toString());

        PaymentJoy.pay(2, answers);
        // Idling lets the main-thread pay show its dialog.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowInfoDialog);
        // goods price 6 at 2.5 a view
        assertTrue(text(dialog.getWindow().getDecorView()).contains("还差3次即可免费获得金币x600"));
        TestSupport.<View>field(dialog, "ivLeft").performClick();
        assertEquals("100 成功！", answers.list.get(1));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxReadsItsAppIdAndPaysByWeChatThroughTheServerAndTheReplyActivity() throws Exception {
        initWx(true);
        assertEquals("wx0123456789abcdef", PlatformWX.getWxAppId());

        PaymentJoy.pay(1, answers);
        choose("ltpay_img_wx1");
        Intent reply = null;
        // Up to 500 rounds of 10 ms, about five seconds, for the order thread and the main-thread
        // pay to start the reply activity.
        for (int i = 0; i < 500 && reply == null; i++) {
            Thread.sleep(10);
            idle();
            reply = shadowOf(game.getApplication()).getNextStartedActivity();
        }
        assertEquals(WXPayEntryActivity.class.getName(), reply.getComponent().getClassName());
        // No answer yet: the result comes only from the reply activity.
        assertTrue(answers.list.isEmpty());
        // Running the reply activity with the captured intent delivers the payment's answer.
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup();
        assertEquals("[102 支付取消]", answers.list.toString());
    }

    @Test
    public void wxChooserAlipayAndCloseAnswerFailedAndCancelled() throws Exception {
        initWx(true);
        PaymentJoy.pay(3, answers);
        choose("ltpay_img_ali1");
        // The Alipay answer is awaited, since it may arrive only after the looper runs.
        assertTrue(answers.await().startsWith("101 支付失败，resultStatus=6001"));

        answers.list.clear();
        PaymentJoy.pay(3, answers);
        // The close button answers synchronously, so the list is checked without waiting.
        choose("ltpay_img_colse");
        assertEquals("[102 支付取消]", answers.list.toString());
    }

    @Test
    public void wxWithoutWeChatGoesStraightToAlipayOnce() throws Exception {
        initWx(false);
        PaymentJoy.pay(1, answers);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(answers.await().startsWith("101 支付失败，resultStatus=6001"));
        // Waits past the first answer to prove that no second one arrives.
        Thread.sleep(200);
        idle();
        assertEquals(1, answers.list.size());
    }

    @Test
    public void wxWithoutAnOrderFromTheServerFails() throws Exception {
        initWx(false);
        // With the server down the order request fails, and the wx platform reports 101 instead of
        // paying.
        PayServer.stop();
        PaymentJoy.pay(1, answers);
        assertEquals("101 创建订单失败", answers.await());
    }
}
