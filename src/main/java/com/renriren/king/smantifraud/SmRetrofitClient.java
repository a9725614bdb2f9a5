/*
 * Builds one Retrofit instance per process for the risk-control API. It uses a 50 MB on-disk HTTP
 * cache, a logging interceptor, Gson conversion and RxJava2 call adapters. getRetrofit passes the
 * static field and the resolved host to createRetrofit, which builds the instance under a class
 * lock the first time and stores it in the volatile field. The logging interceptor prints the URL,
 * request body, elapsed time, headers and full response body of each call. cacheInterceptor
 * rewrites cache headers according to connectivity.
 */
package com.renriren.king.smantifraud;

import com.renriren.king.InitApp;
import com.renriren.king.log.AppLogger;
import com.renriren.king.utils.NetworkUtils;
import com.vallaria.yoyoplat.base.ApiConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class SmRetrofitClient {

    /**
     * volatile so that getRetrofit, which reads it without the lock, sees the instance written at
     * the end of the locked block.
     */
    private static volatile Retrofit retrofit;

    private static final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return cacheInterceptor(chain);
        }
    };
    // 离线时缓存的max-stale值
    private static final int MAX_STALE = 10000;

    private static Response cacheInterceptor(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();// 获取原始的request
        if (!NetworkUtils.isNetworkAvailable(InitApp.getAppContext())) {// 网络不可用
            request = request.newBuilder()//根据request重新创建一个Builder
                    .cacheControl(CacheControl.FORCE_CACHE)// 强制读取缓存中的内容
                    .build();
        }
        Response response = chain.proceed(request);// 使用修改的request去请求网络
        if (NetworkUtils.isNetworkAvailable(InitApp.getAppContext())) {// 网络可用
            // CacheControl.toString gives the header text, or an empty string when the request set
            // no directives.
            String cacheControl = request.cacheControl() != null ? request.cacheControl().toString() : "";
            response = response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {// 网络不可用
            response = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + MAX_STALE)
                    .removeHeader("Pragma")
                    .build();
        }
        return response;
    }


    public static Retrofit getRetrofit() {
        // Once the field is set, createRetrofit returns it without locking, and the host from
        // ApiConstants.url is then ignored.
        return createRetrofit(retrofit, ApiConstants.url("http://api.example/"));
    }


    /**
     * Double-checked creation. A non-null argument is returned as is; otherwise the static field
     * is re-read inside the lock, so only the first caller builds a client. Every later caller
     * gets that instance whatever host it passes.
     */
    public static Retrofit createRetrofit(Retrofit retrofit, String host) {
        if (retrofit == null) {
            synchronized (SmRetrofitClient.class) {
                retrofit = SmRetrofitClient.retrofit;
                if (retrofit == null) {
                    File cacheFile = new File(InitApp.getAppContext().getCacheDir(), "HttpCache");
                    // 1024 * 1024 * 50 = 52,428,800 bytes, in a HttpCache folder under the app
                    // cache directory.
                    Cache cache = new Cache(cacheFile, 1024 * 1024 * 50); //50MB的缓存大小
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.cache(cache)
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    return loggingInterceptor(chain);
                                }
                            })
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true); //错误重连

                    retrofit = new Retrofit.Builder()
                            .baseUrl(host)
                            .client(builder.build())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    // Set only after building is complete, so the volatile write exposes a
                    // finished object.
                    SmRetrofitClient.retrofit = retrofit;
                }
            }
        }
        return retrofit;
    }


    /**
     * Logs the whole response body without consuming it, so Retrofit can still parse the returned
     * response.
     */
    private static Response loggingInterceptor(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request.newBuilder().addHeader("Cookie", "aaaa");
        logLine("url:" + request.url());
        if (request.body() != null) {
            logLine("request-body:" + request.body().toString());
        }
        long t1 = System.nanoTime();
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }

        long t2 = System.nanoTime();
        // nanoTime is monotonic, so clock changes do not distort the timing; toMillis truncates,
        // e.g. 2,500,000 ns logs as 2ms.
        logLine("耗时:" + TimeUnit.NANOSECONDS.toMillis(t2 - t1) + "ms");

        logLine("headers==========");
        Headers headers = response.headers();
        if (headers != null) {
            logLine(headers.toString());
        }

        BufferedSource source = response.body().source();
        // Long.MAX_VALUE asks the source to buffer the entire body in memory before logging.
        source.request(Long.MAX_VALUE);
        // clone copies the buffer, so reading it for the log leaves the original bytes for the
        // converter.
        logLine("response:" + source.buffer().clone().readString(Charset.forName("UTF-8")));
        return response;
    }


    private static void logLine(String logString) {
        AppLogger.print(logString);
    }
}
