/*
 * Handler that forwards each message to a callback held only weakly, so a pending message does not
 * keep the callback alive, and messages are dropped once it has been collected. The one-argument
 * constructor binds to the main looper.
 */
package com.vallaria.ad.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    private WeakReference<Callback> mRef;

    public SafeHandler(Callback callback) {
        super(Looper.getMainLooper());
        mRef = new WeakReference<>(callback);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper);
        mRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Reads the reference once, so the null check and the call use the same object.
        final Callback callback = mRef.get();
        if (null != callback) {
            callback.handleMessage(msg);
        }
    }
}
