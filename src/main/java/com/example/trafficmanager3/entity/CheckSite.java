/*
 * Holds one inspection station as a plain bean: a local Long key plus the station's id, name,
 * description and list of periods, each set and read through plain accessors with no checks.
 */
package com.example.trafficmanager3.entity;

import java.util.List;

/**
 * An inspection station with its bookable periods; only its key is stored.
 */
public class CheckSite
{

    /**
     * Local key; null until CheckSiteDao inserts the object, which then writes the new row id
     * here.
     */
    private Long _id;

    private String stationId;

    private String monitoringStationName;

    private String monitoringStationDesc;

    /**
     * The setter keeps the caller's list itself and the getter hands it back, so changes through
     * either reference show in both.
     */
    private List<String> period;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getStationId()
    {
        return stationId;
    }

    public void setStationId(String stationId)
    {
        this.stationId = stationId;
    }

    public String getMonitoringStationName()
    {
        return monitoringStationName;
    }

    public void setMonitoringStationName(String monitoringStationName)
    {
        this.monitoringStationName = monitoringStationName;
    }

    public String getMonitoringStationDesc()
    {
        return monitoringStationDesc;
    }

    public void setMonitoringStationDesc(String monitoringStationDesc)
    {
        this.monitoringStationDesc = monitoringStationDesc;
    }

    public List<String> getPeriod()
    {
        return period;
    }

    public void setPeriod(List<String> period)
    {
        this.period = period;
    }
}
