// Stand-in for the Cocos Creator engine (a host program, not served by any registry): keeps the scripts the game is given, in order.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CocosJavascriptJavaBridge {
    private static final List<String> EVALUATED = Collections.synchronizedList(new ArrayList<>());

    public static void evalString(String script) {
        // Only records the script, unlike the engine, which evaluates it as JavaScript.
        EVALUATED.add(script);
    }

    /** The scripts evaluated so far, oldest first (the live list: a run may clear it). */
    public static List<String> getEvaluated() {
        return EVALUATED;
    }
}
