/*
 * Pairs a type with a list of channel names. The constructor starts that list empty, so callers
 * can add to getChannels at once, unless setChannels stores null.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class SubscribeChannel  {

	private ArrayList<String> channels;
	private String type;

	public SubscribeChannel() {
		channels = new ArrayList<String>();
	}

	public ArrayList<String> getChannels() {
		return channels;
	}

	public String getType() {
		return type;
	}

	public void setChannels(ArrayList<String> channels) {
		this.channels = channels;
	}

	public void setType(String type) {
		this.type = type;
	}
}
