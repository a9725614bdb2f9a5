package com.vallaria.yoyoplat.base;

import java.util.HashMap;
import java.util.Map;

public class ApiConstants {

    /**
     * Ad test mode: the own platform is asked for its test position.
     */
    public static boolean IS_AD_TEST = false;

    /**
     * The backend setting: when set (e.g. "http://127.0.0.1:8765"), every backend address the code
     * names is sent to this scheme and host instead, keeping its path. Null keeps the addresses as
     * written.
     */
    public static String sHost;

    /**
     * This replaces the scheme and host up to the first slash, keeping path and query. With sHost
     * null the url is returned as given.
     */
    public static String url(String url) {
        return sHost == null ? url : url.replaceFirst("^https?://[^/]+", sHost);
    }

    /**
     * The common query parameters of the own ad platform's requests.
     */
    public static Map<String, String> getUrlMap() {
        // A new map is built on each call, so ts is the time of that request in milliseconds.
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("ts", String.valueOf(System.currentTimeMillis()));
        return map;
    }
}
