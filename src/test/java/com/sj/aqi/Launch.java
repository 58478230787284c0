package com.sj.aqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host: the web service stand-in on R.string.url, then
 * welcome twice, as a device would start it. Prints each screen it reaches and the texts it shows.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Device.startService();
		try {
			Device.prepare();
			System.out.println("== first start");
			Activity help = startWelcome();
			show(help);
			System.out.println("== second start");
			SJ_AQIActivity main = (SJ_AQIActivity) startWelcome();
			show(main);
			for (Activity tab : Device.tabs(main)) {
				Device.run(3000);
				show(tab);
			}
			Device.run(3000);
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				System.out.println("-- dialog: " + Device.texts(d.getWindow().getDecorView()));
			}
		} finally {
			Device.stopService();
		}
	}

	private static Activity startWelcome() throws Exception {
		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		Device.reportStartedService();
		Device.run(2500);
		Activity next = Robolectric.buildActivity(Class.forName(shadowOf(w).peekNextStartedActivity().getComponent().getClassName())
				.asSubclass(Activity.class), shadowOf(w).getNextStartedActivity()).setup().get();
		Device.run(3500);
		return next;
	}

	private static void show(Activity a) {
		System.out.println("-- " + a.getClass().getSimpleName() + ": " + Device.texts(a.getWindow().getDecorView()));
	}
}
