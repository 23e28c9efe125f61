/*
 * Drives Facebook login for the Cocos game and reports the outcome to script through LoginUtil.
 * initFaceBook must run first: it starts the SDK, creates the shared callbackManager and registers
 * the single result callback. The host activity must then forward its results to onActivityResult,
 * or that callback never fires. login moves to the UI thread and starts a read-permission login,
 * and the callback turns success, cancel or error into loginSuccess, loginCancel or loginFaild.
 */
package login;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

import utils.LoginUtil;

public class LoginControl {

    /**
     * Read in onSuccess, where only the value 1 passes the user id and token on to script; both
     * login entries set it to 1.
     */
    public static int LOGIN_TYPE = 1;//登录的类型 facebook 1
    public static CallbackManager callbackManager;
    /**
     * Set to true on every successful login and never cleared in the code shown.
     */
    public static boolean is_login_fb = false;//是否以前已经登录过FB/true 以前登录过/false 没有登录过
    /**
     * The type argument is ignored, and LOGIN_TYPE is always reset to 1 before login starts.
     */
    public static void login(int type) {
        LOGIN_TYPE=1;
        login();
    }
    public static void login() {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginFaceBook();
            }
        });
    }

    public static void initFaceBook(Context mContext){
        // 初始化 SDK
        FacebookSdk.sdkInitialize(mContext.getApplicationContext());
        // 回调管理
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>()
                {
                    // 在操作成功登录以后
                    @Override
                    public void onSuccess(LoginResult loginResult)
                    {
                        is_login_fb =true;

                        if(LOGIN_TYPE==1){//FB 登录类型才进行回调
                            AccessToken accessToken = loginResult.getAccessToken();
                            String userId = accessToken.getUserId();
                            String token = accessToken.getToken();
                            LoginUtil.loginSuccess(userId, token);
                            System.out.println ("userId--------------->"+userId);
                        }
                    }
                    // 操作取消，用户取消操作时调用
                    @Override
                    public void onCancel()
                    {
                        LoginUtil.loginCancel();
                    }
                    // 操作异常，操作失败时调用
                    @Override
                    public void onError(FacebookException exception)
                    {
                        LoginUtil.loginFaild(exception.getMessage());
                    }
                });
    }
    // 将登录结果交给回调管理处理
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Returns false when initFaceBook has not run yet, so the caller knows the result was not
        // consumed here.
        return  callbackManager!=null?callbackManager.onActivityResult(requestCode, resultCode, data):false;

    }

    public static void loginFaceBook(){
        LoginManager manager=LoginManager.getInstance();
        // 设置用户默认权限
        manager.setDefaultAudience(manager.getDefaultAudience());
        manager.setLoginBehavior(manager.getLoginBehavior());
        // Asks for public_profile and email; the outcome comes back through onActivityResult to
        // the callback registered in initFaceBook.
        manager.logInWithReadPermissions(AppActivity.getContext(),Arrays.asList("public_profile", "email"));
    }
}
