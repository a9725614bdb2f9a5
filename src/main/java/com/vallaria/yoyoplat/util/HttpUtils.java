/*
 * doHttpRequest returns at once. The request runs on ThreadUtils' shared pool, and either
 * onSuccess or onFailure is then posted to the main looper through sMainHandler. A status outside
 * 2xx, an I/O error or a parse error ends in onFailure, with the last status code read.
 */
package com.vallaria.yoyoplat.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vallaria.yoyoplat.base.ApiConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The ad library's HTTP: the params go into the query, the body as JSON, and the JSON answer comes
 * back parsed, on the main thread. The address goes through ApiConstants.url, the backend setting.
 */
public class HttpUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static <T> void doHttpRequest(final String method, final String url, final Map<String, String> params,
                                         final Object body, final Class<T> clazz, final ObjectCallback<T> callback) {
        ThreadUtils.getCachedExecutor().execute(() -> {
            // Stays -1 when the failure comes before a response code is read, for example when the
            // host cannot be reached.
            int code = -1;
            try {
                // When sHost is set, only the scheme and host change; the path is kept.
                Uri.Builder builder = Uri.parse(ApiConstants.url(url)).buildUpon();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // appendQueryParameter percent-encodes keys and values, so a value with a
                        // space or & stays one parameter.
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        // A String body is sent as it is; any other body is turned into JSON by
                        // Gson, which by default leaves out null fields such as unset click
                        // coordinates.
                        out.write((body instanceof String ? (String) body : new Gson().toJson(body)).getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                // For example, a 404 throws "http 404"; the catch below still sees code 404 and
                // passes it to onFailure.
                if (code < 200 || code >= 300) {
                    throw new Exception("http " + code);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                String text = bytes.toString("UTF-8");
                // With String.class the raw text is returned. Any other type is parsed by Gson,
                // and malformed JSON throws into the catch, so onFailure gets the 2xx code, for
                // example 200.
                T result = clazz == String.class ? clazz.cast(text) : new Gson().fromJson(text, clazz);
                sMainHandler.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                LogUtil.e("HttpUtils", url + " " + e);
                // Copied into locals that the lambda can capture.
                int statusCode = code;
                Exception error = new Exception(e.getMessage(), e);
                sMainHandler.post(() -> callback.onFailure(statusCode, error));
            }
        });
    }

    public interface ObjectCallback<T> {
        void onSuccess(T response);

        void onFailure(int statusCode, Exception e);
    }
}
