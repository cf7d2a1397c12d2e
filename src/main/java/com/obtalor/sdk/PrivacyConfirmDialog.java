/*
 * Shows the game's user agreement and privacy policy in an AlertDialog and passes the user's
 * button choice to a GAction<Boolean>.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.sdk.inf.GAction;

/**
 * The privacy terms, answered with agree (true) or disagree (false); there is no other way out.
 */
public class PrivacyConfirmDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private GAction<Boolean> mAction;

    public PrivacyConfirmDialog(Activity activity, GAction<Boolean> action) {
        super(activity);
        mAction = action;
        setTitle("用户协议与隐私政策");
        setMessage("欢迎进入游戏！在使用前，请您仔细阅读《用户协议》与《隐私政策》。"
                + "我们仅在提供游戏服务所必需的范围内收集和使用您的信息。"
                + "点击“同意”即表示您已阅读并同意上述条款。");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", this);
        setButton(BUTTON_NEGATIVE, "不同意", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both buttons share this listener, so the negative button gives false; AlertDialog
        // dismisses itself after either click.
        mAction.onResult(which == BUTTON_POSITIVE);
    }
}
