/*
 * Tests the app's start paths. The first start opens the help guide and later starts open the main
 * tabs. The device registers with the service, and the APK file time is read in 24-hour form. The
 * warning and version notices appear once each, the notice buttons depend on the notice type, and
 * a downloaded update whose signature does not match is deleted and never installed.
 */
package com.sj.aqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sj.blueeagle.SqlHelper;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppFixture {

	@Test
	public void firstStartOpensHelpGuideThenLaterStartsOpenMainTabs() throws Exception {
		// A first start marks start as 1 and already caches site 0's record before the help guide
		// shows.
		assertTrue(Device.startWelcome() instanceof AQIHelpActivity);
		assertEquals(1, districts().getInt("start", 0));
		assertEquals("PM2.5$114$3$轻度污染$2026-12-10 20:00:00$1$PM2.5$86$null$null$null", SqlHelper.ReadSiteData(app, "0"));
		assertTrue(Device.startWelcome() instanceof SJ_AQIActivity);
	}

	@Test
	public void appFileTimeKeepsItsAfternoonHour() throws Exception {
		File apk = new File(app.getApplicationInfo().sourceDir);
		// A 15:30 file time must come back as 15:30, not a 12-hour 03:30.
		apk.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-10 15:30:00").getTime());
		assertEquals("2026-12-10 15:30:00", new Second(app).getTime());
	}

	@Test
	public void helpGuideShowsStartButtonOnItsLastPage() throws Exception {
		AQIHelpActivity help = (AQIHelpActivity) Device.startWelcome();
		View pages = help.findViewById(R.id.imageSwitcher1);
		View start = help.findViewById(R.id.btnkais);
		// Each swipe runs right to left, from x=300 to x=100. The start button stays hidden on the
		// first four pages and appears on the fifth.
		for (int i = 0; i < 4; i++) {
			assertEquals(View.GONE, start.getVisibility());
			pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
		}
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(SJ_AQIActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deviceIsRegisteredOnceTheServiceRecordsIt() throws Exception {
		Device.startWelcome();
		assertEquals("860000000000001", districts().getString("did", ""));

		// With the stored id removed and the service stopped, registration fails and no id is
		// stored again.
		districts().edit().remove("did").commit();
		Device.stopService();
		new DevicesTask(app).execute();
		Device.run(1500);
		assertEquals("", districts().getString("did", ""));

		new ValueTask1(app).execute();
		Device.run(1500);
		assertEquals("更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void warningPopsUpOncePerWarning() throws Exception {
		startMain(0, 0);
		assertEquals(1, shown(Setting_warningDialog.class).size());
		assertTrue(Device.texts(shown(Setting_warningDialog.class).get(0).getWindow().getDecorView())
				.contains("松江区空气重污染蓝色预警"));
		// A second start for the same warning shows no further dialog, so the count stays 1.
		Device.startWelcome();
		assertEquals(1, shown(Setting_warningDialog.class).size());
	}

	@Test
	public void versionNoticeOffersUpdateUntilDeclined() throws Exception {
		startMain(0, 0);
		MyDialogTell notice = shown(MyDialogTell.class).get(0);
		assertTrue(Device.texts(notice.getWindow().getDecorView()).contains("松江空气质量1.1版已发布，新增每日空气质量查询。"));
		assertEquals(View.GONE, notice.findViewById(R.id.btnyihouzais).getVisibility());
		// Declining records version "1.1$yes", after which a later start shows no new notice.
		notice.findViewById(R.id.btnbugenxing).performClick();
		assertEquals("1.1$yes", SqlHelper.SelectWhether(app));
		Device.startWelcome();
		assertEquals(1, shown(MyDialogTell.class).size());
	}

	@Test
	public void noticeTypesChooseTheButtons() {
		Activity a = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		// Type 1 hides two buttons, type 2 hides btnbugenxing and type 3 hides btnyihouzais. The
		// gone count must equal the hidden list, so every other button stays visible.
		int[][] hidden = { { R.id.btnbugenxing, R.id.btnyihouzais }, { R.id.btnbugenxing }, { R.id.btnyihouzais } };
		for (int type = 1; type <= 3; type++) {
			MyDialogTell d = new MyDialogTell(a, R.style.dialog, new String[] { "1.1", "说明", "" + type });
			d.show();
			int gone = 0;
			for (int id : new int[] { R.id.btngenxing, R.id.btnyihouzais, R.id.btnbugenxing }) {
				gone += d.findViewById(id).getVisibility() == View.GONE ? 1 : 0;
			}
			assertEquals(hidden[type - 1].length, gone);
			for (int id : hidden[type - 1]) {
				assertEquals(View.GONE, d.findViewById(id).getVisibility());
			}
		}
	}

	@Test
	public void updateIsDownloadedAndRefusedWhenNotSignedAsThisApp() throws Exception {
		SJ_AQIActivity main = startMain(0, 0);
		AlertDialog update = null;
		for (AlertDialog d : shown(AlertDialog.class)) {
			if (Device.texts(d.getWindow().getDecorView()).contains("软件更新")) {
				update = d;
			}
		}
		assertTrue(Device.texts(update.getWindow().getDecorView()).contains("当前版本:1.0, 发现新版本:1.1, 是否更新?"));
		// Deleting any earlier download makes the checked file the one this click fetched.
		new File("/sdcard/update/SJ_AQI.apk").delete();
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.run(2000);
		assertEquals("安装包签名不符", ShadowToast.getTextOfLatestToast());
		assertFalse(new File("/sdcard/update/SJ_AQI.apk").exists());
		Intent next;
		// No ACTION_VIEW intent may have been started, so the refused package is never offered for
		// install.
		while ((next = shadowOf(main).getNextStartedActivity()) != null) {
			assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
		}
	}
}
