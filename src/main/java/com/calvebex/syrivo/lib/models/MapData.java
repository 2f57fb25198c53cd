/*
 * Mutable container for the MAP geometry of one intersection or zone. It holds header fields plus
 * three pairs of path lists (normal, railroad and reversible), each pair being a list of lanes and
 * a list of node points. The list fields are final and their getters hand out the live lists, so
 * callers fill and read them in place rather than replacing them.
 */
package com.calvebex.syrivo.lib.models;

import java.util.ArrayList;
import java.util.List;

/**
 * MAP geometry of one intersection or zone. Node list i and lane list i describe the same path;
 * the RR (railroad) and REV (reversible lane) paths carry nodes only.
 */
public class MapData {
    public int mapIntersectionID;
    /**
     * Strings start as empty text rather than null, so they can be shown or compared without a
     * null check.
     */
    public String mapIntersectionName = "";
    public double mapIntersectionLatitude;
    public double mapIntersectionLongitude;
    public String pedStopArea = "";
    public int type;
    public int radius;
    public int speed;
    public boolean metric;
    public boolean iDistanceConflict;
    public final List<MapLanesStruct> mapPathEntryList = new ArrayList<>();
    public final List<MapLanesStruct> mapRRPathEntryList = new ArrayList<>();
    public final List<MapLanesStruct> mapREVPathEntryList = new ArrayList<>();
    public final List<MapNodePointStruct> mapNodePointStructList = new ArrayList<>();
    public final List<MapNodePointStruct> mapRRNodePointStructList = new ArrayList<>();
    public final List<MapNodePointStruct> mapREVNodePointStructList = new ArrayList<>();

    public int getMapIntersectionID() { return mapIntersectionID; }
    public String getMapIntersectionName() { return mapIntersectionName; }
    public double getMapIntersectionLatitude() { return mapIntersectionLatitude; }
    public double getMapIntersectionLongitude() { return mapIntersectionLongitude; }
    public String getPedStopArea() { return pedStopArea; }
    public int getType() { return type; }
    public int getRadius() { return radius; }
    public int getSpeed() { return speed; }
    public boolean isMetric() { return metric; }
    public boolean isIDistanceConflict() { return iDistanceConflict; }
    public List<MapLanesStruct> getMapPathEntryList() { return mapPathEntryList; }
    public List<MapLanesStruct> getMapRRPathEntryList() { return mapRRPathEntryList; }
    public List<MapLanesStruct> getMapREVPathEntryList() { return mapREVPathEntryList; }
    /**
     * Returns the same list as getMapPathEntryList; both names reach the normal lanes.
     */
    public List<MapLanesStruct> getMapLanesStructList() { return mapPathEntryList; }
    public List<MapNodePointStruct> getMapNodePointStructList() { return mapNodePointStructList; }
    public List<MapNodePointStruct> getMapRRNodePointStructList() { return mapRRNodePointStructList; }
    public List<MapNodePointStruct> getMapREVNodePointStructList() { return mapREVNodePointStructList; }

    /** The points of one path from the stop line outwards; bearings and distances are filled in later. */
    public static class MapNodePointStruct {
        public final List<Double> latitudes = new ArrayList<>();
        public final List<Double> longitudes = new ArrayList<>();
        public final List<Integer> bearings = new ArrayList<>();
        public final List<Integer> distances = new ArrayList<>();
        public final List<Integer> nodes = new ArrayList<>();
        public final List<Integer> laneIds = new ArrayList<>();
        public final List<Integer> laneWidths = new ArrayList<>();
    }

    /** A path's lane: its name and id, the crosswalks it meets and its up to three signal groups. */
    public static class MapLanesStruct {
        public String name = "";
        public int id;
        /**
         * Unlike signals, the crosswalk lists are not final, so they may be swapped for new lists
         * as well as filled.
         */
        public ArrayList<Integer> crosswalk1 = new ArrayList<>();
        public ArrayList<Integer> crosswalk2 = new ArrayList<>();
        public ArrayList<Integer> crosswalk3 = new ArrayList<>();
        /**
         * The list does not cap its size; keeping to three is up to whoever fills it.
         */
        public final List<MapSignalStruct> signals = new ArrayList<>();
    }

    public static class MapSignalStruct {
        public int phaseIndex;
        public int flags;
        public int startIndex;
        public int speedLimit;
        /**
         * -1 is the unset value, kept distinct from a hold of 0; the other fields start at 0.
         */
        public int holdValue = -1;
        public int groupType;
    }
}
