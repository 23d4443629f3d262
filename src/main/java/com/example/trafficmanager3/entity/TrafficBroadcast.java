/*
 * Plain holder for a key plus title and infoUrl strings, each with a getter and setter;
 * TrafficBroadcastDao stores all three in TRAFFIC_BROADCAST.
 */
package com.example.trafficmanager3.entity;

/**
 * A traffic broadcast item: a title and the page it opens.
 */
public class TrafficBroadcast
{

    /**
     * Null until it is set, or until TrafficBroadcastDao writes in the row id after an insert.
     */
    private Long _id;

    private String title;

    private String infoUrl;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getInfoUrl()
    {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl)
    {
        this.infoUrl = infoUrl;
    }
}
