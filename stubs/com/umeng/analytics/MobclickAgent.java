// Stand-in for the Umeng analytics SDK (not served by any registry): keeps the events it is given, in order.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    public enum PageMode {
        AUTO
    }

    /**
     * Ignored in this stub; the real agent sets how pages are collected.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(eventId + " " + (map == null ? "{}" : new TreeMap<>(map)));
    }

    public static void onProfileSignIn(String userId) {
        EVENTS.add("onProfileSignIn " + userId);
    }

    public static void onProfileSignOff() {
        EVENTS.add("onProfileSignOff");
    }

    /** Events so far, oldest first: "name {k=v, ...}" (keys sorted), "onProfileSignIn id", "onProfileSignOff". Live list. */
    public static List<String> getEvents() {
        return EVENTS;
    }
}
