/*
 * Records uncaught exceptions as JSON crash reports and then passes the crash on to the earlier
 * handler or ends the process. init installs the singleton as the default handler and keeps the
 * one it replaces. On a crash, uncaughtException logs the throwable and asks handleException to
 * record it. saveCrashInfo2File builds the report: the full trace under a tag picked by substring
 * matching, the app version code, run time and crash time. It then hands the report to ErrorLog
 * for writing and upload.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    /**
     * Holds whatever handler was installed before init ran, so crashes this class fails to record
     * can still be handed on to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach the
     * handler.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Only crashes after this call are caught; the current default is read before this object
     * replaces it, so the chain runs this handler first, then the earlier one.
     */
    public void init(Context ctx) {
        mContext = ctx;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            if (ex.getMessage() != null) {
                Log.i("payment", ex.getMessage());
            }
            if (ex.getStackTrace() != null) {
                Log.i("payment", Arrays.deepToString(ex.getStackTrace()));
            }
        }
        // The crash is handed on only when recording failed and an earlier handler exists; a
        // successful record, or no earlier handler, leads to the branch that ends the process
        // here.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // An interrupt during the wait only prints its trace and does not skip the steps
                // that follow.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only a crash on the main looper's thread exits the process; on any other thread the
            // handler logs and returns, and the process keeps running.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                    Log.i("Payment", "UnsatisfiedLinkError");
            } else {
                    Log.i("Payment", "exit(0)");
                    System.exit(0);
                    android.os.Process
                            .killProcess(android.os.Process.myPid());

            }

        }
    }

    /**
     * Returns true only when a report was written. A null throwable, an empty trace or a failed
     * JSON build makes saveCrashInfo2File throw. That exception is caught here and turned into
     * false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            saveCrashInfo2File(ex);
                    Log.i("Payment", "error start");
                    ex.printStackTrace();
                    Log.i("Payment", "error end");
                
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;

    }


    public static final boolean hasSdCard(Context context) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void saveCrashInfo2File(Throwable ex) {
        String errorString = Log.getStackTraceString(ex);
        String tag = "unknown";
        // Log.getStackTraceString returns an empty string when the cause chain holds an
        // UnknownHostException, so such crashes write nothing and go to the previous handler.
        if (!errorString.equals("")) {
           
            // The groups are tested in order and the first match wins, so a trace containing both
            // "billing" and "egame" is tagged CMError; a trace matching none keeps "unknown".
            if (errorString.contains("GameInterface")
                    || errorString.contains("cmgame")
                    || errorString.contains("billing")) {
                tag = "CMError";
            } else if (errorString.contains("egame")
                    || errorString.contains("EgamePay")) {
                tag = "CTError";
            } else if (errorString.contains("Unicom")
                    || errorString.contains("UniPay")) {
                tag = "CUError";
            } else if (errorString.contains("mmiap")
                    || errorString.contains("chinaMobile")) {
                tag = "MMError";
            } else if (errorString.contains("joym.PaymentSdkV2")
                    || errorString.contains("PaymentSdkV2.PaymentJoy")) {
                tag = "PaymentError";
            } else if (errorString.contains("SdkAPI")
                    || errorString.contains("joym.gamecenter")) {
                tag = "GameCenterError";
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(tag, errorString);
                // Stores "1" when Global.gameContext is null at crash time, otherwise "0".
                jsonObject.put("ctx_null", Global.gameContext == null ? "1"
                        : "0");

                if (mContext != null) {
                    jsonObject.put("versionCode",
                            String.valueOf(Utils.getVersionCode(mContext)));
                }

                // Runningtime is now minus the saved start, e.g. start 1,000 and now 61,000 give
                // 60,000 ms; with no context or no saved value the start stays 0, so Runningtime
                // equals the crash time.
                long startGameTimeSDK = 0;
                if (mContext != null)
                    startGameTimeSDK = mContext.getSharedPreferences(
                            mContext.getPackageName(), Context.MODE_PRIVATE)
                            .getLong("startGameTimeSDK", 0);

                jsonObject.put("Runningtime", System.currentTimeMillis()
                        - startGameTimeSDK);
                jsonObject.put("crashTime", System.currentTimeMillis());

                ErrorLog.writeLog(jsonObject.toString());
                ErrorLog.upload();

            } catch (Exception e) {
                // Rethrowing makes handleException return false, so a report that could not be
                // built sends the crash to the earlier handler.
                throw new RuntimeException(e);
            }

        } else {
            throw new IllegalStateException("no stack trace to record");
        }
    }

}
