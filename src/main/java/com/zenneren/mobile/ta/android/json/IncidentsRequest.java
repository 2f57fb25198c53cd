/*
 * Wraps one GetIncidentsRequest, created together with the outer object, under
 * get_incidents_request, so app_version and languageCode sit one level down. The setters store
 * values without checks.
 */
package com.zenneren.mobile.ta.android.json;

public class IncidentsRequest {

	private GetIncidentsRequest get_incidents_request = new GetIncidentsRequest();

	public GetIncidentsRequest getGet_incidents_request() {
		return get_incidents_request;
	}

	public void setGet_incidents_request(GetIncidentsRequest get_incidents_request) {
		this.get_incidents_request = get_incidents_request;
	}

	/**
	 * A non-static inner class, so code outside IncidentsRequest needs an enclosing instance to
	 * create one.
	 */
	public class GetIncidentsRequest {
		private String app_version;
		private String languageCode;

		public String getApp_version() {
			return app_version;
		}

		public String getLanguageCode() {
			return languageCode;
		}

		public void setApp_version(String app_version) {
			this.app_version = app_version;
		}

		public void setLanguageCode(String languageCode) {
			this.languageCode = languageCode;
		}
	}

}
