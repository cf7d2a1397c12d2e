/*
 * Shows a full-screen translucent loading dialog: a centered panel holding a spinning loading
 * icon, a hint image, and a close button in the top-right corner. show() calls the base show
 * first, then builds the views, then wires the close listener and starts the rotation. That order
 * matters because onClick uses the ImageViews that loadView creates. The fields width, height,
 * scale, util and context are inherited from BaseDialog.
 */
package com.obtalor.ad.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.obtalor.gamecenter.sdk.offline.utils.AnimationUtil;

public class LoadingDialog extends BaseDialog
{

    private ImageView ivLoading = null;
    private ImageView ivClose = null;

    public LoadingDialog(Context context)
    {
        // Uses the platform's translucent, title-less full-screen theme; loadView replaces the
        // window background with translate.png.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    private void loadView()
    {
        getWindow().setBackgroundDrawable(
                util.getDrawable("assets/adImg/translate.png"));

        // 背景界面
        RelativeLayout content = new RelativeLayout(context);
        // Panel is 5/6 of width by 3/7 of height with integer division after multiplying: width
        // 1080, height 1920 gives 900 by 822.
        content.setLayoutParams(new RelativeLayout.LayoutParams(width * 5 / 6,
                height * 3 / 7));
        RelativeLayout content1 = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                width * 5 / 6, height * 3 / 7);
        rlp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        content1.setLayoutParams(rlp1);

        RelativeLayout rlContent = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                width * 5 / 6, height * 3 / 7);
        // rlContent has the same nominal size as its parents, and getWidth(40) margins on all four
        // sides inset it inside content1.
        rlp2.setMargins(getWidth(40), getWidth(40), getWidth(40), getWidth(40));
        rlp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlContent.setLayoutParams(rlp2);
        rlContent.setBackgroundColor(Color.GRAY);
        rlContent.setBackgroundDrawable(util.getDrawable(
                "assets/adpic/draw_bg.png", scale));

        // 上下文内容
        LinearLayout htContent = new LinearLayout(context);
        htContent.setGravity(Gravity.CENTER_VERTICAL);
        htContent.setGravity(Gravity.CENTER_HORIZONTAL);
        htContent.setOrientation(LinearLayout.VERTICAL);
        // The column spans the panel's width.
        RelativeLayout.LayoutParams rlpContent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the icon-and-hint column vertically inside the panel.
        rlpContent.addRule(RelativeLayout.CENTER_VERTICAL);
        htContent.setLayoutParams(rlpContent);

        // 加载图标
        ivLoading = new ImageView(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                getWidth(160), getWidth(160));
        // A getWidth(60) bottom margin spaces the icon away from the hint image below it.
        llp.setMargins(0, 0, 0, getWidth(60));
        ivLoading.setLayoutParams(llp);
        ivLoading.setBackgroundDrawable(util.getDrawable(
                "assets/adpic/draw_loading.png", scale));

        // 加载提示
        ImageView ivLoadingHint = new ImageView(context);
        ivLoadingHint.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ivLoadingHint.setBackgroundDrawable(util.getDrawable(
                "assets/adpic/draw_loading_content.png", scale));

        // 右上角关闭
        ivClose = new ImageView(context);
        RelativeLayout.LayoutParams rlpClose = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pins the close button to the panel's top-right corner.
        rlpClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivClose.setLayoutParams(rlpClose);
        ivClose.setBackgroundDrawable(util.getDrawable(
                "assets/adpic/draw_close.png", scale));

        // Add order sets the column order: icon first, hint below it.
        htContent.addView(ivLoading);
        htContent.addView(ivLoadingHint);

        rlContent.addView(htContent);
        // Added after htContent, so the close button is drawn above the column where they overlap.
        rlContent.addView(ivClose);

        content1.addView(rlContent);
        content.addView(content1);

        // Runs after super.show(), so the content is attached to a window that is already showing.
        setContentView(content);
    }

    private void onClick()
    {
        // Closing only dismisses the dialog; no callback is notified.
        ivClose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Rotates the icon from 0 to 359 over 1400 ms, passing the same getWidth(160) size that
        // loadView gives the icon; change both together.
        AnimationUtil.getInstance().rotateView(ivLoading, 0, 359, 1400,
                getWidth(160), getWidth(160), true);
    }

    @Override
    public void show()
    {
        // Each call to show rebuilds the whole view tree and registers a fresh listener and
        // animation.
        super.show();

        loadView();

        onClick();
    }

}
