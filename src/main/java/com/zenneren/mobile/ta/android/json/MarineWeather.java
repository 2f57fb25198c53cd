/*
 * Holds one marine weather entry as read by Gson: an identifier, type, location text, a coordinate
 * and five lists of ForecastInfo. It also has two overlap flags that the app sets itself. Gson
 * fills the fields directly by reflection, so the setters matter only for code that builds or
 * changes an entry by hand.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Marine Weather Pin
 *
 */
public class MarineWeather {
		private String Id;
		private String Type;
		private String Location;
		/**
		 * Gson reads either "Latitude" or "latitude" from the JSON but writes "Latitude". When
		 * neither key is present the value stays 0.0, which cannot be told apart from a real zero
		 * coordinate.
		 */
		@SerializedName(alternate={"latitude"},value="Latitude")
		private double Latitude;
		@SerializedName(alternate={"longitude"},value="Longitude")
		private double Longitude;
		/**
		 * Both flags start false and have no JSON names of their own, so they stay false unless
		 * the JSON carries keys with these exact names or a setter changes them.
		 */
		private boolean isOverLapped=false;
		private boolean isVisibleByOverLapped=false;
		/**
		 * These lists are public as well as reachable through getters. A list whose key is missing
		 * from the JSON is null, not empty, so callers must check before iterating.
		 */
		public ArrayList<ForecastInfo> Warning;
		public ArrayList<ForecastInfo> RegularForecast;
		public ArrayList<ForecastInfo> WaveForecast;
		public ArrayList<ForecastInfo> IceForecast;
		public ArrayList<ForecastInfo> ExtendedForecast;
		
		
		/**
		 * Returns the stored list itself, so changes a caller makes to it show up in this object.
		 */
		public ArrayList<ForecastInfo> getExtendedForecast() {
			return ExtendedForecast;
		}
		public ArrayList<ForecastInfo> getIceForecast() {
			return IceForecast;
		}
		public String getId() {
			return Id;
		}
		public double getLatitude() {
			return Latitude;
		}
		public String getLocation() {
			return Location;
		}
		public double getLongitude() {
			return Longitude;
		}
		public ArrayList<ForecastInfo> getRegularForecast() {
			return RegularForecast;
		}
		public String getType() {
			return Type;
		}
		public ArrayList<ForecastInfo> getWarning() {
			return Warning;
		}
		public ArrayList<ForecastInfo> getWaveForecast() {
			return WaveForecast;
		}
		public boolean isOverLapped() {
			return isOverLapped;
		}
		
		public boolean isVisibleByOverLapped() {
			return isVisibleByOverLapped;
		}
		
		public void setExtendedForecast(ArrayList<ForecastInfo> extendedForecast) {
			ExtendedForecast = extendedForecast;
		}
		public void setIceForecast(ArrayList<ForecastInfo> iceForecast) {
			IceForecast = iceForecast;
		}
		public void setId(String id) {
			Id = id;
		}
		public void setLatitude(double latitude) {
			Latitude = latitude;
		}
		public void setLocation(String location) {
			Location = location;
		}
		
		public void setLongitude(double longitude) {
			Longitude = longitude;
		}
		
		public void setOverLapped(boolean isOverLapped) {
			this.isOverLapped = isOverLapped;
		}
		
		public void setRegularForecast(ArrayList<ForecastInfo> regularForecast) {
			RegularForecast = regularForecast;
		}
		public void setType(String type) {
			Type = type;
		}
		public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
			this.isVisibleByOverLapped = isVisibleByOverLapped;
		}
		public void setWarning(ArrayList<ForecastInfo> warning) {
			Warning = warning;
		}
		public void setWaveForecast(ArrayList<ForecastInfo> waveForecast) {
			WaveForecast = waveForecast;
		}
		
	
	
}
