// Stand-in for the Weibo SDK's share entry: answers "cancelled" unless a run set the result.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * A share answers with the result a run set (setNextShareResult: 0 ok, 1 cancelled, 2 failed),
 * else cancelled; each setting is used once. The answer reaches the app as the Weibo client's
 * does: it starts the sharing activity again (action
 * com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY, single top) with the answer in the intent,
 * and handleWeiboResponse passes it to onResponse.
 */
public class WeiboShareSDK {
	private static final String ACTION = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
	private static final String ERR_CODE = "weibo_err_code";
	private static final String ERR_MSG = "weibo_err_msg";
	private static final String TRANSACTION = "weibo_transaction";

	private static int nextResult = 1;
	private static String nextErrMsg;
	private static BaseRequest lastRequest;

	/** For runs: how the next share ends (0 ok, 1 cancelled, 2 failed with this message). */
	public static void setNextShareResult(int errCode, String errMsg) {
		nextResult = errCode;
		nextErrMsg = errMsg;
	}

	/** For runs: the last share request, or null. */
	public static BaseRequest getLastRequest() {
		return lastRequest;
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(ERR_CODE, 2);
				resp.errMsg = intent.getStringExtra(ERR_MSG);
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResponse(resp);
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
					WeiboAuthListener listener) {
				lastRequest = request;
				Intent answer = new Intent(ACTION);
				answer.setClass(activity, activity.getClass());
				answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				answer.putExtra(ERR_CODE, nextResult);
				answer.putExtra(ERR_MSG, nextErrMsg);
				answer.putExtra(TRANSACTION, request.transaction);
				nextResult = 1;
				nextErrMsg = null;
				activity.startActivity(answer);
				return true;
			}
		};
	}
}
