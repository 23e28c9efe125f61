/*
 * Stand-in for the Facebook sign-in SDK (a sign-in service is not rebuilt here).
 * logInWithReadPermissions starts the Facebook login screen for result; that screen is not
 * here. Its result is read as such a screen gives it: RESULT_OK with EXTRA_USER_ID and
 * EXTRA_TOKEN is a success, RESULT_CANCELED a cancel, anything else an error (EXTRA_ERROR).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /**
     * This request code belongs to this stub only; the real manager starts login under the SDK's
     * own login request code.
     */
    public static final int REQUEST_CODE = 20001;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_AUDIENCE = "audience";
    public static final String EXTRA_BEHAVIOR = "behavior";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager instance = new LoginManager();
    /**
     * These are plain strings here; the real manager uses the DefaultAudience and LoginBehavior
     * enums.
     */
    private String defaultAudience = "friends";
    private String loginBehavior = "native_with_fallback";

    public static LoginManager getInstance() {
        return instance;
    }

    public String getDefaultAudience() {
        return defaultAudience;
    }

    public void setDefaultAudience(String defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public String getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(String loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (requestCode, resultCode, data) -> {
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
                callback.onSuccess(new LoginResult(new AccessToken(userId, token)));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                callback.onError(new FacebookException(error != null ? error : "no access token"));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        intent.putExtra(EXTRA_AUDIENCE, defaultAudience);
        intent.putExtra(EXTRA_BEHAVIOR, loginBehavior);
        // Starts a plain action intent; the real manager starts the SDK's own login activity.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
