package com.example.trafficmanager3.entity;

/**
 * A data plan that points can be exchanged for; only its key is stored.
 */
public class FlowInfo
{

    private Long _id;

    private String id;

    private int integral;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public int getIntegral()
    {
        return integral;
    }

    public void setIntegral(int integral)
    {
        this.integral = integral;
    }
}
