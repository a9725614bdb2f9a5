package com.renriren.king.smantifraud;

import io.reactivex.Observable;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Both requests carry only the sign value and return the response wrappers as Observables.
 */
public interface SmAntiFraudApi {

    // 上传风险数据
    @o(a = "/yy-rc/router/event")
    Observable<SmResultResp> reportEvent(@t(a = "sign") String sign);

    //风控子请求
    @o(a = "/yy-rc/router/call")
    Observable<CallResultResp> call(@t(a = "sign") String sign);


}
