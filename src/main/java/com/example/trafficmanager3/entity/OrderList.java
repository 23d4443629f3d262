/*
 * A plain holder for one order-list entry, in which each getter returns the value its setter
 * stored, unchanged.
 */
package com.example.trafficmanager3.entity;

/**
 * A line of the order list; only its key is stored.
 */
public class OrderList
{

    private Long _id;

    private String orderCode;

    private String plateNum;

    /**
     * Creation time is kept as a string; nothing in this class parses it or orders by it.
     */
    private String creatTime;

    private String type;

    /**
     * Primitive, so it reads 0 until setStatus is called. An entity loaded through OrderListDao,
     * which maps only _id, also has 0 here.
     */
    private int status;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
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

    public String getCreatTime()
    {
        return creatTime;
    }

    public void setCreatTime(String creatTime)
    {
        this.creatTime = creatTime;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
