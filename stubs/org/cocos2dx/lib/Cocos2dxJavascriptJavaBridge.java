/*
 * Stand-in for the Cocos2d-x engine's bridge into the game's JavaScript (the engine is not
 * rebuilt here). The script that the engine would run is written to the Android log under TAG,
 * where the game's side is read.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String script) {
        // Only logs the script; the engine's native method evaluates it.
        Log.i(TAG, script);
    }
}
