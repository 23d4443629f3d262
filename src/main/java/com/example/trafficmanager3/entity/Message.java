/*
 * Holds one message as eleven nullable String fields plus a local Long key, each read and written
 * by a plain getter and setter with no parsing or checks.
 */
package com.example.trafficmanager3.entity;

/**
 * A push message, saved by UmengPushHandler and listed from the server.
 */
public class Message
{

    /**
     * A boxed Long, so an object can exist with no key at all; it is the only non-String field.
     */
    private Long _id;

    private String display_type;

    private String alias;

    private String ticker;

    private String title;

    private String text;

    private String after_open;

    /**
     * custom, url, activity and extra are stored verbatim; nothing here checks that url or
     * activity hold a usable value.
     */
    private String custom;

    private String url;

    private String activity;

    private String extra;

    /**
     * Kept as text, so sorting or comparing messages by it compares characters; this matches time
     * order only if every value uses one fixed-width format.
     */
    private String time;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getDisplay_type()
    {
        return display_type;
    }

    public void setDisplay_type(String display_type)
    {
        this.display_type = display_type;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public String getTicker()
    {
        return ticker;
    }

    public void setTicker(String ticker)
    {
        this.ticker = ticker;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getAfter_open()
    {
        return after_open;
    }

    public void setAfter_open(String after_open)
    {
        this.after_open = after_open;
    }

    public String getCustom()
    {
        return custom;
    }

    public void setCustom(String custom)
    {
        this.custom = custom;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getActivity()
    {
        return activity;
    }

    public void setActivity(String activity)
    {
        this.activity = activity;
    }

    public String getExtra()
    {
        return extra;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
}
