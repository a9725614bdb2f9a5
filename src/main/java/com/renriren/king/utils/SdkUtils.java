package com.renriren.king.utils;

import android.os.Build;

public class SdkUtils {

    /**
     * @param versionCode 传递要使用的版本号
     * @return 系统版本小于等于M时返回固定值0x19000000，否则返回传递值
     */
    public static int selectBySdk(int versionCode) {
        return selectBySdk(0x19000000, versionCode);
    }

    /**
     * 判断版本
     * @param base 系统版本小于等于M时返回该值
     * @param value 系统版本大于M时返回该值
     * @return base或value
     */
    public static int selectBySdk(int base, int value) {
        // M is API 23, so base is chosen on API 23 and below and value on API 24 and above.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return base;
        }
        return value;
    }
}
