package com.renriren.king.data;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.bean.GameInfoBean;

/**
 * The game's info, kept in SP file "notification" under "GameInfoBean" (InitApp restores it).
 */
public class GameInfoStore {

    /**
     * Null until init or save runs, so readers such as RewardManager must check it.
     */
    public static GameInfoBean gameInfo;

    public static void init() {
        if (gameInfo == null) {
            gameInfo = new GameInfoBean();
        }
    }

    /**
     * Memory and disk change together. A null bean is stored as the JSON "null".
     */
    public static void save(GameInfoBean bean) {
        gameInfo = bean;
        SPUtils.getInstance("notification").put("GameInfoBean", GsonUtils.toJson(bean));
    }

    /**
     * Records an app event (screen off, unlock, going to the background) with its time.
     */
    public static void recordEvent(String event) {
        // init runs first, so an event recorded before any game info arrives still has a bean to
        // go into.
        init();
        gameInfo.setLastEvent(event);
        save(gameInfo);
    }
}
