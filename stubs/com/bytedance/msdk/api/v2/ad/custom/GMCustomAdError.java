// Stand-in for the ByteDance GroMore mediation SDK (not served by any registry): an error a custom ADN adapter reports.
package com.bytedance.msdk.api.v2.ad.custom;

import com.bytedance.msdk.api.AdError;

public class GMCustomAdError extends AdError {
    public GMCustomAdError(int code, String message) {
        super(code, message);
    }
}
