/*
 * Holds the latest device location, stores its coordinates as floats in the configuration, and
 * decides once whether the user has started driving.
 */
package com.zenneren.mobile.ta.android.cache;

import android.location.Location;

import com.zenneren.mobile.ta.android.TAConfigurations;

public class CurrentLocation {
    
    public static CurrentLocation instance;
    public boolean driving = false;
    public Location currentLocation;
    public Location referenceLocation;
    
	public static CurrentLocation getInstance() {
        if(instance == null) {
            instance = new CurrentLocation();
        }
        return instance;
    }

	public CurrentLocation() {
	}
	
	public boolean isCurrentLocationAccurate(){
		if (currentLocation != null){
			// Accuracy is a radius in metres; with the default of 30, a 25 m fix is accurate, a 40
			// m fix is not, and 0 counts as no accuracy.
			if (currentLocation.getAccuracy()<= TAConfigurations.getInt("location_accuracy_radius", 30) && currentLocation.getAccuracy() != 0){
				return true;
			}
		}
		return false;
	}

	public void setCurrentLocation(Location newLocation) {
		if (newLocation != null){
            TAConfigurations.setFloat("current_lat", (float) newLocation.getLatitude());   
            TAConfigurations.setFloat("current_lon", (float) newLocation.getLongitude());
            
			// The first non-null fix becomes the fixed reference point for the distance test.
			if (referenceLocation == null) {
				referenceLocation = newLocation;
			}
			// Once set, driving is never cleared in this class.
			if (!driving && (newLocation.getSpeed()>= 2.77778 || newLocation.distanceTo(referenceLocation)>=2000)) {
				// speed of at least about 10 km/h or
				// at least 2 km away from the reference location
				driving = true;
			}

            this.currentLocation = newLocation;
		}
    }

	public Location getCurrentLocation() {
        return currentLocation;
    }

	public boolean isDriving() {
		return driving;
	}
	
}
