/*
 * Stand-in for the game's scripts inside the Cocos2d-x engine (the engine isn't served): each
 * script call is logged and kept in order, so a run can read what reached the game.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /** The script calls that reached the game, oldest first. */
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String script) {
        Log.i(TAG, script);
        evaluated.add(script);
        return 1;
    }
}
