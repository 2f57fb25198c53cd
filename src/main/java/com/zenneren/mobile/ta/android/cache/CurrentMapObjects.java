package com.zenneren.mobile.ta.android.cache;

import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenneren.mobile.ta.android.json.XYZCoordinate;

import java.util.ArrayList;

/**
 * Holds the map objects currently drawn, grouped by kind, behind one shared instance from
 * getInstance. Fields are public and also reachable through getters and setters. Neither getters
 * nor setters copy anything, so all callers share the same list objects.
 */
public class CurrentMapObjects {
	public static CurrentMapObjects instance;
	/**
	 * Replaces the shared instance with no checks. Passing null makes the next getInstance build a
	 * new empty one. Code that kept a reference to the old instance still sees the old lists, not
	 * the new ones.
	 */
	public static void setInstance(CurrentMapObjects instance_) {
		instance = instance_;
		}
	
	/**
	 * Creates an empty instance on the first call, or after setInstance(null). The null check and
	 * the creation have no locking. If two threads call this at once, each can build its own
	 * instance, and one will overwrite the other. Call it from one thread only.
	 */
	public static CurrentMapObjects getInstance() {
		if (instance == null) {
			instance = new CurrentMapObjects();
		}
		return instance;
	}

	/**
	 * None of these single markers is set by the constructor. Each getter returns null until its
	 * setter has run, and none of them is gathered by getAllMarkers.
	 */
	public Marker startMarker;
	public Marker endMarker;
	public Marker wayPointMapStartMarker;
	public Marker wayPointMapEndMarker;
	public Marker actualEndMarker;
	public Marker myLocationMarker;

	/**
	 * Each list below starts empty from the constructor. It stays non-null unless a setter stores
	 * null in it.
	 */
	public ArrayList<Marker> roadWeatherAlertMarkers;
	public ArrayList<Polyline> eventPopupPolylines;
	public ArrayList<Polyline> roadConditionPolylines;
	public ArrayList<Marker> drawbridgeMarkers;
	public ArrayList<Marker> congestionMarkers;
	public ArrayList<Marker> workzoneMarkers;
	public ArrayList<Polyline> detourPolylines;
	public ArrayList<Marker> overDimensionalLoadMarkers;
	public ArrayList<Marker> evChargingStationMarkers;
	public ArrayList<Marker> penndotBridgeMarkers;
	public ArrayList<Marker> tollPlazaMarkers;
	public ArrayList<Marker> servicePlazaMarkers;
	public ArrayList<Marker> hazardMarkers;
	public ArrayList<Marker> travelAdviceMarkers;
	public ArrayList<Marker> safetyMessageMarkers;
	/**
	 * Plain text rather than a map object. It is null on a new instance and is not read by either
	 * gathering method.
	 */
	public String currentSnowPlowBreadCrumbData = null;

	public ArrayList<Marker> wayPointMapWayPointMarkers;
	public ArrayList<Polyline> trafficPolylines;
	public ArrayList<Polyline> highwayTrafficPolylines;
	public ArrayList<Polyline> routeSelectionPolylines;
	public ArrayList<Polyline> towZonePolylines;
	public ArrayList<Polyline> closurePolylines;
	public ArrayList<Polyline> seasonalLoadPolylines;
	public ArrayList<Polyline> curveSpeedPolylines;
	public ArrayList<Polyline> closureDetourPolylines;
	public ArrayList<Polyline> evacuationRoutesPolylines;
	/**
	 * The only list of polygons. Neither getAllMarkers nor getAllEventMarkers reads it.
	 */
	public ArrayList<Polygon> weatherAlertPolygon;
	public ArrayList<Polyline> incidentPolylines;
	public ArrayList<Polyline> incidentDetourPolylines;
	public ArrayList<Polyline> restrictionPolylines;
	public ArrayList<Polyline> weatherRestrictionPolylines;
	public ArrayList<Polyline> snowplowPolylines;
	public ArrayList<Polyline> restrictionDetourPolylines;
	public ArrayList<Polyline> futureClosurePolylines;
	public ArrayList<Polyline> futureClosureDetourPolylines;
	public ArrayList<Polyline> forecastedDrivingPolylines;
	public ArrayList<Polyline> parkwayPolylines;
	
	
	/**
	 * Only some of these lists feed getAllEventMarkers. All of them feed getAllMarkers except
	 * specialEventMarkers, weatherIncidentMarkers, weatherStationMarkers, paWeatherStationMarkers
	 * and wayPointMapWayPointMarkers.
	 */
	public ArrayList<Marker> incidentMarkers;
	public ArrayList<Marker> bridgeMarkers;
	public ArrayList<Marker> airportMarkers;
	public ArrayList<Marker> paIncidentMarkers;
	public ArrayList<Marker> snowPlowMarkers;
	public ArrayList<Marker> roadWorkMarkers;
	public ArrayList<Marker> paActiveRoadWorkMarkers;
	public ArrayList<Marker> paPlannedRoadWorkMarkers;
	public ArrayList<Marker> constructionMarkers;
	public ArrayList<Marker> closureMarkers;
	public ArrayList<Marker> futureClosureMarkers;
	public ArrayList<Marker> specialEventMarkers;
	public ArrayList<Marker> weatherAlertMarkers;
	public ArrayList<Marker> weatherIncidentMarkers;
	public ArrayList<Marker> weatherStationMarkers;
	public ArrayList<Marker> paWeatherStationMarkers;
	public ArrayList<Marker> weightStationMarkers;
	public ArrayList<Marker> truckRampMarkers;
	public ArrayList<Marker> cameraMarkers;
	public ArrayList<Marker> paCameraMarkers;
	public ArrayList<Marker> expressLanesMarkers;
	public ArrayList<Marker> aerodromeMarkers;
	public ArrayList<Marker> welcomeCenterMarkers;
	public ArrayList<Marker> towYardMarkers;
	public ArrayList<Marker> wayPointMarkers;
	public ArrayList<Marker> ferryMarkers;
	public ArrayList<Marker> borderWaitTimeMarkers;
	public ArrayList<Marker> borderCrossingMarkers;
	public ArrayList<Marker> weightRestrictionMarkers;
	public ArrayList<Marker> heightRestrictionMarkers;
	public ArrayList<Marker> bridgeRestrictionMarkers;
	public ArrayList<Marker> marineWeatherMarkers;
	public ArrayList<Marker> wreckedWindMarkers;
	public ArrayList<Marker> mountainPassMarkers;
	public ArrayList<Marker> weatherForecastMarkers;
	public ArrayList<Marker> radioEventMarkers;
	public ArrayList<Marker> messageSignMarkers;
	public ArrayList<Marker> variableSpeedMarkers;
	public ArrayList<Marker> curveSpeedMarkers;
	public ArrayList<Marker> truckParkingMarkers;
	public ArrayList<Marker> truckRestrictionMarkers;
	public ArrayList<Marker> restrictionMarkers;
	public ArrayList<Marker> truckRestMarkers;
	public ArrayList<Marker> truckInspectionMarkers;
	public ArrayList<Marker> seasonalLoadMarkers;
	public ArrayList<Marker> roundaboutMarkers;
	public ArrayList<Marker> publicRestMarkers;
	public ArrayList<Marker> restAreaMarkers;
	public ArrayList<Marker> trackMyPlowMarkers;
	/**
	 * Created with the marker lists in the constructor, despite being a polyline list.
	 * winterRoadMarkers is part of getAllMarkers; this polyline list is not.
	 */
	public ArrayList<Polyline> winterRoadZonePolylines;
	public ArrayList<Marker> winterRoadMarkers;
	
	/**
	 * These four polyline lists are created in the constructor together with the other polylines.
	 * No gathering method reads them.
	 */
	public ArrayList<Polyline> bridgeRestrictionPolylines;
	public ArrayList<Polyline> bridgeRestrictionDetourPolylines;
	
	public ArrayList<Polyline> weightRestrictionPolylines;
	public ArrayList<Polyline> weightRestrictionDetourPolylines;
	

	/**
	 * xyzCoordinate and latLngBounds stay null until set. Their getters can return null on a fresh
	 * instance.
	 */
	public XYZCoordinate xyzCoordinate; 

	public LatLngBounds latLngBounds;

//default constructor
	public CurrentMapObjects() {
		// Creates every list empty, so callers can iterate, add to them or pass them to
		// getAllMarkers without null checks. The single markers, xyzCoordinate and latLngBounds
		// are not set here and stay null until their setters run. The bridge and weight
		// restriction polyline lists are declared further down but are created here with the other
		// polylines. The winter road lists are created at the end, with the markers.
		roadWeatherAlertMarkers = new ArrayList<Marker>();
		eventPopupPolylines = new ArrayList<Polyline>();
		roadConditionPolylines = new ArrayList<Polyline>();
		drawbridgeMarkers = new ArrayList<Marker>();
		congestionMarkers = new ArrayList<Marker>();
		workzoneMarkers = new ArrayList<Marker>();
		detourPolylines = new ArrayList<Polyline>();
		overDimensionalLoadMarkers = new ArrayList<Marker>();
		evChargingStationMarkers = new ArrayList<Marker>();
		penndotBridgeMarkers = new ArrayList<Marker>();
		tollPlazaMarkers = new ArrayList<Marker>();
		servicePlazaMarkers = new ArrayList<Marker>();
		hazardMarkers = new ArrayList<Marker>();
		travelAdviceMarkers = new ArrayList<Marker>();
		safetyMessageMarkers = new ArrayList<Marker>();
		currentSnowPlowBreadCrumbData = null;
		
		wayPointMapWayPointMarkers = new ArrayList<Marker>();
		trafficPolylines = new ArrayList<Polyline>();
		highwayTrafficPolylines = new ArrayList<Polyline>();
		routeSelectionPolylines = new ArrayList<Polyline>();
		towZonePolylines = new ArrayList<Polyline>();
		closurePolylines = new ArrayList<Polyline>();
		seasonalLoadPolylines = new ArrayList<Polyline>();
		curveSpeedPolylines = new ArrayList<Polyline>();
		closureDetourPolylines = new ArrayList<Polyline>();
		evacuationRoutesPolylines = new ArrayList<Polyline>();
		weatherAlertPolygon = new ArrayList<Polygon>();
		incidentPolylines = new ArrayList<Polyline>();
		incidentDetourPolylines = new ArrayList<Polyline>();
		restrictionPolylines = new ArrayList<Polyline>();
		weatherRestrictionPolylines = new ArrayList<Polyline>();
		snowplowPolylines = new ArrayList<Polyline>();
		restrictionDetourPolylines = new ArrayList<Polyline>();
		futureClosurePolylines = new ArrayList<Polyline>();
		futureClosureDetourPolylines = new ArrayList<Polyline>();
		forecastedDrivingPolylines = new ArrayList<Polyline>();
		parkwayPolylines = new ArrayList<Polyline>();
		bridgeRestrictionPolylines = new ArrayList<Polyline>();
		bridgeRestrictionDetourPolylines = new ArrayList<Polyline>();
		weightRestrictionPolylines = new ArrayList<Polyline>();
		weightRestrictionDetourPolylines = new ArrayList<Polyline>();
	
		incidentMarkers = new ArrayList<Marker>();
		bridgeMarkers = new ArrayList<Marker>();
		airportMarkers = new ArrayList<Marker>();
		paIncidentMarkers = new ArrayList<Marker>();
		snowPlowMarkers = new ArrayList<Marker>();
		roadWorkMarkers = new ArrayList<Marker>();
		paActiveRoadWorkMarkers = new ArrayList<Marker>();
		paPlannedRoadWorkMarkers = new ArrayList<Marker>();
		constructionMarkers = new ArrayList<Marker>();
		closureMarkers = new ArrayList<Marker>();
		futureClosureMarkers = new ArrayList<Marker>();
		specialEventMarkers = new ArrayList<Marker>();
		weatherAlertMarkers = new ArrayList<Marker>();
		weatherIncidentMarkers = new ArrayList<Marker>();
		weatherStationMarkers = new ArrayList<Marker>();
		paWeatherStationMarkers = new ArrayList<Marker>();
		weightStationMarkers = new ArrayList<Marker>();
		truckRampMarkers = new ArrayList<Marker>();
		cameraMarkers = new ArrayList<Marker>();
		paCameraMarkers = new ArrayList<Marker>();
		expressLanesMarkers = new ArrayList<Marker>();
		aerodromeMarkers = new ArrayList<Marker>();
		welcomeCenterMarkers = new ArrayList<Marker>();
		towYardMarkers = new ArrayList<Marker>();
		wayPointMarkers = new ArrayList<Marker>();
		ferryMarkers = new ArrayList<Marker>();
		borderWaitTimeMarkers = new ArrayList<Marker>();
		borderCrossingMarkers = new ArrayList<Marker>();
		weightRestrictionMarkers = new ArrayList<Marker>();
		heightRestrictionMarkers = new ArrayList<Marker>();
		bridgeRestrictionMarkers = new ArrayList<Marker>();
		marineWeatherMarkers = new ArrayList<Marker>();
		wreckedWindMarkers = new ArrayList<Marker>();
		mountainPassMarkers = new ArrayList<Marker>();
		weatherForecastMarkers = new ArrayList<Marker>();
		radioEventMarkers = new ArrayList<Marker>();
		messageSignMarkers = new ArrayList<Marker>();
		variableSpeedMarkers = new ArrayList<Marker>();
		curveSpeedMarkers = new ArrayList<Marker>();
		truckParkingMarkers = new ArrayList<Marker>();
		truckRestrictionMarkers = new ArrayList<Marker>();
		restrictionMarkers = new ArrayList<Marker>();
		truckRestMarkers = new ArrayList<Marker>();
		truckInspectionMarkers = new ArrayList<Marker>();
		seasonalLoadMarkers = new ArrayList<Marker>();
		roundaboutMarkers = new ArrayList<Marker>();
		publicRestMarkers = new ArrayList<Marker>();
		restAreaMarkers = new ArrayList<Marker>();
		trackMyPlowMarkers = new ArrayList<Marker>();
		winterRoadZonePolylines = new ArrayList<Polyline>();
		winterRoadMarkers = new ArrayList<Marker>();
	}



	/**
	 * Returns a fresh list joining nine marker lists in a fixed order. For example, 3 incident
	 * markers and 2 camera markers with the rest empty give a list of 5: incidents at 0 to 2 and
	 * cameras at 3 to 4. Only the list is new. The markers are the same objects held in the
	 * fields, so changing a marker here changes the cached one. Adding to or removing from the
	 * result leaves the fields untouched. Every list read here is also read by getAllMarkers, in
	 * the same relative order, so its result is always a subset of that one. A null list makes
	 * addAll throw NullPointerException.
	 */
	public ArrayList<Marker> getAllEventMarkers() {
		ArrayList<Marker> allma = new ArrayList<Marker>();
		allma.addAll(incidentMarkers);
		allma.addAll(roadWorkMarkers);
		allma.addAll(paActiveRoadWorkMarkers);
		allma.addAll(paPlannedRoadWorkMarkers);
		allma.addAll(constructionMarkers);
		allma.addAll(closureMarkers);
		allma.addAll(cameraMarkers);
		allma.addAll(weatherAlertMarkers);
		allma.addAll(roadWeatherAlertMarkers);
		return allma;
	}

	/**
	 * Builds a new list on every call from the marker lists below, in the order shown. A marker
	 * held in two lists appears twice, and empty lists add nothing, so the result can be empty.
	 * Not included: wayPointMapWayPointMarkers, specialEventMarkers, weatherIncidentMarkers,
	 * weatherStationMarkers, paWeatherStationMarkers, the single start, end, way point, actual end
	 * and my location markers, and every polyline and polygon list. A new marker list must be
	 * added here by hand to be part of the result. ArrayList.addAll throws NullPointerException on
	 * a null argument, so every list read here must be non-null. The constructor ensures that, but
	 * a setter given null breaks it until a list is set again.
	 */
	public ArrayList<Marker> getAllMarkers() {
		ArrayList<Marker> allma = new ArrayList<Marker>();
		allma.addAll(incidentMarkers);
		allma.addAll(paIncidentMarkers);
		allma.addAll(snowPlowMarkers);
		allma.addAll(roadWorkMarkers);
		allma.addAll(paActiveRoadWorkMarkers);
		allma.addAll(paPlannedRoadWorkMarkers);
		allma.addAll(constructionMarkers);
		allma.addAll(closureMarkers);
		allma.addAll(futureClosureMarkers);
		allma.addAll(cameraMarkers);
		allma.addAll(paCameraMarkers);
		allma.addAll(weatherAlertMarkers);
		allma.addAll(roadWeatherAlertMarkers);
		allma.addAll(expressLanesMarkers);
		allma.addAll(aerodromeMarkers);
		allma.addAll(welcomeCenterMarkers);
		allma.addAll(towYardMarkers);
		allma.addAll(winterRoadMarkers);
		allma.addAll(airportMarkers);
		allma.addAll(bridgeMarkers);
		allma.addAll(wayPointMarkers);
		allma.addAll(ferryMarkers);
		allma.addAll(borderWaitTimeMarkers);
		allma.addAll(borderCrossingMarkers);
		allma.addAll(weightRestrictionMarkers);
		allma.addAll(heightRestrictionMarkers);
		allma.addAll(messageSignMarkers);
		allma.addAll(truckParkingMarkers);
		allma.addAll(truckRestrictionMarkers);
		allma.addAll(restrictionMarkers);
		allma.addAll(variableSpeedMarkers);
		allma.addAll(truckRestMarkers);
		allma.addAll(truckInspectionMarkers);
		allma.addAll(seasonalLoadMarkers);
		allma.addAll(roundaboutMarkers);
		allma.addAll(trackMyPlowMarkers);
		allma.addAll(publicRestMarkers);
		allma.addAll(restAreaMarkers);
		allma.addAll(weightStationMarkers);
		allma.addAll(truckRampMarkers);
		allma.addAll(marineWeatherMarkers);
		allma.addAll(wreckedWindMarkers);
		allma.addAll(mountainPassMarkers);
		allma.addAll(weatherForecastMarkers);
		allma.addAll(bridgeRestrictionMarkers);
		allma.addAll(radioEventMarkers);
		allma.addAll(curveSpeedMarkers);
		
		// These eleven lists are appended after all the others. Their markers therefore always sit
		// at the end of the result, after curveSpeedMarkers.
		allma.addAll(workzoneMarkers);
		allma.addAll(congestionMarkers);
		allma.addAll(drawbridgeMarkers);
		allma.addAll(overDimensionalLoadMarkers);
		allma.addAll(evChargingStationMarkers);
		allma.addAll(penndotBridgeMarkers);
		allma.addAll(tollPlazaMarkers);
		allma.addAll(servicePlazaMarkers);
		allma.addAll(hazardMarkers);
		allma.addAll(travelAdviceMarkers);
		allma.addAll(safetyMessageMarkers);
		
		return allma;
	}
	
	
	
	
	/**
	 * @return the actualEndMarker
	 */
	public Marker getActualEndMarker() {
		return actualEndMarker;
	}



	/**
	 * @return the aerodromeMarkers
	 */
	public ArrayList<Marker> getAerodromeMarkers() {
		// Returns the field itself, not a copy. Adding to or clearing the returned list changes
		// the cached state seen by every other caller and by getAllMarkers.
		return aerodromeMarkers;
	}



	/**
	 * @return the airportMarkers
	 */
	public ArrayList<Marker> getAirportMarkers() {
		return airportMarkers;
	}



	/**
	 * @return the borderCrossingMarkers
	 */
	public ArrayList<Marker> getBorderCrossingMarkers() {
		return borderCrossingMarkers;
	}



	/**
	 * @return the borderWaitTimeMarkers
	 */
	public ArrayList<Marker> getBorderWaitTimeMarkers() {
		return borderWaitTimeMarkers;
	}



	/**
	 * @return the bridgeMarkers
	 */
	public ArrayList<Marker> getBridgeMarkers() {
		return bridgeMarkers;
	}



	/**
	 * @return the bridgeRestrictionDetourPolylines
	 */
	public ArrayList<Polyline> getBridgeRestrictionDetourPolylines() {
		return bridgeRestrictionDetourPolylines;
	}



	/**
	 * @return the bridgeRestrictionMarkers
	 */
	public ArrayList<Marker> getBridgeRestrictionMarkers() {
		return bridgeRestrictionMarkers;
	}



	/**
	 * @return the bridgeRestrictionPolylines
	 */
	public ArrayList<Polyline> getBridgeRestrictionPolylines() {
		return bridgeRestrictionPolylines;
	}



	/**
	 * @return the cameraMarkers
	 */
	public ArrayList<Marker> getCameraMarkers() {
		return cameraMarkers;
	}



	/**
	 * @return the closureDetourPolylines
	 */
	public ArrayList<Polyline> getClosureDetourPolylines() {
		return closureDetourPolylines;
	}



	/**
	 * @return the closureMarkers
	 */
	public ArrayList<Marker> getClosureMarkers() {
		return closureMarkers;
	}



	/**
	 * @return the closurePolylines
	 */
	public ArrayList<Polyline> getClosurePolylines() {
		return closurePolylines;
	}



	/**
	 * @return the congestionMarkers
	 */
	public ArrayList<Marker> getCongestionMarkers() {
		return congestionMarkers;
	}



	/**
	 * @return the constructionMarkers
	 */
	public ArrayList<Marker> getConstructionMarkers() {
		return constructionMarkers;
	}



	/**
	 * @return the currentSnowPlowBreadCrumbData
	 */
	public String getCurrentSnowPlowBreadCrumbData() {
		return currentSnowPlowBreadCrumbData;
	}



	/**
	 * @return the curveSpeedMarkers
	 */
	public ArrayList<Marker> getCurveSpeedMarkers() {
		return curveSpeedMarkers;
	}



	/**
	 * @return the curveSpeedPolylines
	 */
	public ArrayList<Polyline> getCurveSpeedPolylines() {
		return curveSpeedPolylines;
	}



	/**
	 * @return the detourPolylines
	 */
	public ArrayList<Polyline> getDetourPolylines() {
		return detourPolylines;
	}



	/**
	 * @return the drawbridgeMarkers
	 */
	public ArrayList<Marker> getDrawbridgeMarkers() {
		return drawbridgeMarkers;
	}



	/**
	 * @return the evChargingStationMarkers
	 */
	public ArrayList<Marker> getEVChargingStationMarkers() {
		return evChargingStationMarkers;
	}



	/**
	 * @return the endMarker
	 */
	public Marker getEndMarker() {
		return endMarker;
	}



	/**
	 * @return the evacuationRoutesPolylines
	 */
	public ArrayList<Polyline> getEvacuationRoutesPolylines() {
		return evacuationRoutesPolylines;
	}



	/**
	 * @return the eventPopupPolylines
	 */
	public ArrayList<Polyline> getEventPopupPolylines() {
		return eventPopupPolylines;
	}



	/**
	 * @return the expressLanesMarkers
	 */
	public ArrayList<Marker> getExpressLanesMarkers() {
		return expressLanesMarkers;
	}



	/**
	 * @return the ferryMarkers
	 */
	public ArrayList<Marker> getFerryMarkers() {
		return ferryMarkers;
	}



	/**
	 * @return the forecastedDrivingPolylines
	 */
	public ArrayList<Polyline> getForecastedDrivingPolylines() {
		return forecastedDrivingPolylines;
	}



	/**
	 * @return the futureClosureDetourPolylines
	 */
	public ArrayList<Polyline> getFutureClosureDetourPolylines() {
		return futureClosureDetourPolylines;
	}



	/**
	 * @return the futureClosureMarkers
	 */
	public ArrayList<Marker> getFutureClosureMarkers() {
		return futureClosureMarkers;
	}



	/**
	 * @return the futureClosurePolylines
	 */
	public ArrayList<Polyline> getFutureClosurePolylines() {
		return futureClosurePolylines;
	}



	/**
	 * @return the hazardMarkers
	 */
	public ArrayList<Marker> getHazardMarkers() {
		return hazardMarkers;
	}



	/**
	 * @return the heightRestrictionMarkers
	 */
	public ArrayList<Marker> getHeightRestrictionMarkers() {
		return heightRestrictionMarkers;
	}



	/**
	 * @return the highwayTrafficPolylines
	 */
	public ArrayList<Polyline> getHighwayTrafficPolylines() {
		return highwayTrafficPolylines;
	}



	/**
	 * @return the incidentDetourPolylines
	 */
	public ArrayList<Polyline> getIncidentDetourPolylines() {
		return incidentDetourPolylines;
	}



	/**
	 * @return the incidentMarkers
	 */
	public ArrayList<Marker> getIncidentMarkers() {
		return incidentMarkers;
	}



	/**
	 * @return the incidentPolylines
	 */
	public ArrayList<Polyline> getIncidentPolylines() {
		return incidentPolylines;
	}



	/**
	 * @return the latLngBounds
	 */
	public LatLngBounds getLatLngBounds() {
		return latLngBounds;
	}



	/**
	 * @return the marineWeatherMarkers
	 */
	public ArrayList<Marker> getMarineWeatherMarkers() {
		return marineWeatherMarkers;
	}



	/**
	 * @return the messageSignMarkers
	 */
	public ArrayList<Marker> getMessageSignMarkers() {
		return messageSignMarkers;
	}



	/**
	 * @return the mountainPassMarkers
	 */
	public ArrayList<Marker> getMountainPassMarkers() {
		return mountainPassMarkers;
	}



	/**
	 * @return the myLocationMarker
	 */
	public Marker getMyLocationMarker() {
		return myLocationMarker;
	}



	/**
	 * @return the overDimensionalLoadMarkers
	 */
	public ArrayList<Marker> getOverDimensionalLoadMarkers() {
		return overDimensionalLoadMarkers;
	}



	/**
	 * @return the paActiveRoadWorkMarkers
	 */
	public ArrayList<Marker> getPaActiveRoadWorkMarkers() {
		return paActiveRoadWorkMarkers;
	}



	/**
	 * @return the paCameraMarkers
	 */
	public ArrayList<Marker> getPaCameraMarkers() {
		return paCameraMarkers;
	}



	/**
	 * @return the paIncidentMarkers
	 */
	public ArrayList<Marker> getPaIncidentMarkers() {
		return paIncidentMarkers;
	}



	/**
	 * @return the paPlannedRoadWorkMarkers
	 */
	public ArrayList<Marker> getPaPlannedRoadWorkMarkers() {
		return paPlannedRoadWorkMarkers;
	}



	/**
	 * @return the paWeatherStationMarkers
	 */
	public ArrayList<Marker> getPaWeatherStationMarkers() {
		return paWeatherStationMarkers;
	}



	/**
	 * @return the parkwayPolylines
	 */
	public ArrayList<Polyline> getParkwayPolylines() {
		return parkwayPolylines;
	}



	/**
	 * @return the penndotBridgeMarkers
	 */
	public ArrayList<Marker> getPenndotBridgeMarkers() {
		return penndotBridgeMarkers;
	}



	/**
	 * @return the publicRestMarkers
	 */
	public ArrayList<Marker> getPublicRestMarkers() {
		return publicRestMarkers;
	}



	/**
	 * @return the radioEventMarkers
	 */
	public ArrayList<Marker> getRadioEventMarkers() {
		return radioEventMarkers;
	}



	/**
	 * @return the restAreaMarkers
	 */
	public ArrayList<Marker> getRestAreaMarkers() {
		return restAreaMarkers;
	}



	/**
	 * @return the restrictionDetourPolylines
	 */
	public ArrayList<Polyline> getRestrictionDetourPolylines() {
		return restrictionDetourPolylines;
	}



	/**
	 * @return the restrictionMarkers
	 */
	public ArrayList<Marker> getRestrictionMarkers() {
		return restrictionMarkers;
	}



	/**
	 * @return the restrictionPolylines
	 */
	public ArrayList<Polyline> getRestrictionPolylines() {
		return restrictionPolylines;
	}



	/**
	 * @return the roadConditionPolylines
	 */
	public ArrayList<Polyline> getRoadConditionPolylines() {
		return roadConditionPolylines;
	}



	/**
	 * @return the roadWeatherAlertMarkers
	 */
	public ArrayList<Marker> getRoadWeatherAlertMarkers() {
		return roadWeatherAlertMarkers;
	}



	/**
	 * @return the roadWorkMarkers
	 */
	public ArrayList<Marker> getRoadWorkMarkers() {
		return roadWorkMarkers;
	}



	/**
	 * @return the roundaboutMarkers
	 */
	public ArrayList<Marker> getRoundaboutMarkers() {
		return roundaboutMarkers;
	}



	/**
	 * @return the routeSelectionPolylines
	 */
	public ArrayList<Polyline> getRouteSelectionPolylines() {
		return routeSelectionPolylines;
	}



	/**
	 * @return the safetyMessageMarkers
	 */
	public ArrayList<Marker> getSafetyMessageMarkers() {
		return safetyMessageMarkers;
	}



	/**
	 * @return the seasonalLoadMarkers
	 */
	public ArrayList<Marker> getSeasonalLoadMarkers() {
		return seasonalLoadMarkers;
	}



	/**
	 * @return the seasonalLoadPolylines
	 */
	public ArrayList<Polyline> getSeasonalLoadPolylines() {
		return seasonalLoadPolylines;
	}



	/**
	 * @return the servicePlazaMarkers
	 */
	public ArrayList<Marker> getServicePlazaMarkers() {
		return servicePlazaMarkers;
	}



	/**
	 * @return the snowPlowMarkers
	 */
	public ArrayList<Marker> getSnowPlowMarkers() {
		return snowPlowMarkers;
	}



	/**
	 * @return the snowPlowMarkers
	 */
	public ArrayList<Marker> getSnowplowMarkers() {
		// Same field as getSnowPlowMarkers. Both spellings read snowPlowMarkers, not
		// snowplowPolylines, so either name returns the same live list.
		return snowPlowMarkers;
	}



	/**
	 * @return the snowplowPolylines
	 */
	public ArrayList<Polyline> getSnowplowPolylines() {
		return snowplowPolylines;
	}



	/**
	 * @return the specialEventMarkers
	 */
	public ArrayList<Marker> getSpecialEventMarkers() {
		return specialEventMarkers;
	}



	/**
	 * @return the startMarker
	 */
	public Marker getStartMarker() {
		return startMarker;
	}



	/**
	 * @return the tollPlazaMarkers
	 */
	public ArrayList<Marker> getTollPlazaMarkers() {
		return tollPlazaMarkers;
	}



	/**
	 * @return the towYardMarkers
	 */
	public ArrayList<Marker> getTowYardMarkers() {
		return towYardMarkers;
	}



	/**
	 * @return the towZonePolylines
	 */
	public ArrayList<Polyline> getTowZonePolylines() {
		return towZonePolylines;
	}



	/**
	 * @return the trackMyPlowMarkers
	 */
	public ArrayList<Marker> getTrackMyPlowMarkers() {
		return trackMyPlowMarkers;
	}



	/**
	 * @return the trafficPolylines
	 */
	public ArrayList<Polyline> getTrafficPolylines() {
		return trafficPolylines;
	}



	/**
	 * @return the travelAdviceMarkers
	 */
	public ArrayList<Marker> getTravelAdviceMarkers() {
		return travelAdviceMarkers;
	}



	/**
	 * @return the truckInspectionMarkers
	 */
	public ArrayList<Marker> getTruckInspectionMarkers() {
		return truckInspectionMarkers;
	}



	/**
	 * @return the truckParkingMarkers
	 */
	public ArrayList<Marker> getTruckParkingMarkers() {
		return truckParkingMarkers;
	}



	/**
	 * @return the truckRampMarkers
	 */
	public ArrayList<Marker> getTruckRampMarkers() {
		return truckRampMarkers;
	}



	/**
	 * @return the truckRestMarkers
	 */
	public ArrayList<Marker> getTruckRestMarkers() {
		return truckRestMarkers;
	}



	/**
	 * @return the truckRestrictionMarkers
	 */
	public ArrayList<Marker> getTruckRestrictionMarkers() {
		return truckRestrictionMarkers;
	}



	/**
	 * @return the variableSpeedMarkers
	 */
	public ArrayList<Marker> getVariableSpeedMarkers() {
		return variableSpeedMarkers;
	}



	/**
	 * @return the wayPointMapEndMarker
	 */
	public Marker getWayPointMapEndMarker() {
		return wayPointMapEndMarker;
	}



	/**
	 * @return the wayPointMapStartMarker
	 */
	public Marker getWayPointMapStartMarker() {
		return wayPointMapStartMarker;
	}



	/**
	 * @return the wayPointMapWayPointMarkers
	 */
	public ArrayList<Marker> getWayPointMapWayPointMarkers() {
		return wayPointMapWayPointMarkers;
	}



	/**
	 * @return the wayPointMarkers
	 */
	public ArrayList<Marker> getWayPointMarkers() {
		return wayPointMarkers;
	}



	/**
	 * @return the weatherAlertMarkers
	 */
	public ArrayList<Marker> getWeatherAlertMarkers() {
		return weatherAlertMarkers;
	}



	/**
	 * @return the weatherAlertPolygon
	 */
	public ArrayList<Polygon> getWeatherAlertPolygon() {
		return weatherAlertPolygon;
	}



	/**
	 * @return the weatherForecastMarkers
	 */
	public ArrayList<Marker> getWeatherForecastMarkers() {
		return weatherForecastMarkers;
	}



	/**
	 * @return the weatherIncidentMarkers
	 */
	public ArrayList<Marker> getWeatherIncidentMarkers() {
		return weatherIncidentMarkers;
	}



	/**
	 * @return the weatherRestrictionPolylines
	 */
	public ArrayList<Polyline> getWeatherRestrictionPolylines() {
		return weatherRestrictionPolylines;
	}



	/**
	 * @return the weatherStationMarkers
	 */
	public ArrayList<Marker> getWeatherStationMarkers() {
		return weatherStationMarkers;
	}



	/**
	 * @return the weightRestrictionDetourPolylines
	 */
	public ArrayList<Polyline> getWeightRestrictionDetourPolylines() {
		return weightRestrictionDetourPolylines;
	}



	/**
	 * @return the weightRestrictionMarkers
	 */
	public ArrayList<Marker> getWeightRestrictionMarkers() {
		return weightRestrictionMarkers;
	}



	/**
	 * @return the weightRestrictionPolylines
	 */
	public ArrayList<Polyline> getWeightRestrictionPolylines() {
		return weightRestrictionPolylines;
	}



	/**
	 * @return the weightStationMarkers
	 */
	public ArrayList<Marker> getWeightStationMarkers() {
		return weightStationMarkers;
	}



	/**
	 * @return the welcomeCenterMarkers
	 */
	public ArrayList<Marker> getWelcomeCenterMarkers() {
		return welcomeCenterMarkers;
	}



	/**
	 * @return the winterRoadMarkers
	 */
	public ArrayList<Marker> getWinterRoadMarkers() {
		return winterRoadMarkers;
	}



	/**
	 * @return the winterRoadZonePolylines
	 */
	public ArrayList<Polyline> getWinterRoadZonePolylines() {
		return winterRoadZonePolylines;
	}



	/**
	 * @return the workzoneMarkers
	 */
	public ArrayList<Marker> getWorkzoneMarkers() {
		return workzoneMarkers;
	}



	/**
	 * @return the wreckedWindMarkers
	 */
	public ArrayList<Marker> getWreckedWindMarkers() {
		return wreckedWindMarkers;
	}



	/**
	 * @return the xyzCoordinate
	 */
	public XYZCoordinate getXYZCoordinate() {
		return xyzCoordinate;
	}



	/**
	 * @param actualEndMarker the actualEndMarker to set
	 */
	public void setActualEndMarker(Marker actualEndMarker) {
		this.actualEndMarker = actualEndMarker;
	}



	/**
	 * @param aerodromeMarkers the aerodromeMarkers to set
	 */
	public void setAerodromeMarkers(ArrayList<Marker> aerodromeMarkers) {
		// Stores the given reference and drops the old list. It does not copy, clear or remove the
		// old contents. Lists fetched before this call keep pointing at the old list. Passing null
		// makes getAllMarkers throw NullPointerException until a list is set again.
		this.aerodromeMarkers = aerodromeMarkers;
	}



	/**
	 * @param airportMarkers the airportMarkers to set
	 */
	public void setAirportMarkers(ArrayList<Marker> airportMarkers) {
		this.airportMarkers = airportMarkers;
	}



	/**
	 * @param borderCrossingMarkers the borderCrossingMarkers to set
	 */
	public void setBorderCrossingMarkers(ArrayList<Marker> borderCrossingMarkers) {
		this.borderCrossingMarkers = borderCrossingMarkers;
	}



	/**
	 * @param borderWaitTimeMarkers the borderWaitTimeMarkers to set
	 */
	public void setBorderWaitTimeMarkers(ArrayList<Marker> borderWaitTimeMarkers) {
		this.borderWaitTimeMarkers = borderWaitTimeMarkers;
	}



	/**
	 * @param bridgeMarkers the bridgeMarkers to set
	 */
	public void setBridgeMarkers(ArrayList<Marker> bridgeMarkers) {
		this.bridgeMarkers = bridgeMarkers;
	}



	/**
	 * @param bridgeRestrictionDetourPolylines the bridgeRestrictionDetourPolylines to set
	 */
	public void setBridgeRestrictionDetourPolylines(ArrayList<Polyline> bridgeRestrictionDetourPolylines) {
		this.bridgeRestrictionDetourPolylines = bridgeRestrictionDetourPolylines;
	}



	/**
	 * @param bridgeRestrictionMarkers the bridgeRestrictionMarkers to set
	 */
	public void setBridgeRestrictionMarkers(ArrayList<Marker> bridgeRestrictionMarkers) {
		this.bridgeRestrictionMarkers = bridgeRestrictionMarkers;
	}



	/**
	 * @param bridgeRestrictionPolylines the bridgeRestrictionPolylines to set
	 */
	public void setBridgeRestrictionPolylines(ArrayList<Polyline> bridgeRestrictionPolylines) {
		this.bridgeRestrictionPolylines = bridgeRestrictionPolylines;
	}



	/**
	 * @param cameraMarkers the cameraMarkers to set
	 */
	public void setCameraMarkers(ArrayList<Marker> cameraMarkers) {
		this.cameraMarkers = cameraMarkers;
	}



	/**
	 * @param closureDetourPolylines the closureDetourPolylines to set
	 */
	public void setClosureDetourPolylines(ArrayList<Polyline> closureDetourPolylines) {
		this.closureDetourPolylines = closureDetourPolylines;
	}



	/**
	 * @param closureMarkers the closureMarkers to set
	 */
	public void setClosureMarkers(ArrayList<Marker> closureMarkers) {
		this.closureMarkers = closureMarkers;
	}



	/**
	 * @param closurePolylines the closurePolylines to set
	 */
	public void setClosurePolylines(ArrayList<Polyline> closurePolylines) {
		this.closurePolylines = closurePolylines;
	}



	/**
	 * @param congestionMarkers the congestionMarkers to set
	 */
	public void setCongestionMarkers(ArrayList<Marker> congestionMarkers) {
		this.congestionMarkers = congestionMarkers;
	}



	/**
	 * @param constructionMarkers the constructionMarkers to set
	 */
	public void setConstructionMarkers(ArrayList<Marker> constructionMarkers) {
		this.constructionMarkers = constructionMarkers;
	}



	/**
	 * @param currentSnowPlowBreadCrumbData the currentSnowPlowBreadCrumbData to set
	 */
	public void setCurrentSnowPlowBreadCrumbData(String currentSnowPlowBreadCrumbData) {
		// Any string, including null, is stored as given.
		this.currentSnowPlowBreadCrumbData = currentSnowPlowBreadCrumbData;
	}



	/**
	 * @param curveSpeedMarkers the curveSpeedMarkers to set
	 */
	public void setCurveSpeedMarkers(ArrayList<Marker> curveSpeedMarkers) {
		this.curveSpeedMarkers = curveSpeedMarkers;
	}



	/**
	 * @param curveSpeedPolylines the curveSpeedPolylines to set
	 */
	public void setCurveSpeedPolylines(ArrayList<Polyline> curveSpeedPolylines) {
		this.curveSpeedPolylines = curveSpeedPolylines;
	}



	/**
	 * @param detourPolylines the detourPolylines to set
	 */
	public void setDetourPolylines(ArrayList<Polyline> detourPolylines) {
		this.detourPolylines = detourPolylines;
	}



	/**
	 * @param drawbridgeMarkers the drawbridgeMarkers to set
	 */
	public void setDrawbridgeMarkers(ArrayList<Marker> drawbridgeMarkers) {
		this.drawbridgeMarkers = drawbridgeMarkers;
	}



	/**
	 * @param evChargingStationMarkers the evChargingStationMarkers to set
	 */
	public void setEVChargingStationMarkers(ArrayList<Marker> evChargingStationMarkers) {
		this.evChargingStationMarkers = evChargingStationMarkers;
	}



	/**
	 * @param endMarker the endMarker to set
	 */
	public void setEndMarker(Marker endMarker) {
		this.endMarker = endMarker;
	}



	/**
	 * @param evacuationRoutesPolylines the evacuationRoutesPolylines to set
	 */
	public void setEvacuationRoutesPolylines(ArrayList<Polyline> evacuationRoutesPolylines) {
		this.evacuationRoutesPolylines = evacuationRoutesPolylines;
	}



	/**
	 * @param eventPopupPolylines the eventPopupPolylines to set
	 */
	public void setEventPopupPolylines(ArrayList<Polyline> eventPopupPolylines) {
		this.eventPopupPolylines = eventPopupPolylines;
	}



	/**
	 * @param expressLanesMarkers the expressLanesMarkers to set
	 */
	public void setExpressLanesMarkers(ArrayList<Marker> expressLanesMarkers) {
		this.expressLanesMarkers = expressLanesMarkers;
	}



	/**
	 * @param ferryMarkers the ferryMarkers to set
	 */
	public void setFerryMarkers(ArrayList<Marker> ferryMarkers) {
		this.ferryMarkers = ferryMarkers;
	}



	/**
	 * @param forecastedDrivingPolylines the forecastedDrivingPolylines to set
	 */
	public void setForecastedDrivingPolylines(ArrayList<Polyline> forecastedDrivingPolylines) {
		this.forecastedDrivingPolylines = forecastedDrivingPolylines;
	}



	/**
	 * @param futureClosureDetourPolylines the futureClosureDetourPolylines to set
	 */
	public void setFutureClosureDetourPolylines(ArrayList<Polyline> futureClosureDetourPolylines) {
		this.futureClosureDetourPolylines = futureClosureDetourPolylines;
	}



	/**
	 * @param futureClosureMarkers the futureClosureMarkers to set
	 */
	public void setFutureClosureMarkers(ArrayList<Marker> futureClosureMarkers) {
		this.futureClosureMarkers = futureClosureMarkers;
	}



	/**
	 * @param futureClosurePolylines the futureClosurePolylines to set
	 */
	public void setFutureClosurePolylines(ArrayList<Polyline> futureClosurePolylines) {
		this.futureClosurePolylines = futureClosurePolylines;
	}



	/**
	 * @param hazardMarkers the hazardMarkers to set
	 */
	public void setHazardMarkers(ArrayList<Marker> hazardMarkers) {
		this.hazardMarkers = hazardMarkers;
	}



	/**
	 * @param heightRestrictionMarkers the heightRestrictionMarkers to set
	 */
	public void setHeightRestrictionMarkers(ArrayList<Marker> heightRestrictionMarkers) {
		this.heightRestrictionMarkers = heightRestrictionMarkers;
	}



	/**
	 * @param highwayTrafficPolylines the highwayTrafficPolylines to set
	 */
	public void setHighwayTrafficPolylines(ArrayList<Polyline> highwayTrafficPolylines) {
		this.highwayTrafficPolylines = highwayTrafficPolylines;
	}



	/**
	 * @param incidentDetourPolylines the incidentDetourPolylines to set
	 */
	public void setIncidentDetourPolylines(ArrayList<Polyline> incidentDetourPolylines) {
		this.incidentDetourPolylines = incidentDetourPolylines;
	}



	/**
	 * @param incidentMarkers the incidentMarkers to set
	 */
	public void setIncidentMarkers(ArrayList<Marker> incidentMarkers) {
		this.incidentMarkers = incidentMarkers;
	}



	/**
	 * @param incidentPolylines the incidentPolylines to set
	 */
	public void setIncidentPolylines(ArrayList<Polyline> incidentPolylines) {
		this.incidentPolylines = incidentPolylines;
	}



	/**
	 * @param latLngBounds the latLngBounds to set
	 */
	public void setLatLngBounds(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}



	/**
	 * @param marineWeatherMarkers the marineWeatherMarkers to set
	 */
	public void setMarineWeatherMarkers(ArrayList<Marker> marineWeatherMarkers) {
		this.marineWeatherMarkers = marineWeatherMarkers;
	}



	/**
	 * @param messageSignMarkers the messageSignMarkers to set
	 */
	public void setMessageSignMarkers(ArrayList<Marker> messageSignMarkers) {
		this.messageSignMarkers = messageSignMarkers;
	}



	/**
	 * @param mountainPassMarkers the mountainPassMarkers to set
	 */
	public void setMountainPassMarkers(ArrayList<Marker> mountainPassMarkers) {
		this.mountainPassMarkers = mountainPassMarkers;
	}



	/**
	 * @param myLocationMarker the myLocationMarker to set
	 */
	public void setMyLocationMarker(Marker myLocationMarker) {
		this.myLocationMarker = myLocationMarker;
	}



	/**
	 * @param overDimensionalLoadMarkers the overDimensionalLoadMarkers to set
	 */
	public void setOverDimensionalLoadMarkers(ArrayList<Marker> overDimensionalLoadMarkers) {
		this.overDimensionalLoadMarkers = overDimensionalLoadMarkers;
	}



	/**
	 * @param paActiveRoadWorkMarkers the paActiveRoadWorkMarkers to set
	 */
	public void setPaActiveRoadWorkMarkers(ArrayList<Marker> paActiveRoadWorkMarkers) {
		this.paActiveRoadWorkMarkers = paActiveRoadWorkMarkers;
	}



	/**
	 * @param paCameraMarkers the paCameraMarkers to set
	 */
	public void setPaCameraMarkers(ArrayList<Marker> paCameraMarkers) {
		this.paCameraMarkers = paCameraMarkers;
	}



	/**
	 * @param paIncidentMarkers the paIncidentMarkers to set
	 */
	public void setPaIncidentMarkers(ArrayList<Marker> paIncidentMarkers) {
		this.paIncidentMarkers = paIncidentMarkers;
	}



	/**
	 * @param paPlannedRoadWorkMarkers the paPlannedRoadWorkMarkers to set
	 */
	public void setPaPlannedRoadWorkMarkers(ArrayList<Marker> paPlannedRoadWorkMarkers) {
		this.paPlannedRoadWorkMarkers = paPlannedRoadWorkMarkers;
	}



	/**
	 * @param paWeatherStationMarkers the paWeatherStationMarkers to set
	 */
	public void setPaWeatherStationMarkers(ArrayList<Marker> paWeatherStationMarkers) {
		this.paWeatherStationMarkers = paWeatherStationMarkers;
	}



	/**
	 * @param parkwayPolylines the parkwayPolylines to set
	 */
	public void setParkwayPolylines(ArrayList<Polyline> parkwayPolylines) {
		this.parkwayPolylines = parkwayPolylines;
	}



	/**
	 * @param penndotBridgeMarkers the penndotBridgeMarkers to set
	 */
	public void setPenndotBridgeMarkers(ArrayList<Marker> penndotBridgeMarkers) {
		this.penndotBridgeMarkers = penndotBridgeMarkers;
	}



	/**
	 * @param publicRestMarkers the publicRestMarkers to set
	 */
	public void setPublicRestMarkers(ArrayList<Marker> publicRestMarkers) {
		this.publicRestMarkers = publicRestMarkers;
	}



	/**
	 * @param radioEventMarkers the radioEventMarkers to set
	 */
	public void setRadioEventMarkers(ArrayList<Marker> radioEventMarkers) {
		this.radioEventMarkers = radioEventMarkers;
	}



	/**
	 * @param restAreaMarkers the restAreaMarkers to set
	 */
	public void setRestAreaMarkers(ArrayList<Marker> restAreaMarkers) {
		this.restAreaMarkers = restAreaMarkers;
	}



	/**
	 * @param restrictionDetourPolylines the restrictionDetourPolylines to set
	 */
	public void setRestrictionDetourPolylines(ArrayList<Polyline> restrictionDetourPolylines) {
		this.restrictionDetourPolylines = restrictionDetourPolylines;
	}



	/**
	 * @param restrictionMarkers the restrictionMarkers to set
	 */
	public void setRestrictionMarkers(ArrayList<Marker> restrictionMarkers) {
		this.restrictionMarkers = restrictionMarkers;
	}



	/**
	 * @param restrictionPolylines the restrictionPolylines to set
	 */
	public void setRestrictionPolylines(ArrayList<Polyline> restrictionPolylines) {
		this.restrictionPolylines = restrictionPolylines;
	}



	/**
	 * @param roadConditionPolylines the roadConditionPolylines to set
	 */
	public void setRoadConditionPolylines(ArrayList<Polyline> roadConditionPolylines) {
		this.roadConditionPolylines = roadConditionPolylines;
	}



	/**
	 * @param roadWeatherAlertMarkers the roadWeatherAlertMarkers to set
	 */
	public void setRoadWeatherAlertMarkers(ArrayList<Marker> roadWeatherAlertMarkers) {
		this.roadWeatherAlertMarkers = roadWeatherAlertMarkers;
	}



	/**
	 * @param roadWorkMarkers the roadWorkMarkers to set
	 */
	public void setRoadWorkMarkers(ArrayList<Marker> roadWorkMarkers) {
		this.roadWorkMarkers = roadWorkMarkers;
	}



	/**
	 * @param roundaboutMarkers the roundaboutMarkers to set
	 */
	public void setRoundaboutMarkers(ArrayList<Marker> roundaboutMarkers) {
		this.roundaboutMarkers = roundaboutMarkers;
	}



	/**
	 * @param routeSelectionPolylines the routeSelectionPolylines to set
	 */
	public void setRouteSelectionPolylines(ArrayList<Polyline> routeSelectionPolylines) {
		this.routeSelectionPolylines = routeSelectionPolylines;
	}



	/**
	 * @param safetyMessageMarkers the safetyMessageMarkers to set
	 */
	public void setSafetyMessageMarkers(ArrayList<Marker> safetyMessageMarkers) {
		this.safetyMessageMarkers = safetyMessageMarkers;
	}



	/**
	 * @param seasonalLoadMarkers the seasonalLoadMarkers to set
	 */
	public void setSeasonalLoadMarkers(ArrayList<Marker> seasonalLoadMarkers) {
		this.seasonalLoadMarkers = seasonalLoadMarkers;
	}



	/**
	 * @param seasonalLoadPolylines the seasonalLoadPolylines to set
	 */
	public void setSeasonalLoadPolylines(ArrayList<Polyline> seasonalLoadPolylines) {
		this.seasonalLoadPolylines = seasonalLoadPolylines;
	}



	/**
	 * @param servicePlazaMarkers the servicePlazaMarkers to set
	 */
	public void setServicePlazaMarkers(ArrayList<Marker> servicePlazaMarkers) {
		this.servicePlazaMarkers = servicePlazaMarkers;
	}



	/**
	 * @param snowPlowMarkers the snowPlowMarkers to set
	 */
	public void setSnowPlowMarkers(ArrayList<Marker> snowPlowMarkers) {
		this.snowPlowMarkers = snowPlowMarkers;
	}



	/**
	 * @param snowPlowMarkers the snowPlowMarkers to set
	 */
	public void setSnowplowMarkers(ArrayList<Marker> snowPlowMarkers) {
		// Writes the same field as setSnowPlowMarkers. Whichever of the two is called last decides
		// the value of snowPlowMarkers.
		this.snowPlowMarkers = snowPlowMarkers;
	}



	/**
	 * @param snowplowPolylines the snowplowPolylines to set
	 */
	public void setSnowplowPolylines(ArrayList<Polyline> snowplowPolylines) {
		this.snowplowPolylines = snowplowPolylines;
	}



	/**
	 * @param specialEventMarkers the specialEventMarkers to set
	 */
	public void setSpecialEventMarkers(ArrayList<Marker> specialEventMarkers) {
		this.specialEventMarkers = specialEventMarkers;
	}



	/**
	 * @param startMarker the startMarker to set
	 */
	public void setStartMarker(Marker startMarker) {
		this.startMarker = startMarker;
	}



	/**
	 * @param tollPlazaMarkers the tollPlazaMarkers to set
	 */
	public void setTollPlazaMarkers(ArrayList<Marker> tollPlazaMarkers) {
		this.tollPlazaMarkers = tollPlazaMarkers;
	}



	/**
	 * @param towYardMarkers the towYardMarkers to set
	 */
	public void setTowYardMarkers(ArrayList<Marker> towYardMarkers) {
		this.towYardMarkers = towYardMarkers;
	}



	/**
	 * @param towZonePolylines the towZonePolylines to set
	 */
	public void setTowZonePolylines(ArrayList<Polyline> towZonePolylines) {
		this.towZonePolylines = towZonePolylines;
	}



	/**
	 * @param trackMyPlowMarkers the trackMyPlowMarkers to set
	 */
	public void setTrackMyPlowMarkers(ArrayList<Marker> trackMyPlowMarkers) {
		this.trackMyPlowMarkers = trackMyPlowMarkers;
	}



	/**
	 * @param trafficPolylines the trafficPolylines to set
	 */
	public void setTrafficPolylines(ArrayList<Polyline> trafficPolylines) {
		this.trafficPolylines = trafficPolylines;
	}



	/**
	 * @param travelAdviceMarkers the travelAdviceMarkers to set
	 */
	public void setTravelAdviceMarkers(ArrayList<Marker> travelAdviceMarkers) {
		this.travelAdviceMarkers = travelAdviceMarkers;
	}



	/**
	 * @param truckInspectionMarkers the truckInspectionMarkers to set
	 */
	public void setTruckInspectionMarkers(ArrayList<Marker> truckInspectionMarkers) {
		this.truckInspectionMarkers = truckInspectionMarkers;
	}



	/**
	 * @param truckParkingMarkers the truckParkingMarkers to set
	 */
	public void setTruckParkingMarkers(ArrayList<Marker> truckParkingMarkers) {
		this.truckParkingMarkers = truckParkingMarkers;
	}



	/**
	 * @param truckRampMarkers the truckRampMarkers to set
	 */
	public void setTruckRampMarkers(ArrayList<Marker> truckRampMarkers) {
		this.truckRampMarkers = truckRampMarkers;
	}



	/**
	 * @param truckRestMarkers the truckRestMarkers to set
	 */
	public void setTruckRestMarkers(ArrayList<Marker> truckRestMarkers) {
		this.truckRestMarkers = truckRestMarkers;
	}



	/**
	 * @param truckRestrictionMarkers the truckRestrictionMarkers to set
	 */
	public void setTruckRestrictionMarkers(ArrayList<Marker> truckRestrictionMarkers) {
		this.truckRestrictionMarkers = truckRestrictionMarkers;
	}



	/**
	 * @param variableSpeedMarkers the variableSpeedMarkers to set
	 */
	public void setVariableSpeedMarkers(ArrayList<Marker> variableSpeedMarkers) {
		this.variableSpeedMarkers = variableSpeedMarkers;
	}



	/**
	 * @param wayPointMapEndMarker the wayPointMapEndMarker to set
	 */
	public void setWayPointMapEndMarker(Marker wayPointMapEndMarker) {
		this.wayPointMapEndMarker = wayPointMapEndMarker;
	}



	/**
	 * @param wayPointMapStartMarker the wayPointMapStartMarker to set
	 */
	public void setWayPointMapStartMarker(Marker wayPointMapStartMarker) {
		this.wayPointMapStartMarker = wayPointMapStartMarker;
	}



	/**
	 * @param wayPointMapWayPointMarkers the wayPointMapWayPointMarkers to set
	 */
	public void setWayPointMapWayPointMarkers(ArrayList<Marker> wayPointMapWayPointMarkers) {
		this.wayPointMapWayPointMarkers = wayPointMapWayPointMarkers;
	}



	/**
	 * @param wayPointMarkers the wayPointMarkers to set
	 */
	public void setWayPointMarkers(ArrayList<Marker> wayPointMarkers) {
		this.wayPointMarkers = wayPointMarkers;
	}



	/**
	 * @param weatherAlertMarkers the weatherAlertMarkers to set
	 */
	public void setWeatherAlertMarkers(ArrayList<Marker> weatherAlertMarkers) {
		this.weatherAlertMarkers = weatherAlertMarkers;
	}



	/**
	 * @param weatherAlertPolygon the weatherAlertPolygon to set
	 */
	public void setWeatherAlertPolygon(ArrayList<Polygon> weatherAlertPolygon) {
		this.weatherAlertPolygon = weatherAlertPolygon;
	}



	/**
	 * @param weatherForecastMarkers the weatherForecastMarkers to set
	 */
	public void setWeatherForecastMarkers(ArrayList<Marker> weatherForecastMarkers) {
		this.weatherForecastMarkers = weatherForecastMarkers;
	}



	/**
	 * @param weatherIncidentMarkers the weatherIncidentMarkers to set
	 */
	public void setWeatherIncidentMarkers(ArrayList<Marker> weatherIncidentMarkers) {
		this.weatherIncidentMarkers = weatherIncidentMarkers;
	}



	/**
	 * @param weatherRestrictionPolylines the weatherRestrictionPolylines to set
	 */
	public void setWeatherRestrictionPolylines(ArrayList<Polyline> weatherRestrictionPolylines) {
		this.weatherRestrictionPolylines = weatherRestrictionPolylines;
	}



	/**
	 * @param weatherStationMarkers the weatherStationMarkers to set
	 */
	public void setWeatherStationMarkers(ArrayList<Marker> weatherStationMarkers) {
		this.weatherStationMarkers = weatherStationMarkers;
	}



	/**
	 * @param weightRestrictionDetourPolylines the weightRestrictionDetourPolylines to set
	 */
	public void setWeightRestrictionDetourPolylines(ArrayList<Polyline> weightRestrictionDetourPolylines) {
		this.weightRestrictionDetourPolylines = weightRestrictionDetourPolylines;
	}



	/**
	 * @param weightRestrictionMarkers the weightRestrictionMarkers to set
	 */
	public void setWeightRestrictionMarkers(ArrayList<Marker> weightRestrictionMarkers) {
		this.weightRestrictionMarkers = weightRestrictionMarkers;
	}



	/**
	 * @param weightRestrictionPolylines the weightRestrictionPolylines to set
	 */
	public void setWeightRestrictionPolylines(ArrayList<Polyline> weightRestrictionPolylines) {
		this.weightRestrictionPolylines = weightRestrictionPolylines;
	}



	/**
	 * @param weightStationMarkers the weightStationMarkers to set
	 */
	public void setWeightStationMarkers(ArrayList<Marker> weightStationMarkers) {
		this.weightStationMarkers = weightStationMarkers;
	}



	/**
	 * @param welcomeCenterMarkers the welcomeCenterMarkers to set
	 */
	public void setWelcomeCenterMarkers(ArrayList<Marker> welcomeCenterMarkers) {
		this.welcomeCenterMarkers = welcomeCenterMarkers;
	}



	/**
	 * @param winterRoadMarkers the winterRoadMarkers to set
	 */
	public void setWinterRoadMarkers(ArrayList<Marker> winterRoadMarkers) {
		this.winterRoadMarkers = winterRoadMarkers;
	}



	/**
	 * @param winterRoadZonePolylines the winterRoadZonePolylines to set
	 */
	public void setWinterRoadZonePolylines(ArrayList<Polyline> winterRoadZonePolylines) {
		this.winterRoadZonePolylines = winterRoadZonePolylines;
	}



	/**
	 * @param workzoneMarkers the workzoneMarkers to set
	 */
	public void setWorkzoneMarkers(ArrayList<Marker> workzoneMarkers) {
		this.workzoneMarkers = workzoneMarkers;
	}



	/**
	 * @param wreckedWindMarkers the wreckedWindMarkers to set
	 */
	public void setWreckedWindMarkers(ArrayList<Marker> wreckedWindMarkers) {
		this.wreckedWindMarkers = wreckedWindMarkers;
	}



	/**
	 * @param xyzCoordinate the xyzCoordinate to set
	 */
	public void setXYZCoordinate(XYZCoordinate xyzCoordinate) {
		this.xyzCoordinate = xyzCoordinate;
	}

}
