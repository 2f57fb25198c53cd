/*
 * Builds the JSON body for fetching destination profiles, nested under the key
 * get_destinations_request. The pre-created Inner is filled through its setters, and a replacement
 * must be made as outer.new Inner().
 */
package com.zenneren.mobile.ta.android.json;

public class GetDestinationProfilesRequest {

    private Inner get_destinations_request = new Inner();

    public Inner getGet_destinations_request() {
        return get_destinations_request;
    }

    public void setGet_destinations_request(Inner get_destinations_request) {
        this.get_destinations_request = get_destinations_request;
    }

    public class Inner {
        private String app_version;
        /**
         * A String, not a boolean, so the JSON carries whatever text is set here, quoted. Left
         * null, it is omitted under Gson's default null handling.
         */
        private String only_community_destinations;
        private String phone_id;

        public String getApp_version() {
            return app_version;
        }

        public String getOnly_community_destinations() {
            return only_community_destinations;
        }

        public String getPhone_id() {
            return phone_id;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public void setOnly_community_destinations(String only_community_destinations) {
            this.only_community_destinations = only_community_destinations;
        }

        public void setPhone_id(String phone_id) {
            this.phone_id = phone_id;
        }
    }

}
