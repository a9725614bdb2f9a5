package com.renriren.king.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.renriren.king.activity.WebViewActivity;

/**
 * Turns a text into a SpannableStringBuilder in which the first occurrence of each of two keys is
 * colored #3080DE and clickable, with no underline. Clicking the first key opens the contract page
 * in WebViewActivity and clicking the second opens the privacy page, both with the flag true. A
 * key that does not occur is left as plain text.
 */
public class UserLicenseManager {
    private Context context;

    public UserLicenseManager(Context context) {
        this.context = context;
    }

    /**
     * 构建带有可点击span的字符串
     *
     * @param content 字符串内容
     * @param key1    字符串内容中添加link的key 规则保持一致
     * @param key2    字符串内容中添加link的key 规则保持一致
     */
    public SpannableStringBuilder buildLinkText(String content, String key1, String key2) {
        return buildSpannable(content, key1, key2);
    }

    /**
     * indexOf gives -1 for an absent key, so the range becomes [-1, key.length() - 1]; callers
     * test the start first. For content "see Terms" and key "Terms" the range is [4, 9].
     */
    private int[] findRange(String content, String key) {
        int start = content.indexOf(key);
        return new int[]{start, start + key.length()};
    }

    /**
     * Each key needs its own color span object, because setting one span instance a second time
     * moves it instead of adding a copy. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right at a
     * key's end take on its link and color.
     */
    private SpannableStringBuilder buildSpannable(String content, String key1, String key2) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#3080DE"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#3080DE"));
        int[] key1Range = findRange(content, key1);
        int[] key2Range = findRange(content, key2);
        if (key1Range[0] >= 0) {
            builder.setSpan(new LicenseLinkSpan(0), key1Range[0], key1Range[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(span1, key1Range[0], key1Range[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (key2Range[0] >= 0) {
            builder.setSpan(new LicenseLinkSpan(1), key2Range[0], key2Range[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(span2, key2Range[0], key2Range[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Inner, non-static class so onClick can reach the outer context; index 0 selects the contract
     * page and any other value the privacy page.
     */
    private class LicenseLinkSpan extends ClickableSpan {

        int index;

        LicenseLinkSpan(int index) {
            this.index = index;
        }

        /**
         * Not calling super also skips ClickableSpan's link color, so the color comes only from
         * the separate ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // 取消下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

            // 点击事件处理
            if (index == 0) {
                WebViewActivity.start(context, "https://html.example/app/contract/index.html", true);
            } else {
                WebViewActivity.start(context, "https://html.example/app/privacy/index.html", true);
            }
        }
    }
}
