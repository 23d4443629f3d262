/*
 * Holds one driving licence record as a plain bean: a local Long key, the server's id, identity
 * fields, a rule type, a deducted-marks count, two date strings, a status and a list of break
 * rules. Every value besides the key is a String or an untyped list, kept exactly as set, and the
 * accessors do no parsing or checking.
 */
package com.example.trafficmanager3.entity;

import java.util.List;

/**
 * A driving licence of the user; id is the server's id. Only the key is stored.
 */
public class DriverInfo
{

    /**
     * Local row key, separate from id: it is null until the DAO inserts the object and then holds
     * the SQLite row id.
     */
    private Long _id;

    private String id;

    private String idCard;

    private String fileNum;

    private String driverName;

    private String bankId;

    private String ruleType;

    /**
     * Kept as text, so callers must parse it before doing arithmetic; a null or non-numeric value
     * is passed through unchanged.
     */
    private String deductMarksCount;

    private String nextDateStr;

    private String replaceDateStr;

    private String driverLicStatus;

    /**
     * Elements are untyped Objects; the getter returns the same list the setter received, not a
     * copy.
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

    public String getIdCard()
    {
        return idCard;
    }

    public void setIdCard(String idCard)
    {
        this.idCard = idCard;
    }

    public String getFileNum()
    {
        return fileNum;
    }

    public void setFileNum(String fileNum)
    {
        this.fileNum = fileNum;
    }

    public String getDriverName()
    {
        return driverName;
    }

    public void setDriverName(String driverName)
    {
        this.driverName = driverName;
    }

    public String getBankId()
    {
        return bankId;
    }

    public void setBankId(String bankId)
    {
        this.bankId = bankId;
    }

    public String getRuleType()
    {
        return ruleType;
    }

    public void setRuleType(String ruleType)
    {
        this.ruleType = ruleType;
    }

    public String getDeductMarksCount()
    {
        return deductMarksCount;
    }

    public void setDeductMarksCount(String deductMarksCount)
    {
        this.deductMarksCount = deductMarksCount;
    }

    public String getNextDateStr()
    {
        return nextDateStr;
    }

    public void setNextDateStr(String nextDateStr)
    {
        this.nextDateStr = nextDateStr;
    }

    public String getReplaceDateStr()
    {
        return replaceDateStr;
    }

    public void setReplaceDateStr(String replaceDateStr)
    {
        this.replaceDateStr = replaceDateStr;
    }

    public String getDriverLicStatus()
    {
        return driverLicStatus;
    }

    public void setDriverLicStatus(String driverLicStatus)
    {
        this.driverLicStatus = driverLicStatus;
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
