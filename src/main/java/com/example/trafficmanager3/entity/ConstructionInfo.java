/*
 * Holds one construction notice as a plain bean with a local Long key and two text fields;
 * ConstructionInfoDao persists all three.
 */
package com.example.trafficmanager3.entity;

/**
 * A road construction notice: a title and what the works close.
 */
public class ConstructionInfo
{

    /**
     * Null until inserted, when the DAO writes the new row id here.
     */
    private Long _id;

    private String title;

    private String content;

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

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}
