/*
 * Holds two lists of DestinationProfile, one for community_destinations and one for
 * user_destinations, each stored and returned as given.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class GetDestinationProfilesResponse {
	/**
	 * Both lists stay null until set. The getters return the stored list itself, so a caller's
	 * changes show up in this object.
	 */
	private ArrayList<DestinationProfile> community_destinations;
	private ArrayList<DestinationProfile> user_destinations;

	public ArrayList<DestinationProfile> getCommunity_destinations() {
		return community_destinations;
	}

	public ArrayList<DestinationProfile> getUser_destinations() {
		return user_destinations;
	}

	public void setCommunity_destinations(
			ArrayList<DestinationProfile> community_destinations) {
		this.community_destinations = community_destinations;
	}

	public void setUser_destinations(
			ArrayList<DestinationProfile> user_destinations) {
		this.user_destinations = user_destinations;
	}
}
