/*
 * Groups six values, each an object of its own type, behind matching getters and setters. Nothing
 * is set here, so each field stays null until a setter or a JSON mapper fills it.
 */
package com.zenneren.mobile.ta.android.json;

@SuppressWarnings("serial")
public class SensorData {
	/**
	 * Each field shares its name with its type. In a declaration the name reads as the type, but
	 * in an expression it reads as the field, so a static member of one of these types must be
	 * reached by its qualified name inside this class.
	 */
	private MaxWindDirection MaxWindDirection;
	private Dewpoint Dewpoint;
	private Temperature Temperature;
	private LastUpdated LastUpdated;
	private WindSpeed WindSpeed;
	private RelativeHumidity RelativeHumidity;
	public Dewpoint getDewpoint() {
		return Dewpoint;
	}
	public LastUpdated getLastUpdated() {
		return LastUpdated;
	}
	public MaxWindDirection getMaxWindDirection() {
		return MaxWindDirection;
	}
	public RelativeHumidity getRelativeHumidity() {
		return RelativeHumidity;
	}
	public Temperature getTemperature() {
		return Temperature;
	}
	public WindSpeed getWindSpeed() {
		return WindSpeed;
	}
	public void setDewpoint(Dewpoint dewpoint) {
		Dewpoint = dewpoint;
	}
	public void setLastUpdated(LastUpdated lastUpdated) {
		LastUpdated = lastUpdated;
	}
	public void setMaxWindDirection(MaxWindDirection maxWindDirection) {
		MaxWindDirection = maxWindDirection;
	}
	public void setRelativeHumidity(RelativeHumidity relativeHumidity) {
		RelativeHumidity = relativeHumidity;
	}
	public void setTemperature(Temperature temperature) {
		Temperature = temperature;
	}
	public void setWindSpeed(WindSpeed windSpeed) {
		WindSpeed = windSpeed;
	}
}
