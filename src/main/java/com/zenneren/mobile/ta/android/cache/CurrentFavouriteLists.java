/*
 * Keeps one shared set of in-memory lists for favourite and community destinations, favourite
 * routes, recent searches, My511 routes and cameras, and route notifications, and links them to
 * two kinds of local storage. Lists are filled from a server route list or from JSON held in the
 * app configuration, then enriched from per-item "<id>.json" files that the save methods write.
 * Route files are repaired as they are read: missing addresses come from the live profile or from
 * reverse geocoding, a missing total distance is summed from the leg distances, and the file is
 * rewritten. Callers reach the shared state through getInstance(), and only the cache-merge
 * methods lock a list.
 */
package com.zenneren.mobile.ta.android.cache;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Profile;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This is singleton class which save favourite locations and routes data from server.
 * <p/>
 * <p/>
 * It also save recently searched locations data.
 */
public class CurrentFavouriteLists {
    /**
     * Singleton  single  instance of class.
     */
    public static CurrentFavouriteLists instance;

    /**
     * Flags changed only through the setters below; nothing else in this class reads them.
     */
    public boolean homeAddressDetected = false;
    public boolean workAddressDetected = false;

    /**
     * List of favourite locations.
     */
    public ArrayList<DestinationProfile> favouriteDestinations;
    /**
     * List of favourite locations from community.
     */
    public ArrayList<DestinationProfile> communityFavourites;
    /**
     * List of  favourite routes.
     */
    public ArrayList<RouteProfile> favouriteRoutes;
    /**
     * List of recently searched destinations.
     */
    public ArrayList<DestinationProfile> recentlySearchedDestinations;
    /**
     * List of drivers My511 routes from server.
     */
    public ArrayList<Remote511Route> remote511Routes;
    /**
     * List of drivers My511 cameras from server.
     */
    public ArrayList<My511Camera> my511Cameras;
    /**
     * List of recent searches.
     */
    public ArrayList<Profile> recentSearches;
    /**
     * List of notifications information  for routes.
     */
    public ArrayList<NotificationData> notificationData;

    /**
     * Every list starts empty rather than null, so the getters can be iterated right after
     * construction; the setters can still replace a list with null.
     */
    public CurrentFavouriteLists() {

        favouriteDestinations = new ArrayList<DestinationProfile>();
        communityFavourites = new ArrayList<DestinationProfile>();
        favouriteRoutes = new ArrayList<RouteProfile>();
        recentlySearchedDestinations = new ArrayList<DestinationProfile>();
        remote511Routes = new ArrayList<Remote511Route>();
        my511Cameras = new ArrayList<My511Camera>();
        recentSearches = new ArrayList<Profile>();
        notificationData = new ArrayList<NotificationData>();
    }

    /**
     * get single instance of class.
     *
     * @return the only CurrentFavouriteLists instance
     */
    public static CurrentFavouriteLists getInstance() {
        // Creates the instance on the first call and returns that same object on every later call.
        if (instance == null) {
            instance = new CurrentFavouriteLists();
        }
        return instance;
    }

    /**
     * We need to add data stored in local file also for fast response to user to all lists first data.<br>
     *
     * @param context
     */
    public void addCachedDataToCommunityFavourites(Context context) {
        String data;
        DestinationProfile destinationProfile;
        // Holds the list's own monitor while each entry is updated in place; entries are neither
        // added nor removed here.
        synchronized (communityFavourites) {
            for (DestinationProfile destinationInfo : communityFavourites) {
                // Each destination's cache file is named after its destination id, so id 42 reads
                // "42.json"; a null read means there is no cached copy and the entry keeps the
                // values it already has.
                data = Utilities.readFromFile(context, destinationInfo.getDestination_id() + ".json");
                if (data != null) {
                    Gson gson = new GsonBuilder().create();
                    destinationProfile = gson.fromJson(data, DestinationProfile.class);
                    // Only the recent time is taken from the cached copy; every other field keeps
                    // its current value.
                    destinationInfo.setRecentTime(destinationProfile.getRecentTime(), false);
                }
            }
        }
    }

    /**
     * We need to add data stored in local file also for fast response to user to all lists first data.<br>
     *
     * @param context
     */
    public void addCachedDataToFavouriteDestinations(Context context) {
        String data;
        DestinationProfile destinationProfile;
        // Same merge as for community favourites: each entry's recent time is copied from its
        // "<destination id>.json" file when that file can be read.
        synchronized (favouriteDestinations) {
            for (DestinationProfile destinationInfo : favouriteDestinations) {
                data = Utilities.readFromFile(context, destinationInfo.getDestination_id() + ".json");
                if (data != null) {
                    Gson gson = new GsonBuilder().create();
                    destinationProfile = gson.fromJson(data, DestinationProfile.class);
                    destinationInfo.setRecentTime(destinationProfile.getRecentTime(), false);
                }
            }
        }
    }

    /**
     * We need to add data stored in local file also for fast response to user to all of favourite route list first data.<br>
     * <p/>
     * This is quick data in addition to data from the server, when server call also add this list to favourites list.
     *
     * @param context
     */
    public void addCachedDataToFavouriteRoutes(Context context) {
        String data;
        RouteProfile routeProfile;
        RouteProfile tempRoute;
        synchronized (favouriteRoutes) {
            int index;
            // Walks the list from the end so that removing the entry at index does not shift the
            // entries still to be visited.
            for (index = favouriteRoutes.size() - 1; index >= 0; index--) {
                routeProfile = favouriteRoutes.get(index);
                // The file name uses the route id text, the same "<id>.json" form that
                // saveRouteToLocal and saveRemoteRouteToLocal write.
                String fileName = routeProfile.getId() + ".json";
                data = Utilities.readFromFile(context, fileName);
                if (data != null) {
                    Gson gson = new GsonBuilder().create();
                    tempRoute = gson.fromJson(data, RouteProfile.class);
                    // The cached copy supplies the stored geometry, directions, distances and
                    // profile id, overwriting the server values; addresses and total distance are
                    // copied back only after the repair below.
                    routeProfile.setRecentTime(tempRoute.getRecentTime(), false);
                    routeProfile.setStoredPolylines(tempRoute.getStoredPolylines());
                    routeProfile.setStartPoint(tempRoute.getStartPoint());
                    routeProfile.setDestinationPoint(tempRoute.getDestinationPoint());
                    routeProfile.setDirections(tempRoute.getDirections());
                    routeProfile.setDistances(tempRoute.getDistances());
                    routeProfile.setProfile_id(tempRoute.getProfile_id());
                    // Set whenever tempRoute gains a value, so the file is rewritten only when
                    // something was filled in.
                    boolean needUpdateFile = false;
                    try {

                        Locale locale;
                        // Reverse geocoding uses the US locale only when DefaultCountry is "US" in
                        // any letter case, and the Canadian locale for every other value,
                        // including the empty default.
                        String default_country = TAConfigurations.getString("DefaultCountry", "");
                        if (default_country.equalsIgnoreCase("US")) {
                            locale = Locale.US;
                        } else {
                            locale = Locale.CANADA;
                        }
                        // An address already on the live profile wins; geocoding is tried only
                        // when neither the file nor the live profile has one, and the live value
                        // is checked for null only.
                        if (tempRoute.getOriginalAddress() == null || tempRoute.getOriginalAddress().isEmpty()) {
                            if (routeProfile.getOriginalAddress() != null) {
                                tempRoute.setOriginalAddress(routeProfile.getOriginalAddress());
                                needUpdateFile = true;
                            } else {
                                Double startLat, startLng;
                                // Start coordinates are taken in order from the file's lat/lng
                                // pair, then the file's start point, then the live profile's
                                // lat/lng pair.
                                if (tempRoute.getStartLat() != null && tempRoute.getStartLng() != null) {
                                    startLat = tempRoute.getStartLat();
                                    startLng = tempRoute.getStartLng();
                                } else if (tempRoute.getStartPoint() != null) {
                                    startLat = tempRoute.getStartPoint().latitude;
                                    startLng = tempRoute.getStartPoint().longitude;
                                } else {
                                    startLat = routeProfile.getStartLat();
                                    startLng = routeProfile.getStartLng();
                                }
                                // Without both coordinates nothing is looked up and the start
                                // address stays empty.
                                if (startLat == null || startLng == null) {
                                } else {
                                    Geocoder geocoder = new Geocoder(context, locale);
                                    // Asks for at most one match and keeps its first address line;
                                    // if no match comes back or the lookup throws, the rest of
                                    // this block, including the file rewrite, is skipped and the
                                    // catch below prints the exception.
                                    List<Address> addresses = geocoder.getFromLocation(startLat, startLng, 1);
                                    tempRoute.setOriginalAddress(addresses.get(0).getAddressLine(0));
                                    needUpdateFile = true;
                                }
                            }
                        }
                        // The destination address follows the same order as the start: the live
                        // profile first, then geocoding from the file's end pair, the file's
                        // destination point, or the live profile's end pair.
                        if (tempRoute.getDestinationAddress() == null || tempRoute.getDestinationAddress().isEmpty()) {
                            if (routeProfile.getDestinationAddress() != null) {
                                tempRoute.setDestinationAddress(routeProfile.getDestinationAddress());
                                needUpdateFile = true;
                            } else {
                                Double endLat, endLng;
                                if (tempRoute.getEndLat() != null && tempRoute.getEndLng() != null) {
                                    endLat = tempRoute.getEndLat();
                                    endLng = tempRoute.getEndLng();
                                } else if (tempRoute.getDestinationPoint() != null) {
                                    endLat = tempRoute.getDestinationPoint().latitude;
                                    endLng = tempRoute.getDestinationPoint().longitude;
                                } else {
                                    endLat = routeProfile.getEndLat();
                                    endLng = routeProfile.getEndLng();
                                }

                                if (endLat == null || endLng == null) {
                                } else {
                                    Geocoder geocoder = new Geocoder(context, locale);
                                    List<Address> addresses = geocoder.getFromLocation(endLat, endLng, 1);
                                    tempRoute.setDestinationAddress(addresses.get(0).getAddressLine(0));

                                    needUpdateFile = true;
                                }
                            }
                        }
                        // A total is derived only when none is cached; null legs are skipped, so
                        // legs 1.5, null and 2.25 give 3.75 and the string "3.75 km". The unit
                        // here is km regardless of the metric setting.
                        if (tempRoute.getTotalDistance() == null && tempRoute.getDistances() != null) {

                            Double totalDistance = 0.0;
                            for (Double tempDistance : tempRoute.getDistances()) {
                                if (tempDistance != null)
                                    totalDistance += tempDistance;
                            }
                            String str = String.format(Locale.CANADA, "%.2f km", (totalDistance));
                            tempRoute.setTotalDistance(str);
                            needUpdateFile = true;
                        }

                        // Writes the repaired copy back so the next load finds the filled fields
                        // and does not geocode again.
                        if (needUpdateFile) {
                            Utilities.writeToFile(context, gson.toJson(tempRoute), fileName);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try, so whatever was filled before an exception still reaches
                    // the live profile.
                    routeProfile.setOriginalAddress(tempRoute.getOriginalAddress());
                    routeProfile.setDestinationAddress(tempRoute.getDestinationAddress());
                    routeProfile.setTotalDistance(tempRoute.getTotalDistance());
                    // A cached copy with no addresses, directions or distances counts as empty and
                    // its route is dropped from the favourites; routes with no cache file at all
                    // are kept.
                    if (tempRoute.getOriginalAddress() == null && tempRoute.getDestinationAddress() == null && tempRoute.getDirections() == null && tempRoute.getDistances() == null) {
                        favouriteRoutes.remove(index);
                    }
                }

            }
        }
    }

    /**
     * This function add recently searched destinations locations to recently searched list. <br>
     *
     * @param destinationProfile
     */
    public void addRecentlySearchedDestinations(DestinationProfile destinationProfile) {
        // A match found with the profile's equals is replaced in place by the new object, keeping
        // its position; otherwise the destination is appended at the end.
        boolean toBeAdded = true;
        // Works on the list of the shared instance from getInstance(), not necessarily on this
        // object's own list.
        int recentlySearchedSize = getInstance().getRecentlySearchedDestinations().size();
        DestinationProfile mDestinationInfo = null;
        for (int i = 0; i < recentlySearchedSize; i++) {
            mDestinationInfo = getInstance().getRecentlySearchedDestinations().get(i);
            if (destinationProfile.equals(mDestinationInfo)) {
                toBeAdded = false;
                getInstance().getRecentlySearchedDestinations().set(i, destinationProfile);
                break;
            }
        }
        if (toBeAdded)
            getInstance().getRecentlySearchedDestinations().add(destinationProfile);
        // The whole list is serialized and stored under "RecentlySearchedDestinations", the key
        // initRecentlySearchedDestinations reads back.
        Gson gson = new Gson();
        String destinationListAsJson = gson.toJson(getInstance().getRecentlySearchedDestinations());
        TAConfigurations.setString("RecentlySearchedDestinations", destinationListAsJson);
    }

    public ArrayList<My511Camera> getMy511Cameras() {
        // Loads from the stored JSON only when the in-memory list is null or empty; the "[]"
        // default parses to an empty list, so an empty cache is read again on each call.
        if (my511Cameras == null || my511Cameras.isEmpty()) {
            String my511camera = getMy511CamerasString();
            if (!my511camera.isEmpty()) {
                Gson gson = new Gson();
                if (!my511camera.isEmpty()) {
                    my511Cameras = gson.fromJson(my511camera, new TypeToken<ArrayList<My511Camera>>() {
                    }.getType());
                }
            }
        }
        return my511Cameras;
    }

    public ArrayList<Remote511Route> getRemote511Routes() {
        // Same lazy load as the cameras, from the JSON stored under "my_511_routes".
        if (remote511Routes == null || remote511Routes.isEmpty()) {
            String cachedRoutes = getMy511Routes();
            if (!cachedRoutes.isEmpty()) {
                Gson gson = new Gson();
                remote511Routes = gson.fromJson(cachedRoutes, new TypeToken<ArrayList<Remote511Route>>() {
                }.getType());
            }
        }
        return remote511Routes;
    }

    /**
     * This function init recently searched locations from configuration.
     */
    public void initRecentlySearchedDestinations() {
        Gson gson = new Gson();
        ArrayList<DestinationProfile> destinationInfoList = new ArrayList<DestinationProfile>();
        // Falls back to "[]" when nothing has been saved, giving an empty list; a null parse
        // result leaves the current list untouched.
        String destinationListAsJson = TAConfigurations.getString("RecentlySearchedDestinations", "[]");
        Type collectionTypeDestination = new TypeToken<List<DestinationProfile>>() {
        }.getType();
        destinationInfoList = gson.fromJson(destinationListAsJson, collectionTypeDestination);
        if (destinationInfoList != null) {
            CurrentFavouriteLists.getInstance().setRecentlySearchedDestinations(destinationInfoList);
        }
    }

    public boolean isHomeAddressDetected() {
        return homeAddressDetected;
    }

    public void setHomeAddressDetected(boolean homeAddressDetected) {
        this.homeAddressDetected = homeAddressDetected;
    }

    public boolean isWorkAddressDetected() {
        return workAddressDetected;
    }

    public void setWorkAddressDetected(boolean workAddressDetected) {
        this.workAddressDetected = workAddressDetected;
    }

    /**
     * Get list of community favourite destination.
     *
     * @return
     */
    public ArrayList<DestinationProfile> getCommunityFavourites() {
        return communityFavourites;
    }

    /**
     * Get list of favourite destinations.
     *
     * @return
     */
    public ArrayList<DestinationProfile> getFavouriteDestinations() {
        return favouriteDestinations;
    }

    /**
     * Get list of favourite routes.
     *
     * @return
     */
    public ArrayList<RouteProfile> getFavouriteRoutes() {
        return favouriteRoutes;
    }

    /**
     * Raw stored JSON of the cameras, or "[]" when nothing is stored.
     */
    public String getMy511CamerasString() {
        return TAConfigurations.getString("my_511_cameras", "[]");
    }

    public String getMy511Routes() {
        return TAConfigurations.getString("my_511_routes", "[]");
    }

    public ArrayList<NotificationData> getNotificationData() {
        return notificationData;
    }

    /**
     * get recent searches locations.
     *
     * @return
     */
    public ArrayList<Profile> getRecentSearches() {
        return recentSearches;
    }

    /**
     * Get  recently searched destinations list
     *
     * @return
     */
    public ArrayList<DestinationProfile> getRecentlySearchedDestinations() {
        return recentlySearchedDestinations;
    }

    /**
     * check if set notification to a specific route.
     *
     * @param routeProfileId
     * @return
     */
    public boolean notificationSetToRouteExist(int routeProfileId) {
        if (notificationData != null) {
            for (NotificationData notification : notificationData) {
                // Compares route ids with == and skips null entries; it returns at the first
                // match.
                if (notification != null && notification.getRouteId() == routeProfileId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get previously set notification count to a specific route by id.
     *
     * @param routeProfileId
     * @return
     */
    public int notificationsCountSetToRoute(int routeProfileId) {
        // Counts every notification for the route, so two entries for the same route give 2.
        int count = 0;
        if (notificationData != null) {
            for (NotificationData notification : notificationData) {
                if (notification != null && notification.getRouteId() == routeProfileId) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Store recently searched destinations
     *
     * @param destinationProfile
     */
    public void saveRecentlySearchedDestination(DestinationProfile destinationProfile) {
        // Unlike addRecentlySearchedDestinations, a destination not already in the list is not
        // appended; only a matching entry is replaced, but the list is stored in either case.
        int recentlySearchedSize = getInstance().getRecentlySearchedDestinations().size();
        DestinationProfile mDestinationInfo = null;
        for (int i = 0; i < recentlySearchedSize; i++) {
            mDestinationInfo = getInstance().getRecentlySearchedDestinations().get(i);
            if (destinationProfile.equals(mDestinationInfo)) {
                getInstance().getRecentlySearchedDestinations().set(i, destinationProfile);
                break;
            }
        }
        Gson gson = new Gson();
        String destinationListAsJson = gson.toJson(getInstance().getRecentlySearchedDestinations());
        TAConfigurations.setString("RecentlySearchedDestinations", destinationListAsJson);
    }

    /**
     * Writes a snapshot of the route currently held by CurrentRoute to "<id>.json".
     */
    public void saveRemoteRouteToLocal(Context context, String id) {
        if (id == null) {
            return;
        }
        String fileName = id + ".json";
        Gson gson = new GsonBuilder().create();
        RouteProfile routeProfile = new RouteProfile();
        try {
            // A non-numeric id leaves the numeric id at its default, while the file name and
            // profile id still use the text.
            routeProfile.setId(Integer.parseInt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lat/lng fields are set only when the point exists; the points themselves are copied even
        // when null.
        if (CurrentRoute.getInstance().getStartPoint() != null) {
            routeProfile.setStartLat(CurrentRoute.getInstance().getStartPoint().latitude);
            routeProfile.setStartLng(CurrentRoute.getInstance().getStartPoint().longitude);
        }
        if (CurrentRoute.getInstance().getDestinationPoint() != null) {
            routeProfile.setEndLat(CurrentRoute.getInstance().getDestinationPoint().latitude);
            routeProfile.setEndLng(CurrentRoute.getInstance().getDestinationPoint().longitude);
        }
        routeProfile.setProfile_id(id);
        routeProfile.setRecentTime(System.currentTimeMillis(), true);
        routeProfile.setStartPoint(CurrentRoute.getInstance().getStartPoint());
        routeProfile.setDestinationPoint(CurrentRoute.getInstance().getDestinationPoint());
        routeProfile.setDirections(CurrentRoute.getInstance().getDirections());
        routeProfile.setDistances(CurrentRoute.getInstance().getDistances());
        routeProfile.setTotalDistance(CurrentRoute.getInstance().getTotalDistance());
        routeProfile.setOriginalAddress(CurrentRoute.getInstance().getOriginalAddress());
        routeProfile.setDestinationAddress(CurrentRoute.getInstance().getDestinationAddress());
        Utilities.writeToFile(context, gson.toJson(routeProfile), fileName);
    }

    /**
     * Save route to local directory for fast data load and in case server is not reachable
     *
     * @param context
     * @param tempRoutes the  selected route to save
     * @param id         route id
     */
    public void saveRouteToLocal(Context context, Routes tempRoutes, String id) {
        // Builds the cached file from a fetched route: coordinates, addresses, decoded polylines,
        // leg instructions and leg lengths in km.
        if (tempRoutes == null || id == null) {
            return;
        }
        String fileName = id + ".json";
        Gson gson = new GsonBuilder().create();
        RouteProfile routeProfile = new RouteProfile();
        try {
            routeProfile.setId(Integer.parseInt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        routeProfile.setStartLat(tempRoutes.getStartLat());
        routeProfile.setStartLng(tempRoutes.getStartLng());
        routeProfile.setEndLat(tempRoutes.getEndLat());
        routeProfile.setEndLng(tempRoutes.getEndLng());
        routeProfile.setOriginalAddress(tempRoutes.getOriginalAddress());
        routeProfile.setDestinationAddress(tempRoutes.getDestinationAddress());
        routeProfile.setProfile_id(id);
        routeProfile.setRecentTime(System.currentTimeMillis(), true);
        routeProfile.setStoredPolylines(tempRoutes.getDecodedPolylines());
        // The start and destination points are built from the same lat/lng values as the fields
        // above.
        routeProfile.setStartPoint(new LatLng(tempRoutes.getStartLat(), tempRoutes.getStartLng()));
        routeProfile.setDestinationPoint(new LatLng(tempRoutes.getEndLat(), tempRoutes.getEndLng()));
        routeProfile.setDirections(tempRoutes.getLegsInstructions());
        routeProfile.setDistances(tempRoutes.getLegsLengthsKM());
        // The total follows the metric setting, which defaults to on: a length of 12.3 km gives
        // "12.30 km", and when the setting is off a length of 7.6 mi gives "7.60 mi".
        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
            String str = String.format(Locale.CANADA, "%.2f km", (tempRoutes.getLengthKM()));
            routeProfile.setTotalDistance(str);
        } else {
            String str = String.format(Locale.US, "%.2f mi", (tempRoutes.getLengthMI()));
            routeProfile.setTotalDistance(str);
        }

        Utilities.writeToFile(context, gson.toJson(routeProfile), fileName);

    }

    public void setCommunityFavourites(ArrayList<DestinationProfile> communityFavourites) {
        this.communityFavourites = communityFavourites;
    }

    public void setFavouriteDestinations(ArrayList<DestinationProfile> favouriteDestinations) {
        this.favouriteDestinations = favouriteDestinations;
    }

    public void setFavouriteRoutes(ArrayList<RouteProfile> favouriteRoutes) {
        this.favouriteRoutes = favouriteRoutes;
    }

    /**
     * Stores raw JSON only; the in-memory camera list is left unchanged by this overload.
     */
    public void setMy511Cameras(String cameras) {
        TAConfigurations.setString("my_511_cameras", cameras);
    }

    public void setMy511Routes(String routes) {
        TAConfigurations.setString("my_511_routes", routes);
    }

    /**
     * A null list is ignored, so neither the field nor the stored JSON changes.
     */
    public void setMy511Cameras(ArrayList<My511Camera> my511Cameras) {
        Gson gson = new Gson();
        if (my511Cameras != null) {
            this.my511Cameras = my511Cameras;
            setMy511Cameras(gson.toJson(my511Cameras));
        }
    }

    /**
     * Stores JSON only; the in-memory remote511Routes field is set by setRemote511Routes, which
     * calls this.
     */
    public void setMy511Routes(ArrayList<Remote511Route> remote511Routes) {
        Gson gson = new Gson();
        if (remote511Routes != null) {
            setMy511Routes(gson.toJson(remote511Routes));
        }
    }

    public void setNotificationData(ArrayList<NotificationData> notificationData) {
        this.notificationData = notificationData;
    }

    /**
     * set recent searches locations.
     *
     * @param recentSearches
     */
    public void setRecentSearches(ArrayList<Profile> recentSearches) {
        this.recentSearches = recentSearches;
    }

    /**
     * Set  recently searched destinations list
     *
     * @param recentlySearchedDestinations
     */
    public void setRecentlySearchedDestinations(ArrayList<DestinationProfile> recentlySearchedDestinations) {
        this.recentlySearchedDestinations = recentlySearchedDestinations;
    }

    /**
     * Sets the field and stores the JSON; a null list clears the field but keeps the stored JSON,
     * so getRemote511Routes reloads from it.
     */
    public void setRemote511Routes(ArrayList<Remote511Route> routes) {
        this.remote511Routes = routes;
        setMy511Routes(routes);
    }

    /**
     * Request the route list from the server and pass the response to the given listener.
     *
     * @param responseListener
     */
    public void updateFavouriteRoutes(Response.Listener<String> responseListener) {
        try {
            String url1 = "";
            // The URL is base_url, then app_identifier, then the route-list path, with the hashed
            // device id and the API key as query parameters.
            url1 = TAConfigurations.getString("base_url", "https://traffic.example/ext_api/");
            url1 += TAConfigurations.getString("app_identifier", "");
            url1 += APIResource.URL_GET_ROUTE_LIST + "?";
            url1 += APIResource.KEY_DEVICE_ID + "=" + TAContext.getHashedDeviceID();
            url1 += "&" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");

            // On error the failure is only logged and the listener is not called, so the favourite
            // routes keep their previous content.
            ServerDelegate.volleyStringRequest(Request.Method.GET, url1, "", responseListener, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.d("getRouteList", "error=" + error.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Request the list of all routes for the current user and refresh the favourite routes.
     *
     * @param context
     */
    public void updateFavouriteRoutes(final Context context) {
        // Sends the same request and, on response, replaces the favourite routes with the routes
        // the server marks as favourite, then merges in the local cache files.
        updateFavouriteRoutes(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d("getRouteList", "response=" + response);

                Gson gson = new Gson();
                try {
                    ArrayList<RouteProfile> tempList = gson.fromJson(response, new TypeToken<List<RouteProfile>>() {
                    }.getType());
                    // The list is cleared before the null check, so a response that parses to null
                    // leaves the favourites empty; a parse exception is thrown before this line
                    // and leaves them unchanged.
                    CurrentFavouriteLists.getInstance().getFavouriteRoutes().clear();
                    if (tempList != null) {
                        for (RouteProfile route : tempList) {
                            // lastUpdatedTime is multiplied by 1000 to get milliseconds. Not saved
                            // here, so the cached file is merged below before it is rewritten.
                            route.setRecentTime(route.getLastUpdatedTime() * 1000L, false);
                            // Only routes whose is_favorite flag is true are added.
                            if (route.isIs_favorite()) {
                                CurrentFavouriteLists.getInstance().getFavouriteRoutes().add(route);
                            }
                        }
                        // The merge runs only after all favourites are added, so the cached files
                        // can fill in addresses and drop routes whose cached copy is empty.
                        CurrentFavouriteLists.getInstance().addCachedDataToFavouriteRoutes(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

}
