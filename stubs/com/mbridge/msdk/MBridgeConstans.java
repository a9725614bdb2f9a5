// Stand-in for the Mbridge SDK (not served by any registry): the reward-alert states of RewardInfo.
package com.mbridge.msdk;

public class MBridgeConstans {

    public static final int IVREWARDALERT_STATUS_NOTSHOWN = 0;
    public static final int IVREWARDALERT_STATUS_CLICKCONTINUE = 1;
    public static final int IVREWARDALERT_STATUS_CLICKCANCEL = 2;
}
