/*
 * Wraps each call to the app's HTTP API in its own one-shot AsyncTask. A public static execute
 * method packs its arguments into the task's Object varargs, and the task's doInBackground reads
 * them back by position. It then builds a parameter map or takes a prebuilt request string, sends
 * it through the HttpUtility singleton and turns the reply into a bean with parseFrom. Failures
 * are not thrown to the caller but come back as the result object, so a listener may receive a
 * bean, an Exception, a raw String, a Bitmap, a list or null in onPostExecute and must test the
 * type. GenericSyncRPCWrapperTask relays every AsyncTask lifecycle hook to an optional
 * OnAsyncTaskExecutedListener on the main thread. Apart from the HttpUtility instance, each task
 * builds its own map and Gson, so tasks share no state.
 */
package com.ixrotra.sportguru.support.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixrotra.sportguru.bean.BlogBean;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.TopicBean;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.response.ResponseError;
import com.ixrotra.sportguru.bean.response.Response_Account_Start_Session;
import com.ixrotra.sportguru.bean.response.Response_Activity_Album;
import com.ixrotra.sportguru.bean.response.Response_Activity_Album_Summary;
import com.ixrotra.sportguru.bean.response.Response_Activity_Calendar_Summary;
import com.ixrotra.sportguru.bean.response.Response_Activity_Comment_Search_Byid;
import com.ixrotra.sportguru.bean.response.Response_Activity_Homepage;
import com.ixrotra.sportguru.bean.response.Response_Activity_Join;
import com.ixrotra.sportguru.bean.response.Response_Activity_Register;
import com.ixrotra.sportguru.bean.response.Response_Activity_Register_No;
import com.ixrotra.sportguru.bean.response.Response_Activity_Registration_List;
import com.ixrotra.sportguru.bean.response.Response_Activity_Search;
import com.ixrotra.sportguru.bean.response.Response_Activity_Search_Byclub_Created;
import com.ixrotra.sportguru.bean.response.Response_Activity_Search_Bycreator_Handling;
import com.ixrotra.sportguru.bean.response.Response_Activity_Search_Count;
import com.ixrotra.sportguru.bean.response.Response_Blog_Comment_Show;
import com.ixrotra.sportguru.bean.response.Response_Club_Edit;
import com.ixrotra.sportguru.bean.response.Response_Club_Homepage;
import com.ixrotra.sportguru.bean.response.Response_Club_Member_Search_Byid;
import com.ixrotra.sportguru.bean.response.Response_Club_Member_Search_Fans;
import com.ixrotra.sportguru.bean.response.Response_Club_Member_Search_Pending_Request;
import com.ixrotra.sportguru.bean.response.Response_Club_Search;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.bean.response.Response_Contacts_Recommendation;
import com.ixrotra.sportguru.bean.response.Response_Friendships_Following_Club;
import com.ixrotra.sportguru.bean.response.Response_Friendships_Following_User;
import com.ixrotra.sportguru.bean.response.Response_Friendships_Friends_Bilateral;
import com.ixrotra.sportguru.bean.response.Response_Friendships_Organizer_Followees;
import com.ixrotra.sportguru.bean.response.Response_Get_Freq_Contact_By_Ids;
import com.ixrotra.sportguru.bean.response.Response_Statues_Friends_Timeline;
import com.ixrotra.sportguru.bean.response.Response_System_Check_Update;
import com.ixrotra.sportguru.bean.response.Response_System_Login_Get_Wx_Ak;
import com.ixrotra.sportguru.bean.response.Response_System_Stadium_Search_Bykeyword;
import com.ixrotra.sportguru.bean.response.Response_System_Stadium_Search_Bymap;
import com.ixrotra.sportguru.bean.response.Response_Topic_Show;
import com.ixrotra.sportguru.bean.response.Response_User_Homepage;
import com.ixrotra.sportguru.bean.response.Response_User_Update;
import com.ixrotra.sportguru.bean.response.Response_Users_Search;
import com.ixrotra.sportguru.dao.URLHelper;
import com.ixrotra.sportguru.support.http.HttpMethod;
import com.ixrotra.sportguru.support.http.HttpUtility;
import com.ixrotra.sportguru.support.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract and made only of static members and nested types, so it cannot be instantiated directly
 * and works as a namespace for the execute methods. Each execute method calls AsyncTask.execute,
 * which AsyncTask expects to be called from the main thread. By default it queues the task on
 * AsyncTask's serial executor, so one slow request delays the ones queued after it.
 */
public abstract class AsyncTaskExecutor {
	

	/**
	 * Callback set that a caller hands to any execute method. The wrapper task calls each method
	 * on the main thread, because AsyncTask delivers its lifecycle hooks there. onPreExecute fires
	 * before the request starts, and after it exactly one of onPostExecute or onCancelled fires.
	 * The runtime type of the onPostExecute argument depends on which task ran, so implementations
	 * check it with instanceof before casting.
	 */
	public interface OnAsyncTaskExecutedListener {
		/**
		 * Runs on the main thread before doInBackground starts any network work.
		 */
		void onPreExecute();
		/**
		 * Called instead of onPostExecute once the task has been cancelled, so a cancelled task
		 * delivers no result.
		 */
		void onCancelled();
		/**
		 * Receives only the first value of each progress batch. No task in this class calls
		 * publishProgress, so this is reached only if a subclass starts doing so.
		 */
		void onProgressUpdate(int value);
		/**
		 * Gets whatever doInBackground returned: a parsed bean on success, an Exception when the
		 * server reported an error or the call failed, or, for a few tasks, a String, Bitmap, List
		 * or null.
		 */
		void onPostExecute(Object result);
	}

	/**
	 * Base for every task in this class. It takes Object varargs and returns an Object so that one
	 * listener type fits all calls, and it forwards the four AsyncTask hooks to the listener when
	 * one was given. A null listener is allowed: the request still runs and its result is dropped.
	 * Subclasses override only doInBackground. Like any AsyncTask, an instance can be executed
	 * just once, so each execute method builds a new one.
	 */
	private static class GenericSyncRPCWrapperTask extends
			AsyncTask<Object, Integer, Object> {

		/**
		 * Set once by the constructor and read on the main thread by the hooks below; null means
		 * nobody is told about the outcome.
		 */
		protected OnAsyncTaskExecutedListener executedListener = null;

		/**
		 * The listener reference is kept for the whole life of the task, until onPostExecute or
		 * onCancelled has run.
		 */
		public GenericSyncRPCWrapperTask(
				OnAsyncTaskExecutedListener resultListener) {
			this.executedListener = resultListener;
		}

		/**
		 * Fallback result when a subclass does not override this; every request-sending subclass
		 * replaces it.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		/**
		 * Calls super first, then notifies the listener, still on the main thread and before the
		 * background work begins.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (executedListener != null) {
				executedListener.onPreExecute();
			}
		}

		/**
		 * AsyncTask's result-taking onCancelled delegates to this no-argument form, so the
		 * listener hears of cancellation here. The execute methods return nothing, so only code
		 * that holds the task object could cancel it.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (executedListener != null) {
				executedListener.onCancelled();
			}
		}

		/**
		 * Forwards values[0] only; a publishProgress call with no values would make this index
		 * fail.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (executedListener != null) {
				executedListener.onProgressUpdate(values[0]);
			}
		}

		/**
		 * Main-thread delivery point for every task's result, including Exceptions that
		 * doInBackground returned instead of throwing.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (executedListener != null) {
				executedListener.onPostExecute(result);
			}
		}
	}

	/**
	 * Turns a JSON reply into an instance of baseClass in two passes. It first reads the text as
	 * ResponseError, and only when CommonUtils.isEmpty reports its error field empty does it read
	 * the text again as baseClass. A non-empty error becomes a new Exception whose message is that
	 * text. Any exception raised inside is returned, not thrown, so callers get an Object that is
	 * either the bean or an Exception. For example, {"error":"bad token"} yields an Exception with
	 * the message bad token.
	 */
	public static Object parseFrom(String jsonData, Class<?> baseClass) throws Exception {
		Object bean = null;
		try {
			// A new Gson per call, so no parser state carries over from one call to the next.
			Gson gson = new Gson();
			// First pass: only the error field matters here, and Gson ignores the fields that
			// belong to the real response type.
			ResponseError er = gson.fromJson(jsonData, ResponseError.class);
			// Gson returns null for null or empty text, and calling getError on that null throws;
			// the catch below turns it into the returned value.
			if (CommonUtils.isEmpty(er.getError())) {
				// Second pass over the same text, this time into the requested type; Gson fills
				// only the fields that type declares.
				bean = gson.fromJson(jsonData, baseClass);
			} else {
				// The Exception is handed back as an ordinary result and reaches the listener's
				// onPostExecute like any bean.
				bean = new Exception(er.getError());
			}
		} catch (Exception e) {
			// Malformed JSON and type mismatches end up here and are returned the same way, so
			// this method surfaces no exception to the tasks.
			bean = e;
		}
		return bean;
	}
	
	private static class LogTask extends GenericSyncRPCWrapperTask {

		public LogTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String softwareCode = (String)params[0];
			String clientId = (String)params[1];
			String log = (String)params[2];
			
			return null;
		}
	}
	
	public static void executeLogTask(String softwareCode, String clientId, String log, OnAsyncTaskExecutedListener resultListener) {
		LogTask task = new LogTask(resultListener);
		task.execute(softwareCode, clientId, log);
	}	
	
	/**
	 * Reports an exception text to the server. Like most tasks, its result is either a parsed bean
	 * or the Exception that stopped the request.
	 */
	private static class UploadExceptionTask extends GenericSyncRPCWrapperTask {

		public UploadExceptionTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * The String cast on params[0] sits before the try, so a non-String argument would escape
		 * doInBackground as an uncaught exception instead of being returned. Network and parsing
		 * failures inside the try are returned as the result.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String exception = (String)params[0];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				// The whole exception text travels as one value under the key exception.
				parameterMap.put("exception", exception);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.SYSTEM_EXCEPTION_SEND, parameterMap);
				result = parseFrom(response, Response_System_Check_Update.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
		
	}
	
	/**
	 * Queues a new task with the single exception String. Like every execute method here, it must
	 * be called where AsyncTask.execute is allowed and returns immediately.
	 */
	public static void executeUploadExceptionTask(String exception, OnAsyncTaskExecutedListener resultListener) {
		UploadExceptionTask task = new UploadExceptionTask(resultListener);
		task.execute(exception);
	}
	
	/**
	 * Sends user feedback with optional contact details and yields Response_Common or an
	 * Exception.
	 */
	private static class FeedbackTask extends GenericSyncRPCWrapperTask {

		public FeedbackTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Reads feedback from index 0 and contacts from index 1, then posts both under keys of the
		 * same names to SYSTEM_FEEDBACK_SEED.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String feedback = (String)params[0];
			String contacts = (String)params[1];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("feedback", feedback);
				parameterMap.put("contacts", contacts);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.SYSTEM_FEEDBACK_SEED, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
		
	}
	
	/**
	 * The argument order here, feedback then contacts, must match the indexes read in
	 * FeedbackTask.
	 */
	public static void executeFeedbackTask(String feedback, String contacts, OnAsyncTaskExecutedListener resultListener) {
		FeedbackTask task = new FeedbackTask(resultListener);
		task.execute(feedback, contacts);
	}
	
	/**
	 * Asks the server whether a newer app build exists; the reply parses as
	 * Response_System_Check_Update.
	 */
	private static class SearchSoftwareUpdateTask extends GenericSyncRPCWrapperTask {

		public SearchSoftwareUpdateTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * All four values arrive as Strings and go out as GET parameters to SYSTEM_CHECK_UPDATE
		 * under keys matching their variable names.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String app_name = (String)params[0];
			String app_version = (String)params[1];
			String os_name = (String)params[2];
			String os_version = (String)params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("app_name", app_name);
				parameterMap.put("app_version", app_version);
				parameterMap.put("os_name", os_name);
				parameterMap.put("os_version", os_version);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.SYSTEM_CHECK_UPDATE, parameterMap);
				result = parseFrom(response, Response_System_Check_Update.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
		
	}
	
	/**
	 * Converts the integer versions with String.valueOf before queuing, because doInBackground
	 * casts every parameter to String and boxed Integers would fail those casts. For example,
	 * app_version 12 travels as "12".
	 */
	public static void executeSearchSoftwareUpdateTask(String app_name, int app_version, String os_name, int os_version, OnAsyncTaskExecutedListener resultListener) {
		SearchSoftwareUpdateTask task = new SearchSoftwareUpdateTask(resultListener);
		task.execute(app_name, String.valueOf(app_version), os_name, String.valueOf(os_version));
	}
	
	/**
	 * Links a third-party account to the signed-in user; the reply parses as Response_User_Update.
	 */
	private static class UploadThirdPartyVerificationTask extends GenericSyncRPCWrapperTask {

		public UploadThirdPartyVerificationTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token, vendor and open_id to VERIFIE_THIRD_VENDOR; the fourth value goes
		 * out under the key open_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String)params[0];
			String token = (String)params[1];
			String vendor = (String)params[2];
			String open_id = (String)params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("vendor", vendor);
				parameterMap.put("open_id", open_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.VERIFIE_THIRD_VENDOR, parameterMap);
				result = parseFrom(response, Response_User_Update.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
		
	}
	
	/**
	 * Arguments are queued in the order user_id, token, vendor, open_id, which is the index order
	 * the task reads.
	 */
	public static void executeUploadThirdPartyVerificationTask(String user_id, String token, String vendor, String open_id, OnAsyncTaskExecutedListener resultListener) {
		UploadThirdPartyVerificationTask task = new UploadThirdPartyVerificationTask(resultListener);
		task.execute(user_id, token, vendor, open_id);
	}
	
	private static class BasicDataHttpSyncTask extends
			GenericSyncRPCWrapperTask {

		public BasicDataHttpSyncTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String requestString = (String) params[0];

			return null;
		}
	}

	public static void executeBasicDataHttpSyncTask(String requestString,
			OnAsyncTaskExecutedListener resultListener) {
		BasicDataHttpSyncTask task = new BasicDataHttpSyncTask(resultListener);
		task.execute(requestString);
	}
	
	/**
	 * Creates an account and, on success, yields the same Response_Account_Start_Session type that
	 * login returns.
	 */
	private static class UserRegisterTask extends GenericSyncRPCWrapperTask {

		public UserRegisterTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Reads eleven positional Strings. The mobile number is sent under the key username rather
		 * than mobile, and all values go to ACCOUNT_REGISTER as POST parameters.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String mobile = (String) params[0];
			String password = (String) params[1];
			String vendor = (String) params[2];
			String key_id = (String) params[3];
			String nickname = (String) params[4];
			String birthday = (String) params[5];
			String gender = (String) params[6];
			String city_id = (String) params[7];
			String favorite_sport_ids = (String) params[8];
			String avatar = (String) params[9];
			String verification_code = (String) params[10];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				// The server key is username even though the value is the mobile number, matching
				// UserLoginTask and UserpasswordResetTask.
				parameterMap.put("username", mobile);
				parameterMap.put("password", password);
				parameterMap.put("vendor", vendor);
				parameterMap.put("key_id", key_id);
				parameterMap.put("nickname", nickname);
				parameterMap.put("birthday", birthday);
				parameterMap.put("gender", gender);
				parameterMap.put("city_id", city_id);
				parameterMap.put("favorite_sport_ids", favorite_sport_ids);
				parameterMap.put("avatar", avatar);
				parameterMap.put("verification_code", verification_code);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACCOUNT_REGISTER, parameterMap);
				result = parseFrom(response, Response_Account_Start_Session.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	/**
	 * birthday, a long, and city_id, an int, are turned into Strings here so that the String casts
	 * in doInBackground hold; the order of the eleven values must match the indexes read there.
	 * For example, city_id 21 travels as "21".
	 */
	public static void executeUserRegisterTask(String mobile, String password,
			String vendor, String key_id, String nickname, long birthday, String gender, 
			int city_id, String favorite, String avatar, String verification_code, OnAsyncTaskExecutedListener resultListener) {
		UserRegisterTask task = new UserRegisterTask(resultListener);
		task.execute(mobile, password, vendor, key_id, nickname, String.valueOf(birthday), gender, String.valueOf(city_id),
				favorite, avatar, verification_code);
	}
	
	/**
	 * Password login that yields Response_Account_Start_Session or an Exception.
	 */
	private static class UserLoginTask extends GenericSyncRPCWrapperTask {

		public UserLoginTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the mobile number under username together with password to ACCOUNT_LOGIN. A server
		 * error field comes back from parseFrom as an Exception carrying the server's message.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String mobile = (String) params[0];
			String password = (String) params[1];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("username", mobile);
				parameterMap.put("password", password);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACCOUNT_LOGIN, parameterMap);
				result = parseFrom(response, Response_Account_Start_Session.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	/**
	 * mobile is queued first and password second, matching the indexes read in UserLoginTask.
	 */
	public static void executeUserLoginTask(String mobile, String password, OnAsyncTaskExecutedListener resultListener) {
		UserLoginTask task = new UserLoginTask(resultListener);
		task.execute(mobile, password);
	}
	
	/**
	 * Login through a third-party identity; yields the same session type as password login.
	 */
	private static class UserLoginByThirdPartyTask extends GenericSyncRPCWrapperTask {

		public UserLoginByThirdPartyTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Sends vendor and key_id with a GET to ACCOUNT_LOGIN_THIRD_PARTY; no password is
		 * involved.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String vendor = (String) params[0];
			String key_id = (String) params[1];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("vendor", vendor);
				parameterMap.put("key_id", key_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACCOUNT_LOGIN_THIRD_PARTY, parameterMap);
				result = parseFrom(response, Response_Account_Start_Session.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	public static void executeUserLoginByThirdPartyTask(String vendor, String key_id, OnAsyncTaskExecutedListener resultListener) {
		UserLoginByThirdPartyTask task = new UserLoginByThirdPartyTask(resultListener);
		task.execute(vendor, key_id);
	}
	
	/**
	 * Fetches third-party user details and hands back the raw reply text.
	 */
	private static class GetWeixinUserTask extends GenericSyncRPCWrapperTask {

		public GetWeixinUserTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Unlike most tasks, this one skips parseFrom, so on success the listener receives the
		 * response String from WEIXIN_GET_USER and parses it itself. Any failure still arrives as
		 * an Exception.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String access_token = (String) params[0];
			String openid = (String) params[1];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("access_token", access_token);
				parameterMap.put("openid", openid);
				result = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.WEIXIN_GET_USER, parameterMap);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	/**
	 * access_token is queued first and openid second, matching the indexes read in the task.
	 */
	public static void executeGetWeixinUserTask(String access_token, String openid, OnAsyncTaskExecutedListener resultListener) {
		GetWeixinUserTask task = new GetWeixinUserTask(resultListener);
		task.execute(access_token, openid);
	}
	
	/**
	 * Requests a verification code for a password reset; yields Response_Common or an Exception.
	 */
	private static class UserCodebackTask extends GenericSyncRPCWrapperTask {

		public UserCodebackTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the mobile number under the key mobile to
		 * ACCOUNT_VERIFICATION_CODE_RESET_PASSWORD.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String mobile = (String) params[0];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("mobile", mobile);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACCOUNT_VERIFICATION_CODE_RESET_PASSWORD, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	public static void executeUserCodebackTask(String mobile, OnAsyncTaskExecutedListener resultListener) {
		UserCodebackTask task = new UserCodebackTask(resultListener);
		task.execute(mobile);
	}
	
	/**
	 * Requests a verification code for a mobile number; yields Response_Common or an Exception.
	 */
	private static class VerificationCodeTask extends GenericSyncRPCWrapperTask {

		public VerificationCodeTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same request shape as UserCodebackTask but sent to ACCOUNT_VERIFICATION_CODE.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String mobile = (String) params[0];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("mobile", mobile);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACCOUNT_VERIFICATION_CODE, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	public static void executeVerificationCodeTask(String mobile, OnAsyncTaskExecutedListener resultListener) {
		VerificationCodeTask task = new VerificationCodeTask(resultListener);
		task.execute(mobile);
	}
	
	/**
	 * Third-party verification whose reply parses as Response_User_Update.
	 */
	private static class VerifieThirdTask extends GenericSyncRPCWrapperTask {

		public VerifieThirdTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts to VERIFIE_THIRD_VENDOR like UploadThirdPartyVerificationTask, but sends the
		 * fourth value under the key id instead of open_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String vendor = (String) params[2];
			String id = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("vendor", vendor);
				parameterMap.put("id", id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.VERIFIE_THIRD_VENDOR, parameterMap);
				result = parseFrom(response, Response_User_Update.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	/**
	 * Order user_id, token, vendor, id; the last value is what ends up under the key id.
	 */
	public static void executeVerifieThirdTask(String user_id, String token,
			String vendor, String id, OnAsyncTaskExecutedListener resultListener) {
		VerifieThirdTask task = new VerifieThirdTask(resultListener);
		task.execute(user_id, token, vendor, id);
	}
	
	/**
	 * Submits an email address for verification; the reply parses as Response_User_Update.
	 */
	private static class VerifieEmailTask extends GenericSyncRPCWrapperTask {

		public VerifieEmailTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token and email to VERIFIE_EMAIL.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String email = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("email", email);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.VERIFIE_EMAIL, parameterMap);
				result = parseFrom(response, Response_User_Update.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	public static void executeVerifieEmailTask(String user_id, String token, String email, OnAsyncTaskExecutedListener resultListener) {
		VerifieEmailTask task = new VerifieEmailTask(resultListener);
		task.execute(user_id, token, email);
	}
	
	/**
	 * Submits identity card data for verification; yields Response_Common or an Exception.
	 */
	private static class VerifieIDCardTask extends GenericSyncRPCWrapperTask {

		public VerifieIDCardTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Both card values are plain Strings that this code puts into the map as given, so any
		 * encoding is the caller's responsibility.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String id_card_front = (String) params[2];
			String id_card_reverse = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("id_card_front", id_card_front);
				parameterMap.put("id_card_reverse", id_card_reverse);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.VERIFIE_ID_CARD, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	/**
	 * Order user_id, token, front, reverse must match the indexes read in VerifieIDCardTask.
	 */
	public static void executeVerifieIDCardTask(String user_id, String token, String id_card_front, String id_card_reverse,  OnAsyncTaskExecutedListener resultListener) {
		VerifieIDCardTask task = new VerifieIDCardTask(resultListener);
		task.execute(user_id, token, id_card_front, id_card_reverse);
	}
	
	/**
	 * Sets a new password using a verification code; yields Response_Common or an Exception.
	 */
	private static class UserpasswordResetTask extends GenericSyncRPCWrapperTask {

		public UserpasswordResetTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Maps mobile to username and code to verification_code before posting to
		 * ACCOUNT_RESET_PASSWORD with the new password.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String mobile = (String) params[0];
			String code = (String) params[1];
			String password = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("username", mobile);
				parameterMap.put("verification_code", code);
				parameterMap.put("password", password);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACCOUNT_RESET_PASSWORD, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	/**
	 * Order mobile, code, password, matching the indexes read in the task.
	 */
	public static void executeUserpasswordResetTask(String mobile, String code, String password, OnAsyncTaskExecutedListener resultListener) {
		UserpasswordResetTask task = new UserpasswordResetTask(resultListener);
		task.execute(mobile, code, password);
	}
	
	/**
	 * Ends a session on the server side; yields Response_Common or an Exception.
	 */
	private static class UserLogoutTask extends GenericSyncRPCWrapperTask {

		public UserLogoutTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Sends only the token. The listener tells success from failure by checking for an
		 * Exception, because parseFrom reports a server error that way.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String token = (String) params[0];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("token", token);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACCOUNT_LOGOUT, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	public static void executeUserLogoutTask(String token, OnAsyncTaskExecutedListener resultListener) {
		UserLogoutTask task = new UserLogoutTask(resultListener);
		task.execute(token);
	}
	
	/**
	 * Loads one user's profile straight into UserBean rather than into a response wrapper.
	 */
	private static class UserInfoLoadTask extends GenericSyncRPCWrapperTask {

		public UserInfoLoadTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs USER_SHOW with six lookup values under keys named after them; nickname and username
		 * are sent as given.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String uid = (String) params[2];
			String easemob_id = (String) params[3];
			String nickname = (String) params[4];
			String username = (String) params[5];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("uid", uid);
				parameterMap.put("easemob_id", easemob_id);
				parameterMap.put("nickname", nickname);
				parameterMap.put("username", username);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.USER_SHOW, parameterMap);
				result = parseFrom(response, UserBean.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	/**
	 * screen_name is queued in the slot the task reads as nickname, so it goes out under the key
	 * nickname.
	 */
	public static void executeUserInfoLoadTask(String user_id,
			String token, String uid, String easemob_id, String screen_name, String username, OnAsyncTaskExecutedListener resultListener) {
		UserInfoLoadTask task = new UserInfoLoadTask(resultListener);
		task.execute(user_id, token, uid, easemob_id, screen_name, username);
	}
	
	/**
	 * Submits a profile change built by the caller; yields Response_User_Update or an Exception.
	 */
	private static class UserProfileEditTask extends GenericSyncRPCWrapperTask {

		public UserProfileEditTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Sends the caller's prebuilt request String through executeJSONTask instead of a
		 * parameter map, so the body format is up to the caller. A failure is logged with Log.e
		 * under the tag Exception before being returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.USER_UPDATE, request);
				result = parseFrom(response, Response_User_Update.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	public static void executeUserProfileEditTask(String request, OnAsyncTaskExecutedListener resultListener) {
		UserProfileEditTask task = new UserProfileEditTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Uploads a contact list built by the caller; yields Response_Common or an Exception.
	 */
	private static class UserContactsUploadTask extends GenericSyncRPCWrapperTask {

		public UserContactsUploadTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same flow as UserProfileEditTask: prebuilt String body, POST to USER_CONTACTS_UPLOAD,
		 * and a logged and returned Exception on failure.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.USER_CONTACTS_UPLOAD, request);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	public static void executeUserContactsUploadTask(String request, OnAsyncTaskExecutedListener resultListener) {
		UserContactsUploadTask task = new UserContactsUploadTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Pages through recommended contacts; the reply parses as Response_Contacts_Recommendation.
	 */
	private static class ContactsRecommendationTask extends GenericSyncRPCWrapperTask {

		public ContactsRecommendationTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * The third value goes out under the key count beside page; both were already turned into
		 * text by the execute method.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String limit = (String) params[2];
			String page = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("count", limit);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.USER_CONTACTS_RECOMMENDATION, parameterMap);
				result = parseFrom(response, Response_Contacts_Recommendation.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	/**
	 * limit and page are ints here and become Strings, so a limit of 20 and page 1 are sent as
	 * count "20" and page "1".
	 */
	public static void executeContactsRecommendationTask(String user_id, String token, int limit, int page, OnAsyncTaskExecutedListener resultListener) {
		ContactsRecommendationTask task = new ContactsRecommendationTask(resultListener);
		task.execute(user_id, token, String.valueOf(limit), String.valueOf(page));
	}
	
	/**
	 * Pages through recommended clubs, using the same Response_Club_Search type as the club search
	 * tasks.
	 */
	private static class ClubRecommendationTask extends GenericSyncRPCWrapperTask {

		public ClubRecommendationTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same request shape as ContactsRecommendationTask, sent to CLUB_RECOMMENDATION.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String limit = (String) params[2];
			String page = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("count", limit);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.CLUB_RECOMMENDATION, parameterMap);
				result = parseFrom(response, Response_Club_Search.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	/**
	 * limit is sent as count; both ints are stringified to satisfy the String casts in the task.
	 */
	public static void executeClubRecommendationTask(String user_id, String token, int limit, int page, OnAsyncTaskExecutedListener resultListener) {
		ClubRecommendationTask task = new ClubRecommendationTask(resultListener);
		task.execute(user_id, token, String.valueOf(limit), String.valueOf(page));
	}
	
	/**
	 * Image download that bypasses HttpUtility and parseFrom altogether; its result is a Bitmap or
	 * null, never an Exception.
	 */
	private static class LoadPortraitTask extends GenericSyncRPCWrapperTask {

		public LoadPortraitTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Returns null when the URL argument is null or malformed, when the connection fails with
		 * an IOException, or when BitmapFactory cannot decode the stream. Errors are only printed,
		 * so the listener sees null without a cause.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			Bitmap bitmap = null;
			
			if(params[0] != null){
				URL myFileUrl = null;
		         try {
					myFileUrl = new URL((String)params[0]);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					// A malformed URL ends the task here with the still-null bitmap.
					return bitmap;
				}
		         try {
					// A plain HttpURLConnection request; setDoInput(true) is already the default
					// for reading a response and is set here explicitly.
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					// getInputStream throws IOException for HTTP error statuses, which lands in
					// the catch below and leaves the bitmap null.
					InputStream is = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, and that null becomes
					// the result.
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			
			return bitmap;
		}
	}
	
	/**
	 * The URL may be null; the task then skips the download and reports null.
	 */
	public static void executeLoadPortraitTask(String picUrl, OnAsyncTaskExecutedListener resultListener) {
		LoadPortraitTask task = new LoadPortraitTask(resultListener);
		task.execute(picUrl);
	}
	
	/**
	 * Creates an activity from a caller-built request and yields the SGActivity parsed from the
	 * reply, or an Exception.
	 */
	private static class CreateActivityTask extends GenericSyncRPCWrapperTask {

		public CreateActivityTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the request String to ACTIVITY_CREATE through executeJSONTask. A failure is logged
		 * and returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_CREATE, request);
				result = parseFrom(response, SGActivity.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	public static void executeCreateActivityTask(String request, OnAsyncTaskExecutedListener resultListener) {
		CreateActivityTask task = new CreateActivityTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Updates an activity from a caller-built request and yields an SGActivity or an Exception.
	 */
	private static class EditActivityTask extends GenericSyncRPCWrapperTask {

		public EditActivityTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same flow as CreateActivityTask, sent to ACTIVITY_UPDATE; the parameter name activity
		 * refers to the request String.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String activity = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_UPDATE, activity);
				result = parseFrom(response, SGActivity.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	public static void executeEditActivityTask(String activity, OnAsyncTaskExecutedListener resultListener) {
		EditActivityTask task = new EditActivityTask(resultListener);
		task.execute(activity);
	}
	
	/**
	 * Changes an activity's state through one of three endpoints; every reply parses as
	 * Response_Common.
	 */
	private static class ChangeActivityStatusTask extends GenericSyncRPCWrapperTask {

		public ChangeActivityStatusTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * The fourth value is a one-letter status code that picks the endpoint, while user_id,
		 * token and activity_id are sent the same way for all three.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			String activity_status = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				// "P" pauses, "R" reopens, "C" discards; any other status sends no request
				String response ="";
				// A null status throws here inside the try, so it comes back to the listener as an
				// Exception.
				if(activity_status.equals("P")){
					response = HttpUtility.getInstance().executeNormalTask(
	                        HttpMethod.Post, URLHelper.ACTIVITY_PAUSE, parameterMap);
				} else if(activity_status.equals("R")){
					response = HttpUtility.getInstance().executeNormalTask(
	                        HttpMethod.Post, URLHelper.ACTIVITY_REOPEN, parameterMap);
				} else if(activity_status.equals("C")){
					response = HttpUtility.getInstance().executeNormalTask(
	                        HttpMethod.Post, URLHelper.ACTIVITY_DISCARD, parameterMap);
				}
				// With an unmatched status, response stays empty. Gson returns null for empty
				// text, so parseFrom hands back an exception instead of a bean.
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}

	}
	
	/**
	 * activity_status must be one of the three letters checked in the task to send any request.
	 */
	public static void executeChangeActivityStatusTask(String user_id,
			String token, String activity_id, String activity_status, OnAsyncTaskExecutedListener resultListener) {
		ChangeActivityStatusTask task = new ChangeActivityStatusTask(resultListener);
		task.execute(user_id, token, activity_id, activity_status);
	}
	
	/**
	 * Lists the registrations for one activity as Response_Activity_Registration_List.
	 */
	private static class ActivityRegistrationQueryTask extends GenericSyncRPCWrapperTask {

		public ActivityRegistrationQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs ACTIVITY_REGISTRATION_SEARCH with user_id, token and activity_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_REGISTRATION_SEARCH, parameterMap);
				result = parseFrom(response, Response_Activity_Registration_List.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeActivityRegistrationQueryTask(String user_id,
			String token, String activity_id, OnAsyncTaskExecutedListener resultListener) {
		ActivityRegistrationQueryTask task = new ActivityRegistrationQueryTask(resultListener);
		task.execute(user_id, token, activity_id);
	}
	
	/**
	 * Counts open activities in a city for a time window; the reply parses as
	 * Response_Activity_Search_Count.
	 */
	private static class OpenedActivitiesSummaryQueryTask extends GenericSyncRPCWrapperTask {

		public OpenedActivitiesSummaryQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Unlike most tasks, this one receives an Integer and two Longs and converts them itself.
		 * The casts sit before the try, so other boxed types, or null, fail the task outright
		 * instead of returning an Exception. The area goes out as city_id, and no token is sent.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String uid = (String) params[0];
			int areaId = (Integer) params[1];
			long start = (Long) params[2];
			long end = (Long) params[3];
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", uid);
				parameterMap.put("city_id", String.valueOf(areaId));
				parameterMap.put("start_time", String.valueOf(start));
				parameterMap.put("end_time", String.valueOf(end));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_COUNT, parameterMap);
				result = parseFrom(response, Response_Activity_Search_Count.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}

	}
	
	public static void executeOpenedActivitiesSummaryQueryTask(String uid,
			int areaId, long start, long end,
			OnAsyncTaskExecutedListener resultListener) {
		OpenedActivitiesSummaryQueryTask task = new OpenedActivitiesSummaryQueryTask(
				resultListener);
		// areaId, start and end are autoboxed to Integer and Long here, which is what the casts in
		// doInBackground expect; changing a parameter type here means changing the matching cast.
		task.execute(uid, areaId, start, end);
	}
	
	/**
	 * Searches open activities by many filters; the reply parses as Response_Activity_Search.
	 */
	private static class OpenedActivitiesListByAreaAndSportQueryTask extends GenericSyncRPCWrapperTask {

		public OpenedActivitiesListByAreaAndSportQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Sends twelve caller values plus a fixed filter_price to ACTIVITY_SEARCH. sortRule
		 * travels under sort_rule, while the other search tasks here use sort_type. A failure is
		 * logged and returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String activity_name = (String) params[0];
			String organizer_id = (String) params[1];
			String sport_id = (String) params[2];
			String city_id = (String) params[3];
			String longitude = (String) params[4];
			String latitude = (String) params[5];
			String start = (String) params[6];
			String end = (String) params[7];
			String status = (String) params[8];
			String sortRule = (String) params[9];
			String count = (String) params[10];
			String page = (String) params[11];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("activity_name", activity_name);
				parameterMap.put("organizer_id", organizer_id);
				parameterMap.put("sport_id", sport_id);
				parameterMap.put("city_id", city_id);
				parameterMap.put("longitude", longitude);
				parameterMap.put("latitude", latitude);
				parameterMap.put("start_time", start);
				parameterMap.put("end_time", end);
				parameterMap.put("status", status);
				parameterMap.put("sort_rule", sortRule);
				// No caller argument controls this key; every search through this task sends the
				// same price filter value.
				parameterMap.put("filter_price", String.valueOf(0));
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Search.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	/**
	 * Numeric filters, including coordinates, are ints and the times are longs, all stringified
	 * here; for example, city_id 21 and page 2 go out as "21" and "2".
	 */
	public static void executeOpenedActivitiesListByAreaAndSportQueryTask(String activity_name,
			int organizer_id, int sport_id, int city_id, int longitude, int latitude, long start, long end, String status, String sortRule, int count,
			int page,
			OnAsyncTaskExecutedListener resultListener) {
		OpenedActivitiesListByAreaAndSportQueryTask task = new OpenedActivitiesListByAreaAndSportQueryTask(
				resultListener);
		task.execute(activity_name, String.valueOf(organizer_id), String.valueOf(sport_id) ,String.valueOf(city_id), String.valueOf(longitude), String.valueOf(latitude), String.valueOf(start), String.valueOf(end), status, sortRule, String.valueOf(count), String.valueOf(page));
	}

	private static class OpenedActivitiesByViewScopeQueryTask extends GenericSyncRPCWrapperTask {

		public OpenedActivitiesByViewScopeQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Integer left = (Integer) params[0];
			Integer right = (Integer) params[1];
			Integer top = (Integer) params[2];
			Integer bottom = (Integer) params[3];
			
			return null;
		}

	}
	
	public static void executeOpenedActivitiesByViewScopeQueryTask(Integer left,
			Integer right, Integer top, Integer bottom,
			OnAsyncTaskExecutedListener resultListener) {
		OpenedActivitiesByViewScopeQueryTask task = new OpenedActivitiesByViewScopeQueryTask(
				resultListener);
		task.execute(left, right, top, bottom);
	}
	
	
	/**
	 * Lists activities for a member from the joiner-commenting endpoint, parsed with the general
	 * Response_Activity_Search type.
	 */
	private static class ActivitySearchByJoinerCommentPendingQueryTask extends GenericSyncRPCWrapperTask {

		public ActivitySearchByJoinerCommentPendingQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * member goes out under the key member_id, with count and page for paging.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String member = (String) params[2];
			String count = (String) params[3];
			String page = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("member_id", member);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_BYJOINER_COMMENTING,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Search.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	/**
	 * count and page are already Strings here, unlike most paged tasks, so the caller formats
	 * them.
	 */
	public static void executeActivitySearchByJoinerCommentPendingQueryTask(String user_id,
			String token, String member, String count,
			String page, OnAsyncTaskExecutedListener resultListener) {
		ActivitySearchByJoinerCommentPendingQueryTask task = new ActivitySearchByJoinerCommentPendingQueryTask(
				resultListener);
		task.execute(user_id, token, member, count, page);
	}

	/**
	 * Calendar-style activity list for a user; the reply parses as Response_Activity_Search.
	 */
	private static class ActivityRecentListQueryTask extends GenericSyncRPCWrapperTask {

		public ActivityRecentListQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs ACTIVITY_CALENDAR_SEARCH with type, status and position, sending sortRule under
		 * sort_type.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String uid = (String) params[2];
			String type = (String) params[3];
			String status = (String) params[4];
			String longitude = (String) params[5];
			String latitude = (String) params[6];
			String sortRule = (String) params[7];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("uid", uid);
				parameterMap.put("type", type);
				parameterMap.put("status", status);
				parameterMap.put("longitude", longitude);
				parameterMap.put("latitude", latitude);
				parameterMap.put("sort_type", sortRule);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_CALENDAR_SEARCH,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Search.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	/**
	 * Coordinates are ints turned into Strings; type, status and sortRule pass through as given.
	 */
	public static void executeActivityRecentListQueryTask(String user_id,
			String token, String uid, String type, String status, int longitude, int latitude, String sortRule,
			OnAsyncTaskExecutedListener resultListener) {
		ActivityRecentListQueryTask task = new ActivityRecentListQueryTask(
				resultListener);
		task.execute(user_id, token, uid, type, status, String.valueOf(longitude), String.valueOf(latitude), sortRule);
	}
	
	/**
	 * Calendar summary for a user over a time window; the reply parses as
	 * Response_Activity_Calendar_Summary.
	 */
	private static class ActivityRecentSummaryQueryTask extends GenericSyncRPCWrapperTask {

		public ActivityRecentSummaryQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * start and end arrive as text and go out as start_time and end_time.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String uid = (String) params[2];
			String start = (String) params[3];
			String end = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("uid", uid);
				parameterMap.put("start_time", start);
				parameterMap.put("end_time", end);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_CALENDAR_SUMMARY,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Calendar_Summary.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	/**
	 * start and end are longs converted with String.valueOf, so a value of 0 is sent as "0" rather
	 * than left out.
	 */
	public static void executeActivityRecentSummaryQueryTask(String user_id,
			String token, String uid, long start, long end,
			OnAsyncTaskExecutedListener resultListener) {
		ActivityRecentSummaryQueryTask task = new ActivityRecentSummaryQueryTask(
				resultListener);
		task.execute(user_id, token, uid, String.valueOf(start), String.valueOf(end));
	}
	
	/**
	 * Pages through the activities a club created; the reply parses as
	 * Response_Activity_Search_Byclub_Created.
	 */
	private static class ActivitySearchByClubCreatedTask extends GenericSyncRPCWrapperTask {

		public ActivitySearchByClubCreatedTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * clubuid goes out under the key club_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String clubuid = (String) params[2];
			String count = (String) params[3];
			String page = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", clubuid);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_BYCLUB_CREATED,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Search_Byclub_Created.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	/**
	 * count and page are ints stringified for the task's String casts.
	 */
	public static void executeActivitySearchByClubCreatedTask(String user_id,
			String token, String clubuid, int count,
			int page, OnAsyncTaskExecutedListener resultListener) {
		ActivitySearchByClubCreatedTask task = new ActivitySearchByClubCreatedTask(
				resultListener);
		task.execute(user_id, token, clubuid, String.valueOf(count), String.valueOf(page));
	}

	/**
	 * Pages through an organizer's activities from the creator-passed endpoint.
	 */
	private static class ActivitySearchByCreatorAllTask extends GenericSyncRPCWrapperTask {

		public ActivitySearchByCreatorAllTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Sends organizer_id with paging to ACTIVITY_SEARCH_BYCREATOR_PASSED and parses with the
		 * same response type the handling list uses; a failure is logged as well as returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String organizer_id = (String) params[2];
			String count = (String) params[3];
			String page = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("organizer_id", organizer_id);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_BYCREATOR_PASSED,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Search_Bycreator_Handling.class);
				
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			
			return result;
		}

	}
	
	/**
	 * Order user_id, token, organizer_id, count, page, with the last two stringified.
	 */
	public static void executeActivitySearchByCreatorAllTask(String user_id,
			String token, String organizer_id, int count,
			int page, OnAsyncTaskExecutedListener resultListener) {
		ActivitySearchByCreatorAllTask task = new ActivitySearchByCreatorAllTask(
				resultListener);
		task.execute(user_id, token, organizer_id, String.valueOf(count), String.valueOf(page));
	}
	
	/**
	 * Pages through a member's activities from the joiner-passed endpoint.
	 */
	private static class ActivitySearchByJoinerAllTask extends GenericSyncRPCWrapperTask {

		public ActivitySearchByJoinerAllTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same shape as ActivitySearchByCreatorAllTask, but against
		 * ACTIVITY_SEARCH_BYJOINER_PASSED, with the third value sent as member_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String member_id = (String) params[2];
			String count = (String) params[3];
			String page = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("member_id", member_id);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_BYJOINER_PASSED,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Search_Bycreator_Handling.class);
				
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			
			return result;
		}

	}
	
	/**
	 * The third argument is named organizer_id here, but the task reads it as member_id and sends
	 * it under that key.
	 */
	public static void executeActivitySearchByJoinerAllTask(String user_id,
			String token, String organizer_id, int count,
			int page, OnAsyncTaskExecutedListener resultListener) {
		ActivitySearchByJoinerAllTask task = new ActivitySearchByJoinerAllTask(
				resultListener);
		task.execute(user_id, token, organizer_id, String.valueOf(count), String.valueOf(page));
	}

	/**
	 * Pages through an organizer's activities from the creator-handling endpoint.
	 */
	private static class ActivitySearchByCreatorHandingTask extends GenericSyncRPCWrapperTask {

		public ActivitySearchByCreatorHandingTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same parameters as ActivitySearchByCreatorAllTask, sent to
		 * ACTIVITY_SEARCH_BYCREATOR_HANDLING; a failure is logged and returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String organizer_id = (String) params[2];
			String count = (String) params[3];
			String page = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("organizer_id", organizer_id);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_BYCREATOR_HANDLING,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Search_Bycreator_Handling.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			
			return result;
		}

	}
	
	public static void executeActivitySearchByCreatorHandingTask(String user_id,
			String token, String organizer_id, int count,
			int page, OnAsyncTaskExecutedListener resultListener) {
		ActivitySearchByCreatorHandingTask task = new ActivitySearchByCreatorHandingTask(
				resultListener);
		task.execute(user_id, token, organizer_id, String.valueOf(count), String.valueOf(page));
	}
	
	/**
	 * Pages through comments on an organizer's activities; the reply parses as
	 * Response_Activity_Comment_Search_Byid.
	 */
	private static class ActivityCommentSearchByOrganizerTask extends GenericSyncRPCWrapperTask {

		public ActivityCommentSearchByOrganizerTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * is_club arrives as the text "true" or "false" and goes out unchanged beside
		 * organizer_id; a failure is logged and returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String organizer_id = (String) params[2];
			String is_club = (String) params[3];
			String count = (String) params[4];
			String page = (String) params[5];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("organizer_id", organizer_id);
				parameterMap.put("is_club", is_club);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_COMMENT_SEARCH_BYORGANIZER,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Comment_Search_Byid.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			
			return result;
		}

	}
	
	/**
	 * is_club goes through String.valueOf(boolean), so true becomes "true"; organizer_id, count
	 * and page are ints stringified the same way.
	 */
	public static void executeActivityCommentSearchByOrganizerTask(String user_id,
			String token, int organizer_id, boolean is_club, int count, int page, OnAsyncTaskExecutedListener resultListener) {
		ActivityCommentSearchByOrganizerTask task = new ActivityCommentSearchByOrganizerTask(
				resultListener);
		task.execute(user_id, token, String.valueOf(organizer_id), String.valueOf(is_club), String.valueOf(count), String.valueOf(page));
	}
	
	/**
	 * Joins an activity with a caller-built request; the reply parses as Response_Activity_Join.
	 */
	private static class ActivityJoinTask extends GenericSyncRPCWrapperTask {

		public ActivityJoinTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the request String to ACTIVITY_JOIN through executeJSONTask; errors are returned
		 * without being logged.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_JOIN, request);
				result = parseFrom(response, Response_Activity_Join.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeActivityJoinTask(String request, OnAsyncTaskExecutedListener resultListener) {
		ActivityJoinTask task = new ActivityJoinTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Asks for the user's relationship to one activity; the reply parses as Response_Common.
	 */
	private static class ActivityIsFocusedByUserQueryTask extends GenericSyncRPCWrapperTask {

		public ActivityIsFocusedByUserQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs ACTIVITY_RELATIONSHIP_SEARCH with user_id, token and activity_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_RELATIONSHIP_SEARCH,
                        parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	/**
	 * userUid and activityUid are sent under user_id and activity_id.
	 */
	public static void executeActivityIsFocusedByUserQueryTask(String userUid,
			String token, String activityUid, OnAsyncTaskExecutedListener resultListener) {
		ActivityIsFocusedByUserQueryTask task = new ActivityIsFocusedByUserQueryTask(
				resultListener);
		task.execute(userUid, token, activityUid);
	}
	
	/**
	 * Creates or removes the user's relationship to an activity; both replies parse as
	 * Response_Common.
	 */
	private static class ActivityFocusTask extends GenericSyncRPCWrapperTask {

		public ActivityFocusTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * The Boolean fourth value picks ACTIVITY_RELATIONSHIP_CREATE when true and
		 * ACTIVITY_RELATIONSHIP_DESTROY when false; the three other values are sent the same way
		 * to both.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			// Unboxing happens before the try, so a null here throws out of doInBackground instead
			// of becoming a returned Exception.
			boolean focusing = (Boolean) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				if (focusing) {
					String response = HttpUtility.getInstance().executeNormalTask(
	                        HttpMethod.Post, URLHelper.ACTIVITY_RELATIONSHIP_CREATE,
	                        parameterMap);
					result = parseFrom(response, Response_Common.class);
				} else {
					String response = HttpUtility.getInstance().executeNormalTask(
	                        HttpMethod.Post, URLHelper.ACTIVITY_RELATIONSHIP_DESTROY,
	                        parameterMap);
					result = parseFrom(response, Response_Common.class);
				}
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	/**
	 * focusing is autoboxed to Boolean, matching the cast in the task.
	 */
	public static void executeActivityFocusTask(String userUid,
			String token, String activityUid, boolean focusing, OnAsyncTaskExecutedListener resultListener) {
		ActivityFocusTask task = new ActivityFocusTask(resultListener);
		task.execute(userUid, token, activityUid, focusing);
	}
	
	/**
	 * Loads one activity by id into SGActivity.
	 */
	private static class ActivitySearchByIDTask extends GenericSyncRPCWrapperTask {

		public ActivitySearchByIDTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs ACTIVITY_SEARCH_BYID with user_id and activity_id only; no token is sent.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String activity_id = (String) params[1];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("activity_id", activity_id);
				
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_BYID,
                        parameterMap);
				result = parseFrom(response, SGActivity.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeActivitySearchByIDTask(String user_id,
			String activity_id, OnAsyncTaskExecutedListener resultListener) {
		ActivitySearchByIDTask task = new ActivitySearchByIDTask(
				resultListener);
		task.execute(user_id, activity_id);
	}
	
	/**
	 * Reads one activity by id into a different response type.
	 */
	private static class ActivityQueryTask extends GenericSyncRPCWrapperTask {

		public ActivityQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Hits the same ACTIVITY_SEARCH_BYID endpoint with the same two parameters as
		 * ActivitySearchByIDTask, but parses the reply into Response_Activity_Register_No.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String activity_id = (String) params[1];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("activity_id", activity_id);
				
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_BYID,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Register_No.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeActivityQueryTask(String user_id,
			String activity_id, OnAsyncTaskExecutedListener resultListener) {
		ActivityQueryTask task = new ActivityQueryTask(
				resultListener);
		task.execute(user_id, activity_id);
	}
	
	/**
	 * Leaves an activity with a reason; the reply parses as Response_Common.
	 */
	private static class ActivityCancleTask extends GenericSyncRPCWrapperTask {

		public ActivityCancleTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token, activity_id and reason to ACTIVITY_QUIT.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			String reason = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				parameterMap.put("reason", reason);
				
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_QUIT,
                        parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeActivityCancleTask(String user_id,
			String token, String activity_id, String reason, OnAsyncTaskExecutedListener resultListener) {
		ActivityCancleTask task = new ActivityCancleTask(
				resultListener);
		task.execute(user_id, token, activity_id, reason);
	}
	
	/**
	 * Loads the data for an activity page as Response_Activity_Homepage.
	 */
	private static class ActivityHomepageTask extends GenericSyncRPCWrapperTask {

		public ActivityHomepageTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs ACTIVITY_PAGE_HOMEPAGE without a token.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String activity_id = (String) params[1];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("activity_id", activity_id);
				
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_PAGE_HOMEPAGE,
                        parameterMap);
				result = parseFrom(response, Response_Activity_Homepage.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	/**
	 * uid is sent under the key user_id.
	 */
	public static void executeActivityHomepageTask(String uid, String activity_id, OnAsyncTaskExecutedListener resultListener) {
		ActivityHomepageTask task = new ActivityHomepageTask(resultListener);
		task.execute(uid, activity_id);
	}
	
	/**
	 * Finds stadiums inside a map box for one sport; the reply parses as
	 * Response_System_Stadium_Search_Bymap.
	 */
	private static class StadiumInViewScopeQueryTask extends GenericSyncRPCWrapperTask {

		public StadiumInViewScopeQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Reads the box edges as lng_min, lng_max, lat_min and lat_max at indexes 3 to 6 and GETs
		 * SYSTEM_STADIUM_SEARCH_BYMAP.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String sport_id = (String) params[2];
			String lng_min = (String) params[3];
			String lng_max = (String) params[4];
			String lat_min = (String) params[5];
			String lat_max = (String) params[6];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("sport_id", sport_id);
				parameterMap.put("lng_min", lng_min);
				parameterMap.put("lng_max", lng_max);
				parameterMap.put("lat_min", lat_min);
				parameterMap.put("lat_max", lat_max);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.SYSTEM_STADIUM_SEARCH_BYMAP,
                        parameterMap);
				result = parseFrom(response, Response_System_Stadium_Search_Bymap.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}

	}
	
	/**
	 * The box edges map by position: left to lng_min, right to lng_max, bottom to lat_min and top
	 * to lat_max, so bottom must be queued before top. For example, left 10, right 20, bottom 30,
	 * top 40 go out as lng_min "10", lng_max "20", lat_min "30", lat_max "40".
	 */
	public static void executeStadiumInViewScopeQueryTask(String user_id, String token,
			int sport_id, int left, int right,
			int bottom, int top,
			OnAsyncTaskExecutedListener resultListener) {
		StadiumInViewScopeQueryTask task = new StadiumInViewScopeQueryTask(
				resultListener);
		task.execute(user_id, token, String.valueOf(sport_id), String.valueOf(left), String.valueOf(right), String.valueOf(bottom), String.valueOf(top));
	}
	
	/**
	 * Finds stadiums by keyword within a city and sport; the reply parses as
	 * Response_System_Stadium_Search_Bykeyword.
	 */
	private static class SearchStadiumByKeywordTask extends GenericSyncRPCWrapperTask {

		public SearchStadiumByKeywordTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * city_id and sport_id arrive already stringified; keyword is sent as given.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String city_id = (String) params[2];
			String sport_id = (String) params[3];
			String keyword = (String) params[4];
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("city_id", city_id);
				parameterMap.put("sport_id", sport_id);
				parameterMap.put("keyword", keyword);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.SYSTEM_STADIUM_SEARCH_BYKEYWORD,
                        parameterMap);
				result = parseFrom(response, Response_System_Stadium_Search_Bykeyword.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}

	}
	
	public static void executeSearchStadiumByKeywordTask(String user_id, String token,
			int city_id, int sport_id, String keyword,
			OnAsyncTaskExecutedListener resultListener) {
		SearchStadiumByKeywordTask task = new SearchStadiumByKeywordTask(
				resultListener);
		task.execute(user_id, token, String.valueOf(city_id), String.valueOf(sport_id), keyword);
	}
	
	/**
	 * Sends a decision about one member's registration for an activity; the reply parses as
	 * Response_Common.
	 */
	private static class ConfirmRegistrationTask extends GenericSyncRPCWrapperTask {

		public ConfirmRegistrationTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * The attitude text is posted unchanged to ACTIVITY_HANDLE_JOIN together with the activity
		 * and member ids.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			String member_id = (String) params[3];
			String attitude = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				parameterMap.put("member_id", member_id);
				parameterMap.put("attitude", attitude);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_HANDLE_JOIN,
                        parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	/**
	 * uid is sent as user_id; attitude is passed through as a String.
	 */
	public static void executeConfirmRegistrationTask(String uid, String token, String activity_id, String member_id, String attitude, OnAsyncTaskExecutedListener resultListener) {
		ConfirmRegistrationTask task = new ConfirmRegistrationTask(resultListener);
		task.execute(uid, token, activity_id, member_id, attitude);
	}
	
	/**
	 * Answers an activity invitation for the current user; the reply parses as Response_Common.
	 */
	private static class ConfirmInvitationTask extends GenericSyncRPCWrapperTask {

		public ConfirmInvitationTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * registerStatus is sent as attitude, and no member_id is included, unlike
		 * ConfirmRegistrationTask.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String userUid = (String) params[0];
			String token = (String) params[1];
			String activityUid = (String) params[2];
			String registerStatus = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", userUid);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activityUid);
				parameterMap.put("attitude", registerStatus);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_HANDLE_INVITATION, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeConfirmInvitationTask(String userUid,
			String token, String activityUid, String registerStatus,
			OnAsyncTaskExecutedListener resultListener) {
		ConfirmInvitationTask task = new ConfirmInvitationTask(
				resultListener);
		task.execute(userUid, token, activityUid, registerStatus);
	}
	
	/**
	 * Downloads one image into a Bitmap, outside HttpUtility; failures give null, not an
	 * Exception.
	 */
	private static class LoadPictureTask extends GenericSyncRPCWrapperTask {

		public LoadPictureTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same download path as LoadPortraitTask: a malformed URL, an IOException or undecodable
		 * data gives null, and the error is only printed.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String url = (String) params[0];
			Bitmap bitmap = null;
			URL myFileUrl = null;
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return bitmap;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bitmap;
		}

	}
	
	public static void executeLoadPictureTask(String url,
			OnAsyncTaskExecutedListener resultListener) {
		LoadPictureTask task = new LoadPictureTask(resultListener);
		task.execute(url);
	}
	
	/**
	 * Downloads several images one after another on the task's single background thread.
	 */
	private static class LoadPicturesTask extends GenericSyncRPCWrapperTask {

		public LoadPicturesTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		@Override
		protected Object doInBackground(Object... params) {

			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			if (params[0] != null) {
				List<String> urls = (List<String>) params[0];
				for (int i = 0; i < urls.size(); i++) {
					URL myFileUrl = null;
					try {
						myFileUrl = new URL(urls.get(i));
					} catch (MalformedURLException e) {
						e.printStackTrace();
						// The null placeholder keeps the result aligned with the input indexes
						// before skipping to the next URL.
						bitmaps.add(null);
						continue;
					}
					Bitmap bitmap = null;
					try {
						HttpURLConnection conn = (HttpURLConnection) myFileUrl
								.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(is);
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Added even when null, for the same index alignment.
					bitmaps.add(bitmap);

				}

			}
			
			return bitmaps;
		}

	}
	
	/**
	 * The list is passed as one varargs element, which the task reads as params[0].
	 */
	public static void executeLoadPicturesTask(List<String> urls,
			  OnAsyncTaskExecutedListener resultListener) {
		LoadPicturesTask task = new LoadPicturesTask(resultListener);
		task.execute(urls);
	}
	
	/**
	 * Invites users to an activity with a reason; the reply parses as Response_Common.
	 */
	private static class InviteFriendTask extends GenericSyncRPCWrapperTask {

		public InviteFriendTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * member_ids is one String carrying all invitees and goes to ACTIVITY_INVITE as given, so
		 * its format is up to the caller.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			String member_ids = (String) params[3];
			String reason = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				parameterMap.put("member_ids", member_ids);
				parameterMap.put("reason", reason);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_INVITE, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeInviteFriendTask(String user_id, String token, String activity_id, String member_ids, String reason, OnAsyncTaskExecutedListener resultListener) {
		InviteFriendTask task = new InviteFriendTask(resultListener);
		task.execute(user_id, token, activity_id, member_ids, reason);
	}
	
	/**
	 * Recommends an activity to users; the reply parses as Response_Common.
	 */
	private static class RecommendJoinTask extends GenericSyncRPCWrapperTask {

		public RecommendJoinTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same as InviteFriendTask without a reason, posted to ACTIVITY_RECOMMENDATION.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			String member_ids = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				parameterMap.put("member_ids", member_ids);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_RECOMMENDATION, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeRecommendJoinTask(String user_id, String token, String activity_id, String member_ids, OnAsyncTaskExecutedListener resultListener) {
		RecommendJoinTask task = new RecommendJoinTask(resultListener);
		task.execute(user_id, token, activity_id, member_ids);
	}
	
	/**
	 * Posts a rating with text for a participant in an activity; the reply parses as
	 * Response_Common.
	 */
	private static class ActivityCommentTask extends GenericSyncRPCWrapperTask {

		public ActivityCommentTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * score arrives as a Float and anonymous as a Boolean, and both are turned into text for
		 * ACTIVITY_COMMENT_CREATE; the reviewed party goes out as reviewed_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String reviewer_uid = (String) params[0];
			String token = (String) params[1];
			String activity_uid = (String) params[2];
			String reviewed_user_uid = (String) params[3];
			// Unboxed before the try, so a null score throws out of doInBackground instead of
			// being returned.
			float score = (Float) params[4];
			String comment_text = (String) params[5];
			String isclub = (String) params[6];
			Boolean anonymous = (Boolean) params[7];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", reviewer_uid);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_uid);
				parameterMap.put("is_club", isclub);
				parameterMap.put("reviewed_id", reviewed_user_uid);
				parameterMap.put("score", String.valueOf(score));
				parameterMap.put("comment_text", comment_text);
				// anonymous is a Boolean object, so String.valueOf gives "true", "false" or, for
				// null, "null".
				parameterMap.put("anonymous", String.valueOf(anonymous));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_COMMENT_CREATE, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeActivityCommentTask(String reviewer_uid, String token, 
			String activity_uid, String reviewed_user_uid, float score, String comment_text, String isclub, Boolean anonymous, 
			OnAsyncTaskExecutedListener resultListener) {
		ActivityCommentTask task = new ActivityCommentTask(resultListener);
		// score is autoboxed to Float and anonymous stays a Boolean, the types the task casts to.
		task.execute(reviewer_uid, token, activity_uid, reviewed_user_uid, score, comment_text, isclub, anonymous);
	}
	
	/**
	 * Creates a club from a caller-built request and yields SGClub or an Exception.
	 */
	private static class ClubCreateTask extends GenericSyncRPCWrapperTask {

		public ClubCreateTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the request String to CLUB_CREATE through executeJSONTask; errors are returned
		 * without being logged.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.CLUB_CREATE, request);
				result = parseFrom(response, SGClub.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeClubCreateTask(String club, OnAsyncTaskExecutedListener resultListener) {
		ClubCreateTask task = new ClubCreateTask(resultListener);
		task.execute(club);
	}
	
	/**
	 * Updates a club from a caller-built request and yields SGClub or an Exception.
	 */
	private static class ClubEditTask extends GenericSyncRPCWrapperTask {

		public ClubEditTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same flow as ClubCreateTask, sent to CLUB_UPDATE.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.CLUB_UPDATE, request);
				result = parseFrom(response, SGClub.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeClubEditTask(String request, OnAsyncTaskExecutedListener resultListener) {
		ClubEditTask task = new ClubEditTask(resultListener);
		task.execute(request);
	}
	
	private static class GetClubEditTask extends GenericSyncRPCWrapperTask {

		public GetClubEditTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_INVITE, parameterMap);
				result = parseFrom(response, Response_Club_Edit.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	/**
	 * Arguments are queued as user_id, token, club_id, the order GetClubEditTask reads them.
	 */
	public static void executeGetClubEditTask(String user_id, String token, String club_id, OnAsyncTaskExecutedListener resultListener) {
		GetClubEditTask task = new GetClubEditTask(resultListener);
		task.execute(user_id, token, club_id);
	}
	
	/**
	 * Invites users to a club with a reason; the reply parses as Response_Common.
	 */
	private static class ClubInviteFriendTask extends GenericSyncRPCWrapperTask {

		public ClubInviteFriendTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same parameter set as InviteFriendTask, with club_id in place of activity_id, posted to
		 * CLUB_INVITE.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			String member_ids = (String) params[3];
			String reason = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				parameterMap.put("member_ids", member_ids);
				parameterMap.put("reason", reason);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_INVITE, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeClubInviteFriendTask(String user_id, String token, String club_id, String member_ids, String reason, OnAsyncTaskExecutedListener resultListener) {
		ClubInviteFriendTask task = new ClubInviteFriendTask(resultListener);
		task.execute(user_id, token, club_id, member_ids, reason);
	}
	
	/**
	 * Pages through pending club membership requests; the reply parses as
	 * Response_Club_Member_Search_Pending_Request.
	 */
	private static class ClubMemberSearchPindingRequestTask extends GenericSyncRPCWrapperTask {

		public ClubMemberSearchPindingRequestTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Only the user, the token and the paging values go out; no club id is part of this
		 * request.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String count = (String) params[2];
			String page = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.CLUB_MEMBER_SEARCH_PENDING_REQUEST, parameterMap);
				result = parseFrom(response, Response_Club_Member_Search_Pending_Request.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	/**
	 * count and page are ints stringified for the task.
	 */
	public static void executeClubMemberSearchPindingRequestTask(String uid, 
			String token, int count, int page, OnAsyncTaskExecutedListener resultListener) {
		ClubMemberSearchPindingRequestTask task = new ClubMemberSearchPindingRequestTask(resultListener);
		task.execute(uid, token, String.valueOf(count), String.valueOf(page));
	}
	
	/**
	 * Searches clubs with creator, member, name, sport and location filters; the reply parses as
	 * Response_Club_Search.
	 */
	private static class ClubQueryByCreatorTask extends GenericSyncRPCWrapperTask {

		public ClubQueryByCreatorTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Unlike the other searches, it takes page and limit as Integers and stringifies them
		 * itself, sending limit under count.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String creator_id = (String) params[2];
			String member_id = (String) params[3];
			String club_name = (String) params[4];
			String favorite_sport_ids = (String) params[5];
			String city_id = (String) params[6];
			String longitude = (String) params[7];
			String latitude = (String) params[8];
			String sort_type = (String) params[9];
			// Indexes 10 and 11 hold page then limit, the order used by
			// executeClubQueryByCreatorTask.
			Integer page = (Integer) params[10];
			Integer limit = (Integer) params[11];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("creator_id", creator_id);
				parameterMap.put("member_id", member_id);
				parameterMap.put("club_name", club_name);
				parameterMap.put("favorite_sport_ids", favorite_sport_ids);
				parameterMap.put("city_id", city_id);
				parameterMap.put("longitude", longitude);
				parameterMap.put("latitude", latitude);
				parameterMap.put("sort_type", sort_type);
				parameterMap.put("count", String.valueOf(limit));
				parameterMap.put("page", String.valueOf(page));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.CLUB_SEARCH, parameterMap);
				result = parseFrom(response, Response_Club_Search.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeClubQueryByCreatorTask(String uid, 
			String token, int creator_id, int member_id, String clubName,
			String favoriteSportId, int cityId, int longitude, int latitude, String sortRule, 
			int page, int limit, OnAsyncTaskExecutedListener resultListener) {
		ClubQueryByCreatorTask task = new ClubQueryByCreatorTask(resultListener);
		// The ids, cityId and the coordinates become Strings, but page and limit stay ints and are
		// autoboxed to match the Integer casts. For example, page 3 and limit 15 are sent as page
		// "3" and count "15".
		task.execute(uid, token, String.valueOf(creator_id), String.valueOf(member_id), clubName, favoriteSportId, String.valueOf(cityId), String.valueOf(longitude), String.valueOf(latitude), sortRule, page, limit);
	}

	/**
	 * Loads one club by id into SGClub.
	 */
	private static class ClubQueryByUidTask extends GenericSyncRPCWrapperTask {

		public ClubQueryByUidTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs CLUB_SEARCH_BYID with user_id, token and club_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String userUid = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", userUid);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.CLUB_SEARCH_BYID, parameterMap);
				result = parseFrom(response, SGClub.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}

	}
	
	public static void executeClubQueryByUidTask(String userUid, 
			String token, String clubUid, OnAsyncTaskExecutedListener resultListener) {
		ClubQueryByUidTask task = new ClubQueryByUidTask(resultListener);
		task.execute(userUid, token, clubUid);
	}
	
	/**
	 * Club search without a token and with an extra clubtype filter.
	 */
	private static class ClubSearchByParamTask extends GenericSyncRPCWrapperTask {

		public ClubSearchByParamTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Uses the same CLUB_SEARCH endpoint and response type as ClubQueryByCreatorTask; all
		 * twelve values arrive as Strings and sortRule goes out as sort_type.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String userUid = (String) params[0];
			String creator_id = (String) params[1];
			String member_id = (String) params[2];
			String clubname = (String) params[3];
			String sportTypeId = (String) params[4];
			String clubtype = (String) params[5];
			String cityId = (String) params[6];
			String longitude = (String) params[7];
			String latitude = (String) params[8];
			String sortRule = (String) params[9];
			String count = (String) params[10];
			String page = (String) params[11];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", userUid);
				parameterMap.put("creator_id", creator_id);
				parameterMap.put("member_id", member_id);
				parameterMap.put("club_name", clubname);
				parameterMap.put("favorite_sport_ids", sportTypeId);
				parameterMap.put("clubtype", clubtype);
				parameterMap.put("city_id", cityId);
				parameterMap.put("longitude", longitude);
				parameterMap.put("latitude", latitude);
				parameterMap.put("sort_type", sortRule);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.CLUB_SEARCH, parameterMap);
				result = parseFrom(response, Response_Club_Search.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	/**
	 * Every int argument is stringified before queuing; clubname, sportTypeId and sortRule pass
	 * through as given.
	 */
	public static void executeClubSearchByParamTask(String userUid,
			int creator_id, int member_id, String clubname,
			String sportTypeId, int clubtype, int cityId, int longitude,
			int latitude, String sortRule, int count, int page,
			OnAsyncTaskExecutedListener resultListener) {
		ClubSearchByParamTask task = new ClubSearchByParamTask(resultListener);
		task.execute(userUid, String.valueOf(creator_id), String.valueOf(member_id), clubname,
				sportTypeId, String.valueOf(clubtype), String.valueOf(cityId), String.valueOf(longitude), String.valueOf(latitude), sortRule, String.valueOf(count), String.valueOf(page));
	}

	/**
	 * Pages through the members of a club; the reply parses as Response_Club_Member_Search_Byid.
	 */
	private static class ClubMemberQueryByUidTask extends GenericSyncRPCWrapperTask {

		public ClubMemberQueryByUidTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * clubUid goes out as club_id, with count and page for paging.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String userUid = (String) params[0];
			String token = (String) params[1];
			String clubUid = (String) params[2];
			String count = (String) params[3];
			String page = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", userUid);
				parameterMap.put("token", token);
				parameterMap.put("club_id", clubUid);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.CLUB_MEMBER_SEARCH_BYID, parameterMap);
				result = parseFrom(response, Response_Club_Member_Search_Byid.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	/**
	 * clubUid is an int here and becomes a String before queuing, so the task's casts hold.
	 */
	public static void executeClubMemberSearchByUidTask(String userUid,
			String token, int clubUid, int count,
			int page, OnAsyncTaskExecutedListener resultListener) {
		ClubMemberQueryByUidTask task = new ClubMemberQueryByUidTask(resultListener);
		task.execute(userUid, token, String.valueOf(clubUid), String.valueOf(count), String.valueOf(page));
	}
	
	/**
	 * Pages through a club's fans; the reply parses as Response_Club_Member_Search_Fans.
	 */
	private static class ClubFansQueryTask extends GenericSyncRPCWrapperTask {

		public ClubFansQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same parameters as ClubMemberQueryByUidTask, sent to CLUB_MEMBER_SEARCH_FANS.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			String count = (String) params[3];
			String page = (String) params[4];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.CLUB_MEMBER_SEARCH_FANS, parameterMap);
				result = parseFrom(response, Response_Club_Member_Search_Fans.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeClubFansQueryTask(String userUid,
			String token, int club_id, int count,
			int page, OnAsyncTaskExecutedListener resultListener) {
		ClubFansQueryTask task = new ClubFansQueryTask(resultListener);
		task.execute(userUid, token, String.valueOf(club_id), String.valueOf(count),
				String.valueOf(page));
	}
	
	/**
	 * Makes a member a club administrator; the reply parses as Response_Common.
	 */
	private static class ClubAdministratorCreeateTask extends GenericSyncRPCWrapperTask {

		public ClubAdministratorCreeateTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token, club_id and member_id to CLUB_ADMINISTRATOR_CREATE; a failure is
		 * logged and returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String userUid = (String) params[0];
			String token = (String) params[1];
			String clubUid = (String) params[2];
			String member_id = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", userUid);
				parameterMap.put("token", token);
				parameterMap.put("club_id", clubUid);
				parameterMap.put("member_id", member_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_ADMINISTRATOR_CREATE, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	public static void executeClubAdministratorCreeateTask(String userUid,
			String token, String clubUid, String member_id,
			OnAsyncTaskExecutedListener resultListener) {
		ClubAdministratorCreeateTask task = new ClubAdministratorCreeateTask(resultListener);
		task.execute(userUid, token, clubUid, member_id);
	}
	
	/**
	 * Removes a club administrator; the reply parses as Response_Common.
	 */
	private static class ClubAdministratorDestoryTask extends GenericSyncRPCWrapperTask {

		public ClubAdministratorDestoryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the same four values to CLUB_ADMINISTRATOR_DESTROY; a failure is logged and
		 * returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String userUid = (String) params[0];
			String token = (String) params[1];
			String clubUid = (String) params[2];
			String member_id = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", userUid);
				parameterMap.put("token", token);
				parameterMap.put("club_id", clubUid);
				parameterMap.put("member_id", member_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_ADMINISTRATOR_DESTROY, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	public static void executeClubAdministratorDestoryTask(String userUid,
			String token, String clubUid, String member_id,
			OnAsyncTaskExecutedListener resultListener) {
		ClubAdministratorDestoryTask task = new ClubAdministratorDestoryTask(resultListener);
		task.execute(userUid, token, clubUid, member_id);
	}
	
	/**
	 * Removes a club administrator; the reply parses as Response_Common.
	 */
	private static class ClubAdministratorDestroyTask extends GenericSyncRPCWrapperTask {

		public ClubAdministratorDestroyTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token, club_id and member_id to CLUB_ADMINISTRATOR_DESTROY; a failure is
		 * logged and returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String userUid = (String) params[0];
			String token = (String) params[1];
			String clubUid = (String) params[2];
			String member_id = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", userUid);
				parameterMap.put("token", token);
				parameterMap.put("club_id", clubUid);
				parameterMap.put("member_id", member_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_ADMINISTRATOR_DESTROY, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	public static void executeClubAdministratorDestroyTask(String userUid,
			String token, String clubUid, String member_id,
			OnAsyncTaskExecutedListener resultListener) {
		ClubAdministratorDestroyTask task = new ClubAdministratorDestroyTask(resultListener);
		task.execute(userUid, token, clubUid, member_id);
	}
	
	/**
	 * Starts following a club; the reply parses as Response_Common.
	 */
	private static class ClubFollowingCreateTask extends GenericSyncRPCWrapperTask {

		public ClubFollowingCreateTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token and club_id to CLUB_FOLLOWING_CREATE.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_FOLLOWING_CREATE, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeClubFollowingCreateTask(String user_id, String token, String club_id, OnAsyncTaskExecutedListener resultListener) {
		ClubFollowingCreateTask task = new ClubFollowingCreateTask(resultListener);
		task.execute(user_id, token, club_id);
	}
	
	/**
	 * Stops following a club; the reply parses as Response_Common.
	 */
	private static class ClubFollowingDestroyTask extends GenericSyncRPCWrapperTask {

		public ClubFollowingDestroyTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same three parameters as ClubFollowingCreateTask, sent to CLUB_FOLLOWING_DESTROY.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_FOLLOWING_DESTROY, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeClubFollowingDestroyTask(String user_id, String token, String club_id, OnAsyncTaskExecutedListener resultListener) {
		ClubFollowingDestroyTask task = new ClubFollowingDestroyTask(resultListener);
		task.execute(user_id, token, club_id);
	}
	
	/**
	 * Asks to join a club; the reply parses as Response_Common.
	 */
	private static class ClubJoinTask extends GenericSyncRPCWrapperTask {

		public ClubJoinTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token and club_id to CLUB_JOIN.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_JOIN, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeClubJoinTask(String user_id, String token, String club_id, OnAsyncTaskExecutedListener resultListener) {
		ClubJoinTask task = new ClubJoinTask(resultListener);
		task.execute(user_id, token, club_id);
	}
	
	/**
	 * Removes a member from a club; the reply parses as Response_Common.
	 */
	private static class ClubFireTask extends GenericSyncRPCWrapperTask {

		public ClubFireTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			String member_id = (String) params[3];
			
			// The reason key is always sent, but with no text, because executeClubMemberFireTask
			// takes no reason argument.
			String reason = "";
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				parameterMap.put("member_id", member_id);
				parameterMap.put("reason", reason);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_FIRE, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	/**
	 * Queues four values; the reason is added inside the task.
	 */
	public static void executeClubMemberFireTask(String user_id, String token, String club_id, String member_id, OnAsyncTaskExecutedListener resultListener) {
		ClubFireTask task = new ClubFireTask(resultListener);
		task.execute(user_id, token, club_id, member_id);
	}
	
	/**
	 * Leaves a club; the reply parses as Response_Common.
	 */
	private static class ClubQuitTask extends GenericSyncRPCWrapperTask {

		public ClubQuitTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token and club_id to CLUB_QUIT.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_QUIT, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeClubQuitTask(String user_id, String token, String club_id, OnAsyncTaskExecutedListener resultListener) {
		ClubQuitTask task = new ClubQuitTask(resultListener);
		task.execute(user_id, token, club_id);
	}
	
	/**
	 * Answers a club invitation; the reply parses as Response_Common.
	 */
	private static class ClubHandleInvidationTask extends GenericSyncRPCWrapperTask {

		public ClubHandleInvidationTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * The caller's attitude text is posted unchanged to CLUB_HANDLE_INVITATION.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String club_id = (String) params[2];
			String attitude = (String) params[3];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("club_id", club_id);
				parameterMap.put("attitude", attitude);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_HANDLE_INVITATION, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeClubHandleInvidationTask(String user_id, String token, String club_id, String attitude, OnAsyncTaskExecutedListener resultListener) {
		ClubHandleInvidationTask task = new ClubHandleInvidationTask(resultListener);
		task.execute(user_id, token, club_id, attitude);
	}
	
	/**
	 * Accepts or rejects a join request to a club; the reply parses as Response_Common.
	 */
	private static class ClubMemberConfirmationTask extends GenericSyncRPCWrapperTask {

		public ClubMemberConfirmationTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * accept arrives as a Boolean and is sent as the text "true" or "false" under attitude,
		 * while ClubHandleInvidationTask passes the caller's attitude text as is.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String creatorUserUid = (String) params[0];
			String token = (String) params[1];
			String clubUid = (String) params[2];
			String applicantUid = (String) params[3];
			Boolean accept = (Boolean) params[4];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", creatorUserUid);
				parameterMap.put("token", token);
				parameterMap.put("club_id", clubUid);
				parameterMap.put("member_id", applicantUid);
				parameterMap.put("attitude", String.valueOf(accept));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.CLUB_HANDLE_JOIN, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	/**
	 * accept is autoboxed to Boolean for the cast in the task.
	 */
	public static void executeClubMemberConfirmationTask(String creatorUserUid,
			String token, String clubUid, String applicantUid, boolean accept,
			OnAsyncTaskExecutedListener resultListener) {
		ClubMemberConfirmationTask task = new ClubMemberConfirmationTask(
				resultListener);
		task.execute(creatorUserUid, token, clubUid, applicantUid, accept);
	}
	
	/**
	 * Pages through the friends timeline; the reply parses as Response_Statues_Friends_Timeline.
	 */
	private static class BlogQueryByPageTask extends GenericSyncRPCWrapperTask {

		public BlogQueryByPageTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * since_id, max_id, count and page arrive as text and go to FRIENDS_TIMELINE as GET
		 * parameters.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String since_id = (String) params[2];
			String max_id = (String) params[3];
			String count = (String) params[4];
			String page = (String) params[5];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("since_id", since_id);
				parameterMap.put("max_id", max_id);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.FRIENDS_TIMELINE,
                        parameterMap);
				result = parseFrom(response, Response_Statues_Friends_Timeline.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	/**
	 * All four numeric values are ints turned into Strings, so since_id 0 is sent as "0" rather
	 * than left out.
	 */
	public static void executeBlogQueryByPageTask(String user_id,
			String token, int since_id, int max_id, int count, int page, OnAsyncTaskExecutedListener resultListener) {
		BlogQueryByPageTask task = new BlogQueryByPageTask(resultListener);
		task.execute(user_id, token, String.valueOf(since_id), String.valueOf(max_id),
				String.valueOf(count), String.valueOf(page));
	}
	
	/**
	 * Sends a caller-built notification request; yields Response_Common or an Exception.
	 */
	private static class SendNotificationMessageTask extends GenericSyncRPCWrapperTask {

		public SendNotificationMessageTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the String to SYSTEM_NOTIFICATION_SEND through executeJSONTask.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.SYSTEM_NOTIFICATION_SEND, request);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeSendNotificationMessageTask(String request, OnAsyncTaskExecutedListener resultListener) {
		SendNotificationMessageTask task = new SendNotificationMessageTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Sends a caller-built message request; yields Response_Common or an Exception.
	 */
	private static class SendMessageTask extends GenericSyncRPCWrapperTask {

		public SendMessageTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the String to SYSTEM_MESSAGE_SEND through executeJSONTask.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.SYSTEM_MESSAGE_SEND, request);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeSendMessageTask(String request, OnAsyncTaskExecutedListener resultListener) {
		SendMessageTask task = new SendMessageTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Reports the user's city and position to the server.
	 */
	private static class SystemLogSendTask extends GenericSyncRPCWrapperTask {

		public SystemLogSendTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token, city_id, longitude and latitude to SYSTEM_LOG_SEND.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String city_id = (String) params[2];
			String longitude = (String) params[3];
			String latitude = (String) params[4];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("city_id", city_id);
				parameterMap.put("longitude", longitude);
				parameterMap.put("latitude", latitude);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.SYSTEM_LOG_SEND, parameterMap);
				result = parseFrom(response, UserBean.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	/**
	 * The city and coordinates are ints turned into Strings.
	 */
	public static void executeSystemLogSendTask(String user_id, String token,
			int city_id, int longitude, int latitude,
			OnAsyncTaskExecutedListener resultListener) {
		SystemLogSendTask task = new SystemLogSendTask(resultListener);
		task.execute(user_id, token, String.valueOf(city_id), String.valueOf(longitude),
				String.valueOf(latitude));
	}
	
	/**
	 * Creates a blog post from a caller-built request and yields BlogBean or an Exception.
	 */
	private static class BlogCreateTask extends GenericSyncRPCWrapperTask {

		public BlogCreateTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the request String to BLOG_CREATE; a failure is logged and returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String activity = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.BLOG_CREATE, activity);
				result = parseFrom(response, BlogBean.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	public static void executeBlogCreateTask(String activity, OnAsyncTaskExecutedListener resultListener) {
		BlogCreateTask task = new BlogCreateTask(resultListener);
		task.execute(activity);
	}
	
	/**
	 * Adds a comment to a blog post and yields BlogBean or an Exception.
	 */
	private static class BlogCommentCreateTask extends GenericSyncRPCWrapperTask {

		public BlogCommentCreateTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the request String to BLOG_COMMENT_CREATE; a failure is logged and returned.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.BLOG_COMMENT_CREATE, request);
				result = parseFrom(response, BlogBean.class);
			} catch (Exception ex) {
				result = ex;
				Log.e("Exception", AsyncTaskExecutor.class.getName(), (Exception)result);
			}
			return result;
		}
	}
	
	public static void executeBlogCommentCreateTask(String request, OnAsyncTaskExecutedListener resultListener) {
		BlogCommentCreateTask task = new BlogCommentCreateTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Loads the comments of one blog post as Response_Blog_Comment_Show.
	 */
	private static class BlogFetchCommentsTask extends GenericSyncRPCWrapperTask {

		public BlogFetchCommentsTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs BLOG_COMMENT_SHOW with user_id, token and blog_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String blog_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("blog_id", blog_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.BLOG_COMMENT_SHOW, parameterMap);
				result = parseFrom(response, Response_Blog_Comment_Show.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeBlogFetchCommentsTask(String user_id,
			String token, String blog_id,
			OnAsyncTaskExecutedListener resultListener) {
		BlogFetchCommentsTask task = new BlogFetchCommentsTask(resultListener);
		task.execute(user_id, token, blog_id);
	}
	
	/**
	 * Adds support to a blog post and yields BlogBean or an Exception.
	 */
	private static class BlogSupportTask extends GenericSyncRPCWrapperTask {

		public BlogSupportTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token and blog_id to BLOG_SUPPORT_CREATE.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String blog_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("blog_id", blog_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.BLOG_SUPPORT_CREATE, parameterMap);
				result = parseFrom(response, BlogBean.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeBlogSupportTask(String user_id, String token,
			String blog_id, OnAsyncTaskExecutedListener resultListener) {
		BlogSupportTask task = new BlogSupportTask(resultListener);
		task.execute(user_id, token, blog_id);
	}
	
	/**
	 * Searches topics by keyword; the reply parses as Response_Topic_Show.
	 */
	private static class BlogTopicSearchTask extends GenericSyncRPCWrapperTask {

		public BlogTopicSearchTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs BLOG_TOPIC_SHOW with the keyword as given.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String keyword = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("keyword", keyword);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.BLOG_TOPIC_SHOW, parameterMap);
				result = parseFrom(response, Response_Topic_Show.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeBlogTopicSearchTask(String user_id,
			String token, String keyword, OnAsyncTaskExecutedListener resultListener) {
		BlogTopicSearchTask task = new BlogTopicSearchTask(resultListener);
		task.execute(user_id, token, keyword);
	}
	
	/**
	 * Creates a topic and yields TopicBean or an Exception.
	 */
	private static class BlogTopicCreateTask extends GenericSyncRPCWrapperTask {

		public BlogTopicCreateTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the content text to BLOG_TOPIC_CREATE.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String content = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("content", content);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.BLOG_TOPIC_CREATE, parameterMap);
				result = parseFrom(response, TopicBean.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeBlogTopicCreateTask(String user_id, String token,
			String content, OnAsyncTaskExecutedListener resultListener) {
		BlogTopicCreateTask task = new BlogTopicCreateTask(resultListener);
		task.execute(user_id, token, content);
	}
	
	/**
	 * Adds a frequent contact from a caller-built request; yields Response_Common or an Exception.
	 */
	private static class CreateFreqContactTask extends GenericSyncRPCWrapperTask {

		public CreateFreqContactTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the String to REQUEST_ACTIVITY_ADD_FREQ_CONTACT through executeJSONTask.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.REQUEST_ACTIVITY_ADD_FREQ_CONTACT, request);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeCreateFreqContactTask(String request, OnAsyncTaskExecutedListener resultListener) {
		CreateFreqContactTask task = new CreateFreqContactTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Uploads activity photos described by a caller-built request; yields Response_Common or an
	 * Exception.
	 */
	private static class ActivityPhotoUploadTask extends GenericSyncRPCWrapperTask {

		public ActivityPhotoUploadTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the String to ACTIVITY_PHOTO_UPLOAD through executeJSONTask.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_PHOTO_UPLOAD, request);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeActivityPhotoUploadTask(String request, OnAsyncTaskExecutedListener resultListener) {
		ActivityPhotoUploadTask task = new ActivityPhotoUploadTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Updates a frequent contact from a caller-built request; yields Response_Common or an
	 * Exception.
	 */
	private static class UpdateFreqContactTask extends GenericSyncRPCWrapperTask {

		public UpdateFreqContactTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts the String to REQUEST_ACTIVITY_UPDATE_FREQ_CONTACT through executeJSONTask.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String request = (String) params[0];
			
			Object result = null;

			try {
				String response = HttpUtility.getInstance().executeJSONTask(
                        HttpMethod.Post, URLHelper.REQUEST_ACTIVITY_UPDATE_FREQ_CONTACT, request);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeUpdateFreqContactTask(String request, OnAsyncTaskExecutedListener resultListener) {
		UpdateFreqContactTask task = new UpdateFreqContactTask(resultListener);
		task.execute(request);
	}
	
	/**
	 * Loads an activity album as Response_Activity_Album.
	 */
	private static class GetActivityAlbumTask extends GenericSyncRPCWrapperTask {

		public GetActivityAlbumTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * is_mine arrives as text and is sent unchanged with the activity id to ACTIVITY_ALBUM.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			String is_mine = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				parameterMap.put("is_mine", is_mine);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_ALBUM, parameterMap);
				result = parseFrom(response, Response_Activity_Album.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeGetActivityAlbumTask(String user_id, String token, String activity_id, String is_mine, OnAsyncTaskExecutedListener resultListener) {
		GetActivityAlbumTask task = new GetActivityAlbumTask(resultListener);
		task.execute(user_id, token, activity_id, is_mine);
	}
	
	/**
	 * Loads an album summary for one activity as Response_Activity_Album_Summary.
	 */
	private static class GetActivityAlbumSummaryTask extends GenericSyncRPCWrapperTask {

		public GetActivityAlbumSummaryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs ACTIVITY_ALBUM_SUMMARY with user_id, token and activity_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_ALBUM_SUMMARY, parameterMap);
				result = parseFrom(response, Response_Activity_Album_Summary.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeGetActivityAlbumSummaryTask(String user_id, String token, String activity_id, OnAsyncTaskExecutedListener resultListener) {
		GetActivityAlbumSummaryTask task = new GetActivityAlbumSummaryTask(resultListener);
		task.execute(user_id, token, activity_id);
	}
	
	/**
	 * Deletes one photo from an activity album; the reply parses as Response_Common.
	 */
	private static class DeleteActivityPhotoTask extends GenericSyncRPCWrapperTask {

		public DeleteActivityPhotoTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * The photo is identified by its image_url together with the activity id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];
			String image_url = (String) params[3];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				parameterMap.put("image_url", image_url);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.ACTIVITY_PHOTO_DELETE, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeDeleteActivityPhotoTask(String user_id, String token, String activityId, String imageUrl, OnAsyncTaskExecutedListener resultListener) {
		DeleteActivityPhotoTask task = new DeleteActivityPhotoTask(resultListener);
		task.execute(user_id, token, activityId, imageUrl);
	}
	
	/**
	 * Exchanges an OAuth authorization code for an access token with the third-party login
	 * service.
	 */
	private static class GetWeixinAccessTokenTask extends GenericSyncRPCWrapperTask {

		public GetWeixinAccessTokenTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Sends appid, secret and code with grant_type fixed to authorization_code. This is the
		 * only task here that uses executeNormalHttpsTask, and the reply parses as
		 * Response_System_Login_Get_Wx_Ak.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String appid = (String) params[0];
			String secret = (String) params[1];
			String code = (String) params[2];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("appid", appid);
				parameterMap.put("secret", secret);
				parameterMap.put("code", code);
				parameterMap.put("grant_type", "authorization_code");
				String response = HttpUtility.getInstance().executeNormalHttpsTask(
                        HttpMethod.Get, URLHelper.SYSTEM_LOGIN_GET_WX_AK, parameterMap);
				result = parseFrom(response, Response_System_Login_Get_Wx_Ak.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	/**
	 * Order appid, secret, code, matching the indexes read in the task.
	 */
	public static void executeGetWeixinAccessTokenTask(String appid, String secret, String code, OnAsyncTaskExecutedListener resultListener) {
		GetWeixinAccessTokenTask task = new GetWeixinAccessTokenTask(resultListener);
		task.execute(appid, secret, code);
	}
	
	/**
	 * Loads the registration page data for an activity as Response_Activity_Register.
	 */
	private static class GetActivityTicketListTask extends GenericSyncRPCWrapperTask {

		public GetActivityTicketListTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs ACTIVITY_PAGE_REGISTER with user_id, token and activity_id.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String activity_id = (String) params[2];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("activity_id", activity_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_PAGE_REGISTER, parameterMap);
				result = parseFrom(response, Response_Activity_Register.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	public static void executeGetActivityTicketListTask(String user_id, String token, String activity_id, OnAsyncTaskExecutedListener resultListener) {
		GetActivityTicketListTask task = new GetActivityTicketListTask(resultListener);
		task.execute(user_id, token, activity_id);
	}
	
	/**
	 * Loads frequent contacts by id as Response_Get_Freq_Contact_By_Ids.
	 */
	private static class GetFreqContactByIdsTask extends GenericSyncRPCWrapperTask {

		public GetFreqContactByIdsTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * freq_contact_ids is one String carrying all ids and is sent as given.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String token = (String) params[1];
			String freq_contact_ids = (String) params[2];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("freq_contact_ids", freq_contact_ids);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.GET_ACTIVITY_FREQ_CONTACT_BY_IDS, parameterMap);
				result = parseFrom(response, Response_Get_Freq_Contact_By_Ids.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}
	
	public static void executeGetFreqContactByIdsTask(String user_id, String token, String freq_contact_ids, OnAsyncTaskExecutedListener resultListener) {
		GetFreqContactByIdsTask task = new GetFreqContactByIdsTask(resultListener);
		task.execute(user_id, token, freq_contact_ids);
	}
	
	/**
	 * Searches users with name, club, gender, city, sport and position filters; the reply parses
	 * as Response_Users_Search.
	 */
	private static class UserSearchTask extends GenericSyncRPCWrapperTask {

		public UserSearchTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Reads twelve String values; sortRule goes out under sort_type and favoriteSportId under
		 * favorite_sport_ids.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String userUid = (String) params[0];
			String token = (String) params[1];
			String nickname = (String) params[2];
			String club = (String) params[3];
			String gender = (String) params[4];
			String cityId = (String) params[5];
			String favoriteSportId = (String) params[6];
			String longitude = (String) params[7];
			String latitude = (String) params[8];
			String sortRule = (String) params[9];
			String count = (String) params[10];
			String page = (String) params[11];
			Object result = null;

			try {
				
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", userUid);
				parameterMap.put("token", token);
				parameterMap.put("nickname", nickname);
				parameterMap.put("club", club);
				parameterMap.put("gender", gender);
				parameterMap.put("city_id", cityId);
				parameterMap.put("favorite_sport_ids", favoriteSportId);
				parameterMap.put("longitude", longitude);
				parameterMap.put("latitude", latitude);
				parameterMap.put("sort_type", sortRule);
				parameterMap.put("count", count);
				parameterMap.put("page", page);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.USER_SEARCH, parameterMap);
				result = parseFrom(response, Response_Users_Search.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}

	/**
	 * cityId, the coordinates, count and page are ints stringified here; nickname, club, gender,
	 * favoriteSportId and sortRule pass through as given.
	 */
	public static void executeUserSearchTask(String userUid, String token,
			String nickname, String club, String gender,
			int cityId, String favoriteSportId, int longitude, int latitude,
			String sortRule, int count,
			int page, OnAsyncTaskExecutedListener resultListener) {
		UserSearchTask task = new UserSearchTask(resultListener);
		task.execute(userUid, token, nickname, club, gender, String.valueOf(cityId), favoriteSportId, String.valueOf(longitude), String.valueOf(latitude), sortRule, String.valueOf(count), String.valueOf(page));
	}
	
	/**
	 * Follows or unfollows a user depending on an action label; both replies parse as
	 * Response_Common.
	 */
	private static class FriendshipCreateDestroyTask extends GenericSyncRPCWrapperTask {

		public FriendshipCreateDestroyTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Both endpoints receive the same user_id, token and uid; only the URL differs.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String user_id = (String) params[0];
			String token = (String) params[1];
			String uid = (String) params[2];
			String action = (String) params[3];
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("uid", uid);
				// the follow / mutual-follow actions create the friendship, any other action destroys it
				if(action.equals("关注") || action.equals("双向关注")){
					String response = HttpUtility.getInstance().executeNormalTask(
	                        HttpMethod.Post, URLHelper.FRIENDSHIPS_CREATE, parameterMap);
					result = parseFrom(response, Response_Common.class);
				} else {
					String response = HttpUtility.getInstance().executeNormalTask(
	                        HttpMethod.Post, URLHelper.FRIENDSHIPS_DESTROY, parameterMap);
					result = parseFrom(response, Response_Common.class);
				}
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	/**
	 * action is the label text the task compares against; it is not sent to the server itself.
	 */
	public static void executeFriendshipCreateDestroyTask(String user_id, String token, String uid, String action, OnAsyncTaskExecutedListener resultListener) {
		FriendshipCreateDestroyTask task = new FriendshipCreateDestroyTask(resultListener);
		task.execute(user_id, token, uid, action);
	}
	
	/**
	 * Files a complaint about a user with SYSTEM_COMPLAIN.
	 */
	private static class ComplainTask extends GenericSyncRPCWrapperTask {

		public ComplainTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Posts user_id, token, uid and the complaint text; the result is a Response_Common on
		 * success.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String user_id = (String) params[0];
			String token = (String) params[1];
			String uid = (String) params[2];
			String complaint = (String) params[3];
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("uid", uid);
				parameterMap.put("complaint", complaint);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Post, URLHelper.SYSTEM_COMPLAIN, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				// failures are not reported; the result stays null
			}
			return result;
		}
	}
	
	public static void executeComplainTask(String user_id, String token, String uid, String complaint, OnAsyncTaskExecutedListener resultListener) {
		ComplainTask task = new ComplainTask(resultListener);
		task.execute(user_id, token, uid, complaint);
	}
	
	/**
	 * Pages through a user's followees; the reply parses with the same type used for followers.
	 */
	private static class UserFollowessQueryTask extends GenericSyncRPCWrapperTask {

		public UserFollowessQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs FRIENDSHIPS_FOLLOWEES with uid, count and page; count and page arrive as Integers
		 * and are stringified here.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String user_id = (String) params[0];
			String token = (String) params[1];
			String uid = (String) params[2];
			// Index 4 is page and index 3 is count, matching executeUserFolloweesQueryTask, which
			// queues limit before page.
			int page = (Integer) params[4];
			int count = (Integer) params[3];
			Object result = null;
			
			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("uid", uid);
				parameterMap.put("count", String.valueOf(count));
				parameterMap.put("page", String.valueOf(page));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.FRIENDSHIPS_FOLLOWEES, parameterMap);
				result = parseFrom(response, Response_Friendships_Friends_Bilateral.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	/**
	 * limit and page are autoboxed Integers, the types the task casts to; limit lands at index 3
	 * and is sent as count.
	 */
	public static void executeUserFolloweesQueryTask(String userUid,
			String token, String uid,  int limit,
			int page, OnAsyncTaskExecutedListener resultListener) {
		UserFollowessQueryTask task = new UserFollowessQueryTask(resultListener);
		task.execute(userUid, token, uid, limit, page);
	}
	
	/**
	 * Pages through the clubs a user follows; the reply parses as
	 * Response_Friendships_Following_Club.
	 */
	private static class  FollowingClubQueryTask extends GenericSyncRPCWrapperTask {

		public FollowingClubQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * The coordinates arrive as Strings but count and page as Integers, so the casts before
		 * the try need exactly those types.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String user_id = (String) params[0];
			String token = (String) params[1];
			String longitude = (String) params[2];
			String latitude = (String) params[3];
			int count = (Integer) params[4];
			int page = (Integer) params[5];
		
			Object result = null;
			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("longitude", longitude);
				parameterMap.put("latitude", latitude);
				parameterMap.put("count", String.valueOf(count));
				parameterMap.put("page", String.valueOf(page));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.FRIENDSHIPS_FOLLOWING_CLUB, parameterMap);
				result = parseFrom(response, Response_Friendships_Following_Club.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	/**
	 * count and page are autoboxed, while longitude and latitude are already Strings from the
	 * caller.
	 */
	public static void executeFollowingClubQueryTask(String user_id, String token,
			String longitude, String latitude, int count, int page, OnAsyncTaskExecutedListener resultListener) {
		FollowingClubQueryTask task = new FollowingClubQueryTask(resultListener);
		task.execute(user_id, token, longitude, latitude, count, page);
	}
	
	/**
	 * Pages through the users a user follows; the reply parses as
	 * Response_Friendships_Following_User.
	 */
	private static class  FollowingUserQueryTask extends GenericSyncRPCWrapperTask {

		public FollowingUserQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * Same parameters and cast types as FollowingClubQueryTask, sent to
		 * FRIENDSHIPS_FOLLOWING_USER.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String user_id = (String) params[0];
			String token = (String) params[1];
			String longitude = (String) params[2];
			String latitude = (String) params[3];
			int count = (Integer) params[4];
			int page = (Integer) params[5];
		
			Object result = null;
			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("longitude", longitude);
				parameterMap.put("latitude", latitude);
				parameterMap.put("count", String.valueOf(count));
				parameterMap.put("page", String.valueOf(page));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.FRIENDSHIPS_FOLLOWING_USER, parameterMap);
				result = parseFrom(response, Response_Friendships_Following_User.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}

	}
	
	public static void executeFollowingUserQueryTask(String user_id, String token,
			String longitude, String latitude, int count, int page, OnAsyncTaskExecutedListener resultListener) {
		FollowingUserQueryTask task = new FollowingUserQueryTask(resultListener);
		task.execute(user_id, token, longitude, latitude, count, page);
	}
	
	/**
	 * Pages through the followees of an organizer; the reply parses as
	 * Response_Friendships_Organizer_Followees.
	 */
	private static class  OrganizerFolloweeQueryTask extends GenericSyncRPCWrapperTask {

		public  OrganizerFolloweeQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * count is read from index 3 and page from index 4, both as Integers, then sent as text to
		 * FRIENDSHIPS_ORGANIZER_FOLLOWEES.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String user_id = (String) params[0];
			String token = (String) params[1];
			String uid = (String) params[2];
			int count = (Integer) params[3];
			int page = (Integer) params[4];
		
			Object result = null;
			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("uid", uid);
				parameterMap.put("count", String.valueOf(count));
				parameterMap.put("page", String.valueOf(page));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.FRIENDSHIPS_ORGANIZER_FOLLOWEES, parameterMap);
				result = parseFrom(response, Response_Friendships_Organizer_Followees.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}

	}
	
	/**
	 * count and page are autoboxed in the order the task reads them.
	 */
	public static void executeOrganizerFolloweeQueryTask(String user_id,
			String token, String uid, int count, int page,
			OnAsyncTaskExecutedListener resultListener) {
		OrganizerFolloweeQueryTask task = new OrganizerFolloweeQueryTask(resultListener);
		task.execute(user_id, token, uid, count, page);
	}
	
	/**
	 * Pages through a user's followers; the reply parses as
	 * Response_Friendships_Friends_Bilateral.
	 */
	private static class  UserFollowersQueryTask extends GenericSyncRPCWrapperTask {

		public UserFollowersQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * count at index 3 and page at index 4 are Integers stringified for FRIENDSHIPS_FOLLOWERS.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String user_id = (String) params[0];
			String token = (String) params[1];
			String uid = (String) params[2];
			int count = (Integer) params[3];
			int page = (Integer) params[4];
		
			Object result = null;
			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("uid", uid);
				parameterMap.put("count", String.valueOf(count));
				parameterMap.put("page", String.valueOf(page));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.FRIENDSHIPS_FOLLOWERS, parameterMap);
				result = parseFrom(response, Response_Friendships_Friends_Bilateral.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}

	}
	
	/**
	 * count is queued before page, the index order the task reads.
	 */
	public static void executeUserFollowersQueryTask(String userUid,
			String token, String uid, int count, int page,
			OnAsyncTaskExecutedListener resultListener) {
		UserFollowersQueryTask task = new UserFollowersQueryTask(resultListener);
		task.execute(userUid, token, uid, count, page);
	}
	
	/**
	 * Friends list query against FRIENDSHIPS_FRIENDS, parsed with the same type as followers and
	 * followees.
	 */
	private static class UserFriendQueryTask extends GenericSyncRPCWrapperTask {

		public UserFriendQueryTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		@Override
		protected Object doInBackground(Object... params) {

			String user_id = (String) params[0];
			String token = (String) params[1];
			String uid = (String) params[0];
			int page = (Integer) params[2];
			int count = (Integer) params[3];
			Object result = null;
			
			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("token", token);
				parameterMap.put("uid", uid);
				parameterMap.put("count", String.valueOf(count));
				parameterMap.put("page", String.valueOf(page));
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.FRIENDSHIPS_FRIENDS, parameterMap);
				result = parseFrom(response, Response_Friendships_Friends_Bilateral.class);
			} catch (Exception ex) {
				result = ex;
			}
			return result;
		}
	}
	
	public static void executeUserFriendQueryTask(String userUid,
			String token, int page, int limit, OnAsyncTaskExecutedListener resultListener) {
		UserFriendQueryTask task = new UserFriendQueryTask(resultListener);
		task.execute(userUid, token, page, limit);
	}

	private static class UserFriendAcceptTask extends GenericSyncRPCWrapperTask {

		public UserFriendAcceptTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String userUid = (String) params[0];
			String token = (String) params[1];
			String friendUserUid = (String) params[2];
			return null;
		}
	}

	public static void executeUserFriendAcceptTask(String userUid,
			String token, String friendUserUid, OnAsyncTaskExecutedListener resultListener) {
		UserFriendAcceptTask task = new UserFriendAcceptTask(resultListener);
		task.execute(userUid, token, friendUserUid);
	}

	/**
	 * Loads a user's page data as Response_User_Homepage.
	 */
	private static class UserHomepageTask extends GenericSyncRPCWrapperTask {

		public UserHomepageTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs USER_HOMEPAGE with user_id and uid only; no token is sent.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String user_id = (String) params[0];
			String uid = (String) params[1];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("uid", uid);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.USER_HOMEPAGE,
                        parameterMap);
				result = parseFrom(response, Response_User_Homepage.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeUserHomepageTask(String user_id, String uid, OnAsyncTaskExecutedListener resultListener) {
		UserHomepageTask task = new UserHomepageTask(resultListener);
		task.execute(user_id, uid);
	}
	
	/**
	 * Loads a club's page data as Response_Club_Homepage.
	 */
	private static class ClubHomepageTask extends GenericSyncRPCWrapperTask {

		public ClubHomepageTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs CLUB_HOMEPAGE with user_id and club_id only; no token is sent.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String user_id = (String) params[0];
			String club_id = (String) params[1];
			
			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("user_id", user_id);
				parameterMap.put("club_id", club_id);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.CLUB_HOMEPAGE,
                        parameterMap);
				result = parseFrom(response, Response_Club_Homepage.class);
			} catch (Exception ex) {
				result = ex;
			}
			
			return result;
		}
	}
	
	public static void executeClubHomepageTask(String user_id, String club_id, OnAsyncTaskExecutedListener resultListener) {
		ClubHomepageTask task = new ClubHomepageTask(resultListener);
		task.execute(user_id, club_id);
	}
	
	private static class ActivityDetailLoadTask extends GenericSyncRPCWrapperTask {

		public ActivityDetailLoadTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<String> activityUids = (List<String>) params[0];
			
			return null;
		}
	}

	public static void executeActivityDetailLoadTask(List<String> activityUids,
			OnAsyncTaskExecutedListener resultListener) {
		ActivityDetailLoadTask task = new ActivityDetailLoadTask(resultListener);
		task.execute(activityUids);
	}
	
	/**
	 * Checks a phone verification code; the reply parses as Response_Common.
	 */
	private static class PhoneVerificationTask extends GenericSyncRPCWrapperTask {

		public PhoneVerificationTask(OnAsyncTaskExecutedListener resultListener) {
			super(resultListener);
		}

		/**
		 * GETs ACCOUNT_VERIFY_PHONE with phone and code. A non-empty error field comes back from
		 * parseFrom as an Exception; otherwise the result is a Response_Common.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			String phone = (String) params[0];
			String code = (String) params[1];

			Object result = null;

			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("phone", phone);
				parameterMap.put("code", code);
				String response = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACCOUNT_VERIFY_PHONE, parameterMap);
				result = parseFrom(response, Response_Common.class);
			} catch (Exception ex) {
				result = ex;
			}

			return result;
		}
	}

	/**
	 * phone is queued first and code second, matching the indexes read in the task.
	 */
	public static void executePhoneVerificationTask(String phone, String code,
			OnAsyncTaskExecutedListener resultListener) {
		PhoneVerificationTask task = new PhoneVerificationTask(resultListener);
		task.execute(phone, code);
	}
	
}
