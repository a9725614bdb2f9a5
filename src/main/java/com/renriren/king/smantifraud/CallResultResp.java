/*
 * Reply wrapper for the call endpoint: BaseBean carries the common response fields and Gson maps
 * the resp_data key onto a CallResultBean.
 */
package com.renriren.king.smantifraud;

import com.renriren.king.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallResultResp extends BaseBean implements Serializable {

    @SerializedName("resp_data")
    private CallResultBean callResultBean;

    public CallResultBean getCallResultBean() {
        return callResultBean;
    }

    public void setCallResultBean(CallResultBean callResultBean) {
        this.callResultBean = callResultBean;
    }
}
