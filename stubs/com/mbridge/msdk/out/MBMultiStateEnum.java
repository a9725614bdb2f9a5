// Stand-in for the Mbridge SDK (not served by any registry): on/off state (used for the close button).
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive,
    negative
}
