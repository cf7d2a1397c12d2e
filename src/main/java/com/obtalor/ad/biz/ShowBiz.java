/*
 * Tracks how many times each ad has been shown today and how many times each charge id has been
 * counted, storing both in a private SharedPreferences file. It also opens a confirmation dialog
 * whose variant depends on screen orientation. Callers reach it through one lazily created
 * instance, and every storage method goes through getAdSpf, which opens the file once and caches
 * it. A daily count pairs an int under "ad_info_<name>" with a date string under
 * "ad_info_time_<name>". getAdNameTimes zeroes the count whenever the stored date is not today.
 * Storage failures are printed, and reads then return 0.
 */
package com.obtalor.ad.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.games.gp.sdks.ad.AdSDKApi;
import com.obtalor.ad.AdResultCallback;
import com.obtalor.ad.models.ShowData;
import com.obtalor.ad.ui.QShowInfoDialog;
import com.obtalor.ad.ui.ShowInfoDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ShowBiz
{

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static ShowBiz instance = null;
    /**
     * Cached preference file, filled only by getAdSpf; every storage method reassigns it from
     * getAdSpf before use.
     */
    private SharedPreferences adSpf = null;
    ArrayList<ShowData> showDataList = null;

    private ShowBiz()
    {
    }

    /**
     * Landscape picks QShowInfoDialog; portrait and any other orientation value fall to
     * ShowInfoDialog. Both dialogs take id, price, name, callback, which is a different order from
     * this method's parameters, so keep the argument order when editing.
     */
    public void showDialog(int chargeId, String chargeName, float chargePrice,
            AdResultCallback callBack)
    {
        Context context = AdSDKApi.GetContext();
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            new QShowInfoDialog(AdSDKApi.GetContext(), chargeId, chargePrice, chargeName,
                    callBack).show();
        }
        else
        {
            new ShowInfoDialog(AdSDKApi.GetContext(), chargeId, chargePrice, chargeName,
                    callBack).show();
        }
    }

    /**
     * Opens "ad_info_file" in MODE_PRIVATE on the first call only, using the SDK's context; later
     * calls return the cached handle.
     */
    private SharedPreferences getAdSpf()
    {
        if (adSpf == null)
        {
            adSpf = AdSDKApi.GetContext().getSharedPreferences("ad_info_file",
                    Context.MODE_PRIVATE);
        }
        return adSpf;
    }

    /**
     * Writes only the count, not the date key, so a value set before today's first getAdNameTimes
     * call is reset to 0 by that call.
     */
    public void setAdNameTimes(String adName, int adTimes)
    {
        try
        {
            adSpf = getAdSpf();
            SharedPreferences.Editor speditor = adSpf.edit();
            speditor.putInt("ad_info_" + adName, adTimes);
            // commit writes synchronously and returns its result, which is ignored here.
            speditor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int getAdNameTimes(String adName)
    {
        try
        {
            adSpf = getAdSpf();
            // Day-level key in the device's default time zone; the count lives until this string
            // changes, for example at local midnight.
            String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String key = adSpf.getString("ad_info_time_" + adName, "");

            // On the very first read the stored date is "", which never equals a formatted date,
            // so a new ad name starts at 0 and gets today's date written.
            if (key.equals(now))
            {
                Log.i("ShowBiz", adName + " " + now + " "
                        + adSpf.getInt("ad_info_" + adName, 0));
                return adSpf.getInt("ad_info_" + adName, 0);
            }
            else
            {
                // 新的一天，重置次数
                SharedPreferences.Editor speditor = adSpf.edit();
                // Date and zeroed count are committed together so the next read on the same day
                // takes the first branch.
                speditor.putString("ad_info_time_" + adName, now);
                speditor.putInt("ad_info_" + adName, 0);
                speditor.commit();

                Log.i("ShowBiz", adName + " " + now + " " + "0");

                return 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when an exception was caught above.
        return 0;

    }

    /**
     * 清除印象点那次的次数
     *
     * @param payId
     */
    public void clearChargeIdAdTimes(int payId)
    {
        try
        {
            adSpf = getAdSpf();
            SharedPreferences.Editor speditor = adSpf.edit();
            // Same effect as setChargeIdAdTimes(payId, 0); charge counts have no date key and
            // never reset on their own.
            speditor.putInt("ad_info_chargeId_" + payId, 0);
            speditor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 获取印象点那次的次数
     *
     * @param payId
     */
    public int getChargeIdAdTimes(int payId)
    {
        try
        {
            adSpf = getAdSpf();
            // Returns 0 for a charge id that was never written.
            return adSpf.getInt("ad_info_chargeId_" + payId, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置印象点那次的次数
     *
     * @param payId
     * @param adTimes
     */
    public void setChargeIdAdTimes(int payId, int adTimes)
    {

        try
        {
            adSpf = getAdSpf();
            SharedPreferences.Editor speditor = adSpf.edit();
            speditor.putInt("ad_info_chargeId_" + payId, adTimes);
            speditor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 获取广告价格，为0时取1
     *
     * @return 价格
     */
    public float getAdPrice()
    {
        // The SDK price string is parsed without a catch, so a non-numeric value throws out of
        // this method. "0" or "0.0" become 1f; "0.5" stays 0.5f.
        float price = Float.parseFloat(AdSDKApi.getAdPrice());

        if (price == 0)
        {
            price = 1f;
        }
        return price;
    }

    public void sendSignLog(int pay_id)
    {
    }

    public String getShowAdName()
    {
        return "ad";
    }

    public ArrayList<ShowData> loadNetData()
    {
        ShowData data = new ShowData();

        String price = AdSDKApi.getAdPrice();
        Log.i("Unity", "price = " + price);
        data.setAdPrice(Float.parseFloat("0.5"));

        return showDataList;
    }

    /**
     * Lazy creation with no locking; the first caller creates the instance.
     */
    public static ShowBiz getInstance()
    {
        if (instance == null)
        {
            instance = new ShowBiz();
        }
        return instance;
    }
}
