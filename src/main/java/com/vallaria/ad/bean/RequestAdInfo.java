/*
 * Carries the parameters of one ad request as mutable fields: slot position, requested code, size
 * hints, two timeouts, the requesting place and two optional dialog texts. Each constructor fills
 * a different subset and leaves the rest at 0, 0.0 or null, and setters can change any field
 * afterwards.
 */
package com.vallaria.ad.bean;

/**
 * 广告请求信息
 */

public class RequestAdInfo {
    //广告位置
    private int position;
    //请求的广告类型
    private int requestCode;
    //屏幕高度百分比
    private double heightPercent;
    //广告宽
    private int width;
    //广告高
    private int height;
    //超时时间
    private long timeOutMillis;
    //sdk内超时时间
    private int sdkTimeOutMillis;
    //请求广告的地方
    private int requestPlace;
    //对话框动作
    private String dialogAction;
    //通知类型
    private String noticeType;

    /**
     * Leaves every field at its default, for callers that fill the request through setters.
     */
    public RequestAdInfo() {
    }

    /**
     * Width-based request with no timeouts: heightPercent, timeOutMillis and sdkTimeOutMillis stay
     * 0.
     */
    public RequestAdInfo(int position, int requestCode, int width, int requestPlace) {
        this.position = position;
        this.requestCode = requestCode;
        this.width = width;
        this.requestPlace = requestPlace;
    }

    /**
     * Sizes by heightPercent of the screen rather than width, which stays 0; dialogAction and
     * noticeType stay null.
     */
    public RequestAdInfo(int position, int requestCode, double heightPercent, long timeOutMillis,
                         int sdkTimeOutMillis, int requestPlace) {
        this.position = position;
        this.requestCode = requestCode;
        this.heightPercent = heightPercent;
        this.timeOutMillis = timeOutMillis;
        this.sdkTimeOutMillis = sdkTimeOutMillis;
        this.requestPlace = requestPlace;
    }

    /**
     * Width-based request with both timeouts and the dialog fields; heightPercent stays 0.0.
     */
    public RequestAdInfo(int position, int requestCode, int width, long timeOutMillis,
                         int sdkTimeOutMillis, int requestPlace, String dialogAction, String noticeType) {
        this.position = position;
        this.requestCode = requestCode;
        this.width = width;
        this.timeOutMillis = timeOutMillis;
        this.sdkTimeOutMillis = sdkTimeOutMillis;
        this.requestPlace = requestPlace;
        this.dialogAction = dialogAction;
        this.noticeType = noticeType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public double getHeightPercent() {
        return heightPercent;
    }

    public void setHeightPercent(double heightPercent) {
        this.heightPercent = heightPercent;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * No constructor sets height, so it reads 0 unless setHeight is called.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * timeOutMillis is a long while sdkTimeOutMillis is an int, so copying the first into the
     * second needs a narrowing cast on the caller's side.
     */
    public long getTimeOutMillis() {
        return timeOutMillis;
    }

    public void setTimeOutMillis(long timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
    }

    public int getSdkTimeOutMillis() {
        return sdkTimeOutMillis;
    }

    public void setSdkTimeOutMillis(int sdkTimeOutMillis) {
        this.sdkTimeOutMillis = sdkTimeOutMillis;
    }

    public int getRequestPlace() {
        return requestPlace;
    }

    public void setRequestPlace(int requestPlace) {
        this.requestPlace = requestPlace;
    }

    public String getDialogAction() {
        return dialogAction;
    }

    public void setDialogAction(String dialogAction) {
        this.dialogAction = dialogAction;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }
}
