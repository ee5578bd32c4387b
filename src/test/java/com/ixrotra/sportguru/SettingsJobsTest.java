/*
 * Drives the settings tab and the screens it opens with Robolectric, then checks three things:
 * what the screens show, what the account routes in AccountApi recorded (read back with api and
 * serverMe), and what is still there after restart(). The helpers set up shared steps. settingsTab
 * builds MainActivity on the settings tab. me registers the fixed MOBILE account and signs it in.
 * restart empties the queue of started intents and runs GlobalContext.onCreate again. forResult,
 * Started and cut carry a result from a child screen back to the screen that asked for it, with
 * the original request intent. Most dialogs are confirmed with the negative button, so tests call
 * confirm, and press(BUTTON_POSITIVE) only where the code uses the positive one.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.SinglePhotoSelectActivity;
import com.ixrotra.sportguru.ui.SplashActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.fragmenti.SwitchCityActivity;
import com.ixrotra.sportguru.ui.setting.CutImageActivity;
import com.ixrotra.sportguru.ui.setting.Login;
import com.ixrotra.sportguru.ui.setting.MessageList;
import com.ixrotra.sportguru.ui.setting.MyClubList;
import com.ixrotra.sportguru.ui.setting.OrganizerList;
import com.ixrotra.sportguru.ui.setting.UserEdit;
import com.ixrotra.sportguru.ui.setting.attention.AttentionActivity;
import com.ixrotra.sportguru.ui.setting.collection.CollectionAliPayActivity;
import com.ixrotra.sportguru.ui.setting.collection.CollectionBankActivity;
import com.ixrotra.sportguru.ui.setting.collection.CollectionSettingActivity;
import com.ixrotra.sportguru.ui.setting.nearby.NearbyActivity;
import com.ixrotra.sportguru.ui.setting.verifie.VerifieActivity;
import com.ixrotra.sportguru.ui.setting.verifie.VerifieEmailActivity;
import com.ixrotra.sportguru.ui.setting.verifie.VerifileIDActivity;
import com.ixrotra.sportguru.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import sportguru.stubserver.StubServer;

public class SettingsJobsTest extends AppTestBase {

	/**
	 * Used with the password "secret5" by both me and serverMe, so serverMe can always sign in as
	 * the account that me created.
	 */
	private static final String MOBILE = "13900000005";

	/**
	 * The default city is set before MainActivity is built, as every test here that builds it
	 * does. The activity comes back already switched to the settings tab.
	 */
	private static MainActivity settingsTab() {
		Variables.setDefaultCity(CityDBTask.getByName("上海"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_setting);
		return main;
	}

	/**
	 * Reads the new id from the "user" object of the registration answer before signing in. It
	 * returns the id as a string, which the logout test passes to users/update.
	 */
	private String me() throws Exception {
		String id = newUser(MOBILE, "secret5", "Me").getAsJsonObject("user").get("id").getAsString();
		signIn(MOBILE, "secret5");
		return id;
	}

	/**
	 * Starts a fresh session with the same credentials and returns its user object. That object is
	 * built by AccountApi.userBean from server state, so fields such as screen_name and verified_*
	 * show what the server stored, not what the app holds.
	 */
	private JsonObject serverMe() throws Exception {
		return api("account/start_session.json", "username", MOBILE, "password", "secret5").getAsJsonObject("user");
	}

	/** The app starts again: the account comes back from the database; screens started before are gone. */
	private static void restart() {
		// The empty loop takes every queued start off the queue, so after a restart opened and
		// getNextStartedActivity only see screens started from then on.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		Login.instance = null;
		GlobalContext app = GlobalContext.getInstance();
		// The in-memory account is dropped before onCreate, so any account seen afterwards was
		// loaded by onCreate. The logout test relies on this to prove nothing was kept.
		app.setAccountBean(null);
		app.onCreate();
	}

	/**
	 * Only View.VISIBLE counts: INVISIBLE and GONE both give false. An id missing from the layout
	 * throws NullPointerException here.
	 */
	private static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Takes the start it reports off the queue, so calls made in a row see successive starts. It
	 * gives null when nothing was started.
	 */
	private static String opened(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog: the code's dialogs confirm with the negative one. */
	private static void press(int which) {
		// The main looper is idled after the click so work posted by the button's listener has run
		// before the caller asserts.
		dialog().getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		press(DialogInterface.BUTTON_NEGATIVE);
	}

	private static void waitText(final Activity activity, final int id, final String value) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// value.equals keeps a null text from throwing: the wait just goes on.
				return value.equals(text(activity, id));
			}
		});
	}

	private static void waitToast(final String value) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// 80 by 60 pixels, so the picture is not already square when the cutter gets it.
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getAbsolutePath();
	}

	/** The phone's picture library, holding one picture. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static, so phoneHasPicture can set it before Robolectric creates the provider. Every
		 * query reads its value at that moment.
		 */
		static String path;

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID });
			cursor.addRow(new Object[] { path, 7 });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static Uri phoneHasPicture(String path) {
		Pictures.path = path;
		// Registered under MediaStore.AUTHORITY, so the app's queries on media uris reach
		// Pictures.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		return Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7");
	}

	@Test
	public void settingsTabOffersLoginThenShowsTheUserAndOpensHisScreens() throws Exception {
		MainActivity main = settingsTab();
		assertTrue(visible(main, R.id.text_setting_login));
		assertFalse(visible(main, R.id.layout_setting_user));
		click(main, R.id.text_setting_verifie);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals(VerifieActivity.class.getName(), login.getStringExtra("target"));

		me();
		// Rebuilt because the first MainActivity was built while signed out.
		main = settingsTab();
		assertFalse(visible(main, R.id.text_setting_login));
		assertEquals("Me", text(main, R.id.text_setting_nickname));
		assertFalse(visible(main, R.id.text_main_message_count));
		int[] entries = { R.id.text_setting_user_edit, R.id.text_setting_my_clubs, R.id.layout_setting_messages,
				R.id.text_setting_attention, R.id.text_setting_nearby, R.id.text_setting_organizers,
				R.id.text_setting_verifie };
		Class<?>[] screens = { UserEdit.class, MyClubList.class, MessageList.class, AttentionActivity.class,
				NearbyActivity.class, OrganizerList.class, VerifieActivity.class };
		// entries and screens are paired by index, and opened takes each start off the queue, so
		// every click is checked against the start it caused.
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			assertEquals(screens[i].getName(), opened(main));
		}
	}

	@Test
	public void roleSwitchShowsTheOrganizerTabsAndStaysAtTheNextStart() {
		MainActivity main = settingsTab();
		((CheckBox) main.findViewById(R.id.check_setting_organizer_view)).performClick();
		// The click's posted work must run before the preference and the tab visibility are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(SettingHelper.getSharedPreferences(main, "isOrganizerView", false));
		assertTrue(visible(main, R.id.tab_event_organizer) && visible(main, R.id.tab_calendar_organizer));
		assertFalse(visible(main, R.id.tab_event) || visible(main, R.id.tab_calendar));
		// Any screen built after the switch also follows organizer mode; here the top bar title
		// must be white.
		Activity screen = Robolectric.buildActivity(CollectionSettingActivity.class).setup().get();
		assertEquals(screen.getResources().getColor(R.color.white),
				((TextView) screen.findViewById(R.id.top_bar_title)).getCurrentTextColor());

		// A new MainActivity reads the saved preference, so the organizer tabs and a checked box
		// show again; a second click switches back.
		main = settingsTab();
		assertTrue(visible(main, R.id.tab_calendar_organizer));
		CheckBox role = (CheckBox) main.findViewById(R.id.check_setting_organizer_view);
		assertTrue(role.isChecked());
		role.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(visible(main, R.id.tab_event) && visible(main, R.id.tab_calendar));
		assertFalse(visible(main, R.id.tab_event_organizer));
	}

	@Test
	public void logoutEndsTheSessionAndTheNextStartIsSignedOut() throws Exception {
		String id = me();
		// Taken before logout so the old token can be tried on the server afterwards.
		final String token = GlobalContext.getInstance().getToken();
		final MainActivity main = settingsTab();
		click(main, R.id.button_setting_logout);
		// The logout dialog is the one confirmed with the positive button.
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return visible(main, R.id.text_setting_login);
			}
		});
		assertFalse(GlobalContext.getInstance().isLoggedIn());
		assertFalse(visible(main, R.id.button_setting_logout));
		// end_session removed this token from the server's tokens and tokenExpiry, so users/update
		// refuses it with the expired-login message.
		assertEquals("登录已失效，请重新登录",
				api("users/update.json", "user_id", id, "token", token, "nickname", "X").get("error").getAsString());
		restart();
		assertFalse(GlobalContext.getInstance().isLoggedIn());
	}

	@Test
	public void editedProfileIsSavedShownOnTheTabAndAfterARestart() throws Exception {
		me();
		Variables.setDefaultCity(CityDBTask.getByName("上海"));
		// The controller is kept so the tab can be paused and resumed later to check that it
		// refreshes.
		ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = tab.get();
		click(main, R.id.tab_setting);
		click(main, R.id.text_setting_user_edit);
		UserEdit edit = next(main, UserEdit.class);

		click(edit, R.id.layout_nickname);
		((EditText) dialog().findViewById(R.id.edit_nickname)).setText("新名字");
		confirm();
		click(edit, R.id.layout_gender);
		// Item 1 is the gender the server later returns as "女".
		shadowOf(dialog()).clickOnItem(1);
		click(edit, R.id.layout_age);
		((DatePicker) shadowOf(dialog()).getView()).updateDate(1990, 4, 1);
		confirm();
		assertEquals("1990-05-01", text(edit, R.id.text_age));
		click(edit, R.id.layout_description);
		((EditText) dialog().findViewById(R.id.edit_description)).setText("周末打球");
		confirm();
		click(edit, R.id.layout_preference);
		GridView sports = (GridView) dialog().findViewById(R.id.gridview);
		// The account starts with one sport, 羽毛球, so tapping position 1 adds a second: the text
		// starts "羽毛球," and the server later holds 2 ids.
		sports.performItemClick(null, 1, 1);
		confirm();
		assertTrue(text(edit, R.id.text_preference).startsWith("羽毛球,"));

		click(edit, R.id.layout_city);
		Started city = forResult(edit);
		// The city screen is started with choose=true and is built from that same intent so it
		// sees the extra; its result is handed back to edit.
		assertTrue(city.intent.getBooleanExtra("choose", false));
		SwitchCityActivity cities = Robolectric.buildActivity(SwitchCityActivity.class, city.intent).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("杭州".equals(((City) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		city.giveBack(cities);
		assertEquals("杭州", text(edit, R.id.text_city));

		// the avatar: a photo from the camera, then one from the phone's pictures, each cut to a square
		click(edit, R.id.layout_avatar);
		shadowOf(dialog()).clickOnItem(0);
		Started camera = forResult(edit);
		// Writes the picture to the EXTRA_OUTPUT path the app asked for, as a camera app would.
		// The camera's result then carries no data.
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png",
				new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		cut(edit);
		String avatar = picture("avatar.png");
		Uri photo = phoneHasPicture(avatar);
		click(edit, R.id.layout_avatar);
		shadowOf(dialog()).clickOnItem(1);
		Started gallery = forResult(edit);
		// The result data is the uri that Pictures answers, so cut returning avatar shows the app
		// read the file path from the DATA column.
		shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(avatar, cut(edit));

		click(edit, R.id.right_btn_text);
		waitToast("修改成功");
		assertTrue(edit.isFinishing());

		JsonObject me = serverMe();
		assertEquals("新名字", me.get("screen_name").getAsString());
		assertEquals("女", me.get("gender").getAsString());
		assertEquals("周末打球", me.get("description").getAsString());
		assertEquals(2, me.getAsJsonArray("favorite_sport_ids").size());
		// The server keeps the city as the city id in string form, not as its name.
		assertEquals(String.valueOf(CityDBTask.getByName("杭州").getId()), me.get("city").getAsString());
		// The avatar was uploaded, and the server gives its url under its own base url.
		assertTrue(me.get("profile_image_url").getAsString().startsWith(server.baseUrl()));

		// Pausing and resuming the kept tab must show the new name without rebuilding the
		// activity.
		tab.pause().resume();
		assertEquals("新名字", text(main, R.id.text_setting_nickname));
		// After the restart, the account loaded from the database must hold the saved name,
		// description and avatar url.
		restart();
		UserBean user = GlobalContext.getInstance().getAccountBean().getInfo();
		assertEquals("新名字", user.getScreen_name());
		assertEquals("周末打球", user.getDescription());
		assertEquals(me.get("profile_image_url").getAsString(), user.getProfile_image_url());
	}

	@Test
	public void profileEditRefusesAnEmptyNicknameAgeDescriptionOrNoSport() throws Exception {
		me();
		UserEdit edit = Robolectric.buildActivity(UserEdit.class).setup().get();
		click(edit, R.id.right_btn_text);
		assertEquals("请设置您的年龄", ShadowToast.getTextOfLatestToast());
		click(edit, R.id.layout_age);
		// Confirming the date dialog unchanged is enough to give an age.
		confirm();
		click(edit, R.id.right_btn_text);
		assertEquals("请设置您的个人描述", ShadowToast.getTextOfLatestToast());
		click(edit, R.id.layout_nickname);
		((EditText) dialog().findViewById(R.id.edit_nickname)).setText("");
		confirm();
		click(edit, R.id.right_btn_text);
		assertEquals("请设置您昵称", ShadowToast.getTextOfLatestToast());

		click(edit, R.id.layout_preference);
		((GridView) dialog().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		confirm();
		assertEquals("请至少选择一项您喜欢的运动项目", ShadowToast.getTextOfLatestToast());
		assertEquals("羽毛球", text(edit, R.id.text_preference));
		// No save reached the server, so the nickname there is still "Me".
		assertEquals("Me", serverMe().get("screen_name").getAsString());
	}

	@Test
	public void verificationsShowAsVerifiedAndSurviveARestart() throws Exception {
		me();
		restart();
		VerifieActivity.mTencent = null;
		ActivityController<VerifieActivity> controller = Robolectric.buildActivity(VerifieActivity.class).setup();
		VerifieActivity verifie = controller.get();
		// Registration sets vMobile on the server, so the phone shows as verified at once while
		// the email does not.
		assertEquals("已验证", text(verifie, R.id.text_verifie_phone));
		assertEquals("未验证", text(verifie, R.id.text_verifie_email));

		// phone: the code the server sent
		click(verifie, R.id.linear_verifie_phone);
		// Tapping the verified phone row first shows a dialog; its positive button leads on to the
		// code dialog.
		press(DialogInterface.BUTTON_POSITIVE);
		AlertDialog phone = dialog();
		((EditText) phone.findViewById(R.id.register_mobile)).setText(MOBILE);
		phone.findViewById(R.id.retriece_getcode).performClick();
		waitToast("验证短信已发出");
		// Picks a code certain to differ from the one sent: if the sent code is 000000, 111111 is
		// used instead.
		String wrong = "000000".equals(StubServer.lastCode(MOBILE)) ? "111111" : "000000";
		((EditText) phone.findViewById(R.id.register_code)).setText(wrong);
		confirm();
		waitToast("验证码错误");
		click(verifie, R.id.linear_verifie_phone);
		press(DialogInterface.BUTTON_POSITIVE);
		phone = dialog();
		((EditText) phone.findViewById(R.id.register_mobile)).setText(MOBILE);
		((EditText) phone.findViewById(R.id.register_code)).setText(StubServer.lastCode(MOBILE));
		((TextView) verifie.findViewById(R.id.text_verifie_phone)).setText(""); // so that the answer shows
		confirm();
		waitText(verifie, R.id.text_verifie_phone, "已验证");

		// email: refused when empty or malformed; the mail's link confirms it
		click(verifie, R.id.linear_verifie_email);
		VerifieEmailActivity email = next(verifie, VerifieEmailActivity.class);
		click(email, R.id.button_email_check);
		assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
		// "me@example" has no dot after the @, so the screen refuses it itself with "邮箱地址有误".
		type(email, R.id.edit_email_input, "me@example");
		click(email, R.id.button_email_check);
		assertEquals("邮箱地址有误", ShadowToast.getTextOfLatestToast());
		type(email, R.id.edit_email_input, "me@example.com");
		click(email, R.id.button_email_check);
		waitToast("验证成功");
		assertTrue(email.isFinishing());
		// sendEmail puts the mail into the log last, with the link key after "key=" (4
		// characters). Calling confirm with that key is what sets verified_email.
		String mail = StubServer.log.get(StubServer.log.size() - 1);
		assertTrue(api("users/validate/email/confirm.json", "key", mail.substring(mail.indexOf("key=") + 4))
				.get("result").getAsBoolean());

		// identity card: the front from the camera, the back from the phone's pictures
		click(verifie, R.id.linear_verifie_id);
		VerifileIDActivity id = next(verifie, VerifileIDActivity.class);
		// Posting stays off until both sides of the card have a picture.
		assertFalse(id.findViewById(R.id.button_id_post).isEnabled());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (int i = 0; i < 2; i++) { // the front twice still leaves the back to choose
			click(id, R.id.image_id_zheng);
			shadowOf(dialog()).clickOnItem(0);
			Intent camera = forResult(id).intent;
			ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png",
					new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(id).receiveResult(camera, Activity.RESULT_OK, null);
		}
		assertFalse(id.findViewById(R.id.button_id_post).isEnabled());
		// Pictures answers every query with this one row, so item 0 of the photo grid is back.png.
		phoneHasPicture(picture("back.png"));
		click(id, R.id.image_id_fan);
		shadowOf(dialog()).clickOnItem(1);
		Started pick = forResult(id);
		SinglePhotoSelectActivity photos = Robolectric.buildActivity(SinglePhotoSelectActivity.class, pick.intent)
				.setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		pick.giveBack(photos);
		assertTrue(id.findViewById(R.id.button_id_post).isEnabled());
		click(id, R.id.button_id_post);
		waitToast("图片上传成功，请等待审核！");
		assertTrue(id.isFinishing());

		// QQ, Weibo and WeChat through their SDKs
		Tencent.setNextLogin("qqopen5", "qqtoken", "QQ我", "男", "上海", "");
		click(verifie, R.id.linear_verifie_qq);
		waitText(verifie, R.id.text_verifie_qq, "已验证");
		SsoHandler.setNextLogin(5005L, "wbtoken", "微博我", "m", "上海 上海", "");
		click(verifie, R.id.linear_verifie_sina);
		waitText(verifie, R.id.text_verifie_sina, "已验证");
		// WeChat goes through WXEntryActivity. It is built from the intent the tap started, and
		// the test waits until it finishes. The resume then has to refresh the row.
		StubServer.setWeixinUser(null, "wxopen5", "微信我", 1, "上海", "");
		WXAPIFactory.setNextAuthCode("wxcode5");
		click(verifie, R.id.linear_verifie_weixin);
		final WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class,
				shadowOf(verifie).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wx.isFinishing();
			}
		});
		controller.pause().resume();
		assertEquals("已验证", text(verifie, R.id.text_verifie_weixin));

		JsonObject me = serverMe();
		// All six verified_* flags must be true in the server's own record.
		for (String key : new String[] { "mobilephone", "email", "id_card", "qq", "weibo", "weixin" }) {
			assertTrue(key, me.get("verified_" + key).getAsBoolean());
		}

		// the next start reports the location and gets the user back from the server
		restart();
		Variables.setDefaultCity(CityDBTask.getByName("上海"));
		// The location is cleared in finally, even if the wait fails.
		LocationClient.setLocation(31.2304, 121.4737, "上海");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			next(splash, MainActivity.class);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Only the server knows the card was verified, so this flag turning true shows
					// the start fetched the user again.
					return GlobalContext.getInstance().getAccountBean().getInfo().isVerified_id_card();
				}
			});
		} finally {
			LocationClient.clearLocation();
		}
		// After one more restart, the account in the database holds all six verifications.
		restart();
		verifie = Robolectric.buildActivity(VerifieActivity.class).setup().get();
		for (int view : new int[] { R.id.text_verifie_phone, R.id.text_verifie_email, R.id.text_verifie_id,
				R.id.text_verifie_qq, R.id.text_verifie_sina, R.id.text_verifie_weixin }) {
			assertEquals("已验证", text(verifie, view));
		}
	}

	@Test
	public void collectionSettingsRefuseEmptyFields() throws Exception {
		me();
		UserEdit edit = Robolectric.buildActivity(UserEdit.class).setup().get();
		click(edit, R.id.layout_collection);
		CollectionSettingActivity collection = next(edit, CollectionSettingActivity.class);

		click(collection, R.id.linear_collect_alipay);
		CollectionAliPayActivity alipay = next(collection, CollectionAliPayActivity.class);
		click(alipay, R.id.button_alipay_ok);
		assertEquals("请填写支付宝账号", ShadowToast.getTextOfLatestToast());
		type(alipay, R.id.edit_alipay_input_account, "me@example.com");
		click(alipay, R.id.button_alipay_ok);
		assertEquals("请填写支付宝认证的姓名", ShadowToast.getTextOfLatestToast());

		click(collection, R.id.linear_collect_bank);
		CollectionBankActivity bank = next(collection, CollectionBankActivity.class);
		int[] fields = { R.id.edit_bank_input_account, R.id.edit_bank_input_name, R.id.edit_bank_input_bank,
				R.id.edit_bank_input_city, R.id.edit_bank_input_branch };
		String[] messages = { "请填写银行账号", "请填写开户姓名", "请填写开户银行", "请填写银行开户城市", "请填写开户银行分行" };
		// Messages follow the order of fields. The loop fills each field only after its message is
		// checked, and it stops after the fifth without pressing again.
		for (int i = 0; i < fields.length; i++) {
			click(bank, R.id.button_bank_ok);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			type(bank, fields[i], "x");
		}
	}

	/** The picture handed to the cutter is cut and given back; returns the picture's path. */
	private static String cut(Activity from) {
		// The cutter is built from the very intent the app sent, and the picture it names is
		// returned. This is the input handed to the cutter, not the cut output.
		Started cut = forResult(from);
		assertEquals(CutImageActivity.class.getName(), cut.intent.getComponent().getClassName());
		CutImageActivity cutter = Robolectric.buildActivity(CutImageActivity.class, cut.intent).setup().get();
		click(cutter, R.id.right_btn_text);
		cut.giveBack(cutter);
		return cut.intent.getStringExtra("image_path");
	}

	/** A screen started for a result, handing its result back. */
	private static final class Started {
		final Activity from;
		final Intent intent;

		Started(Activity from, Intent intent) {
			this.from = from;
			this.intent = intent;
		}

		void giveBack(Activity screen) {
			// The child screen must have set RESULT_OK itself; its result intent is then passed on
			// unchanged.
			assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
			shadowOf(from).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		}
	}

	/** The latest screen started for a result (plain starts, with request code -1, are passed over). */
	private static Started forResult(Activity from) {
		// If the queue empties before a start for a result is found, started is null and the test
		// fails with a NullPointerException.
		ShadowActivity.IntentForResult started;
		do {
			started = shadowOf(from).getNextStartedActivityForResult();
		} while (started.requestCode < 0);
		return new Started(from, started.intent);
	}
}
