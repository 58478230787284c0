package com.sj.aqi;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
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
		// The service stops in finally even if a step fails.
		Device.startService();
		try {
			Device.prepare();
			System.out.println("== first start");
			// With no stored preferences, the first start reaches the help guide. The second
			// start, in the same test, reaches the main screen.
			Activity help = Device.startWelcome();
			show(help);
			System.out.println("== second start");
			SJ_AQIActivity main = (SJ_AQIActivity) Device.startWelcome();
			show(main);
			for (Activity tab : Device.tabs(main)) {
				// Each tab gets 3 s to load before its texts are printed.
				Device.run(3000);
				show(tab);
			}
			Device.run(3000);
			// This prints every dialog shown during the run, including dismissed ones.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				System.out.println("-- dialog: " + Device.texts(d.getWindow().getDecorView()));
			}
		} finally {
			Device.stopService();
		}
	}

	private static void show(Activity a) {
		System.out.println("-- " + a.getClass().getSimpleName() + ": " + Device.texts(a.getWindow().getDecorView()));
	}
}
