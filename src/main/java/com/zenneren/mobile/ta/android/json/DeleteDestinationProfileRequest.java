/*
 * Delete-destination request whose three string fields Gson nests under a single
 * "delete_destination_request" object, with each key equal to its snake_case field name.
 */
package com.zenneren.mobile.ta.android.json;

public class DeleteDestinationProfileRequest {
	/**
	 * Created eagerly, so the getter returns a usable object at once. The setter can replace it,
	 * including with null.
	 */
	private Inner delete_destination_request = new Inner();

	/**
	 * Inner is a non-static inner class, so code outside this class needs an enclosing instance to
	 * create one, as in request.new Inner().
	 */
	public class Inner{
		private String app_version;
		private String destination_id;
		private String phone_id;

		public String getApp_version() {
			return app_version;
		}

		public String getDestination_id() {
			return destination_id;
		}

		public String getPhone_id() {
			return phone_id;
		}

		public void setApp_version(String app_version) {
			this.app_version = app_version;
		}

		public void setDestination_id(String destination_id) {
			this.destination_id = destination_id;
		}

		public void setPhone_id(String phone_id) {
			this.phone_id = phone_id;
		}

	}

	public Inner getDelete_destination_request() {
		return delete_destination_request;
	}

	public void setDelete_destination_request(Inner delete_destination_request) {
		this.delete_destination_request = delete_destination_request;
	}


}
