/*
 * Lane data for commercial vehicles at one port: a maximum lane figure kept as text and two
 * BorderWaitTimePortLane groups, FAST and standard.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimeCommercialVehicleLanes {

    /**
     * A String, so a caller that needs a number must parse it.
     */
    private String maximum_lanes;
    /**
     * Binds to the exact key FAST_lanes under default naming; each group is null when its key is
     * missing.
     */
    private BorderWaitTimePortLane FAST_lanes;
    private BorderWaitTimePortLane standard_lanes;

    public BorderWaitTimePortLane getFAST_lanes() {
        return FAST_lanes;
    }

    public String getMaximum_lanes() {
        return maximum_lanes;
    }

    public BorderWaitTimePortLane getStandard_lanes() {
        return standard_lanes;
    }

    public void setFAST_lanes(BorderWaitTimePortLane FAST_lanes) {
        this.FAST_lanes = FAST_lanes;
    }

    public void setMaximum_lanes(String maximum_lanes) {
        this.maximum_lanes = maximum_lanes;
    }

    public void setStandard_lanes(BorderWaitTimePortLane standard_lanes) {
        this.standard_lanes = standard_lanes;
    }


}
