/*
 * Wraps one Inner holding app_version, phone_id and only_favorites under the field
 * get_route_profiles_request, so those three strings sit one level down in the request.
 */
package com.zenneren.mobile.ta.android.json;

public class GetRouteProfilesRequest {

	/**
	 * Created together with the outer object, so the getter returns a usable Inner unless the
	 * setter has replaced it, for example with null.
	 */
	private Inner get_route_profiles_request = new Inner();

	/**
	 * Non-static, so creating one outside this class needs an existing outer instance. Its fields
	 * are public and can also be reached through the accessors.
	 */
	public class Inner {
		public String app_version;
		public String phone_id;
		public String only_favorites;

		public String getApp_version() {
			return app_version;
		}

		public String getOnly_favorites() {
			return only_favorites;
		}

		public String getPhone_id() {
			return phone_id;
		}

		public void setApp_version(String app_version) {
			this.app_version = app_version;
		}

		public void setOnly_favorites(String only_favorites) {
			this.only_favorites = only_favorites;
		}

		public void setPhone_id(String phone_id) {
			this.phone_id = phone_id;
		}
	}

	public Inner getGet_route_profiles_request() {
		return get_route_profiles_request;
	}

	public void setGet_route_profiles_request(Inner get_route_profiles_request) {
		this.get_route_profiles_request = get_route_profiles_request;
	}
}
