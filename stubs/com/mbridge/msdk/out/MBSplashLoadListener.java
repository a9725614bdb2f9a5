// Stand-in for the Mbridge SDK (not served by any registry): the splash load callbacks.
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {

    void onLoadSuccessed(MBridgeIds ids, int reqType);

    void onLoadFailed(MBridgeIds ids, String message, int reqType);

    void isSupportZoomOut(MBridgeIds ids, boolean support);
}
