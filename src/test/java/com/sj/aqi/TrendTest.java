/*
 * Tests the trend tab's three charts. Its radio buttons switch between an hourly pollutant chart,
 * a real-time AQI chart and a list of 30 daily bars. The refresh button fetches the data again
 * into the trend tables that SqlHelper reads, and cached rows still draw when the network is gone.
 * Each test opens the main screen, takes the TrendActivity tab and calls Device.run(1500) after a
 * switch or refresh before checking the screen or the tables.
 */
package com.sj.aqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.sj.blueeagle.SqlHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TrendTest extends AppFixture {

	/** The chart drawn under a tab's layout, drawn once on a canvas as the screen would. */
	private static DrawPMTrendThread chart(View v) {
		// The search goes depth first and returns the first chart it finds, or null. Measuring and
		// drawing the chart on an 800x600 bitmap runs its drawing code, so an exception in that
		// code fails the test here.
		if (v instanceof DrawPMTrendThread) {
			v.measure(0, 0);
			v.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
			return (DrawPMTrendThread) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				DrawPMTrendThread c = chart(((ViewGroup) v).getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	private static List<String> bars(TrendActivity trend) {
		List<String> out = new ArrayList<>();
		for (String t : Device.texts(trend.findViewById(R.id.target02))) {
			// Day labels such as "12-09" contain a hyphen, so dropping them leaves only the bar
			// values: one per day, 30 in all.
			if (!t.contains("-")) {
				out.add(t);
			}
		}
		return out;
	}

	@Test
	public void trendShowsTheThreeChartsAndRefreshes() throws Exception {
		TrendActivity trend = tab(startMain(0, 0), TrendActivity.class);
		RadioGroup group = trend.findViewById(R.id.group);
		assertNotNull(chart(trend.findViewById(R.id.target01)));
		assertTrue(SqlHelper.ReadTrendData1("HourTrend", app, "0").get(0).startsWith("0$8$"));

		group.check(R.id.radio3);
		Device.run(1500);
		assertEquals("实时空气质量指数变化", text(trend, R.id.districttarget1));
		assertNotNull(chart(trend.findViewById(R.id.target03)));
		assertEquals("0$0$80$21时", SqlHelper.ReadTrendData1("HourAQITrend", app, "0").get(0));
		// The cached rows are deleted first, so the next check can only pass if the refresh wrote
		// them again.
		SqlHelper.GetWritableDatebase(app).delete("HourAQITrend", null, null);
		trend.findViewById(R.id.refresh).performClick();
		Device.run(1500);
		assertEquals("0$0$80$21时", SqlHelper.ReadTrendData1("HourAQITrend", app, "0").get(0));
		assertNotNull(chart(trend.findViewById(R.id.target03)));

		group.check(R.id.radio1);
		Device.run(1500);
		List<String> bars = bars(trend);
		assertEquals(30, bars.size());
		assertEquals("76", bars.get(29));
		assertTrue(Device.texts(trend.findViewById(R.id.target02)).contains("12-09"));

		// Both the table and the bar views are emptied, so the two counts of 30 below prove the
		// refresh fetched the data and drew it again.
		SqlHelper.GetWritableDatebase(app).delete("MonthTrend", null, null);
		((ViewGroup) trend.findViewById(R.id.target02)).removeAllViews();
		trend.findViewById(R.id.refresh).performClick();
		Device.run(1500);
		assertEquals(30, SqlHelper.ReadTrendData1("MonthTrend", app, "0").size());
		assertEquals(30, bars(trend).size());
	}

	@Test
	public void trendReleasesItsReceiversWhenDestroyed() throws Exception {
		startMain(0, 0);
		// These are the two broadcast actions whose receivers must be gone once TrendActivity is
		// destroyed.
		assertReleasesReceivers(TrendActivity.class, "android.intent.action.Trend", "android.intent.action.Trend1");
	}

	@Test
	public void offlineTrendIsDrawnFromTheCache() throws Exception {
		TrendActivity trend = tab(startMain(0, 0), TrendActivity.class);
		RadioGroup group = trend.findViewById(R.id.group);
		group.check(R.id.radio3);
		Device.run(1500);
		// With no active network and the service stopped, any chart drawn after this can only come
		// from the cached tables.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Device.stopService();
		// There is no Device.run after these switches, so the chart must be built straight from
		// the cache.
		group.check(R.id.radio0);
		assertEquals("首要污染物(PM2.5)浓度小时变化", text(trend, R.id.districttarget1));
		assertNotNull(chart(trend.findViewById(R.id.target01)));
		((ViewGroup) trend.findViewById(R.id.target03)).removeAllViews();
		// target03 was emptied just before, so a non-null chart here means it was rebuilt.
		group.check(R.id.radio3);
		assertNotNull(chart(trend.findViewById(R.id.target03)));
	}

	@Test
	public void failedRefreshLeavesTheCacheAndSaysSo() throws Exception {
		TrendActivity trend = tab(startMain(0, 0), TrendActivity.class);
		String cached = SqlHelper.ReadTrendData("HourTrend", app, "0");
		// The task is started for site "9". Reading the cache before and after the request shows
		// that a failed fetch leaves the rows of site "0" untouched and stores nothing for site
		// "9".
		new TrendTask(trend, "GetDayPrimary", "9", "HourTrend").execute();
		Device.run(1500);
		assertEquals("更新失败，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(cached, SqlHelper.ReadTrendData("HourTrend", app, "0"));
		assertEquals("", SqlHelper.ReadTrendData("HourTrend", app, "9"));
	}
}
