/*
 * Plain holder for a key and two strings, imgUrl and targetUrl, each with a getter and setter;
 * SplashInfoDao maps all three to SPLASH_INFO columns.
 */
package com.example.trafficmanager3.entity;

/**
 * The splash advert: an image path and the page it opens.
 */
public class SplashInfo
{

    private Long _id;

    private String imgUrl;

    private String targetUrl;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl()
    {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl)
    {
        this.targetUrl = targetUrl;
    }
}
