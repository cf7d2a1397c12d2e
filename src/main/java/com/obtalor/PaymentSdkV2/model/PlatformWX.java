/*
 * Payment adapter that sends an order either to Alipay (choice 0) or to WeChat Pay (choice 1).
 * doBeforePayment settles the choice: 0 directly when the WeChat app is absent, otherwise the
 * user's pick from LeTDialog. getOrderUrl, getOrderParams and pay read param.extra as that int
 * choice to build the server order request and then launch payment. pay() uses the server's "data"
 * object to send a WeChat PayReq, or runs Alipay's PayTask on a worker thread. The app id and
 * current PaymentCallback are static so WXPayEntryActivity can reach them; WeChat results arrive
 * there, Alipay results through doAliPay.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.config.PlatformConfig;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class PlatformWX extends PlatformAdapter {

    private IWXAPI mWxApi;
    /**
     * Static so getWxAppId() can serve WXPayEntryActivity without an instance; it stays null until
     * the UI-thread task in onCreate has run.
     */
    private static String mWxAppId;

    /**
     * Static for the same reason; onCreate and every pay() call replace it, so a WeChat response
     * goes to the callback of the latest pay().
     */
    private static PaymentCallback mcallback ;
    private PayParam mPayParam;

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        GLog.e("wx initInApplication");
    }

    @Override
    protected void onCreate(final PaymentCallback callback) {
        GLog.e("wx onCreate");
        mcallback = callback;
        // Config reading, API registration and the init report all happen inside this posted task,
        // so the caller receives code 100 asynchronously.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GLog.i("wx: init start ");

                JSONObject configs = PlatformConfig.getPaymentConfig(getActivity(),"wx");
                // Read with optString, so a missing entry does not throw here.
                mWxAppId = configs.optString("wxConfig.appId");

                GLog.i("wx: appid="+mWxAppId);

                // mWxApi is only created when the WeChat package is installed; pay() skips sendReq
                // while it is null.
                if (isInstall()){
                    mWxApi = WXAPIFactory.createWXAPI(getActivity(), null);
                    mWxApi.registerApp(mWxAppId);
                }

                // Reported whether or not WeChat is installed, because the Alipay path does not
                // use mWxApi.
                callback.onCallback(100, "初始化成功", null);
            }
        });
    }

    public static String getWxAppId() {
        return mWxAppId;
    }

    private boolean isInstall() {
        return Sysgetter.isInstall(getActivity(),"com.tencent.mm");
    }

    public static PaymentCallback getPayCallback() {
        return mcallback;
    }

    @Override
    public void doBeforePayment(PayParam param, final GAction2<Boolean, Object> call) {
        // Starting at 2 selects the dialog branch; when WeChat is not installed it becomes 0 and
        // Alipay is chosen without prompting.
        int paytype = 2;
        if (!isInstall()){
            paytype =0;
        }

        if (paytype==0){
            call.onResult(true, 0);
        }else if (paytype==1){
            call.onResult(true, 1);
        }else {
            LeTDialog letDialog = new LeTDialog(getActivity(), new GAction<Integer>() {
                @Override
                public void onResult(Integer arg) {
                    // A dialog result of 0 or 1 is forwarded as accepted with that choice; 2,
                    // meaning closed without a pick, becomes false with -1.
                    if (arg == 0) {
                        call.onResult(true, arg);
                    } else if (arg == 1) {
                        call.onResult(true, arg);
                    } else {
                        call.onResult(false, -1);
                    }
                }
            });
            letDialog.show();
        }
    }

    @Override
    public String getOrderUrl(PayParam param) {

        // Any value other than 0 or 1 falls through to the empty URL below.
        int payType = (int)param.extra;
        switch (payType) {
            case 0: {//支付宝
                return "http://pay.example/single_ltalibabapay/ordernew";
            }
            case 1: {//微信
                return "http://pay.example/single_weixin/ordernew";
            }
        }

        return "";
    }

    @Override
    public JSONObject getOrderParams(PayParam param) {
        int payType = (int)param.extra;
        JSONObject json = new JSONObject();
        // Price goes to text and, for WeChat, is parsed back and scaled to the smallest unit: a
        // price of 6 gives total_fee 6*100 = 600.
        String mprice = param.price+"";

        try {

            GLog.i("price11 = "+mprice);
            json.put("price", mprice);

            //端上微信支付
            if (payType==1){
                int intPrice = (int)(Float.parseFloat(mprice)*100);
                json.put("appid", mWxAppId);
                json.put("trade_type", "APP");
                json.put("total_fee", intPrice);
                json.put("body", param.chargeName);

                json.put("package", "Sign=WXPay");
            }

        } catch (Throwable t){
            t.printStackTrace();
        }
        return json;
    }

    @Override
    protected void pay(PayParam param, final OrderItem orderItem, PaymentCallback callback) {
        mPayParam = param;
        mcallback = callback;
        try{
            // The server reply must hold a "data" object; without it the callback gets 101 and no
            // payment is launched.
            final JSONObject data = orderItem.orderJson.optJSONObject("data");

            if(data == null) {
                mcallback.onCallback(101, "创建订单失败", null);
                return;
            }

            int payType = (int)param.extra;
            if (payType==1){
                PayReq req = new PayReq();
                // getString throws when a field is missing, which lands in the catch below and
                // reports 101 with the exception message.
                req.appId = data.getString("appid");
                req.partnerId = data.getString("partnerid");
                req.prepayId = data.getString("prepayid");
                req.packageValue = data.getString("package");
                req.nonceStr = data.getString("noncestr");
                req.timeStamp = data.getString("timestamp");
                req.sign = data.getString("sign");
                req.extData			= orderItem.orderId; // optional
                // No result is reported here; WeChat's answer comes back later through
                // WXPayEntryActivity.onResp, which reads the static callback.
                if (mWxApi!=null)mWxApi.sendReq(req);
            }else {

                final String zfborderInfo = data.optString("orderInfo");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(getActivity());
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(zfborderInfo, true);
                        // The blocking payV2 result is posted back to the main thread so that
                        // doAliPay and the callback run there.
                        GHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                doAliPay(result);
                            }
                        });

                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }
        } catch (Throwable t) {
            t.printStackTrace();
            mcallback.onCallback(101, "创建订单失败，"+t.getMessage(), null);
            return;
        }
    }

    private void doAliPay(Map<String, String> result) {
        // Only a status of "9000" reports 100; any other status, including null, reports 101, and
        // both messages append the status and info text.
        WXPayResult payResult = new WXPayResult(result);
        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        String msg1 = "resultStatus="+resultStatus + ",resultInfo="+resultInfo;
        if (TextUtils.equals(resultStatus, "9000")) {
            mcallback.onCallback(100, "支付成功"+msg1, null);
        } else {
            mcallback.onCallback(101, "支付失败，"+msg1, null);
        }

    }

    @Override
    public void exitGame(PaymentCallback callback) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public String getPlatName() {
        return "wx";
    }

    @Override
    public boolean hasChannelLogin() {
        return false;
    }

    @Override
    public void showChannelLogin(GAction<ChannelLoginResult> callback) {
        super.showChannelLogin(callback);
    }

    @Override
    public boolean hasChannelPreventAddition() {
        return false;
    }


    @Override
    public boolean hasChannelCertification() {
        return false;
    }

    @Override
    public boolean canShowChannelRealName() {
        return false;
    }

    @Override
    public void getRealNameResult(String openid, GAction<ChannelRealNameResult> call) {

    }


    @Override
    public void showChannelRealName(String openid, GAction<ChannelRealNameResult> call) {
        super.showChannelRealName(openid, call);
    }
}
