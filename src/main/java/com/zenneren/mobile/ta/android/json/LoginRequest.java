/*
 * Holds the credentials the caller sets. It has no getters, so only something reading the fields
 * directly sees them.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * The body of a web API login.
 */
public class LoginRequest {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
