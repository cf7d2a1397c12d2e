/*
 * Launch activity that either forwards to an already running game or starts the SDK for the first
 * time. On first start it initializes SDK modules and checks privacy consent, but only when
 * GameBaseConfig asks for the privacy page. Consent is stored in shared preferences; after it, or
 * when no page is required, the configured startup logo is shown. Refusing consent exits the
 * process. The permission callbacks lead to showLogoActivity as well.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.utils.PermissionUtils;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.LogoConfig;
import com.obtalor.sdk.splashlogo.LogoManager;
import com.unity.bc.w;

import org.json.JSONObject;

public class SplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {


    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        w.r(this);
        super.onCreate(savedInstanceState);

        this.mActivity = this;
        // requestWindowFeature must run before any content is set, and no content has been set at
        // this point.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From API 28 the window extends into display cutouts on the short edges and lays out
        // behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (SDKConfig.getActivity() != null) {//已有游戏页面，直接进入
            // gotoGame() finishes this activity, so none of the first-start setup below runs in
            // this case.
            gotoGame();
        } else {//第一次启动
            SDKConfig.doModuleInit(this);

            if (GameBaseConfig.getInstance().showprivacypage()) {
                GLog.i("显示隐私界面");
                // Consent is stored as int 1 under "__allow_privacy__"; the default 0 means not
                // yet given, so the dialog returns on every launch until the user accepts.
                boolean isAlreadyAllowPrivacy = SharePreSaver.get(this, "__allow_privacy__", 0) == 1;
                if (isAlreadyAllowPrivacy) {
                    showLogoActivity();
                } else {
                    PrivacyConfirmDialog dialog = new PrivacyConfirmDialog(this, new GAction<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            if (aBoolean) {
                                // Consent is saved before the logo step and before the same-named
                                // event is dispatched with an empty JSON payload, so listeners
                                // find it already stored.
                                SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
                                showLogoActivity();
                                JSONObject param = new JSONObject();
                                GEventsDispatcher.dispatchEvent("__allow_privacy__", param);
                            } else {
                                // Declining ends the whole process, not just this activity.
                                System.exit(0);
                            }
                        }
                    });
                    dialog.show();
                }


            } else {
                GLog.i("不显示隐私界面");
                showLogoActivity();
            }


        }


    }

    private void checkReqPermission() {
        PermissionUtils.requestMultiPermissions(mActivity, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                GLog.i("onPermissionGranted requestCode=" + requestCode);
                // A grant leads to the same logo step as the privacy path.
                showLogoActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showLogoActivity() {
        // The logo config file is loaded before initLogos(). Without a "begin_logo" entry nothing
        // is shown, and errors while showing are only printed.
        LogoConfig.getInstance().loadConfigFile("joy_logo.chg", mActivity);
        LogoManager.initLogos();
        if (LogoManager.getInstance().getLogoMap().containsKey("begin_logo")){
            try {
                LogoManager.getInstance().getLogoMap().get("begin_logo").showLogo(mActivity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void gotoGame() {
        Intent intent = new Intent();
        // The target is found by this custom action within this package only. The launch extras
        // are copied over so the game receives them, and this splash finishes right after starting
        // it.
        intent.setAction("joym.intent.action.SPLASH");
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Bundle mBundle = mActivity.getIntent().getExtras();
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        intent.setPackage(mActivity.getPackageName());
        mActivity.startActivity(intent);
        mActivity.finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GLog.i("onRequestPermissionsResult arg0=" + requestCode + ",arg1=" + permissions.toString());
        // The logo step runs whatever the grant results are.
        showLogoActivity();
    }


}
