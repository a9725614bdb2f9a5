// Stand-in for the Mbridge SDK (not served by any registry): the placement and unit ids an event is about.
package com.mbridge.msdk.out;

public class MBridgeIds {

    private final String placementId;
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        return "MBridgeIds{" + placementId + ", " + unitId + "}";
    }
}
