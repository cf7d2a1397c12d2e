/*
 * Posts an ad request to a fixed server address and returns the raw response text. The request
 * starts from BaseNet's basic parameters and adds the ad version, app id and channel id.
 */
package com.obtalor.ad.net;

import android.content.Context;

import com.obtalor.ad.util.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.net.BaseNet;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class LoadNet extends BaseNet
{

    public LoadNet(Context context)
    {
        super(context);
    }

    private String url = "http://ad-server.example:8100/apporder/IosAdnew";
    private String adVersion = "2";

    public String loadData()
    {
        ArrayList<BasicNameValuePair> baseParam = getBasicParams();

        baseParam.add(new BasicNameValuePair("adversion", adVersion));
        // App and channel ids from SdkAPI are turned into strings by concatenating them with "".
        baseParam.add(new BasicNameValuePair("app_id", SdkAPI.getAppId() + ""));
        baseParam.add(new BasicNameValuePair("channel_id", SdkAPI.getChannelId() + ""));

        String result = "";
        try
        {
            // If the post throws, the exception is printed and the empty string set above is
            // returned.
            result = HttpClientUtil.postString(url, baseParam);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

}
