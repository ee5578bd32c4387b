/*
 * Drives the account screens end to end under Robolectric against the local test server: password
 * login, registration over three screens with a camera avatar, password retrieval, QQ, Weibo and
 * WeChat sign-in, and a restart that keeps the session. Each test first sets up server state
 * through api or newUser, then taps views with click and type and polls with waitFor until a
 * toast, a started intent or a finishing screen shows the outcome. The private helpers chain
 * together: event creates a target, loginFromEvent reaches Login from it, step3 and sports walk
 * the registration forms, and eventTitle checks that the flow ended back on the event page.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.support.setting.SettingUtility;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.SplashActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.ixrotra.sportguru.ui.setting.CutImageActivity;
import com.ixrotra.sportguru.ui.setting.Login;
import com.ixrotra.sportguru.ui.setting.RegisterStep1;
import com.ixrotra.sportguru.ui.setting.RegisterStep2;
import com.ixrotra.sportguru.ui.setting.RegisterStep3;
import com.ixrotra.sportguru.ui.setting.RetrieveActivity;
import com.ixrotra.sportguru.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import sportguru.stubserver.StubServer;

public class AccountJobsTest extends AppTestBase {

	/** An event created by another user's phone; returns its id. */
	private String event() throws Exception {
		// The event belongs to a separate account, so the user under test joins someone else's
		// event instead of their own.
		JsonObject owner = newUser("13900000099", "owner99", "Zhang");
		// Starts three days ahead (3 × 24 × 3600 × 1000 = 259,200,000 ms) and ends two hours later
		// (7,200,000 ms), so the event is still open during the test.
		long start = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
		// Coordinates go to the server as scaled integers; the restart test shows the scale, where
		// 31.2304 reaches the server as 31230400.
		return api("activity/create.json", "user_id", owner.getAsJsonObject("user").get("id").getAsString(), "token",
				owner.get("token").getAsString(), "title", "周末羽毛球", "sport_id", "1", "list_start_at",
				String.valueOf(start), "list_end_at", String.valueOf(start + 7200000L), "man_price", "30",
				"woman_price", "0", "people", "10", "address", "体育馆", "latitude", "31230000", "longitude",
				"121470000").get("uid").getAsString();
	}

	/** The event page, shown to a signed-out user, sends the user to Login on a tap that needs an account. */
	private Login loginFromEvent(String id) {
		// The event id is passed in the "activity_id" extra, which the page uses to load its data.
		final ActivityHomepage page = Robolectric
				.buildActivity(ActivityHomepage.class, new Intent().putExtra("activity_id", id)).setup().get();
		// The title is filled only once the page's request has come back, so tapping earlier would
		// act on an empty page.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.id.text_homepage_activity_title).length() > 0;
			}
		});
		// This tap needs an account, and with nobody signed in it opens Login instead.
		click(page, R.id.linear_activityhome_phone);
		return next(page, Login.class);
	}

	private static String eventTitle(Activity from) {
		// next fails unless the started screen is ActivityHomepage, so a wrong destination fails
		// here and not at the title check.
		final ActivityHomepage page = next(from, ActivityHomepage.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.id.text_homepage_activity_title).length() > 0;
			}
		});
		return text(page, R.id.text_homepage_activity_title);
	}

	private static Intent started(final Activity from) {
		// A one-element array lets the anonymous Callable hand the intent back, because a local
		// variable it captures cannot be reassigned.
		final Intent[] intent = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity consumes the intent it returns, so each poll sees only
				// starts that have not yet been taken.
				intent[0] = shadowOf(from).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		return intent[0];
	}

	private static void waitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so an earlier toast with the same text cannot
				// satisfy a later wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Step 1 of 3: asks the server for a code, fills the form and goes on to RegisterStep1. */
	private RegisterStep1 step3(RegisterStep3 step, final String mobile, String password) {
		type(step, R.id.register_mobile, mobile);
		click(step, R.id.retriece_getcode);
		// lastCode stays null until the server has handled the code request, so the code typed
		// next is the one just issued.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StubServer.lastCode(mobile) != null;
			}
		});
		waitToast("验证短信已发出"); // the app's answer, or its toast lands on a later check
		type(step, R.id.register_code, StubServer.lastCode(mobile));
		type(step, R.id.register_password, password);
		type(step, R.id.register_password_again, password);
		click(step, R.id.register);
		return next(step, RegisterStep1.class);
	}

	/** Step 3 of 3: picks two sports and registers. */
	private static void sports(RegisterStep2 step) {
		GridView grid = (GridView) step.findViewById(R.id.gridview);
		// The view argument may be null here; positions 0 and 2 choose two different sports, which
		// the registration test later checks as two favourite ids.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 0);
		click(step, R.id.nextPageBtn);
	}

	@Test
	public void loginFromAnEventPageReturnsToThatEvent() throws Exception {
		String id = event();
		// Registered directly on the server, so this account already exists when the app tries to
		// sign in.
		String user = newUser("13900000001", "secret1", "Li").getAsJsonObject("user").get("id").getAsString();
		Login login = loginFromEvent(id);
		click(login, R.id.login_button);
		// With both fields empty the app answers at once, before any network call, so no wait is
		// needed.
		assertEquals("手机号码/密码不可为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.mobile, "13900000001");
		type(login, R.id.password, "wrong12");
		click(login, R.id.login_button);
		waitToast("密码错误");
		// A rejected password must not leave a session behind.
		assertFalse(GlobalContext.getInstance().isLoggedIn());
		type(login, R.id.password, "secret1");
		click(login, R.id.login_button);
		// After a successful login the flow returns to the event the user came from, and Login
		// itself finishes.
		assertEquals("周末羽毛球", eventTitle(login));
		assertTrue(login.isFinishing());
		assertEquals(user, GlobalContext.getInstance().getCurrentAccountId());
		// The account id is also saved as the default account, which is what the restart test
		// relies on.
		assertEquals(user, SettingUtility.getDefaultAccountId());
		assertEquals("13900000001", PushManager.getInstance().getAlias());
		// No logged request may contain the plain password text.
		for (String request : StubServer.requests) {
			assertFalse(request, request.contains("secret1"));
		}
	}

	@Test
	public void registerInThreeStepsWithACameraAvatarReturnsToTheEvent() throws Exception {
		String id = event();
		Login login = loginFromEvent(id);
		click(login, R.id.register);
		RegisterStep3 step3 = next(login, RegisterStep3.class);
		// Step three's button is checked by the drawable resource it was built from.
		assertEquals(R.drawable.ic_button_next,
				shadowOf(((ImageView) step3.findViewById(R.id.register)).getDrawable()).getCreatedFromResId());
		click(step3, R.id.register);
		assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(step3, R.id.retriece_getcode); // no number: no request, and the screen stays
		waitToast("请输入您的手机号");
		assertFalse(step3.isFinishing());
		assertTrue(step3.findViewById(R.id.retriece_getcode).isEnabled());
		type(step3, R.id.register_mobile, "13900000002");
		type(step3, R.id.register_code, "123456");
		// "abc12" and "abc13" differ, so the mismatch check fires first; once they match, the
		// five-character length is rejected next.
		type(step3, R.id.register_password, "abc12");
		type(step3, R.id.register_password_again, "abc13");
		click(step3, R.id.register);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(step3, R.id.register_password_again, "abc12");
		click(step3, R.id.register);
		assertEquals("请设置密码（6-14）位", ShadowToast.getTextOfLatestToast());
		// From here step3 fills the form with a valid number, the issued code and a six-character
		// password.
		RegisterStep1 step1 = step3(step3, "13900000002", "secret2");

		click(step1, R.id.nextPageBtn);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.nickname, "Chen");
		click(step1, R.id.nextPageBtn);
		assertEquals("性别需要设置", ShadowToast.getTextOfLatestToast());
		((RadioButton) step1.findViewById(R.id.gender_female)).setChecked(true);

		// the avatar: a photo from the camera, cut to a square
		ImageView avatar = (ImageView) step1.findViewById(R.id.register_image);
		// The bitmap shown before the avatar change, kept to prove later that it has been
		// replaced.
		Object before = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
		click(step1, R.id.register_image);
		// Item 0 of the picker dialog chooses the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = started(step1);
		// The app chooses where the camera writes its photo and passes that location in
		// EXTRA_OUTPUT.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 400 × 300 PNG at that path, where the camera would have saved its picture, so
		// the cropper has a real file to read.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(photo.getPath()));
		// Returning RESULT_OK makes the app go on to the cropping screen with the "iscamera" flag
		// set.
		shadowOf(step1).receiveResult(camera, Activity.RESULT_OK, null);
		Intent cut = started(step1);
		assertEquals(CutImageActivity.class.getName(), cut.getComponent().getClassName());
		assertTrue(cut.getBooleanExtra("iscamera", false));
		CutImageActivity cutter = Robolectric.buildActivity(CutImageActivity.class, cut).setup().get();
		click(cutter, R.id.right_btn_text);
		assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
		// The cropper answers with the path of the cut file, which must exist on disk.
		String square = shadowOf(cutter).getResultIntent().getStringExtra("image_path");
		assertTrue(new File(square).exists());
		// The cropper's own result intent is handed back, so step one loads the new square image.
		shadowOf(step1).receiveResult(cut, Activity.RESULT_OK, shadowOf(cutter).getResultIntent());
		assertNotSame(before, ((BitmapDrawable) avatar.getDrawable()).getBitmap());

		click(step1, R.id.nextPageBtn);
		RegisterStep2 step2 = next(step1, RegisterStep2.class);
		click(step2, R.id.nextPageBtn);
		assertEquals("请至少选择一项您喜欢的运动项目", ShadowToast.getTextOfLatestToast());
		sports(step2);
		// Choosing the sports completes registration and returns to the event; the earlier screens
		// have to be finishing too.
		assertEquals("周末羽毛球", eventTitle(step2));
		assertTrue(login.isFinishing() && step3.isFinishing() && step1.isFinishing());

		// Signing in again with the new credentials reads back what the server stored from each
		// step.
		JsonObject me = api("account/start_session.json", "username", "13900000002", "password", "secret2")
				.getAsJsonObject("user");
		assertEquals(me.get("id").getAsString(), GlobalContext.getInstance().getCurrentAccountId());
		assertEquals("Chen", me.get("screen_name").getAsString());
		assertEquals("女", me.get("gender").getAsString());
		assertEquals(2, me.getAsJsonArray("favorite_sport_ids").size());
		// The avatar was uploaded, since its URL points at the test server.
		assertTrue(me.get("profile_image_url").getAsString().startsWith(server.baseUrl()));
	}

	@Test
	public void retrievedPasswordReplacesTheOldOne() throws Exception {
		// The old password that retrieval is meant to replace.
		newUser("13900000003", "oldpass", "Zhao");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.password_lost);
		RetrieveActivity retrieve = next(login, RetrieveActivity.class);
		click(retrieve, R.id.retrieceact_getcode);
		assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
		// Runs any posted main-thread work so the button's state is checked after it has settled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(retrieve.findViewById(R.id.retrieceact_getcode).isEnabled());
		type(retrieve, R.id.retrieceact_phone, "13900000003");
		click(retrieve, R.id.retrieceact_getcode);
		waitToast("验证短信已发出");
		// Picks a code that cannot match the issued one: "111111" if the server issued "000000",
		// otherwise "000000".
		type(retrieve, R.id.retrieceact_code, "000000".equals(StubServer.lastCode("13900000003")) ? "111111" : "000000");
		type(retrieve, R.id.password, "newpass");
		type(retrieve, R.id.password_repeat, "newpas");
		click(retrieve, R.id.retrieveact_next);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(retrieve, R.id.password_repeat, "newpass");
		click(retrieve, R.id.retrieveact_next);
		waitToast("验证码错误");
		// A wrong code keeps the screen open with the entered fields.
		assertFalse(retrieve.isFinishing());
		type(retrieve, R.id.retrieceact_code, StubServer.lastCode("13900000003"));
		click(retrieve, R.id.retrieveact_next);
		waitToast("密码修改成功，请重新登录");
		assertTrue(retrieve.isFinishing());

		// Back on the original Login, the old password is now rejected and the new one signs in.
		type(login, R.id.mobile, "13900000003");
		type(login, R.id.password, "oldpass");
		click(login, R.id.login_button);
		waitToast("密码错误");
		signIn("13900000003", "newpass");
	}

	@Test
	public void qqSignInOfANewAccountRegistersItWithTheQqProfile() throws Exception {
		String avatar = server.baseUrl() + "/files/qq.png";
		// Queues the profile that the next QQ login answers with: open id, token, nickname,
		// gender, city and avatar.
		Tencent.setNextLogin("QQOPEN1", "qqtoken", "小青", "女", "杭州", avatar);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.layout_login_qq);
		Intent intent = started(login);
		// An unknown QQ account is sent to registration, and its profile travels in the intent
		// extras.
		assertEquals(RegisterStep3.class.getName(), intent.getComponent().getClassName());
		assertEquals("qq", intent.getStringExtra("vendor"));
		assertEquals("QQOPEN1", intent.getStringExtra("key_id"));
		assertEquals("杭州", intent.getStringExtra("cityname"));
		assertEquals(avatar, intent.getStringExtra("avatar_url"));
		RegisterStep1 step1 = step3(Robolectric.buildActivity(RegisterStep3.class, intent).setup().get(),
				"13900000004", "secret4");
		// Step one is prefilled from the QQ nickname and gender.
		assertEquals("小青", text(step1, R.id.nickname));
		assertTrue(((RadioButton) step1.findViewById(R.id.gender_female)).isChecked());
		click(step1, R.id.nextPageBtn);
		RegisterStep2 step2 = next(step1, RegisterStep2.class);
		sports(step2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalContext.getInstance().isLoggedIn();
			}
		});
		// The third-party session endpoint now finds an account for this QQ open id, and it is the
		// one the app signed into.
		JsonObject again = api("account/start_session/third_party.json", "vendor", "qq", "key_id", "QQOPEN1");
		assertEquals(GlobalContext.getInstance().getCurrentAccountId(),
				again.getAsJsonObject("user").get("id").getAsString());
		assertEquals("小青", again.getAsJsonObject("user").get("screen_name").getAsString());
	}

	@Test
	public void qqSignInWhileTheLastQqSessionIsStillOpenSignsInAgain() throws Exception {
		// Login keeps its Tencent instance in a static field, so clearing it stops a value left by
		// an earlier test from being reused.
		Login.mTencent = null;
		Tencent.setNextLogin("QQOPEN2", "qqtoken", "小红", "女", "杭州", "");
		Login first = Robolectric.buildActivity(Login.class).setup().get();
		click(first, R.id.layout_login_qq);
		assertEquals("QQOPEN2", started(first).getStringExtra("key_id"));
		// A second Login opened while the first QQ session remains must sign in again and pick up
		// the newly queued profile.
		Tencent.setNextLogin("QQOPEN3", "qqtoken", "小白", "男", "杭州", "");
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		click(again, R.id.layout_login_qq);
		assertEquals("QQOPEN3", started(again).getStringExtra("key_id"));
	}

	@Test
	public void weiboSignInLogsAKnownAccountStraightInAndSendsANewOneToRegister() throws Exception {
		api("account/verification_code.json", "mobile", "13900000005");
		// Pre-registers an account bound to Weibo uid 5005, so the Weibo login below matches a
		// known account.
		String user = api("account/register.json", "username", "13900000005", "password", "secret5", "nickname",
				"Wu", "favorite_sport_ids", "1", "vendor", "weibo", "key_id", "5005", "verification_code",
				StubServer.lastCode("13900000005")).getAsJsonObject("user").get("id").getAsString();
		// The Weibo answer: uid, token, nickname, gender code, a location of province and city,
		// and the avatar URL.
		SsoHandler.setNextLogin(5005, "wbtoken", "微博吴", "m", "浙江 杭州", "");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.loginbutton_sina);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalContext.getInstance().isLoggedIn();
			}
		});
		assertEquals(user, GlobalContext.getInstance().getCurrentAccountId());
		assertTrue(login.isFinishing());

		// Signs out before trying an unknown Weibo account.
		GlobalContext.getInstance().setAccountBean(null);
		SsoHandler.setNextLogin(5006, "wbtoken2", "微博新", "f", "浙江 宁波", "http://127.0.0.1/a.png");
		login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.loginbutton_sina);
		Intent intent = started(login);
		assertEquals(RegisterStep3.class.getName(), intent.getComponent().getClassName());
		assertEquals("weibo", intent.getStringExtra("vendor"));
		assertEquals("5006", intent.getStringExtra("key_id"));
		assertEquals("微博新", intent.getStringExtra("nick"));
		// Weibo's "f" arrives as "女".
		assertEquals("女", intent.getStringExtra("gender"));
		// Only the part of "浙江 宁波" after the space is passed on as the city.
		assertEquals("宁波", intent.getStringExtra("cityname"));
		assertFalse(GlobalContext.getInstance().isLoggedIn());
	}

	@Test
	public void weixinSignInFromTheCalendarTabWithoutATarget() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On the calendar tab, a signed-out user sees the login panel.
		click(main, R.id.tab_calendar);
		View panel = main.findViewById(R.id.layout_login);
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.performClick();
		Intent open = started(main);
		// Opened from the tab, Login gets no "target" extra, so success just closes it.
		assertFalse(open.hasExtra("target"));
		Login login = Robolectric.buildActivity(Login.class, open).setup().get();

		// cancelled in WeChat: the answer carries no target
		click(login, R.id.layout_login_weixin);
		// No auth code has been queued with WXAPIFactory yet, and the entry activity reports the
		// login as cancelled.
		Robolectric.buildActivity(WXEntryActivity.class, started(login)).setup();
		assertEquals("登录取消", ShadowToast.getTextOfLatestToast());

		// an unknown WeChat account goes on to register with its profile
		StubServer.setWeixinUser(null, "wxopen1", "微信新", 2, "苏州", "http://127.0.0.1/w.png");
		WXAPIFactory.setNextAuthCode("code1");
		click(login, R.id.layout_login_weixin);
		// The entry activity gets the intent that Login started and carries the WeChat answer on
		// to registration.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, started(login)).setup().get();
		Intent intent = started(entry);
		assertEquals(RegisterStep3.class.getName(), intent.getComponent().getClassName());
		assertEquals("weixin", intent.getStringExtra("vendor"));
		assertEquals("wxopen1", intent.getStringExtra("key_id"));
		assertEquals("女", intent.getStringExtra("gender"));
		assertEquals("苏州", intent.getStringExtra("cityname"));

		// a known one logs straight in and the login screen closes
		api("account/verification_code.json", "mobile", "13900000006");
		// An account bound to WeChat id "wxopen2", so the next WeChat login is for a known
		// account.
		String user = api("account/register.json", "username", "13900000006", "password", "secret6", "nickname",
				"Sun", "favorite_sport_ids", "1", "vendor", "weixin", "key_id", "wxopen2", "verification_code",
				StubServer.lastCode("13900000006")).getAsJsonObject("user").get("id").getAsString();
		StubServer.setWeixinUser(null, "wxopen2", "微信孙", 1, "苏州", "");
		WXAPIFactory.setNextAuthCode("code2");
		click(login, R.id.layout_login_weixin);
		final WXEntryActivity known = Robolectric.buildActivity(WXEntryActivity.class, started(login)).setup().get();
		// For a known account the entry activity signs in and closes on its own, with no
		// registration screen started.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return known.isFinishing();
			}
		});
		assertEquals(user, GlobalContext.getInstance().getCurrentAccountId());
		assertTrue(login.isFinishing());
	}

	@Test
	public void theAccountStaysSignedInAfterARestartAndTheSplashReportsTheLocation() throws Exception {
		JsonObject session = newUser("13900000007", "secret7", "Zhou");
		String user = session.getAsJsonObject("user").get("id").getAsString();
		signIn("13900000007", "secret7");
		GlobalContext app = GlobalContext.getInstance();
		// Drops the in-memory account, then runs the application's onCreate again to copy the
		// effect of a process restart.
		app.setAccountBean(null);
		app.onCreate();
		// The account is restored from the saved default account id.
		assertEquals(user, app.getCurrentAccountId());

		Variables.setDefaultCity(CityDBTask.getByName("上海"));
		// A fixed fix in Shanghai for the location client to return.
		LocationClient.setLocation(31.2304, 121.4737, "上海");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			MainActivity main = next(splash, MainActivity.class);
			waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					JsonObject me = api("account/start_session.json", "username", "13900000007", "password",
							"secret7").getAsJsonObject("user");
					// The splash sends the location to the server: 31.2304 arrives as 31230400.
					return me.get("last_latitude").getAsInt() == 31230400;
				}
			});
			click(main, R.id.tab_calendar);
			// With an account restored, the calendar tab no longer shows the login panel.
			assertEquals(View.GONE, main.findViewById(R.id.layout_login).getVisibility());
		} finally {
			// The fixed location is cleared even on failure, so later tests do not inherit it.
			LocationClient.clearLocation();
		}
		// The log endpoint answers with an error for a token that was never issued.
		assertTrue(api("system/log/send.json", "user_id", user, "token", "forged", "city_id", "2").has("error"));
	}
}
