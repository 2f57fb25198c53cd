/*
 * Builds the JSON body for an edit-destination request. The outer object has one key,
 * edit_destination_request, whose value is the Inner object with the new name, address and
 * coordinates plus the identifying fields. Callers fill the pre-created Inner through
 * getEdit_destination_request and its setters, so that serializing the outer object gives
 * {"edit_destination_request": {...}}.
 */
package com.zenneren.mobile.ta.android.json;

public class EditDestinationProfileRequest {

    /**
     * Created eagerly so a new request already has an Inner to fill. Inner is a non-static inner
     * class, so a replacement must be created as outer.new Inner().
     */
    private Inner edit_destination_request = new Inner();

    public Inner getEdit_destination_request() {
        return edit_destination_request;
    }

    public void setEdit_destination_request(Inner edit_destination_request) {
        this.edit_destination_request = edit_destination_request;
    }

    public class Inner {
        private String app_version;
        private String destination_id;
        private String new_address;
        /**
         * Primitive doubles are always written, as 0.0 when never set. Unset String fields are
         * left out under Gson's default null handling.
         */
        private double new_lat;
        private double new_log;
        private String new_name;
        private String phone_id;

        public String getApp_version() {
            return app_version;
        }

        public String getDestination_id() {
            return destination_id;
        }

        public String getNew_address() {
            return new_address;
        }

        public double getNew_lat() {
            return new_lat;
        }

        public double getNew_log() {
            return new_log;
        }

        public String getNew_name() {
            return new_name;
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

        public void setNew_address(String new_address) {
            this.new_address = new_address;
        }

        public void setNew_lat(double new_lat) {
            this.new_lat = new_lat;
        }

        public void setNew_log(double new_log) {
            this.new_log = new_log;
        }

        public void setNew_name(String new_name) {
            this.new_name = new_name;
        }

        public void setPhone_id(String phone_id) {
            this.phone_id = phone_id;
        }
    }
}
