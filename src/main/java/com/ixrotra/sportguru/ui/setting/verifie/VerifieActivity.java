/*
 * Shows which of six channels (phone, email, ID card, Weibo, WeChat, QQ) the current user has
 * verified, and starts verification for each of them. The status labels are filled first from the
 * cached UserBean and filled again from the server's updated user after a third-party verification
 * succeeds. Phone binding runs inside dialogs: the user requests a code, a 60-second countdown
 * locks the resend button, and then the phone and code are checked asynchronously. Weibo and QQ
 * logins report back through onActivityResult and their listener classes, which re-enable the row
 * and pass the returned uid or openid to verifieOkPost. Email and ID card verification are handed
 * off to separate activities.
 */
package com.ixrotra.sportguru.ui.setting.verifie;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccessTokenKeeper;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.bean.response.Response_User_Update;
import com.ixrotra.sportguru.dao.database.AccountDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * A single switch in onClick handles all six verification rows, keyed by view id.
 */
public class VerifieActivity extends GenericActivity implements View.OnClickListener {
	
	private static final String TAG = "VerifieActivity";
	
	private LinearLayout linear_verifie_phone;
	private TextView text_verifie_phone;
	private LinearLayout linear_verifie_email;
	private TextView text_verifie_email;
	private LinearLayout linear_verifie_id;
	private TextView text_verifie_id;
	private LinearLayout linear_verifie_sina;
	private TextView text_verifie_sina;
	private LinearLayout linear_verifie_weixin;
	private TextView text_verifie_weixin;
	private LinearLayout linear_verifie_qq;
	private TextView text_verifie_qq;
	
	/**
	 * Reassigned each time a phone dialog is inflated, so the countdown always updates the button
	 * of the newest dialog.
	 */
	private Button getVerificationCodeBtn;
	/**
	 * Created lazily on the first code request and reused for later ones; onDestroy cancels it.
	 */
	private GetValidationCodeCount validationCodeCount;
	
	//--新浪微博--
	private boolean canClickSina = true;
	
	//--QQ开放平台--
	private boolean canClickQQ = true;
	/**
	 * Static, so one Tencent instance is created on the first QQ click and kept for later
	 * instances of this activity in the same process.
	 */
	public static Tencent mTencent = null;
	private UserInfo mQQUserInfo = null;
	
	/** 记录认证信息 */
	private AuthInfo mAuthInfo = null;
	/**
	 * Set in initWeiboData; onActivityResult forwards results to it only when it is non-null.
	 */
	private SsoHandler mSsoHandler = null;
	
	/**
	 * QQ登录回调，登录成功后初始化openid和token
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			// BaseUiListener calls this hook only after rejecting null and empty responses, so
			// values is a non-empty JSON object.
			initOpenidAndToken(values);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setInitialEveryTime(true);
		setContentView(R.layout.activity_verifie);
	}
	
	@Override
	protected void initialLayout() {
		titleText.setText(getResources().getString(R.string.title_activity_verifie));
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity();
			}
			
		});
		
		// Each row is the click target routed to onClick, and the TextView paired with it shows
		// that channel's verified or unverified label.
		linear_verifie_phone = (LinearLayout) findViewById(R.id.linear_verifie_phone);
		linear_verifie_phone.setOnClickListener(this);
		text_verifie_phone = (TextView) findViewById(R.id.text_verifie_phone);
		
		linear_verifie_email = (LinearLayout) findViewById(R.id.linear_verifie_email);
		linear_verifie_email.setOnClickListener(this);
		text_verifie_email = (TextView) findViewById(R.id.text_verifie_email);
		
		linear_verifie_id = (LinearLayout) findViewById(R.id.linear_verifie_id);
		linear_verifie_id.setOnClickListener(this);
		text_verifie_id = (TextView) findViewById(R.id.text_verifie_id);
		
		linear_verifie_sina = (LinearLayout) findViewById(R.id.linear_verifie_sina);
		linear_verifie_sina.setOnClickListener(this);
		text_verifie_sina = (TextView) findViewById(R.id.text_verifie_sina);
		// The SSO handler must exist before the Sina row can be tapped, because onClick calls
		// mSsoHandler.authorize on it directly.
		initWeiboData();
		
		linear_verifie_weixin = (LinearLayout) findViewById(R.id.linear_verifie_weixin);
		linear_verifie_weixin.setOnClickListener(this);
		text_verifie_weixin = (TextView) findViewById(R.id.text_verifie_weixin);
		
		linear_verifie_qq = (LinearLayout) findViewById(R.id.linear_verifie_qq);
		linear_verifie_qq.setOnClickListener(this);
		text_verifie_qq = (TextView) findViewById(R.id.text_verifie_qq);
		
		UserBean user = GlobalContext.getInstance().getAccountBean().getInfo();
		// Without cached user info, the labels keep their layout defaults.
		if(user != null) {
			setVerifieData(user);
		}
	}
	
	private void initWeiboData() {
		// SDK 初始化，若已经初始化，请忽略该步骤
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
		// The handler is bound to this activity, so the SSO result comes back through
		// onActivityResult.
		mSsoHandler = new SsoHandler(VerifieActivity.this, mAuthInfo);
	}
	
	private void setVerifieData(UserBean user) {
		// verifieOkPost calls this again with the user returned by the server, which refreshes all
		// six labels at once.
		setVerifieData(text_verifie_phone, user.isVerified_mobilephone());
		setVerifieData(text_verifie_email, user.isVerified_email());
		setVerifieData(text_verifie_id, user.isVerified_id_card());
		setVerifieData(text_verifie_sina, user.isVerified_weibo());
		setVerifieData(text_verifie_weixin, user.isVerified_weixin());
		setVerifieData(text_verifie_qq, user.isVerified_qq());
	}
	
	private void setVerifieData(TextView textview, boolean verified) {
		// verifiePhone decides whether a phone is bound by comparing the label with the literal
		// "已验证", so that check matches only if accreditation_true has the same text.
		if(verified) {
			textview.setText(getResources().getString(R.string.accreditation_true));
		} else {
			textview.setText(getResources().getString(R.string.accreditation_false));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_verifie_phone: {
			verifiePhone();
			break;
		}
			
		case R.id.linear_verifie_email: {
			startActivity(VerifieEmailActivity.class, null, false);
			break;
		}
			
		case R.id.linear_verifie_id: {
			startActivity(VerifileIDActivity.class, null, false);
			break;
		}
			
		case R.id.linear_verifie_sina: {
			verifieSina();
			
			// verifieSina disables the row before authorization starts, and each AuthListener
			// callback re-enables it.
			mSsoHandler.authorize(new AuthListener());
			break;
		}
			
		case R.id.linear_verifie_weixin: {
			verifieWeixin();
			break;
		}
			
		case R.id.linear_verifie_qq: {
			verifieQQ();
			break;
		}

		default: 
			break;
		}
	}

	/** 验证手机号码 */
	private void verifiePhone() {
		// The bound state is read from the label text rather than from the UserBean; validatePhone
		// writes the same literal when it succeeds.
		if(AndroidUtils.readText(text_verifie_phone).equals("已验证")) {
			AlertDialog.Builder noticeBuilder = new AlertDialog.Builder(VerifieActivity.this);
			noticeBuilder.setMessage("您已经绑定了手机。是否要修改绑定的手机号码？");
			noticeBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					popupBindingPhoneDialog();
				}
			});
			noticeBuilder.setNegativeButton("否", null);
			AlertDialog noticeDialog = noticeBuilder.create();
			noticeDialog.show();
		} else {
			popupBindingPhoneDialog();
		}
	}
	
	/**
	 * 弹出输入手机号码的对话框, 然后修改用户账户里的手机号码
	 */
	protected void popupBindingPhoneDialog() {
		// A fresh view is inflated for every dialog, and the getVerificationCodeBtn field is
		// pointed at this dialog's button.
		View view = this.getLayoutInflater().inflate(R.layout.activity_user_edit_dialog_phone, null);

		final EditText mobileText = (EditText) view.findViewById(R.id.register_mobile);
		final EditText verificationCodeText = (EditText) view.findViewById(R.id.register_code);
		getVerificationCodeBtn = (Button) view.findViewById(R.id.retriece_getcode);
		getVerificationCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validationCodeCount == null) {
					// 60 seconds in total, ticking every second.
					validationCodeCount = new GetValidationCodeCount(60 * 1000, 1000);
				}
		    	// The countdown starts before the request is sent; getVerificationCode cancels it
		    	// and restores the button if the request fails.
		    	validationCodeCount.start();
		    	
		    	String mobile = AndroidUtils.readText(mobileText);
		    	
		    	// 获取验证码
		    	getVerificationCode(mobile);
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("绑定手机号码");
        builder.setView(view);
        builder.setPositiveButton("取消", null);
        builder.setNegativeButton("确定", 
        		new DialogInterface.OnClickListener() {
        		    public void onClick(DialogInterface dialog, int id) {
        		    	String phone = AndroidUtils.readText(mobileText);
        		    	String code = AndroidUtils.readText(verificationCodeText);
        		    	// The dialog is passed along so that it can be dismissed once the server
        		    	// accepts the code.
        		    	validatePhone(phone, code, dialog);
       		    	}
       		    }
           );

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
	}

    /**
     * 验证用户收到的手机验证码, 正确的话就修改用户个人信息里的手机号码
     * @param phone
     * @param code
     * @param dialog
     */
	protected void validatePhone(String phone, String code, final DialogInterface dialog) {
		// Runs asynchronously. The result is either an exception, detected through
		// SportGuruException.getExceptionObject, or a Response_Common.
		AsyncTaskExecutor.executePhoneVerificationTask(phone, code, 
			new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
				@Override
				public void onPreExecute() {}
				
				@Override
				public void onCancelled() {}
				
				@Override
				public void onProgressUpdate(int values) {}
				
				@Override
				public void onPostExecute(Object result) {
					// On error, the exception message is shown as a toast; a false result changes
					// nothing.
					if (SportGuruException.getExceptionObject(result) != null) {
	                	Exception error = (Exception) result;
	                	showT(error.getMessage());
	                	Log.d(TAG, "--validatePhone-onPostExecute-"+error.getMessage());
	                } else {
	                	final Response_Common response = (Response_Common) result;
	                	if(response.getResult()) {
	                		// Only the label is updated here; the cached UserBean and the database
	                		// are left as they were.
	                		text_verifie_phone.setText("已验证");
	                		dialog.dismiss();
	                	}
	                }
				}
		});
	}

    /**
     * 发送手机验证码到绑定的手机号上
     * @param mobile - 手机号码
     */
    private void getVerificationCode(String mobile) {
    	// Uses the same result convention as validatePhone: either an exception or a
    	// Response_Common.
    	AsyncTaskExecutor.executeVerificationCodeTask(mobile, 
    		new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
				@Override
				public void onPreExecute() {}
				
				@Override
				public void onCancelled() {}
				
				@Override
				public void onProgressUpdate(int values) {}
				
				@Override
				public void onPostExecute(Object result) {
					if (SportGuruException.getExceptionObject(result) != null) {
	                	Exception error = (Exception) result;
	                	showT(error.getMessage());
	                	Log.d(TAG, "--getVerificationCode-onPostExecute-"+error.getMessage());
	                	// cancel stops the ticks, and calling onFinish directly re-enables the
	                	// button with the resend text at once instead of waiting out the 60
	                	// seconds.
	                	validationCodeCount.cancel();
	                	validationCodeCount.onFinish();
	                } else {
	                	final Response_Common response = (Response_Common) result;
	                	// A false result shows nothing, and the countdown keeps running.
	                	if(response.getResult()) {
	                		showT("验证短信已发出");
	                	}
	                }
				}
	    });
    }

	/**
	 * 微博认证授权回调类。 1. SSO 授权时，需要在 {@link onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。
	 * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
	 */
	private class AuthListener implements WeiboAuthListener {

		/**
		 * Every branch except a null token re-enables the Sina row before reporting the outcome.
		 */
		@SuppressLint("SimpleDateFormat") 
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token 
			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken == null) {
				return;
			}
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String date = df.format(new Date(mAccessToken.getExpiresTime()));
				String format = VerifieActivity.this.getString(R.string.weibosdk_demo_token_to_string_format_1);
				String.format(format, mAccessToken.getToken(), date);
				
				// The token is persisted through AccessTokenKeeper before the uid is sent to the
				// server.
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);
				
				canClickSina = true;
				clickButton(linear_verifie_sina, canClickSina);
				
				//--发送验证数据给服务器--
				verifieOkPost("weibo", mAccessToken.getUid());
			} else {
				canClickSina = true;
				clickButton(linear_verifie_sina, canClickSina);
				// 当您注册的应用程序签名不正确时，就会收到 Code，请确保签名正确
				String code = values.getString("code");
				String message = "微博：授权失败";
				// The returned code is appended to the failure message only when one is present.
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				showT(message);
			}
		}

		@Override
		public void onCancel() {
			canClickSina = true;
			clickButton(linear_verifie_sina, canClickSina);
			VerifieActivity.this.showT("取消微博验证");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			canClickSina = true;
			clickButton(linear_verifie_sina, canClickSina);
			VerifieActivity.this.showT(e.getMessage());
		}
	}
		
	
	/** 验证新浪微博 */
	private void verifieSina() {
		// Disabling the row keeps a second authorization from starting while one is pending.
		canClickSina = false;
		clickButton(linear_verifie_sina, canClickSina);
	}
	/** 验证微信 */
	private void verifieWeixin() {
		IWXAPI wx_api = WXAPIFactory.createWXAPI(this, null);

		// 将app_id注册到微信中
		wx_api.registerApp("YOUR_WEIXIN_APP_ID");
		
		// 发送授权登录
		final SendAuth.Req req = new SendAuth.Req();  
		req.scope = "snsapi_userinfo";  
		// The state value is sent with the request and returned with WeChat's response, so the
		// response handler can match it to this request.
		req.state = "VerifieActivity.class";
		wx_api.sendReq(req);  
	}
	
	/** 验证QQ */
	private void verifieQQ() {
		canClickQQ = false;
		// canClickQQ being false also tells onActivityResult to forward results to loginListener.
		clickButton(linear_verifie_qq, canClickQQ);
		
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		}
		// Without a valid session, login launches QQ authorization, and its result arrives through
		// onActivityResult and loginListener.
		if (!mTencent.isSessionValid())  // 登录
		{
			mTencent.login(this, "all", loginListener);
		}
		else{
			// With a valid session, the row is re-enabled and the user is logged out, then the
			// current openid is sent.
			canClickQQ = true;
			clickButton(linear_verifie_qq, canClickQQ);
			
			// 注销操作
			mTencent.logout(this);
			//--发送验证数据给服务器--
			verifieOkPost("qq", mTencent.getOpenId());
		}
	}
	
	/** 登录成功后初始化openid、token信息 */
	private void initOpenidAndToken(JSONObject jsonObject) {
		//--获取openid和access_token--
		try {
			// getString throws if a key is missing, and the catch below then re-enables the row
			// and reports the failure.
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			// Empty values count as a failure, just like missing ones.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				canClickQQ = true;
				clickButton(linear_verifie_qq, canClickQQ);
				
				// The token and openid are stored on the shared Tencent instance before the openid
				// is read back and sent.
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
				//--发送验证数据给服务器--
				verifieOkPost("qq", mTencent.getOpenId());
			} else {
				canClickQQ = true;
				clickButton(linear_verifie_qq, canClickQQ);
				showT("QQ登录失败");
			}
		} catch (Exception e) {
			canClickQQ = true;
			clickButton(linear_verifie_qq, canClickQQ);
			showT("QQ登录失败");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Checks the raw SDK response and re-enables the QQ row on failure or cancel; doComplete is
	 * the hook that loginListener overrides.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null response and an empty JSON object are both treated as failure: the row is
			// re-enabled, and only a log entry is written.
			if (null == response) {
				Log.d(TAG, "--onComplete-response-"+"返回为空, QQ登录失败");
				canClickQQ = true;
				clickButton(linear_verifie_qq, canClickQQ);
				return;
			}
			
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Log.d(TAG, "--onComplete-jsonResponse-"+"返回为空, QQ登录失败");
				canClickQQ = true;
				clickButton(linear_verifie_qq, canClickQQ);
				return;
			}
			
			//--返回的数据格式正确--
			showT("QQ权限获取成功");
			// The row stays disabled at this point; initOpenidAndToken re-enables it.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Log.d(TAG, "--onError--" + "onError: " + e.errorDetail);
			canClickQQ = true;
			clickButton(linear_verifie_qq, canClickQQ);
		}

		@Override
		public void onCancel() {
			Log.d(TAG, "--onCancel--" + "onCancel: ");
			canClickQQ = true;
			clickButton(linear_verifie_qq, canClickQQ);
		}

	}
	
	/**
	 * QQ登录和微博SSO授权的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//--QQ登录进行中时，把结果转给loginListener--
		if (canClickQQ == false) {
			// Results are forwarded to the QQ SDK only while a QQ login is pending, and the SDK
			// then dispatches them to loginListener.
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
			// Only this request and result code pair is also passed to handleResultData.
			if (requestCode == 10100) {
				if (resultCode == 10101) {
					Tencent.handleResultData(data, loginListener);
				}
			}
		}
		
		// SSO 授权回调
		if (mSsoHandler != null) {
			// Weibo results are always forwarded, and for SSO logins this is what delivers them to
			// AuthListener.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 发送验证数据给服务器 */
	protected void verifieOkPost(String vendor, String key_id) {
		//--显示进度框--
		if(!progressDialogIsShowing()) {
			// Showing the dialog only when none is showing prevents stacked dialogs.
			showProgressDialog();
		}
		
		// The current account id and session token go with the vendor name and key to identify the
		// user to the server.
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.executeVerifieThirdTask(user_id, token, vendor, key_id,
		    new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
		        @Override
                public void onProgressUpdate(int values) {}

		        @Override
		        public void onPreExecute() {}

		        @Override
		        public void onPostExecute(Object result) {
		        	//--隐藏进度框--
					if(progressDialogIsShowing()) {
		        		// The dialog is closed before the result is examined, so it closes on both
		        		// the error path and the success path.
		        		closeProgressDialog();
		        	}
					
					if (SportGuruException.getExceptionObject(result) != null) {
	                	Exception error = (Exception) result;
	                	showT(error.getMessage());
	                	Log.d(TAG, "--error.getMessage()--"+error.getMessage());
	                } else {
	                	final Response_User_Update response = (Response_User_Update) result;
	                	if(response.getResult()) {
	                		AccountBean account = GlobalContext.getInstance().getAccountBean();
	                		// The returned user is persisted through AccountDBTask, and then all
	                		// labels are refreshed from it, not only the vendor's row.
	                		AccountDBTask.updateMyProfile(account, response.getUser());
	                		setVerifieData(response.getUser());
	                		
	                		showT("验证成功");
	                	} else {
	                		showT("验证失败，请重试！");
	                	}
	                }
		        }

				@Override
				public void onCancelled() {}
			});
	}
	
	private void showT(String message) {
		Toast.makeText(this, message,Toast.LENGTH_LONG).show();
	}
	private void clickButton(View view, boolean enabled) {
		// A disabled row ignores clicks until it is enabled again.
		view.setEnabled(enabled);
	}
	
	@Override
	protected void onDestroy() {
		if (validationCodeCount != null) {
			// Cancelling stops onTick and onFinish from touching the button after the activity is
			// gone.
			validationCodeCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 验证码读秒显示
	 * 
	 */
	class GetValidationCodeCount extends CountDownTimer {

		/**
		 * Counts down on getVerificationCodeBtn, the button of the most recently opened phone
		 * dialog.
		 */
		public GetValidationCodeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Also called directly by getVerificationCode when the code request fails.
			getVerificationCodeBtn.setEnabled(true);
			getVerificationCodeBtn.setText("重新获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getVerificationCodeBtn.setEnabled(false);
			// Integer division trims the remaining time, so 12800 ms is shown as "12秒后重新获取".
			getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");

		}
	}
}
