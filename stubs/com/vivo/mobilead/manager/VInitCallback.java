// Stand-in for the Vivo ad SDK (not served by any registry): init result (the SDK's own spelling "suceess").
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
