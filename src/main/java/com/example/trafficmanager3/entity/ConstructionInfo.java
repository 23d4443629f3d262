package com.example.trafficmanager3.entity;

/**
 * A road construction notice; only its key is stored.
 */
public class ConstructionInfo
{

    private Long _id;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }
}
