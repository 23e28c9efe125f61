/*
 * Reports login results to script. Each public method posts to the GL thread and calls
 * loginCallback with a JSON object from getString holding state, puid and token. The getString
 * overloads differ only in adding payInfo or logintime. If put throws a JSONException, it is
 * printed and the partly filled object is still returned.
 */
package utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
	public static String getString(String state, String puid, String token) {
		JSONObject json = new JSONObject();
		try {
			json.put("state", state);
			json.put("puid", puid);
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json.toString();
	}
	
	public static String getString(String state, String puid, String token, String payInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("state", state);
			json.put("puid", puid);
			json.put("token", token);
			json.put("payInfo", payInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json.toString();
	}

	
	public static String getString(String state, String puid, String token, long logintime) {
		JSONObject json = new JSONObject();
		try {
			json.put("state", state);
			json.put("puid", puid);
			json.put("token", token);

			json.put("logintime", logintime);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}
	/**
	 * Example: loginSuccess("42", "abc") makes script evaluate loginCallback with state success,
	 * puid 42 and token abc.
	 */
	public static void loginSuccess(final String puid, final String token) {
		Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(String.format("loginCallback(%s)", getString("success", puid, token)));
			}
		});

	}
	
	/**
	 * The failure reason travels in the puid field, with an empty token.
	 */
	public static void loginFaild(final String reason) {
		Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(String.format("loginCallback(%s)", getString("faild", reason, "")));
			}
		});
	}
	/**
	 * Sends state cancel with an empty puid and token.
	 */
	public static void loginCancel() {
		Cocos2dxActivity activity = Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(String.format("loginCallback(%s)", getString("cancel", "", "")));
			}
		});
	}
	
}
