package com.renriren.king.bean;

import java.io.Serializable;

/**
 * The envelope of the app backend's answers: resp_status "1000" is success, resp_info the message.
 */
public class BaseBean implements Serializable {
    /**
     * The field names are the JSON keys Gson fills, so renaming them breaks parsing.
     */
    private String resp_status;
    private String resp_info;

    public String getResp_status() {
        return resp_status;
    }

    public String getResp_info() {
        return resp_info;
    }
}
