/*
 * Holds the parsed answer of the ad fetch: a status code, an error text and a Data wrapper whose
 * adList has one DO per ad. There are no setters, so the fields are filled when JSON is parsed
 * into the class.
 */
package com.vallaria.yoyoplat.bean;

import java.util.List;

/**
 * The answer of the ad fetch: code "0" with data.adList, or another code with an error.
 */
public class AdInfoBean {
    /**
     * Kept as a string, so a check against "0" needs equals, not ==.
     */
    private String code;
    private String error;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null when the JSON has no adList key, so readers check both getData() and this list
         * before looping.
         */
        private List<DO> adList;

        public List<DO> getAdList() {
            return adList;
        }
    }

    /**
     * One ad. Ids and times are kept as strings, so numbers and strings both parse.
     */
    public static class DO {
        private String adId;
        /**
         * Has no getter here, so the position is parsed but not read through this class.
         */
        private int adPos;
        private String title;
        private String subTitle;
        private String iconUrl;
        private List<ImgsBean> imgList;
        private String downloadUrl;
        private String appName;
        private String packageName;
        /**
         * Passed with downloadUrl, appName and packageName to DownloadCallBack.startDownload when
         * NativeResponseImpl handles a click.
         */
        private long versionCode;
        /**
         * startTime and endTime have no getters, so they are parsed but not read here.
         */
        private String startTime;
        private String endTime;

        public String getAdId() {
            return adId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public List<ImgsBean> getImgList() {
            return imgList;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public long getVersionCode() {
            return versionCode;
        }
    }
}
