/*
 * Holds one weather report as text: lowest and highest temperature, a weather description, and
 * today's and tomorrow's driving restriction rules. NetManager.getWeatherInfo parses it from the
 * reply data and saves it through WeatherInfoDao after the callback has run, with _id as the row
 * key.
 */
package com.example.trafficmanager3.entity;

/**
 * Today's weather and driving restriction rules.
 */
public class WeatherInfo
{

    /**
     * insertOrReplace with a null _id inserts a new row; with an existing id it replaces that row.
     */
    private Long _id;

    private String lowestTemp;

    private String maxTemp;

    private String weather;

    private String todayRule;

    private String tomorrowRule;

    public Long get_id()
    {
        return _id;
    }

    public void set_id(Long _id)
    {
        this._id = _id;
    }

    public String getLowestTemp()
    {
        return lowestTemp;
    }

    public void setLowestTemp(String lowestTemp)
    {
        this.lowestTemp = lowestTemp;
    }

    public String getMaxTemp()
    {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp)
    {
        this.maxTemp = maxTemp;
    }

    public String getWeather()
    {
        return weather;
    }

    public void setWeather(String weather)
    {
        this.weather = weather;
    }

    public String getTodayRule()
    {
        return todayRule;
    }

    public void setTodayRule(String todayRule)
    {
        this.todayRule = todayRule;
    }

    public String getTomorrowRule()
    {
        return tomorrowRule;
    }

    public void setTomorrowRule(String tomorrowRule)
    {
        this.tomorrowRule = tomorrowRule;
    }
}
