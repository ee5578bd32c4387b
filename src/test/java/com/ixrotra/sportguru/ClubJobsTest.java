/*
 * Robolectric tests of the club and people screens: creating and editing clubs, following clubs
 * and users, managing admins, paging long lists, the nearby lists and the followed-organizer
 * index. Accounts come from user(), which numbers a phone number per test. Server calls go through
 * as(), which prepends that account's id and token; club() and event() build fixtures that way.
 * Helpers take the next started intent and assert its target class, poll for toasts, texts and
 * list row counts, and fire a pull-to-refresh by setting the view's private fields through
 * reflection. Test fixtures are made on the server before signIn, and then the screens are opened.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.event.ActivityCreateSetLocation;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.ixrotra.sportguru.ui.fragmenti.SwitchCityActivity;
import com.ixrotra.sportguru.ui.setting.AddAdminActivity;
import com.ixrotra.sportguru.ui.setting.Chat;
import com.ixrotra.sportguru.ui.setting.ClubEdit;
import com.ixrotra.sportguru.ui.setting.ClubHomepage;
import com.ixrotra.sportguru.ui.setting.ClubMember;
import com.ixrotra.sportguru.ui.setting.CommentMoreActivity;
import com.ixrotra.sportguru.ui.setting.CutImageActivity;
import com.ixrotra.sportguru.ui.setting.MyClubList;
import com.ixrotra.sportguru.ui.setting.OrganizerList;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.ixrotra.sportguru.ui.setting.nearby.NearbyActivity;
import com.ixrotra.sportguru.ui.setting.nearby.NearbyFiltrateActivity;

import sportguru.stubserver.StubServer;

public class ClubJobsTest extends AppTestBase {

	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	/**
	 * Counter for phone numbers; each test instance starts at 0, so the first user gets the suffix
	 * 0001.
	 */
	private int mobiles = 0;

	/** A new user: [id, token, mobile]. */
	private String[] user(String nickname) throws Exception {
		// %04d zero-pads the counter: 1 gives 0001 and 12 gives 0012, so each test's accounts get
		// distinct eleven-digit numbers.
		String mobile = "1380000" + String.format("%04d", ++mobiles);
		JsonObject s = newUser(mobile, "secret1", nickname);
		// The order matters to callers: index 0 is the id, 1 the token and 2 the mobile number
		// used for signIn.
		return new String[] { s.getAsJsonObject("user").get("id").getAsString(), s.get("token").getAsString(), mobile };
	}

	private JsonObject as(String[] who, String path, String... kv) throws Exception {
		// api takes alternating keys and values, so the credentials pair up the same way and the
		// caller's pairs follow them.
		List<String> all = new ArrayList<String>(Arrays.asList("user_id", who[0], "token", who[1]));
		all.addAll(Arrays.asList(kv));
		return api(path, all.toArray(new String[all.size()]));
	}

	private String club(String[] creator, String name, String sport, int lon, int lat) throws Exception {
		// Coordinates and sport ids are sent as strings, and the address and introduction are
		// derived from the name (Lake Club → Lake Club Hall).
		return as(creator, "club/create.json", "name", name, "city_id", "2", "favorite_sport_ids", sport,
				"address", name + " Hall", "introduction", "About " + name, "longitude", "" + lon, "latitude", "" + lat)
				.get("uid").getAsString();
	}

	private String event(String[] organizer, String title, String clubId) throws Exception {
		// Each event starts a day from now and lasts one hour; the club fields become "true"/club
		// id or "false"/-1.
		long start = System.currentTimeMillis() + DAY;
		return as(organizer, "activity/create.json", "title", title, "sport_id", "1", "list_start_at", "" + start,
				"list_end_at", "" + (start + 3600000), "club_organized", "" + (clubId != null), "club_id",
				clubId == null ? "-1" : clubId).get("uid").getAsString();
	}

	private static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
		// Returns the controller rather than the activity, so the caller can pause and resume it
		// to force a reload.
		return Robolectric.buildActivity(type, started(from, type)).setup();
	}

	private static <T extends Activity> T open(Class<T> type, Intent extras) {
		// The caller's intent only carries extras; its target is set here.
		return Robolectric.buildActivity(type, extras.setClass(GlobalContext.getInstance(), type)).setup().get();
	}

	private static Intent forResult(Activity from, Class<?> type) {
		// Each call consumes one recorded for-result start, so calls must follow the order in
		// which the screen started them.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Intent started(Activity from, Class<?> type) {
		// Likewise consumes the next plain start and fails if it targets another class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void waitForText(final Activity a, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	/** Waits until the list shows n rows (not counting the pull-to-refresh frames). */
	private static ListView rows(final View root, final int id, final int n) {
		final ListView list = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Headers and footers of the pull-to-refresh list are subtracted: an adapter count
				// of 12 with one header and one footer means 10 rows.
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
		return list;
	}

	private static String rowText(ListView list, int row, int id) {
		// Builds a fresh row view through the adapter at the header-shifted position, instead of
		// relying on laid-out children.
		View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void clickRow(ListView list, int row) {
		// performItemClick with a null view only needs the position, shifted past the headers.
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	/** What a pull past the end of the list does once released. */
	private static void pullUp(View root, int id) throws Exception {
		pull(root, id, PullToRefreshBase.Mode.PULL_FROM_END);
	}

	/** What a pull from the start or past the end does once released (lists with one listener for both). */
	@SuppressWarnings("unchecked")
	private static void pull(View root, int id, PullToRefreshBase.Mode from) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) root.findViewById(id);
		// the pull sets the current mode, as the view's own touch handling does
		Field field = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		field.setAccessible(true);
		field.set(view, from);
		field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		field.setAccessible(true);
		Object listener = field.get(view);
		// Lists use either a single OnRefreshListener or an OnRefreshListener2; in the second case
		// the pull-up callback is invoked.
		if (listener != null) {
			((PullToRefreshBase.OnRefreshListener<ListView>) listener).onRefresh(view);
		} else {
			field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view)).onPullUpToRefresh(view);
		}
	}

	/** Opens a row's text dialog, types and confirms (the code's "确定" is the negative button). */
	private static void dialogText(Activity a, int row, int edit, String value) {
		// The row opens an AlertDialog holding an EditText; the looper is idled afterwards so the
		// confirmation's effect shows.
		click(a, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(edit)).setText(value);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first row's role icon and confirms the dialog's question. */
	private static void confirmRole(ListView fans, String question) {
		// The role icon lives in the first data row, built fresh through the adapter; the dialog's
		// message must match the expected question before it is confirmed.
		fans.getAdapter().getView(fans.getHeaderViewsCount(), null, fans).findViewById(R.id.image_item_addadmin_choose)
				.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	private static String png() throws Exception {
		// A 40×40 PNG in a temp file serves as the picked avatar image.
		File file = File.createTempFile("avatar", ".png");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	/** Taps a homepage's follow button: its label and the server's follow change at once. */
	private void follow(Activity home, int button, boolean now, String path, String... query) throws Exception {
		// The label must switch to the followed or unfollowed text, and the server's
		// followed_by_me must then agree with now.
		click(home, button);
		waitForText(home, button, string(now ? R.string.add_attention_ok : R.string.add_attention));
		assertEquals(now, api(path, query).get("followed_by_me").getAsBoolean());
	}

	private static String string(int id) {
		return GlobalContext.getInstance().getString(id);
	}

	private static MainActivity settingsTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Most screens here are reached from the settings tab of a freshly built MainActivity.
		click(main, R.id.tab_setting);
		return main;
	}

	@Test
	public void myClubsCreatesAClubWithTheChecksAndShowsItInTheListAndOnItsHomepage() throws Exception {
		String[] me = user("Me");
		signIn(me[2], "secret1");
		MainActivity main = settingsTab();
		click(main, R.id.text_setting_my_clubs);
		final ActivityController<MyClubList> list = nextController(main, MyClubList.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.get().findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE;
			}
		});
		click(list.get(), R.id.right_area);
		ClubEdit edit = next(list.get(), ClubEdit.class);

		click(edit, R.id.right_btn_text);
		// The checks run in a fixed order, one toast per missing item: avatar, name, description,
		// sport preference, stadium, city.
		waitForToast("请添加头像");
		click(edit, R.id.layout_avatar);
		// The first item of the avatar dialog starts a picker for result; that result comes back
		// with no data, and the edit screen then starts the cropper, whose result carries the
		// image path.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		shadowOf(edit).receiveResult(forResult(edit, CutImageActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("image_path", png()));

		click(edit, R.id.right_btn_text);
		waitForToast("请填写您的俱乐部名称");
		dialogText(edit, R.id.layout_name, R.id.edit_nickname, "Hill Club");
		click(edit, R.id.right_btn_text);
		waitForToast("请简要描述您的俱乐部");
		dialogText(edit, R.id.layout_description, R.id.edit_description, "Weekly games");
		click(edit, R.id.right_btn_text);
		waitForToast("请设置您俱乐部的运动偏好");
		click(edit, R.id.layout_stadium);
		// Choosing a stadium before a sport preference is refused with its own toast.
		waitForToast("请选择运动偏好");
		click(edit, R.id.layout_preference);
		AlertDialog sports = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = (GridView) sports.findViewById(R.id.gridview);
		// The sport grid follows the order of SportDBTask's name list, so the position is that
		// name's index.
		grid.performItemClick(null, SportDBTask.getAllNames().indexOf("羽毛球"), 0);
		sports.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("羽毛球", text(edit, R.id.text_preference));
		click(edit, R.id.right_btn_text);
		waitForToast("请设置您俱乐部的运动场馆");

		click(edit, R.id.layout_stadium);
		Intent place = forResult(edit, ActivityCreateSetLocation.class);
		// The location screen receives the chosen sport's id, 1.
		assertEquals(Arrays.asList(1), place.getIntegerArrayListExtra("sport_ids"));
		shadowOf(edit).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("address", "Hill Hall")
				.putExtra("longitude", 121470000).putExtra("latitude", 31230000).putExtra("stadiumn_id", -1));
		click(edit, R.id.right_btn_text);
		waitForToast("请设置您城市");
		click(edit, R.id.layout_city);
		Intent city = forResult(edit, SwitchCityActivity.class);
		int shanghai = CityDBTask.getByName("上海").getId();
		shadowOf(edit).receiveResult(city, Activity.RESULT_OK,
				new Intent().putExtra("cityId", shanghai).putExtra("cityName", "上海"));
		click(edit, R.id.right_btn_text);
		waitForToast("创建成功");
		assertTrue(edit.isFinishing());

		// The server must hold the address, city, sport and a non-null avatar exactly as entered.
		JsonObject club = api("club/search.json", "club_name", "Hill Club").getAsJsonArray("clubs").get(0)
				.getAsJsonObject();
		assertEquals("Hill Hall", club.get("address").getAsString());
		assertEquals(shanghai, club.get("city_id").getAsInt());
		assertEquals("1", club.getAsJsonArray("sportTypeList").get(0).getAsString());
		assertFalse(club.get("avatar").isJsonNull());

		// Pause and resume make the club list reload, and it then shows the one new club.
		list.pause().resume();
		ListView rows = rows(list.get().getWindow().getDecorView(), R.id.listView, 1);
		assertEquals("Hill Club", rowText(rows, 0, R.id.text_item_club_name));
		clickRow(rows, 0);
		ClubHomepage home = next(list.get(), ClubHomepage.class);
		waitForText(home, R.id.text_club_homepage_name, "Hill Club");
		assertEquals("创建人：Me", text(home, R.id.text_club_homepage_creator));
		// The creator sees the 编辑 button on the homepage.
		assertEquals("编辑", text(home, R.id.right_btn_text));
	}

	@Test
	public void clubHomepageFollowsAndUnfollowsAndOpensItsEventsMembersAndComments() throws Exception {
		String[] bob = user("Bob");
		String[] me = user("Me");
		String club = club(bob, "Lake Club", "1", 0, 0);
		String eventId = event(bob, "Lake Open", club);
		signIn(me[2], "secret1");

		ClubHomepage home = open(ClubHomepage.class, new Intent().putExtra("club_id", club));
		waitForText(home, R.id.text_club_homepage_name, "Lake Club");
		assertEquals("创建人：Bob", text(home, R.id.text_club_homepage_creator));
		// A visitor, who is not the creator, gets no edit button.
		assertTrue(home.findViewById(R.id.right_btn_text).getVisibility() != View.VISIBLE);
		assertEquals(string(R.string.add_attention), text(home, R.id.button_club_homepage_follow));
		follow(home, R.id.button_club_homepage_follow, true, "club/homepage.json", "user_id", me[0], "club_id", club);
		// Following adds a fan but not a member.
		assertEquals("成员 0    粉丝 1", text(home, R.id.text_club_homepage_members));

		// A freshly opened homepage reads the follow state from the server.
		home = open(ClubHomepage.class, new Intent().putExtra("club_id", club));
		waitForText(home, R.id.button_club_homepage_follow, string(R.string.add_attention_ok));
		follow(home, R.id.button_club_homepage_follow, false, "club/homepage.json", "user_id", me[0], "club_id", club);

		LinearLayout events = (LinearLayout) home.findViewById(R.id.linear_club_homepage_activities);
		assertTrue(((TextView) events.getChildAt(0)).getText().toString().endsWith("Lake Open"));
		events.getChildAt(0).performClick();
		assertEquals(eventId, started(home, ActivityHomepage.class).getStringExtra("activity_id"));
		click(home, R.id.layout_club_homepage_members);
		// The members screen gets the club id as an int, while the comments screen gets it as a
		// string uid with is_club true.
		assertEquals(Integer.parseInt(club), started(home, ClubMember.class).getIntExtra("club_id", -1));
		click(home, R.id.layout_club_homepage_comment);
		Intent comments = started(home, CommentMoreActivity.class);
		assertEquals(club, comments.getStringExtra("uid"));
		assertTrue(comments.getBooleanExtra("is_club", false));
	}

	@Test
	public void userHomepageFollowsUnfollowsChatsAndHidesThemOnMyOwnPage() throws Exception {
		String[] bob = user("Bob");
		String[] me = user("Me");
		event(bob, "Bob's Match", null);
		signIn(me[2], "secret1");

		UserHomepage home = open(UserHomepage.class, new Intent().putExtra("uid", bob[0]));
		waitForText(home, R.id.text_user_homepage_name, "Bob");
		// The expected city name comes from the server's record for that user.
		assertEquals("上海", text(home, R.id.text_user_homepage_city));
		LinearLayout events = (LinearLayout) home.findViewById(R.id.linear_user_homepage_activities);
		assertTrue(((TextView) events.getChildAt(0)).getText().toString().endsWith("Bob's Match"));
		follow(home, R.id.button_user_homepage_follow, true, "users/homepage.json", "user_id", me[0], "uid", bob[0]);
		home = open(UserHomepage.class, new Intent().putExtra("uid", bob[0]));
		waitForText(home, R.id.button_user_homepage_follow, string(R.string.add_attention_ok));
		follow(home, R.id.button_user_homepage_follow, false, "users/homepage.json", "user_id", me[0], "uid", bob[0]);

		click(home, R.id.button_user_homepage_chat);
		assertEquals(bob[0], started(home, Chat.class).getStringExtra("talk_to_ids"));
		click(home, R.id.layout_user_homepage_comment);
		Intent comments = started(home, CommentMoreActivity.class);
		assertEquals(bob[0], comments.getStringExtra("uid"));
		assertFalse(comments.getBooleanExtra("is_club", true));

		UserHomepage mine = open(UserHomepage.class, new Intent().putExtra("uid", me[0]));
		waitForText(mine, R.id.text_user_homepage_name, "Me");
		// On my own homepage the follow and chat buttons are hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.linear_user_homepage_buttons).getVisibility());
	}

	@Test
	public void clubEditSavesTheClubAndItsManagersAreMadeAndUnmade() throws Exception {
		String[] me = user("Me");
		String[] alice = user("Alice");
		String club = club(me, "Hill Club", "1", 0, 0);
		// Following the club makes this user a fan, so she appears in the manager screen's list.
		as(alice, "club/following/create.json", "club_id", club);
		signIn(me[2], "secret1");

		ClubHomepage home = open(ClubHomepage.class, new Intent().putExtra("club_id", club));
		waitForText(home, R.id.right_btn_text, "编辑");
		click(home, R.id.right_btn_text);
		ClubEdit edit = next(home, ClubEdit.class);
		waitForText(edit, R.id.text_name, "Hill Club");
		assertEquals("Hill Club Hall", text(edit, R.id.text_stadium));

		click(edit, R.id.layout_manager);
		AddAdminActivity admins = next(edit, AddAdminActivity.class);
		View root = admins.getWindow().getDecorView();
		// The fans list holds exactly one row before any role change.
		ListView fans = rows(root, R.id.pull_addadmin_attention, 1);
		assertEquals("Alice", rowText(fans, 0, R.id.text_item_addadmin_nick));
		assertEquals("粉丝", rowText(fans, 0, R.id.text_item_addadmin_title));
		confirmRole(fans, "提升为管理员");
		waitForToast("管理员添加成功");
		final ListView shown = fans;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "管理员".equals(rowText(shown, 0, R.id.text_item_addadmin_title));
			}
		});
		assertEquals(alice[0], api("club/homepage.json", "club_id", club).getAsJsonArray("manager_ids").get(0)
				.getAsString());
		// After demotion the club's manager list on the server is empty again.
		confirmRole(fans, "降级为粉丝");
		waitForToast("降级成功");
		assertEquals(0, api("club/homepage.json", "club_id", club).getAsJsonArray("manager_ids").size());

		// Renaming and saving must reach the server as the club's new name.
		dialogText(edit, R.id.layout_name, R.id.edit_nickname, "Hill Club Two");
		click(edit, R.id.right_btn_text);
		waitForToast("更新成功");
		assertEquals("Hill Club Two", api("club/homepage.json", "club_id", club).get("name").getAsString());
	}

	@Test
	public void managersMembersAndCommentsPagePastTheFirstPage() throws Exception {
		String[] me = user("Me");
		String club = club(me, "Big Club", "1", 0, 0);
		List<String[]> fans = new ArrayList<String[]>();
		// Eleven fans, one more than a page: the first load shows 10 and a pull up adds the 11th.
		for (int i = 0; i < 11; i++) {
			String[] fan = user("Fan" + i);
			as(fan, "club/following/create.json", "club_id", club);
			fans.add(fan);
		}
		signIn(me[2], "secret1");

		AddAdminActivity admins = open(AddAdminActivity.class, new Intent().putExtra("club_id", Integer.parseInt(club)));
		View root = admins.getWindow().getDecorView();
		rows(root, R.id.pull_addadmin_attention, 10);
		pullUp(root, R.id.pull_addadmin_attention);
		rows(root, R.id.pull_addadmin_attention, 11);

		for (String[] fan : fans) {
			// Once all eleven fans are managers, the member list holds 12 with the creator first:
			// 10 on the first page, 12 after one pull, and a further pull only shows the last-page
			// toast.
			as(me, "club/administrator/create.json", "club_id", club, "member_id", fan[0]);
		}
		ClubMember members = open(ClubMember.class,
				new Intent().putExtra("club_id", Integer.parseInt(club)).putExtra("filter", ""));
		root = members.getWindow().getDecorView();
		ListView list = rows(root, R.id.listView, 10);
		assertEquals("Me", rowText(list, 0, R.id.nickname));
		pullUp(root, R.id.listView);
		rows(root, R.id.listView, 12);
		pullUp(root, R.id.listView);
		waitForToast("已经到最后一页");
		rows(root, R.id.listView, 12);

		// eleven club events that fan 0 joined and, once over, commented on; the first anonymously
		String[] fan = fans.get(0);
		// The events are created in the future so the fan can register, then moved to start two
		// days ago and end one day ago, after which the fan comments on each.
		long start = System.currentTimeMillis() - 2 * DAY;
		for (int i = 0; i < 11; i++) {
			String id = event(me, "Game " + i, club);
			StubServer.register(Integer.parseInt(id), Integer.parseInt(fan[0]), 0);
			as(me, "activity/update.json", "activity_id", id, "start_time", "" + start, "end_time", "" + (start + DAY));
			as(fan, "activity/comment/create.json", "activity_id", id, "score", "4", "comment_text", "Fine " + i,
					"anonymous", "" + (i == 0));
		}
		CommentMoreActivity comments = open(CommentMoreActivity.class,
				new Intent().putExtra("uid", club).putExtra("is_club", true));
		root = comments.getWindow().getDecorView();
		list = rows(root, R.id.pull_comment_more, 10);
		// Newest comment first: Fine 10 heads the first page, and after paging row 10 is Fine 0,
		// the anonymous one, whose tap only shows a toast.
		assertEquals("Fine 10", rowText(list, 0, R.id.text_item_comment_content));
		pullUp(root, R.id.pull_comment_more);
		list = rows(root, R.id.pull_comment_more, 11);
		clickRow(list, 10);
		waitForToast("对方是匿名用户！");
		// A pull from the start reloads the first page, back to 10 rows; a named commenter's row
		// opens their homepage.
		pull(root, R.id.pull_comment_more, PullToRefreshBase.Mode.PULL_FROM_START);
		list = rows(root, R.id.pull_comment_more, 10);
		clickRow(list, 0);
		assertEquals(fan[0], started(comments, UserHomepage.class).getStringExtra("uid"));
	}

	@Test
	public void nearbyListsClubsAndPeopleByDistanceFilteredBySport() throws Exception {
		String[] bob = user("Bob");
		String[] ann = user("Ann");
		String[] me = user("Me");
		// The clubs get different sports and positions, and the other accounts report their
		// positions through the log call.
		String far = club(bob, "Far Club", "2", 121600000, 31300000);
		club(bob, "Near Club", "1", 121480000, 31230000);
		as(ann, "users/update.json", "favorite_sport_ids", "2");
		as(ann, "system/log/send.json", "longitude", "121480000", "latitude", "31230000");
		as(bob, "system/log/send.json", "longitude", "121600000", "latitude", "31300000");
		signIn(me[2], "secret1");
		// The GPS point is set before the nearby screen opens, so distances are measured from it.
		Variables.setGpsLocatedPoint(new GeoPoint(31230000, 121470000));

		MainActivity main = settingsTab();
		click(main, R.id.text_setting_nearby);
		ActivityController<NearbyActivity> nearby = nextController(main, NearbyActivity.class);
		FragmentActivity activity = nearby.get();
		// Unfiltered, the nearer club lists first and the farther one second.
		ListView clubs = pageRows(activity, 0, 2);
		assertEquals("Near Club", rowText(clubs, 0, R.id.text_item_club_name));
		assertEquals("Far Club", rowText(clubs, 1, R.id.text_item_club_name));

		// After this filter only the farther club matches its sport; tapping it opens that club's
		// homepage.
		filterBy(nearby, "篮球");
		clubs = pageRows(activity, 0, 1);
		assertEquals("Far Club", rowText(clubs, 0, R.id.text_item_club_name));
		clickRow(clubs, 0);
		assertEquals(far, started(activity, ClubHomepage.class).getStringExtra("club_id"));

		((ViewPager) activity.findViewById(R.id.pager_nearby)).setCurrentItem(1);
		ListView people = pageRows(activity, 1, 2);
		assertEquals("Ann", rowText(people, 0, R.id.text_item_userbean_name));
		assertEquals("Bob", rowText(people, 1, R.id.text_item_userbean_name));
		filterBy(nearby, "羽毛球");
		people = pageRows(activity, 1, 1);
		assertEquals("Bob", rowText(people, 0, R.id.text_item_userbean_name));
		clickRow(people, 0);
		assertEquals(bob[0], started(activity, UserHomepage.class).getStringExtra("uid"));
	}

	/** The filter button, a sport (after "全部"), and back to the nearby screen. */
	private static void filterBy(ActivityController<NearbyActivity> nearby, String sport) {
		click(nearby.get(), R.id.right_btn);
		NearbyFiltrateActivity filter = next(nearby.get(), NearbyFiltrateActivity.class);
		((ListView) filter.findViewById(R.id.list_nearby_filtrate)).performItemClick(null, 1 + SportDBTask.getAllNames().indexOf(sport), 0);
		assertTrue(filter.isFinishing());
		nearby.pause().resume();
	}

	private static ListView pageRows(final FragmentActivity activity, int page, int n) {
		// The support pager tags fragments android:switcher:<pager id>:<position>; both pages use
		// the same list id.
		final String tag = "android:switcher:" + R.id.pager_nearby + ":" + page;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
				return f != null && f.getView() != null;
			}
		});
		return rows(activity.getSupportFragmentManager().findFragmentByTag(tag).getView(), R.id.pull_nearby_club, n);
	}

	@Test
	public void organizersIFollowAreListedByLetterAndOpenTheirHomepages() throws Exception {
		String[] me = user("Me");
		String[] carl = user("Carl");
		for (String[] who : Arrays.asList(user("Zed"), carl, user("Amy"))) {
			// Three users with unsorted names, plus a club, are followed; the list must show all
			// four sorted by name with letter headers.
			as(me, "friendships/create.json", "uid", who[0]);
		}
		String lake = club(carl, "Lake Club", "1", 0, 0);
		as(me, "club/following/create.json", "club_id", lake);
		signIn(me[2], "secret1");

		MainActivity main = settingsTab();
		click(main, R.id.text_setting_organizers);
		OrganizerList organizers = next(main, OrganizerList.class);
		final ListView list = (ListView) organizers.findViewById(R.id.list_organizer);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4;
			}
		});
		assertEquals("Amy", rowText(list, 0, R.id.text_contact_name));
		assertEquals("A", rowText(list, 0, R.id.text_contact_letter));
		assertEquals("Carl", rowText(list, 1, R.id.text_contact_name));
		assertEquals("Lake Club", rowText(list, 2, R.id.text_contact_name));
		assertEquals("Z", rowText(list, 3, R.id.text_contact_letter));

		View sidebar = organizers.findViewById(R.id.sidebar);
		// The touch lands in the middle of the 26th of 27 equal slots on the index sidebar (height
		// 540 gives y = 510), and the list must then select row 3.
		float z = (25.5f / 27) * sidebar.getHeight();
		long now = SystemClock.uptimeMillis();
		sidebar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, z, 0));
		assertEquals(3, list.getSelectedItemPosition());

		// A user row opens that user's homepage, while the club row at position 2 starts nothing.
		list.performItemClick(null, 1, 0);
		assertEquals(carl[0], started(organizers, UserHomepage.class).getStringExtra("uid"));
		list.performItemClick(null, 2, 0);
		assertEquals(null, shadowOf(organizers).getNextStartedActivity());
	}
}
