/*
 * Reads a text asset into one string. Lines are joined with no separator because readLine drops
 * line endings, so "a\nb" comes back as "ab". Any failure is printed and the text read so far is
 * returned, and a missing asset gives an empty result.
 */
package com.renriren.king.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAssetFile(Context context, String filename) {
        StringBuilder content = new StringBuilder();
        BufferedReader in = null;
        try {
            AssetManager am = context.getAssets();
            in = new BufferedReader(new InputStreamReader(am.open(filename)));
            String line;
            while ((line = in.readLine()) != null) {
                content.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return content.toString();
    }
}
