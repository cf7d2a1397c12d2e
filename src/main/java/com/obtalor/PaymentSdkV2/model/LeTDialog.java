package com.obtalor.PaymentSdkV2.model;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;

public class LeTDialog extends Dialog {

    private static final int CANCEL_TYPE = 0;// 取消
    private static final int CONFIRM_TYPE = 1;//确认

    private ImageView ivALICancel = null;
    private ImageView ivWXConfirm = null;
    private ImageView ivClose = null;

    private GAction<Integer> listener = null;

    private int curClickType = -1;// 点击的类型

    LeTDialog(Context context, GAction<Integer> listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();

        initView();

        setFunction();

        // 默认不可取消
        setCancelable(false);
    }


    private void initView() {
        View root = getLayoutInflater().inflate(Utils.getLayout(getContext(), "ltpay_layout_pay_wx_ali"), null);
        ivWXConfirm = (ImageView) root.findViewById(Utils.getId(getContext(), "ltpay_img_wx1"));
        ivALICancel = (ImageView) root.findViewById(Utils.getId(getContext(), "ltpay_img_ali1"));
        ivClose = (ImageView) root.findViewById(Utils.getId(getContext(), "ltpay_img_colse"));

        setContentView(root);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if(listener != null) {
            if(curClickType == CONFIRM_TYPE) {
                listener.onResult(CONFIRM_TYPE);
            } else if(curClickType == CANCEL_TYPE) {
                listener.onResult(CANCEL_TYPE);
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
        ivWXConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curClickType = CONFIRM_TYPE;
                dismiss();
            }
        });

        ivALICancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curClickType = CANCEL_TYPE;
                dismiss();
            }
        });
    }
}
