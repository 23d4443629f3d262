package com.example.trafficmanager3.entity;

/**
 * Named by DaoSession only; it has just its key.
 */
public class MyCard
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
