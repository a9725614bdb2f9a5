// Stand-in for the Cocos Creator engine (a host program, not served by any registry): the game thread is the main looper here.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {

    /**
     * Posts to the main looper, unlike Cocos, which runs the runnable on its game thread.
     */
    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
