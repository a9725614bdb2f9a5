/*
 * Hashes strings to MD5 hex digests, upper-case by default with a lower-case variant.
 */
package com.vallaria.ad.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * Upper-case hex MD5 of the UTF-8 bytes of value; "" for null.
     */
    public static String getMD5(String value) {
        if (value == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                // %02X pads each byte to two digits, so a digest is always 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lower-cases the upper-case form, so null or a failed hash still gives "".
     */
    public static String getMD5LowerCase(String value) {
        return getMD5(value).toLowerCase();
    }
}
