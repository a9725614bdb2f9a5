/*
 * Classifies the active network through ConnectivityManager, and answers whether any network is
 * connected.
 */
package com.renriren.king.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        // Types 1, 2 and 3 all count as available.
        return getNetworkType(context) != 0;
    }

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 any other connected network.
     */
    public static int getNetworkType(Context context) {
        // Any exception while querying, for example a missing permission, is treated as no network
        // (0).
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // An active network that is not yet connected still counts as none.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Any connected type other than wifi or mobile, for example ethernet, returns 3.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
        } catch (Exception e) {
            return 0;
        }
    }
}
