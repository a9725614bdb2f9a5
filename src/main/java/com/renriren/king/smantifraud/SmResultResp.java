/*
 * Reply wrapper for the event endpoint; Gson maps the resp_data key onto an SmResultBean and
 * BaseBean holds the common response fields.
 */
package com.renriren.king.smantifraud;

import com.renriren.king.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmResultResp extends BaseBean implements Serializable {

    @SerializedName("resp_data")
    private SmResultBean smResultBean;

    public SmResultBean getSmResultBean() {
        return smResultBean;
    }

    public void setSmResultBean(SmResultBean smResultBean) {
        this.smResultBean = smResultBean;
    }
}
