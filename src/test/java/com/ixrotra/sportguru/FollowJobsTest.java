package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.setting.ClubHomepage;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.ixrotra.sportguru.ui.setting.attention.AttentionActivity;
import com.ixrotra.sportguru.ui.setting.attention.AttentionSearchActivity;

public class FollowJobsTest extends AppTestBase {

	private String myId, myToken;

	/** Me, and Bob (13800000002) who created the club 羽毛球俱乐部; returns the club's id. */
	private String seed() throws Exception {
		JsonObject me = newUser("13800000001", "secret1", "Me");
		myId = me.getAsJsonObject("user").get("id").getAsString();
		myToken = me.get("token").getAsString();
		JsonObject bob = newUser("13800000002", "secret2", "Bob");
		return api("club/create.json", "user_id", bob.getAsJsonObject("user").get("id").getAsString(), "token",
				bob.get("token").getAsString(), "name", "羽毛球俱乐部", "city_id", "2").get("uid").getAsString();
	}

	private String bobId() throws Exception {
		return api("users/search.json", "nickname", "Bob").getAsJsonArray("users").get(0).getAsJsonObject().get("id")
				.getAsString();
	}

	/** The list of a pager page (tagged by FragmentPagerAdapter) once it shows rows. */
	private static ListView pageList(final FragmentActivity activity, int pager, int page, final int list) {
		final String tag = "android:switcher:" + pager + ":" + page;
		final ListView[] found = new ListView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
				if (f == null || f.getView() == null) {
					return false;
				}
				found[0] = ((PullToRefreshListView) f.getView().findViewById(list)).getRefreshableView();
				return found[0].getAdapter() != null && found[0].getAdapter().getCount() > found[0].getHeaderViewsCount()
						+ found[0].getFooterViewsCount();
			}
		});
		return found[0];
	}

	private static String rowText(ListView list, int row, int id) {
		int position = row + list.getHeaderViewsCount();
		View view = list.getAdapter().getView(position, null, list);
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void myFollowsListClubsAndPeopleOpeningTheirHomepages() throws Exception {
		String club = seed();
		String bob = bobId();
		api("club/following/create.json", "user_id", myId, "token", myToken, "club_id", club);
		api("friendships/create.json", "user_id", myId, "token", myToken, "uid", bob);
		signIn("13800000001", "secret1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_setting);
		click(main, R.id.text_setting_attention);
		AttentionActivity attention = next(main, AttentionActivity.class);

		ListView clubs = pageList(attention, R.id.pager_attention, 0, R.id.pull_nearby_club);
		assertEquals("羽毛球俱乐部", rowText(clubs, 0, R.id.text_item_club_name));
		clubs.performItemClick(null, clubs.getHeaderViewsCount(), 0);
		Intent started = shadowOf(attention).getNextStartedActivity();
		assertEquals(ClubHomepage.class.getName(), started.getComponent().getClassName());
		assertEquals(club, started.getStringExtra("club_id"));

		ListView users = pageList(attention, R.id.pager_attention, 1, R.id.pull_nearby_club);
		assertEquals("Bob", rowText(users, 0, R.id.text_item_attention_user_name));
		users.performItemClick(null, users.getHeaderViewsCount(), 0);
		started = shadowOf(attention).getNextStartedActivity();
		assertEquals(UserHomepage.class.getName(), started.getComponent().getClassName());
		assertEquals(bob, started.getStringExtra("uid"));

		click(attention, R.id.right_btn);
		next(attention, AttentionSearchActivity.class);
	}
}
