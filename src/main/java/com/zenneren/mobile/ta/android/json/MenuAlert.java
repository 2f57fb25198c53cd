/*
 * Carries a titled block of HTML text and a div identifier, each read from or written to JSON
 * under its own field name; any of the three is null when its key is absent.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * Menu Alert
 *
 */
public class MenuAlert {
	private String title;
	private String htmlContent;
	private String virtualDivId;
	
	public String getHtmlContent() {
		return htmlContent;
	}
	public String getTitle() {
		return title;
	}
	public String getVirtualDivId() {
		return virtualDivId;
	}
	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVirtualDivId(String virtualDivId) {
		this.virtualDivId = virtualDivId;
	}
	
	
	
}
