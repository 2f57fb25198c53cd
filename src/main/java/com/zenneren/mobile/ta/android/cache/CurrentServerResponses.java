/*
 * Keeps one in-memory store of map feature records, each kind in its own list, and answers lookups
 * against those lists. Callers get the shared object from getInstance, fill lists through the
 * setters, and read them back either whole or through lookup methods. Each lookup scans one list
 * for the first entry whose coordinates lie within 0.00001 degrees of a point, or whose identifier
 * text equals a given string, and returns that entry as Gson JSON, or null. getAllEvents flattens
 * ten of the lists into AllEvents records tagged with numeric type codes. Ferries alone are also
 * written to TAConfigurations, so getFerries can rebuild them when the field is null.
 */
package com.zenneren.mobile.ta.android.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.json.AllEvents;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.BridgeAlert;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.Detour;
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingCondition;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.json.Parkway;
import com.zenneren.mobile.ta.android.json.ParkwayAlert;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RegionRadio;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.SchoolBus;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeatherStation;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.json.WinterRoad;
import com.zenneren.mobile.ta.android.json.WinterRoadZone;
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.json.WreckedWind;
import com.zenneren.mobile.ta.android.utilities.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields are public, and setters store the caller's list reference as given. A list obtained from
 * a getter is therefore the live cached list, and edits through it are seen by every reader. No
 * method here takes a lock, so writers and readers on different threads share these lists
 * unguarded.
 */
public class CurrentServerResponses {

    /**
     * Assigned on the first getInstance call. Because it is public and not final, other code can
     * replace it or set it back to null; after that, getInstance returns the replacement or builds
     * a fresh, empty store.
     */
    public static CurrentServerResponses instance;
    public ArrayList<EvacuationRoutes> evacuationRoutes;
    public ArrayList<BorderCrossing> borderCrossings;
    public ArrayList<Incidents> incidents;
    /**
     * The constructor later assigns another new list through setPaIncidents, so the list built by
     * this initializer is discarded at once.
     */
    public ArrayList<Incidents> paIncidents = new ArrayList<Incidents>();
    public ArrayList<RoadWork> roadWorks;
    public ArrayList<PAActiveRoadWork> paActiveRoadWorks;
    public ArrayList<PAPlannedRoadWork> paPlannedRoadWorks;
    public ArrayList<Construction> constructions;
    public ArrayList<SpecialEvent> specialEvents;
    public ArrayList<WeatherAlert> weatherAlerts;
    public ArrayList<WeatherIncident> weatherIncidents;
    public ArrayList<WeatherStation> weatherStations;
    public ArrayList<WeatherStation> paWeatherStations;
    public ArrayList<Closure> closures;
    public ArrayList<Closure> futureClosures;
    public ArrayList<Snowplow> snowPlows;
    public ArrayList<Cameras> amaCameras;
    public ArrayList<Cameras> paCameras;
    public ArrayList<Cameras> favCamerasData;
    public ArrayList<TruckParking> truckParkings;
    public ArrayList<TruckRestriction> truckRestrictions;
    public ArrayList<Restriction> restrictions;
    public ArrayList<TruckInspection> truckInspections;
    /**
     * The lists from here down to overDimensionalLoads, and most of the lists below, get their
     * empty ArrayList from field initializers rather than from the constructor, so they start
     * empty instead of null.
     */
    public ArrayList<RoadWeatherAlert> roadWeatherAlerts = new ArrayList<RoadWeatherAlert>();
    public ArrayList<WorkZone> workZones = new ArrayList<WorkZone>();
    public ArrayList<Congestion> congestions = new ArrayList<Congestion>();
    public ArrayList<Drawbridge> drawbridges = new ArrayList<Drawbridge>();
    public ArrayList<Detour> detours = new ArrayList<Detour>();
    public ArrayList<ForecastedDrivingCondition> forecastedDrivingConditions = new ArrayList<ForecastedDrivingCondition>();
    public ArrayList<EVChargingStation> evChargingStations = new ArrayList<EVChargingStation>();
    public ArrayList<PenndotBridge> penndotBridges = new ArrayList<PenndotBridge>();
    public ArrayList<TollPlaza> tollPlazas = new ArrayList<TollPlaza>();
    public ArrayList<ServicePlaza> servicePlazas = new ArrayList<ServicePlaza>();
    public ArrayList<OverDimensionalLoad> overDimensionalLoads = new ArrayList<OverDimensionalLoad>();
    /**
     * Maps a route id to a direction string through setBusStopDirection and getBusStopDirection.
     * No other method here reads this map or clears it.
     */
    public HashMap<String, String> busStopDirections = new HashMap<>();

    /**
     * Left null on purpose: getFerries treats null as "not loaded yet" and then reads the
     * persisted JSON copy. Assigning an empty list here would stop that reload from ever
     * happening.
     */
    public ArrayList<Ferry> ferries = null;
    public ArrayList<RoadCondition> roadConditions = new ArrayList<RoadCondition>();
    /**
     * Holds one object rather than a list. It stays null until setBorderWaitTime is called, so
     * both border wait lookups check it before reaching its ports.
     */
    public BorderWaitTime borderWaitTime;
    public ArrayList<Hazard> hazardArrayList = new ArrayList<Hazard>();
    public ArrayList<TravelAdvice> travelAdviceArrayList = new ArrayList<TravelAdvice>();
    public ArrayList<SafetyMessage> safetyMessageArrayList = new ArrayList<SafetyMessage>();
    public ArrayList<RegionRadio> regionRadios = new ArrayList<RegionRadio>();
    public ArrayList<SchoolBus> schoolBuses = new ArrayList<SchoolBus>();
    public ArrayList<ParkwayAlert> parkwayAlerts = new ArrayList<ParkwayAlert>();
    public ArrayList<BridgeAlert> bridgeAlerts = new ArrayList<BridgeAlert>();
    /**
     * Starts at 0 and changes only through setServerTimestamp. Inside this class it is only stored
     * and returned; nothing compares it.
     */
    public long serverTimestamp = 0;

    /**
     * Raw text kept as given. It is null until set, and nothing in this class parses it.
     */
    public String highwayRoadConditionResponse;
    public ArrayList<Polylines> trafficPolylines = new ArrayList<Polylines>();
    public ArrayList<Polylines> transitPolylines = new ArrayList<Polylines>();
    public ArrayList<Polylines> highwayTrafficConditionPolylines = new ArrayList<Polylines>();
    /**
     * This list has no initializer and the constructor does not set it. It stays null until
     * setMessageSignsArrayList runs, which is why both getMessageSignsData overloads test it for
     * null.
     */
    public ArrayList<MessageSigns> messageSignsArrayList;
    public ArrayList<Airport> airports = new ArrayList<Airport>();
    public ArrayList<Bridge> bridges = new ArrayList<Bridge>();
    public ArrayList<RadioEvent> radioEvents = new ArrayList<RadioEvent>();
    public ArrayList<WinterRoadZone> winterRoadZones = new ArrayList<WinterRoadZone>();
    public ArrayList<WinterRoad> winterRoads = new ArrayList<WinterRoad>();

    public ArrayList<WeightRestriction> weightRestrictions;
    public ArrayList<HeightRestriction> heightRestrictions;
    public ArrayList<BridgeRestriction> bridgeRestrictions;
    public ArrayList<TruckRamp> truckRamps;
    public ArrayList<MarineWeather> marineWeathers;
    public ArrayList<WreckedWind> wreckedWinds;
    public ArrayList<MountainPass> mountainPasses;
    public ArrayList<WeatherForecast> weatherForecasts;
    public ArrayList<VariableSpeed> variableSpeeds;

    public ArrayList<Roundabout> roundabouts;
    public ArrayList<TruckRest> truckRests;
    public ArrayList<SeasonalLoad> seasonalLoads;
    public ArrayList<TrackMyPlow> trackMyPlows;
    /**
     * A second TrackMyPlow list kept apart from trackMyPlows. Both getTrackMyPlowData overloads
     * search this list, never trackMyPlows.
     */
    public ArrayList<TrackMyPlow> trackMyPlowMarkers;

    /**
     * Uses the TruckRest type but is a separate list from truckRests. The public rest lookups read
     * only this one.
     */
    public ArrayList<TruckRest> publicRests;
    public ArrayList<RestArea> restAreas;
    public ArrayList<ExpressLanes> expressLanes;
    public ArrayList<Aerodromes> aerodromes;
    public ArrayList<WelcomeCenters> welcomeCenters;
    public ArrayList<TowZone> towZones;
    public ArrayList<TowYard> towYards;
    public ArrayList<Parkway> parkways;

    //Curve speed
    public ArrayList<OldCurveSpeed> curveSpeeds;

    /**
     * Creates the store on the first call and returns that same object on later calls. It takes no
     * lock, so two threads calling it together the first time could each build an instance, and
     * the later assignment would win.
     */
    public static CurrentServerResponses getInstance() {
        if (instance == null) {
            instance = new CurrentServerResponses();
        }
        return instance;
    }

    /**
     * Puts a fresh empty ArrayList into each list field that has no initializer, so a new store
     * can be iterated without null checks. After construction exactly four fields are still null:
     * ferries, borderWaitTime, highwayRoadConditionResponse and messageSignsArrayList. The
     * constructor is public, so extra stores can exist alongside the one held in instance.
     */
    public CurrentServerResponses() {
        setEvacuationRoutes(new ArrayList<EvacuationRoutes>());
        setBorderCrossings(new ArrayList<BorderCrossing>());
        setIncidents(new ArrayList<Incidents>());
        setPaIncidents(new ArrayList<Incidents>());
        setRoadWorks(new ArrayList<RoadWork>());
        setPaActiveRoadWorks(new ArrayList<PAActiveRoadWork>());
        setPaPlannedRoadWorks(new ArrayList<PAPlannedRoadWork>());
        setConstructions(new ArrayList<Construction>());
        setSpecialEvents(new ArrayList<SpecialEvent>());
        setWeatherAlerts(new ArrayList<WeatherAlert>());
        setWeatherIncidents(new ArrayList<WeatherIncident>());
        setWeatherStations(new ArrayList<WeatherStation>());
        setPaWeatherStations(new ArrayList<WeatherStation>());
        setClosures(new ArrayList<Closure>());
        setFutureClosures(new ArrayList<Closure>());
        setSnowPlows(new ArrayList<Snowplow>());
        setAmaCameras(new ArrayList<Cameras>());
        setPaCameras(new ArrayList<Cameras>());
        setFavCamerasData(new ArrayList<Cameras>());
        setTruckParkings(new ArrayList<TruckParking>());
        setTruckRestrictions(new ArrayList<TruckRestriction>());
        setRestrictions(new ArrayList<Restriction>());
        setRoundabouts(new ArrayList<Roundabout>());
        setTruckInspections(new ArrayList<TruckInspection>());
        setTruckRests(new ArrayList<TruckRest>());
        setSeasonalLoads(new ArrayList<SeasonalLoad>());
        setTrackMyPlows(new ArrayList<TrackMyPlow>());
        setTrackMyPlowMarkers(new ArrayList<TrackMyPlow>());
        setPublicRests(new ArrayList<TruckRest>());
        setRestAreas(new ArrayList<RestArea>());
        setExpressLanes(new ArrayList<ExpressLanes>());
        setAerodromes(new ArrayList<Aerodromes>());
        setWelcomeCenters(new ArrayList<WelcomeCenters>());
        setTowZones(new ArrayList<TowZone>());
        setTowYards(new ArrayList<TowYard>());
        setCurveSpeeds(new ArrayList<OldCurveSpeed>());
        setWeightRestrictions(new ArrayList<WeightRestriction>());
        setBridgeRestrictions(new ArrayList<BridgeRestriction>());
        setTruckRamps(new ArrayList<TruckRamp>());
        setMarineWeathers(new ArrayList<MarineWeather>());
        setWreckedWinds(new ArrayList<WreckedWind>());
        setMountainPasses(new ArrayList<MountainPass>());
        setWeatherForecasts(new ArrayList<WeatherForecast>());
        setVariableSpeeds(new ArrayList<VariableSpeed>());
        setParkways(new ArrayList<Parkway>());
        setHeightRestrictions(new ArrayList<HeightRestriction>());
    }

    /**
     * Builds a new list on every call, in a fixed order: incidents, paIncidents, roadWorks,
     * paActiveRoadWorks, paPlannedRoadWorks, constructions, closures, weatherAlerts,
     * roadWeatherAlerts, then amaCameras. Entries keep the order of their source list. For
     * example, two incidents and one camera yield three records: two with type 4 followed by one
     * with type 10. The loops read these ten fields directly, without null checks, so each of them
     * must hold a list and not null.
     */
    public ArrayList<AllEvents> getAllEvents() {
        ArrayList<AllEvents> allEvents = new ArrayList<>();
        // Incident records carry only latitude, longitude and description. Type code 4 is what
        // tells them apart from paIncidents records, which get 106 even though both lists hold the
        // same Incidents type.
        for (Incidents incident : incidents) {
            AllEvents event = new AllEvents();
            event.setLatitude(incident.getLatitude());
            event.setLongitude(incident.getLongitude());
            event.setDescription(incident.getDescription());
            event.setEventType(4);
            allEvents.add(event);
        }
        for (Incidents paIncident : paIncidents) {
            AllEvents event = new AllEvents();
            event.setLatitude(paIncident.getLatitude());
            event.setLongitude(paIncident.getLongitude());
            event.setDescription(paIncident.getDescription());
            event.setEventType(106);
            allEvents.add(event);
        }
        // Road work records use code 17, while the two PA road work lists that follow use 104 for
        // active and 105 for planned work, so all three stay distinguishable after flattening.
        for (RoadWork roadWork : roadWorks) {
            AllEvents event = new AllEvents();
            event.setLatitude(roadWork.getLatitude());
            event.setLongitude(roadWork.getLongitude());
            event.setDescription(roadWork.getDescription());
            event.setEventType(17);
            allEvents.add(event);
        }
        for (PAActiveRoadWork paActiveRoadWork : paActiveRoadWorks) {
            AllEvents event = new AllEvents();
            event.setLatitude(paActiveRoadWork.getLatitude());
            event.setLongitude(paActiveRoadWork.getLongitude());
            event.setDescription(paActiveRoadWork.getDescription());
            event.setEventType(104);
            allEvents.add(event);
        }
        for (PAPlannedRoadWork paPlannedRoadWork : paPlannedRoadWorks) {
            AllEvents event = new AllEvents();
            event.setLatitude(paPlannedRoadWork.getLatitude());
            event.setLongitude(paPlannedRoadWork.getLongitude());
            event.setDescription(paPlannedRoadWork.getDescription());
            event.setEventType(105);
            allEvents.add(event);
        }
        // Constructions map to 18 and closures to 66. futureClosures is not included, so only
        // current closures appear in the combined list.
        for (Construction construction : constructions) {
            AllEvents event = new AllEvents();
            event.setLatitude(construction.getLatitude());
            event.setLongitude(construction.getLongitude());
            event.setDescription(construction.getDescription());
            event.setEventType(18);
            allEvents.add(event);
        }
        for (Closure closure : closures) {
            AllEvents event = new AllEvents();
            event.setLatitude(closure.getLatitude());
            event.setLongitude(closure.getLongitude());
            event.setDescription(closure.getDescription());
            event.setEventType(66);
            allEvents.add(event);
        }
        // Weather alerts get 68 and road weather alerts get 95. weatherIncidents and
        // weatherStations are not added to the combined list.
        for (WeatherAlert weatherAlert : weatherAlerts) {
            AllEvents event = new AllEvents();
            event.setLatitude(weatherAlert.getLatitude());
            event.setLongitude(weatherAlert.getLongitude());
            event.setDescription(weatherAlert.getDescription());
            event.setEventType(68);
            allEvents.add(event);
        }
        for (RoadWeatherAlert roadWeatherAlert : roadWeatherAlerts) {
            AllEvents event = new AllEvents();
            event.setLatitude(roadWeatherAlert.getLatitude());
            event.setLongitude(roadWeatherAlert.getLongitude());
            event.setDescription(roadWeatherAlert.getDescription());
            event.setEventType(95);
            allEvents.add(event);
        }
        // Camera records set name, roadway name and URL instead of a description, and use type 10.
        // Only amaCameras is included, not paCameras or favCamerasData.
        for (Cameras amaCamera : amaCameras) {
            AllEvents event = new AllEvents();
            event.setLatitude(amaCamera.getLatitude());
            event.setLongitude(amaCamera.getLongitude());
            event.setName(amaCamera.getName());
            event.setRoadwayName(amaCamera.getRoadwayName());
            event.setUrl(amaCamera.getUrl());
            event.setEventType(10);
            allEvents.add(event);
        }
        // Changing the records in this list leaves the source lists alone, because each AllEvents
        // is newly created; only the values copied from the source items are shared.
        return allEvents;
    }

    public ArrayList<EvacuationRoutes> getEvacuationRoutes() {
        return evacuationRoutes;
    }

    /**
     * Stores the reference as given, with no copy. Only its getter reads this list; no lookup or
     * aggregate method here touches evacuation routes.
     */
    public void setEvacuationRoutes(ArrayList<EvacuationRoutes> evacuationRoutes) {
        this.evacuationRoutes = evacuationRoutes;
    }

    public ArrayList<BorderCrossing> getBorderCrossings() {
        return borderCrossings;
    }

    public void setBorderCrossings(ArrayList<BorderCrossing> borderCrossings) {
        this.borderCrossings = borderCrossings;
    }

    /**
     * May return null until setBorderWaitTime is called, unlike most list getters here.
     */
    public BorderWaitTime getBorderWaitTime() {
        return borderWaitTime;
    }

    public void setBorderWaitTime(BorderWaitTime borderWaitTime) {
        this.borderWaitTime = borderWaitTime;
    }

    public ArrayList<Incidents> getIncidents() {
        return incidents;
    }

    /**
     * Replacing this with null makes getIncidentData return null, but getAllEvents needs a
     * non-null list, because its first loop reads this field directly.
     */
    public void setIncidents(ArrayList<Incidents> incidents) {
        this.incidents = incidents;
    }

    public ArrayList<RoadWork> getRoadWorks() {
        return roadWorks;
    }

    public void setRoadWorks(ArrayList<RoadWork> roadWorks) {
        this.roadWorks = roadWorks;
    }

    public ArrayList<Construction> getConstructions() {
        return constructions;
    }

    public void setConstructions(ArrayList<Construction> constructions) {
        this.constructions = constructions;
    }

    public ArrayList<SpecialEvent> getSpecialEvents() {
        return specialEvents;
    }

    public void setSpecialEvents(ArrayList<SpecialEvent> specialEvents) {
        this.specialEvents = specialEvents;
    }

    public ArrayList<WeatherAlert> getWeatherAlerts() {
        return weatherAlerts;
    }

    public void setWeatherAlerts(ArrayList<WeatherAlert> weatherAlerts) {
        this.weatherAlerts = weatherAlerts;
    }

    public ArrayList<WeatherIncident> getWeatherIncidents() {
        return weatherIncidents;
    }

    public void setWeatherIncidents(ArrayList<WeatherIncident> weatherIncidents) {
        this.weatherIncidents = weatherIncidents;
    }

    public ArrayList<WeatherStation> getWeatherStations() {
        return weatherStations;
    }

    public void setWeatherStations(ArrayList<WeatherStation> weatherStations) {
        this.weatherStations = weatherStations;
    }

    public ArrayList<Closure> getClosures() {
        return closures;
    }

    public void setClosures(ArrayList<Closure> closures) {
        this.closures = closures;
    }

    public ArrayList<Snowplow> getSnowPlows() {
        return snowPlows;
    }

    public void setSnowPlows(ArrayList<Snowplow> snowPlows) {
        this.snowPlows = snowPlows;
    }

    public ArrayList<Cameras> getAmaCameras() {
        return amaCameras;
    }

    /**
     * Feeds both getCameraData overloads and the camera records in getAllEvents. A null here
     * leaves the lookups returning null, while getAllEvents needs a list.
     */
    public void setAmaCameras(ArrayList<Cameras> amaCameras) {
        this.amaCameras = amaCameras;
    }

    public ArrayList<TruckParking> getTruckParkings() {
        return truckParkings;
    }

    public void setTruckParkings(ArrayList<TruckParking> truckParkings) {
        this.truckParkings = truckParkings;
    }

    public ArrayList<TruckRestriction> getTruckRestrictions() {
        return truckRestrictions;
    }

    public void setTruckRestrictions(ArrayList<TruckRestriction> truckRestrictions) {
        this.truckRestrictions = truckRestrictions;
    }

    public ArrayList<Restriction> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(ArrayList<Restriction> restrictions) {
        this.restrictions = restrictions;
    }

    public ArrayList<Roundabout> getRoundabouts() {
        return roundabouts;
    }

    public void setRoundabouts(ArrayList<Roundabout> roundabouts) {
        this.roundabouts = roundabouts;
    }

    public ArrayList<TruckInspection> getTruckInspections() {
        return truckInspections;
    }

    public void setTruckInspections(ArrayList<TruckInspection> truckInspections) {
        this.truckInspections = truckInspections;
    }

    public ArrayList<RoadWeatherAlert> getRoadWeatherAlerts() {
        return roadWeatherAlerts;
    }

    /**
     * Also read directly by getAllEvents for its type 95 records, so it should be given a list
     * rather than null.
     */
    public void setRoadWeatherAlerts(ArrayList<RoadWeatherAlert> roadWeatherAlerts) {
        this.roadWeatherAlerts = roadWeatherAlerts;
    }

    public ArrayList<WorkZone> getWorkZones() {
        return workZones;
    }

    public void setWorkZones(ArrayList<WorkZone> workZones) {
        this.workZones = workZones;
    }

    public ArrayList<Congestion> getCongestions() {
        return congestions;
    }

    public void setCongestions(ArrayList<Congestion> congestions) {
        this.congestions = congestions;
    }

    public ArrayList<Drawbridge> getDrawbridges() {
        return drawbridges;
    }

    public void setDrawbridges(ArrayList<Drawbridge> drawbridges) {
        this.drawbridges = drawbridges;
    }

    /**
     * Detours can be found by id through getDetourData, but no method here looks them up by
     * coordinates.
     */
    public ArrayList<Detour> getDetours() {
        return detours;
    }

    public void setDetours(ArrayList<Detour> detours) {
        this.detours = detours;
    }

    /**
     * Only stored and returned; no lookup method in this class searches forecasted driving
     * conditions.
     */
    public ArrayList<ForecastedDrivingCondition> getForecastedDrivingConditions() {
        return forecastedDrivingConditions;
    }

    public void setForecastedDrivingConditions(ArrayList<ForecastedDrivingCondition> forecastedDrivingConditions) {
        this.forecastedDrivingConditions = forecastedDrivingConditions;
    }

    public ArrayList<EVChargingStation> getEvChargingStations() {
        return evChargingStations;
    }

    public void setEvChargingStations(ArrayList<EVChargingStation> evChargingStations) {
        this.evChargingStations = evChargingStations;
    }

    public ArrayList<PenndotBridge> getPenndotBridges() {
        return penndotBridges;
    }

    public void setPenndotBridges(ArrayList<PenndotBridge> penndotBridges) {
        this.penndotBridges = penndotBridges;
    }

    public ArrayList<TollPlaza> getTollPlazas() {
        return tollPlazas;
    }

    public void setTollPlazas(ArrayList<TollPlaza> tollPlazas) {
        this.tollPlazas = tollPlazas;
    }

    public ArrayList<ServicePlaza> getServicePlazas() {
        return servicePlazas;
    }

    public void setServicePlazas(ArrayList<ServicePlaza> servicePlazas) {
        this.servicePlazas = servicePlazas;
    }

    /**
     * School buses, like the parkway alerts and parkways below, are reached only through their
     * getter; none has a lookup method here.
     */
    public ArrayList<SchoolBus> getSchoolBuses() {
        return schoolBuses;
    }

    public void setSchoolBuses(ArrayList<SchoolBus> schoolBuses) {
        this.schoolBuses = schoolBuses;
    }

    public ArrayList<ParkwayAlert> getParkwayAlerts() {
        return parkwayAlerts;
    }

    public void setParkwayAlerts(ArrayList<ParkwayAlert> parkwayAlerts) {
        this.parkwayAlerts = parkwayAlerts;
    }

    public ArrayList<Parkway> getParkways() {
        return parkways;
    }

    public void setParkways(ArrayList<Parkway> parkways) {
        this.parkways = parkways;
    }

    public ArrayList<WeightRestriction> getWeightRestrictions() {
        return weightRestrictions;
    }

    public void setWeightRestrictions(ArrayList<WeightRestriction> weightRestrictions) {
        this.weightRestrictions = weightRestrictions;
    }

    public ArrayList<HeightRestriction> getHeightRestrictions() {
        return heightRestrictions;
    }

    public void setHeightRestrictions(ArrayList<HeightRestriction> heightRestrictions) {
        this.heightRestrictions = heightRestrictions;
    }

    public ArrayList<BridgeRestriction> getBridgeRestrictions() {
        return bridgeRestrictions;
    }

    public void setBridgeRestrictions(ArrayList<BridgeRestriction> bridgeRestrictions) {
        this.bridgeRestrictions = bridgeRestrictions;
    }

    /**
     * The setter comes before the getter in this part of the class. The pairing is the same as
     * elsewhere: the field holds the caller's reference as given.
     */
    public void setTruckRamps(ArrayList<TruckRamp> truckRamps) {
        this.truckRamps = truckRamps;
    }

    public ArrayList<TruckRamp> getTruckRamps() {
        return this.truckRamps;
    }

    public void setMarineWeathers(ArrayList<MarineWeather> marineWeathers) {
        this.marineWeathers = marineWeathers;
    }

    public ArrayList<MarineWeather> getMarineWeathers() {
        return this.marineWeathers;
    }

    public void setWreckedWinds(ArrayList<WreckedWind> wreckedWinds) {
        this.wreckedWinds = wreckedWinds;
    }

    public ArrayList<WreckedWind> getWreckedWinds() {
        return this.wreckedWinds;
    }

    public void setMountainPasses(ArrayList<MountainPass> mountainPasses) {
        this.mountainPasses = mountainPasses;
    }

    public ArrayList<MountainPass> getMountainPasses() {
        return this.mountainPasses;
    }

    public void setWeatherForecasts(ArrayList<WeatherForecast> weatherForecasts) {
        this.weatherForecasts = weatherForecasts;
    }

    public ArrayList<WeatherForecast> getWeatherForecasts() {
        return this.weatherForecasts;
    }

    public void setVariableSpeeds(ArrayList<VariableSpeed> variableSpeeds) {
        this.variableSpeeds = variableSpeeds;
    }

    public ArrayList<VariableSpeed> getVariableSpeeds() {
        return this.variableSpeeds;
    }

    public void setSeasonalLoads(ArrayList<SeasonalLoad> seasonalLoads) {
        this.seasonalLoads = seasonalLoads;
    }

    public ArrayList<SeasonalLoad> getSeasonalLoads() {
        return this.seasonalLoads;
    }

    public void setTrackMyPlows(ArrayList<TrackMyPlow> trackMyPlows) {
        this.trackMyPlows = trackMyPlows;
    }

    public ArrayList<TrackMyPlow> getTrackMyPlows() {
        return this.trackMyPlows;
    }

    public void setTruckRests(ArrayList<TruckRest> truckRests) {
        this.truckRests = truckRests;
    }

    public ArrayList<TruckRest> getTruckRests() {
        return this.truckRests;
    }

    public void setTrackMyPlowMarkers(ArrayList<TrackMyPlow> trackMyPlowMarkers) {
        this.trackMyPlowMarkers = trackMyPlowMarkers;
    }

    public ArrayList<TrackMyPlow> getTrackMyPlowMarkers() {
        return this.trackMyPlowMarkers;
    }

    public void setPublicRests(ArrayList<TruckRest> publicRests) {
        this.publicRests = publicRests;
    }

    public ArrayList<TruckRest> getPublicRests() {
        return this.publicRests;
    }

    public void setRestAreas(ArrayList<RestArea> restAreas) {
        this.restAreas = restAreas;
    }

    public ArrayList<RestArea> getRestAreas() {
        return this.restAreas;
    }

    public void setExpressLanes(ArrayList<ExpressLanes> expressLanes) {
        this.expressLanes = expressLanes;
    }

    public ArrayList<ExpressLanes> getExpressLanes() {
        return this.expressLanes;
    }

    public void setAerodromes(ArrayList<Aerodromes> aerodromes) {
        this.aerodromes = aerodromes;
    }

    public ArrayList<Aerodromes> getAerodromes() {
        return this.aerodromes;
    }

    /**
     * The parameter is named like the WelcomeCenters type but refers to the list. Assigning
     * through this.welcomeCenters keeps the two apart.
     */
    public void setWelcomeCenters(ArrayList<WelcomeCenters> WelcomeCenters) {
        this.welcomeCenters = WelcomeCenters;
    }

    public ArrayList<WelcomeCenters> getWelcomeCenters() {
        return this.welcomeCenters;
    }

    /**
     * Tow zones have no lookup method here, unlike tow yards, which can be found by id or by
     * coordinates.
     */
    public void setTowZones(ArrayList<TowZone> towZones) {
        this.towZones = towZones;
    }

    public ArrayList<TowZone> getTowZones() {
        return this.towZones;
    }

    public void setTowYards(ArrayList<TowYard> towYards) {
        this.towYards = towYards;
    }

    public ArrayList<TowYard> getTowYards() {
        return this.towYards;
    }

    public void setFutureClosures(ArrayList<Closure> futureClosures) {
        this.futureClosures = futureClosures;
    }

    public ArrayList<Closure> getFutureClosures() {
        return this.futureClosures;
    }

    public void setFavCamerasData(ArrayList<Cameras> favCamerasData) {
        this.favCamerasData = favCamerasData;
    }

    public ArrayList<Cameras> getFavCamerasData() {
        return this.favCamerasData;
    }

    public void setPaWeatherStations(ArrayList<WeatherStation> paWeatherStations) {
        this.paWeatherStations = paWeatherStations;
    }

    public ArrayList<WeatherStation> getPaWeatherStations() {
        return this.paWeatherStations;
    }

    public void setPaIncidents(ArrayList<Incidents> paIncidents) {
        this.paIncidents = paIncidents;
    }

    public ArrayList<Incidents> getPaIncidents() {
        return this.paIncidents;
    }

    public void setPaActiveRoadWorks(ArrayList<PAActiveRoadWork> paActiveRoadWorks) {
        this.paActiveRoadWorks = paActiveRoadWorks;
    }

    public ArrayList<PAActiveRoadWork> getPaActiveRoadWorks() {
        return this.paActiveRoadWorks;
    }

    public void setPaPlannedRoadWorks(ArrayList<PAPlannedRoadWork> paPlannedRoadWorks) {
        this.paPlannedRoadWorks = paPlannedRoadWorks;
    }

    public ArrayList<PAPlannedRoadWork> getPaPlannedRoadWorks() {
        return this.paPlannedRoadWorks;
    }

    /**
     * Kept as a plain string and null by default. Callers parse it themselves if they need
     * structure.
     */
    public String getHighwayRoadConditionResponse() {
        return highwayRoadConditionResponse;
    }

    public void setHighwayRoadConditionResponse(String highwayRoadConditionResponse) {
        this.highwayRoadConditionResponse = highwayRoadConditionResponse;
    }

    /**
     * The three Polylines lists (traffic, transit and highway traffic condition) have only getters
     * and setters here; nothing searches them.
     */
    public ArrayList<Polylines> getTrafficPolylines() {
        return trafficPolylines;
    }

    public void setTrafficPolylines(ArrayList<Polylines> trafficPolylines) {
        this.trafficPolylines = trafficPolylines;
    }

    public ArrayList<Polylines> getTransitPolylines() {
        return transitPolylines;
    }

    public void setTransitPolylines(ArrayList<Polylines> transitPolylines) {
        this.transitPolylines = transitPolylines;
    }

    public ArrayList<Polylines> getHighwayTrafficConditionPolylines() {
        return highwayTrafficConditionPolylines;
    }

    public void setHighwayTrafficConditionPolylines(ArrayList<Polylines> highwayTrafficConditionPolylines) {
        this.highwayTrafficConditionPolylines = highwayTrafficConditionPolylines;
    }

    /**
     * Can return null when no message sign list has been set yet, because this field has no
     * default list.
     */
    public ArrayList<MessageSigns> getMessageSignsArrayList() {
        return messageSignsArrayList;
    }

    public void setMessageSignsArrayList(ArrayList<MessageSigns> messageSignsArrayList) {
        this.messageSignsArrayList = messageSignsArrayList;
    }

    public void setCurveSpeeds(ArrayList<OldCurveSpeed> curveSpeeds) {
        this.curveSpeeds = curveSpeeds;
    }

    public ArrayList<OldCurveSpeed> getCurveSpeeds() {
        return this.curveSpeeds;
    }

    /**
     * Returns the first border crossing whose latitude and longitude each differ from the query by
     * strictly less than 0.00001 degrees, serialized with a new Gson. For example, a stored
     * latitude of 45.000000 matches a query of 45.000004 (difference 0.000004), but not 45.000020
     * (0.00002). One hundred-thousandth of a degree of latitude is about 1.1 m. A NaN query never
     * matches, because comparisons with NaN are false, so the result is null.
     */
    public String getBorderCrossingData(double latitude, double longitude) {
        if (getBorderCrossings() != null) {
            for (BorderCrossing border : getBorderCrossings()) {
                if ((Math.abs(border.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(border.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(border);
                }
            }
        }
        return null;
    }

    /**
     * Follows the same scan as the border crossing lookup but over restrictions. The list is
     * visited in order, so when two restrictions sit within the tolerance of the point, the one
     * stored earlier is returned.
     */
    public String getRestrictionData(double latitude, double longitude) {
        if (getRestrictions() != null) {
            for (Restriction restriction : getRestrictions()) {
                if ((Math.abs(restriction.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(restriction.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(restriction);
                }
            }
        }
        return null;
    }

    /**
     * Searches bridgeRestrictions only. restrictions and truckRestrictions each have their own
     * coordinate lookups, so a caller must pick the method that matches the marker type.
     */
    public String getBridgeRestrictionData(double latitude, double longitude) {
        if (getBridgeRestrictions() != null) {
            for (BridgeRestriction bridge : getBridgeRestrictions()) {
                if ((Math.abs(bridge.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(bridge.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(bridge);
                }
            }
        }
        return null;
    }

    /**
     * Snowplow coordinates are compared exactly as stored. If a plow has moved since its list was
     * set, the old position still matches and the new one does not.
     */
    public String getSnowPlowData(double latitude, double longitude) {
        if (getSnowPlows() != null) {
            for (Snowplow snowplow : getSnowPlows()) {
                if ((Math.abs(snowplow.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(snowplow.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(snowplow);
                }
            }
        }
        return null;
    }

    /**
     * Scans weatherStations only. Stations held in paWeatherStations are found through
     * getPaWeatherStationData instead.
     */
    public String getWeatherStationData(double latitude, double longitude) {
        if (getWeatherStations() != null) {
            for (WeatherStation weatherStation : getWeatherStations()) {
                if ((Math.abs(weatherStation.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(weatherStation.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(weatherStation);
                }
            }
        }
        return null;
    }


    /**
     * An empty constructions list, the constructor's default, skips the loop and returns null,
     * just as a null list does.
     */
    public String getConstructionData(double latitude, double longitude) {
        if (getConstructions() != null) {
            for (Construction construction : getConstructions()) {
                if ((Math.abs(construction.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(construction.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(construction);
                }
            }
        }

        return null;
    }

    /**
     * Compares against roadWorks only. The PA active and planned road work lists have separate
     * lookups with the same 0.00001 degree tolerance.
     */
    public String getRoadworkData(double latitude, double longitude) {
        if (getRoadWorks() != null) {
            for (RoadWork roadWork : getRoadWorks()) {
                if ((Math.abs(roadWork.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(roadWork.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(roadWork);
                }

            }

        }

        return null;
    }

    /**
     * Uses the same first-match scan over paPlannedRoadWorks. A planned item that shares a point
     * with an active one is found only by the lookup for its own list.
     */
    public String getPAPlannedRoadworkData(double latitude, double longitude) {
        if (getPaPlannedRoadWorks() != null) {
            for (PAPlannedRoadWork paPlannedRoadWork : getPaPlannedRoadWorks()) {
                if ((Math.abs(paPlannedRoadWork.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(paPlannedRoadWork.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(paPlannedRoadWork);
                }
            }
        }

        return null;
    }


    /**
     * Same scan over paActiveRoadWorks. The returned JSON is whatever Gson produces from the
     * PAActiveRoadWork fields.
     */
    public String getPAActiveRoadworkData(double latitude, double longitude) {
        if (getPaActiveRoadWorks() != null) {
            for (PAActiveRoadWork paActiveRoadWork : getPaActiveRoadWorks()) {
                if ((Math.abs(paActiveRoadWork.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(paActiveRoadWork.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(paActiveRoadWork);
                }
            }
        }

        return null;
    }

    /**
     * paIncidents and incidents hold the same Incidents type but are searched separately. This
     * method never looks in incidents.
     */
    public String getPAIncidentData(double latitude, double longitude) {
        if (getPaIncidents() != null) {
            for (Incidents paIncident : getPaIncidents()) {
                if ((Math.abs(paIncident.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(paIncident.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(paIncident);
                }
            }
        }

        return null;
    }

    /**
     * Searches incidents only, returning the first entry within tolerance or null when the list is
     * empty, null, or has no nearby entry.
     */
    public String getIncidentData(double latitude, double longitude) {
        if (getIncidents() != null) {
            for (Incidents incident : getIncidents()) {
                if ((Math.abs(incident.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(incident.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(incident);
                }
            }
        }

        return null;

    }

    /**
     * Weather incidents are searchable by point and by id here, even though getAllEvents leaves
     * them out.
     */
    public String getWeatherIncidentData(double latitude, double longitude) {
        if (getWeatherIncidents() != null) {
            for (WeatherIncident weatherIncident : getWeatherIncidents()) {
                if ((Math.abs(weatherIncident.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(weatherIncident.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(weatherIncident);
                }
            }
        }

        return null;

    }

    /**
     * Searches amaCameras only. PA cameras have getPACameraData, and favCamerasData has no lookup
     * method in this class.
     */
    public String getCameraData(double latitude, double longitude) {
        if (getAmaCameras() != null) {
            for (Cameras amaCamera : getAmaCameras()) {
                if ((Math.abs(amaCamera.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(amaCamera.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(amaCamera);
                }
            }
        }

        return null;

    }

    /**
     * Same tolerance test over paCameras. Both conditions must hold, so a camera matching on
     * latitude but off by 0.00002 in longitude is skipped.
     */
    public String getPACameraData(double latitude, double longitude) {
        if (getPaCameras() != null) {
            for (Cameras paCamera : getPaCameras()) {
                if ((Math.abs(paCamera.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(paCamera.getLongitude() - longitude) < 0.00001)) {
                    return new Gson().toJson(paCamera);
                }
            }
        }
        return null;
    }

    /**
     * Looks in closures only. Future closures share the Closure type but sit in their own list and
     * have their own lookup.
     */
    public String getClosureData(double latitude, double longitude) {
        if (getClosures() != null) {
            for (Closure closure : getClosures()) {
                if ((Math.abs(closure.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(closure.getLongitude() - longitude) < 0.00001)) {
                    return new Gson().toJson(closure);
                }
            }
        }
        return null;
    }

    /**
     * Searches futureClosures alone. A closure present in both closure lists is found by either
     * method, each returning its own list's copy.
     */
    public String getFutureClosureData(double latitude, double longitude) {
        if (getFutureClosures() != null) {
            for (Closure closure : getFutureClosures()) {
                if ((Math.abs(closure.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(closure.getLongitude() - longitude) < 0.00001)) {
                    return new Gson().toJson(closure);
                }
            }
        }
        return null;
    }

    /**
     * Weather alerts are matched by their single coordinate pair, and the first entry in list
     * order wins.
     */
    public String getWeatherAlertData(double latitude, double longitude) {
        if (getWeatherAlerts() != null) {
            for (WeatherAlert weatherAlert : getWeatherAlerts()) {
                if ((Math.abs(weatherAlert.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(weatherAlert.getLongitude() - longitude) < 0.00001)) {
                    return new Gson().toJson(weatherAlert);
                }
            }
        }
        return null;
    }

    /**
     * Same scan over roadWeatherAlerts. That list starts empty from its initializer, so before any
     * set the result is null.
     */
    public String getRoadWeatherAlertData(double latitude, double longitude) {
        if (getRoadWeatherAlerts() != null) {
            for (RoadWeatherAlert roadWeatherAlert : getRoadWeatherAlerts()) {
                if ((Math.abs(roadWeatherAlert.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(roadWeatherAlert.getLongitude() - longitude) < 0.00001)) {
                    return new Gson().toJson(roadWeatherAlert);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first work zone within 0.00001 degrees on both axes, or null.
     */
    public String getWorkzoneData(double latitude, double longitude) {
        if (getWorkZones() != null) {
            for (WorkZone workZone : getWorkZones()) {
                if ((Math.abs(workZone.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(workZone.getLongitude() - longitude) < 0.00001)) {
                    return new Gson().toJson(workZone);
                }
            }
        }
        return null;
    }

    /**
     * Congestion entries are compared by the one point each reports. This lookup ignores any other
     * geometry they may hold.
     */
    public String getCongestionData(double latitude, double longitude) {
        if (getCongestions() != null) {
            for (Congestion congestion : getCongestions()) {
                if ((Math.abs(congestion.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(congestion.getLongitude() - longitude) < 0.00001)) {
                    return new Gson().toJson(congestion);
                }
            }
        }
        return null;
    }

    /**
     * Special events can be found by point here and by id below; getAllEvents does not include
     * them.
     */
    public String getSpecialEventData(double latitude, double longitude) {
        if (getSpecialEvents() != null) {
            for (SpecialEvent specialEvent : getSpecialEvents()) {
                if ((Math.abs(specialEvent.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(specialEvent.getLongitude() - longitude) < 0.00001)) {
                    return new Gson().toJson(specialEvent);
                }
            }
        }
        return null;
    }

    /**
     * Ports are read from the BorderWaitTime object through getLat and getLng rather than
     * getLatitude and getLongitude. The null check covers the wait time object only, so getPort
     * must return a list once that object is set. The JSON returned is the matching port, not the
     * whole wait time object.
     */
    public String getBorderWaitTimeData(double latitude, double longitude) {
        if (getBorderWaitTime() != null) {
            for (BorderWaitTimePort borderWaitTimePort : getBorderWaitTime().getPort()) {
                if ((Math.abs(borderWaitTimePort.getLat() - latitude) < 0.00001)
                        && (Math.abs(borderWaitTimePort.getLng() - longitude) < 0.00001)) {
                    return new Gson().toJson(borderWaitTimePort);
                }
            }
        }
        return null;
    }

    /**
     * Needs setMessageSignsArrayList to have run; until then the null list makes this return null.
     */
    public String getMessageSignsData(double latitude, double longitude) {
        if (getMessageSignsArrayList() != null) {
            for (MessageSigns messageSigns : getMessageSignsArrayList()) {
                if ((Math.abs(messageSigns.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(messageSigns.getLongitude() - longitude) < 0.00001)) {
                    return new Gson().toJson(messageSigns);
                }
            }
        }
        return null;
    }

    /**
     * A null id returns null before the list is touched. Each sign's id goes through
     * String.valueOf, so a numeric id 42 matches the text "42" but not "042" or "42.0".
     */
    public String getMessageSignsData(String id) {
        if (id != null && getMessageSignsArrayList() != null) {
            for (MessageSigns messageSigns : getMessageSignsArrayList()) {
                if (String.valueOf(messageSigns.getId()).equals(id)) {
                    return new Gson().toJson(messageSigns);
                }
            }
        }
        return null;
    }

    /**
     * Unlike most id lookups, this one calls equals on getID directly instead of going through
     * String.valueOf. Every incident scanned before a match must therefore have a non-null ID, and
     * the ID object itself must equal the given string.
     */
    public String getIncidentData(String id) {
        if (id != null && getIncidents() != null) {
            for (Incidents incident : getIncidents()) {
                if (incident.getID().equals(id)) {
                    return new Gson().toJson(incident);
                }
            }
        }
        return null;
    }

    /**
     * Has the same direct getID().equals(id) test as getIncidentData, applied to paIncidents, so
     * it keeps the same requirement of non-null IDs.
     */
    public String getPAIncidentData(String id) {
        if (id != null && getPaIncidents() != null) {
            for (Incidents paIncident : getPaIncidents()) {
                if (paIncident.getID().equals(id)) {
                    return new Gson().toJson(paIncident);
                }
            }
        }
        return null;
    }

    /**
     * Matches the text form of each PA camera's id. The first equal entry is returned, so
     * duplicate ids resolve to the earlier one.
     */
    public String getPACameraData(String id) {
        if (id != null && getPaCameras() != null) {
            for (Cameras paCamera : getPaCameras()) {
                if (String.valueOf(paCamera.getId()).equals(id)) {
                    return new Gson().toJson(paCamera);
                }
            }
        }
        return null;
    }

    /**
     * Searches amaCameras by the text form of getId. favCamerasData and paCameras are not
     * searched.
     */
    public String getCameraData(String id) {
        if (id != null && getAmaCameras() != null) {
            for (Cameras amaCamera : getAmaCameras()) {
                if (String.valueOf(amaCamera.getId()).equals(id)) {
                    return new Gson().toJson(amaCamera);
                }
            }
        }
        return null;
    }

    /**
     * Compares against getID (capital ID) on PA stations. An id that exists only in
     * weatherStations returns null here.
     */
    public String getPAWeatherStationData(String id) {
        if (id != null && getPaWeatherStations() != null) {
            for (WeatherStation paWeatherStation : getPaWeatherStations()) {
                if (String.valueOf(paWeatherStation.getID()).equals(id)) {
                    return new Gson().toJson(paWeatherStation);
                }
            }
        }
        return null;
    }

    /**
     * Searches weatherStations by String.valueOf(getID()). A null id or a null list returns null
     * without iterating.
     */
    public String getWeatherStationData(String id) {
        if (id != null && getWeatherStations() != null) {
            for (WeatherStation weatherStation : getWeatherStations()) {
                if (String.valueOf(weatherStation.getID()).equals(id)) {
                    return new Gson().toJson(weatherStation);
                }
            }
        }
        return null;
    }

    /**
     * Snowplows are keyed by vehicle id rather than a record id, so the caller must pass the
     * vehicle id text.
     */
    public String getSnowPlowData(String id) {
        if (id != null && getSnowPlows() != null) {
            for (Snowplow snowPlow : getSnowPlows()) {
                if (String.valueOf(snowPlow.getVehicleID()).equals(id)) {
                    return new Gson().toJson(snowPlow);
                }
            }
        }
        return null;
    }

    /**
     * Matches the text form of the planned work's ID and returns the first equal one.
     */
    public String getPAPlannedRoadworkData(String id) {
        if (id != null && getPaPlannedRoadWorks() != null) {
            for (PAPlannedRoadWork paPlannedRoadWork : getPaPlannedRoadWorks()) {
                if (String.valueOf(paPlannedRoadWork.getID()).equals(id)) {
                    return new Gson().toJson(paPlannedRoadWork);
                }
            }
        }
        return null;
    }

    /**
     * Same id scan over paActiveRoadWorks. Ids are compared only within this list, so an equal id
     * in the planned list does not interfere.
     */
    public String getPAActiveRoadworkData(String id) {
        if (id != null && getPaActiveRoadWorks() != null) {
            for (PAActiveRoadWork paActiveRoadWork : getPaActiveRoadWorks()) {
                if (String.valueOf(paActiveRoadWork.getID()).equals(id)) {
                    return new Gson().toJson(paActiveRoadWork);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first road work whose ID text equals id, or null when nothing matches.
     */
    public String getRoadworkData(String id) {
        if (id != null && getRoadWorks() != null) {
            for (RoadWork roadWork : getRoadWorks()) {
                if (String.valueOf(roadWork.getID()).equals(id)) {
                    return new Gson().toJson(roadWork);
                }
            }
        }
        return null;
    }

    /**
     * Construction ids are compared as text, so the caller's string must match String.valueOf of
     * the stored value exactly, including case.
     */
    public String getConstructionData(String id) {
        if (id != null && getConstructions() != null) {
            for (Construction construction : getConstructions()) {
                if (String.valueOf(construction.getID()).equals(id)) {
                    return new Gson().toJson(construction);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first special event with the given ID text, or null.
     */
    public String getSpecialEventData(String id) {
        if (id != null && getSpecialEvents() != null) {
            for (SpecialEvent specialEvent : getSpecialEvents()) {
                if (String.valueOf(specialEvent.getID()).equals(id)) {
                    return new Gson().toJson(specialEvent);
                }
            }
        }
        return null;
    }

    /**
     * Matches getId (lowercase) on border crossings, turned into text with String.valueOf.
     */
    public String getBorderCrossingData(String id) {
        if (id != null && getBorderCrossings() != null) {
            for (BorderCrossing borderCrossing : getBorderCrossings()) {
                if (String.valueOf(borderCrossing.getId()).equals(id)) {
                    return new Gson().toJson(borderCrossing);
                }
            }
        }
        return null;
    }

    /**
     * Ports have no id field in this lookup; the port name is the key. Two ports sharing a name
     * resolve to the first in getPort order.
     */
    public String getBorderWaitTimeData(String id) {
        if (id != null && getBorderWaitTime() != null) {
            for (BorderWaitTimePort borderWaitTimePort : getBorderWaitTime().getPort()) {
                if (String.valueOf(borderWaitTimePort.getPort_name()).equals(id)) {
                    return new Gson().toJson(borderWaitTimePort);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first weather alert whose ID text equals id.
     */
    public String getWeatherAlertData(String id) {
        if (id != null && getWeatherAlerts() != null) {
            for (WeatherAlert weatherAlert : getWeatherAlerts()) {
                if (String.valueOf(weatherAlert.getID()).equals(id)) {
                    return new Gson().toJson(weatherAlert);
                }
            }
        }
        return null;
    }

    /**
     * Road weather alerts expose getId (lowercase d), unlike weather alerts above, which use
     * getID.
     */
    public String getRoadWeatherAlertData(String id) {
        if (id != null && getRoadWeatherAlerts() != null) {
            for (RoadWeatherAlert roadWeatherAlert : getRoadWeatherAlerts()) {
                if (String.valueOf(roadWeatherAlert.getId()).equals(id)) {
                    return new Gson().toJson(roadWeatherAlert);
                }
            }
        }
        return null;
    }

    /**
     * Same text-id match over weatherIncidents.
     */
    public String getWeatherIncidentData(String id) {
        if (id != null && getWeatherIncidents() != null) {
            for (WeatherIncident weatherIncident : getWeatherIncidents()) {
                if (String.valueOf(weatherIncident.getID()).equals(id)) {
                    return new Gson().toJson(weatherIncident);
                }
            }
        }
        return null;
    }

    /**
     * Searches current closures by id. The same id in futureClosures is found only by
     * getFutureClosureData.
     */
    public String getClosureData(String id) {
        if (id != null && getClosures() != null) {
            for (Closure closure : getClosures()) {
                if (String.valueOf(closure.getID()).equals(id)) {
                    return new Gson().toJson(closure);
                }
            }
        }
        return null;
    }

    /**
     * Searches futureClosures by ID text and returns the first match.
     */
    public String getFutureClosureData(String id) {
        if (id != null && getFutureClosures() != null) {
            for (Closure closure : getFutureClosures()) {
                if (String.valueOf(closure.getID()).equals(id)) {
                    return new Gson().toJson(closure);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first work zone whose ID text equals id.
     */
    public String getWorkzoneData(String id) {
        if (id != null && getWorkZones() != null) {
            for (WorkZone workZone : getWorkZones()) {
                if (String.valueOf(workZone.getID()).equals(id)) {
                    return new Gson().toJson(workZone);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first congestion entry whose ID text equals id.
     */
    public String getCongestionData(String id) {
        if (id != null && getCongestions() != null) {
            for (Congestion congestion : getCongestions()) {
                if (String.valueOf(congestion.getID()).equals(id)) {
                    return new Gson().toJson(congestion);
                }
            }
        }
        return null;
    }

    /**
     * Height restrictions are keyed by bridge id, so several restrictions on one bridge all share
     * a key and the first listed is returned.
     */
    public String getHeightRestrictionData(String id) {
        if (id != null && getHeightRestrictions() != null) {
            for (HeightRestriction heightRestriction : getHeightRestrictions()) {
                if (String.valueOf(heightRestriction.getBridgeId()).equals(id)) {
                    return new Gson().toJson(heightRestriction);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first weight restriction whose ID text equals id.
     */
    public String getWeightRestrictionData(String id) {
        if (id != null && getWeightRestrictions() != null) {
            for (WeightRestriction weightRestrictions : getWeightRestrictions()) {
                if (String.valueOf(weightRestrictions.getID()).equals(id)) {
                    return new Gson().toJson(weightRestrictions);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first bridge restriction whose ID text equals id; height restrictions are keyed
     * differently, by bridge id.
     */
    public String getBridgeRestrictionData(String id) {
        if (id != null && getBridgeRestrictions() != null) {
            for (BridgeRestriction bridgeRestriction : getBridgeRestrictions()) {
                if (String.valueOf(bridgeRestriction.getID()).equals(id)) {
                    return new Gson().toJson(bridgeRestriction);
                }
            }
        }
        return null;
    }

    /**
     * Matches on the general restrictions list only, not truck or bridge restrictions.
     */
    public String getRestrictionData(String id) {
        if (id != null && getRestrictions() != null) {
            for (Restriction restriction : getRestrictions()) {
                if (String.valueOf(restriction.getID()).equals(id)) {
                    return new Gson().toJson(restriction);
                }
            }
        }
        return null;
    }

    /**
     * Truck ramps can be looked up by getId text, or by point through the overload below.
     */
    public String getTruckRampData(String id) {
        if (id != null && getTruckRamps() != null) {
            for (TruckRamp truckRamp : getTruckRamps()) {
                if (String.valueOf(truckRamp.getId()).equals(id)) {
                    return new Gson().toJson(truckRamp);
                }
            }
        }
        return null;
    }

    /**
     * Standard coordinate scan over truckRamps, which starts as an empty list from the
     * constructor.
     */
    public String getTruckRampData(double latitude, double longitude) {
        if (getTruckRamps() != null) {
            for (TruckRamp truckRamp : getTruckRamps()) {
                if ((Math.abs(truckRamp.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(truckRamp.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(truckRamp);
                }
            }
        }
        return null;
    }

    /**
     * Truck parking has no numeric key here: the id argument is compared with the parking's name,
     * so two lots with the same name resolve to the first.
     */
    public String getTruckParkingData(String id) {
        if (id != null && getTruckParkings() != null) {
            for (TruckParking truckParking : getTruckParkings()) {
                if (String.valueOf(truckParking.getName()).equals(id)) {
                    return new Gson().toJson(truckParking);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate scan over truckParkings using the shared 0.00001 degree tolerance.
     */
    public String getTruckParkingData(double latitude, double longitude) {
        if (getTruckParkings() != null) {
            for (TruckParking truckParking : getTruckParkings()) {
                if ((Math.abs(truckParking.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(truckParking.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(truckParking);
                }
            }
        }
        return null;
    }

    /**
     * Keyed by roadway text. Several restrictions on one roadway all match, and only the first is
     * returned, so callers needing a specific one should use the coordinate overload.
     */
    public String getTruckRestrictionData(String id) {
        if (id != null && getTruckRestrictions() != null) {
            for (TruckRestriction truckRestriction : getTruckRestrictions()) {
                if (String.valueOf(truckRestriction.getRoadway()).equals(id)) {
                    return new Gson().toJson(truckRestriction);
                }
            }
        }
        return null;
    }

    /**
     * Picks the truck restriction whose point lies within tolerance on both axes.
     */
    public String getTruckRestrictionData(double latitude, double longitude) {
        if (getTruckRestrictions() != null) {
            for (TruckRestriction truckRestriction : getTruckRestrictions()) {
                if ((Math.abs(truckRestriction.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(truckRestriction.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(truckRestriction);
                }
            }
        }
        return null;
    }

    /**
     * Truck rests are keyed by name. publicRests uses the same type but is not searched here.
     */
    public String getTruckRestData(String id) {
        if (id != null && getTruckRests() != null) {
            for (TruckRest truckRest : getTruckRests()) {
                if (String.valueOf(truckRest.getName()).equals(id)) {
                    return new Gson().toJson(truckRest);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate scan over truckRests only.
     */
    public String getTruckRestData(double latitude, double longitude) {
        if (getTruckRests() != null) {
            for (TruckRest truckRest : getTruckRests()) {
                if ((Math.abs(truckRest.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(truckRest.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(truckRest);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first variable speed entry whose getId text equals id.
     */
    public String getVariableSpeedData(String id) {
        if (id != null && getVariableSpeeds() != null) {
            for (VariableSpeed variableSpeed : getVariableSpeeds()) {
                if (String.valueOf(variableSpeed.getId()).equals(id)) {
                    return new Gson().toJson(variableSpeed);
                }
            }
        }
        return null;
    }

    /**
     * Mountain passes can be found only by point; there is no id overload.
     */
    public String getMountainPassData(double latitude, double longitude) {
        if (getMountainPasses() != null) {
            for (MountainPass mountainPass : getMountainPasses()) {
                if ((Math.abs(mountainPass.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(mountainPass.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(mountainPass);
                }
            }
        }
        return null;
    }

    /**
     * Matches names in publicRests. A rest listed in both publicRests and truckRests is found by
     * both methods.
     */
    public String getPublicRestData(String id) {
        if (id != null && getPublicRests() != null) {
            for (TruckRest publicRest : getPublicRests()) {
                if (String.valueOf(publicRest.getName()).equals(id)) {
                    return new Gson().toJson(publicRest);
                }
            }
        }
        return null;
    }

    /**
     * Rest areas are keyed by getId text, unlike the rest lists above, which use names.
     */
    public String getRestAreaData(String id) {
        if (id != null && getRestAreas() != null) {
            for (RestArea restArea : getRestAreas()) {
                if (String.valueOf(restArea.getId()).equals(id)) {
                    return new Gson().toJson(restArea);
                }
            }
        }
        return null;
    }

    /**
     * penndotBridges starts as an empty list from its initializer, so this returns null until the
     * list is set.
     */
    public String getPenndotBridgeData(String id) {
        if (id != null && getPenndotBridges() != null) {
            for (PenndotBridge penndotBridge : getPenndotBridges()) {
                if (String.valueOf(penndotBridge.getId()).equals(id)) {
                    return new Gson().toJson(penndotBridge);
                }
            }
        }
        return null;
    }

    /**
     * Seasonal loads are keyed by segment name. Duplicate segment names resolve to the earlier
     * entry.
     */
    public String getSeasonalLoadData(String id) {
        if (id != null && getSeasonalLoads() != null) {
            for (SeasonalLoad seasonalLoad : getSeasonalLoads()) {
                if (String.valueOf(seasonalLoad.getSegmentName()).equals(id)) {
                    return new Gson().toJson(seasonalLoad);
                }
            }
        }
        return null;
    }

    /**
     * Roundabouts are keyed by name.
     */
    public String getRoundaboutData(String id) {
        if (id != null && getRoundabouts() != null) {
            for (Roundabout roundabout: getRoundabouts()) {
                if (String.valueOf(roundabout.getName()).equals(id)) {
                    return new Gson().toJson(roundabout);
                }
            }
        }
        return null;
    }

    /**
     * Truck inspection sites are keyed by name.
     */
    public String getTruckInspectionData(String id) {
        if (id != null && getTruckInspections() != null) {
            for (TruckInspection truckInspection: getTruckInspections()) {
                if (String.valueOf(truckInspection.getName()).equals(id)) {
                    return new Gson().toJson(truckInspection);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart of getPAWeatherStationData. It searches only paWeatherStations.
     */
    public String getPaWeatherStationData(double latitude, double longitude) {
        if (getPaWeatherStations() != null) {
            for (WeatherStation paWeatherStation : getPaWeatherStations()) {
                if ((Math.abs(paWeatherStation.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(paWeatherStation.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(paWeatherStation);
                }

            }
        }
        return null;
    }

    /**
     * Wrecked wind entries can be found only by point.
     */
    public String getWreckedWindData(double latitude, double longitude) {
        if (getWreckedWinds() != null) {
            for (WreckedWind wreckedWind: getWreckedWinds()) {
                if ((Math.abs(wreckedWind.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(wreckedWind.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(wreckedWind);
                }
            }
        }
        return null;
    }

    /**
     * Marine weather entries can be found only by point.
     */
    public String getMarineWeatherData(double latitude, double longitude) {
        if (getMarineWeathers() != null) {
            for (MarineWeather marineWeather: getMarineWeathers()) {
                if ((Math.abs(marineWeather.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(marineWeather.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(marineWeather);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart of getVariableSpeedData(String).
     */
    public String getVariableSpeedData(double latitude, double longitude) {
        if (getVariableSpeeds() != null) {
            for (VariableSpeed variableSpeed: getVariableSpeeds()) {
                if ((Math.abs(variableSpeed.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(variableSpeed.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(variableSpeed);
                }
            }
        }
        return null;
    }

    /**
     * Weather forecasts can be found only by point.
     */
    public String getWeatherForecastData(double latitude, double longitude) {
        if (getWeatherForecasts() != null) {
            for (WeatherForecast weatherForecast: getWeatherForecasts()) {
                if ((Math.abs(weatherForecast.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(weatherForecast.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(weatherForecast);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart of the segment-name lookup for seasonal loads.
     */
    public String getSeasonalLoadData(double latitude, double longitude) {
        if (getSeasonalLoads() != null) {
            for (SeasonalLoad seasonalLoad: getSeasonalLoads()) {
                if ((Math.abs(seasonalLoad.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(seasonalLoad.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(seasonalLoad);
                }
            }
        }
        return null;
    }

    /**
     * Searches trackMyPlowMarkers, not trackMyPlows, so entries only in trackMyPlows are never
     * found here.
     */
    public String getTrackMyPlowData(double latitude, double longitude) {
        if (getTrackMyPlowMarkers() != null) {
            for (TrackMyPlow trackMyPlow: getTrackMyPlowMarkers()) {
                if ((Math.abs(trackMyPlow.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(trackMyPlow.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(trackMyPlow);
                }
            }
        }
        return null;
    }

    /**
     * Keyed by vehicle id, like snowplows, and also searches the marker list.
     */
    public String getTrackMyPlowData(String id) {
        if (id != null && getTrackMyPlowMarkers() != null) {
            for (TrackMyPlow trackMyPlow : getTrackMyPlowMarkers()) {
                if (String.valueOf(trackMyPlow.getVehicleID()).equals(id)) {
                    return new Gson().toJson(trackMyPlow);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate scan over publicRests.
     */
    public String getPublicRestData(double latitude, double longitude) {
        if (getPublicRests() != null) {
            for (TruckRest publicRests: getPublicRests()) {
                if ((Math.abs(publicRests.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(publicRests.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(publicRests);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate scan over restAreas.
     */
    public String getRestAreaData(double latitude, double longitude) {
        if (getRestAreas() != null) {
            for (RestArea restAreas: getRestAreas()) {
                if ((Math.abs(restAreas.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(restAreas.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(restAreas);
                }
            }
        }
        return null;
    }

    /**
     * Express lanes are matched at one stored point each.
     */
    public String getExpressLanesData(double latitude, double longitude) {
        if (getExpressLanes() != null) {
            for (ExpressLanes expressLanes: getExpressLanes()) {
                if ((Math.abs(expressLanes.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(expressLanes.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(expressLanes);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first express lane entry whose getId text equals id.
     */
    public String getExpressLanesData(String id) {
        if (id != null && getExpressLanes() != null) {
            for (ExpressLanes expressLanes : getExpressLanes()) {
                if (String.valueOf(expressLanes.getId()).equals(id)) {
                    return new Gson().toJson(expressLanes);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate scan over the aerodromes list; the method name is spelled differently from the
     * field.
     */
    public String getAerdromesData(double latitude, double longitude) {
        if (getAerodromes() != null) {
            for (Aerodromes aerodromes: getAerodromes()) {
                if ((Math.abs(aerodromes.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(aerodromes.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(aerodromes);
                }
            }
        }
        return null;
    }

    /**
     * Id counterpart over aerodromes, also under the getAerdromesData name.
     */
    public String getAerdromesData(String id) {
        if (id != null && getAerodromes() != null) {
            for (Aerodromes aerodromes : getAerodromes()) {
                if (String.valueOf(aerodromes.getId()).equals(id)) {
                    return new Gson().toJson(aerodromes);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart of the name-keyed roundabout lookup.
     */
    public String getRoundaboutData(double latitude, double longitude) {
        if (getRoundabouts() != null) {
            for (Roundabout roundAbout: getRoundabouts()) {
                if ((Math.abs(roundAbout.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(roundAbout.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(roundAbout);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart of the name-keyed truck inspection lookup.
     */
    public String getTruckInspectionData(double latitude, double longitude) {
        if (getTruckInspections() != null) {
            for (TruckInspection truckInspections: getTruckInspections()) {
                if ((Math.abs(truckInspections.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(truckInspections.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(truckInspections);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate scan over welcomeCenters.
     */
    public String getWelcomeCentersData(double latitude, double longitude) {
        if (getWelcomeCenters() != null) {
            for (WelcomeCenters welcomeCenters: getWelcomeCenters()) {
                if ((Math.abs(welcomeCenters.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(welcomeCenters.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(welcomeCenters);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first welcome center whose getId text equals id.
     */
    public String getWelcomeCentersData(String id) {
        if (id != null && getWelcomeCenters() != null) {
            for (WelcomeCenters welcomeCenters : getWelcomeCenters()) {
                if (String.valueOf(welcomeCenters.getId()).equals(id)) {
                    return new Gson().toJson(welcomeCenters);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate scan over towYards.
     */
    public String getTowYardData(double latitude, double longitude) {
        if (getTowYards() != null) {
            for (TowYard towYard: getTowYards()) {
                if ((Math.abs(towYard.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(towYard.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(towYard);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first tow yard whose getId text equals id.
     */
    public String getTowYardData(String id) {
        if (id != null && getTowYards() != null) {
            for (TowYard towYard : getTowYards()) {
                if (String.valueOf(towYard.getId()).equals(id)) {
                    return new Gson().toJson(towYard);
                }
            }
        }
        return null;
    }

    /**
     * Unlike every other coordinate lookup, this one does not stop at a match. It keeps scanning
     * and overwrites data, so the last matching height restriction is returned. If entries at
     * positions 2 and 5 both lie within tolerance, the JSON comes from entry 5, and each match is
     * serialized along the way.
     */
    public String getHeightRestrictionData(double latitude, double longitude) {
        if (getHeightRestrictions() != null) {
            String data = null;
            for (HeightRestriction heightRestriction: getHeightRestrictions()) {
                if ((Math.abs(heightRestriction.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(heightRestriction.getLongitude() - longitude) < 0.00001)
                        ) {
                    data = new Gson().toJson(heightRestriction);
                }
            }
            // Holds null when the list is empty or nothing matched, so both paths return null in
            // those cases.
            return data;
        }
        return null;
    }

    /**
     * Curve speeds use the OldCurveSpeed type and can be found only by point.
     */
    public String getCurveSpeedData(double latitude, double longitude) {
        if (getCurveSpeeds() != null) {
            for (OldCurveSpeed curveSpeed: getCurveSpeeds()) {
                if ((Math.abs(curveSpeed.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(curveSpeed.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(curveSpeed);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart of getWeightRestrictionData(String); it returns the first match.
     */
    public String getWeightRestrictionData(double latitude, double longitude) {
        if (getWeightRestrictions() != null) {
            for (WeightRestriction weightRestriction: getWeightRestrictions()) {
                if ((Math.abs(weightRestriction.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(weightRestriction.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(weightRestriction);
                }
            }
        }
        return null;
    }

    /**
     * Only stores the value; nothing in this class reads it back except getServerTimestamp.
     */
    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public ArrayList<Airport> getAirports() {
        return airports;
    }

    public void setAirports(ArrayList<Airport> airports) {
        this.airports = airports;
    }


    /**
     * Airports start as an empty list from their initializer. This returns the first with matching
     * getId text.
     */
    public String getAirportData(String id) {
        if (id != null && getAirports() != null) {
            for (com.zenneren.mobile.ta.android.json.Airport airport : getAirports()) {
                if (String.valueOf(airport.getId()).equals(id)) {
                    return new Gson().toJson(airport);
                }
            }
        }
        return null;
    }


    /**
     * Coordinate scan over airports.
     */
    public String getAirportData(double latitude, double longitude) {
        if (getAirports() != null) {
            for (com.zenneren.mobile.ta.android.json.Airport airport : getAirports()) {
                if ((Math.abs(airport.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(airport.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(airport);
                }
            }
        }
        return null;
    }

    public ArrayList<Bridge> getBridges() {
        return bridges;
    }

    public void setBridges(ArrayList<Bridge> bridges) {
        this.bridges = bridges;
    }


    /**
     * Searches bridges, a list separate from penndotBridges, drawbridges and bridgeRestrictions.
     */
    public String getBridgeData(String id) {
        if (id != null && getBridges() != null) {
            for (com.zenneren.mobile.ta.android.json.Bridge bridge : getBridges()) {
                if (String.valueOf(bridge.getId()).equals(id)) {
                    return new Gson().toJson(bridge);
                }
            }
        }
        return null;
    }


    /**
     * Coordinate scan over bridges only.
     */
    public String getBridgeData(double latitude, double longitude) {
        if (getBridges() != null) {
            for (com.zenneren.mobile.ta.android.json.Bridge bridge : getBridges()) {
                if ((Math.abs(bridge.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(bridge.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(bridge);
                }
            }
        }
        return null;
    }


    /**
     * Lazily loads ferries from the JSON saved under "ferries_feed_data", falling back to "[]" so
     * the first read on a fresh install yields an empty list. The TypeToken keeps the
     * ArrayList<Ferry> element type, which Gson could not recover from a plain class literal. If
     * parsing throws, the trace is printed, ferries stays null, and null is returned; the next
     * call tries again.
     */
    public ArrayList<Ferry> getFerries() {
        if (ferries == null) {
            Gson gson = new Gson();
            String ferryJson = TAConfigurations.getString("ferries_feed_data", "[]");
            try {
                // If the stored text is "null", Gson returns null, so the field stays null and
                // every later call repeats this parse.
                ferries = gson.fromJson(ferryJson, new TypeToken<ArrayList<Ferry>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ferries;
    }

    /**
     * Updates memory and the persisted copy together, so a later null field still reloads the same
     * data. Gson writes a null list as the text "null", which getFerries then reads back as null.
     */
    public void setFerries(ArrayList<Ferry> ferries) {
        this.ferries = ferries;
        TAConfigurations.setString("ferries_feed_data", new Gson().toJson(ferries));
    }

    /**
     * Goes through getFerries rather than the field, so the persisted copy is loaded first if
     * needed. The matching ferry's JSON is logged at error level under the "openmarker" tag before
     * it is returned.
     */
    public String getFerryData(String id) {
        if (id != null && getFerries() != null) {
            for (com.zenneren.mobile.ta.android.json.Ferry ferry : getFerries()) {
                if (String.valueOf(ferry.getId()).equals(id)) {
                    String json = new Gson().toJson(ferry);
                    Logger.e("openmarker", "Find ferry data:" + json);
                    return json;
                }
            }
        }
        return null;
    }

    /**
     * Also reads through getFerries, so a coordinate lookup right after startup still sees
     * persisted ferries.
     */
    public String getFerryData(double latitude, double longitude) {
        if (getFerries() != null) {
            for (com.zenneren.mobile.ta.android.json.Ferry ferry : getFerries()) {
                if ((Math.abs(ferry.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(ferry.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(ferry);
                }
            }
        }
        return null;
    }

    /**
     * Road conditions, hazards, travel advice and safety messages all start as empty lists. Road
     * conditions have no lookup method here.
     */
    public ArrayList<RoadCondition> getRoadConditions() {
        return roadConditions;
    }

    public void setRoadConditions(ArrayList<RoadCondition> roadConditions) {
        this.roadConditions = roadConditions;
    }

    public ArrayList<Hazard> getHazardArrayList() {
        return hazardArrayList;
    }

    public void setHazardArrayList(ArrayList<Hazard> hazardArrayList) {
        this.hazardArrayList = hazardArrayList;
    }


    public ArrayList<TravelAdvice> getTravelAdviceArrayList() {
        return travelAdviceArrayList;
    }

    public void setTravelAdviceArrayList(ArrayList<TravelAdvice> travelAdviceArrayList) {
        this.travelAdviceArrayList = travelAdviceArrayList;
    }


    public ArrayList<SafetyMessage> getSafetyMessageArrayList() {
        return safetyMessageArrayList;
    }

    public void setSafetyMessageArrayList(ArrayList<SafetyMessage> safetyMessageArrayList) {
        this.safetyMessageArrayList = safetyMessageArrayList;
    }


    /**
     * Returns the first hazard within 0.00001 degrees on both axes.
     */
    public String getHazardData(double latitude, double longitude) {
        if (getHazardArrayList() != null) {
            for (com.zenneren.mobile.ta.android.json.Hazard hazard : getHazardArrayList()) {
                if ((Math.abs(hazard.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(hazard.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(hazard);
                }
            }
        }
        return null;
    }


    /**
     * Coordinate scan over travelAdviceArrayList.
     */
    public String getTravelAdviceData(double latitude, double longitude) {
        if (getTravelAdviceArrayList() != null) {
            for (com.zenneren.mobile.ta.android.json.TravelAdvice travelAdvice : getTravelAdviceArrayList()) {
                if ((Math.abs(travelAdvice.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(travelAdvice.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(travelAdvice);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate scan over safetyMessageArrayList.
     */
    public String getSafetyMessageData(double latitude, double longitude) {
        if (getSafetyMessageArrayList() != null) {
            for (com.zenneren.mobile.ta.android.json.SafetyMessage safetyMessage : getSafetyMessageArrayList()) {
                if ((Math.abs(safetyMessage.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(safetyMessage.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(safetyMessage);
                }
            }
        }
        return null;
    }


    /**
     * Id counterpart for hazards, matching the text form of getID.
     */
    public String getHazardData(String id) {
        if (id != null && getHazardArrayList() != null) {
            for (com.zenneren.mobile.ta.android.json.Hazard hazard : getHazardArrayList()) {
                if (String.valueOf(hazard.getID()).equals(id)) {
                    return new Gson().toJson(hazard);
                }
            }
        }
        return null;
    }


    /**
     * Returns the first travel advice entry whose getID text equals id.
     */
    public String getTravelAdviceData(String id) {
        if (id != null && getTravelAdviceArrayList() != null) {
            for (com.zenneren.mobile.ta.android.json.TravelAdvice travelAdvice : getTravelAdviceArrayList()) {
                if (String.valueOf(travelAdvice.getID()).equals(id)) {
                    return new Gson().toJson(travelAdvice);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first safety message whose getID text equals id.
     */
    public String getSafetyMessageData(String id) {
        if (id != null && getSafetyMessageArrayList() != null) {
            for (com.zenneren.mobile.ta.android.json.SafetyMessage safetyMessage : getSafetyMessageArrayList()) {
                if (String.valueOf(safetyMessage.getID()).equals(id)) {
                    return new Gson().toJson(safetyMessage);
                }
            }
        }
        return null;
    }


    /**
     * Region radios and bridge alerts are only stored and returned; nothing here searches them.
     */
    public ArrayList<RegionRadio> getRegionRadios() {
        return regionRadios;
    }

    public void setRegionRadios(ArrayList<RegionRadio> regionRadios) {
        this.regionRadios = regionRadios;
    }

    public ArrayList<BridgeAlert> getBridgeAlerts() {
        return bridgeAlerts;
    }

    public void setBridgeAlerts(ArrayList<BridgeAlert> bridgeAlerts) {
        this.bridgeAlerts = bridgeAlerts;
    }

    /**
     * Returns null for a route id that was never set, as HashMap.get does for absent keys.
     */
    public String getBusStopDirection(String routeId) {
        return busStopDirections.get(routeId);
    }

    /**
     * Puts into the existing map, so setting a route id again replaces its earlier direction.
     * Entries are never removed here.
     */
    public void setBusStopDirection(String routeId, String routeDirection) {
        this.busStopDirections.put(routeId, routeDirection);
    }

    public ArrayList<RadioEvent> getRadioEvents() {
        return radioEvents;
    }

    public void setRadioEvents(ArrayList<RadioEvent> radioEvents) {
        this.radioEvents = radioEvents;
    }
    /**
     * Returns the first radio event whose getID text equals id.
     */
    public String getRadioEventData(String id) {
        if (id != null && getRadioEvents() != null) {
            for (RadioEvent radioEvent : getRadioEvents()) {
                if (String.valueOf(radioEvent.getID()).equals(id)) {
                    return new Gson().toJson(radioEvent);
                }
            }
        }
        return null;
    }
    /**
     * Coordinate counterpart for radio events.
     */
    public String getRadioEventData(double latitude, double longitude) {
        if (getRadioEvents() != null) {
            for (RadioEvent radioEvent: getRadioEvents()) {
                if ((Math.abs(radioEvent.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(radioEvent.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(radioEvent);
                }
            }
        }
        return null;
    }

    /**
     * PA cameras are set by the constructor to an empty list, and are read by getPACameraData but
     * not by getAllEvents.
     */
    public ArrayList<Cameras> getPaCameras() {
        return paCameras;
    }

    public void setPaCameras(ArrayList<Cameras> paCameras) {
        this.paCameras = paCameras;
    }

    public ArrayList<OverDimensionalLoad> getOverDimensionalLoads() {
        return overDimensionalLoads;
    }

    public void setOverDimensionalLoads(ArrayList<OverDimensionalLoad> overDimensionalLoads) {
        this.overDimensionalLoads = overDimensionalLoads;
    }

    /**
     * Returns the first over-dimensional load whose getID text equals id.
     */
    public String getOverDimensionalLoadData(String id) {
        if (id != null && getOverDimensionalLoads() != null) {
            for (OverDimensionalLoad overDimensionalLoad : getOverDimensionalLoads()) {
                if (String.valueOf(overDimensionalLoad.getID()).equals(id)) {
                    return new Gson().toJson(overDimensionalLoad);
                }
            }
        }
        return null;
    }
    /**
     * Coordinate counterpart for over-dimensional loads.
     */
    public String getOverDimensionalLoadData(double latitude, double longitude) {
        if (getOverDimensionalLoads() != null) {
            for (OverDimensionalLoad overDimensionalLoad: getOverDimensionalLoads()) {
                if ((Math.abs(overDimensionalLoad.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(overDimensionalLoad.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(overDimensionalLoad);
                }
            }
        }
        return null;
    }

    /**
     * Winter road zones have no lookup; only winterRoads can be searched by point.
     */
    public ArrayList<WinterRoadZone> getWinterRoadZones() {
        return winterRoadZones;
    }

    public void setWinterRoadZones(ArrayList<WinterRoadZone> winterRoadZones) {
        this.winterRoadZones = winterRoadZones;
    }

    public ArrayList<WinterRoad> getWinterRoads() {
        return winterRoads;
    }

    public void setWinterRoads(ArrayList<WinterRoad> winterRoads) {
        this.winterRoads = winterRoads;
    }

    /**
     * Winter roads can be found only by point, using the first entry within tolerance.
     */
    public String getWinterRoadData(double latitude, double longitude) {
        if (getWinterRoads() != null) {
            for (WinterRoad winterRoad : getWinterRoads()) {
                if ((Math.abs(winterRoad.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(winterRoad.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(winterRoad);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart of getPenndotBridgeData(String).
     */
    public String getPenndotBridgeData(double latitude, double longitude) {
        if (getPenndotBridges() != null) {
            for (PenndotBridge penndotBridge: getPenndotBridges()) {
                if ((Math.abs(penndotBridge.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(penndotBridge.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(penndotBridge);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first drawbridge whose getID text equals id.
     */
    public String getDrawbridgeData(String id) {
        if (id != null && getDrawbridges() != null) {
            for (Drawbridge drawbridge : getDrawbridges()) {
                if (String.valueOf(drawbridge.getID()).equals(id)) {
                    return new Gson().toJson(drawbridge);
                }
            }
        }
        return null;
    }
    /**
     * Coordinate counterpart for drawbridges.
     */
    public String getDrawbridgeData(double latitude, double longitude) {
        if (getDrawbridges() != null) {
            for (Drawbridge drawbridge: getDrawbridges()) {
                if ((Math.abs(drawbridge.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(drawbridge.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(drawbridge);
                }
            }
        }
        return null;
    }
    /**
     * Detours are searchable by id only; there is no coordinate overload.
     */
    public String getDetourData(String id) {
        if (id != null && getDetours() != null) {
            for (Detour detour : getDetours()) {
                if (String.valueOf(detour.getID()).equals(id)) {
                    return new Gson().toJson(detour);
                }
            }
        }
        return null;
    }

    /**
     * Charging stations use getId (lowercase d), turned into text before comparing.
     */
    public String getEvChargingStationData(String id) {
        if (id != null && getEvChargingStations() != null) {
            for (EVChargingStation evChargingStation : getEvChargingStations()) {
                if (String.valueOf(evChargingStation.getId()).equals(id)) {
                    return new Gson().toJson(evChargingStation);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart for charging stations.
     */
    public String getEvChargingStationData(double latitude, double longitude) {
        if (getEvChargingStations() != null) {
            for (EVChargingStation evChargingStation : getEvChargingStations()) {
                if ((Math.abs(evChargingStation.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(evChargingStation.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(evChargingStation);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first toll plaza whose getId text equals id.
     */
    public String getTollPlazaData(String id) {
        if (id != null && getTollPlazas() != null) {
            for (TollPlaza tollPlaza : getTollPlazas()) {
                if (String.valueOf(tollPlaza.getId()).equals(id)) {
                    return new Gson().toJson(tollPlaza);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart for toll plazas.
     */
    public String getTollPlazaData(double latitude, double longitude) {
        if (getTollPlazas() != null) {
            for (TollPlaza tollPlaza : getTollPlazas()) {
                if ((Math.abs(tollPlaza.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(tollPlaza.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(tollPlaza);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first service plaza whose getId text equals id.
     */
    public String getServicePlazaData(String id) {
        if (id != null && getServicePlazas() != null) {
            for (ServicePlaza servicePlaza : getServicePlazas()) {
                if (String.valueOf(servicePlaza.getId()).equals(id)) {
                    return new Gson().toJson(servicePlaza);
                }
            }
        }
        return null;
    }

    /**
     * Coordinate counterpart for service plazas, returning the first match or null.
     */
    public String getServicePlazaData(double latitude, double longitude) {
        if (getServicePlazas() != null) {
            for (ServicePlaza servicePlaza : getServicePlazas()) {
                if ((Math.abs(servicePlaza.getLatitude() - latitude) < 0.00001)
                        && (Math.abs(servicePlaza.getLongitude() - longitude) < 0.00001)
                        ) {
                    return new Gson().toJson(servicePlaza);
                }
            }
        }
        return null;
    }

}
