/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here).
 * It records the running activity for getContext() and runs GL-thread work at once
 * on the calling thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Cocos2dxActivity getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        // Runs the work at once on the caller's thread; the engine queues it for its GL thread.
        runnable.run();
    }
}
