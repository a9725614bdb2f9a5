// Stand-in for the Mbridge SDK (not served by any registry): the init result.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {

    void onInitSuccess();

    void onInitFail(String message);
}
