/*
 * Fills red packet text templates with random numbers and caller placeholder values.
 * createRandomText draws two values in inclusive ranges with randomInRange and adds them as
 * __RANDOM1__ and __RANDOM2__ to a copy of the caller's placeholders. It then runs
 * replacePlaceholders over the main template and an optional keyword template. buildTitle and
 * buildSubtitle feed it from a RedPacketConfigBean and write the drawn value and the final keyword
 * back into that bean.
 */
package com.renriren.king.utils;

import android.text.TextUtils;

import com.renriren.king.bean.RedPacketConfigBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RedPacketTextUtils {

    /**
     * 用随机数和占位符映射生成文本
     *
     * @param templateText     模板文本
     * @param lowerBound       下限（含）
     * @param upperBound       上限（含）
     * @param lowerBound2      下限（含）
     * @param upperBound2      上限（含）
     * @param placeholderMap   占位符映射，文本中的 key 替换为 value（可空）
     * @param keywordTemplate 关键词模板，同样做占位符替换（可空）
     * @return 生成结果，模板文本为空时返回 null
     */
    public static RandomTextResult createRandomText(String templateText, int lowerBound, int upperBound, int lowerBound2, int upperBound2, Map<String, String> placeholderMap, String keywordTemplate) {
        // Copying into a new map leaves the caller's map unchanged. The random keys put later
        // override any same-named caller keys.
        Map<String, String> placeholders = new HashMap<>();
        if (placeholderMap != null) {
            placeholders.putAll(placeholderMap);
        }

        // A null or empty template returns null before any value is drawn, and the keyword
        // template is ignored.
        if (!TextUtils.isEmpty(templateText)) {
            RandomTextResult result = new RandomTextResult();

            int random = randomInRange(lowerBound, upperBound);
            int random2 = randomInRange(lowerBound2, upperBound2);
            result.setRandomValue(random);
            result.setRandomValue2(random2);

            placeholders.put("__RANDOM1__", String.valueOf(random));
            placeholders.put("__RANDOM2__", String.valueOf(random2));
            // Example: the template "Get __RANDOM1__ coins" with range 5..10 and a draw of 7 gives
            // "Get 7 coins".
            String finalText = replacePlaceholders(templateText, placeholders);
            result.setText(finalText);

            // finalKeyword stays null when keywordTemplate is empty.
            if (!TextUtils.isEmpty(keywordTemplate)) {
                String finalKeyword = replacePlaceholders(keywordTemplate, placeholders);
                result.setFinalKeyword(finalKeyword);
            }

            return result;
        }
        return null;
    }

    public static String replacePlaceholders(String text, Map<String, String> placeholderMap) {
        if (placeholderMap != null) {
            // HashMap order is unspecified, so if one value contains another key the result can
            // depend on order. Every occurrence of a key is replaced, empty or null keys are
            // skipped, and a null value makes String.replace throw.
            for (Map.Entry<String, String> entry : placeholderMap.entrySet()) {
                String oldWord = entry.getKey();
                String newWord = entry.getValue();
                if (!TextUtils.isEmpty(oldWord)) {
                    text = text.replace(oldWord, newWord);
                }
            }
        }
        return text;
    }

    public static int randomInRange(int n, int m) {
        Random rand = new Random();
        // Both ends are inclusive and the argument order does not matter: (3, 7) and (7, 3) both
        // give 3 + nextInt(5), which is 3 to 7. Equal bounds return that bound.
        return Math.min(n, m) + rand.nextInt(Math.abs(m - n) + 1);
    }

    public static String buildTitle(RedPacketConfigBean config, Map<String, String> para) {
        if (config != null) {
            // The second range is 0..0, so __RANDOM2__ always becomes "0". An empty title returns
            // "" and leaves the bean untouched.
            RandomTextResult titleResult = createRandomText(config.getTitle(), config.getTitleRandomMinValue(), config.getTitleRandomMaxValue(), 0, 0, para, config.getTitleKeyword());
            if (titleResult != null) {
                config.setTitleRandomValue(titleResult.getRandomValue());
                config.setTitleFinalKeyword(titleResult.getFinalKeyword());
                return titleResult.getText();
            }
        }
        return "";
    }

    public static String buildSubtitle(RedPacketConfigBean config, Map<String, String> para) {
        if (config != null) {
            // Same steps as buildTitle, using the subtitle fields.
            RandomTextResult subtitleResult = createRandomText(config.getSubtitle(), config.getSubtitleRandomMinValue(), config.getSubtitleRandomMaxValue(), 0, 0, para, config.getSubtitleKeyword());
            if (subtitleResult != null) {
                config.setSubtitleRandomValue(subtitleResult.getRandomValue());
                config.setSubtitleFinalKeyword(subtitleResult.getFinalKeyword());
                return subtitleResult.getText();
            }
        }
        return "";
    }

    /**
     * Holds the drawn values and filled texts from one createRandomText call.
     */
    public static class RandomTextResult {
        private int randomValue;
        private int randomValue2;
        private String text;
        private String finalKeyword;

        public int getRandomValue() {
            return randomValue;
        }

        public void setRandomValue(int randomValue) {
            this.randomValue = randomValue;
        }

        public void setRandomValue2(int randomValue2) {
            this.randomValue2 = randomValue2;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getFinalKeyword() {
            return finalKeyword;
        }

        public void setFinalKeyword(String finalKeyword) {
            this.finalKeyword = finalKeyword;
        }
    }
}
