// Stand-in for the Shumei device-fingerprint SDK (not served by any registry): the server id is "B" + a hex hash of the device's
// ANDROID_ID, answered on the main looper to callbacks registered before or after create.
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SmAntiFraud {
    private static final List<IServerSmidCallback> PENDING = new ArrayList<>();
    private static String sDeviceId;

    public enum EncryptVer {
        V3
    }

    public interface IServerSmidCallback {
        void onSuccess(String id);

        void onError(int code);
    }

    /** The account settings; the id here is derived on the device, so none of them is needed. */
    public static class SmOption {

        public void setOrganization(String organization) {
        }

        public void setAppId(String appId) {
        }

        public void setPublicKey(String publicKey) {
        }

        public void setEncryptVer(EncryptVer encryptVer) {
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sDeviceId = "B" + UUID.nameUUIDFromBytes(("smid" + androidId).getBytes()).toString().replace("-", "");
        for (IServerSmidCallback callback : PENDING) {
            answer(callback);
        }
        PENDING.clear();
    }

    public static synchronized void registerServerIdCallback(IServerSmidCallback callback) {
        if (sDeviceId == null) {
            PENDING.add(callback);
        } else {
            answer(callback);
        }
    }

    private static void answer(IServerSmidCallback callback) {
        String id = sDeviceId;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(id));
    }
}
