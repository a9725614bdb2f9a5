/*
 * Reports whether the device has a secure lock set and whether the keyguard is showing now,
 * keeping the KeyguardManager in a static field after first use.
 */
package com.renriren.king.utils;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardUtils {

	private static KeyguardManager keyguardManager;
	
    public static boolean isDeviceSecure(Context context){
        if(keyguardManager == null) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }
        // Any exception from the query is swallowed and read as false, so callers cannot tell a
        // failure from an unsecured device.
        try {
            return keyguardManager.isKeyguardSecure();
        } catch (Exception e) {
        	
        }
        return false;
    }

	public static boolean isDeviceLocked(Context context){
		try {
			if (keyguardManager == null) {
				keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			}
			return keyguardManager.isKeyguardLocked();
		} catch (Exception e) {

		}
		return false;
	}

}
