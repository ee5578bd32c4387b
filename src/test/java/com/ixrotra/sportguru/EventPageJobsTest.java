/*
 * Drives the event page and the screens it opens through Robolectric against the stub server.
 * Tests create users, events and registrations through the API and StubServer, set who is viewing,
 * then open ActivityHomepage and wait for it to load before asserting. Loads, server replies and
 * toasts finish asynchronously, so the helpers act first and then poll with waitFor until a toast,
 * a started intent or some text appears. Who is signed in is held globally, so tests switch
 * viewers with signIn or by clearing the account bean, and only pages opened after that switch
 * reflect the new viewer.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.ixrotra.sportguru.ui.ImagePagerActivity;
import com.ixrotra.sportguru.ui.event.ActivityEdit;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.ixrotra.sportguru.ui.event.ActivityHomepageDetail;
import com.ixrotra.sportguru.ui.event.ActivityHomepageMapview;
import com.ixrotra.sportguru.ui.event.ActivityRegistrationList;
import com.ixrotra.sportguru.ui.setting.ClubHomepage;
import com.ixrotra.sportguru.ui.setting.Login;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.ixrotra.sportguru.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import sportguru.stubserver.StubServer;

public class EventPageJobsTest extends AppTestBase {

	/**
	 * Picture data sent, joined by a comma, as the pictures field so the page's pager gets two
	 * images.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, kept long so multiples such as 5 *
	 * DAY do not overflow int.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	/** Creates an event as the organizer's phone would; returns its id. */
	private String event(JsonObject owner, String... more) throws Exception {
		// Starting three days ahead keeps the event open for registration, and the page's
		// time-limit text is expected to contain 3.
		long start = System.currentTimeMillis() + 3 * DAY;
		// Defaults give a two-hour event (start + 7,200,000 ms), so the page shows the single-day
		// calendar; prices 30 and 0 with 10 places drive the payment and remaining-places texts
		// asserted later.
		String[] base = { "user_id", owner.getAsJsonObject("user").get("id").getAsString(), "token",
				owner.get("token").getAsString(), "title", "周末羽毛球", "sport_id", "1", "list_start_at",
				String.valueOf(start), "list_end_at", String.valueOf(start + 2 * 3600 * 1000L), "man_price", "30",
				"woman_price", "0", "people", "10", "advance_of_cancellation", "3", "level", "高手",
				"about", "<p>自带球拍</p>", "address", "体育馆", "latitude", "31230000", "longitude", "121470000" };
		// Extra key/value pairs go after the defaults, so a caller can repeat a key such as people
		// or title; buttonsFitTheViewer expects the later value to take effect.
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		// The id comes back as a string because it is passed back as the page's activity_id extra,
		// and tests parse it with Integer.parseInt when they need a number.
		return api("activity/create.json", all).get("uid").getAsString();
	}

	/**
	 * Reads the numeric user id from a session object returned by newUser, which
	 * StubServer.register and the relationship query need.
	 */
	private static int uid(JsonObject session) {
		return session.getAsJsonObject("user").get("id").getAsInt();
	}

	private String token(JsonObject session) {
		return session.get("token").getAsString();
	}

	/**
	 * Opens the page for one event id as a fresh launch, without a controller kept for later
	 * lifecycle calls.
	 */
	private ActivityHomepage open(String id) {
		return open(Robolectric.buildActivity(ActivityHomepage.class, new Intent().putExtra("activity_id", id)));
	}

	private ActivityHomepage open(ActivityController<ActivityHomepage> controller) {
		// setup() runs the activity through create, start and resume, but the event data arrives
		// later, so the title being non-empty is taken as the sign that loading has finished.
		final ActivityHomepage page = controller.setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.id.text_homepage_activity_title).length() > 0;
			}
		});
		return page;
	}

	/**
	 * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
	 */
	private static boolean shown(ActivityHomepage page, int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Identifies the icon by the drawable resource it was created from, which lets tests tell the
	 * favourite, edit and disabled-edit states apart.
	 */
	private static int icon(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static View popup(int id) {
		// Menus from the title-bar buttons open as popup windows, so the latest one must still be
		// showing before its row is clicked.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView().findViewById(id);
	}

	private static void press(int button) {
		// Clicks a button on the most recent alert dialog, then idles the main looper so work
		// posted by the click runs before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String toastAfter(final Runnable action) {
		// Clearing earlier toasts first means the wait below ends only on a toast raised by this
		// action.
		ShadowToast.reset();
		action.run();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		// An empty action is allowed: it then waits for a toast caused by an earlier click, as the
		// QQ share step does.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eventPageShowsTheEventAndAPosterTapOpensTheViewer() throws Exception {
		JsonObject owner = newUser("13800000011", "secret1", "Zhang");
		// Sends the picture twice so the pager is expected to hold exactly two pages.
		String id = event(owner, "pictures", PNG + "," + PNG);
		// A single register call with 2 as the last argument is expected to yield three
		// registrants: "3/10", seven places left and three avatars.
		StubServer.register(Integer.parseInt(id), uid(newUser("13800000012", "secret2", "Li")), 2);
		ActivityHomepage page = open(id);
		assertEquals("周末羽毛球", text(page, R.id.text_homepage_activity_title));
		assertEquals("接受报名", text(page, R.id.text_homepage_activity_status));
		assertEquals("男生票:\t30.0元\n女生票:\t免费", text(page, R.id.text_activity_requirement_payment));
		assertEquals("参加者要求高手水平", text(page, R.id.text_activity_requirement_other));
		assertEquals("已有3人报名，仅有7个剩余名额，请抓紧", text(page, R.id.text_activity_registed_number));
		assertEquals("人数：3/10", text(page, R.id.text_activityhome_regiter_number));
		assertEquals("体育馆", text(page, R.id.text_activity_location_name));
		assertEquals("Zhang", text(page, R.id.text_organizer_name));
		assertTrue(text(page, R.id.text_activity_homepage_timelimit).contains("3"));
		assertTrue(shown(page, R.id.layout_calendar_single_day));
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.layout_registered_avatar)).getChildCount());
		assertTrue(shown(page, R.id.button_activityhome_register));
		// With no one signed in the star shows its not-favourite icon.
		assertEquals(R.drawable.activity_homepage_not_focused, icon(page.findViewById(R.id.right_extra_btn)));

		// The pager is the first child of the content container, not the container itself.
		ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.view_pager_content)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		// Tapping the first poster opens the viewer with every picture URL and ishttp set, not
		// only the tapped one.
		pager.getChildAt(0).performClick();
		Intent viewer = shadowOf(page).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(2, viewer.getStringArrayListExtra("IMAGES").size());
		assertTrue(viewer.getBooleanExtra("ishttp", false));
	}

	@Test
	public void buttonsFitTheViewer() throws Exception {
		JsonObject owner = newUser("13800000021", "secret1", "Zhang");
		JsonObject joined = newUser("13800000022", "secret2", "Li");
		newUser("13800000023", "secret3", "Wang");
		String id = event(owner);
		// people 1 plus one registrant makes this event full, and ending five days out (start is
		// three days out) makes it span several days, which selects the multiple-day calendar.
		String full = event(owner, "people", "1", "title", "满员的活动", "list_end_at",
				String.valueOf(System.currentTimeMillis() + 5 * DAY));
		StubServer.register(Integer.parseInt(id), uid(joined), 0);
		StubServer.register(Integer.parseInt(full), uid(joined), 0);

		signIn("13800000022", "secret2");
		ActivityHomepage page = open(id);
		// A registered viewer sees cancel-registration on the button, plus the registered hint and
		// the photo button.
		assertEquals("取消报名", text(page, R.id.button_activityhome_register));
		assertTrue(shown(page, R.id.text_activity_registered_hint_message));
		assertTrue(shown(page, R.id.button_activityhome_photo));

		signIn("13800000023", "secret3");
		page = open(full);
		assertEquals("已报满", text(page, R.id.text_homepage_activity_status));
		assertEquals("已有1人报名，名额已报满", text(page, R.id.text_activity_registed_number));
		// A full event hides the whole button bar for a viewer who has not registered.
		assertFalse(shown(page, R.id.layout_button));
		assertTrue(shown(page, R.id.layout_calendar_multiple_day));

		signIn("13800000021", "secret1");
		final ActivityHomepage own = open(id);
		assertTrue(shown(own, R.id.button_activityhome_notification));
		assertTrue(shown(own, R.id.button_activityhome_photo));
		// The organizer does not see their own organizer row.
		assertFalse(shown(own, R.id.layout_organizer));
		View edit = own.findViewById(R.id.right_extra_btn);
		// Because someone has already registered, editing is shown disabled, and a tap only raises
		// an explaining toast.
		assertEquals(R.drawable.edit_false, icon(edit));
		assertFalse(edit.isEnabled());
		assertEquals("亲，活动已经有人报名，不能修改", toastAfter(new Runnable() {
			public void run() {
				click(own, R.id.right_extra_btn);
			}
		}));
	}

	@Test
	public void starTogglesTheFavouriteOnTheServerAndSignedOutLeadsToLogin() throws Exception {
		JsonObject owner = newUser("13800000031", "secret1", "Zhang");
		JsonObject fan = newUser("13800000032", "secret2", "Li");
		final String id = event(owner);
		signIn("13800000032", "secret2");
		final ActivityHomepage page = open(id);
		// The same click is reused because the star toggles: the first press saves the favourite
		// and the second removes it.
		Runnable star = new Runnable() {
			public void run() {
				click(page, R.id.right_extra_btn);
			}
		};
		assertEquals("收藏成功", toastAfter(star));
		// Checks the server side, not only the toast, by asking the relationship endpoint whether
		// this user now favourites the event.
		assertTrue(api("activity/relationship/search.json", "user_id", String.valueOf(uid(fan)), "token",
				token(fan), "activity_id", id).get("result").getAsBoolean());
		// A freshly opened page must read the favourite back from the server and show the filled
		// star.
		assertEquals(R.drawable.activity_homepage_focused, icon(open(id).findViewById(R.id.right_extra_btn)));
		assertEquals("取消收藏", toastAfter(star));
		assertFalse(api("activity/relationship/search.json", "user_id", String.valueOf(uid(fan)), "token",
				token(fan), "activity_id", id).get("result").getAsBoolean());

		// Clearing the account makes the next page open signed out, so the star asks the user to
		// log in instead of toggling.
		GlobalContext.getInstance().setAccountBean(null);
		ActivityHomepage out = open(id);
		click(out, R.id.right_extra_btn);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("收藏此信息，请先登录", ((android.widget.TextView) ask.findViewById(R.id.textview_dialog_message)).getText().toString());
		ask.findViewById(R.id.button_dialog_ok).performClick();
		// Confirming finishes the event page and starts Login, which after a successful sign-in
		// reopens the same event by its activity_id.
		assertTrue(out.isFinishing());
		final Login login = next(out, Login.class);
		type(login, R.id.mobile, "13800000032");
		type(login, R.id.password, "secret2");
		click(login, R.id.login_button);
		Intent back = waitForStart(login);
		assertEquals(ActivityHomepage.class.getName(), back.getComponent().getClassName());
		assertEquals(id, back.getStringExtra("activity_id"));
	}

	/**
	 * Polls because the start happens after an async reply; getNextStartedActivity removes the
	 * intent it returns, so it is kept in a one-slot array, which the anonymous class can write
	 * to.
	 */
	private static Intent waitForStart(final android.app.Activity from) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	@Test
	public void organizerEditsOrCancelsTheEvent() throws Exception {
		JsonObject owner = newUser("13800000041", "secret1", "Zhang");
		String id = event(owner);
		signIn("13800000041", "secret1");
		final ActivityHomepage page = open(id);
		// With no registrants the organizer gets the enabled edit icon, and a tap opens a menu
		// with edit and cancel rows.
		assertEquals(R.drawable.edit, icon(page.findViewById(R.id.right_extra_btn)));
		click(page, R.id.right_extra_btn);
		popup(R.id.linear_dialog_activity_edit).performClick();
		Intent edit = shadowOf(page).getNextStartedActivity();
		assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
		// The edit screen receives the id as an int extra, while the event page is opened with it
		// as a string.
		assertEquals(Integer.parseInt(id), edit.getIntExtra("activity_id", -1));

		click(page, R.id.right_extra_btn);
		popup(R.id.linear_dialog_activity_cancle).performClick();
		assertEquals("运动取消成功", toastAfter(new Runnable() {
			public void run() {
				// The negative button confirms the cancellation here; the page then finishes after
				// the success toast.
				press(DialogInterface.BUTTON_NEGATIVE);
			}
		}));
		assertTrue(page.isFinishing());
		// Reopened signed out, the event's status must read cancelled from the server.
		GlobalContext.getInstance().setAccountBean(null);
		assertEquals("已取消", text(open(id), R.id.text_homepage_activity_status));
	}

	@Test
	public void shareGoesToWeixinMomentsWeiboAndQqWithTheirResults() throws Exception {
		String id = event(newUser("13800000051", "secret1", "Zhang"));
		// The controller is kept so the share reply can later be delivered to this same page as a
		// new intent.
		ActivityController<ActivityHomepage> controller = Robolectric.buildActivity(ActivityHomepage.class,
				new Intent().putExtra("activity_id", id));
		final ActivityHomepage page = open(controller);

		WXAPIFactory.setNextShareResult(0);
		click(page, R.id.right_btn);
		popup(R.id.image_share_weixin).performClick();
		// The share click starts an activity whose intent is then fed to WXEntryActivity, and that
		// activity raises the result toast.
		Intent answer = shadowOf(page).getNextStartedActivity();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("周末羽毛球", req.message.title);
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		click(page, R.id.right_btn);
		popup(R.id.text_share_weixin_circle).performClick();
		answer = shadowOf(page).getNextStartedActivity();
		// The moments row sends the timeline scene instead of the session scene used by the first
		// share.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.getLastReq()).scene);
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals("分享被取消", ShadowToast.getTextOfLatestToast());

		WeiboShareSDK.setNextShareResult(2, "no network");
		click(page, R.id.right_btn);
		popup(R.id.image_share_weibo).performClick();
		// This reply goes back into the event page through newIntent, not into a separate entry
		// activity, and the error text is appended to the failure toast.
		controller.newIntent(shadowOf(page).getNextStartedActivity());
		assertEquals("分享失败Error Message: no network", ShadowToast.getTextOfLatestToast());

		Tencent.setNextShareResult(0);
		click(page, R.id.right_btn);
		popup(R.id.image_share_qq).performClick();
		assertEquals("发送完成", toastAfter(new Runnable() {
			public void run() {
			}
		}));
		assertEquals("周末羽毛球", Tencent.getLastShare().getString("title"));
		// The shared link must end with this event's id.
		assertTrue(Tencent.getLastShare().getString("targetUrl").endsWith("activityid=" + id));
	}

	/** What the list's pull at its end does once the user lets go: its refresh listener runs. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView rows) {
		try {
			// The refresh listener is a private field of PullToRefreshBase, so it is read by
			// reflection and called directly in place of a touch gesture.
			java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>) f.get(rows)).onRefresh(rows);
		} catch (ReflectiveOperationException e) {
			// A missing or renamed field surfaces as a test failure, not a skipped pull.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void registrantsListPagesAndShowsTheOrganizerTheMoneySum() throws Exception {
		JsonObject owner = newUser("13800000061", "secret1", "Zhang");
		// people 0 is passed so twelve registrations fit.
		String id = event(owner, "people", "0");
		for (int i = 0; i < 12; i++) {
			// Suffixes 10 through 21 keep the twelve phone numbers distinct and the same length;
			// each new user registers at the male price of 30.
			StubServer.register(Integer.parseInt(id), uid(newUser("139000001" + (10 + i), "secret2", "U" + i)), 0);
		}
		signIn("13800000061", "secret1");
		ActivityHomepage page = open(id);
		click(page, R.id.text_activity_registration_learn_more);
		ActivityController<ActivityRegistrationList> back = Robolectric.buildActivity(ActivityRegistrationList.class,
				waitForStart(page));
		final ActivityRegistrationList list = back.setup().get();
		final PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.listView_activity_register_list);
		final ListView view = rows.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The first page is expected to hold ten rows: 10 × 30 = 300.
				return text(list, R.id.text_activity_register_money).contains("300");
			}
		});
		assertEquals("报名总人数：12人", text(list, R.id.text_activity_register_number));
		pull(rows);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One pull loads the remaining two rows, and the sum becomes 12 × 30 = 360.
				return text(list, R.id.text_activity_register_money).equals("费用共计：￥360.0元");
			}
		});
		// A further pull finds no more pages and only shows the last-page toast.
		assertEquals("已经到最后一页", toastAfter(new Runnable() {
			public void run() {
				pull(rows);
			}
		}));
		// Header rows come before the data rows, so the first registrant's position is offset by
		// the header count.
		int first = view.getHeaderViewsCount();
		String nick = text(list, R.id.text_activity_register_list_name);
		view.performItemClick(null, first, 0);
		UserHomepage user = next(list, UserHomepage.class);
		assertEquals("U0", nick);
		// The first registrant is the user created right after the owner, so their id is expected
		// to be the owner's id plus one.
		assertEquals(String.valueOf(uid(owner) + 1), user.getIntent().getStringExtra("uid"));
		// Pausing and resuming reloads from the first page, so the sum drops back to 300.
		back.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(list, R.id.text_activity_register_money).equals("费用共计：￥300.0元");
			}
		});
	}

	@Test
	public void detailsAndMapOpenFromThePage() throws Exception {
		String id = event(newUser("13800000071", "secret1", "Zhang"));
		ActivityHomepage page = open(id);
		click(page, R.id.text_activity_know_more);
		ActivityHomepageDetail detail = next(page, ActivityHomepageDetail.class);
		assertEquals("<p>自带球拍</p>", shadowOf((WebView) detail.findViewById(R.id.webView_content)).getLastLoadData().data);

		View small = page.findViewById(R.id.map_activity_location);
		long now = android.os.SystemClock.uptimeMillis();
		// The small map is opened by a touch down and up, not performClick, then the looper is run
		// one second ahead so delayed work and the started activity happen.
		small.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
		small.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 20, 20, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		final ActivityHomepageMapview map = next(page, ActivityHomepageMapview.class);
		final MapView mapView = (MapView) map.findViewById(R.id.map_view);
		// Coordinates are sent as millionths of a degree: 31230000 is 31.23 degrees.
		assertEquals(31230000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(121470000, mapView.getMapCenter().getLongitudeE6());
		// The stubbed location 31.1 becomes 31100000 in the same units, which is what the wait
		// below looks for.
		com.baidu.location.LocationClient.setLocation(31.1, 121.3, "上海");
		assertEquals("正在定位，请稍候", toastAfter(new Runnable() {
			public void run() {
				click(map, R.id.locate_btn);
			}
		}));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mapView.getMapCenter().getLatitudeE6() == 31100000;
			}
		});
		click(map, R.id.zoom_in_btn);
		// One zoom-in gives 16, and four zoom-outs of one level each reach 12, where zoom-out is
		// disabled.
		assertEquals(16f, mapView.getZoomLevel(), 0.01);
		for (int i = 0; i < 4; i++) {
			click(map, R.id.zoom_out_btn);
		}
		assertEquals(12f, mapView.getZoomLevel(), 0.01);
		assertFalse(map.findViewById(R.id.zoom_out_btn).isEnabled());
	}

	@Test
	public void organizerRowOpensTheirPageAndThePhoneRowDials() throws Exception {
		JsonObject owner = newUser("13800000081", "secret1", "Zhang");
		String personal = event(owner);
		String clubId = api("club/create.json", "user_id", String.valueOf(uid(owner)), "token", token(owner),
				"name", "飞羽俱乐部", "city_id", "2").get("uid").getAsString();
		// The same organizer creates a club event, so the organizer row shows the club and its
		// count of one event.
		String byClub = event(owner, "club_organized", "true", "club_id", clubId);
		newUser("13800000082", "secret2", "Li");

		ActivityHomepage page = open(personal);
		click(page, R.id.text_activity_organizer_know_more);
		assertEquals(String.valueOf(uid(owner)), next(page, UserHomepage.class).getIntent().getStringExtra("uid"));

		page = open(byClub);
		assertEquals("飞羽俱乐部", text(page, R.id.text_organizer_name));
		assertEquals("1次", text(page, R.id.text_organizer_times));
		click(page, R.id.text_activity_organizer_know_more);
		// On a club event, know-more opens the club page, while tapping the organizer row still
		// opens the person's page.
		assertEquals(clubId, next(page, ClubHomepage.class).getIntent().getStringExtra("club_id"));
		click(page, R.id.linear_activityhome_organizer);
		assertEquals(String.valueOf(uid(owner)), next(page, UserHomepage.class).getIntent().getStringExtra("uid"));

		signIn("13800000082", "secret2");
		page = open(personal);
		click(page, R.id.linear_activityhome_phone);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打电话", shadowOf(ask).getMessage().toString());
		// In this dialog the negative button places the call, dialing the organizer's phone with
		// ACTION_CALL.
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000081", call.getData().toString());
	}
}
