/*
 * Robolectric tests that drive the calendar tabs, the comment screen and the event album against
 * the stub server, checking both the screens and the server's answers. Events are made through an
 * organizer account by event(), which creates that account on first use. move() then shifts an
 * event's times so that it falls on an ongoing or passed page. page() swipes the calendar and
 * polls until a page lists exactly the expected titles. move() needs orgToken, so it must run
 * after event() or after a test assigns that field itself; PhoneLibrary.paths must be set before
 * the provider is registered.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.ImagePagerActivity;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.album.AlbumActivity;
import com.ixrotra.sportguru.ui.event.ActivityComment;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.ixrotra.sportguru.ui.event.ActivityPhotoUpload;
import com.ixrotra.sportguru.ui.fragmenti.HomeFragmentAttention;
import com.ixrotra.sportguru.ui.setting.Login;
import com.ixrotra.sportguru.ui.setting.UserHomepage;

import sportguru.stubserver.StubServer;

public class CalendarJobsTest extends AppTestBase {
	/**
	 * Milliseconds in one hour: event times are passed in hours relative to now and scaled by
	 * this, so 48 becomes 172,800,000 ms.
	 */
	private static final long HOUR = 3600000L;

	/**
	 * Session token of the organizer account; it is null until the first event() call, and move()
	 * sends it unchecked.
	 */
	private String orgToken;
	/**
	 * User id of the organizer, read with the token; the comment test uses it to look up comments
	 * left on this organizer.
	 */
	private int orgId;

	/** The organizer (another phone) creates an event from startHours to endHours from now; returns its id. */
	private int event(String title, long startHours, long endHours) throws Exception {
		// JUnit builds a fresh test instance per test, so each test signs up the organizer at most
		// once here; a test that assigns orgToken first skips this block and leaves orgId at 0.
		if (orgToken == null) {
			JsonObject org = newUser("13900001009", "secret9", "Org");
			orgToken = org.get("token").getAsString();
			orgId = org.getAsJsonObject("user").get("id").getAsInt();
		}
		// Both bounds are absolute epoch milliseconds: startHours 48 and endHours 50 give a
		// two-hour event starting two days from now.
		long now = System.currentTimeMillis();
		return api("activity/create.json", "token", orgToken, "title", title, "sport_id", "1", "city_id", "2",
				"list_start_at", String.valueOf(now + startHours * HOUR), "list_end_at",
				String.valueOf(now + endHours * HOUR), "man_price", "0", "woman_price", "0").get("uid").getAsInt();
	}

	/** The organizer moves the event's times (e.g. into the past once people registered). */
	private void move(int id, long startHours, long endHours) throws Exception {
		// Uses the update call's start_time/end_time, not the creation fields, because
		// participants can only be registered while the event is still in the future; (-3, -1)
		// then makes it end an hour ago.
		long now = System.currentTimeMillis();
		api("activity/update.json", "token", orgToken, "activity_id", String.valueOf(id), "start_time",
				String.valueOf(now + startHours * HOUR), "end_time", String.valueOf(now + endHours * HOUR));
	}

	private static int id(JsonObject session) {
		return session.getAsJsonObject("user").get("id").getAsInt();
	}

	private static ListView list(Fragment page) {
		// The pull-to-refresh view wraps a plain ListView, and the adapter checks need that inner
		// list.
		return ((PullToRefreshListView) page.getView().findViewById(R.id.listView)).getRefreshableView();
	}

	private static List<String> titles(Fragment page) {
		// The list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it
		// indexes data rows only, and each item is read as an SGActivity.
		ListAdapter adapter = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((SGActivity) adapter.getItem(i)).getTitle());
		}
		return out;
	}

	private static boolean noData(Fragment page) {
		return page.getView().findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE;
	}

	/** Swipes the calendar to a page and waits until it shows these events (or its "no data" panel). */
	private static Fragment page(ViewPager pager, int index, String... expected) {
		// setCurrentItem is what triggers the page's load; the fragment is then fetched from the
		// same adapter index.
		pager.setCurrentItem(index);
		final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		final List<String> want = Arrays.asList(expected);
		// An empty expectation also requires the no-data panel to be visible, so a page that has
		// not finished loading cannot pass as empty.
		waitFor(() -> page.getView() != null && titles(page).equals(want) && (want.size() > 0 || noData(page)));
		return page;
	}

	@Test
	public void myCalendarFillsAfterLoginWithMyEventsInThePagesOfTheirTimes() throws Exception {
		JsonObject me = newUser("13900001001", "secret1", "Me");
		// Start and end hours are 48–50, 24–26, 30–32 and 72–74; the last event is only
		// favourited, never joined.
		int upcoming = event("Upcoming game", 48, 50), ongoing = event("Ongoing game", 24, 26);
		int passed = event("Passed game", 30, 32), liked = event("Liked game", 72, 74);
		// This event is never registered or favourited, so it must show on no calendar page.
		event("Other game", 10, 12);
		for (int id : new int[] { upcoming, ongoing, passed }) {
			// Registration happens while every event is still in the future; the moves below come
			// after it.
			StubServer.register(id, id(me), 0);
		}
		// The ongoing event now runs from an hour ago to an hour ahead, and the passed one ended
		// an hour ago.
		move(ongoing, -1, 1);
		move(passed, -3, -1);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.tab_calendar);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		// Before login the first calendar page shows a login panel, and tapping it opens the Login
		// screen.
		View panel = first.getView().findViewById(R.id.layout_login);
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.performClick();
		// MainActivity is paused while Login is in front and resumed after it finishes, so the
		// resume reloads the pages with the new session.
		controller.pause();
		Login login = next(main, Login.class);
		type(login, R.id.mobile, "13900001001");
		type(login, R.id.password, "secret1");
		click(login, R.id.login_button);
		waitFor(() -> login.isFinishing());
		controller.resume();

		// Page 0 holds only the joined future event; the unjoined one and the moved ones are
		// absent.
		page(pager, 0, "Upcoming game");
		assertEquals(View.GONE, panel.getVisibility());
		// the collected page showed "no data" before I favourited an event: a later load hides it
		page(pager, 1);
		// The favourite is made on the server only after page 1 has already rendered its empty
		// state.
		api("activity/relationship/create.json", "token", me.get("token").getAsString(), "activity_id",
				String.valueOf(liked));
		// Leaving page 1 and coming back makes it load again, now with the favourited event and
		// the no-data panel hidden.
		page(pager, 2, "Passed game");
		Fragment collected = page(pager, 1, "Liked game");
		assertFalse(noData(collected));
		page(pager, 3, "Ongoing game");
		page(pager, 4, "Passed game");

		// back on the home tab, also after a second tab switch, the page titled 好友 lists followed people's events
		for (int round = 0; round < 2; round++) {
			// The second round goes to the calendar tab first, so the home tab is reached again
			// after a real switch away.
			if (round > 0) {
				click(main, R.id.tab_calendar);
			}
			click(main, R.id.tab_event);
			ViewPager home = (ViewPager) main.findViewById(R.id.pager);
			// The pager is given an explicit 480×800 size so that it can instantiate its page
			// fragment in the test.
			home.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			home.layout(0, 0, 480, 800);
			assertEquals("好友", home.getAdapter().getPageTitle(0));
			final Fragment friends = (Fragment) home.getAdapter().instantiateItem(home, 0);
			assertTrue(friends instanceof HomeFragmentAttention);
			// The account follows nobody, so the friends page settles on its own no-data panel.
			waitFor(() -> friends.getView().findViewById(R.id.layout_attention_no_data).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void organizersCalendarShowsTheEventsICreatedByTheirTimes() throws Exception {
		// The flag is stored before the activity is built, because the test goes on to use the
		// organizer calendar tab.
		SettingHelper.setEditor(GlobalContext.getInstance(), "isOrganizerView", true);
		// Setting orgToken here makes event() skip creating the account again; this test does not
		// use orgId.
		orgToken = newUser("13900001009", "secret9", "Org").get("token").getAsString();
		signIn("13900001009", "secret9");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		click(controller.get(), R.id.tab_calendar_organizer);
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		// each page shows "no data" until I create an event of its times and come back to it
		long[][] times = { { 24, 26 }, { -1, 1 }, { -3, -1 } };
		String[] titles = { "Upcoming game", "Ongoing game", "Passed game" };
		for (int i = 0; i < 3; i++) {
			page(pager, i);
			move(event(titles[i], 30, 32), times[i][0], times[i][1]);
			// Pause and resume make the pages reload, so the newly created event shows when page i
			// is revisited.
			controller.pause().resume();
			assertFalse(noData(page(pager, i, titles[i])));
		}
		// no "评价" link on my own passed event
		assertEquals(View.GONE, row(list(page(pager, 2, "Passed game")), 0)
				.findViewById(R.id.text_item_activity_comment).getVisibility());
		// the system rebuilds the screen with the calendar's pages in it
		controller.recreate();
	}

	/**
	 * The list is laid out at 480×1600 so that it creates child views; getChildAt counts visible
	 * children, so the data index is shifted by the header count and the first visible position
	 * (one header, index 0, first visible 0 → child 1).
	 */
	private static View row(ListView list, int index) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
	}

	/** Drags a finger along the rating bar onto the given star (0: off its left end), as a user would. */
	private static void rate(Activity screen, int stars) {
		RatingBar bar = (RatingBar) screen.findViewById(R.id.ratingbar_comment_rating);
		int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float y = bar.getHeight() / 2f, x = stars == 0 ? -20 : bar.getPaddingLeft() + width * (stars - 0.5f) / bar.getNumStars();
		long t = SystemClock.uptimeMillis();
		// Down in the middle, then a move and an up at the target x 50 ms apart, as a finger drag
		// would produce.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Presses a button of the dialog showing. */
	private static void press(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// Runs the work the click posted to the main looper, so the dialog's action has taken
		// effect when press returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityHomepage eventPage(int id) {
		// activity_id is passed as a string extra; the wait ends once the event title has loaded
		// from the server.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHomepage.class);
		intent.putExtra("activity_id", String.valueOf(id));
		ActivityHomepage home = Robolectric.buildActivity(ActivityHomepage.class, intent).setup().get();
		waitFor(() -> text(home, R.id.text_homepage_activity_title).length() > 0);
		return home;
	}

	@Test
	public void commentingMyPassedEventRatesItsOrganizerAndLeavesMyToCommentPage() throws Exception {
		JsonObject me = newUser("13900001001", "secret1", "Me");
		int passed = event("Passed game", 30, 32);
		StubServer.register(passed, id(me), 0);
		move(passed, -3, -1);
		// Before any comment exists, the organizer's score reads (0.0).
		assertEquals("(0.0)", text(eventPage(passed), R.id.text_organizer_score));
		signIn("13900001001", "secret1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_calendar);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The passed event sits on page 2, and a participant gets the comment link there, unlike
		// the organizer.
		View link = row(list(page(pager, 2, "Passed game")), 0).findViewById(R.id.text_item_activity_comment);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		ActivityComment comment = next(main, ActivityComment.class);
		assertEquals("Passed game", text(comment, R.id.text_comment_activity_title));

		// A zero rating is refused with a toast before anything is sent.
		rate(comment, 0);
		click(comment, R.id.textview_activity_comment);
		assertEquals("评分不能为0", ShadowToast.getTextOfLatestToast());
		// 501 characters, one over the limit: the field keeps 500, a toast warns and the counter
		// reads 500/500.
		char[] longText = new char[501];
		Arrays.fill(longText, 'a');
		type(comment, R.id.edittext_comment_say, new String(longText));
		assertEquals("输入文字不能超过500", ShadowToast.getTextOfLatestToast());
		assertEquals(500, text(comment, R.id.edittext_comment_say).length());
		assertEquals("500/500", text(comment, R.id.text_comment_say_number));
		type(comment, R.id.edittext_comment_say, "很好的活动");
		assertEquals("5/500", text(comment, R.id.text_comment_say_number));
		// A valid text, 4 stars and the anonymity box make the submit finish the screen.
		rate(comment, 4);
		click(comment, R.id.checkbox_choose_anonymity);
		click(comment, R.id.textview_activity_comment);
		waitFor(() -> comment.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// orgId comes from the event() call above; the first returned comment must carry the
		// score, text and anonymity flag just entered.
		JsonObject c = api("activity/comment/search/byorganizer.json", "organizer_id", String.valueOf(orgId),
				"is_club", "false").getAsJsonArray("comments").get(0).getAsJsonObject();
		assertEquals(4, c.get("score").getAsInt());
		assertEquals("很好的活动", c.get("comment_text").getAsString());
		assertTrue(c.get("is_anonymity").getAsBoolean());
		// Revisiting pages 1 and 2 reloads them, and page 2 is expected empty now that the event
		// has been commented on.
		page(pager, 1);
		page(pager, 2);

		// the organizer's rating and comment count, on the event page and on his homepage
		ActivityHomepage home = eventPage(passed);
		// The event page now shows the organizer's average score from the single rating of 4.
		assertEquals("(4.0)", text(home, R.id.text_organizer_score));
		click(home, R.id.linear_activityhome_organizer);
		UserHomepage organizer = next(home, UserHomepage.class);
		// The organizer's homepage loads asynchronously; the wait ends when it counts one comment,
		// and its rating bar shows 4.
		waitFor(() -> text(organizer, R.id.text_user_homepage_comment_title).equals("评论（1）"));
		assertEquals(4f, ((RatingBar) organizer.findViewById(R.id.ratingbar_user_homepage_score)).getRating(), 0);

		// a second comment on the same event is the server's refusal, shown as its message
		ActivityComment again = Robolectric.buildActivity(ActivityComment.class, comment.getIntent()).setup().get();
		click(again, R.id.textview_activity_comment);
		waitFor(() -> "你已经评价过该活动".equals(ShadowToast.getTextOfLatestToast()));
		// The refused comment leaves the screen open.
		assertFalse(again.isFinishing());
	}

	/**
	 * Encodes a black width×60 PNG as Base64 for the photo_list parameter, which joins photos with
	 * a comma; widths 80 and 90 make the two uploads differ.
	 */
	private static String png(int width) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, 60, BufferedImage.TYPE_INT_RGB), "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static String pictureFile(String name) throws Exception {
		// The file goes into the app's cache directory so the upload screen can read it by
		// absolute path.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getAbsolutePath();
	}

	/** The phone's picture library. */
	public static class PhoneLibrary extends ContentProvider {
		/**
		 * Static, so a test sets it before the provider is registered and every query reads it.
		 */
		static String[] paths = {};

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Ignores the URI, selection and order: it returns one row per path, with the path as
			// DATA and its array index as _ID.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID });
			for (int i = 0; i < paths.length; i++) {
				cursor.addRow(new Object[] { paths[i], i });
			}
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		/**
		 * The write operations change nothing and report no result.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static GridView grid(AlbumActivity album, int index) {
		ViewPager pager = (ViewPager) album.findViewById(R.id.viewpager_album);
		// Page 0 of the album pager is other people's photos and page 1 is mine, as the tests use
		// them.
		return (GridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView()
				.findViewById(R.id.grid_fragment_album);
	}

	/** The grid cell's picture as the album's adapter draws it. */
	private static View cell(GridView grid, int position) {
		// Builds a fresh cell through the adapter instead of reading an on-screen child, so the
		// adapter's click handlers are exercised without a layout pass.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.image_album_item);
	}

	private static void waitLabel(AlbumActivity album, int id, String label) {
		waitFor(() -> text(album, id).equals(label));
	}

	@Test
	public void theAlbumShowsOthersAndMyPhotosUploadsSavesAndDeletesMine() throws Exception {
		JsonObject me = newUser("13900001001", "secret1", "Me");
		JsonObject other = newUser("13900001003", "secret3", "Other");
		int id = event("Album game", 48, 50);
		StubServer.register(id, id(me), 0);
		StubServer.register(id, id(other), 0);
		// The other participant uploads two photos directly, so my album starts with two others'
		// photos and none of mine.
		api("activity/photo/upload.json", "token", other.get("token").getAsString(), "activity_id",
				String.valueOf(id), "photo_list", png(80) + "," + png(90));
		signIn("13900001001", "secret1");
		ActivityHomepage home = eventPage(id);
		click(home, R.id.button_activityhome_photo);
		AlbumActivity album = next(home, AlbumActivity.class);
		waitLabel(album, R.id.radiobutton_album_other, "别人拍的\n(2)张");
		assertEquals("我拍的\n(0)张", text(album, R.id.radiobutton_album_mine));
		GridView others = grid(album, 0);
		waitFor(() -> others.getAdapter().getCount() == 2);

		// a tap opens the originals in the pager; others' photos can only be saved
		cell(others, 1).performClick();
		Intent viewer = shadowOf(album).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("IMAGE_POSITION", -1));
		JsonObject originals = api("activity/album.json", "token", me.get("token").getAsString(), "activity_id",
				String.valueOf(id), "is_mine", "false");
		assertEquals(originals.getAsJsonArray("originals").get(1).getAsString(),
				viewer.getStringArrayListExtra("IMAGES").get(1));
		// Starting the viewer with that intent checks that it opens with these extras.
		Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup();
		// On someone else's photo the long-press dialog's positive button is only cancel.
		cell(others, 0).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// choose pictures on the phone and upload them: "mine" shows them
		String[] paths = { pictureFile("a.png"), pictureFile("b.png"), pictureFile("c.png") };
		PhoneLibrary.paths = paths;
		Robolectric.setupContentProvider(PhoneLibrary.class, MediaStore.AUTHORITY);
		click(album, R.id.right_btn_text);
		ActivityPhotoUpload upload = next(album, ActivityPhotoUpload.class);
		GridView phone = (GridView) upload.findViewById(R.id.gridview);
		for (int i : new int[] { 0, 2 }) {
			((CheckBox) phone.getAdapter().getView(i, null, phone).findViewById(R.id.checkBox)).setChecked(true);
		}
		click(upload, R.id.button_multi_photo_ok);
		waitFor(() -> upload.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The upload screen's result is handed back to the album by hand, because Robolectric does
		// not deliver activity results on its own.
		shadowOf(album).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(),
				shadowOf(upload).getResultIntent());
		waitLabel(album, R.id.radiobutton_album_mine, "我拍的\n(2)张");
		// After the upload, the album switches to the "mine" tab showing the new count.
		assertTrue(((RadioButton) album.findViewById(R.id.radiobutton_album_mine)).isChecked());
		GridView mine = grid(album, 1);
		waitFor(() -> mine.getAdapter().getCount() == 2);

		// my photo: save it to the phone, then delete it
		File folder = new File(Constants.IMAGE_PATH);
		// The save folder may not exist before the first save, so the starting count falls back to
		// 0.
		int saved = folder.exists() ? folder.list().length : 0;
		cell(mine, 0).performLongClick();
		// The negative button saves the photo: the folder gains exactly one file and the toast
		// names the folder.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(saved + 1, folder.list().length);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存至：" + Constants.IMAGE_PATH));
		cell(mine, 0).performLongClick();
		// The positive button deletes the photo: the grid drops to one cell, and the server's own
		// count agrees.
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> mine.getAdapter().getCount() == 1);
		waitLabel(album, R.id.radiobutton_album_mine, "我拍的\n(1)张");
		assertEquals(1, api("activity/album_summary.json", "token", me.get("token").getAsString(), "activity_id",
				String.valueOf(id)).get("count_mine").getAsInt());
	}

	@Test
	public void uploadingNeedsAPictureAndIsRefusedToSomeoneNotInTheEvent() throws Exception {
		// The account is never registered for this event, so its uploads must be refused.
		JsonObject me = newUser("13900001001", "secret1", "Me");
		int id = event("Album game", 48, 50);
		signIn("13900001001", "secret1");
		ActivityHomepage home = eventPage(id);
		click(home, R.id.button_activityhome_photo);
		AlbumActivity album = next(home, AlbumActivity.class);
		waitLabel(album, R.id.radiobutton_album_other, "别人拍的\n(0)张");
		// My grid's empty view carries the "no photos yet" text.
		assertEquals("您还没有上传照片", ((TextView) grid(album, 1).getEmptyView()).getText().toString());
		// A second album is built from the same intent and recreated; the rebuilt "mine" fragment
		// is found by the support pager's tag format android:switcher:<pager id>:<position>.
		ActivityController<AlbumActivity> rebuilt = Robolectric.buildActivity(AlbumActivity.class, album.getIntent()).setup();
		rebuilt.recreate();
		Fragment mine = rebuilt.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_album + ":1");
		assertEquals("您还没有上传照片", ((TextView) mine.getView().findViewById(R.id.text_album_empty)).getText().toString());

		PhoneLibrary.paths = new String[] { pictureFile("a.png") };
		Robolectric.setupContentProvider(PhoneLibrary.class, MediaStore.AUTHORITY);
		click(album, R.id.right_btn_text);
		ActivityPhotoUpload upload = next(album, ActivityPhotoUpload.class);
		// Preview with nothing selected is refused with a toast.
		click(upload, R.id.button_multi_photo_preview);
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		GridView phone = (GridView) upload.findViewById(R.id.gridview);
		((CheckBox) phone.getAdapter().getView(0, null, phone).findViewById(R.id.checkBox)).setChecked(true);
		// Checking one picture updates the preview button's count to 1.
		assertEquals("预览图片1张", text(upload, R.id.button_multi_photo_preview));
		click(upload, R.id.button_multi_photo_ok);
		// The server refuses a non-participant; the upload screen stays open and the album's count
		// stays 0.
		waitFor(() -> "只有活动的参加者可以上传照片".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(upload.isFinishing());
		assertEquals(0, api("activity/album_summary.json", "token", me.get("token").getAsString(), "activity_id",
				String.valueOf(id)).get("count_others").getAsInt());
	}
}
