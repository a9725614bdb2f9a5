package com.vallaria.yoyoplat.bean;

/**
 * The body of the ad fetch (getData).
 */
public class DRequestBean {
    /**
     * The field names become the JSON keys of the fetch body.
     */
    private DeviceDTO device;
    private ImpDTO imp;

    public void setDevice(DeviceDTO device) {
        this.device = device;
    }

    public void setImp(ImpDTO imp) {
        this.imp = imp;
    }
}
