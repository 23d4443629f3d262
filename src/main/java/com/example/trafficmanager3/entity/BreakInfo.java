/*
 * Plain data holder for one violation line: a Long date, two texts named running and detail, and a
 * local row key.
 */
package com.example.trafficmanager3.entity;

/**
 * One violation line shown by BreakRulesAdapter; only its key is stored.
 */
public class BreakInfo
{

    /**
     * Stays null until BreakInfoDao inserts the object and copies the new row id in; while it is
     * null, SQLite chooses the key.
     */
    private Long _id;

    private Long date;

    private String running;

    private String detail;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public Long getDate()
    {
        return date;
    }

    public void setDate(Long date)
    {
        this.date = date;
    }

    public String getRunning()
    {
        return running;
    }

    public void setRunning(String running)
    {
        this.running = running;
    }

    public String getDetail()
    {
        return detail;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }
}
