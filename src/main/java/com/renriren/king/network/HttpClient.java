package com.renriren.king.network;

import com.vallaria.yoyoplat.base.ApiConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the app's own backend (Gson bodies, RxJava2 calls). It is rebuilt when the
 * backend setting (ApiConstants.sHost) changes the base address.
 */
public class HttpClient {
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    /**
     * synchronized so that two threads never build two Retrofits or see sBaseUrl half-updated.
     */
    public static synchronized Retrofit getRetrofit() {
        // The address is worked out on every call, so a changed backend setting takes effect on
        // the next request.
        String baseUrl = ApiConstants.url("http://app.example/");
        // Retrofit requires the base URL to end in '/', as this one does.
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }
}
