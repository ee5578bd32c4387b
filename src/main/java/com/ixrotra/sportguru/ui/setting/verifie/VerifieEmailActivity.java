/*
 * Takes an email address from the user, checks it locally, and then submits it together with the
 * current account id and token. When the server reports success, the returned user is saved to the
 * account database and the screen closes. A progress dialog covers the request.
 */
package com.ixrotra.sportguru.ui.setting.verifie;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.response.Response_User_Update;
import com.ixrotra.sportguru.dao.database.AccountDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;

public class VerifieEmailActivity extends GenericActivity {
	
	private static final String TAG = "VerifieEmailActivity";
	
	private EditText edit_email_input;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifie_email);
	}
	
	@Override
	protected void initialLayout() {
		titleText.setText(getResources().getString(R.string.title_activity_verifie_email));
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity();
			}
			
		});
		
		edit_email_input = (EditText) findViewById(R.id.edit_email_input);
	}
	
	/**
	 * Dispatches by view id; only button_email_check has an action.
	 */
	public void buttonClick(View view) {
		switch (view.getId()) {
	        // 确认
			case R.id.button_email_check: {
				String email = AndroidUtils.readText(edit_email_input);
				
				// Empty input is checked before the format, so each case gets its own message and
				// nothing is sent.
				if(CommonUtils.isEmpty(email)) {
					showT("请输入邮箱地址");
				} else if(!CommonUtils.isEmail(email)) {
					showT("邮箱地址有误");
				} else {
					//--发送数据给后台--
					postEmail(email);
				}
				break;
			}

			default: {
				break;
			}
		}
	}
	
	private void postEmail(String email) {
		//--显示进度框--
		if(!progressDialogIsShowing()) {
			// Shown only when no progress dialog is already showing.
			showProgressDialog();
		}
		
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.executeVerifieEmailTask(user_id, token, email,
	        new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
				@Override
                public void onProgressUpdate(int values) {}

				@Override
				public void onPreExecute() {}

				@Override
				public void onPostExecute(Object result) {
					//--隐藏进度框--
					if(progressDialogIsShowing()) {
		        		// Closed before the result is examined, so it closes on every outcome.
		        		closeProgressDialog();
		        	}
					
					// The result is either an exception, detected through
					// SportGuruException.getExceptionObject, or a Response_User_Update.
					if (SportGuruException.getExceptionObject(result) != null) {
	                	Exception error = (Exception) result;
	                	showT(error.getMessage());
	                	Log.d(TAG, "--error.getMessage()--"+error.getMessage());
	                } else {
	                	final Response_User_Update response = (Response_User_Update) result;
	                	if(response.getResult()) {
	                		AccountBean account = GlobalContext.getInstance().getAccountBean();
	                		AccountDBTask.updateMyProfile(account, response.getUser());
	                		
	                		showT("验证成功");
	                		// The screen closes only on success; on failure it stays open with the
	                		// input kept for a retry.
	                		closeActivity();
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
}
