// Stand-in for the WeChat SDK: sign-in and share answer "cancelled" unless a run set the answer.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Makes the app's IWXAPI. A sign-in (SendAuth.Req) answers with the code a run set
 * (setNextAuthCode), else "cancelled"; a share (SendMessageToWX.Req) answers with the result a run
 * set (setNextShareResult), else "cancelled". Each setting is used once. The answer reaches the
 * app as WeChat's does: it starts <package>.wxapi.WXEntryActivity with the answer in the intent,
 * and handleIntent there passes it to onResp.
 */
public class WXAPIFactory {
	private static final String TYPE = "wx_resp_type";
	private static final String ERR_CODE = "wx_err_code";
	private static final String CODE = "wx_code";
	private static final String STATE = "wx_state";
	private static final String TRANSACTION = "wx_transaction";

	private static String nextAuthCode;
	private static Integer nextShareResult;
	private static BaseReq lastReq;

	/** For runs: the next sign-in succeeds with this authorization code. */
	public static void setNextAuthCode(String code) {
		nextAuthCode = code;
	}

	/** For runs: the next share answers with this BaseResp.ErrCode value. */
	public static void setNextShareResult(int errCode) {
		nextShareResult = errCode;
	}

	/** For runs: the last request the app sent to WeChat, or null. */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				Intent answer = new Intent();
				answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				answer.putExtra(TYPE, req.getType());
				answer.putExtra(TRANSACTION, req.transaction);
				if (req instanceof SendAuth.Req) {
					answer.putExtra(ERR_CODE, nextAuthCode != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
					answer.putExtra(CODE, nextAuthCode);
					answer.putExtra(STATE, ((SendAuth.Req) req).state);
					nextAuthCode = null;
				} else if (req instanceof SendMessageToWX.Req) {
					answer.putExtra(ERR_CODE, nextShareResult != null ? nextShareResult : BaseResp.ErrCode.ERR_USER_CANCEL);
					nextShareResult = null;
				} else {
					return false;
				}
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(TYPE)) {
					return false;
				}
				BaseResp resp;
				if (intent.getIntExtra(TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(CODE);
					auth.state = intent.getStringExtra(STATE);
					resp = auth;
				} else {
					resp = new SendMessageToWX.Resp();
				}
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
