package com.zenneren.mobile.ta.android.json.datalake;

public class DataLakeLocation {
    private LocationMain main;

    public LocationMain getMain() {
        return main;
    }

    public void setMain(LocationMain main) {
        this.main = main;
    }
}
