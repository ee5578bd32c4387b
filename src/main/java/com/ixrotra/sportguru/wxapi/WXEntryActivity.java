/*
 * Receives WeChat SDK callbacks: handleIntent in onCreate and onNewIntent dispatches them to onReq
 * and onResp. Share and payment responses show a toast and finish the activity. A successful auth
 * response starts a chain of async tasks: the code is exchanged for an access token and openid,
 * then either bound to the current account when the auth state equals "VerifieActivity.class", or
 * used to log in. When login returns no user, the WeChat profile is fetched and RegisterStep3
 * opens prefilled. The auth state travels through every step as target and ends in
 * jumpToPreviousActivity, which loads it as a class name.
 */
package com.ixrotra.sportguru.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.WeixinUser;
import com.ixrotra.sportguru.bean.response.Response_Account_Start_Session;
import com.ixrotra.sportguru.bean.response.Response_System_Login_Get_Wx_Ak;
import com.ixrotra.sportguru.bean.response.Response_User_Update;
import com.ixrotra.sportguru.dao.database.AccountDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.setting.SettingUtility;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.setting.Login;
import com.ixrotra.sportguru.ui.setting.RegisterStep3;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends GenericActivity implements IWXAPIEventHandler {
	private final static String TAG = "WXEntryActivity";
	/**
	 * APP_ID registers the app with the SDK and, with APP_SECRET, is sent in the code-for-token
	 * exchange.
	 */
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		// The api must be created and registered before handleIntent; onNewIntent reuses this same
		// instance.
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest launch intent before it is
		// dispatched.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void initialLayout() {

	}

	@Override
	public void onReq(BaseReq req) {
		// Only the two message-from-WeChat request types show a toast; other request types are
		// ignored.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			Toast.makeText(this, "COMMAND_GETMESSAGE_FROM_WX", Toast.LENGTH_SHORT).show();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			Toast.makeText(this, "COMMAND_SHOWMESSAGE_FROM_WX", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// In the share and pay branches every errCode shows a toast and finishes; the auth branch
		// never finishes here, and its non-OK codes leave the activity open after the toast.
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:// 分享回调
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				showT("分享成功");
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showT("分享被取消");
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				showT("分享被拒绝");
				finish();
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
			case BaseResp.ErrCode.ERR_COMM:
			default:
				showT("分享失败");
				finish();
				break;
			}
			break;
		case ConstantsAPI.COMMAND_PAY_BY_WX://支付回调
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				showT("支付成功");
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showT("支付被取消");
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				showT("支付被拒绝");
				finish();
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
			case BaseResp.ErrCode.ERR_COMM:
			default:
				showT("支付失败");
				finish();
				break;
			}
			break;
		case ConstantsAPI.COMMAND_SENDAUTH:// 授权回调
			// Being COMMAND_SENDAUTH makes this a SendAuth.Resp: code is the one-time
			// authorization code and state is the value the request sent, used below as target.
			SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
			String code = sendAuthResp.code;
			final String target = sendAuthResp.state;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 获取到token
				getWeixinAccessTokenTask(code, target);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 用户取消
				if("VerifieActivity.class".equals(target)){
					showT("验证取消");
				}else{
					showT("登录取消");
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 用户拒绝
				if("VerifieActivity.class".equals(target)){
					showT("验证被拒绝");
				}else{
					showT("验证被拒绝");
				}
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
			case BaseResp.ErrCode.ERR_COMM:
			default:
				// 出错
				if("VerifieActivity.class".equals(target)){
					showT("登录失败");
				}else{
					showT("登录失败");
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	// 用授权码换取access_token
	private void getWeixinAccessTokenTask(String code, final String target) {
		// Exchanges the authorization code for an access token plus openid; errors only toast and
		// stay on this screen.
		AsyncTaskExecutor.executeGetWeixinAccessTokenTask(APP_ID, APP_SECRET, code,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onCancelled() {
			}

			@Override
			public void onProgressUpdate(int progress) {
			}

			@Override
			public void onPostExecute(Object result) {
				if (SportGuruException.getExceptionObject(result) != null) {
					Exception error = (Exception) result;
					Toast.makeText(WXEntryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Response_System_Login_Get_Wx_Ak response = (Response_System_Login_Get_Wx_Ak) result;
					String open_id = response.getOpenid();
					// Verification binds the openid to the logged-in account; otherwise the openid
					// is used to log in.
					if ("VerifieActivity.class".equals(target)) {
						verifieOkPost("weixin", open_id, target);
					} else {
						doLoginByWXOpendId(response, open_id, target);
					}
				}
			}
		});
	}

	protected void verifieOkPost(String vendor, String key_id, final String target) {
		// The dialog is shown before the task starts; onPreExecute checks again, so a second
		// dialog is not opened.
		if (!progressDialogIsShowing()) {
			showProgressDialog();
		}
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();

		AsyncTaskExecutor.executeVerifieThirdTask(user_id, token, vendor, key_id,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onProgressUpdate(int progress) {

			}

			@Override
			public void onPreExecute() {
				if (!progressDialogIsShowing()) {
					showProgressDialog();
				}
			}

			@Override
			public void onPostExecute(Object result) {
				if (progressDialogIsShowing()) {
					closeProgressDialog();
				}
				if (SportGuruException.getExceptionObject(result) != null) {
					Exception error = (Exception) result;
					Toast.makeText(WXEntryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Response_User_Update response = (Response_User_Update) result;
					// On success the stored profile of the current account is updated with the
					// user the server returned before jumping to target.
					if (response.getResult()) {
						AccountBean account = GlobalContext.getInstance().getAccountBean();
						AccountDBTask.updateMyProfile(account, response.getUser());
						showT("验证成功");
						jumpToPreviousActivity(target);
					} else {
						showT("验证失败，请重试！");
					}
				}
			}

			@Override
			public void onCancelled() {
			}
		});
	}

	/**
	 * The token response is kept because a new user's profile fetch needs its access token.
	 */
	protected void doLoginByWXOpendId(final Response_System_Login_Get_Wx_Ak response_System_Login_Get_Wx_Ak, String open_id, final String target) {
		AsyncTaskExecutor.executeUserLoginByThirdPartyTask("weixin", open_id,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onCancelled() {
			}

			@Override
			public void onProgressUpdate(int progress) {

			}

			@Override
			public void onPostExecute(Object result) {
				if (SportGuruException.getExceptionObject(result) != null) {
					Exception error = (Exception) result;
					Toast.makeText(WXEntryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Response_Account_Start_Session response = (Response_Account_Start_Session) result;
					// A non-null user means the openid is already linked: an AccountBean built
					// from token, expiry and user is stored, made global and set as default, and
					// the push alias is bound to the user's name.
					if (response.getUser() != null) {
						AccountBean accountBean = new AccountBean();
						accountBean.setAccess_token(response.getToken());
						accountBean.setExpires_time(response.getExpired_at());
						accountBean.setInfo(response.getUser());

						AccountDBTask.addOrUpdateAccount(accountBean, false, true);
						GlobalContext.getInstance().setAccountBean(accountBean);
						SettingUtility.setDefaultAccountId(response.getUser().getId());

						UserBean userBean = accountBean.getInfo();
						PushManager.getInstance().bindAlias(GlobalContext.getInstance().applicationContext, userBean.getName());
						jumpToPreviousActivity(target);
					} else {
						// No linked user, so the WeChat profile is fetched to start registration.
						getWeixinUser(response_System_Login_Get_Wx_Ak, target);
					}
				}
			}
		});
	}

	protected void getWeixinUser(Response_System_Login_Get_Wx_Ak response_System_Login_Get_Wx_Ak, final String target) {
		AsyncTaskExecutor.executeGetWeixinUserTask(response_System_Login_Get_Wx_Ak.getAccess_token(),
				response_System_Login_Get_Wx_Ak.getOpenid(),
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onProgressUpdate(int progress) {

			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(Object result) {
				Log.d(TAG, "--result--" + result.toString());
				if (SportGuruException.getExceptionObject(result) != null) {
					Exception error = (Exception) result;
					Toast.makeText(WXEntryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					// The profile is parsed from the result's string form; sex 2 maps to the
					// female label and any other value, e.g. 0 or 1, to the male label. target is
					// forwarded in the bundle as well.
					WeixinUser weixinUser = WeixinUser.parse(result.toString());
					Bundle bundle = new Bundle();
					Log.d(TAG, "--WeixinUser--" + weixinUser.toString());
					bundle.putString("vendor", "weixin");
					bundle.putString("key_id", weixinUser.getOpenid());
					bundle.putString("nick", weixinUser.getNickname());
					String gender = "男";
					if(weixinUser.getSex() == 2){
						gender = "女";
					}
					bundle.putString("gender", gender);
					bundle.putString("cityname", weixinUser.getCity());
					bundle.putString("avatar_url", weixinUser.getHeadimgurl());
					bundle.putString("target", target);
					startActivity(RegisterStep3.class, bundle, false);
				}
			}

			@Override
			public void onCancelled() {

			}
		});
	}

	/**
	 * Finishes the login screen if one is open and this activity. A non-empty target must be a
	 * full Activity class name for Class.forName; the login screen's extras are forwarded when it
	 * exists, otherwise an empty Bundle. A missing class is only logged, and an empty target calls
	 * closeActivity.
	 */
	public void jumpToPreviousActivity(String target) {
		if (Login.instance != null) Login.instance.finish();
		finish();
		if (!CommonUtils.isEmpty(target)) {
			Class<? extends Activity> targetClass;
			try {
				targetClass = (Class<? extends Activity>) Class.forName(target);
				startActivity(targetClass, Login.instance != null ? Login.instance.getIntent().getExtras() : new Bundle(), true);
			} catch (ClassNotFoundException e) {
				Log.e("Error", Login.class.getName(), e);
			}
		} else {
			closeActivity();
		}
	}

	private void showT(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}
}
