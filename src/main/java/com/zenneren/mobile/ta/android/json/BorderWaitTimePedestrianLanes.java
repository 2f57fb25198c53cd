/*
 * Lane data for pedestrians at one port: a maximum lane figure as text plus ready and standard
 * BorderWaitTimePortLane groups. It has the same shape as the passenger class without the
 * NEXUS_SENTRI group.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimePedestrianLanes {

    private String maximum_lanes;
    /**
     * Null when the JSON has no ready_lanes key; standard_lanes behaves the same way.
     */
    private BorderWaitTimePortLane ready_lanes;
    private BorderWaitTimePortLane standard_lanes;

    public String getMaximum_lanes() {
        return maximum_lanes;
    }

    public BorderWaitTimePortLane getReady_lanes() {
        return ready_lanes;
    }

    public BorderWaitTimePortLane getStandard_lanes() {
        return standard_lanes;
    }

    public void setMaximum_lanes(String maximum_lanes) {
        this.maximum_lanes = maximum_lanes;
    }
    public void setReady_lanes(BorderWaitTimePortLane ready_lanes) {
        this.ready_lanes = ready_lanes;
    }
    public void setStandard_lanes(BorderWaitTimePortLane standard_lanes) {
        this.standard_lanes = standard_lanes;
    }

}
