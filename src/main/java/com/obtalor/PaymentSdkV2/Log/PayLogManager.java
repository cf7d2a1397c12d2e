/*
 * Keeps a journal of payment sessions in two files under the activity's files directory and posts
 * finished sessions to a server. tmp.log holds one open session as a JSON object. startSession
 * creates it with a begin time "bt", and the other public methods each read it, add a field and
 * write it back. Most timings are stored as milliseconds since "bt". send moves the open session
 * into pay.log, a JSON array, and calls flush. flush first recovers a leftover session, then posts
 * each stored entry on the thread pool and deletes it by its "bt" once the server answers with a
 * non-zero status.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.PaymentSdkV2.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.support.utils.Support;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayLogManager {
    private static final boolean flag = false;

    /**
     * mLogLock guards pay.log and mTmpLogLock guards tmp.log; each method takes the lock of the
     * file it touches.
     */
    private static Lock mLogLock = new ReentrantLock();
    private static Lock mTmpLogLock = new ReentrantLock();

    /**
     * Errors are joined with "#": adding "e1" then "e2" leaves "e1#e2". If readTmpJson returned
     * null, the put throws a NullPointerException that is printed, and null is passed to
     * writeToTmpFile.
     */
    public static void addError(String error) {
        JSONObject tmp = readTmpJson();
        try {
            String err = tmp.optString("err");
            tmp.put("err", "".equals(err) ? error : err + "#" + error);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToTmpFile(tmp);
    }

    public static void addNetStatus(int state) {
        JSONObject tmp = readTmpJson();
        try {
            tmp.put("net", state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToTmpFile(tmp);
    }

    /**
     * rt is measured from "bt"; a session without "bt" reads it as 0, so rt becomes the absolute
     * clock time.
     */
    public static void addRetStatus(int state, String msg) {
        JSONObject tmp = readTmpJson();
        try {
            tmp.put("code", state);
            tmp.put("cMsg", msg);
            tmp.put("rt", (System.currentTimeMillis() - tmp.optLong("bt", 0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToTmpFile(tmp);
    }

    /**
     * A leftover session with no order id is discarded; one with an order id gets "flag" 1 and is
     * appended to pay.log before tmp.log is deleted.
     */
    private static void checkTmp() {
        JSONObject tmp = readTmpJson();
        if(tmp != null){
            if("".equals(tmp.optString("oId", ""))){
                clearTmpFile();
            }else{
                try {
                    tmp.put("flag", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                writeToFile(tmp);
                clearTmpFile();
            }
        }
    }

    private static void clearTmpFile() {
        mTmpLogLock.lock();
        try {
            File tmpLog = new File(getTmpPath());
            if (tmpLog.exists()) {
                tmpLog.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            mTmpLogLock.unlock();
        }
    }

    /**
     * Stores the end of check number index under "c" + index + "r", e.g. index 2, bt 10,000 and
     * now 10,350 give "c2r" = 350.
     */
    public static void endCheck(int index) {
        JSONObject tmp = readTmpJson();
        try {
            tmp.put("c" + index + "r", (System.currentTimeMillis() - tmp.optLong("bt", 0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToTmpFile(tmp);
    }

    public static void endSession(int code) {
        JSONObject tmp = readTmpJson();
        try {
            tmp.put("cc", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToTmpFile(tmp);
    }

    /**
     * checkTmp runs first so a session left open by an earlier run is included in the entries read
     * below.
     */
    public static void flush() {
        checkTmp();
        JSONArray logs = null;

        // The lock covers only the read; it is released before the tasks start so that removeLog
        // in a worker can take it.
        mLogLock.lock();
        try {
            logs = readLogs();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            mLogLock.unlock();
        }
        
        if (logs != null && logs.length() != 0) {
            FALog.e("logs.length==" + logs.length());
            for (int i = 0; i < logs.length(); i++) {
                try {
                    final JSONObject json = logs.getJSONObject(i);
                    // Each entry is posted by its own task, so several requests can be in flight
                    // and finish in any order.
                    ThreadPool.getThreadPool().execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                JSONArray payDatas = new JSONArray();
                                JSONObject payData = new JSONObject();
                                payData.put("paytime", new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss").format(new Date()));
                                payData.put("chargeId", json.optString("cId", "0"));
                                payData.put("price", json.optString("price", "0"));
                                payData.put("type", json.optString("payT", "0"));
                                payData.put("paycode", json.optString("code", "0"));
                                payData.put("channelMsg", json.toString());
                                payDatas.put(payData);
                                JSONObject args = new JSONObject();
                                args.put("type", "payJournal");
                                args.put("paydata", payDatas.toString());
                                args.put("version", 2);
                                FALog.i("PayLogManager send:  " + json.toString());
                                String ret = new Support().post2(
                                        UrlConfig.URL_ADD_PAY_LOG, args);
                                FALog.i("PayLogManager ret: "+ret);
                                JSONObject retData = null;
                                if (ret != null && !"".equals(ret)) {
                                    retData = new JSONObject(ret);
                                }
                                // Success means a non-empty reply whose "status" is not 0; the
                                // entry is then removed by its "bt", which serves as its key.
                                if (retData != null
                                        && retData.optInt("status", 0) != 0) {
                                    removeLog(json.optLong("bt", 0));
                                }
                                // On failure the entry stays in pay.log and the next flush sends
                                // it again.
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    private static Context getContext() {
        return PaymentJoy.getActivity();
    }

    /**
     * Both paths depend on PaymentJoy.getActivity(), so it must return an activity before any file
     * is touched.
     */
    private static String getLogPath() {
        return getContext().getFilesDir() + "/pay.log";
    }

    private static String getTmpPath() {
        return getContext().getFilesDir() + "/tmp.log";
    }

    private static JSONArray readLogs() {
        JSONArray logs = null;
        try {
            logs = FileUtil.readJSONArray(new File(getLogPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logs;
    }

    /**
     * Returns null when reading or parsing fails, leaving callers to handle the null.
     */
    private static JSONObject readTmpJson() {
        mTmpLogLock.lock();
        try {
            return FileUtil.readJSONObject(new File(getTmpPath()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            mTmpLogLock.unlock();
        }
        return null;
    }

    /**
     * Rewrites pay.log without every entry whose "bt" equals the given value, so entries sharing a
     * begin time are removed together.
     */
    private static void removeLog(long bt) {
        mLogLock.lock();
        try {
            JSONArray logs = readLogs();
            if (logs == null){
                return;
            }
            JSONArray nlogs = new JSONArray();
            for (int i = 0; i < logs.length(); i++) {
                try {
                    JSONObject json = logs.getJSONObject(i);
                    if (json.optLong("bt") != bt) {
                        nlogs.put(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            FileUtil.writeJSONArray(getLogPath(), nlogs);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            mLogLock.unlock();
        }
    }

    /**
     * An entry missing "bt" reads as 0 and is removed only if the list holds 0L; a null file
     * leaves pay.log untouched.
     */
    public static void removeLogs(ArrayList<Long> bts) {
        mLogLock.lock();
        try {
            JSONArray logs = readLogs();
            if (logs == null){
                return;
            }

            JSONArray nlogs = new JSONArray();
            for (int i = 0; i < logs.length(); i++) {
                try {
                    JSONObject json = logs.getJSONObject(i);
                    if (!bts.contains(json.optLong("bt"))) {
                        nlogs.put(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            FileUtil.writeJSONArray(getLogPath(), nlogs);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            mLogLock.unlock();
        }
    }


    /**
     * Unlike checkTmp, this stores the open session even without an order id and without "flag",
     * then clears it and sends everything.
     */
    public static void send(){
        try{
                writeToFile(readTmpJson());
                clearTmpFile();
                flush();
       }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * "otr" is the time from "bt" until the order id arrived.
     */
    public static void setOriderId(String orderId) {
        JSONObject tmp = readTmpJson();
        try {
            tmp.put("oId", orderId);
            tmp.put("otr", (System.currentTimeMillis() - tmp.optLong("bt", 0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToTmpFile(tmp);
    }

    /**
     * Stores the start of check number index under "c" + index, measured from "bt".
     */
    public static void startCheck(int index) {
        JSONObject tmp = readTmpJson();
        try {
            tmp.put("c" + index, (System.currentTimeMillis() - tmp.optLong("bt", 0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToTmpFile(tmp);
    }

    public static void startOrider() {
        JSONObject tmp = readTmpJson();
        try {
            tmp.put("ot", (System.currentTimeMillis() - tmp.optLong("bt", 0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToTmpFile(tmp);
    }

    /**
     * Builds a fresh object instead of reading tmp.log, so any session still open is overwritten.
     * "st" is time since the "startGameTimeSDK" preference, or the absolute time if it is unset.
     */
    public static void startSession(Context ctx, int cId, String price, String payT) {
        JSONObject tmp = new JSONObject();
        try {
            tmp.put("cId", cId);
            tmp.put("price", price);
            tmp.put("payT", payT);
            tmp.put("bt", System.currentTimeMillis());
            long gameStartTime = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE)
                                                  .getLong("startGameTimeSDK", 0);
            tmp.put("st", (System.currentTimeMillis() - gameStartTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeToTmpFile(tmp);
    }

    /**
     * Read, append and write happen under one lock so two appends cannot drop each other's entry;
     * a missing or unreadable file starts a new array.
     */
    private static void writeToFile(JSONObject json) {
        mLogLock.lock();
        try {
            FALog.e("writeToFile");
            JSONArray logs = readLogs();
            if (logs == null) {
                logs = new JSONArray();
            }
            logs.put(json);
            FileUtil.writeJSONArray(getLogPath(), logs);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            mLogLock.unlock();
        }
    }

    /**
     * Replaces the whole tmp.log with the given object rather than merging fields.
     */
    private static void writeToTmpFile(JSONObject json) {
        mTmpLogLock.lock();
        try {
            FileUtil.writeJSONObject(getTmpPath(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            mTmpLogLock.unlock();
        }
    }
}
