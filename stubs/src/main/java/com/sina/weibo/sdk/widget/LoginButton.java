// Stand-in for the Weibo SDK's sign-in button.
package com.sina.weibo.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * A click signs in through SsoHandler and answers the listener given to setWeiboAuthInfo.
 */
public class LoginButton extends Button {
	private AuthInfo authInfo;
	private WeiboAuthListener listener;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					new SsoHandler((Activity) getContext(), authInfo).authorize(listener);
				}
			}
		});
	}

	public void setStyle(int style) {
	}

	public void setWeiboAuthInfo(AuthInfo authInfo, WeiboAuthListener listener) {
		this.authInfo = authInfo;
		this.listener = listener;
	}

	/**
	 * Empty here, while the SDK's button hands this result to its SsoHandler's authorizeCallBack.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
