/*
 * Drives the follow screens end to end against the server that api(...) calls. Each test seeds
 * accounts and a club through api calls, signs in, builds activities with Robolectric, and checks
 * both what the list rows show and what the server then reports through following(...). seed() has
 * to run first in a test, because it sets myId and myToken, which following() and the direct
 * follow calls read. The row helpers go through each list's adapter, skipping header views, and
 * wait in waitFor because lists fill asynchronously. Contacts serves an in-memory name and number
 * table to the app's contact queries, and a test can change that table between taps.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.setting.ClubHomepage;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.ixrotra.sportguru.ui.setting.attention.AddAttentionActivity;
import com.ixrotra.sportguru.ui.setting.attention.AddattentionFromContactActivity;
import com.ixrotra.sportguru.ui.setting.attention.AttentionActivity;
import com.ixrotra.sportguru.ui.setting.attention.AttentionSearchActivity;
import com.ixrotra.sportguru.ui.setting.attention.AttentionSearchClubFragment;
import com.ixrotra.sportguru.ui.setting.attention.AttentionSearchResultActivity;
import com.ixrotra.sportguru.ui.setting.attention.AttentionSearchUserFragment;

public class FollowJobsTest extends AppTestBase {

	/**
	 * Set by seed() from the first account's sign-up response. They are then passed as user_id and
	 * token on every api call made on that user's behalf.
	 */
	private String myId, myToken;

	/** Me, and Bob (13800000002) who created the club 羽毛球俱乐部; returns the club's id. */
	private String seed() throws Exception {
		// newUser returns the sign-up response: the account's id sits under "user" and the session
		// token at the top level.
		JsonObject me = newUser("13800000001", "secret1", "Me");
		myId = me.getAsJsonObject("user").get("id").getAsString();
		myToken = me.get("token").getAsString();
		JsonObject bob = newUser("13800000002", "secret2", "Bob");
		// The club is created with the second account's credentials and city_id 2. The "uid" field
		// of the response is returned as the club id, which tests compare with the club_id extra.
		return api("club/create.json", "user_id", bob.getAsJsonObject("user").get("id").getAsString(), "token",
				bob.get("token").getAsString(), "name", "羽毛球俱乐部", "city_id", "2").get("uid").getAsString();
	}

	private String bobId() throws Exception {
		// Takes the first match of a nickname search. With no match, get(0) throws
		// IndexOutOfBoundsException instead of returning null.
		return api("users/search.json", "nickname", "Bob").getAsJsonArray("users").get(0).getAsJsonObject().get("id")
				.getAsString();
	}

	/** The list of a pager page (tagged by FragmentPagerAdapter) once it shows rows. */
	private static ListView pageList(final FragmentActivity activity, int pager, int page, final int list) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds the page's fragment without holding the adapter.
		final String tag = "android:switcher:" + pager + ":" + page;
		// A one-element array lets the anonymous Callable hand the list back, since captured
		// locals must be final.
		final ListView[] found = new ListView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
				// The page may not be instantiated yet, or its view not yet created; returning
				// false keeps waitFor polling.
				if (f == null || f.getView() == null) {
					return false;
				}
				View view = f.getView().findViewById(list);
				// The id may name a plain ListView or a PullToRefreshListView, and the latter is
				// unwrapped to its inner list. Any other view type fails with ClassCastException.
				found[0] = view instanceof ListView ? (ListView) view : ((PullToRefreshListView) view).getRefreshableView();
				// Waiting for at least one data row, not just an adapter, keeps callers from
				// reading row 0 of an empty list.
				return rows(found[0]) > 0;
			}
		});
		return found[0];
	}

	private static TextView row(ListView list, int row, int id) {
		// Builds a fresh row view (convertView null) at the data position shifted past the
		// headers. With one header view, row 0 is adapter position 1. Clicks on the returned view
		// reach whatever listeners the adapter sets on it, even though the view is not attached to
		// the list.
		return (TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id);
	}

	private static String rowText(ListView list, int row, int id) {
		return row(list, row, id).getText().toString();
	}

	/** Taps the row's follow label and waits until the reloaded row shows the given label. */
	private static void tapFollow(final ListView list, final int id, final String after) {
		// Always targets the first data row.
		row(list, 0, id).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The rows() guard matters because the list may be empty while it reloads, and
				// rowText on row 0 would then fail.
				return rows(list) > 0 && after.equals(rowText(list, 0, id));
			}
		});
	}

	/** What the server now lists under one of my follows paths, as names. */
	private String following(String what, String key, String name) throws Exception {
		// Returns an empty string when nothing is followed, which is what the unfollow assertions
		// compare against.
		StringBuilder out = new StringBuilder();
		// The path is friendships/following/club.json or user.json. key names the response array,
		// and name names the field read from each element.
		for (JsonElement e : api("friendships/following/" + what + ".json", "user_id", myId, "token", myToken)
				.getAsJsonArray(key)) {
			// The comma goes only before the second and later names, so one club gives just its
			// name, and two give "a,b".
			out.append(out.length() == 0 ? "" : ",").append(e.getAsJsonObject().get(name).getAsString());
		}
		return out.toString();
	}

	/**
	 * Signs in as the first seeded account, so seed() must have run. It opens the follows screen,
	 * taps its right button and returns the search activity that tap starts.
	 */
	private AttentionSearchActivity openSearch() {
		signIn("13800000001", "secret1");
		AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
		click(attention, R.id.right_btn);
		return next(attention, AttentionSearchActivity.class);
	}

	@Test
	public void myFollowsListClubsAndPeopleOpeningTheirHomepages() throws Exception {
		// Follows are created directly through the api here, so this test checks only how the
		// follows screen lists and opens them.
		String club = seed();
		String bob = bobId();
		api("club/following/create.json", "user_id", myId, "token", myToken, "club_id", club);
		api("friendships/create.json", "user_id", myId, "token", myToken, "uid", bob);
		signIn("13800000001", "secret1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_setting);
		click(main, R.id.text_setting_attention);
		AttentionActivity attention = next(main, AttentionActivity.class);

		// Page 0 of the follows pager holds followed clubs.
		ListView clubs = pageList(attention, R.id.pager_attention, 0, R.id.pull_nearby_club);
		assertEquals("羽毛球俱乐部", rowText(clubs, 0, R.id.text_item_club_name));
		// The position equals the header count, which is the first data row. The started intent
		// must target the club homepage and carry the club id.
		clubs.performItemClick(null, clubs.getHeaderViewsCount(), 0);
		Intent started = shadowOf(attention).getNextStartedActivity();
		assertEquals(ClubHomepage.class.getName(), started.getComponent().getClassName());
		assertEquals(club, started.getStringExtra("club_id"));

		((ViewPager) attention.findViewById(R.id.pager_attention)).setCurrentItem(1);
		// Page 1 holds followed people and uses the same list id in its own layout.
		ListView users = pageList(attention, R.id.pager_attention, 1, R.id.pull_nearby_club);
		assertEquals("Bob", rowText(users, 0, R.id.text_item_attention_user_name));
		users.performItemClick(null, users.getHeaderViewsCount(), 0);
		started = shadowOf(attention).getNextStartedActivity();
		assertEquals(UserHomepage.class.getName(), started.getComponent().getClassName());
		assertEquals(bob, started.getStringExtra("uid"));

		// The right button on the follows screen leads to the search screen.
		click(attention, R.id.right_btn);
		next(attention, AttentionSearchActivity.class);
	}

	@Test
	public void searchPageRecommendsClubsAndPeopleToFollowAndUnfollow() throws Exception {
		seed();
		// Uploads a contact whose number matches the second account only after ignoring the +86
		// prefix and spaces. The people page is then expected to show that contact name as the
		// row's source line.
		api("users/contacts/upload.json", "user_id", myId, "token", myToken, "names", "Bobby", "numbers", "+86 138 0000 0002");
		AttentionSearchActivity search = openSearch();
		// The labels are read from resources, so the toggle checks don't depend on their wording.
		String follow = search.getString(R.string.add_attention), followed = search.getString(R.string.add_attention_ok);

		ListView clubs = pageList(search, R.id.viewpager_attention_search, 0, R.id.list_attention_search_club_recommend);
		assertEquals("羽毛球俱乐部", rowText(clubs, 0, R.id.text_item_addattention_club_name));
		// The same label toggles: the first tap follows and the second unfollows, and the server
		// list is checked after each tap.
		tapFollow(clubs, R.id.text_item_addattention_club_add, followed);
		assertEquals("羽毛球俱乐部", following("club", "clubs", "name"));
		tapFollow(clubs, R.id.text_item_addattention_club_add, follow);
		assertEquals("", following("club", "clubs", "name"));

		// Selecting the user radio button moves the search pager to page 1.
		click(search, R.id.radiobutton_attention_search_user);
		ListView people = pageList(search, R.id.viewpager_attention_search, 1, R.id.pulllist_attention_search);
		assertEquals("Bob", rowText(people, 0, R.id.text_item_addattention_club_name));
		assertEquals("手机通讯录：Bobby", rowText(people, 0, R.id.text_item_addattention_club_from));
		tapFollow(people, R.id.text_item_addattention_club_add, followed);
		assertEquals("Bob", following("user", "users", "screen_name"));
		tapFollow(people, R.id.text_item_addattention_club_add, follow);
		assertEquals("", following("user", "users", "screen_name"));
	}

	@Test
	public void keywordSearchRefusesEmptyAndFollowsMatchingClubsAndPeople() throws Exception {
		seed();
		AttentionSearchActivity search = openSearch();
		String follow = search.getString(R.string.add_attention), followed = search.getString(R.string.add_attention_ok);
		// An empty keyword must only raise a toast; the null check proves no result screen was
		// started.
		click(search, R.id.text_attention_search_user);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		type(search, R.id.edit_attention_search_user, "羽毛");
		click(search, R.id.text_attention_search_user);
		// The result activity opens with the club matches of the partial keyword.
		AttentionSearchResultActivity result = next(search, AttentionSearchResultActivity.class);
		ListView clubs = list(result);
		assertEquals("羽毛球俱乐部", rowText(clubs, 0, R.id.text_item_addattention_club_name));
		tapFollow(clubs, R.id.text_item_addattention_club_add, followed);
		assertEquals("羽毛球俱乐部", following("club", "clubs", "name"));
		tapFollow(clubs, R.id.text_item_addattention_club_add, follow);
		assertEquals("", following("club", "clubs", "name"));

		click(search, R.id.radiobutton_attention_search_user);
		// The lower-case keyword "bo" is expected to match exactly one of the two seeded accounts,
		// so the single-row assertion checks that matching ignores case.
		type(search, R.id.edit_attention_search_user, "bo");
		click(search, R.id.text_attention_search_user);
		ListView people = list(next(search, AttentionSearchResultActivity.class));
		assertEquals(1, rows(people));
		assertEquals("Bob", rowText(people, 0, R.id.text_item_addattention_club_name));
		tapFollow(people, R.id.text_item_addattention_club_add, followed);
		assertEquals("Bob", following("user", "users", "screen_name"));
	}

	private static ListView list(final AttentionSearchResultActivity result) {
		// The result list is always a pull-to-refresh list; it is unwrapped, and the helper waits
		// for the first data row.
		final ListView list = ((PullToRefreshListView) result.findViewById(R.id.pull_search_result)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return rows(list) > 0; }
		});
		return list;
	}

	/** The phone's contacts as the contacts provider serves them: name, number pairs. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each entry is {name, number}. query reads the list on every call, so adding or clearing
		 * entries after creation changes what the app's next query sees.
		 */
		final List<String[]> rows = new ArrayList<String[]>();

		public boolean onCreate() { return true; }
		/**
		 * Ignores uri, selection, args and order, and returns one cursor row per entry. Only
		 * display_name, data1 and _id (the 1-based index) are filled; other projected columns are
		 * null. Example: projection {"_id", "display_name", "data1"} with one entry {"Bobby",
		 * "13800000002"} yields (1, "Bobby", "13800000002").
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					row[c] = "display_name".equals(projection[c]) ? rows.get(i)[0]
							: "data1".equals(projection[c]) ? rows.get(i)[1] : "_id".equals(projection[c]) ? i + 1 : null;
				}
				cursor.addRow(row);
			}
			return cursor;
		}
		/**
		 * The provider is read-only: type lookup, insert, delete and update change nothing and
		 * return null or 0.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static Contacts contacts(String... namesAndNumbers) {
		// Registering the provider under ContactsContract.AUTHORITY routes the app's contact
		// queries to it. The arguments alternate name and number, and an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
		for (int i = 0; i < namesAndNumbers.length; i += 2) {
			contacts.rows.add(new String[] { namesAndNumbers[i], namesAndNumbers[i + 1] });
		}
		return contacts;
	}

	private static int rows(ListView list) {
		// Counts data rows only: with two headers and a footer, an adapter count of 5 means 2
		// rows. Before any adapter is set it returns 0, so polling callers can start early.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	private static AddAttentionActivity addFriends() {
		// Every call builds a new activity with position extra 1, so a second call re-runs the
		// screen's setup from scratch.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAttentionActivity.class).putExtra("position", 1);
		return Robolectric.buildActivity(AddAttentionActivity.class, intent).setup().get();
	}

	@Test
	public void contactsAreUploadedOnceAndMatchingPeopleOfferedToFollow() throws Exception {
		seed();
		// A third account whose number is absent from the contacts, so it must not be offered.
		newUser("13800000003", "secret3", "Carl");
		// One contact matches the second account in a dashed number format, and the other matches
		// no account.
		Contacts contacts = contacts("Bobby", "+86 138-0000-0002", "Nobody", "13900000009");
		signIn("13800000001", "secret1");
		AddAttentionActivity add = addFriends();
		assertEquals(View.VISIBLE, add.findViewById(R.id.relative_add_attention_from_contact).getVisibility());
		click(add, R.id.text_add_attention_from_contacts);
		final ListView list = (ListView) add.findViewById(R.id.list_add_attention_contacts);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return rows(list) > 0; }
		});
		// Only the one matching contact becomes a row, and the link panel hides once matches are
		// shown.
		assertEquals(1, rows(list));
		assertEquals("Bob", rowText(list, 0, R.id.text_item_add_attention_name));
		assertEquals(View.GONE, add.findViewById(R.id.relative_add_attention_from_contact).getVisibility());
		row(list, 0, R.id.text_item_add_attention_add).performClick();
		// The row label is not checked here, so the follow is confirmed by polling the server
		// list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception { return "Bob".equals(following("user", "users", "screen_name")); }
		});

		// With the phone's contacts now empty, a new screen still hides the link and lists one
		// row. The match therefore has to come from the earlier upload, not from a new read of the
		// phone.
		contacts.rows.clear();
		add = addFriends();
		assertEquals(View.GONE, add.findViewById(R.id.relative_add_attention_from_contact).getVisibility());
		final ListView again = (ListView) add.findViewById(R.id.list_add_attention_contacts);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return rows(again) == 1; }
		});
	}

	@Test
	public void fromContactsLinkListsMatchesByLetterToFollow() throws Exception {
		seed();
		newUser("13800000003", "secret3", "Carl");
		newUser("13800000004", "secret4", "Dan");
		// Three contacts match accounts in different letter groups, and the fourth matches none.
		contacts("Zoe", "13800000003", "bobby", "13800000002", "张伟", "13800000004", "Nobody", "13900000009");
		AttentionSearchActivity search = openSearch();
		click(search, R.id.radiobutton_attention_search_user);
		final android.support.v4.app.Fragment users = search.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager_attention_search + ":1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return users.getView() != null; }
		});
		users.getView().findViewById(R.id.text_add_attention_from_contacts).performClick();
		AddattentionFromContactActivity from = next(search, AddattentionFromContactActivity.class);
		final ListView list = (ListView) from.findViewById(R.id.list_add_attention_from_contact);
		waitFor(new Callable<Boolean>() {
			// Waits for exactly the three matching contacts.
			public Boolean call() { return rows(list) == 3; }
		});
		// Rows are expected in letter order with the lowercase name filed under B. The letter
		// heading shows on rows 0 and 1 and is hidden on row 2, and section 'Z' is expected to
		// start at position 1.
		assertEquals("bobby,Zoe,张伟", rowText(list, 0, R.id.text_item_add_attention_sort_name) + ","
				+ rowText(list, 1, R.id.text_item_add_attention_sort_name) + ","
				+ rowText(list, 2, R.id.text_item_add_attention_sort_name));
		assertEquals("B", rowText(list, 0, R.id.text_item_add_attention_sort_letter));
		assertEquals("Z", rowText(list, 1, R.id.text_item_add_attention_sort_letter));
		assertEquals(View.GONE, row(list, 2, R.id.text_item_add_attention_sort_letter).getVisibility());
		assertEquals(1, ((SectionIndexer) list.getAdapter()).getPositionForSection('Z'));

		// Follows the third row and waits for its label to change to the followed text; the server
		// must then list only that account.
		row(list, 2, R.id.text_item_add_attention_sort_add).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 3 && "已关注".equals(rowText(list, 2, R.id.text_item_add_attention_sort_add));
			}
		});
		assertEquals("Dan", following("user", "users", "screen_name"));
	}

	@Test
	public void noContactsOrALostSessionAreReportedAndTheLinkStaysUsable() throws Exception {
		seed();
		// An empty contact table must make the link report a read failure through a toast.
		Contacts contacts = contacts();
		signIn("13800000001", "secret1");
		AddAttentionActivity add = addFriends();
		click(add, R.id.text_add_attention_from_contacts);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return "联系人读取失败，请重试".equals(ShadowToast.getTextOfLatestToast()); }
		});

		// After a contact is added, the same link must still work on a second tap.
		contacts.rows.add(new String[] { "Bobby", "13800000002" });
		click(add, R.id.text_add_attention_from_contacts);
		final ListView list = (ListView) add.findViewById(R.id.list_add_attention_contacts);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return rows(list) == 1; }
		});
		// Ends the app's own session on the server, so the next follow tap is refused and must
		// show the expired-login toast.
		api("account/end_session.json", "token", GlobalContext.getInstance().getToken());
		row(list, 0, R.id.text_item_add_attention_add).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()); }
		});
		// With the server stopped, the connection error message is expected to reach the user as a
		// toast.
		server.stop();
		row(list, 0, R.id.text_item_add_attention_add).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return "Connection refused".equals(ShadowToast.getTextOfLatestToast()); }
		});
	}
}
