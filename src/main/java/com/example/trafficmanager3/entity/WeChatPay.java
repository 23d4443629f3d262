/*
 * Holds the fields of a WeChat payment request, which NetManager.appPay parses from the reply's
 * data object when payType is "2". Only _id is a database column: WeChatPayDao binds and reads
 * just that field, so the other seven fields are null on any object loaded from WE_CHAT_PAY.
 */
package com.example.trafficmanager3.entity;

/**
 * The WeChat payment request fields from appPay.do; only its key is stored.
 */
public class WeChatPay
{

    /**
     * Null until a row id is known; WeChatPayDao.updateKeyAfterInsert writes the new row id back
     * here after an insert.
     */
    private Long _id;

    private String appid;

    private String partnerid;

    private String prepayid;

    /**
     * package is a reserved word in Java, so the field cannot carry that name.
     */
    private String packages;

    private String noncestr;

    private String timestamp;

    private String sign;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getAppid()
    {
        return appid;
    }

    public void setAppid(String appid)
    {
        this.appid = appid;
    }

    public String getPartnerid()
    {
        return partnerid;
    }

    public void setPartnerid(String partnerid)
    {
        this.partnerid = partnerid;
    }

    public String getPrepayid()
    {
        return prepayid;
    }

    public void setPrepayid(String prepayid)
    {
        this.prepayid = prepayid;
    }

    public String getPackages()
    {
        return packages;
    }

    public void setPackages(String packages)
    {
        this.packages = packages;
    }

    public String getNoncestr()
    {
        return noncestr;
    }

    public void setNoncestr(String noncestr)
    {
        this.noncestr = noncestr;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getSign()
    {
        return sign;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }
}
