/*
 * Retrofit declarations for two POST endpoints, each taking a sign query parameter and emitting
 * the parsed reply as an RxJava Observable.
 */
package com.renriren.king.smantifraud;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SmAntiFraudApi {

    // 上传风险数据
    @POST("/yy-rc/router/event")
    Observable<SmResultResp> event(@Query("sign") String sign);

    //风控子请求
    @POST("/yy-rc/router/call")
    Observable<CallResultResp> call(@Query("sign") String sign);


}
