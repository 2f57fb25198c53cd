/*
 * Holds one forecast entry read from JSON: text fields for category, forecast, period, location,
 * name, coverage, status, summary, type, wind and visibility, plus an Issued number. Each field
 * matches its declared name, and the class does no parsing or checking of its own.
 */
package com.zenneren.mobile.ta.android.json;

public class ForecastInfo {
    private String Category;
    private String Forecast;
    private String ForecastPeriod;
    /**
     * A primitive long, so a missing Issued key leaves 0; the class does not interpret the number.
     */
    private long Issued;
    private String Location;
    private String Name;
    private String PeriodOfCoverage;
    private String Status;
    private String TextSummary;
    private String Type;
    private String Wind;
    /**
     * Unlike its capitalised neighbours, this field begins lower-case, so under default naming it
     * matches the key weatherVisibility and not WeatherVisibility. Renaming it to match the others
     * would change the key it reads.
     */
    private String weatherVisibility;

    public String getCategory() {
        return Category;
    }

    public String getForecast() {
        return Forecast;
    }

    public String getForecastPeriod() {
        return ForecastPeriod;
    }

    public long getIssued() {
        return Issued;
    }

    public String getLocation() {
        return Location;
    }

    public String getName() {
        return Name;
    }

    public String getPeriodOfCoverage() {
        return PeriodOfCoverage;
    }

    public String getStatus() {
        return Status;
    }

    public String getTextSummary() {
        return TextSummary;
    }

    public String getType() {
        return Type;
    }

    public String getWeatherVisibility() {
        return weatherVisibility;
    }

    public String getWind() {
        return Wind;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setForecast(String forecast) {
        Forecast = forecast;
    }

    public void setForecastPeriod(String forecastPeriod) {
        ForecastPeriod = forecastPeriod;
    }

    public void setIssued(long issued) {
        Issued = issued;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPeriodOfCoverage(String periodOfCoverage) {
        PeriodOfCoverage = periodOfCoverage;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTextSummary(String textSummary) {
        TextSummary = textSummary;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setWeatherVisibility(String weatherVisibility) {
        this.weatherVisibility = weatherVisibility;
    }

    public void setWind(String wind) {
        Wind = wind;
    }


}
