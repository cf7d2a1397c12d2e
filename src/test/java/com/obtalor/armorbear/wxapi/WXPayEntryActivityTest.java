/*
 * Drives WXPayEntryActivity with hand-made WeChat replies and checks which coded answer PaymentJoy
 * passes to its listener for each. PaymentJoy must be initialised first, so the test waits for the
 * init answer before sending any reply.
 */
package com.obtalor.armorbear.wxapi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.obtalor.TestSupport.Answers;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** WeChat's reply to a pay request, as it starts this activity. */
    private String reply(Answers answers, int type, int errCode) {
        // The extras are the ones WXAPIFactory's handleIntent reads, so the activity takes them as
        // a real reply.
        Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, type)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertEquals(true, activity.isFinishing());
        // Each reply adds one answer, so the last one in the list belongs to this call.
        return answers.list.get(answers.list.size() - 1);
    }

    @Test
    public void payReplyOkCancelAndOtherBecome100And102And101() throws Exception {
        Answers answers = new Answers();
        PaymentJoy.init(Robolectric.buildActivity(Activity.class).setup().get(), "wx", answers);
        assertEquals("100 初始化成功", answers.await());

        assertEquals("100 支付成功", reply(answers, ConstantsAPI.COMMAND_PAY_BY_WX, BaseResp.ErrCode.ERR_OK));
        assertEquals("102 支付取消", reply(answers, ConstantsAPI.COMMAND_PAY_BY_WX, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("101 支付失败", reply(answers, ConstantsAPI.COMMAND_PAY_BY_WX, BaseResp.ErrCode.ERR_COMM));
        // A reply whose type isn't COMMAND_PAY_BY_WX counts as a failure (101), even when its code
        // is ERR_OK.
        assertEquals("101 支付失败", reply(answers, 1, BaseResp.ErrCode.ERR_OK));
    }
}
