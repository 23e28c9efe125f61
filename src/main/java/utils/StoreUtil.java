/*
 * Sends a payment outcome to script by posting to the GL thread and calling storeCallback with the
 * caller's numeric callback id and the status success, faild or cancel. Example: paySuccess(7)
 * evaluates storeCallback(7, "success"). The callback id is formatted with %d, so it appears
 * unquoted as a number in script.
 */
package utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class StoreUtil {
    public static void paySuccess (final int callback) {
        Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("storeCallback(%d, \"success\")", callback));
            }
        });
    }

    public static void payFaild (final int callback) {
        Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("storeCallback(%d, \"faild\")", callback));
            }
        });
    }

    public static void payCancel (final int callback) {
        Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("storeCallback(%d, \"cancel\")", callback));
            }
        });
    }
}
