package com.sj.aqi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each test: the web service stand-in started, the device prepared; helpers to reach the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
	protected Application app;

	@Before
	public void startDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Device.prepare();
		Device.startService();
	}

	@After
	public void stopDevice() {
		Device.stopService();
	}

	protected SharedPreferences districts() {
		return app.getSharedPreferences("MyTDistrict", Context.MODE_PRIVATE);
	}

	/** A later start: the help guide was seen, the sites are those given (indexes of welcome.wholeList). */
	protected SJ_AQIActivity startMain(int position, int... sites) throws Exception {
		// The "date" mark together with start = 1 makes welcome open the main screen instead of
		// the help guide.
		app.getSharedPreferences("AQI", Context.MODE_PRIVATE).edit().putString("date", new Second(app).getTime()).commit();
		// Sum is the number of sites, District<i> is an index into welcome.wholeList, and Position
		// is the page shown first.
		SharedPreferences.Editor e = districts().edit().putInt("start", 1).putInt("Sum", sites.length).putInt("Position", position);
		for (int i = 0; i < sites.length; i++) {
			e.putInt("District" + i, sites[i]);
		}
		e.commit();
		return (SJ_AQIActivity) Device.startWelcome();
	}

	/** The main screen's tab activity of that type. */
	protected <T extends Activity> T tab(SJ_AQIActivity main, Class<T> type) throws Exception {
		for (Activity a : Device.tabs(main)) {
			if (type.isInstance(a)) {
				// This waits 2 s so the tab's background calls can answer before the test reads
				// its views.
				Device.run(2000);
				return type.cast(a);
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	/** Starts and destroys a screen of that type: it holds none of the broadcasts' receivers after. */
	protected void assertReleasesReceivers(Class<? extends Activity> type, String... actions) {
		// Counts are taken before and after, so receivers held by other screens do not affect the
		// result.
		int[] held = new int[actions.length];
		for (int i = 0; i < actions.length; i++) {
			held[i] = shadowOf(app).getReceiversForIntent(new Intent(actions[i])).size();
		}
		Robolectric.buildActivity(type).setup().destroy();
		for (int i = 0; i < actions.length; i++) {
			assertEquals(actions[i], held[i], shadowOf(app).getReceiversForIntent(new Intent(actions[i])).size());
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Dialogs come in the order they were shown and include earlier ones, so the newest is last.
	 */
	protected static <T extends Dialog> List<T> shown(Class<T> type) {
		List<T> out = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d)) {
				out.add(type.cast(d));
			}
		}
		return out;
	}
}
