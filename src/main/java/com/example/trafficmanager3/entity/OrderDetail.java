/*
 * A plain holder in which each getter returns what its setter stored, with no checks or
 * conversions. Because OrderDetailDao maps only _id, an OrderDetail read back from the database
 * has every other field at its default: null for the object fields and 0.0 for latitude and
 * longitude.
 */
package com.example.trafficmanager3.entity;

/**
 * An inspection order in detail; only its key is stored.
 */
public class OrderDetail
{

    private Long _id;

    /**
     * Boxed, so it is null until set; unboxing it into an int while it is null throws
     * NullPointerException.
     */
    private Integer orderStatus;

    private String orderCode;

    private String plateNum;

    /**
     * Creation time is kept as a string, and nothing in this class parses it.
     */
    private String creatTimeStr;

    private String reservationTime;

    private String stationName;

    /**
     * Cost amounts are held as text, so any sum or comparison must parse them first; the same
     * holds for operatFee.
     */
    private String totalCost;

    private String operatFee;

    private String mark;

    /**
     * Primitive doubles start at 0.0, so an unset position cannot be told apart from the point at
     * latitude 0 and longitude 0.
     */
    private double latitude;

    private double longitude;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public Integer getOrderStatus()
    {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public String getOrderCode()
    {
        return orderCode;
    }

    public void setOrderCode(String orderCode)
    {
        this.orderCode = orderCode;
    }

    public String getPlateNum()
    {
        return plateNum;
    }

    public void setPlateNum(String plateNum)
    {
        this.plateNum = plateNum;
    }

    public String getCreatTimeStr()
    {
        return creatTimeStr;
    }

    public void setCreatTimeStr(String creatTimeStr)
    {
        this.creatTimeStr = creatTimeStr;
    }

    public String getReservationTime()
    {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime)
    {
        this.reservationTime = reservationTime;
    }

    public String getStationName()
    {
        return stationName;
    }

    public void setStationName(String stationName)
    {
        this.stationName = stationName;
    }

    public String getTotalCost()
    {
        return totalCost;
    }

    public void setTotalCost(String totalCost)
    {
        this.totalCost = totalCost;
    }

    public String getOperatFee()
    {
        return operatFee;
    }

    public void setOperatFee(String operatFee)
    {
        this.operatFee = operatFee;
    }

    public String getMark()
    {
        return mark;
    }

    public void setMark(String mark)
    {
        this.mark = mark;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }
}
