package com.example.trafficmanager3.entity;

/**
 * Home banner item from the server; only its key is stored.
 */
public class BannerInfo
{

    private Long _id;

    private String imgUrl;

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
}
