/*
 * Holds one traffic reply: a travel time, incident and polyline collections, an alert bundle, an
 * optional error, and a header colour and message, with nested holder types for the alert parts.
 * Alerts owns the alert array plus header and footer audio. From that array it derives an id-keyed
 * table and two parallel arrays of ids and street names, each built on first request and then
 * cached. The header colour is the only field whose setter computes anything: it parses the hex
 * text into headerColorInt before it stores the text.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class TrafficResponse {
	
	private int travelTimeMins;
	private Incidents incidents[];
	/**
	 * contains all the alerts recieved from server
	 */
	private Alerts alerts;
	private ArrayList<Polylines> polylines;
	
	/**
	 * Inside this class the name Error means the nested Error type below, not java.lang.Error,
	 * because a member type shadows the java.lang import.
	 */
	private Error error;
	
	private String headerColor;
	private int headerColorInt;
	/**
	 * Drops the first two characters and parses the rest as base-16, so "0xFF0000" gives "FF0000"
	 * and 16711680. The int is computed before the string is stored, so a null, too-short or
	 * non-hex argument throws and leaves both fields unchanged. A value above 7FFFFFFF, such as an
	 * eight-digit colour starting with FF, is out of range for Integer.parseInt and throws
	 * NumberFormatException.
	 */
	public void setHeaderColor(String headerColor){
		headerColorInt = Integer.parseInt(headerColor.substring(2), 16);
		this.headerColor = headerColor;
	}
	private String headerMessage;

	/**
	 * Text, MP3 and Alert implement Serializable, while Alerts, Error and TrafficResponse itself
	 * do not.
	 */
	public static class Text implements Serializable {
		private String line;

		public String getLine() {
			return line;
		}

		public void setLine(String line) {
			this.line = line;
		}

	}

	public static class MP3 implements Serializable {
		private String mp3;

		public String getMp3() {
			return mp3;
		}

		public void setMp3(String mp3) {
			this.mp3 = mp3;
		}

	}

	/**
	 * One alert entry; its array fields body_mp3 and text are null until set.
	 */
	public static class Alert implements Serializable {

		private int alert_dissmissal_time;
		private String alert_desc;
		private String alert_title;
		private String id;
		private String sponsor_text;
		private String bgimage;
		private String alert_icon;
		private String sponsor_icon;
		private String bgcolor;
		private String privacy;
		
		private String identifier;

		private String cookie;

		private MP3 body_mp3[];

		private String currentStreet;
		private Text text[];

		private String alertText;

		/**
		 * returns the current street of the given alert
		 */
		public static String extractCurrentStreet(Alert alert) {
			return alert.currentStreet;
		}

		/**
		 * returns the id of the given alert
		 */
		public static String extractId(Alert alert) {
			return alert.id;
		}

		public String getAlertText() {
			return alertText;
		}

		public void setAlertText(String alertText) {
			this.alertText = alertText;
		}

		public int getAlert_dissmissal_time() {
			return alert_dissmissal_time;
		}

		public void setAlert_dissmissal_time(int alert_dissmissal_time) {
			this.alert_dissmissal_time = alert_dissmissal_time;
		}

		public String getAlert_desc() {
			return alert_desc;
		}

		public String getAlert_title() {
			return alert_title;
		}

		public String getId() {
			return id;
		}

		public String getSponsor_text() {
			return sponsor_text;
		}

		public String getBgimage() {
			return bgimage;
		}

		public String getAlert_icon() {
			return alert_icon;
		}

		public String getSponsor_icon() {
			return sponsor_icon;
		}

		/**
		 * Replaces every "0x" with "#", turning "0xFF8800" into "#FF8800". A value already
		 * starting with "#" passes through unchanged, and a null bgcolor throws
		 * NullPointerException.
		 */
		public String getBgcolor() {
			return bgcolor.replace("0x", "#");
		}

		public String getPrivacy() {
			return privacy;
		}

		public MP3[] getBody_mp3() {
			return body_mp3;
		}


		public String getCookie() {
			return cookie;
		}

		public String getCurrentStreet() {
			return currentStreet;
		}

		public Text[] getText() {
			return text;
		}

		public void setAlert_desc(String alert_desc) {
			this.alert_desc = alert_desc;
		}

		public void setAlert_title(String alert_title) {
			this.alert_title = alert_title;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setSponsor_text(String sponsor_text) {
			this.sponsor_text = sponsor_text;
		}

		public void setBgimage(String bgimage) {
			this.bgimage = bgimage;
		}

		public void setAlert_icon(String alert_icon) {
			this.alert_icon = alert_icon;
		}

		public void setSponsor_icon(String sponsor_icon) {
			this.sponsor_icon = sponsor_icon;
		}

		public void setBgcolor(String bgcolor) {
			this.bgcolor = bgcolor;
		}

		public void setPrivacy(String privacy) {
			this.privacy = privacy;
		}
		
		public String getIdentifier() {
			return identifier;
		}

		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}

		public void setBody_mp3(MP3[] body_mp3) {
			this.body_mp3 = body_mp3;
		}

		public void setCookie(String cookie) {
			this.cookie = cookie;
		}

		public void setCurrentStreet(String currentStreet) {
			this.currentStreet = currentStreet;
		}

		public void setText(Text[] text) {
			this.text = text;
		}

		@Override
		public String toString() {
			String alertDetail = null;

			String s = "";

			s += "alert_icon = " + alert_icon + ", ";
			s += "alert_title = " + alert_title + ", ";
			s += "alert_desc = " + alert_desc + ", ";
			s += "alert_dissmissal_time = " + alert_dissmissal_time + ", ";
			s += "sponsor_text = " + sponsor_text + ", ";

			// body_mp3 must be non-null here, or the for-each throws NullPointerException; every
			// entry, the last included, ends with ", ".
			for (MP3 mp3 : body_mp3) {
				s += "mp3 = " + mp3.getMp3() + ", ";
			}

			alertDetail = s;

			return alertDetail;
		}
		
	}

	/**
	 * The derived caches idList, currentStreetList and alertsHash are filled from alert_list on
	 * first request and never reset, so calling setAlert_list afterwards leaves them describing
	 * the old array.
	 */
	public static class Alerts {
		private Alert alert_list[];
		private MP3 header_mp3[];
		private MP3 footer_mp3[];
		
		public String idList[] = null; //will contain ID list section after getAlertsIDList is called
		public String currentStreetList[] = null; 
				
		public Alert[] getAlert_list() {
			return alert_list;
		}

		public MP3[] getHeader_mp3() {
			return header_mp3;
		}

		public MP3[] getFooter_mp3() {
			return footer_mp3;
		}

		public void setAlert_list(Alert[] alert_list) {
			this.alert_list = alert_list;
		}

		public void setHeader_mp3(MP3[] header_mp3) {
			this.header_mp3 = header_mp3;
		}

		public void setFooter_mp3(MP3[] footer_mp3) {
			this.footer_mp3 = footer_mp3;
		}

		public Hashtable<String, Alert> alertsHash;
		
		/**
		 * builds (once) a hashtable of the alerts keyed by their id
		 * @return
		 */
		public Hashtable<String, Alert> getAlertsHash(){
			
			// The table is built only while alertsHash is null, and a null alert_list yields an
			// empty table rather than null. Hashtable refuses null keys, so an alert without an id
			// throws NullPointerException. For duplicate ids the later alert replaces the earlier
			// one: ids A, B, A leave two entries, with the third alert under A.
			if(alertsHash == null){
				alertsHash = new Hashtable<String, Alert>(); 
				if(alert_list != null){
					for(Alert alert : alert_list){
						alertsHash.put(alert.getId(), alert);
					}
				}
			}
			return alertsHash;
		}
		
		/**
		 * use this get get ID list of current alerts
		 * @return
		 */
		public String[] getAlertsIDList(){
			
			if(idList == null){
				// Unlike getAlertsHash, this throws NullPointerException when alert_list is null.
				// An empty array returns null and leaves idList null, so the check repeats on each
				// call; otherwise idList[i] is the id of alert_list[i].
				if(alert_list.length > 0){
					
					idList = new String[alert_list.length];
					
					for(int i=0; i< alert_list.length; i++){
						idList[i] = Alert.extractId(alert_list[i]);
					}
				}
				else{
					idList=null;
				}
			}
			return idList;
		}
		
		public String[] getCurrentStreetList(){
			
			if(currentStreetList == null){
				// Follows the same scheme as getAlertsIDList, so for an unchanged alert_list,
				// currentStreetList[i] and idList[i] describe the same alert. Empty input returns
				// null, and a null alert_list throws.
				if(alert_list.length > 0){
					
					currentStreetList = new String[alert_list.length];
					
					for(int i=0; i< alert_list.length; i++){
						currentStreetList[i] = Alert.extractCurrentStreet(alert_list[i]);
					}
				}
				else{
					currentStreetList=null;
				}
			}
			return currentStreetList;
		}
	}

	public static class Error {
		private String code, message;
		private MP3 alert_mp3s[];

		public String getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public MP3[] getAlert_mp3s() {
			return alert_mp3s;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setAlert_mp3s(MP3[] alert_mp3s) {
			this.alert_mp3s = alert_mp3s;
		}

	}

	public int getTravelTimeMins() {
		return travelTimeMins;
	}

	public Incidents[] getIncidents() {
		return incidents;
	}

	public Alerts getAlerts() {
		return alerts;
	}

	public ArrayList<Polylines> getPolylines() {
		return polylines;
	}

	public Error getError() {
		return error;
	}

	public String getHeaderColor() {
		return headerColor;
	}
	
	public int getHeaderColorInt(){ 
		return headerColorInt;
	}

	public String getHeaderMessage() {
		return headerMessage;
	}

	public void setTravelTimeMins(int travelTimeMins) {
		this.travelTimeMins = travelTimeMins;
	}

	public void setIncidents(Incidents[] incidents) {
		this.incidents = incidents;
	}

	public void setAlerts(Alerts alerts) {
		this.alerts = alerts;
	}

	public void setPolylines(ArrayList<Polylines> polylines) {
		this.polylines = polylines;
	}

	public void setError(Error error) {
		this.error = error;
	}

	/**
	 * Writes the int alone and leaves headerColor with its previous text, so after this call the
	 * two colour fields need not agree.
	 */
	public void setHeaderColorInt(int headerColorInt) {
		this.headerColorInt = headerColorInt;
	}

	public void setHeaderMessage(String headerMessage) {
		this.headerMessage = headerMessage;
	}
	
	

}
