/*
 * A plain holder for one camera record, in which each getter returns what its setter stored, with
 * no checks.
 */
package com.example.trafficmanager3.entity;

/**
 * A live traffic camera: jd is the longitude, wd the latitude, suqy its district.
 */
public class RealTime
{

    private Long _id;

    /**
     * Boxed Doubles, so a missing coordinate is null rather than 0.0, and RealTimeDao stores it as
     * NULL.
     */
    private Double jd;

    private Double wd;

    private String position;

    /**
     * The image address is kept as a plain string; nothing here checks its form.
     */
    private String imgurl;

    private String suqy;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public Double getJd()
    {
        return jd;
    }

    public void setJd(Double jd)
    {
        this.jd = jd;
    }

    public Double getWd()
    {
        return wd;
    }

    public void setWd(Double wd)
    {
        this.wd = wd;
    }

    public String getPosition()
    {
        return position;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public String getImgurl()
    {
        return imgurl;
    }

    public void setImgurl(String imgurl)
    {
        this.imgurl = imgurl;
    }

    public String getSuqy()
    {
        return suqy;
    }

    public void setSuqy(String suqy)
    {
        this.suqy = suqy;
    }
}
