/*
 * Starts the app from its launcher screen and follows a first-time user through choosing a city
 * and reaching the main screen, printing what each screen displays. The splash asks for a city
 * with a result intent; the run builds the chooser from that intent, taps a real city and hands
 * the chooser's result back to the splash. show walks each window's view tree, printing visible
 * text and list sizes.
 */
package com.ixrotra.sportguru;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.ui.ChooseCityActivity;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.SplashActivity;

/**
 * The program's start, as README says: the stand-in server on loopback, then the launcher activity under Robolectric,
 * followed as a first-time user would (city choice, then the main screen's first tab), printing what each screen shows.
 * Run it with: mvn -B test -Dtest=AppRun
 */
public class AppRun extends AppTestBase {

	@Test
	public void run() {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show("SplashActivity", splash);
		// A one-element array so the anonymous Callable can return the intent that the splash
		// started for a result.
		final ShadowActivity.IntentForResult[] forResult = new ShadowActivity.IntentForResult[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				forResult[0] = shadowOf(splash).getNextStartedActivityForResult();
				return forResult[0] != null;
			}
		});
		ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, forResult[0].intent).setup().get();
		show("ChooseCityActivity", choose);
		ListView list = (ListView) choose.findViewById(R.id.country_lvcountry);
		int pick = 0;
		// Skips rows whose City id is negative, so the first row with a non-negative id is tapped.
		while (((City) list.getAdapter().getItem(pick)).getId() < 0) {
			pick++;
		}
		System.out.println("> picking " + ((City) list.getAdapter().getItem(pick)).getName());
		list.performItemClick(null, pick, 0);
		// Gives the chooser's result back to the splash, as if the chooser had returned, which
		// makes the splash go on to MainActivity.
		shadowOf(splash).receiveResult(forResult[0].intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		MainActivity main = next(splash, MainActivity.class);
		// A condition that is already true: waitFor idles the main looper once and returns, so
		// pending main-thread work runs before the print.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		show("MainActivity", main);
	}

	private static void show(String name, Activity activity) {
		System.out.println("==== " + name);
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		// A list prints its row count instead of its rows; if it is also a ViewGroup, its child
		// views are still walked below.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			System.out.println(indent + "[list: " + list.getCount() + " rows]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
