package utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class StoreUtil {
    public static void paySuccess (final int luaFunc) {
        Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("storeCallback(%d, \"success\")", luaFunc));
            }
        });
    }

    public static void payFaild (final int luaFunc) {
        Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("storeCallback(%d, \"faild\")", luaFunc));
            }
        });
    }

    public static void payCancel (final int luaFunc) {
        Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("storeCallback(%d, \"cancel\")", luaFunc));
            }
        });
    }
}
