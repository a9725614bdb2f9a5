/*
 * Returns a SpannableString copy of the text with every regular-expression match coloured. A null
 * or empty pattern returns the copy uncoloured.
 */
package com.renriren.king.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.renriren.king.log.AppLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtils {

  private static final String TAG = HighlightUtils.class.getSimpleName();

  public static SpannableString highlightMatches(CharSequence text, String regExp,
      int highlightColor) {
    SpannableString strInfo = new SpannableString(text);
    if (!TextUtils.isEmpty(regExp)) {
      try {
        Pattern pattern = Pattern.compile(regExp);
        Matcher m = pattern.matcher(strInfo);
        while (m.find()) {
          int start = m.start();
          int end = m.end();
          // Each match needs its own span object, because setting one span again moves it.
          // EXCLUSIVE_EXCLUSIVE keeps text later inserted at a match's edges uncoloured.
          strInfo.setSpan(new ForegroundColorSpan(highlightColor), start, end,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      } catch (Exception e) {
        // A bad pattern or any other failure is logged, and the text comes back with whatever
        // spans were set before the failure.
        AppLogger.error(TAG, "matcherTitle Exception: " + e);
      }
    }
    return strInfo;
  }
}
