// Stand-in for the Mbridge SDK (not served by any registry): the old interstitial; the project never creates one.
package com.mbridge.msdk.out;

public class MBInterstitialHandler {

    public void show() {
        // Never loaded, so there is nothing to show.
    }
}
