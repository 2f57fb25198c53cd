/*
 * Holds one route parsed from route JSON, plus the data the app attaches to it: endpoints, encoded
 * polylines and their decoded points, per-category event counts, markers and icons, leg
 * instructions and travel times. Gson fills the fields tagged with @SerializedName, and every
 * field also has a setter for callers. decodePolylines turns a list of encoded strings into
 * Polylines segments and one flat list of points, using either the Mapbox decoder or the app's own
 * decoder depending on a configuration flag. The constructor leaves the seven marker lists null,
 * so initAllMarkers must run before anything is added to them.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.mapbox.geojson.utils.PolylineUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so writing a route through an object stream succeeds only if every
 * non-null field it holds is itself serializable, which java.io checks at write time.
 */
public class Routes implements Serializable {
    private int routeType;
    private String originalAddress;
    private String destinationAddress;

    //Those are options in JSON - route data
    @SerializedName("start_lat")
    public Double startLat;
    /**
     * Like startLat, this and the two end coordinates are boxed Doubles that stay null when their
     * key is missing from the JSON; unboxing such a value into a double throws
     * NullPointerException.
     */
    @SerializedName("start_lng")
    public Double startLng;
    @SerializedName("end_lat")
    public Double endLat;
    @SerializedName("end_lng")
    public Double endLng;

    /**
     * Kept as the encoded string only; decodePolylines never reads it, so it has no decoded
     * counterpart in this class.
     */
    @SerializedName("overview_polyline")
    private String overviewPolyline;

    /**
     * Starts at -1 while the per-category counters start at 0, so -1 from getTotalEvents means no
     * total has been stored yet, unless -1 itself was stored.
     */
    private int totalEvents = -1;
    //Encoded polylines and their decoded form
    private ArrayList<String> polylines;
    /**
     * One Polylines per non-empty string passed to decodePolylines, in input order, so its indexes
     * need not match the input list.
     */
    private ArrayList<Polylines> decodedPolylines;
    private Incidents[] incidents; //Incidents for JSON
    private ArrayList<ClosureOnRoad> closuresOnRoad; //Road closures on this road
    private ArrayList<Closure> closuresOnWinterRoads; //Winter road closures on this road

    //All decoded points of the route, in polyline order
    private ArrayList<Point> sortedPoints;

    //Annotations of each route
    private AnnotationGeoPoint annotationGeoPoint;
    private ArrayList<Description_Mp3s> description_mp3s;
    private ArrayList<Time_Saving_Mp3s> time_saving_mp3s;

    /**
     * The constructor sets this list and legsLengthsKM to empty lists, so their getters return
     * non-null unless a setter or deserialization stores null; nothing here keeps the two lists
     * the same length.
     */
    private ArrayList<String> legsInstructions;
    private ArrayList<Double> legsLengthsKM;

    private double lengthKM;
    private int travelTimeMins;
    private int travelTimeMinsNoTraffic;

    //Numbers of events per category per route
    private int incidentEvents = 0;
    private int roadworkEvents = 0;
    private int constructionEvents = 0;
    private int closureEvents = 0;
    private int cameraEvents = 0;
    private int weatherEvents = 0;
    private int weatherIncidentEvents = 0;

    private String alerts;


    //Markers per event category
    private ArrayList<AllEvents> incidentMarkers;
    private ArrayList<AllEvents> roadworkMarkers;
    private ArrayList<AllEvents> constructionMarkers;
    private ArrayList<AllEvents> closureMarkers;
    private ArrayList<AllEvents> cameraMarkers;
    private ArrayList<AllEvents> weatherMarkers;
    private ArrayList<AllEvents> weatherIncidentMarkers;

    //Icons per event category
    private int weatherImage;
    private int weatherIncidentImage;
    private int incidentImage;
    private int roadworkImage;
    private int cameraImage;
    private int constructionImage;
    private int closureImage;

    private String id;
    private String avoidReason; // Reason why this alternative route appeared

    private int numOfRoadClosureMatchDirection;
    private int numOfRoadClosureNotMatchDirection;

    private boolean isSaved = false;




    /**
     * Gson uses a no-argument constructor when one exists, so these three empty lists and the
     * field initializers above also apply to deserialized routes, before JSON values overwrite
     * them.
     */
    public Routes() {

        this.setLegsInstructions(new ArrayList<String>());
        this.setLegsLengthsKM(new ArrayList<Double>());
        // decodePolylines does not read this field; callers pass the list they want decoded as an
        // argument.
        this.setPolylines(new ArrayList<String>());

    }

    /**
     * Decodes each non-empty encoded string into a Polylines segment and appends that segment's
     * points to sortedPoints, so sortedPoints holds every point of all segments end to end, in
     * input order. For example, input ["p1", "", "p2"] that decodes to 3 and 4 points yields two
     * Polylines and seven sorted points. The result replaces decodedPolylines and sortedPoints and
     * leaves the polylines field untouched.
     */
    public void decodePolylines(ArrayList<String> polylinesArrayList) {

        // A null or empty argument returns at once and keeps the previous decodedPolylines and
        // sortedPoints, so the result of an earlier decode stays visible.
        if (polylinesArrayList == null || polylinesArrayList.isEmpty())
            return;

        ArrayList<Polylines> decodedPolyLines = new ArrayList<>();

        // Clearing the old list before replacing it also empties it for any caller still holding
        // the reference from an earlier getSortedPoints. Because sortedPoints is reset here but
        // decodedPolylines only after the loop, an exception from a decoder leaves sortedPoints
        // partly filled next to the old decodedPolylines.
        if (sortedPoints != null) {
            sortedPoints.clear();
        }

        sortedPoints = new ArrayList<>();

        for (int j = 0; j < polylinesArrayList.size(); j++) {

            String currentPolyline = polylinesArrayList.get(j);

            // Null and empty strings are skipped without a placeholder, which is why segment
            // indexes can fall behind input indexes.
            if (currentPolyline != null && currentPolyline.isEmpty() == false) {
                Polylines currentline = new Polylines();
                List<Point> tempArrayList = null;
                // Selects the decoder that turns the encoded string into this package's Point
                // objects. Both branches end with a List<Point> that the shared code below copies
                // into the segment.
                if (TAConfigurations.getBoolean("EnableMapBoxNavigation",false)) {
                    tempArrayList = new ArrayList<>();

                    //MapBox polylines are encoded with precision 6
                    List<com.mapbox.geojson.Point> points = PolylineUtils.decode (currentPolyline, 6);

                    for(int i = 0; i < points.size(); i++){
                        // Passes longitude as the first argument and latitude as the second when
                        // building each Point from the Mapbox point.
                        Point point = new Point(points.get(i).longitude(), points.get(i).latitude());
                        tempArrayList.add(point);
                    }
                } else {
                    tempArrayList = Utilities.decodeGPSPointsForRoute(currentPolyline);
                }

                // Copies into an array because setPoints takes Point[]. The array and sortedPoints
                // hold the same Point objects, not copies of them.
                Point[] currentLine = new Point[tempArrayList.size()];

                for (int i = 0; i < tempArrayList.size(); i++) {
                    currentLine[i] = tempArrayList.get(i);
                }

                sortedPoints.addAll(tempArrayList);

                currentline.setPoints(currentLine);
                decodedPolyLines.add(currentline);
            }
        }

        if (this.decodedPolylines != null) {
            this.decodedPolylines.clear();
        }

        this.decodedPolylines = decodedPolyLines;
    }

    /**
     * Gives each of the seven categories a new empty list and drops any markers held before. Until
     * this runs or deserialization fills them, the marker getters return null.
     */
    public void initAllMarkers() {
        incidentMarkers = new ArrayList<AllEvents>();
        roadworkMarkers = new ArrayList<AllEvents>();
        constructionMarkers = new ArrayList<AllEvents>();
        closureMarkers = new ArrayList<AllEvents>();
        cameraMarkers = new ArrayList<AllEvents>();
        weatherMarkers = new ArrayList<AllEvents>();
        weatherIncidentMarkers = new ArrayList<AllEvents>();
    }

    public String getAlerts() {
        return alerts;
    }

    public AnnotationGeoPoint getAnnotationGeoPoint() {
        return annotationGeoPoint;
    }

    public String getAvoidReason() {
        return avoidReason;
    }

    public int getCameraEvents() {
        return cameraEvents;
    }

    public int getCameraImage() {
        return cameraImage;
    }

    /**
     * Like every list getter here, this returns the stored list itself rather than a copy, so a
     * caller's add or clear changes this route.
     */
    public ArrayList<AllEvents> getCameraMarkers() {
        return cameraMarkers;
    }

    public int getClosureEvents() {
        return closureEvents;
    }

    public int getClosureImage() {
        return closureImage;
    }

    public ArrayList<AllEvents> getClosureMarkers() {
        return closureMarkers;
    }

    public ArrayList<ClosureOnRoad> getClosuresOnRoad() {
        return closuresOnRoad;
    }

    public ArrayList<Closure> getClosuresOnWinterRoads() {
        return closuresOnWinterRoads;
    }

    public int getConstructionEvents() {
        return constructionEvents;
    }

    public int getConstructionImage() {
        return constructionImage;
    }

    public ArrayList<AllEvents> getConstructionMarkers() {
        return constructionMarkers;
    }

    public ArrayList<Polylines> getDecodedPolylines() {
        return decodedPolylines;
    }

    public ArrayList<Description_Mp3s> getDescription_mp3s() {
        return description_mp3s;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public Double getEndLat() {
        return endLat;
    }

    public Double getEndLng() {
        return endLng;
    }

    public String getId() {
        return id;
    }

    public int getIncidentEvents() {
        return incidentEvents;
    }

    public int getIncidentImage() {
        return incidentImage;
    }

    public ArrayList<AllEvents> getIncidentMarkers() {
        return incidentMarkers;
    }

    public Incidents[] getIncidents() {
        return incidents;
    }

    public ArrayList<String> getLegsInstructions() {
        return legsInstructions;
    }

    public ArrayList<Double> getLegsLengthsKM() {
        return legsLengthsKM;
    }

    public double getLengthKM() {
        return lengthKM;
    }

    /**
     * Converts at 0.621371 miles per kilometre, with no rounding; for example, 10 km gives 6.21371
     * mi.
     */
    public double getLengthMI() {
        return (lengthKM * 0.621371);
    }

    public int getNumOfRoadClosureMatchDirection() {
        return numOfRoadClosureMatchDirection;
    }

    public int getNumOfRoadClosureNotMatchDirection() {
        return numOfRoadClosureNotMatchDirection;
    }

    public String getOriginalAddress() {
        return originalAddress;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public ArrayList<String> getPolylines() {
        return polylines;
    }

    public int getRoadworkEvents() {
        return roadworkEvents;
    }

    public int getRoadworkImage() {
        return roadworkImage;
    }

    public ArrayList<AllEvents> getRoadworkMarkers() {
        return roadworkMarkers;
    }

    public int getRouteType() {
        return routeType;
    }

    /**
     * Each successful decodePolylines call replaces this list after emptying the old one, so a
     * reference held across calls ends up empty instead of updated.
     */
    public ArrayList<Point> getSortedPoints() {
        return sortedPoints;
    }

    public Double getStartLat() {
        return startLat;
    }

    public Double getStartLng() {
        return startLng;
    }

    public ArrayList<Time_Saving_Mp3s> getTime_saving_mp3s() {
        return time_saving_mp3s;
    }

    public int getTotalEvents() {
        return totalEvents;
    }

    public int getTravelTimeMins() {
        return travelTimeMins;
    }

    public int getTravelTimeMinsNoTraffic() {
        return travelTimeMinsNoTraffic;
    }

    public int getWeatherEvents() {
        return weatherEvents;
    }

    public int getWeatherImage() {
        return weatherImage;
    }

    public int getWeatherIncidentEvents() {
        return weatherIncidentEvents;
    }

    public int getWeatherIncidentImage() {
        return weatherIncidentImage;
    }

    public ArrayList<AllEvents> getWeatherIncidentMarkers() {
        return weatherIncidentMarkers;
    }

    public ArrayList<AllEvents> getWeatherMarkers() {
        return weatherMarkers;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setAlerts(String alerts) {
        this.alerts = alerts;
    }

    public void setAnnotationGeoPoint(AnnotationGeoPoint annotationGeoPoint) {
        this.annotationGeoPoint = annotationGeoPoint;
    }

    public void setAvoidReason(String avoidReason) {
        this.avoidReason = avoidReason;
    }

    public void setCameraEvents(int cameraEvents) {
        this.cameraEvents = cameraEvents;
    }

    public void setCameraImage(int cameraImage) {
        this.cameraImage = cameraImage;
    }

    public void setClosureEvents(int closureEvents) {
        this.closureEvents = closureEvents;
    }

    public void setClosureImage(int closureImage) {
        this.closureImage = closureImage;
    }

    public void setClosuresOnRoad(ArrayList<ClosureOnRoad> closuresOnRoad) {
        this.closuresOnRoad = closuresOnRoad;
    }

    public void setClosuresOnWinterRoads(ArrayList<Closure> closuresOnWinterRoads) {
        this.closuresOnWinterRoads = closuresOnWinterRoads;
    }


    public void setConstructionEvents(int constructionEvents) {
        this.constructionEvents = constructionEvents;
    }

    public void setConstructionImage(int constructionImage) {
        this.constructionImage = constructionImage;
    }

    /**
     * Stores the list as given without touching sortedPoints, so the two may no longer describe
     * the same points; only decodePolylines sets both together.
     */
    public void setDecodedPolylines(ArrayList<Polylines> decodedPolylines) {
        this.decodedPolylines = decodedPolylines;
    }

    public void setDescription_mp3s(ArrayList<Description_Mp3s> description_mp3s) {
        this.description_mp3s = description_mp3s;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setEndLat(Double endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(Double endLng) {
        this.endLng = endLng;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncidentEvents(int incidentEvents) {
        this.incidentEvents = incidentEvents;
    }

    public void setIncidentImage(int incidentImage) {
        this.incidentImage = incidentImage;
    }

    public void setIncidents(Incidents[] incidents) {
        this.incidents = incidents;
    }

    /**
     * Accepts null, which replaces the empty list the constructor created.
     */
    public void setLegsInstructions(ArrayList<String> legsInstructions) {
        this.legsInstructions = legsInstructions;
    }

    public void setLegsLengthsKM(ArrayList<Double> legsLengthsKM) {
        this.legsLengthsKM = legsLengthsKM;
    }

    public void setLengthKM(double lengthKM) {
        this.lengthKM = lengthKM;
    }

    public void setNumOfRoadClosureMatchDirection(int numOfRoadClosureMatchDirection) {
        this.numOfRoadClosureMatchDirection = numOfRoadClosureMatchDirection;
    }

    public void setNumOfRoadClosureNotMatchDirection(int numOfRoadClosureNotMatchDirection) {
        this.numOfRoadClosureNotMatchDirection = numOfRoadClosureNotMatchDirection;
    }

    public void setOriginalAddress(String originalAddress) {
        this.originalAddress = originalAddress;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public void setPolylines(ArrayList<String> polylines) {
        this.polylines = polylines;
    }

    public void setRoadworkEvents(int roadworkEvents) {
        this.roadworkEvents = roadworkEvents;
    }

    public void setRoadworkImage(int roadworkImage) {
        this.roadworkImage = roadworkImage;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    /**
     * Like setDecodedPolylines, this does not update the other decoded field.
     */
    public void setSortedPoints(ArrayList<Point> sortedPoints) {
        this.sortedPoints = sortedPoints;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(Double startLng) {
        this.startLng = startLng;
    }

    public void setTime_saving_mp3s(ArrayList<Time_Saving_Mp3s> time_saving_mp3s) {
        this.time_saving_mp3s = time_saving_mp3s;
    }

    /**
     * Nothing here checks this value against the sum of the per-category counters.
     */
    public void setTotalEvents(int totalEvents) {
        this.totalEvents = totalEvents;
    }

    public void setTravelTimeMins(int travelTimeMins) {
        this.travelTimeMins = travelTimeMins;
    }

    public void setTravelTimeMinsNoTraffic(int travelTimeMinsNoTraffic) {
        this.travelTimeMinsNoTraffic = travelTimeMinsNoTraffic;
    }

    public void setWeatherEvents(int weatherEvents) {
        this.weatherEvents = weatherEvents;
    }

    public void setWeatherImage(int weatherImage) {
        this.weatherImage = weatherImage;
    }

    public void setWeatherIncidentEvents(int weatherIncidentEvents) {
        this.weatherIncidentEvents = weatherIncidentEvents;
    }

    public void setWeatherIncidentImage(int weatherIncidentImage) {
        this.weatherIncidentImage = weatherIncidentImage;
    }
}
