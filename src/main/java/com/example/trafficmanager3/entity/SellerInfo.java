/*
 * Holds one seller's key, logo, name, score and bussIntroducte as plain fields with getters and
 * setters. SellerInfoDao reads and writes only _id, so the other four fields are never saved to or
 * loaded from the database, and they stay null or 0 on entities it builds.
 */
package com.example.trafficmanager3.entity;

/**
 * A seller shown in the seller list; only its key is stored.
 */
public class SellerInfo
{

    /**
     * Null until it is set, or until SellerInfoDao writes in the row id after an insert.
     */
    private Long _id;

    private String businessLogo;

    private String businessName;

    private int businessScore;

    private String bussIntroducte;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getBusinessLogo()
    {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo)
    {
        this.businessLogo = businessLogo;
    }

    public String getBusinessName()
    {
        return businessName;
    }

    public void setBusinessName(String businessName)
    {
        this.businessName = businessName;
    }

    public int getBusinessScore()
    {
        return businessScore;
    }

    public void setBusinessScore(int businessScore)
    {
        this.businessScore = businessScore;
    }

    public String getBussIntroducte()
    {
        return bussIntroducte;
    }

    public void setBussIntroducte(String bussIntroducte)
    {
        this.bussIntroducte = bussIntroducte;
    }
}
