// Stand-in for the MSA OAID SDK (not served by any registry): ids derived from the device's ANDROID_ID, delivered on a worker thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    /** Returns 1008614 (the answer comes later through the listener). */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        // Ids here are name-based UUIDs of kind plus ANDROID_ID, so each is fixed per device and
        // kind; the MSA SDK reads them from the phone vendor's id service instead.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() {
                return id("oaid");
            }

            @Override
            public String getAAID() {
                return id("aaid");
            }

            @Override
            public String getVAID() {
                return id("vaid");
            }

            private String id(String kind) {
                return UUID.nameUUIDFromBytes((kind + androidId).getBytes()).toString();
            }
        };
        if (listener != null) {
            new Thread(() -> listener.OnSupport(true, supplier), "MdidSdkHelper").start();
        }
        return 1008614;
    }
}
