/*
 * Collects a mobile number, an SMS verification code and a password entered twice, requests the
 * code through AsyncTaskExecutor, and after local checks passes these values, together with the
 * extras received from the launching intent, on to RegisterStep1. A MyCount countdown is created
 * on the first code request and reused afterwards; it disables the request button for a minute
 * while showing the seconds left, and onDestroy cancels it. Other screens reach this one through
 * the static instance field to call jumpToPreviousActivity, which finishes the Login,
 * RegisterStep1 and RegisterStep2 screens and then opens the class named by target or closes this
 * screen.
 */
package com.ixrotra.sportguru.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;

public class RegisterStep3 extends GenericActivity {
    private static final String TAG = RegisterStep3.class.getSimpleName();
    private EditText mobileText;
    private EditText verificationCodeText;
    private EditText passwordText;
    private EditText passwordAgainText;
    private ImageButton registerBtn;
    private Button getVerificationCodeBtn;
    /**
     * One timer per screen, created lazily by the code-request click so that onDestroy and the
     * error path can reach it; it stays null until the first request made with a non-empty number.
     */
    private MyCount mc;

	/**
	 * Values copied from the launching intent's extras and forwarded unchanged by register; they
	 * start as empty strings, but Bundle.getString returns null for a missing key, so any of them
	 * can become null when extras exist without that key.
	 */
	private String vendor = "";
	private String key_id = "";
	private String nick = "";
	private String gender = "";
	private String cityname = "";
	private String avatar_url = "";
	private String target = "";
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it points at the most recently created live
	 * instance and lets other screens reach this one.
	 */
	public static RegisterStep3 instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_register_step3);
		instance = this;
		
		Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
        	vendor = bundle.getString("vendor");
        	key_id = bundle.getString("key_id");
        	nick = bundle.getString("nick");
        	gender = bundle.getString("gender");
        	cityname = bundle.getString("cityname");
        	avatar_url = bundle.getString("avatar_url");
        	target = bundle.getString("target");
        }
	}
    
    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        // Clear the static reference only if it still points here, so destroying an older instance
        // does not wipe the reference a newer instance set in onCreate.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initialLayout() {
        titleText.setText("用户注册(1/3)");
        titleText.setVisibility(View.VISIBLE);

        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        
        // The click handlers below read mobileText and the other fields assigned at the end of
        // this method; that works because clicks can only arrive after this method has returned.
        getVerificationCodeBtn = (Button)findViewById(R.id.retriece_getcode);
        getVerificationCodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mobilePhone = AndroidUtils.readText(mobileText);
				if (CommonUtils.isEmpty(mobilePhone)) {
					Toast.makeText(RegisterStep3.this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				// An empty number returns before the timer starts, so the button stays enabled;
				// the timer is built once with 60000 ms in total and 1000 ms ticks, then restarted
				// on later requests.
				if (mc == null) {
                    mc = new MyCount(60000, 1000);
                }
                mc.start();
                
                getVerificationCode(mobilePhone);
			}
		});
        
        registerBtn = (ImageButton)findViewById(R.id.register);
        
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        
        registerBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.color.old_orange);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.drawable.ic_textview_background);
                }
                // Returning false leaves the touch unconsumed so the click listener still fires;
                // this handler only swaps the background on press and release.
                return false;
            }
        });
        
        mobileText = (EditText) findViewById(R.id.register_mobile);
        verificationCodeText = (EditText) findViewById(R.id.register_code);
        passwordText = (EditText) findViewById(R.id.register_password);
        passwordAgainText = (EditText) findViewById(R.id.register_password_again);
    }
    
    private void getVerificationCode(String mobilePhone) {
    	AsyncTaskExecutor.executeVerificationCodeTask(
                mobilePhone,
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
                    @Override
                    public void onPreExecute() {
    
                    }
    
                    @Override
                    public void onCancelled() {
    
                    }
    
                    @Override
                    public void onProgressUpdate(int values) {
    
                    }
    
                    @Override
                    public void onPostExecute(Object result) {
                    	// mc is non-null here because the click handler creates it before calling
                    	// this method; calling onFinish directly restores the button's text and
                    	// enabled state before the screen is closed. A successful call with a
                    	// false result shows no message.
                    	if (SportGuruException.getExceptionObject(result) != null) {
                            Exception ex = (Exception)result;
                            Toast.makeText(RegisterStep3.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            mc.onFinish();
                            finish();
                        } else {
                        	Response_Common response = (Response_Common) result;
                        	if (response.getResult()) {
                        		Toast.makeText(RegisterStep3.this, "验证短信已发出", Toast.LENGTH_SHORT).show();
                        	}
                        }	
                    }
                });
    }
    
    private void register() {
        String mobilePhone = AndroidUtils.readText(mobileText);
        String password = AndroidUtils.readText(passwordText);
        String passwordAgain = AndroidUtils.readText(passwordAgainText);
        String verification_code = AndroidUtils.readText(verificationCodeText);
        // Checks run in order and only the first failing one is reported; for example, passwords
        // "abc" and "abc" pass the match check and then fail the length check, which enforces only
        // the six-character minimum.
        if (CommonUtils.isEmpty(mobilePhone)) {
            Toast.makeText(RegisterStep3.this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
        } else if (CommonUtils.isEmpty(password) || CommonUtils.isEmpty(passwordAgain)) {
            Toast.makeText(RegisterStep3.this, "请输入您的密码", Toast.LENGTH_SHORT).show();
        } else if (CommonUtils.isEmpty(verification_code)) {
            Toast.makeText(RegisterStep3.this, "验证码不可为空", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(passwordAgain)) {
            Toast.makeText(RegisterStep3.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(RegisterStep3.this, "请设置密码（6-14）位", Toast.LENGTH_SHORT).show();
        } else {
        	registerBtn.setFocusable(false);
        	
        	// All entered values and the forwarded extras travel together in one bundle under
        	// fixed keys.
        	Bundle bundle = new Bundle();
        	bundle.putString("mobile", mobilePhone);
        	bundle.putString("password", password);
        	bundle.putString("verification_code", verification_code);
        	bundle.putString("vendor", vendor);
        	bundle.putString("key_id", key_id);
        	bundle.putString("nick", nick);
        	bundle.putString("gender", gender);
        	bundle.putString("cityname", cityname);
        	bundle.putString("avatar_url", avatar_url);
        	bundle.putString("target", target);
        	
        	startActivity(RegisterStep1.class, bundle, false);
        }
    }
    
    /**
     * Each of the three static instances is dereferenced without a check, so all must be set when
     * this is called.
     */
    public void jumpToPreviousActivity(String target) {
    	
    	Login.instance.finish();
		RegisterStep1.instance.finish();
		RegisterStep2.instance.finish();
		
    	// target must be a fully qualified class name, and the cast is unchecked, so nothing here
    	// verifies that the class is an Activity. If the class cannot be found, the error is
    	// logged and this screen stays open; an empty target just closes this screen.
    	if(!CommonUtils.isEmpty(target)){
    		try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> targetClass = (Class<? extends Activity>) Class.forName(target);
				startActivity(targetClass, null, true);
			} catch (ClassNotFoundException e) {
				Log.e("Error", Login.class.getName(), e);
			}
    	}else{
    		closeActivity();
    	}
    }
    
    /**
     * Drives the code-request button: each tick disables it and shows whole seconds left by
     * integer division (42700 ms remaining shows 42), and when the countdown ends the button is
     * re-enabled with a retry label.
     */
    class MyCount extends CountDownTimer {  
        public MyCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }  
  
        @Override  
        public void onFinish() {
        	getVerificationCodeBtn.setEnabled(true);
        	getVerificationCodeBtn.setText("重新获取验证码");
        }  
  
        @Override  
        public void onTick(long millisUntilFinished) {
        	getVerificationCodeBtn.setEnabled(false);
        	getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }  
    }  
}
