/*
 * Holds one ad entry: its name, its current show count and a weight value, each reached through
 * plain getters and setters with no checks.
 */
package com.obtalor.ad.models;

public class AdInfo
{
    private String adName;// 广告名称
    private int adTimes;// 当前广告次数
    private int adValue;// 权重值

    public String getAdName()
    {
        return adName;
    }

    public int getAdTimes()
    {
        return adTimes;
    }

    public int getAdValue()
    {
        return adValue;
    }

    public void setAdName(String adName)
    {
        this.adName = adName;
    }

    public void setAdTimes(int adTimes)
    {
        this.adTimes = adTimes;
    }

    public void setAdValue(int adValue)
    {
        this.adValue = adValue;
    }

}
