/*
 * Holds one user's key, phoneNum, userIco, userName, carCount, driverCount and userIntegral, each
 * with a getter and setter, and UserInfoDao maps every field to a column of USER_INFO. The two
 * counts are primitive ints, so they default to 0 and can never be null, unlike the String fields;
 * userIntegral is kept as a String, not a number.
 */
package com.example.trafficmanager3.entity;

/**
 * The signed-in user's profile, cached as a single row.
 */
public class UserInfo
{

    private Long _id;

    private String phoneNum;

    private String userIco;

    private String userName;

    /**
     * Stored in a NOT NULL column by UserInfoDao.
     */
    private int carCount;

    private int driverCount;

    private String userIntegral;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getPhoneNum()
    {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum)
    {
        this.phoneNum = phoneNum;
    }

    public String getUserIco()
    {
        return userIco;
    }

    public void setUserIco(String userIco)
    {
        this.userIco = userIco;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public int getCarCount()
    {
        return carCount;
    }

    public void setCarCount(int carCount)
    {
        this.carCount = carCount;
    }

    public int getDriverCount()
    {
        return driverCount;
    }

    public void setDriverCount(int driverCount)
    {
        this.driverCount = driverCount;
    }

    public String getUserIntegral()
    {
        return userIntegral;
    }

    public void setUserIntegral(String userIntegral)
    {
        this.userIntegral = userIntegral;
    }
}
