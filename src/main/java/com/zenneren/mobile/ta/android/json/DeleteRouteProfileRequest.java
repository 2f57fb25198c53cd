/*
 * Delete-route-profile request whose app version, phone id and profile id Gson nests under one
 * "delete_route_profiles_request" object.
 */
package com.zenneren.mobile.ta.android.json;

public class DeleteRouteProfileRequest {
	/**
	 * Non-static inner class with public fields and accessors. Its JSON keys are the field names
	 * as written.
	 */
	public class Inner{
		public String app_version;
		public String phone_id;
		public String profile_id;
		public String getApp_version() {
			return app_version;
		}
		public String getPhone_id() {
			return phone_id;
		}
		public String getProfile_id() {
			return profile_id;
		}
		public void setApp_version(String app_version) {
			this.app_version = app_version;
		}
		public void setPhone_id(String phone_id) {
			this.phone_id = phone_id;
		}
		public void setProfile_id(String profile_id) {
			this.profile_id = profile_id;
		}

	}

	/**
	 * Initialized at construction, so callers can fill the nested fields through the getter
	 * without creating an Inner first.
	 */
	private Inner delete_route_profiles_request = new Inner();

	public Inner getDelete_route_profiles_request() {
		return delete_route_profiles_request;
	}

	public void setDelete_route_profiles_request(Inner delete_route_profiles_request) {
		this.delete_route_profiles_request = delete_route_profiles_request;
	}


}
