package com.sj.aqi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import aqiservice.AqiService;

/** The device's part in a run of the app under Robolectric, and the web service stand-in beside it. */
public class Device {
	public static HttpServer server;

	/** Starts the stand-in on the port of R.string.url, with stubs/service/data. */
	public static void startService() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		server = AqiService.start(Uri.parse(c.getString(R.string.url)).getPort(), new File("stubs/service/data"));
	}

	public static void stopService() {
		// A second stop, or a stop with no start, does nothing.
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Grants the manifest's permissions, gives a device id and makes /sdcard. */
	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		new File("/sdcard").mkdirs();
	}

	/** Reports LocalsjService running when the app has started it, as the device would. */
	public static void reportStartedService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).peekNextStartedService();
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
		if (started != null && LocalsjService.class.getName().equals(started.getComponent().getClassName())) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, LocalsjService.class);
			running.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
	}

	/** Runs the main looper for ms of the app's clock while its background calls answer. */
	public static void run(long ms) throws InterruptedException {
		// The loop lasts at least 1500 ms of wall time. Each pass advances the looper by ms/20 and
		// sleeps 60 ms so HTTP threads can run. For example, run(2000) steps by 100 ms for 2 s,
		// and run(500) steps by 25 ms for 1.5 s.
		long end = System.currentTimeMillis() + Math.max(ms, 1500);
		long step = Math.max(ms / 20, 1);
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(60);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Starts the app at welcome and returns the screen that welcome opens after its wait. */
	public static Activity startWelcome() throws Exception {
		// The service is reported right after welcome's setup, before the wait, so the app sees it
		// as running.
		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		reportStartedService();
		run(2500);
		Intent intent = shadowOf(w).getNextStartedActivity();
		Activity next = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		run(3500);
		return next;
	}

	public static <T extends Activity> T startActivity(Intent intent, Class<T> type) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that a screen started next. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null intent fails here as well, naming what was started instead.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Starts each tab's activity from its tab intent, as Robolectric's TabHost does not. */
	public static List<Activity> tabs(TabActivity host) {
		List<Activity> out = new ArrayList<>();
		TabHost tabs = host.getTabHost();
		try {
			// The loop ends at the first index that throws IndexOutOfBoundsException. That index
			// is taken as one past the last tab.
			for (int i = 0;; i++) {
				tabs.setCurrentTab(i);
				Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
				out.add((Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get());
			}
		} catch (IndexOutOfBoundsException end) {
			return out;
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the shown text views under v, in order. */
	public static List<String> texts(View v) {
		// Hidden views are skipped along with all their children, and so are empty texts.
		if (v.getVisibility() != View.VISIBLE) {
			return Collections.emptyList();
		}
		List<String> out = new ArrayList<>();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
