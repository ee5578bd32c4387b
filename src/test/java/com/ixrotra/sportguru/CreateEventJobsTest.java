/*
 * Robolectric tests that drive the organizer's event-creation form in MainActivity, its time,
 * place and gallery screens, and the event edit screen, then check the results on the server
 * through api. Each sub-screen is opened for a result. forResult takes the intent that started it
 * and builds the screen from that intent. The test drives the screen until it finishes, and
 * giveBack hands its result code and intent back to the caller, then idles the main looper so the
 * caller updates. The Pictures provider serves the media store authority from a static list of
 * paths, so the gallery lists PNG files made by the test.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonObject;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.Stadium;
import com.ixrotra.sportguru.dao.database.ActivityDBTask;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.MultiPhotoSelectActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.event.ActivityCreateSetLocation;
import com.ixrotra.sportguru.ui.event.ActivityCreateSetLocationStadiumOverlay;
import com.ixrotra.sportguru.ui.event.ActivityCreateSetTime;
import com.ixrotra.sportguru.ui.event.ActivityEdit;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;


public class CreateEventJobsTest extends AppTestBase {

	/**
	 * Key/value pairs in the order user_id, id, token, token value, so they can be spread straight
	 * into api arguments that must be authenticated.
	 */
	private String[] me;

	/**
	 * Runs before each test: it creates the organizer and sets Beijing as both the default city
	 * and the search city, so stadium lookups happen there.
	 */
	@Before
	public void organizer() throws Exception {
		JsonObject session = newUser("13900000001", "secret1", "Zhao");
		me = new String[] { "user_id", session.getAsJsonObject("user").get("id").getAsString(), "token",
				session.get("token").getAsString() };
		Variables.setDefaultCity(CityDBTask.getByName("北京"));
		MKSearch.setCity("北京");
	}

	/**
	 * The organizer-view setting is written before the activity is built, so setup already opens
	 * with the creation form.
	 */
	private MainActivity createTab() {
		signIn("13900000001", "secret1");
		SettingHelper.setEditor(GlobalContext.getInstance(), "isOrganizerView", true);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Pops the next start-for-result and checks that it targets the expected class. It also drains
	 * the matching entry from the plain started-activity queue, so a later next() does not return
	 * this same start. The captured start goes into out[0] for giveBack.
	 */
	private static <T extends Activity> T forResult(Activity from, Class<T> type, ShadowActivity.IntentForResult[] out) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		out[0] = started;
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/**
	 * Delivers the finished screen's result code and intent to the caller. The looper is then
	 * idled so the caller's result handling and redraws run before the test asserts.
	 */
	private static void giveBack(Activity from, ShadowActivity.IntentForResult started, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits for a text that is filled in asynchronously, such as a title loaded from the server.
	 */
	private static void waitText(final Activity activity, final int id, final String value) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return value.equals(text(activity, id)); }
		});
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Looks in the favorites grid first, then the default grid, and clicks the first item whose
	 * name matches. It fails if neither grid has that name.
	 */
	private static void chooseSport(MainActivity main, String name) {
		click(main, R.id.text_activity_type);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int grid : new int[] { R.id.gridview_sport_favorite, R.id.gridview_sport_default }) {
			GridView view = (GridView) dialog.findViewById(grid);
			for (int i = 0; i < view.getAdapter().getCount(); i++) {
				if (((SportCategoryWithBubble) view.getAdapter().getItem(i)).getSport_name().equals(name)) {
					view.performItemClick(null, i, i);
					return;
				}
			}
		}
		throw new AssertionError("no sport " + name);
	}

	/**
	 * Sends one event whose down time and event time are both now, with meta state 0.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * The field opens its dialog on a touch-down, not on a click. The picker's hour and minute are
	 * set directly, and the positive button confirms them.
	 */
	private static void pickTime(Activity setTime, int field, int hour, int minute) {
		touch(setTime.findViewById(field), MotionEvent.ACTION_DOWN, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		dialog.findViewById(R.id.positive_btn).performClick();
	}

	/**
	 * Formats the local date shifted by days, which may be negative. For example, days 2 with
	 * yyyy-MM-dd gives the date two days after today.
	 */
	private static String day(int days, String format) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return new SimpleDateFormat(format).format(day.getTime());
	}

	/**
	 * Each list row is one month. For each row the list is scrolled there and forced to measure
	 * and lay out at 480 by 2000 pixels, so the month's cell views exist before they are searched.
	 * It throws when no month has a cell for the day.
	 */
	private static void pickDay(Activity setTime, int days) throws Exception {
		String want = day(days, "yyyyMMdd");
		ListView calendar = (ListView) setTime.findViewById(R.id.date);
		for (int month = 0; month < calendar.getCount(); month++) {
			calendar.setSelection(month);
			calendar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
			calendar.layout(0, 0, 480, 2000);
			View cell = findDay(calendar, want);
			if (cell != null) {
				cell.performClick();
				return;
			}
		}
		throw new AssertionError("no cell for " + want);
	}

	/**
	 * Depth-first search for the cell whose tag, a MonthCellDescriptor recognized by its simple
	 * name and read by reflection, holds the wanted date.
	 */
	private static View findDay(View view, String want) throws Exception {
		Object tag = view.getTag();
		if (tag != null && tag.getClass().getSimpleName().equals("MonthCellDescriptor")) {
			Method date = tag.getClass().getMethod("getDate"), current = tag.getClass().getMethod("isCurrentMonth");
			date.setAccessible(true);
			current.setAccessible(true);
			// Cells of the neighboring months that fill a month's grid are skipped by the
			// current-month check, so the date matches only inside its own month.
			if ((Boolean) current.invoke(tag) && want.equals(new SimpleDateFormat("yyyyMMdd").format((Date) date.invoke(tag)))) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findDay(((ViewGroup) view).getChildAt(i), want);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first stadium overlay on the picker's map and fails when the map has none.
	 */
	private static ActivityCreateSetLocationStadiumOverlay stadiums(Activity picker) {
		for (Overlay overlay : ((MapView) picker.findViewById(R.id.map_view)).getOverlays()) {
			if (overlay instanceof ActivityCreateSetLocationStadiumOverlay) {
				return (ActivityCreateSetLocationStadiumOverlay) overlay;
			}
		}
		throw new AssertionError("no stadium overlay");
	}

	/** Opens the place picker; waits for its first query of the map's view. */
	private static ActivityCreateSetLocation openPlace(MainActivity main, ShadowActivity.IntentForResult[] started) {
		click(main, R.id.text_activity_location);
		final ActivityCreateSetLocation place = forResult(main, ActivityCreateSetLocation.class, started);
		// Polls the picker's private networking flag, read again by reflection on each call, until
		// it goes false.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Field networking = ActivityCreateSetLocation.class.getDeclaredField("networking");
				networking.setAccessible(true);
				return !networking.getBoolean(place);
			}
		});
		return place;
	}

	/** A finger on the map at the point: a tap, or held for a long press. */
	private static void press(Activity picker, GeoPoint at, boolean hold) {
		MapView map = (MapView) picker.findViewById(R.id.map_view);
		// Converts the geographic point to screen pixels in the map's current projection, so the
		// touch lands where the point is drawn.
		Point p = map.getProjection().toPixels(at, null);
		if (!hold) {
			p.y -= 8; // a marker stands above its point
		}
		touch(map, MotionEvent.ACTION_DOWN, p.x, p.y);
		if (hold) {
			// Holding for 1000 ms of looper time lets the long-press callback fire before the
			// finger lifts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		}
		touch(map, MotionEvent.ACTION_UP, p.x, p.y);
		// After the release, 400 ms of looper time runs the map's delayed tap handling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/**
	 * Taps the marker of the named stadium from the overlay, checks that the info panel shows that
	 * name, then confirms the choice.
	 */
	private static void chooseStadium(Activity picker, String name) {
		for (Stadium s : stadiums(picker).getStadiums()) {
			if (s.getName().equals(name)) {
				press(picker, new GeoPoint(s.getLatitude(), s.getLongitude()), false);
				assertEquals(name, text(picker, R.id.stadium_name));
				click(picker, R.id.select_stadium);
				return;
			}
		}
		throw new AssertionError("no marker " + name);
	}

	private static void search(final Activity picker, String keyword) {
		type(picker, R.id.keyword, keyword);
		// The toast is reset first, so a toast left from an earlier step cannot end the wait
		// early.
		ShadowToast.reset();
		click(picker, R.id.search_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends on either outcome: a toast for no results, or the result list
				// becoming visible.
				return toast() != null || picker.findViewById(R.id.search_list).getVisibility() == View.VISIBLE;
			}
		});
	}

	/**
	 * Writes a 40 by 30 PNG to the app cache, with one pixel colored by rgb so the files differ,
	 * and returns its absolute path. The width of 40 is what the poster download is later checked
	 * against.
	 */
	private static String picture(String name, int rgb) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, rgb);
		FileOutputStream out = new FileOutputStream(file);
		ImageIO.write(image, "png", out);
		out.close();
		return file.getAbsolutePath();
	}

	/** The phone's picture library: the given files, newest first. */
	public static class Pictures extends ContentProvider {
		static String[] paths = {};

		public boolean onCreate() { return true; }
		/**
		 * Ignores the selection and sort order and returns one row per path, with the row's index
		 * as its id.
		 */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID });
			for (int i = 0; i < paths.length; i++) {
				cursor.addRow(new Object[] { paths[i], i });
			}
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static void phoneHasPictures(String... paths) {
		// The paths are set before the provider is registered under the media store authority, so
		// the first query already sees them.
		Pictures.paths = paths;
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
	}

	/**
	 * Builds each of the first count cells through the adapter and clicks its first child, which
	 * marks that picture.
	 */
	private static void checkPictures(Activity gallery, int count) {
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		for (int i = 0; i < count; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			((ViewGroup) cell).getChildAt(0).performClick();
		}
	}

	/** Runs the time picker: the day `days` ahead, start to end. */
	private static void setTime(Activity main, int days, int startHour, int endHour, int endMinute) throws Exception {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		click(main, R.id.text_activity_time);
		ActivityCreateSetTime setTime = forResult(main, ActivityCreateSetTime.class, started);
		pickDay(setTime, days);
		pickTime(setTime, R.id.start_time, startHour, 0);
		pickTime(setTime, R.id.end_time, endHour, endMinute);
		click(setTime, R.id.button_confirm);
		giveBack(main, started[0], setTime);
	}

	/** Runs the place picker: the keyword's first stadium, chosen on the map. */
	private static int setPlace(MainActivity main, String keyword, String name) {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		ActivityCreateSetLocation place = openPlace(main, started);
		search(place, keyword);
		((ListView) place.findViewById(R.id.search_list)).performItemClick(null, 0, 0);
		chooseStadium(place, name);
		giveBack(main, started[0], place);
		return started[0].intent.getIntExtra("sport_id", -1);
	}

	/** Adds the gallery's first pictures; returns the size asked. */
	private static int addPosters(Activity from, int addTile, int count) {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		click(from, addTile);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		MultiPhotoSelectActivity gallery = forResult(from, MultiPhotoSelectActivity.class, started);
		checkPictures(gallery, count);
		click(gallery, R.id.right_btn_text);
		giveBack(from, started[0], gallery);
		return started[0].intent.getIntExtra("size", 0);
	}

	/**
	 * Presses create and expects the latest toast to be the given refusal message.
	 */
	private static void refused(Activity main, String message) {
		click(main, R.id.button_activity_create);
		assertEquals(message, toast());
	}

	@Test
	public void createAnEventFromTheOrganizerTabOpensItsPageWithThePosters() throws Exception {
		final MainActivity main = createTab();
		// With no club created, the organizer layout stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.layout_organizer).getVisibility());

		chooseSport(main, "羽毛球");
		// Choosing badminton shows the brand field.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_brand_of_badminton).getVisibility());

		setTime(main, 2, 9, 11, 30);
		assertEquals(day(2, "yyyy-MM-dd") + "，9点 - 11点30分", text(main, R.id.text_activity_time));

		assertEquals(1, setPlace(main, "工人", "北京工人体育馆"));
		assertEquals("北京工人体育馆", text(main, R.id.text_activity_location));

		phoneHasPictures(picture("a.png", 0xff0000), picture("b.png", 0x00ff00), picture("c.png", 0x0000ff));
		// All four slots are free, so the gallery is asked for 4. After two posters, slot 2 shows
		// and slot 3 stays hidden.
		assertEquals(4, addPosters(main, R.id.imageview_paster_0, 2));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageview_paster_2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.imageview_paster_3).getVisibility());

		type(main, R.id.edit_activity_name, "周末羽毛球");
		type(main, R.id.edit_activity_people_number, "8");
		type(main, R.id.edit_activity_man_price, "30");
		type(main, R.id.edit_activity_woman_price, "20");
		type(main, R.id.edit_activity_use_ball, "YY");
		type(main, R.id.edit_advance_of_cancellation, "2");
		type(main, R.id.edit_activity_about, "欢迎参加");
		click(main, R.id.button_activity_create);
		final ActivityHomepage page = next(main, ActivityHomepage.class);
		waitText(page, R.id.text_homepage_activity_title, "周末羽毛球");
		// A successful create clears the form.
		assertEquals("", text(main, R.id.edit_activity_name));
		assertEquals("", text(main, R.id.text_activity_type));

		String id = page.getIntent().getStringExtra("activity_id");
		assertEquals("周末羽毛球", ActivityDBTask.get(id).getTitle());
		JsonObject held = api("activity/search/byid.json", "activity_id", id);
		assertEquals("5", held.get("stadiumId").getAsString());
		assertEquals("1", held.get("areaId").getAsString());
		assertEquals("YY", held.get("brand_of_badminton").getAsString());
		assertEquals(2, held.getAsJsonArray("original_pic_urls").size());
		String poster = held.getAsJsonArray("original_pic_urls").get(0).getAsString();
		// The poster downloaded from the server still has the width of the generated image.
		assertEquals(40, ImageIO.read(new URL(poster)).getWidth());
	}

	@Test
	public void createTabOffersMyClubsAndRefusesAnIncompleteForm() throws Exception {
		// A club with sport 2 is created through api before the tab opens, so the tab finds it.
		api("club/create.json", me[0], me[1], me[2], me[3], "name", "篮球会", "favorite_sport_ids", "2");
		final MainActivity main = createTab();
		// by club at first: the club's only sport is chosen
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return main.findViewById(R.id.layout_organizer).getVisibility() == View.VISIBLE; }
		});
		assertEquals("篮球会", ((Spinner) main.findViewById(R.id.spinner_club_name)).getSelectedItem());
		assertEquals("篮球", text(main, R.id.text_activity_type));
		assertEquals(View.GONE, main.findViewById(R.id.layout_brand_of_badminton).getVisibility());
		click(main, R.id.text_by_person);
		// Switching to by-person clears the club's sport.
		assertEquals("", text(main, R.id.text_activity_type));
		click(main, R.id.text_activity_location);
		assertEquals("请首先指定活动类型", toast());

		// Each refusal names the first missing field. The steps that follow fill the fields in the
		// same order as the checks, so each press reaches the next one.
		refused(main, "请填写运动名称");
		// The 16 characters are cut to 15, with a toast.
		type(main, R.id.edit_activity_name, "一二三四五六七八九十一二三四五六");
		assertEquals("输入文字不能超过15", toast());
		assertEquals(15, text(main, R.id.edit_activity_name).length());
		refused(main, "请选择运动类型");
		chooseSport(main, "羽毛球");
		refused(main, "请选择运动时间");
		setTime(main, 1, 9, 10, 0);
		refused(main, "请选择运动地点");
		setPlace(main, "工人", "北京工人体育馆");
		refused(main, "请设置活动人数限制");
		type(main, R.id.edit_activity_people_number, "8");
		refused(main, "请填写男生报名价格");
		type(main, R.id.edit_activity_man_price, "abc");
		refused(main, "请填写男生价格输入有误");
		type(main, R.id.edit_activity_man_price, "30");
		refused(main, "请填写女生报名价格");
		type(main, R.id.edit_activity_woman_price, "0");
		refused(main, "请至少选择一张图片");

		// at most four posters: the gallery is asked for the free slots and refuses more
		phoneHasPictures(picture("a.png", 1), picture("b.png", 2), picture("c.png", 3));
		addPosters(main, R.id.imageview_paster_0, 2);
		// Two posters are already in place, so the gallery is asked for 2 and refuses a third
		// selection with a toast.
		assertEquals(2, addPosters(main, R.id.imageview_paster_2, 3));
		assertEquals("最多只能选择2张图片", toast());
		// a tap on a poster offers to delete it
		click(main, R.id.imageview_paster_3);
		// After the negative button and an idle, the same slot opens the two-entry add dialog, so
		// its poster is gone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.imageview_paster_3);
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount()); // the add tile is back
	}

	@Test
	public void setTimeRefusesUnsetEndBeforeStartPastAndFarDays() throws Exception {
		MainActivity main = createTab();
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		click(main, R.id.text_activity_time);
		ActivityCreateSetTime setTime = forResult(main, ActivityCreateSetTime.class, started);
		// Confirming with nothing set is refused for the missing start, then the missing end, then
		// an end before the start.
		click(setTime, R.id.button_confirm);
		assertEquals("请指定开始时间", toast());
		pickTime(setTime, R.id.start_time, 20, 0);
		assertEquals("20:00", text(setTime, R.id.start_time));
		click(setTime, R.id.button_confirm);
		assertEquals("请指定结束时间", toast());
		pickTime(setTime, R.id.end_time, 18, 0);
		click(setTime, R.id.button_confirm);
		assertEquals("开始时间应早于结束时间", toast());
		// A 00:00 start on the selected day is already past, so it is refused.
		pickTime(setTime, R.id.start_time, 0, 0);
		pickTime(setTime, R.id.end_time, 0, 15);
		click(setTime, R.id.button_confirm);
		assertEquals("开始时间应晚于现在", toast());
		ShadowToast.reset();
		// Yesterday is used, or 14 days ahead on the first of the month; both fall outside the
		// accepted range and are refused without closing the screen.
		pickDay(setTime, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 14);
		assertEquals("请选择未来两周内的日期", toast());
		assertFalse(setTime.isFinishing());

		// Thirteen days ahead is accepted. Confirming then uses the earlier times, 00:00 to 00:15.
		pickDay(setTime, 13);
		click(setTime, R.id.button_confirm);
		giveBack(main, started[0], setTime);
		assertEquals(day(13, "yyyy-MM-dd") + "，0点 - 0点15分", text(main, R.id.text_activity_time));
	}

	@Test
	public void pickPlaceShowsTheSportsStadiumsInViewFindsThemByKeywordRemembersThemOrTakesAPoint() throws Exception {
		MainActivity main = createTab();
		chooseSport(main, "游泳");
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		click(main, R.id.text_activity_location);
		final ActivityCreateSetLocation first = forResult(main, ActivityCreateSetLocation.class, started);
		ActivityCreateSetLocation place = first;
		// Swimming is passed to the picker as sport 6.
		assertEquals(6, started[0].intent.getIntExtra("sport_id", -1));
		// the map moves (again while the last view's query runs): the swimming centre shows, the football stadium not
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				((MapView) first.findViewById(R.id.map_view)).getController().animateTo(new GeoPoint(39993150, 116393300));
				shadowOf(Looper.getMainLooper()).idle();
				return stadiums(first).getStadiums().size() > 0;
			}
		});
		// Only the swimming stadium is listed, so the overlay keeps only the chosen sport's
		// stadiums inside the view.
		assertEquals(1, stadiums(place).getStadiums().size());
		assertEquals("国家游泳中心", stadiums(place).getStadiums().get(0).getName());

		// An empty keyword and a keyword without matches each end with their own toast.
		search(place, "");
		assertEquals("没有搜索关键字", toast());
		search(place, "体育场");
		assertEquals("没有匹配的场馆", toast());
		search(place, "国家");
		ListView list = (ListView) place.findViewById(R.id.search_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		chooseStadium(place, "国家游泳中心");
		// The picker's result carries the stadium, city, coordinates and address that the form
		// reads.
		Intent picked = shadowOf(place).getResultIntent();
		assertEquals(2, picked.getIntExtra("stadiumn_id", -1));
		assertEquals(1, picked.getIntExtra("city_id", -1));
		assertEquals(116390000, picked.getIntExtra("longitude", 0));
		assertEquals("国家游泳中心", picked.getStringExtra("address"));
		giveBack(main, started[0], place);

		// next time the empty search box offers the choice, which returns the same stadium
		ActivityCreateSetLocation again = openPlace(main, started);
		// Touching the empty keyword box shows the remembered stadium.
		touch(again.findViewById(R.id.keyword), MotionEvent.ACTION_DOWN, 1, 1);
		list = (ListView) again.findViewById(R.id.search_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		chooseStadium(again, "国家游泳中心");
		assertEquals(2, shadowOf(again).getResultIntent().getIntExtra("stadiumn_id", -1));
		assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("city_id", -1));
		giveBack(main, started[0], again);

		// a long press offers a point of one's own, named by reverse geocoding
		place = openPlace(main, started);
		MapView map = (MapView) place.findViewById(R.id.map_view);
		// Takes the map point a third of the way across and down the view.
		GeoPoint at = map.getProjection().fromPixels(map.getWidth() / 3, map.getHeight() / 3);
		press(place, at, true);
		assertEquals(View.VISIBLE, place.findViewById(R.id.relative_point_choose).getVisibility());
		// The default name is the point's latitude and longitude in degrees, to six decimals. For
		// example, 39993150 in E6 units becomes 39.993150.
		assertEquals(String.format(java.util.Locale.US, "%.6f, %.6f", at.getLatitudeE6() / 1E6, at.getLongitudeE6() / 1E6),
				text(place, R.id.edit_point_choose));
		// An empty name is refused.
		type(place, R.id.edit_point_choose, "");
		click(place, R.id.text_point_choose_ok);
		assertEquals("请选择地点", toast());
		type(place, R.id.edit_point_choose, "公园东门");
		click(place, R.id.text_point_choose_ok);
		picked = shadowOf(place).getResultIntent();
		// A point of one's own carries stadium id -1 along with its city and coordinates.
		assertEquals(-1, picked.getIntExtra("stadiumn_id", 0));
		assertEquals(1, picked.getIntExtra("city_id", 0));
		assertEquals(at.getLatitudeE6(), picked.getIntExtra("latitude", 0));
		giveBack(main, started[0], place);
		assertEquals("公园东门", text(main, R.id.text_activity_location));
	}

	@Test
	public void editAnEventFromItsPageWhileNobodyHasRegistered() throws Exception {
		// Three days from now in milliseconds. The end is 7200000 ms, or two hours, later.
		long start = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
		// The poster is sent as unwrapped Base64 of a generated PNG.
		String poster = android.util.Base64.encodeToString(
				java.nio.file.Files.readAllBytes(new File(picture("p.png", 5)).toPath()), android.util.Base64.NO_WRAP);
		// The event is created through api, and the returned uid opens its page.
		final String id = api("activity/create.json", me[0], me[1], me[2], me[3],
				"title", "周末羽毛球", "sport_id", "1", "list_start_at", "" + start, "list_end_at", "" + (start + 7200000),
				"stadium_id", "5", "people", "8", "man_price", "30", "woman_price", "20", "level", "高手",
				"pictures", poster).get("uid").getAsString();
		signIn("13900000001", "secret1");
		ActivityController<ActivityHomepage> controller = Robolectric.buildActivity(
				ActivityHomepage.class, new Intent().putExtra("activity_id", id)).setup();
		final ActivityHomepage page = controller.get();
		waitText(page, R.id.text_homepage_activity_title, "周末羽毛球");
		// This button opens a popup window whose edit entry starts the edit screen.
		click(page, R.id.right_extra_btn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.linear_dialog_activity_edit).performClick();
		final ActivityEdit edit = next(page, ActivityEdit.class);
		waitText(edit, R.id.edit_activity_name, "周末羽毛球");
		assertEquals("羽毛球", text(edit, R.id.text_activity_type));
		assertEquals("北京工人体育馆", text(edit, R.id.text_activity_location));
		// The price comes back from the server as a decimal, so the field reads 30.0.
		assertEquals("30.0", text(edit, R.id.edit_activity_man_price));
		assertEquals("高手", ((Spinner) edit.findViewById(R.id.spinner_activity_skill)).getSelectedItem());

		// removing the poster removes it on the server at once
		click(edit, R.id.imageview_paster_0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return "图片已删除".equals(toast()); }
		});
		assertEquals(0, api("activity/search/byid.json", "activity_id", id).getAsJsonArray("original_pic_urls").size());
		// With its only poster removed, the event cannot be saved.
		refused(edit, "请添加图片");

		phoneHasPictures(picture("n.png", 7));
		addPosters(edit, R.id.imageview_paster_0, 1);
		type(edit, R.id.edit_activity_name, "周六羽毛球");
		type(edit, R.id.edit_activity_man_price, "35");
		click(edit, R.id.button_activity_create);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return edit.isFinishing(); }
		});
		JsonObject held = api("activity/search/byid.json", "activity_id", id);
		assertEquals("周六羽毛球", held.get("title").getAsString());
		// The edited price is held in the first ticket of the event's ticket list.
		assertEquals(35.0, held.getAsJsonArray("ticketList").get(0).getAsJsonObject().get("ticket_price").getAsDouble(), 0);
		assertEquals(1, held.getAsJsonArray("original_pic_urls").size());
		// Pausing and resuming the page makes it load the event again and show the new title.
		controller.pause().resume();
		waitText(page, R.id.text_homepage_activity_title, "周六羽毛球");
	}
}
