package com.vallaria.yoyoplat.bean;

/**
 * The body of a tracking dot: the device, the ad and the event; a click also carries its down and
 * up screen coordinates (null fields are left out of the JSON).
 */
public class ARequestBean {
    private DeviceDTO device;
    private String adId;
    private int event;
    /**
     * These are boxed so they stay null, and out of the JSON, unless setClick is called.
     */
    private Integer downX;
    private Integer downY;
    private Integer upX;
    private Integer upY;

    public ARequestBean() {
    }

    public ARequestBean(DeviceDTO device, String adId, int event) {
        this.device = device;
        this.adId = adId;
        this.event = event;
    }

    public DeviceDTO getDevice() {
        return device;
    }

    public void setDevice(DeviceDTO device) {
        this.device = device;
    }

    /**
     * Only the click with coordinates sets these. Other dots send device, adId and event alone.
     */
    public void setClick(int downX, int downY, int upX, int upY) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
    }
}
