/*
 * Holds one expressway's name and numeric status next to a local Long key; ExpyStatusDao stores
 * all three.
 */
package com.example.trafficmanager3.entity;

/**
 * Open (1), closed (0) or partly open (2) state of one expressway.
 */
public class ExpyStatus
{

    private Long _id;

    private String highSpeedName;

    /**
     * A primitive int, so an object never given a status holds 0, which the class comment reads as
     * closed.
     */
    private int highSpeedStatus;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getHighSpeedName()
    {
        return highSpeedName;
    }

    public void setHighSpeedName(String highSpeedName)
    {
        this.highSpeedName = highSpeedName;
    }

    public int getHighSpeedStatus()
    {
        return highSpeedStatus;
    }

    public void setHighSpeedStatus(int highSpeedStatus)
    {
        this.highSpeedStatus = highSpeedStatus;
    }
}
