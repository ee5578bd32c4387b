/*
 * The login screen signs a user in either with a phone number and password or through WeChat, QQ
 * or Weibo. The password path sends the credentials to an async login task. The QQ and Weibo paths
 * first get an open id and token from the vendor SDK, then checkThird asks the server whether that
 * id is already bound to an account. A bound account or a successful password login yields a
 * session response, which is saved to the database, the global context, the default account id and
 * the push alias, and then the screen jumps to the activity named by the "target" extra. An
 * unbound id instead fetches the vendor profile and opens RegisterStep3 with it. The isClickQQ
 * flag decides which SDK receives the next onActivityResult, and the WeChat path only sends an
 * authorization request that carries target as its state.
 */
package com.ixrotra.sportguru.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccessTokenKeeper;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.QQUser;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.WeiboUser;
import com.ixrotra.sportguru.bean.response.Response_Account_Start_Session;
import com.ixrotra.sportguru.dao.database.AccountDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.setting.SettingUtility;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.igexin.sdk.PushManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Activity that collects the login choice and holds the shared state, target, the flag and the SDK
 * handles, that the async and SDK callbacks below read.
 */
@SuppressLint("ResourceAsColor") 
public class Login extends GenericActivity {
	
	private static final String TAG = "Login";
	
	/**
	 * Set in onCreate to the most recently created Login, so that jumpToPreviousActivity can
	 * finish it through this static reference.
	 */
	public static Login instance = null;
	/**
	 * Created lazily by loginByQQ and kept in a static, so later Login screens reuse the same
	 * Tencent session object.
	 */
	public static Tencent mTencent = null;
	
	private EditText mobileText;
	private EditText passwordText;
	private RelativeLayout passwordLostTextView;
	private Button loginBtn;
	private Button registerTextView;
	
	private LinearLayout layoutLoginWX;// 微信
	private LoginButton loginbutton_sina;//微博
	private LinearLayout layoutLoginWeibo;// 微博，备用
	private LinearLayout layoutLoginQQ;// QQ
	/**
	 * Fully qualified class name of the activity to open after login; null or empty means the
	 * screen just closes.
	 */
	private String target = null;
	private IWXAPI wx_api;// 微信登录
	private UserInfo mQQUserInfo = null;
	/**
	 * Set after a QQ click so that the next activity result goes to the Tencent SDK instead of the
	 * Weibo button; it is cleared on that first result.
	 */
	private boolean isClickQQ=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		target = getIntent().getStringExtra("target");
		// Records this screen so the outer jumpToPreviousActivity can finish it after a
		// third-party login.
		instance = Login.this;
		
        //获取WXAPI用到的IWXAPI实例
        wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //将应用的appID注册到微信
        wx_api.registerApp("YOUR_WECHAT_APP_ID");
        
	}
	
	@Override
	protected void initialLayout() {
		titleText.setText("登  录");
		titleText.setVisibility(View.VISIBLE);
		
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		
		mobileText = (EditText) findViewById(R.id.mobile);
		passwordText = (EditText) findViewById(R.id.password);
		loginBtn = (Button) findViewById(R.id.login_button);
		registerTextView = (Button) findViewById(R.id.register);
		passwordLostTextView = (RelativeLayout) findViewById(R.id.password_lost);
		
		layoutLoginWX = (LinearLayout) Login.this.findViewById(R.id.layout_login_weixin);
		layoutLoginWeibo = (LinearLayout) Login.this.findViewById(R.id.layout_login_weibo);
		layoutLoginQQ = (LinearLayout) Login.this.findViewById(R.id.layout_login_qq);
		
		loginbutton_sina = (LoginButton) findViewById(R.id.loginbutton_sina);
		loginbutton_sina.setStyle(3);
		AuthInfo mAuthInfo = new AuthInfo(Login.this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
		// The Weibo button starts its own authorization, and its result is delivered to
		// AuthListener.onComplete.
		loginbutton_sina.setWeiboAuthInfo(mAuthInfo, new AuthListener());
		
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A SportGuruException from doLogin is only printed, so the user sees no message
				// for it.
				try {
					doLogin();
				} catch (SportGuruException e) {
					e.printStackTrace();
				}
			}
		});
		// Returns false so the click listener still fires; the pressed colour is set on down and
		// the normal background is restored on up.
		loginBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view.setBackgroundResource(R.color.old_orange);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view.setBackgroundResource(R.drawable.ic_textview_background);
				}
				return false;
			}
		});
		
		registerTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes target along so that registration can lead to the same destination as
				// login.
				Bundle bundle = new Bundle();
				bundle.putString("target", target);
				startActivity(RegisterStep3.class, bundle, false);
			}
		});
		registerTextView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view.setBackgroundResource(R.color.old_orange);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view.setBackgroundResource(R.color.orange);
				}
				return false;
			}
		});
		
		passwordLostTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(RetrieveActivity.class, null, false);
			}
		});
		
		/* 第三方登录*/
		layoutLoginWX.setOnClickListener(onThirdPartyLoginClickListener);
		// Both layouts share one listener, which tells them apart by view id.
		layoutLoginQQ.setOnClickListener(onThirdPartyLoginClickListener);
		
		
	}
	
	/**
	 * Reads the phone number and password, rejects empty input with a toast, then runs the login
	 * task and turns its result into either an error toast or a saved account followed by the jump
	 * to target.
	 */
	private void doLogin() throws SportGuruException {
		final String mobile = AndroidUtils.readText(mobileText);
		final String password = AndroidUtils.readText(passwordText);
		// 手机号正则表达式
		String regExp = "^[1]([3][0-9]{1}|59|58|88|89)[0-9]{8}$";
		
		Pattern p = Pattern.compile(regExp);
		p.matcher(mobile);
		
		// The check runs before showProgressDialog, so empty input never leaves a dialog open.
		if (CommonUtils.isEmpty(mobile) || CommonUtils.isEmpty(password)) {
			Toast.makeText(Login.this, "手机号码/密码不可为空", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		// 启动异步任务进行登录
		AsyncTaskExecutor.executeUserLoginTask(mobile, password, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			
			@Override
			public void onProgressUpdate(int progress) {
			}
			
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onPostExecute(Object result) {
				closeProgressDialog();
				
				// 错误
				if (SportGuruException.getExceptionObject(result) != null) {
					Exception error = (Exception) result;
					Toast.makeText(Login.this, error.getMessage(), Toast.LENGTH_SHORT).show();
					
				} else {
					// 设置账户
					Response_Account_Start_Session response = (Response_Account_Start_Session) result;
					AccountBean accountBean = new AccountBean();
					accountBean.setAccess_token(response.getToken());
					accountBean.setExpires_time(response.getExpired_at());
					accountBean.setInfo(response.getUser());
					AccountDBTask.addOrUpdateAccount(accountBean, false, true);
					GlobalContext.getInstance().setAccountBean(accountBean);
					SettingUtility.setDefaultAccountId(response.getUser().getId());
					
					UserBean userBean = accountBean.getInfo();
					PushManager.getInstance().bindAlias(GlobalContext.getInstance().applicationContext, userBean.getName());
					
					jumpToPreviousActivity();
				}
			}
			
			@Override
			public void onCancelled() {
				// Re-enables the login button when the task is cancelled.
				loginBtn.setEnabled(true);
			}
			
			// This local variant only opens target or closes the screen; unlike the outer method,
			// it does not finish the static instance first.
			public void jumpToPreviousActivity() {
				if (!CommonUtils.isEmpty(target)) {
					// 跳转到之前的Activity
					try {
						// The class name comes from the intent extra; if it cannot be found, the
						// error is logged and the login screen stays open.
						Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(target);
						startActivity(clazz, getIntent().getExtras(), true);
					} catch (ClassNotFoundException e) {
						Log.e("Error", Login.class.getName(), e);
					}
				} else {
					closeActivity();
				}
			}
			
		});
	}
	
	private View.OnClickListener onThirdPartyLoginClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; any other id is ignored.
			int id = v.getId();
			switch (id) {
			case R.id.layout_login_weixin:
				// 微信登录处理
				SendAuth.Req req = new SendAuth.Req();
				// The snsapi_userinfo scope asks WeChat for the user's profile permission, and
				// state carries target through the round trip.
				req.scope = "snsapi_userinfo";
				req.state = target;// 目标
				wx_api.sendReq(req);
				break;
				
			case R.id.layout_login_qq:
				loginByQQ();
				// The flag can be set after loginByQQ because the SDK result only arrives later
				// through onActivityResult.
				isClickQQ=true;
				break;
			
			default:
				break;
			}
		}
	};
	
	/**
	 * 第三方登录：QQ登录
	 */
	private void loginByQQ() {
        if (mTencent == null) {
        	mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        }
        
	    // A valid old session is logged out first, so every QQ click performs a fresh
	    // authorization that yields a new token for initOpenidAndToken.
	    if (!mTencent.isSessionValid()) {
	        mTencent.login(this, "all", loginListener);
	    }
	    else {
	    	mTencent.logout(this);
	    	mTencent.login(this, "all", loginListener);
	    }
	}
	
	/**
	 * Routes a successful, non-empty QQ login response into initOpenidAndToken.
	 */
	IUiListener loginListener = new BaseUiListener() {
	    @Override
	    protected void doComplete(JSONObject values) {
	    	initOpenidAndToken(values);
	    }
	};
	
	/**
	 * Base QQ listener: drops null or empty JSON responses with a log line, otherwise shows a
	 * toast and calls the overridable doComplete; errors and cancels are only logged.
	 */
	private class BaseUiListener implements IUiListener {
	
	    @Override
	    public void onComplete(Object response) {
	        if (null == response) {
        		Log.d(TAG,"--onComplete-response-返回为空, QQ登录失败");
	            return;
	        }
	        // Assumes the SDK response is a JSONObject; any other type would throw
	        // ClassCastException here.
	        JSONObject jsonResponse = (JSONObject) response;
	        if (null != jsonResponse && jsonResponse.length() == 0) {
	        	Log.d(TAG,"--onComplete-jsonResponse-返回为空, QQ登录失败");
	            return;
	        }
	        showT("QQ权限获取成功");
	        doComplete((JSONObject)response);
	    }
	
	    protected void doComplete(JSONObject values) {
	
	    }
	
	    @Override
	    public void onError(UiError e) {
        	Log.d(TAG,"--onError--" + "onError: " + e.errorDetail);
	    }
	
	    @Override
	    public void onCancel() {
        	Log.d(TAG,"--onCancel--" + "onCancel: ");
	    }
	}
	
	/**
	 * getString throws when a key is missing, which lands in the catch and shows a failure toast;
	 * if all keys are present but any value is empty, nothing happens at all.
	 */
	private void initOpenidAndToken(JSONObject jsonObject) {
		Log.d(TAG,"--initOpenidAndToken--");
		try {
		    String token = jsonObject.getString("access_token");
		    String expires = jsonObject.getString("expires_in");
		    String openId = jsonObject.getString("openid");
		    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
		            && !TextUtils.isEmpty(openId)) {
		        // Stores the token and open id on the shared Tencent instance, which getQQuser
		        // later uses through getQQToken.
		        mTencent.setAccessToken(token, expires);
		        mTencent.setOpenId(openId);
		        // QQ passes no Weibo token, so checkThird receives null for accessToken and the
		        // Tencent instance instead.
		        checkThird("qq", openId, token, expires, null, mTencent);
		        
		    }
		} catch(Exception e) {
			Log.e(TAG, "--initOpenidAndToken--", e);
			showT("QQ登录失败");
			
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the first result after a QQ click goes to Tencent; every other result goes to the
		// Weibo button when it exists.
		if(isClickQQ){
			isClickQQ=false;
			// Delivers the QQ login result to loginListener; a request code of 10100 together with
			// a result code of 10101 also passes the data to handleResultData.
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
	        if (requestCode == 10100) {
	        if (resultCode == 10101) {
			        Tencent.handleResultData(data, loginListener);
			    }
			}
		}else if(loginbutton_sina!=null){
			loginbutton_sina.onActivityResult(requestCode, resultCode, data);
		}
		// The superclass handler runs for every result, whichever SDK handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Receives the Weibo authorization result from the login button.
	 */
	private class AuthListener implements WeiboAuthListener {
		
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken mAccessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (mAccessToken != null) {
				// For a valid token, the token is persisted with AccessTokenKeeper and then
				// checkThird runs with the Weibo uid as the open id, an empty expires value and no
				// Tencent instance.
				if (mAccessToken.isSessionValid()) {
					String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
							.format(new Date(mAccessToken.getExpiresTime()));
					String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
					format = String.format(format, mAccessToken.getToken(), date);
					AccessTokenKeeper.writeAccessToken(
							getApplicationContext(), mAccessToken);
					
					checkThird("weibo", mAccessToken.getUid(),mAccessToken.getToken(), "", mAccessToken, null);
				} else {
					// For an invalid token, any returned code is added to the failure toast.
					String code = values.getString("code");
					String message = "微博：授权失败";
					if (!TextUtils.isEmpty(code)) {
						message = message + "\nObtained the code: " + code;
					}
					Toast.makeText(Login.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onCancel() {
			Toast.makeText(Login.this, "取消微博登陆", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 检测第三方登陆 是否已经注册
	 */
	private void checkThird(final String third_tag,final String openId,final String token,final String expires,final Oauth2AccessToken accessToken,final Tencent mTencent) {
		// The dialog is only shown if it is not already showing, and it stays open through the
		// unbound branch until the vendor profile callbacks close it.
		if(!progressDialogIsShowing()){
			showProgressDialog();
		}
		AsyncTaskExecutor.executeUserLoginByThirdPartyTask(third_tag, openId,new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			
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
				// 错误
				if (SportGuruException.getExceptionObject(result) != null) {
					if(progressDialogIsShowing()){
						closeProgressDialog();
					}
					Exception error = (Exception) result;
					showT(error.getMessage());
					Log.d(TAG,"--error.getMessage()-checkThird-"+error.getMessage());
					
				} else {
					Response_Account_Start_Session response = (Response_Account_Start_Session) result;
					// A non-null user means the open id is already bound, so the same account save
					// sequence as the password login runs.
					if(response.getUser()!=null){
						if(progressDialogIsShowing()){
							closeProgressDialog();
						}
						AccountBean accountBean = new AccountBean();
						accountBean.setAccess_token(response.getToken());
						accountBean.setExpires_time(response.getExpired_at());
						accountBean.setInfo(response.getUser());
						AccountDBTask.addOrUpdateAccount(accountBean, false, true);
						GlobalContext.getInstance().setAccountBean(accountBean);
						SettingUtility.setDefaultAccountId(response.getUser()
								.getId());
						
						UserBean userBean= accountBean.getInfo();
						PushManager.getInstance().bindAlias(GlobalContext.getInstance().applicationContext, userBean.getName());
						
						// Calls the outer jumpToPreviousActivity, which finishes the login screens
						// before opening target.
						jumpToPreviousActivity(target);
					}else{
						// 未注册：根据来源获取第三方用户信息
						if(third_tag.equals("qq")){
							getQQuser(mTencent);
						}else if(third_tag.equals("weibo")){
							getWeiboUser(accessToken);
						}
					}
				}
			}
		});
	}
	
	
	/***
	 * 获取QQ用户信息并跳转到完善个人信息页面
	 */
	private void getQQuser(final Tencent mTencent) {
		if(!progressDialogIsShowing()){
			showProgressDialog();
		}
		
	    // Needs the session set up by initOpenidAndToken; without it only a toast is shown.
	    if (null != mTencent && mTencent.isSessionValid()) {
	    	IUiListener listener = new IUiListener() {
	    		@Override
	    		public void onError(UiError e) {
	    			if(progressDialogIsShowing()){
						closeProgressDialog();
					}
	    			showT("没有获取到用户信息");
	    		}
	
	    		@Override
	    		public void onComplete(final Object response) {
	    			if(progressDialogIsShowing()){
						closeProgressDialog();
					}
	    			
	    			// Parses the profile from the response's string form; the open id comes from
	    			// the Tencent instance, not from the profile.
	    			QQUser user = QQUser.parse(response.toString());
	    			Log.d(TAG,"--user--"+user.toString());
	    			
	    			Bundle bundle = new Bundle();
					bundle.putString("vendor", "qq");
					bundle.putString("key_id", mTencent.getOpenId());
	    			bundle.putString("nick", user.getNickname());
	    			bundle.putString("gender", user.getGender());
	    			bundle.putString("cityname", user.getCity());
	    			bundle.putString("avatar_url", user.getFigureurl_qq_1());
	    			bundle.putString("target", target);
					// Opens registration with the vendor, open id, nickname, gender, city, avatar
					// and target, so that registration can bind the id and continue to target.
					startActivity(RegisterStep3.class, bundle, true);
	    		}
	
	    		@Override
	    		public void onCancel() {
	    			if(progressDialogIsShowing()){
						closeProgressDialog();
					}
	    			showT("没有获取到用户信息");
	    		}
	    	};
	    	
	    	// Builds the profile request from the token that was stored on the Tencent instance.
	    	mQQUserInfo = new UserInfo(this, mTencent.getQQToken());
	    	//获取qq个人用户信息
	    	mQQUserInfo.getUserInfo(listener);
	    } else {
	        showT("没有获取到用户信息");
	    }
	}
	
	
	/**
	 * 获取微博用户信息
	 * 
	 * @param accessToken
	 */
	public void getWeiboUser(final Oauth2AccessToken accessToken) {
		
		if(!progressDialogIsShowing()){
			showProgressDialog();
		}
		UsersAPI usersAPI = new UsersAPI(getApplicationContext(),"YOUR_WEIBO_APP_KEY", accessToken);
		// Long.parseLong throws NumberFormatException if the uid is not numeric.
		usersAPI.show(Long.parseLong(accessToken.getUid()),
				new RequestListener() {
			@Override
			public void onWeiboException(WeiboException weiboException) {
				Log.d(TAG,"--weiboException--"+weiboException.getMessage());
				if(progressDialogIsShowing()){
					closeProgressDialog();
				}
				showT("没有获取到用户信息");
			}
			@Override
			public void onComplete(String response) {
				if(progressDialogIsShowing()){
					closeProgressDialog();
				}
				
				WeiboUser user = WeiboUser.parse(response);
				Log.d(TAG,"--user--"+user.toString());
				Bundle bundle = new Bundle();
				bundle.putString("vendor", "weibo");
				bundle.putString("key_id", accessToken.getUid());
				bundle.putString("nick", user.getName());
				
				// Maps Weibo gender codes to Chinese labels, "m" to 男 and "f" to 女; any other code
				// gives an empty string.
				String gender="";
				if(user.getGender().equals("m")){
					gender="男";
				}else if(user.getGender().equals("f")){
					gender="女";
				}
    			bundle.putString("gender",gender );
    			// Keeps the last space-separated part of the location; for example, "Beijing
    			// Haidian" gives "Haidian", and a location without a space is kept whole.
    			String[] arr_str = user.getLocation().split(" ");
    			bundle.putString("cityname", arr_str[arr_str.length-1]);
    			bundle.putString("avatar_url",user.getAvatar_hd());
    			bundle.putString("target", target);
				startActivity(RegisterStep3.class, bundle, true);
				
			}
		});
	}
	
	/**
	 * Uses the application context, so the toast does not depend on this activity still being
	 * alive.
	 */
	public void showT(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * 跳转到之前的Activity
	 */
	public void jumpToPreviousActivity(String target) {
		// Finishes the Login recorded in the static field as well as this one before opening
		// target.
		Login.instance.finish();
		finish();
		// An empty target falls back to closeActivity; an unknown class name is only logged.
		if (!CommonUtils.isEmpty(target)) {
			try {
				Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(target);
				startActivity(clazz, getIntent().getExtras(), true);
			} catch (ClassNotFoundException e) {
				Log.e("Error", Login.class.getName(), e);
			}
		} else {
			closeActivity();
		}
	}
}
