// Stand-in for the dollkey hdownload library (not served by any registry): downloads the "apk" URL into the app's files dir, reports
// progress on HRxBus and the ACTION_* steps as app-local broadcasts (and on HRxBus for an ad request id given as "pid"), then opens the installer.
package com.dollkey.hdownload.serv;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dollkey.hdownload.util.HRxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadNormalService extends IntentService {
    private static final String ACTION = "com.dollkey.hdownload.DownLoadNormalService.action.";
    public static final String ACTION_DLE_START = ACTION + "ACTION_DLE_START";
    public static final String ACTION_DLE_SUCCESS = ACTION + "ACTION_DLE_SUCCESS";
    public static final String ACTION_DLE_FAILED = ACTION + "ACTION_DLE_FAILED";
    public static final String ACTION_INSTALL_START = ACTION + "ACTION_INSTALL_START";
    /** HRxBus tag + packname: Integer percent 0..100 while downloading, -1 on failure. */
    public static final String TAG_PROGRESS = "HRxBus.action.DownLoadService_Progress_";
    /** HRxBus tag + "pid" extra (long): the ACTION_* strings, as YYNative listens. */
    public static final String TAG_INSTALL = "HRxBus.action.DownLoadService_Install_";

    public DownLoadNormalService() {
        super("DownLoadNormalService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("apk");
        String pack = intent.getStringExtra("packname");
        String name = !TextUtils.isEmpty(pack) ? pack : url == null ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download";
        }
        File dir = getExternalFilesDir(null);
        File file = new File(dir != null ? dir : getFilesDir(), name.endsWith(".apk") ? name : name + ".apk");
        step(intent, ACTION_DLE_START, file);
        if (!download(url, file, TAG_PROGRESS + pack)) {
            file.delete();
            HRxBus.getInstance().post(TAG_PROGRESS + pack, -1);
            step(intent, ACTION_DLE_FAILED, file);
            return;
        }
        step(intent, ACTION_DLE_SUCCESS, file);
        step(intent, ACTION_INSTALL_START, file);
        try {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                uri = Uri.fromFile(file);
            }
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Exception e) {
            Log.w("DownLoadNormalService", "no installer: " + e);
        }
    }

    private boolean download(String url, File file, String progressTag) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            long total = conn.getContentLength();
            long done = 0;
            int last = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        HRxBus.getInstance().post(progressTag, percent);
                    }
                }
            }
            HRxBus.getInstance().post(progressTag, 100);
            return true;
        } catch (Exception e) {
            Log.w("DownLoadNormalService", "download failed: " + url + " " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void step(Intent request, String action, File file) {
        sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("apk", request.getStringExtra("apk"))
                .putExtra("packname", request.getStringExtra("packname")).putExtra("path", file.getAbsolutePath()));
        if (request.hasExtra("pid")) {
            HRxBus.getInstance().post(TAG_INSTALL + request.getLongExtra("pid", 0), action);
        }
    }
}
