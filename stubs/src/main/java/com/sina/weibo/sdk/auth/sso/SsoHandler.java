// Stand-in for the Weibo SDK's sign-in: answers "cancelled" unless a run set the next sign-in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

/**
 * Authorize answers, on the main thread, what a run set (setNextLogin: a Bundle with uid,
 * access_token, refresh_token, expires_in), else onCancel. Each setting is used once; the signed-
 * in user's profile is then served by UsersAPI.
 */
public class SsoHandler {
	private static Bundle nextLogin;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/**
	 * For runs: the next sign-in succeeds as this Weibo user (uid is numeric); gender is "m" or
	 * "f", location is "province city".
	 */
	public static void setNextLogin(long uid, String token, String name, String gender, String location,
			String avatarHd) {
		nextLogin = new Bundle();
		nextLogin.putString("uid", String.valueOf(uid));
		nextLogin.putString("access_token", token);
		nextLogin.putString("refresh_token", token + "-refresh");
		nextLogin.putString("expires_in", "157679999");
		UsersAPI.setUser(uid, name, gender, location, avatarHd);
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle answer = nextLogin;
		nextLogin = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onCancel();
				}
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
