package com.renriren.king.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.GsonUtils;
import com.renriren.king.AppTest;
import com.renriren.king.bean.RedPacketConfigBean;

import org.junit.Test;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The red packet's texts (RewardManager's notification and the data handed to the game). */
public class RedPacketTextUtilsTest extends AppTest {

    /** Placeholders are filled, and the drawn amount lies between the two bounds, whichever way round the game gives them. */
    @Test
    public void titleFillsPlaceholdersWithinRange() {
        // The game may give the bounds either way round, so buildTitle must accept a minimum above
        // the maximum.
        for (String bounds : new String[]{"10,20", "20,10"}) {
            String[] b = bounds.split(",");
            RedPacketConfigBean config = GsonUtils.fromJson("{\"title\":\"__NAME__得到__RANDOM1__元\",\"titleKeyword\":\"__RANDOM1__元\","
                    + "\"titleRandomMinValue\":" + b[0] + ",\"titleRandomMaxValue\":" + b[1] + "}", RedPacketConfigBean.class);
            // The amount is drawn at random, so 100 draws give an out-of-range result a fair
            // chance to show.
            for (int i = 0; i < 100; i++) {
                String title = RedPacketTextUtils.buildTitle(config, Collections.singletonMap("__NAME__", "小明"));
                Matcher m = Pattern.compile("小明得到(\\d+)元").matcher(title);
                assertTrue(title, m.matches());
                int amount = Integer.parseInt(m.group(1));
                assertTrue(bounds + ": " + amount, amount >= 10 && amount <= 20);
                // buildTitle writes the draw back into the config, and that config is what the
                // game receives. A draw of 15, for example, gives
                // "titleRandomValue":15,"titleFinalKeyword":"15元", side by side in the bean's
                // field order.
                String json = GsonUtils.toJson(config);
                assertTrue(json, json.contains("\"titleRandomValue\":" + amount + ",\"titleFinalKeyword\":\"" + amount + "元\""));
            }
        }
    }
}
