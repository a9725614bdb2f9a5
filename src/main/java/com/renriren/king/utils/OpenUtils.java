/*
 * Routes a URL to a launcher. tel: links open the dialer. file, http and https links open either a
 * browser or the in-app WebViewActivity, depending on OpenParams. Any other scheme goes to
 * DeepLinkUtils. Each opener catches its own exceptions and returns a boolean, which
 * openWithParams logs and returns. Every intent built here carries FLAG_ACTIVITY_NEW_TASK, so a
 * non-Activity Context can start it.
 */
package com.renriren.king.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.renriren.king.activity.WebViewActivity;
import com.renriren.king.log.AppLogger;

public class OpenUtils {


    /**
     * Builds a new OpenParams with only the URL set.
     */
    public static boolean openUrl(Context ctx, String url) {
        return OpenUtils.openWithParams(new OpenParams(ctx).setUrl(url));
    }

    public static boolean openWithParams(OpenParams params) {
        boolean isHandled = false;

        // A null params, a missing context or an empty URL returns false without logging.
        if (params != null && params.getContext() != null && !TextUtils.isEmpty(params.getUrl())) {
            Context ctx = params.getContext();
            String url = params.getUrl();
            String lowerUrl = url.toLowerCase();
            // The scheme test ignores case, but the number is cut from the unchanged url:
            // "TEL:123" dials "123". A bare "tel:", or a dial that throws, fails this test. The
            // chain then goes on, so such a URL ends up in DeepLinkUtils.openLink.
            if (lowerUrl.startsWith("tel:") && lowerUrl.length() > 4 && OpenUtils.dialPhone(ctx, url.substring(4))) {
                isHandled = true;
            } else if (lowerUrl.startsWith("file:") || lowerUrl.startsWith("https:") || lowerUrl.startsWith("http:")) {
                if (openInternal(params)) {
                    isHandled = true;
                }
            } else {
                isHandled = DeepLinkUtils.openLink(ctx, url);
            }
            AppLogger.info("OpenUtils", "open handled: " + isHandled + " url: " + url);
        }
        return isHandled;
    }

    /**
     * ACTION_DIAL only fills the number into the dialer. Any exception, such as no activity to
     * handle it, returns false.
     */
    public static boolean dialPhone(Context ctx, String phoneNum) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean openInternal(OpenParams params) {
        boolean success = false;
        if (params == null || params.getContext() == null) {
            return success;
        }

        // Browser mode first sends ACTION_VIEW to com.android.browser. If that package is absent
        // or the start throws, the result of the generic openInBrowser is returned directly.
        // Otherwise the result is true.
        if (params.isOpenInBrowser()) {
            if (!OpenUtils.isAppInstalled(params.getContext(), "com.android.browser") || !OpenUtils.startViewIntent(params.getContext(), params.getUrl(), "com.android.browser", "")) {
                // 系统浏览器不可用时，交给其他浏览器打开
                return OpenUtils.openInBrowser(params.getContext(), params.getUrl());
            }
            success = true;
        } else {
            Intent intent = null;
            try {
                intent = new Intent(params.getContext(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra(WebViewActivity.EXTRA_KEY_URL, params.getUrl());
                intent.putExtra(WebViewActivity.EXTRA_KEY_HIDE_TITLE, params.isHideTitle());    //webview activity不显示标题栏
                intent.putExtra(WebViewActivity.EXTRA_KEY_FINISH_DEEP_LINK, params.getFinishDeepLink());
                intent.putExtra(WebViewActivity.EXTRA_KEY_SHOW_WHEN_LOCK, params.isShowWhenLock());  //页面锁屏可见
                intent.putExtra(WebViewActivity.EXTRA_KEY_IS_REPORT, params.isReport());  //是否上报
                intent.putExtra(WebViewActivity.EXTRA_KEY_REPORT_NAME, params.getReportName()); //上报名称
                intent.putExtra(WebViewActivity.EXTRA_KEY_REPORT_PARAMS, params.getReportParams());   //上报参数
                intent.putExtra(WebViewActivity.EXTRA_KEY_EVENT_TAG, params.getEventTag());   //事件 tag

                try {
                    // The request code is the intent's hashCode, and FLAG_UPDATE_CURRENT replaces
                    // the extras of a matching existing PendingIntent. If creating or sending it
                    // throws, startActivity is called directly instead.
                    PendingIntent pendingIntent = PendingIntent.getActivity(params.getContext(), intent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent.send();
                } catch (Exception e) {
                    params.getContext().startActivity(intent);
                }
            } catch (Exception e) {
                // Only a failure while building the intent or in the fallback startActivity
                // reaches here, and it returns false.
                AppLogger.error("OpenUtils", "Exception : " + e);
                return success;
            }

            success = true;
        }
        return success;
    }

    /**
     * An empty packageName lets the system pick any handler. A package alone limits resolution to
     * that app, and a className as well pins the exact component. Any exception, such as no
     * matching activity, returns false.
     */
    public static boolean startViewIntent(Context context, String url, String packageName, String className) {
        boolean isHandled = false;
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
                if (!TextUtils.isEmpty(className)) {
                    intent.setClassName(packageName, className);
                }
            }
            context.startActivity(intent);

            isHandled = true;
        } catch (Exception e) {
            e.printStackTrace();
            isHandled = false;
        }
        return isHandled;
    }

    public static boolean openInBrowser(Context context, String url) {
        boolean handled = true;
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // CATEGORY_BROWSABLE limits the choice to activities declared openable from links.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            handled = false;
        }
        return handled;
    }

    /**
     * getPackageInfo throws when the package is absent. Any exception is logged and treated as not
     * installed.
     */
    public static boolean isAppInstalled(Context ctx, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            AppLogger.info("OpenUtils", "isAppInstalled NameNotFoundException");
        }
        return packageInfo != null;
    }
}
