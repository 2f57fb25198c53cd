/*
 * Gson model of disclaimer settings: three link-display flags and a description string, read from
 * snake_case keys.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class DisclaimerDetail {
	/**
	 * The flags are primitive booleans, so a key missing from the JSON reads as false.
	 */
	@SerializedName("display_disclaimer_link")
	private boolean displayDisclaimerLink;
	@SerializedName("display_privacy_link")
	private boolean displayPrivacyLink;
	@SerializedName("display_terms_link")
	private boolean displayTermsLink;
	/**
	 * Null when "disclaimer_description" is absent.
	 */
	@SerializedName("disclaimer_description")
	private String disclaimerDescription;
	
	public String getDisclaimerDescription() {
		return disclaimerDescription;
	}
	public boolean isDisplayDisclaimerLink() {
		return displayDisclaimerLink;
	}
	public boolean isDisplayPrivacyLink() {
		return displayPrivacyLink;
	}
	public boolean isDisplayTermsLink() {
		return displayTermsLink;
	}
	public void setDisclaimerDescription(String disclaimerDescription) {
		this.disclaimerDescription = disclaimerDescription;
	}
	public void setDisplayDisclaimerLink(boolean displayDisclaimerLink) {
		this.displayDisclaimerLink = displayDisclaimerLink;
	}
	public void setDisplayPrivacyLink(boolean displayPrivacyLink) {
		this.displayPrivacyLink = displayPrivacyLink;
	}
	public void setDisplayTermsLink(boolean displayTermsLink) {
		this.displayTermsLink = displayTermsLink;
	}
}
