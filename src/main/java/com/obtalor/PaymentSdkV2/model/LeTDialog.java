/*
 * Full-screen translucent dialog that lets the user pick one of two payment choices and reports
 * that pick through a GAction<Integer> when it closes. show() inflates the layout, wires the three
 * image clicks and makes the dialog non-cancelable. Each click records curClickType and then calls
 * dismiss(). dismiss() reports 1 or 0 for a pick, or 2 when nothing was picked.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;

public class LeTDialog extends Dialog {

    private static final int ALIPAY_TYPE = 0;// 支付宝
    private static final int WECHAT_TYPE = 1;//微信

    private ImageView ivAli = null;
    private ImageView ivWX = null;
    private ImageView ivClose = null;

    private GAction<Integer> listener = null;

    /**
     * -1 means no pick yet; only the two payment click handlers change it, so closing with the
     * close image leaves it at -1.
     */
    private int curClickType = -1;// 点击的类型

    LeTDialog(Context context, GAction<Integer> listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();

        // Views are built after super.show(), so each show() inflates a fresh layout;
        // setFunction() must come after initView() because it needs the ImageViews looked up
        // there.
        initView();

        setFunction();

        // 默认不可取消
        setCancelable(false);
    }


    private void initView() {
        // The layout and ids are fetched by name strings through Utils, so these strings must stay
        // in step with the resource names.
        View root = getLayoutInflater().inflate(Utils.getLayout(getContext(), "ltpay_layout_pay_wx_ali"), null);
        ivWX = (ImageView) root.findViewById(Utils.getId(getContext(), "ltpay_img_wx1"));
        ivAli = (ImageView) root.findViewById(Utils.getId(getContext(), "ltpay_img_ali1"));
        ivClose = (ImageView) root.findViewById(Utils.getId(getContext(), "ltpay_img_colse"));

        setContentView(root);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Mapping is 1 to 1, 0 to 0, and anything else (the initial -1) to 2; PlatformWX treats 2
        // as no choice and reports false with -1.
        if(listener != null) {
            if(curClickType == WECHAT_TYPE) {
                listener.onResult(WECHAT_TYPE);
            } else if(curClickType == ALIPAY_TYPE) {
                listener.onResult(ALIPAY_TYPE);
            } else {
                listener.onResult(2);
            }
        }
    }

    private void setFunction() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ivWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is set before dismiss() so the overridden dismiss can read the pick
                // when it reports.
                curClickType = WECHAT_TYPE;
                dismiss();
            }
        });

        ivAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curClickType = ALIPAY_TYPE;
                dismiss();
            }
        });
    }
}
