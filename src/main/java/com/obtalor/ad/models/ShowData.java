/*
 * Holds one ad configuration: a list of AdInfo entries, a per-trigger price, an ad type, an id, a
 * pop type and an array of position details. Each field is read and written through getters and
 * setters that store values as given.
 */
package com.obtalor.ad.models;

import java.util.ArrayList;

public class ShowData
{
    /**
     * Null until setAdInfoList is called; the getter hands back the same list instance, so edits
     * by callers change this object.
     */
    private ArrayList<AdInfo> adInfoList; // 广告信息集合
    private float adPrice;// 单触价格
    private int adType;// 广告类型
    /**
     * Stored and returned by reference, not copied, so changes to the array are shared with
     * whoever set it.
     */
    private String[] positionDetail = null;
    private int id;// id号

    private int popType;

    public ArrayList<AdInfo> getAdInfoList()
    {
        return adInfoList;
    }

    public float getAdPrice()
    {
        return adPrice;
    }

    public int getAdType()
    {
        return adType;
    }

    public int getId()
    {
        return id;
    }

    public int getPopType()
    {
        return popType;
    }

    public String[] getPositionDetail()
    {
        return positionDetail;
    }

    public void setAdInfoList(ArrayList<AdInfo> adInfoList)
    {
        this.adInfoList = adInfoList;
    }

    public void setAdPrice(float adPrice)
    {
        this.adPrice = adPrice;
    }

    public void setAdType(int adType)
    {
        this.adType = adType;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setPopType(int popType)
    {
        this.popType = popType;
    }

    public void setPositionDetail(String[] positionDetail)
    {
        this.positionDetail = positionDetail;
    }
}
