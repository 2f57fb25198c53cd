/*
 * Turns one MAP JSON string into a MapData. parse reads the intersection header, then for each
 * path entry builds a lane with its signals and a node list, and files both into the RR, REV or
 * ordinary lists by PathType. items handles elements that appear once or many times, and ints
 * splits the crosswalk lists. Any exception stops the walk and returns whatever was filled so far.
 */
package ts.engine.core.internal.service;

import com.calvebex.syrivo.lib.models.MapData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a stored MAP file (the service's XML as JSON): ConnectedVehicles.mapData holds
 * mapIntersectionEntry and its mapPathEntry elements, each with PathType (RR, REV or a lane),
 * LaneName, LaneId, Crosswalk1-3 (comma-separated), node and signal elements.
 */
public class MapParser {

    public MapData parse(String json) {
        MapData data = new MapData();
        try {
            // getJSONObject throws when a level is missing, which lands in the catch and returns
            // an empty MapData.
            JSONObject map = new JSONObject(json).getJSONObject("ConnectedVehicles").getJSONObject("mapData");
            JSONObject entry = map.getJSONObject("mapIntersectionEntry");
            // The id and both coordinates are required (get*), while the other header fields fall
            // back to an empty string or 0 through opt*.
            data.mapIntersectionID = entry.getInt("mapIntersectionId");
            data.mapIntersectionName = entry.optString("mapIntersectionName");
            data.mapIntersectionLatitude = entry.getDouble("mapIntersectionLatitude");
            data.mapIntersectionLongitude = entry.getDouble("mapIntersectionLongitude");
            data.pedStopArea = entry.optString("PedStopArea");
            data.type = entry.optInt("Type");
            data.radius = entry.optInt("Radius");
            data.speed = entry.optInt("Speed");
            // These flags are true only for the value 1, so an absent field or any other number
            // gives false.
            data.metric = entry.optInt("Metric") == 1;
            data.iDistanceConflict = entry.optInt("IDistanceConflict") == 1;
            for (JSONObject path : items(entry, "mapPathEntry")) {
                MapData.MapLanesStruct lane = new MapData.MapLanesStruct();
                lane.name = path.optString("LaneName");
                lane.id = path.optInt("LaneId");
                lane.crosswalk1 = ints(path.optString("Crosswalk1"));
                lane.crosswalk2 = ints(path.optString("Crosswalk2"));
                lane.crosswalk3 = ints(path.optString("Crosswalk3"));
                for (JSONObject s : items(path, "signal")) {
                    MapData.MapSignalStruct signal = new MapData.MapSignalStruct();
                    signal.phaseIndex = s.optInt("PhaseIndex");
                    signal.flags = s.optInt("Flags");
                    signal.startIndex = s.optInt("StartIndex");
                    signal.speedLimit = s.optInt("SpeedLimit");
                    // HoldValue defaults to -1 when absent, unlike the other signal fields, which
                    // default to 0.
                    signal.holdValue = s.optInt("HoldValue", -1);
                    signal.groupType = s.optInt("GroupType");
                    lane.signals.add(signal);
                }
                // There is one node list per path, added at the same index as its lane in the
                // matching list, so each lane list and its node list stay parallel.
                MapData.MapNodePointStruct nodes = new MapData.MapNodePointStruct();
                for (JSONObject n : items(path, "node")) {
                    nodes.latitudes.add(n.getDouble("Latitude"));
                    nodes.longitudes.add(n.getDouble("Longitude"));
                    // A missing NodeNumber gets the node's 1-based position, so the third
                    // unnumbered node becomes 3.
                    nodes.nodes.add(n.optInt("NodeNumber", nodes.nodes.size() + 1));
                    // A node without its own LaneId takes the LaneId of its path.
                    nodes.laneIds.add(n.optInt("LaneId", lane.id));
                    nodes.laneWidths.add(n.optInt("LaneWidth"));
                    // Bearing and distance are left at 0, because parse does not compute them.
                    nodes.bearings.add(0);
                    nodes.distances.add(0);
                }
                String type = path.optString("PathType");
                if (type.equals("RR")) {
                    data.mapRRPathEntryList.add(lane);
                    data.mapRRNodePointStructList.add(nodes);
                } else if (type.equals("REV")) {
                    data.mapREVPathEntryList.add(lane);
                    data.mapREVNodePointStructList.add(nodes);
                } else {
                    data.mapPathEntryList.add(lane);
                    data.mapNodePointStructList.add(nodes);
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps the lanes already added, so the result may hold only
            // some paths, and the caller gets no other sign of the error.
            e.printStackTrace();
        }
        return data;
    }

    /** XML to JSON gives one repeated element as an object and several as an array. */
    private static List<JSONObject> items(JSONObject parent, String key) {
        List<JSONObject> list = new ArrayList<>();
        // opt returns null for a missing key, which matches neither type and gives an empty list.
        Object value = parent.opt(key);
        if (value instanceof JSONObject) list.add((JSONObject) value);
        if (value instanceof JSONArray) {
            // An array element that is not an object is added as null.
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(((JSONArray) value).optJSONObject(i));
        }
        return list;
    }

    private static ArrayList<Integer> ints(String csv) {
        ArrayList<Integer> list = new ArrayList<>();
        // An empty string splits into one empty piece, which is skipped, so it gives an empty
        // list, and "1, 2," gives [1, 2]. A non-numeric piece throws NumberFormatException, which
        // ends parse through its catch.
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) list.add(Integer.parseInt(s.trim()));
        }
        return list;
    }
}
