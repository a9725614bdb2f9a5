package com.renriren.king.network;

import com.renriren.king.bean.UpdateBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's own backend.
 */
public interface ApiService {

    // 版本更新: the JSON of the common parameters, the server time in seconds
    @POST("app/version/update")
    Observable<UpdateBean> appVersionUpdate(@Body RequestBody body, @Query("timestamp") long timestamp);
}
