package com.renriren.king.utils;

import android.content.Context;

public class DeepLinkUtils {

    /**
     * Opens a deep link (any scheme other than tel/http/file) with whatever app handles it.
     */
    public static boolean openLink(Context ctx, String url) {
        // Returns whatever OpenUtils reports for starting the view intent.
        return OpenUtils.startViewIntent(ctx, url, "", "");
    }
}
