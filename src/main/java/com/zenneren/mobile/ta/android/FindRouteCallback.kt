/*
 * Starts navigation on the first route the router returns. Cancellations and failures are ignored.
 */
package com.zenneren.mobile.ta.android

import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.navigation.base.route.RouterCallback
import com.mapbox.navigation.base.route.RouterFailure
import com.mapbox.navigation.base.route.RouterOrigin

class FindRouteCallback : RouterCallback
{
    // Must be assigned before the router replies, or onRoutesReady throws when it reads this
    // property.
    lateinit var activity: TurnByTurnNavigationActivity

    override fun onCanceled(routeOptions: RouteOptions, routerOrigin: RouterOrigin) { }

    override fun onFailure(reasons: List<RouterFailure>, routeOptions: RouteOptions) { }

    override fun onRoutesReady(routes: List<DirectionsRoute>, routerOrigin: RouterOrigin)
    {
        activity.startNavigation(routes.first())
    }
}
