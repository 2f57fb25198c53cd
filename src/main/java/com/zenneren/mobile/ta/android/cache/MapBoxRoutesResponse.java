/*
 * Turns Mapbox directions routes into the app's Routes objects and also carries one route's data,
 * with Gson key names on the overview polyline and endpoint fields. dataMapRoutes walks each
 * route's legs and steps and adds, for every step, one instruction, one encoded geometry string
 * and one length in kilometres. decodePolylines turns a list of encoded polylines into decoded
 * Polylines objects and a flat list of all their points in order, replacing decodedPolylines and
 * sortedPoints. The remaining methods only read or replace single fields.
 */
package com.zenneren.mobile.ta.android.cache;

import com.google.gson.annotations.SerializedName;
import com.zenneren.mobile.ta.android.json.AnnotationGeoPoint;
import com.zenneren.mobile.ta.android.json.Description_Mp3s;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.Time_Saving_Mp3s;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.RouteLeg;

import java.util.ArrayList;
import java.util.List;

public class MapBoxRoutesResponse {

    /**
     * Each annotation gives the JSON key Gson uses for that field in place of the field name.
     */
    @SerializedName("overview_polyline")
    private String overviewPolyline;
    @SerializedName("start_lat")
    public Double startLat;
    @SerializedName("start_lng")
    public Double startLng;
    @SerializedName("end_lat")
    public Double endLat;
    @SerializedName("end_lng")
    public Double endLng;
    public String originalAddress;
    public String destinationAddress;
    public boolean saved = false;
    public ArrayList<String> legsInstructions = new ArrayList<>();
    public ArrayList<Double> legsLengthsKM = new ArrayList<>();
    public double lengthKM = 0;
    public ArrayList<String> polylines = new ArrayList<>();
    public String avoidReason;
    /**
     * Zero until set; dataMapRoutes fills travel times, length and the per-step lists on new
     * Routes objects, never on the fields of this one.
     */
    public int travelTimeMins = 0;
    public int travelTimeMinsNoTraffic = 0;
    public ArrayList<Description_Mp3s> description_mp3s;
    public ArrayList<Time_Saving_Mp3s> time_saving_mp3s;
    public String alerts = "";
    public int numOfRoadClosureMatchDirection;
    public int numOfRoadClosureNotMatchDirection;
    public ArrayList<Incidents> closuresOnRoad;
    public Incidents[] incidents;

    /**
     * Created with the object, whereas description_mp3s, time_saving_mp3s, closuresOnRoad and
     * incidents start null until set.
     */
    public AnnotationGeoPoint annotationGeoPoint = new AnnotationGeoPoint();
    /**
     * Returns one Routes per input route, in input order, and an empty list for empty input; it
     * reads only its argument and none of this object's fields.
     */
    public ArrayList<Routes> dataMapRoutes(List<DirectionsRoute> routes) {
        Routes mapRoute = null;
        ArrayList<Routes> ListRoutes = new ArrayList<>();

        for (DirectionsRoute route : routes) {

            // A fresh Routes for each route keeps the step lists of one route from mixing into the
            // next.
            mapRoute = new Routes();
            // Durations are in seconds; Math.round of the minutes is narrowed to int.
            mapRoute.setTravelTimeMins((int)Math.round(route.duration() / 60));
            // Worked example: a typical duration of 1530 seconds gives 25.5 minutes, which
            // Math.round turns into 26.
            mapRoute.setTravelTimeMinsNoTraffic((int)Math.round(route.durationTypical() / 60));
            // route distance is in metres
            mapRoute.setLengthKM(route.distance() / 1000.0);
            // The steps of every leg (one leg per stop on the way), in route order.
            ArrayList<LegStep> legSteps = new ArrayList<>();
            // Flattening all legs into one list means the per-step lists below carry no marker of
            // where one leg ends and the next begins.
            for (RouteLeg leg : route.legs()) legSteps.addAll(leg.steps());

            // Each step adds exactly one entry to each of the three lists, an empty string when
            // its instruction or geometry is null or empty, so the lists grow in step and index i
            // refers to the same step in each; a 850 m step adds 0.85.
            for (LegStep step : legSteps) {
                if (step.maneuver().instruction() != null    &&  !step.maneuver().instruction().isEmpty())  {
                    mapRoute.getLegsInstructions().add(step.maneuver().instruction());
                }
                else {
                    mapRoute.getLegsInstructions().add("");
                }
                if (step.geometry() != null  &&  !step.geometry().isEmpty()) {
                    mapRoute.getPolylines().add(step.geometry());
                }
                else {
                    mapRoute.getPolylines().add("");
                }
                // step distance is in metres
                mapRoute.getLegsLengthsKM().add(step.distance() / 1000.0);

            }
            ListRoutes.add(mapRoute);
        }
        return ListRoutes;
    }
    public String id = "";

    public int routeType;
    public ArrayList<Polylines> decodedPolylines = new ArrayList<>();
    /**
     * Null until decodePolylines runs with non-empty input or setSortedPoints is called.
     */
    public ArrayList<Point> sortedPoints;

    /**
     * Null or empty input returns at once and leaves decodedPolylines and sortedPoints as they
     * were. Otherwise each non-empty string becomes one Polylines holding its decoded points, and
     * sortedPoints gets all points joined in input order. Null or empty entries are skipped, so
     * decodedPolylines can be shorter than the input, and its indices need not match
     * legsInstructions.
     */
    public void decodePolylines(ArrayList<String> polylines 	) {
        if (polylines == null  ||  polylines.isEmpty()) return;
        ArrayList<Polylines> tmpPolylines = new ArrayList<>();
        // Clearing before replacing also empties any list a caller got earlier from
        // getSortedPoints or passed to setSortedPoints. This field is replaced before the loop, so
        // an exception from decoding leaves it partly filled while decodedPolylines keeps its old
        // value.
        if (sortedPoints != null)
            sortedPoints.clear();
        sortedPoints = new ArrayList<>();
        for (int i = 0; i < polylines.size(); i++) {
            String routePolylineID = polylines.get(i);
            if (routePolylineID == null  ||  routePolylineID.isEmpty())
                continue;
            List<Point> points = Utilities.decodeGPSPointsForRoute(routePolylineID);
            Polylines polylinesObj = new Polylines();
            // Copying into an array sized from the list keeps the same order; a string that
            // decodes to three points gives an array of length three.
            Point[] pointsArr = new Point[points.size()];
            for (int j = 0; j < pointsArr.length; j++)
                pointsArr[j] = points.get(j);
            sortedPoints.addAll(points);

            polylinesObj.setPoints(pointsArr);
            tmpPolylines.add(polylinesObj);
        }
        // Swapped only after the loop finishes; clearing first also empties any list obtained
        // earlier from getDecodedPolylines or passed to setDecodedPolylines.
        if (decodedPolylines != null)
            decodedPolylines.clear();
        decodedPolylines = tmpPolylines;
    }

    public int getNumOfRoadClosureMatchDirection() {
        return numOfRoadClosureMatchDirection;
    }

    public void setNumOfRoadClosureMatchDirection(int numOfRoadClosureMatchDirection) {
        this.numOfRoadClosureMatchDirection = numOfRoadClosureMatchDirection;
    }

    public int getNumOfRoadClosureNotMatchDirection() {
        return numOfRoadClosureNotMatchDirection;
    }

    public void setNumOfRoadClosureNotMatchDirection(int numOfRoadClosureNotMatchDirection) {
        this.numOfRoadClosureNotMatchDirection = numOfRoadClosureNotMatchDirection;
    }

    public ArrayList<Point> getSortedPoints() {
        return sortedPoints;
    }

    /**
     * A list set here is cleared by the next decodePolylines call with non-empty input.
     */
    public void setSortedPoints(ArrayList<Point> sortedPoints) {
        this.sortedPoints = sortedPoints;
    }

    public ArrayList<Incidents> getClosuresOnRoad() {
        return closuresOnRoad;
    }

    public void setClosuresOnRoad(ArrayList<Incidents> closuresOnRoad) {
        this.closuresOnRoad = closuresOnRoad;
    }

    public String getAlerts() {
        return alerts;
    }

    public void setAlerts(String alerts) {
        this.alerts = alerts;
    }

    public Double getStartLat() {
        return startLat;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    public Double getStartLng() {
        return startLng;
    }

    public void setStartLng(Double startLng) {
        this.startLng = startLng;
    }

    public Double getEndLat() {
        return endLat;
    }

    public void setEndLat(Double endLat) {
        this.endLat = endLat;
    }

    public Double getEndLng() {
        return endLng;
    }

    public void setEndLng(Double endLng) {
        this.endLng = endLng;
    }

    public AnnotationGeoPoint getAnnotationGeoPoint() {
        return annotationGeoPoint;
    }

    public void setAnnotationGeoPoint(AnnotationGeoPoint annotationGeoPoint) {
        this.annotationGeoPoint = annotationGeoPoint;
    }

    public ArrayList<Description_Mp3s> getDescription_mp3s() {
        return description_mp3s;
    }

    public void setDescription_mp3s(ArrayList<Description_Mp3s> description_mp3s) {
        this.description_mp3s = description_mp3s;
    }

    public ArrayList<Time_Saving_Mp3s> getTime_saving_mp3s() {
        return time_saving_mp3s;
    }

    public void setTime_saving_mp3s(ArrayList<Time_Saving_Mp3s> time_saving_mp3s) {
        this.time_saving_mp3s = time_saving_mp3s;
    }

    public ArrayList<String> getPolylines() {
        return polylines;
    }

    public void setPolylines(ArrayList<String> polylines) {
        this.polylines = polylines;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public String getOriginalAddress() {
        return originalAddress;
    }

    public void setOriginalAddress(String originalAddress) {
        this.originalAddress = originalAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public ArrayList<String> getLegsInstructions() {
        return legsInstructions;
    }

    public void setLegsInstructions(ArrayList<String> legsInstructions) {
        this.legsInstructions = legsInstructions;
    }

    public ArrayList<Double> getLegsLengthsKM() {
        return legsLengthsKM;
    }

    public void setLegsLengthsKM(ArrayList<Double> legsLengthsKM) {
        this.legsLengthsKM = legsLengthsKM;
    }

    public double getLengthKM() {
        return lengthKM;
    }

    public void setLengthKM(double lengthKM) {
        this.lengthKM = lengthKM;
    }

    // kilometres to miles
    public double getLengthMI() {
        // For example, 10 km gives 6.21371 miles; the value is worked out from lengthKM on each
        // call, so no miles field needs updating.
        return lengthKM * 0.621371;
    }

    public String getAvoidReason() {
        return avoidReason;
    }

    public void setAvoidReason(String avoidReason) {
        this.avoidReason = avoidReason;
    }

    public int getTravelTimeMins() {
        return travelTimeMins;
    }

    public void setTravelTimeMins(int travelTimeMins) {
        this.travelTimeMins = travelTimeMins;
    }

    public int getTravelTimeMinsNoTraffic() {
        return travelTimeMinsNoTraffic;
    }

    public void setTravelTimeMinsNoTraffic(int travelTimeMinsNoTraffic) {
        this.travelTimeMinsNoTraffic = travelTimeMinsNoTraffic;
    }


    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public ArrayList<Polylines> getDecodedPolylines() {
        return decodedPolylines;
    }

    public void setDecodedPolylines(ArrayList<Polylines> decodedPolylines) {
        this.decodedPolylines = decodedPolylines;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Incidents[] getIncidents() {
        return incidents;
    }

    public void setIncidents(Incidents[] incidents) {
        this.incidents = incidents;
    }
}
