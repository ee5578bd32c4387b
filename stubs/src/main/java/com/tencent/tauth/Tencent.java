// Stand-in for the QQ SDK: sign-in and share answer "cancelled" unless a run set the answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Sign-in answers, on the main thread, what a run set (setNextLogin: a JSONObject with ret,
 * openid, access_token, expires_in), else onCancel; shareToQQ answers what a run set
 * (setNextShareResult: 0 done, 1 cancelled, 2 error), else onCancel. Each setting is used once.
 * The activity-result hooks have nothing to pass on: answers go straight to the listener.
 */
public class Tencent {
	private static final String EXPIRES_IN = "7776000";
	private static JSONObject nextLogin;
	private static int nextShareResult = 1;
	private static Bundle lastShare;

	private String openId;
	private String accessToken;
	private long expiresAt;

	/** For runs: the next sign-in succeeds as this QQ user, whose profile is then served too. */
	public static void setNextLogin(String openId, String accessToken, String nickname, String gender,
			String city, String avatarUrl) {
		try {
			nextLogin = new JSONObject().put("ret", 0).put("openid", openId).put("access_token", accessToken)
					.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		UserInfo.setUser(openId, nickname, gender, city, avatarUrl);
	}

	/** For runs: how the next share ends: 0 done, 1 cancelled, 2 error. */
	public static void setNextShareResult(int result) {
		nextShareResult = result;
	}

	/** For runs: the parameters of the last share, or null. */
	public static Bundle getLastShare() {
		return lastShare;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = nextLogin;
		nextLogin = null;
		post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onCancel();
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
		expiresAt = 0;
	}

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public QQToken getQQToken() {
		return new QQToken(openId, accessToken);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public static void handleResultData(Intent data, IUiListener listener) {
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		lastShare = params;
		final int result = nextShareResult;
		nextShareResult = 1;
		post(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
				} else if (result == 2) {
					listener.onError(new UiError(-6, "share failed", "share failed"));
				} else {
					listener.onCancel();
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
