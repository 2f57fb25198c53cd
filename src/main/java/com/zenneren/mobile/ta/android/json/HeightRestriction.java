package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the JVM computes one from the class shape. Any field
 * change breaks reading instances serialized earlier.
 */
public class HeightRestriction implements Serializable{

	private String BridgeId;
	private String Carries;
	private String Comment;
	private String Crosses;
	/**
	 * The field shares the class name, which Java allows, and its name is the key it binds to.
	 * Heights are text, so any unit or format is kept exactly as received.
	 */
	private String HeightRestriction;
	private String HeightUnderRestrictions;
	/**
	 * Primitive long, so it reads 0 when absent.
	 */
	private long LastUpdated;
	/**
	 * Primitive double, so an absent coordinate reads 0.0 rather than null.
	 */
	@SerializedName(value = "Latitude", alternate = { "latitude" })
	private double Latitude;

	@SerializedName(value = "Longitude", alternate = { "longitude" })
	private double Longitude;
	private String WeightRestriction;

	/**
	 * Not transient, so both flags travel with Java serialization and with Gson output.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

	/**
	 * @return the bridgeId
	 */
	public String getBridgeId() {
		return BridgeId;
	}

	/**
	 * @return the carries
	 */
	public String getCarries() {
		return Carries;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return Comment;
	}

	public String getCrosses() {
		return Crosses;
	}

	/**
	 * @return the heightRestriction
	 */
	public String getHeightRestriction() {
		return HeightRestriction;
	}

	/**
	 * @return the heightUnderRestrictions
	 */
	public String getHeightUnderRestrictions() {
		return HeightUnderRestrictions;
	}

	/**
	 * @return the lastUpdated
	 */
	public long getLastUpdated() {
		return LastUpdated;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getWeightRestriction() {
		return WeightRestriction;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	/**
	 * @param bridgeId
	 *            the bridgeId to set
	 */
	public void setBridgeId(String bridgeId) {
		BridgeId = bridgeId;
	}

	/**
	 * @param carries
	 *            the carries to set
	 */
	public void setCarries(String carries) {
		Carries = carries;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		Comment = comment;
	}

	public void setCrosses(String crosses) {
		Crosses = crosses;
	}

	/**
	 * @param heightRestriction
	 *            the heightRestriction to set
	 */
	public void setHeightRestriction(String heightRestriction) {
		HeightRestriction = heightRestriction;
	}

	/**
	 * @param heightUnderRestrictions
	 *            the heightUnderRestrictions to set
	 */
	public void setHeightUnderRestrictions(String heightUnderRestrictions) {
		HeightUnderRestrictions = heightUnderRestrictions;
	}

	/**
	 * @param lastUpdated
	 *            the lastUpdated to set
	 */
	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	/**
	 * @param weightRestriction
	 *            the weightRestriction to set
	 */
	public void setWeightRestriction(String weightRestriction) {
		WeightRestriction = weightRestriction;
	}

}
