/*
 * Holds one weather station reading as a Gson-mapped bean, keeping most sensor values as raw
 * strings exactly as delivered, many under keys with spaces and parentheses given by
 * @SerializedName. Some readings have two fields bound to different keys, such as AirTemp and
 * AirTemperature, or the Long LastUpdated and the String lastUpdated, so which one is filled
 * depends on the spelling the JSON uses. Accessors only read or write one field each, with no
 * parsing, unit conversion or checks. Like the other map records, it carries isOverLapped,
 * isPlayed, isVisibleByOverLapped and playedTimestamp, which start at false or 0.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherStation {
	/**
	 * Reads "Air Temp" or "Air Temperature" and writes "Air Temp"; the separate AirTemperature
	 * field binds only the unspaced key "AirTemperature", so getAirTemp and getAirTemperature can
	 * return different values for the same station.
	 */
	@SerializedName(alternate={"Air Temperature"},value="Air Temp")
	private String AirTemp;
	private String AirTemperature;
	/**
	 * Keys must match the JSON text exactly, spaces and case included; "Atmospheric Pressure" does
	 * not match "AtmosphericPressure".
	 */
	@SerializedName("Atmospheric Pressure")
	private String AtmosphericPressure;
	
	private String Description;
	private String Dewpoint;
	/**
	 * "Dewpoint Temp" fills DewpointTemp while the plain key "Dewpoint" fills the Dewpoint field
	 * above; the two are never merged.
	 */
	@SerializedName("Dewpoint Temp")
	private String DewpointTemp;
	private String DirectionOfTravel;
	private String EventType;
	@SerializedName(alternate={"Id"}, value="ID")
	private String ID;
	/**
	 * Boxed Long bound to "LastUpdated" and null when absent; the spaced key "Last Updated" goes
	 * to the String field lastUpdated instead, and getLastUpdated returns only this Long.
	 */
	private Long LastUpdated;
	@SerializedName(alternate={"latitude"},value="Latitude")
	private double Latitude;
	@SerializedName(alternate={"longitude"},value="Longitude")
	private double Longitude;
	private String Member;
	private String Organization;
	/**
	 * Gson requires each serialized or alternate name to belong to one field only; giving another
	 * field a key already used here, such as "Precip (Yes/No)", makes Gson throw
	 * IllegalArgumentException when it builds the adapter for this class.
	 */
	@SerializedName("Precip (Yes/No)")
	private String Precip;
	@SerializedName("Precip 24 Hours")
	private String Precip24Hour;
	@SerializedName("Precip One Hour")
	private String PrecipOneHour;
	
	@SerializedName("Precip Rate")
	private String PrecipRate;
	@SerializedName("Precip Six Hours")
	private String PrecipSixHour;	
	@SerializedName("Precip Three Hours")
	private String PrecipThreeHour;
	@SerializedName("Precip Twelve Hours")
	private String PrecipTwelveHour;
	private String Precipitation;
	private String Rain;
	@SerializedName("Relative Humidity")
	private String relativeHumidity;
	private String RelativeHumidity;
	private String RoadwayName;
	/**
	 * Primitive, so an absent key leaves 0 rather than null, unlike LastUpdated.
	 */
	private long StartDate;
	private String StationName;
	@SerializedName("Sub-Surface Temp")
	private String SubSurfaceTemperature;
	
	@SerializedName("Surface Friction")
	private String SurfaceFriction;
	@SerializedName("Surface Status")
	private String SurfaceStatus;
	
	/**
	 * Reads "Surface Temp" or "Surface Temperature"; if both appear, the one later in the JSON
	 * overwrites the earlier.
	 */
	@SerializedName(alternate={"Surface Temperature"},value="Surface Temp")
	private String SurfaceTemperature;
	
	/**
	 * Accepts "TabularLink" or "tabularLink"; matching is case-sensitive, so a spelling such as
	 * "Tabularlink" binds nothing and leaves null.
	 */
	@SerializedName(alternate={"tabularLink"},value="TabularLink")
	private String TabularLink;
	
	private String Type;
	/**
	 * Null when the key is absent; getViews returns this list itself, so callers share and can
	 * change it.
	 */
	private ArrayList<GroupedWeatherStation> Views;
	private String Visibility;
	private String Wind;
	@SerializedName("Wind Direction")
	private String WindDirection;
	/**
	 * The parentheses are part of the key, so "Wind Direction (avg)" and "Wind Direction (gust)"
	 * fill fields separate from plain "Wind Direction", and "WindGust" fills WindGust apart from
	 * "Wind Speed (gust)".
	 */
	@SerializedName("Wind Direction (avg)")
	private String WindDirectionavg;
	@SerializedName("Wind Direction (gust)")
	private String WindDirectiongust;
	private String WindGust;
	@SerializedName("Wind Speed (avg)")
	private String WindSpeedavg;
	@SerializedName("Wind Speed (gust)")
	private String WindSpeedgust;
	/**
	 * Initialized here, so when Gson builds the object through the default constructor a missing
	 * key leaves these false and 0.
	 */
	private boolean isOverLapped = false;
	private boolean isPlayed = false;
	private boolean isVisibleByOverLapped = false;
	private long playedTimestamp = 0;
	/**
	 * Keeps the "Last Updated" text as delivered, with no conversion into the Long LastUpdated.
	 */
	@SerializedName("Last Updated")
	private String lastUpdated;
	
	public String getAirTemp() {
		return AirTemp;
	}
	public String getAirTemperature() {
		return AirTemperature;
	}
	
	
	public String getAtmosphericPressure() {
		return AtmosphericPressure;
	}
	
	
	public String getDescription() {
		return Description;
	}
	public String getDewpoint() {
		return Dewpoint;
	}
	public String getDewpointTemp() {
		return DewpointTemp;
	}
	public String getDirectionOfTravel() {
		return DirectionOfTravel;
	}
	public String getEventType() {
		return EventType;
	}
	public String getID() {
		return ID;
	}
	/**
	 * Returns the boxed field, so a caller unboxing into a long gets NullPointerException when the
	 * payload carried only the spaced "Last Updated" key.
	 */
	public Long getLastUpdated() {
		return LastUpdated;
	}
	public double getLatitude() {
		return Latitude;
	}
	public double getLongitude() {
		return Longitude;
	}
	public String getMember() {
		return Member;
	}
	public String getOrganization() {
		return Organization;
	}
	public long getPlayedTimestamp() {
		return playedTimestamp;
	}
	public String getPrecip() {
		return Precip;
	}
	public String getPrecip24Hour() {
		return Precip24Hour;
	}
	public String getPrecipOneHour() {
		return PrecipOneHour;
	}
	public String getPrecipRate() {
		return PrecipRate;
	}
	public String getPrecipSixHour() {
		return PrecipSixHour;
	}
	public String getPrecipThreeHour() {
		return PrecipThreeHour;
	}
	public String getPrecipTwelveHour() {
		return PrecipTwelveHour;
	}
	public String getPrecipitation() {
		return Precipitation;
	}
	public String getRain() {
		return Rain;
	}
	public String getRelativeHumidity() {
		return RelativeHumidity;
	}
	public String getRoadwayName() {
		return RoadwayName;
	}
	public long getStartDate() {
		return StartDate;
	}
	public String getStationName() {
		return StationName;
	}
	public String getSubSurfaceTemperature() {
		return SubSurfaceTemperature;
	}
	public String getSurfaceFriction() {
		return SurfaceFriction;
	}
	public String getSurfaceStatus() {
		return SurfaceStatus;
	}
	public String getSurfaceTemperature() {
		return SurfaceTemperature;
	}
	
	public String getTabularLink() {
		return TabularLink;
	}
	public String getType() {
		return Type;
	}
	public ArrayList<GroupedWeatherStation> getViews() {
		return Views;
	}
	public String getVisibility() {
		return Visibility;
	}
	public String getWind() {
		return Wind;
	}
	public String getWindDirection() {
		return WindDirection;
	}
	public String getWindDirectionavg() {
		return WindDirectionavg;
	}
	public String getWindDirectiongust() {
		return WindDirectiongust;
	}
	public String getWindGust() {
		return WindGust;
	}
	public String getWindSpeedavg() {
		return WindSpeedavg;
	}
	public String getWindSpeedgust() {
		return WindSpeedgust;
	}
	public boolean isOverLapped() {
		return isOverLapped;
	}
	public boolean isPlayed() {
		return isPlayed;
	}
	
	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}
	public void setAirTemp(String airTemp) {
		AirTemp = airTemp;
	}
	public void setAirTemperature(String airTemperature) {
		AirTemperature = airTemperature;
	}
	
	public void setAtmosphericPressure(String atmosphericPressure) {
		AtmosphericPressure = atmosphericPressure;
	}
	
	public void setDescription(String description) {
		Description = description;
	}
	public void setDewpoint(String dewpoint) {
		Dewpoint = dewpoint;
	}
	public void setDewpointTemp(String dewpointTemp) {
		DewpointTemp = dewpointTemp;
	}
	public void setDirectionOfTravel(String directionOfTravel) {
		DirectionOfTravel = directionOfTravel;
	}
	public void setEventType(String eventType) {
		EventType = eventType;
	}
	public void setID(String id) {
		ID = id;
	}
	public void setLastUpdated(Long lastUpdated) {
		LastUpdated = lastUpdated;
	}
	
	/**
	 * Overloads the Long version; a call such as setLastUpdated(null) does not compile because
	 * both overloads apply and neither is more specific, so pass a typed variable or a cast.
	 */
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public void setMember(String member) {
		Member = member;
	}
	public void setOrganization(String organization) {
		Organization = organization;
	}
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}
	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}
	
	/**
	 * Nothing in this class links this value to isPlayed, so callers keep the two in step.
	 */
	public void setPlayedTimestamp(long value) {
		this.playedTimestamp = value;
	}
	public void setPrecip(String precip) {
		Precip = precip;
	}
	public void setPrecip24Hour(String precip24Hour) {
		Precip24Hour = precip24Hour;
	}
	public void setPrecipOneHour(String precipOneHour) {
		PrecipOneHour = precipOneHour;
	}
	public void setPrecipRate(String precipRate) {
		PrecipRate = precipRate;
	}
	public void setPrecipSixHour(String precipSixHour) {
		PrecipSixHour = precipSixHour;
	}
	public void setPrecipThreeHour(String precipThreeHour) {
		PrecipThreeHour = precipThreeHour;
	}
	public void setPrecipTwelveHour(String precipTwelveHour) {
		PrecipTwelveHour = precipTwelveHour;
	}
	public void setPrecipitation(String precipitation) {
		Precipitation = precipitation;
	}
	public void setRain(String rain) {
		Rain = rain;
	}
	public void setRelativeHumidity(String relativeHumidity) {
		RelativeHumidity = relativeHumidity;
	}
	public void setRoadwayName(String roadwayName) {
		RoadwayName = roadwayName;
	}
	public void setStartDate(long startDate) {
		StartDate = startDate;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public void setSubSurfaceTemperature(String subSurfaceTemperature) {
		SubSurfaceTemperature = subSurfaceTemperature;
	}
	public void setSurfaceFriction(String surfaceFriction) {
		SurfaceFriction = surfaceFriction;
	}
	public void setSurfaceStatus(String surfaceStatus) {
		SurfaceStatus = surfaceStatus;
	}
	public void setSurfaceTemperature(String surfaceTemperature) {
		SurfaceTemperature = surfaceTemperature;
	}
	
	public void setTabularLink(String tabularLink) {
		TabularLink = tabularLink;
	}
	public void setType(String type) {
		Type = type;
	}
	public void setViews(ArrayList<GroupedWeatherStation> views) {
		Views = views;
	}
	public void setVisibility(String visibility) {
		Visibility = visibility;
	}
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
	public void setWind(String wind) {
		Wind = wind;
	}
	public void setWindDirection(String windDirection) {
		WindDirection = windDirection;
	}
	public void setWindDirectionavg(String windDirectionavg) {
		WindDirectionavg = windDirectionavg;
	}
	public void setWindDirectiongust(String windDirectiongust) {
		WindDirectiongust = windDirectiongust;
	}
	public void setWindGust(String windGust) {
		WindGust = windGust;
	}
	public void setWindSpeedavg(String windSpeedavg) {
		WindSpeedavg = windSpeedavg;
	}
	public void setWindSpeedgust(String windSpeedgust) {
		WindSpeedgust = windSpeedgust;
	}
	
	
	
	
}
