// Stand-in for the Weibo SDK's users API: serves the profiles a run gave.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Show answers, on the main thread, the profile a run gave for the uid (setUser, or
 * SsoHandler.setNextLogin) as JSON with id, idstr, screen_name, name, gender, location and
 * avatar_hd; an unknown uid answers a WeiboException.
 */
public class UsersAPI {
	private static final Map<Long, String> users = new HashMap<Long, String>();

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	/** For runs: the Weibo profile of this uid. */
	public static void setUser(long uid, String name, String gender, String location, String avatarHd) {
		try {
			users.put(uid, new JSONObject().put("id", uid).put("idstr", String.valueOf(uid)).put("screen_name", name)
					.put("name", name).put("gender", gender).put("location", location).put("avatar_hd", avatarHd)
					.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void show(long uid, final RequestListener listener) {
		final String user = users.get(uid);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (user != null) {
					listener.onComplete(user);
				} else {
					listener.onWeiboException(new WeiboException("User does not exists!"));
				}
			}
		});
	}
}
