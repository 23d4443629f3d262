/*
 * Serializable holder of one car's details, kept as strings, plus a list of violations. CarsDao
 * maps every field except breakRules to a column, so cars loaded from the table come back with a
 * null list.
 */
package com.example.trafficmanager3.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A car of the user, as the server lists it and as the car cache stores it. Passed in
 * intents, hence Serializable. id is the server's id; _id is the local row key, null on
 * objects fresh from the server.
 */
public class Cars implements Serializable
{

    /**
     * Set by CarsDao after an insert; while it is null, an insert lets SQLite pick the key.
     */
    private Long _id;

    /**
     * Stored as text in the ID column, apart from _id; nothing here links the two values.
     */
    private String id;

    private String plateNum;

    private String engineNum;

    private String carType;

    private String carStatu;

    private String termValidityStr;

    /**
     * The penalty and deduction totals are strings, so any arithmetic needs parsing first.
     */
    private String totalPenalty;

    private String totalDeductionScore;

    /**
     * Elements are untyped Objects, and writing a Cars to a stream needs each of them to be
     * Serializable as well.
     */
    private List<Object> breakRules;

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

    public String getPlateNum()
    {
        return plateNum;
    }

    public void setPlateNum(String plateNum)
    {
        this.plateNum = plateNum;
    }

    public String getEngineNum()
    {
        return engineNum;
    }

    public void setEngineNum(String engineNum)
    {
        this.engineNum = engineNum;
    }

    public String getCarType()
    {
        return carType;
    }

    public void setCarType(String carType)
    {
        this.carType = carType;
    }

    public String getCarStatu()
    {
        return carStatu;
    }

    public void setCarStatu(String carStatu)
    {
        this.carStatu = carStatu;
    }

    public String getTermValidityStr()
    {
        return termValidityStr;
    }

    public void setTermValidityStr(String termValidityStr)
    {
        this.termValidityStr = termValidityStr;
    }

    public String getTotalPenalty()
    {
        return totalPenalty;
    }

    public void setTotalPenalty(String totalPenalty)
    {
        this.totalPenalty = totalPenalty;
    }

    public String getTotalDeductionScore()
    {
        return totalDeductionScore;
    }

    public void setTotalDeductionScore(String totalDeductionScore)
    {
        this.totalDeductionScore = totalDeductionScore;
    }

    public List<Object> getBreakRules()
    {
        return breakRules;
    }

    public void setBreakRules(List<Object> breakRules)
    {
        this.breakRules = breakRules;
    }
}
