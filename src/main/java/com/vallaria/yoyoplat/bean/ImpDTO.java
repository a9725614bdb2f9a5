package com.vallaria.yoyoplat.bean;

import java.util.List;

/**
 * The impression part of a fetch: how many ads, for which position of which platform app, and the
 * platform's apps already installed.
 */
public class ImpDTO {
    private int adCount;
    private int adPos;
    private int appId;
    private List<String> installApps;

    public ImpDTO(int adCount, int adPos, int gapPlatAppId, List<String> installApps) {
        this.adCount = adCount;
        this.adPos = adPos;
        // The gapPlatAppId argument is sent under the JSON key appId, the field's name.
        this.appId = gapPlatAppId;
        this.installApps = installApps;
    }
}
