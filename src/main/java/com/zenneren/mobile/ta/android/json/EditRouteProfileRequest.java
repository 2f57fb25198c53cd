/*
 * Builds the JSON body for renaming a route profile, nested under the key
 * edit_route_profile_request. The Inner object is created with the outer one. It can be filled
 * through its setters or through its public fields directly, since both use the same storage.
 */
package com.zenneren.mobile.ta.android.json;

public class EditRouteProfileRequest {
    /**
     * Inner is non-static, so a replacement must be made from an outer instance as outer.new
     * Inner().
     */
    private Inner edit_route_profile_request = new Inner();

    public Inner getEdit_route_profile_request() {
        return edit_route_profile_request;
    }

    public void setEdit_route_profile_request(Inner edit_route_profile_request) {
        this.edit_route_profile_request = edit_route_profile_request;
    }

    public class Inner {
        public String app_version;
        public String new_name;
        public String phone_id;
        public String profile_id;

        public String getApp_version() {
            return app_version;
        }

        public String getNew_name() {
            return new_name;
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

        public void setNew_name(String new_name) {
            this.new_name = new_name;
        }

        public void setPhone_id(String phone_id) {
            this.phone_id = phone_id;
        }

        public void setProfile_id(String profile_id) {
            this.profile_id = profile_id;
        }

    }


}
