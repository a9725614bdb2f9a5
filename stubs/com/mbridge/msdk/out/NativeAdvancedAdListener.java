// Stand-in for the Mbridge SDK (not served by any registry): the callbacks of an advanced (express) native ad.
package com.mbridge.msdk.out;

public interface NativeAdvancedAdListener {

    void onLoadSuccessed(MBridgeIds ids);

    void onLoadFailed(MBridgeIds ids, String message);

    void closeFullScreen(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onLeaveApp(MBridgeIds ids);

    void showFullScreen(MBridgeIds ids);

    void onClose(MBridgeIds ids);

    void onLogImpression(MBridgeIds ids);
}
