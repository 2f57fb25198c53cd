/*
 * Pairs a local RouteProfile with a Remote511Route. Both start null and stay null until their
 * setters run, so callers must null-check either side.
 */
package com.zenneren.mobile.ta.android.json;

public class CombineRoute {
    private RouteProfile localRoute;
    private Remote511Route remote511Route;

    public CombineRoute(){
        localRoute = null;
        remote511Route = null;
    }
    public RouteProfile getLocalRoute() {
        return localRoute;
    }

    public Remote511Route getRemote511Route() {
        return remote511Route;
    }

    public void setLocalRoute(RouteProfile localRoute) {
        this.localRoute = localRoute;
    }

    public void setRemote511Route(Remote511Route remote511Route) {
        this.remote511Route = remote511Route;
    }
}
