/*
 * Records when a profile was last used and orders profiles newest first. Changing the time saves
 * the profile through Utilities unless the caller passes false.
 */
package com.zenneren.mobile.ta.android.json;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.Serializable;

public class Profile implements Serializable, Comparable<Object> {
    private long recentTime;

    /**
     * Larger times sort first: with 200 against 100 this returns -1. A non-Profile argument throws
     * ClassCastException, and null throws NullPointerException.
     */
    @Override
    public int compareTo(Object obj) {

        if(getRecentTime() == ((Profile)obj).getRecentTime()) {
            return 0;
        }
        if( getRecentTime() < ((Profile)obj).getRecentTime() ) {
            return 1;
        }
        if( getRecentTime() > ((Profile)obj).getRecentTime() ) {
            return -1;
        }
        return 0;
    }

    public void setRecentTime( long recentTime ) {
        setRecentTime(recentTime, true);
    }

    public void setRecentTime( long recentTime, boolean bSave ) {
        this.recentTime = recentTime;

        if (bSave) {
            Utilities.setJsonObjectToFile(TAContext.getAppContext(), this);
        }
    }

    public long getRecentTime() {
        return this.recentTime;
    }

}
