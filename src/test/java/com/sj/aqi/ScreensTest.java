/*
 * Tests the values tab, the warning tab, the settings tab and the daily screen on the main tabs
 * started by the fixture. Each screen is checked for shown texts from the local service, for
 * refetching deleted cache tables on refresh, and for the failure toast once the service stops.
 * Settings items are checked for the dialogs or activities they open, the slip button for starting
 * and stopping LocalsjService, and daily for exiting on a double back press.
 */
package com.sj.aqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.sj.blueeagle.SqlHelper;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppFixture {

	@Test
	public void valuesTableShowsTheSitesConcentrationsAndRefreshes() throws Exception {
		Value value = tab(startMain(0, 0), Value.class);
		List<String> shown = Device.texts(value.findViewById(R.id.valTable));
		assertEquals("2026年12月10日20时", text(value, R.id.UpdateTime));
		// The table lists 24-hour values but no 8-hour row for this site.
		assertTrue(shown.containsAll(List.of("SO2", "CO", "0.8", "mg/m³", "PM2.5", "24小时", "86")));
		assertTrue(!shown.contains("8小时"));

		SqlHelper.GetWritableDatebase(app).delete("SiteValData", null, null);
		value.findViewById(R.id.refresh).performClick();
		Device.run(1500);
		// After clearing SiteValData, the refresh must store 9 value rows and redraw the same
		// texts.
		assertEquals(9, SqlHelper.ReadSiteValData(app, "0").size());
		assertEquals(shown, Device.texts(value.findViewById(R.id.valTable)));

		Device.stopService();
		value.findViewById(R.id.refresh).performClick();
		Device.run(1500);
		assertEquals("更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertReleasesReceivers(Value.class, "android.intent.action.Value");
	}

	@Test
	public void warningTabShowsTheWarningInForceAndTheNewestByItsButton() throws Exception {
		// The tab opens on the warning in force, and its button fetches the newest warning.
		WarningActivity war = tab(startMain(0, 0), WarningActivity.class);
		assertEquals("松江区空气重污染蓝色预警", text(war, R.id.txttimetitle));
		assertEquals("2026-12-09 10:00", text(war, R.id.txttimedatea));
		war.findViewById(R.id.btntimeimg).performClick();
		Device.run(1500);
		assertEquals("松江区雾霾黄色预警", text(war, R.id.txttimetitle));

		// With no running services reported, the app treats the warning service as off and asks
		// for it to be turned on.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
		war.findViewById(R.id.btntimeimg).performClick();
		assertEquals("请先开启预警信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpenTheirScreensAndSwitchTheWarningService() throws Exception {
		SettingActivity set = tab(startMain(0, 0), SettingActivity.class);
		AdapterView<?> lv1 = set.findViewById(R.id.setting_lv1);
		AdapterView<?> lv2 = set.findViewById(R.id.setting_lv2);
		lv1.performItemClick(null, 0, 0);
		assertEquals(1, shown(MyDialog.class).size());
		lv1.performItemClick(null, 1, 1);
		assertEquals(1, shown(Setting_fenx.class).size());
		lv1.performItemClick(null, 3, 3);
		// Index 1 is used because startMain already showed one warning dialog at start.
		assertTrue(Device.texts(shown(Setting_warningDialog.class).get(1).getWindow().getDecorView()).contains("松江区空气重污染蓝色预警"));
		lv1.performItemClick(null, 2, 2);
		assertEquals(DailyActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		lv2.performItemClick(null, 0, 0);
		assertEquals(QuantityActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		lv2.performItemClick(null, 1, 1);
		assertEquals(AboutDiagle.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

		SlipButton slip = set.findViewById(R.id.slipButton);
		// Clearing started services first leaves only what the slip button starts for the later
		// check.
		shadowOf(app).clearStartedServices();
		// The first click stores serviceStart 1 and stops LocalsjService; the second stores 0 and
		// starts it again.
		slip.performClick();
		assertEquals(1, districts().getInt("serviceStart", 0));
		assertEquals(LocalsjService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		slip.performClick();
		assertEquals(0, districts().getInt("serviceStart", 1));
		assertEquals(LocalsjService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// With no stored warnings, the warning item shows a toast instead of a dialog.
		SqlHelper.GetWritableDatebase(app).delete("Warning", null, null);
		lv1.performItemClick(null, 3, 3);
		assertEquals("当前无预警信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dailyAirQualityShowsTheLastDayAndRefreshes() throws Exception {
		startMain(0, 0);
		DailyActivity daily = Device.startActivity(new Intent(app, DailyActivity.class), DailyActivity.class);
		Device.run(1500);
		assertEquals("2026年12月9日", text(daily, R.id.updatetimedaily));
		assertEquals("星期三", text(daily, R.id.timedaily));
		assertEquals("76", text(daily, R.id.txtaqidaily));
		assertEquals("良", text(daily, R.id.txtgradedaily));
		assertEquals("56", text(daily, R.id.txtpm25));

		SqlHelper.GetWritableDatebase(app).delete("DailyAQI", null, null);
		daily.findViewById(R.id.refresh1).performClick();
		Device.run(1500);
		assertTrue(SqlHelper.ReadDailyData(app, "0").startsWith("0$2026-12-09 00:00$76$良$"));
		assertReleasesReceivers(DailyActivity.class, "android.intent.action.Daily", "android.intent.action.Daily1");

		// The first back press only shows the exit toast; the second one finishes the screen.
		for (int press = 0; press < 2; press++) {
			assertFalse(daily.isFinishing());
			daily.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			daily.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(daily.isFinishing());
	}
}
