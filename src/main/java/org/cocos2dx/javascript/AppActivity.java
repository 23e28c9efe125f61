/*
 * Game's Android activity: on creation it sets up Facebook login and then the store, and it hands
 * every activity result to both, so whichever of them started a screen for result can finish its
 * flow.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import login.LoginControl;
import store.Store;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginControl.initFaceBook(this);
        Store.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginControl.onActivityResult(requestCode, resultCode, data);
        Store.onActivityResult(requestCode, resultCode, data);
    }
}
