/*
 * Holds the identity of one ad request (sdkVersion, source, adPlaceId, uuAdId) together with its
 * timing, click, ecpm and gromore values, and is handed to listener callbacks as the request moves
 * on. Each constructor fills a different subset of fields, and the others keep their defaults: 0
 * or null, "" for ecpm and ecpmLevel, -1 for gromoreBiddingType and 1 for requestTimes. adClick is
 * the only method that changes two fields at once. getSourceInt and getGromoreSourceInt turn
 * source strings into AdSdkInfo int codes, returning 0 for empty or unknown strings.
 */
package com.vallaria.ad.bean;

import android.text.TextUtils;

import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.yoyoplat.util.LogUtil;

public class SdkInfo {

    /**
     * Ad type codes 1 to 6. Nothing in this class reads them, and setAdType and the constructor
     * store any int without checking it against this set.
     */
    public static final int AD_TYPE_SPLASH = 1;
    public static final int AD_TYPE_NATIVE = 2;
    public static final int AD_TYPE_BANNER = 3;
    public static final int AD_TYPE_INTERACTION = 4;
    public static final int AD_TYPE_INTERACTION_NEW = 5;
    public static final int AD_TYPE_REWARD_VIDEO = 6;

    // 请求的发起位置：外部执行中
    public static final int REQUEST_PLACE_EXTERNAL_EXECUTING = 1;
    // 请求的发起位置：外部执行结果返回
    public static final int REQUEST_PLACE_EXTERNAL_EXECUTE_RESULT_BACK = 2;
    // 请求的发起位置：app内部执行中
    public static final int REQUEST_PLACE_APP_EXECUTING = 3;
    // 请求的发起位置：app内部执行结果返回
    public static final int REQUEST_PLACE_APP_EXECUTE_RESULT_BACK = 4;
    // 请求的发起位置：提前缓存
    public static final int REQUEST_PLACE_BEFOREHAND = 5;
    // 请求的发起位置：其他
    public static final int REQUEST_PLACE_OTHER = 100;


    /**
     * Set only by the four- and six-argument constructors or by setAdPlaceId. After the no-arg or
     * two-argument constructor it stays null.
     */
    private String adPlaceId;
    // sdk版本号
    private String sdkVersion;
    // 广告平台来源（百度，广点通等）
    private String source;
    // 广告计划id
    private int uuAdId;
    // 请求广告的起始时间
    private long requestStartTime;
    // 请求次数：当请求所有广告源都失败了之后，认为请求失败，该次数表示该请求对不同广告源请求的总次数
    private int requestTimes = 1;
    // 请求结束时间
    private long requestEndTime;
    // 广告显示时间
    private long showStartTime;
    // 广告本次请求结束后,被点击的次数
    private int clickTimes;
    // 广告点击时间
    private long clickTime;

    // 广告ecpm：经过排序后，最优的ecpm值
    private String ecpm = "";
    /**
     * Starts as "" like ecpm, so both getters return "" rather than null until a setter runs. A
     * setter given null stores null.
     */
    private String ecpmLevel = "";
    // gromore竞价类型,竞胜或者竞败
    private int gromoreBiddingType = -1;
    // 广告对应gromore平台的信息：优量汇，百度，穿山甲等（仅对gromore才有用）
    private String gromoreSource;
    // 广告对应gromore平台的广告位id（仅对gromore才有用）
    private String gromoreAdPlaceId;

    // 广告类型：插屏，开屏广告等
    private int adType;
    // 广告请求发起的位置：应用启动时发起，应用前台执行时发起等
    private int requestPlace;

    /**
     * These two are filled only by the six-argument String constructor or by their setters.
     * AdSourceCallback also writes its own values onto the SdkInfo it receives in show, click and
     * fail callbacks.
     */
    private String noticeType;
    private String dialogAction;

    // 广告类型：一级联盟平台或者二级广告平台
    private int showWay;
    // 广告的展示位置：插屏广告
    private int showPlace;

    /**
     * Leaves every field at its default, including requestTimes = 1 and gromoreBiddingType = -1.
     */
    public SdkInfo() {
    }

    /**
     * Sets only version and source. adPlaceId stays null and uuAdId stays 0.
     */
    public SdkInfo(String sdkVersion, String source) {
        this.sdkVersion = sdkVersion;
        this.source = source;
    }

    public SdkInfo(String sdkVersion, String source, String placeId, int uuAdId) {
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.adPlaceId = placeId;
        this.uuAdId = uuAdId;
    }

    /**
     * Has the same first four parameters as the constructor below it. Passing two ints selects
     * this one (adType, requestPlace), while two Strings select the noticeType/dialogAction
     * overload.
     */
    public SdkInfo(String sdkVersion, String source, String placeId, int uuAdId, int adType, int requestPlace) {
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.adPlaceId = placeId;
        this.uuAdId = uuAdId;
        this.adType = adType;
        this.requestPlace = requestPlace;
    }


    /**
     * Leaves adType and requestPlace at 0. AdSourceCallback uses this form for every SdkInfo it
     * creates.
     */
    public SdkInfo(String sdkVersion, String source, String placeId, int uuAdId, String noticeType, String dialogAction) {
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.adPlaceId = placeId;
        this.uuAdId = uuAdId;
        this.noticeType = noticeType;
        this.dialogAction = dialogAction;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getUuAdId() {
        return uuAdId;
    }

    public void setUuAdId(int uuAdId) {
        this.uuAdId = uuAdId;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public int getRequestTimes() {
        return requestTimes;
    }

    public void setRequestTimes(int requestTimes) {
        this.requestTimes = requestTimes;
    }

    public long getRequestEndTime() {
        return requestEndTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    /**
     * clickTimes is never reset in this class, so the counter climbs: 1 after the first call, 2
     * after the second. Only the last click's wall-clock time is kept. AdSourceCallback reads the
     * count right after this call to tell a first click from a repeat.
     */
    public void adClick() {
        this.clickTimes++;
        setClickTime(System.currentTimeMillis());
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public String getECPM() {
        return ecpm;
    }

    /**
     * Logs before storing, so every ecpm change, null included, shows up in the debug log under
     * the "SdkInfo" tag.
     */
    public void setECPM(String ecpm) {
        LogUtil.d("SdkInfo", "setECPM ecpm = " + ecpm);
        this.ecpm = ecpm;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void setECPMLevel(String ecpmLevel) {
        LogUtil.d("SdkInfo", "setECPMLevel ecpmLevel = " + ecpmLevel);
        this.ecpmLevel = ecpmLevel;
    }

    public int getGromoreBiddingType() {
        return gromoreBiddingType;
    }

    /**
     * -1, the initial value, means no bidding type has been set. The class does not constrain
     * other values.
     */
    public void setGromoreBiddingType(int gromoreBiddingType) {
        this.gromoreBiddingType = gromoreBiddingType;
    }

    /**
     * Maps source to an AdSdkInfo code by exact, case-sensitive match on six upper-case names. For
     * example, "BAIDU" gives AdSdkInfo.BAIDU, while "baidu" falls to default and gives 0.
     */
    public int getSourceInt() {
        // Needed because a switch on a null String throws NullPointerException. The empty string
        // also returns 0 here, without reaching the switch.
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        // Stays 0 for any string not in the case list, so 0 means both "unset" and "unrecognised".
        int result = 0;
        switch (source) {
            case "GRO_MORE":
                result = AdSdkInfo.GRO_MORE;
                break;
            case "TOU_TIAO":
                result = AdSdkInfo.TOU_TIAO;
                break;
            case "BAIDU":
                result = AdSdkInfo.BAIDU;
                break;
            case "TENCENT":
                result = AdSdkInfo.TENCENT;
                break;
            case "KS":
                result = AdSdkInfo.KS;
                break;
            case "YOYO_PLAT":
                result = AdSdkInfo.YOYO_PLAT;
                break;
            default:
                break;

        }
        return result;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getGromoreSource() {
        return gromoreSource;
    }

    public void setGromoreSource(String gromoreSource) {
        this.gromoreSource = gromoreSource;
    }

    public String getGromoreAdPlaceId() {
        return gromoreAdPlaceId;
    }

    public void setGromoreAdPlaceId(String gromoreAdPlaceId) {
        this.gromoreAdPlaceId = gromoreAdPlaceId;
    }

    public int getRequestPlace() {
        return requestPlace;
    }

    public void setRequestPlace(int requestPlace) {
        this.requestPlace = requestPlace;
    }

    /**
     * 获取gromore平台下具体的广告源id
     */
    public int getGromoreSourceInt() {
        // Same guard as in getSourceInt: null would throw in the String switch, so null and ""
        // return 0 first.
        if (TextUtils.isEmpty(gromoreSource)) {
            return 0;
        }
        int result = 0;
        // Keys here are lower-case and differ from those in getSourceInt. For example, "gdt" gives
        // AdSdkInfo.TENCENT and "pangle" gives AdSdkInfo.TOU_TIAO. SIGMOB, MBRIDGE and VIVO can be
        // reached only through this method, and GRO_MORE and YOYO_PLAT only through getSourceInt.
        switch (gromoreSource) {
            case "baidu":
                result = AdSdkInfo.BAIDU;
                break;
            case "gdt":
                result = AdSdkInfo.TENCENT;
                break;
            case "pangle":
                result = AdSdkInfo.TOU_TIAO;
                break;
            case "ks":
                result = AdSdkInfo.KS;
                break;
            case "sigmob":
                result = AdSdkInfo.SIGMOB;
                break;
            case "mintegral":
                result = AdSdkInfo.MBRIDGE;
                break;
            case "vivo":
                result = AdSdkInfo.VIVO;
                break;
            default:
                break;

        }

        // 0 is returned for any unlisted name, and the match is case-sensitive, so "Baidu" also
        // gives 0.
        return result;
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

    public int getShowPlace() {
        return showPlace;
    }

    public void setShowPlace(int showPlace) {
        this.showPlace = showPlace;
    }

    public int getShowWay() {
        return showWay;
    }

    public void setShowWay(int showWay) {
        this.showWay = showWay;
    }

    @Override
    public String toString() {
        // The text covers the identity, timing, click, ecpm, notice and showWay fields. The
        // gromore fields, adType, requestPlace and showPlace do not appear in it. showWay is an
        // int but is printed inside quotes.
        return "SdkInfo{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", source='" + source + '\'' +
                ", adPlaceId='" + adPlaceId + '\'' +
                ", uuAdId=" + uuAdId +
                ", requestStartTime=" + requestStartTime +
                ", requestEndTime=" + requestEndTime +
                ", showStartTime=" + showStartTime +
                ", requestTimes=" + requestTimes +
                ", clickTimes=" + clickTimes +
                ", clickTime=" + clickTime +
                ", ecpm='" + ecpm + '\'' +
                ", ecpmLevel='" + ecpmLevel + '\'' +
                ", noticeType='" + noticeType + '\'' +
                ", dialogAction='" + dialogAction + '\'' +
                ", showWay='" + showWay + '\'' +
                '}';
    }


}
