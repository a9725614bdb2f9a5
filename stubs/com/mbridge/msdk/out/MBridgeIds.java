// Stand-in for the Mbridge SDK (not served by any registry): the ids an event is about, handed to the listeners
// (the project reads none of them).
package com.mbridge.msdk.out;

public class MBridgeIds {
}
