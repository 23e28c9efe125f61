package utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class StoreUtil {
    public static void paySuccess (final int luaFunc) {
        Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void payFaild (final int luaFunc) {
        Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void payCancel (final int luaFunc) {
        Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
