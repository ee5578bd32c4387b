/*
 * Password reset screen: the user requests an SMS code for a mobile number, then submits that
 * number, the code and a new password entered twice. Both requests go through AsyncTaskExecutor
 * and report their outcome with toasts, and a successful reset closes the screen. A lazily created
 * MyCount countdown disables the code button for a minute after each request and is cancelled in
 * onDestroy.
 */
package com.ixrotra.sportguru.ui.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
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

public class RetrieveActivity extends GenericActivity {
	private EditText phone;
	private EditText code;
	private EditText editTextPassword;
	private EditText editTextPasswordRepeat;
	private ImageButton next;
	/**
	 * Created on the first click of the code button, even when the number is empty, and reused for
	 * later requests.
	 */
	private MyCount mc;
	private Button getcode;

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.app_name);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		getcode = (Button) findViewById(R.id.retrieceact_getcode);
		phone = (EditText) findViewById(R.id.retrieceact_phone);
		code = (EditText) findViewById(R.id.retrieceact_code);
		editTextPassword = (EditText) findViewById(R.id.password);
		editTextPasswordRepeat = (EditText) findViewById(R.id.password_repeat);
		next = (ImageButton) findViewById(R.id.retrieveact_next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobilePhone = AndroidUtils.readText(phone);
				String validationCode = AndroidUtils.readText(code);
				String password = AndroidUtils.readText(editTextPassword);
				String passwordRepeat = AndroidUtils.readText(editTextPasswordRepeat);
				
				// Only the first failing check is reported, and no minimum password length is
				// checked before the reset request is sent.
				if(CommonUtils.isEmpty(mobilePhone)){
					Toast.makeText(RetrieveActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
				}else if(CommonUtils.isEmpty(validationCode)){
					Toast.makeText(RetrieveActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
				}else if(CommonUtils.isEmpty(password) || CommonUtils.isEmpty(passwordRepeat)){
					Toast.makeText(RetrieveActivity.this, "请填写新密码", Toast.LENGTH_SHORT).show();
				}else if (!password.equals(passwordRepeat)) {
		            Toast.makeText(RetrieveActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		        }else{
		        	resetPassword(mobilePhone, validationCode, password);
		        }
			}
		});
		next.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.color.old_orange);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.ic_textview_background);
				}
				// Returning false lets the click listener still receive the touch; this handler
				// only swaps the background on press and release.
				return false;
			}
		});
		
		// The countdown starts only when a phone number is entered and a code request is sent.
		getcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mc == null) {
                    mc = new MyCount(60000, 1000);
                }
                
                String mobilePhone = AndroidUtils.readText(phone);
                if (CommonUtils.isEmpty(mobilePhone)) {
                    Toast.makeText(RetrieveActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                	// The countdown starts before the request is sent, so the button stays
                	// disabled for the full minute however the request ends.
                	mc.start();
                	getValidationCode(mobilePhone);
                }
			}
		});

	}
	
	/**
	 * 用户密码重置接口
	 */
	protected void resetPassword(String mobile, String validationCode, String password) {
		AsyncTaskExecutor.executeUserpasswordResetTask(mobile,validationCode,password,new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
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
								// A failed request only shows the exception's message and keeps
								// the entered values; only a true result closes the screen, while
								// a false one shows a retry message.
								if (SportGuruException
										.getExceptionObject(result) != null) {
									Exception ex = (Exception) result;
									Toast.makeText(RetrieveActivity.this,
											ex.getMessage(), Toast.LENGTH_SHORT)
											.show();
								}else{
									
									Response_Common response = (Response_Common) result;
									if(response.getResult()){
										Toast.makeText(RetrieveActivity.this,
												"密码修改成功，请重新登录", Toast.LENGTH_SHORT)
												.show();
										closeActivity();
									}else{
										Toast.makeText(RetrieveActivity.this,
												"操作失败，请稍后重试", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						});

	}
	
	
	/**
	 * 用户获取验证码接口
	 */
	protected void getValidationCode(String mobile) {
		AsyncTaskExecutor.executeUserCodebackTask(mobile,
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
						// Errors and false results only show a toast; the countdown keeps running,
						// so the button stays disabled until its minute is up.
						if (SportGuruException
								.getExceptionObject(result) != null) {
							Exception ex = (Exception) result;
							Toast.makeText(RetrieveActivity.this,
									ex.getMessage(), Toast.LENGTH_SHORT)
									.show();
						} else {

							Response_Common response = (Response_Common) result;
							if(response.getResult()){
								Toast.makeText(RetrieveActivity.this,
										"验证短信已发出", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(RetrieveActivity.this,
										"操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views looked up in initialLayout can only be found once this layout is set as the
		// content view.
		this.setContentView(R.layout.activity_retrieve);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching the button after the screen is gone.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

    /**
     * Each tick disables getcode and shows the seconds left by integer division (5300 ms shows 5);
     * when the countdown ends, the button is re-enabled with a retry label.
     */
    class MyCount extends CountDownTimer {  
        public MyCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }  
  
        @Override  
        public void onFinish() {
        	getcode.setEnabled(true);
        	getcode.setText("重新获取验证码");
        }  
  
        @Override  
        public void onTick(long millisUntilFinished) {
        	getcode.setEnabled(false);
        	getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }  
    }  
}
