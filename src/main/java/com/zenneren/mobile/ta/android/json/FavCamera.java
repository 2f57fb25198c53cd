package com.zenneren.mobile.ta.android.json;

/*
    store the favorite camera info
 */
public class FavCamera {

    /*
        agency ID of the camera
     */
    private int agencyId = 1;

    /*
        camera ID
     */
    private String id;

    /*
        user input name
     */
    private String nickname = "";

    /**
     * An absent "agencyId" keeps the default 1, and an absent "nickname" keeps "" rather than
     * null. The id has no default and stays null.
     */
    public int getAgencyId() {
        return agencyId;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
