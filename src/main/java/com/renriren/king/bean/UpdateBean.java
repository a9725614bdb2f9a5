/*
 * Holds the version check's answer: the BaseBean status envelope plus resp_data, which describes
 * the newest build.
 */
package com.renriren.king.bean;

import java.io.Serializable;

/**
 * The version check's answer: the newest build, if any.
 */
public class UpdateBean extends BaseBean {
    /**
     * This is null when the answer carries no resp_data.
     */
    private RespDataBean resp_data;

    public RespDataBean getResp_data() {
        return resp_data;
    }

    /**
     * It is Serializable like its outer bean, so the build info can travel as an Intent extra.
     */
    public static class RespDataBean implements Serializable {
        private long versionCode;
        private String versionName;
        private String updateLog;
        private String downloadUrl;
        // 1: the update is forced
        private int isForce;

        public long getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getIsForce() {
            return isForce;
        }
    }
}
