/*
 * Holds one shared cached thread pool, with no thread limit; HttpUtils runs every request on it.
 */
package com.vallaria.yoyoplat.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService sCachedExecutor = Executors.newCachedThreadPool();

    public static ExecutorService getCachedExecutor() {
        return sCachedExecutor;
    }
}
