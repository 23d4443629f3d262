/*
 * Holds one DriverBreakInfo row in mutable fields, which DriverBreakInfoDao reads and writes
 * through the getters, the setters and the full constructor.
 */
package com.example.trafficmanager3.entity;

public class DriverBreakInfo
{

    /**
     * Row key: null until an insert, after which DriverBreakInfoDao.updateKeyAfterInsert stores
     * the row id here.
     */
    private Long _id;

    /**
     * Wrapper types let every field be null, which maps to a NULL column and back.
     */
    private String date;

    private String breakCause;

    private Integer ticket;

    private Integer deductMarksCount;

    private String location;

    private String plateNum;

    /**
     * Parameters follow the table's column order, matching how DriverBreakInfoDao.readEntity
     * passes cursor columns 0 to 6.
     */
    public DriverBreakInfo(Long _id, String date,String breakCause, Integer ticket,
            Integer deductMarksCount,String location, String plateNum)
    {
        this._id = _id;
        this.date = date;
        this.breakCause = breakCause;
        this.ticket = ticket;
        this.deductMarksCount = deductMarksCount;
        this.location = location;
        this.plateNum = plateNum;
    }

    /**
     * Leaves every field null, including the key.
     */
    public DriverBreakInfo()
    {
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getBreakCause()
    {
        return breakCause;
    }

    public void setBreakCause(String breakCause)
    {
        this.breakCause = breakCause;
    }

    public Integer getTicket()
    {
        return ticket;
    }

    public void setTicket(Integer ticket)
    {
        this.ticket = ticket;
    }

    public Integer getDeductMarksCount()
    {
        return deductMarksCount;
    }

    public void setDeductMarksCount(Integer deductMarksCount)
    {
        this.deductMarksCount = deductMarksCount;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getPlateNum()
    {
        return plateNum;
    }

    public void setPlateNum(String plateNum)
    {
        this.plateNum = plateNum;
    }

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }
}
