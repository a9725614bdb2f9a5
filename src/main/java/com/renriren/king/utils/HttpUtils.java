/*
 * Runs HTTP requests on a shared five-thread pool and returns results through callbacks posted on
 * a static Handler. request builds the final URL, and openConnection configures and connects a
 * connection obtained from createConnection. An optional JSON body is then written and the
 * response read by readStream. A 2xx body is passed on as a String or parsed by Gson into the
 * requested class. Other status codes and all exceptions go to onFailure.
 */
package com.renriren.king.utils;

import android.os.Handler;

import com.renriren.king.log.AppLogger;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {

    private static ExecutorService executor = Executors.newFixedThreadPool(5); // 线程池
    /**
     * Handler() binds to the Looper of the thread that first loads this class, and it throws if
     * that thread has none. All callbacks run on that thread, in posting order.
     */
    private static Handler mainHandler = new Handler(); // 主线程 handler

    /**
     * Everything here must be set before connect(), since headers and the request method cannot be
     * changed once the connection is open. method is compared case-sensitively, so only "POST"
     * enables output.
     */
    private static HttpURLConnection openConnection(String urlTemp, String method, boolean isPostJson) throws IOException {
        HttpURLConnection connection = createConnection(urlTemp);
        connection.setDoInput(true); // 允许请求数据

        if (method.equals("POST")) {
            connection.setDoOutput(true); // 允许写数据
        }
        connection.setRequestMethod(method);
        // Both the connect and read timeouts are 5000 ms. A timeout surfaces as an exception in
        // request and is reported with code 0.
        connection.setConnectTimeout(5000);
        if(isPostJson){
            connection.setRequestProperty("Content-Type", "application/json");
        }
        connection.setReadTimeout(5000);
        connection.setUseCaches(false); // 禁用缓存
        connection.connect(); // 开始连接

        return connection;
    }

    // 发起 http 请求
    public static <T> void request(String method, String url, String params, String paramsJson, boolean isPostJson, Class<T> clazz, SuccessCallback<T> callback) {
        request(method, url, params, paramsJson, isPostJson, clazz, callback, 0);
    }

    public static <T> void request(String method, String url, String params, String paramsJson, boolean isPostJson, Class<T> clazz, SuccessCallback<T> callback, int retryCount) {
        executor.execute(new Runnable() { // 放到线程池

            @Override
            public void run() {
                HttpURLConnection connection = null;
                OutputStream os = null;
                try {
                    // 打开连接
                    String urlTemp = url;
                    if (!com.blankj.utilcode.util.StringUtils.isEmpty(params) && (method.equals("POST") && isPostJson || method.equals("GET"))) {
                        urlTemp = urlTemp.concat("?").concat(params);
                    }
                    AppLogger.debug( "method = " + method + ", urlTemp = " + urlTemp);
                    connection = openConnection(urlTemp, method, isPostJson);

                    // 写 body
                    if (method.equals("POST") && !com.blankj.utilcode.util.StringUtils.isEmpty(paramsJson)) {
                        // The body is written before getResponseCode, which is the call that
                        // completes the request. paramsJson is encoded with the platform default
                        // charset.
                        os = connection.getOutputStream();
                        os.write(paramsJson.getBytes());
                        os.flush();
                    }

                    // 获取响应
                    int code = connection.getResponseCode();
                    // Any status from 200 to 299 counts as success, so 204 also reads the body. An
                    // empty body arrives as "".
                    if (code >= HttpURLConnection.HTTP_OK && code <= 299) { // 200 ~ 299
                        // 正常
                        String body = readStream(connection.getInputStream());
                        AppLogger.debug( "请求数据成功：" + body);
                        // readStream returns a String or throws, so a success reaches any callback
                        // that was given.
                        if (body != null && callback != null) { // 请求成功
                            // This is an identity check on the Class object: only String.class
                            // skips parsing, and the cast is sound because T is String there.
                            if (clazz == String.class) {
                                notifySuccess(callback, (T) body);
                            } else {
                                T result = null;
                                try {
                                    // A parse error is reported through onFailure with the 2xx
                                    // status code. The return skips onSuccess, while the finally
                                    // block still runs.
                                    result = new Gson().fromJson(body, clazz);
                                } catch (Exception e) {
                                    notifyFailure(callback, code, e);
                                    return;
                                }
                                notifySuccess(callback, result);
                            }
                        }
                    } else {
                        // 异常
                        if (callback != null) { // 请求失败
                            notifyFailure(callback, code, new Exception("请求数据失败：" + code));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // Connection, timeout, write and read errors all arrive here with code 0,
                        // which tells them apart from HTTP status failures.
                        notifyFailure(callback, 0, e);
                    }
                } finally {
                    // Both cleanups are null-guarded because an exception may occur before the
                    // connection or stream exists.
                    if(connection != null){
                        connection.disconnect();
                    }
                    if(os != null){
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    private static HttpURLConnection createConnection(String urlString) throws IOException {
        // The prefix test is case-sensitive. For https, the TLS context uses null key and trust
        // managers, which means the platform defaults. If any step throws, the error is printed
        // and control falls through to the plain openConnection below.
        if (urlString.startsWith("https:")) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                SSLSocketFactory ssf = sslContext.getSocketFactory();

                URL url = new URL(urlString);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setSSLSocketFactory(ssf);
                return conn;
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        URL url = new URL(urlString);
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Both notify methods post to mainHandler, so callback code never runs on a pool thread.
     * request checks that callback is non-null before calling them.
     */
    private static <T> void notifySuccess(final SuccessCallback<T> callback, final T t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(t);
            }
        });
    }

    private static void notifyFailure(final ErrorCallback callback, final int code, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, e);
            }
        });
    }

    /**
     * Copies the stream into memory in 1024-byte chunks and decodes it with the platform default
     * charset. The input stream is closed on every path, and a read error is rethrown after
     * printing.
     */
    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = 0;
        byte[] buffer = new byte[1024];
        try {
            while ((i = is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
            return new String(bo.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // 关闭流
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                bo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ErrorCallback {
        public void onFailure(int errorCode, Exception e);
    }

    /**
     * Because this extends ErrorCallback, one object receives both outcomes. That is why request
     * can pass its single callback to notifyFailure.
     */
    public interface SuccessCallback<T> extends ErrorCallback {
        void onSuccess(T result);
    }

}
