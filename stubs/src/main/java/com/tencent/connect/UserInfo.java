// Stand-in for the QQ SDK's profile request: serves the profiles a run gave.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers, on the main thread, the profile a run gave for the token's open id (setUser, or
 * Tencent.setNextLogin) as JSON with ret, nickname, gender, city and figureurl_qq_1; an unknown
 * open id answers an error.
 */
public class UserInfo {
	private static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** For runs: the QQ profile of this open id. */
	public static void setUser(String openId, String nickname, String gender, String city, String avatarUrl) {
		try {
			users.put(openId, new JSONObject().put("ret", 0).put("nickname", nickname).put("gender", gender)
					.put("city", city).put("figureurl_qq_1", avatarUrl));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void getUserInfo(final IUiListener listener) {
		final JSONObject user = token != null ? users.get(token.getOpenId()) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (user != null) {
					listener.onComplete(user);
				} else {
					listener.onError(new UiError(100030, "no such user", "no profile for this open id"));
				}
			}
		});
	}
}
