/*
 * Takes a snapshot of the device when constructed: identifiers, model and OS data, user agent,
 * screen metrics, language and operator, each read once from SystemUtil, Build or the display
 * metrics. ARequestBean and DRequestBean hold this object as the device part of their bodies.
 */
package com.vallaria.yoyoplat.bean;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vallaria.yoyoplat.util.SystemUtil;

/**
 * The device part of the platform's requests, sent as JSON.
 */
public class DeviceDTO {
    private String imei;
    private String androidId;
    private String sn;
    private String model;
    private String brand;
    private String manufacturer;
    private String osVersion;
    private int osApi;
    private String ua;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private String language;
    /**
     * Stored as the int SystemUtil.getOperator returns.
     */
    private int operator;

    public DeviceDTO(Context context) {
        imei = SystemUtil.getRealIMEI(context);
        androidId = SystemUtil.getAndroidId(context);
        sn = SystemUtil.getSerialNumber(context);
        model = SystemUtil.getSystemModel();
        brand = SystemUtil.getDeviceBrand();
        manufacturer = SystemUtil.getManufacturer();
        osVersion = SystemUtil.getSystemVersion();
        // The API level, for example 30 on Android 11.
        osApi = Build.VERSION.SDK_INT;
        ua = SystemUtil.getUserAgent(context);
        // Width and height are in pixels, not dp; density is the dp-to-px factor, for example 3.0
        // on an xxhdpi screen.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        language = SystemUtil.getSystemLanguage();
        operator = SystemUtil.getOperator(context);
    }
}
