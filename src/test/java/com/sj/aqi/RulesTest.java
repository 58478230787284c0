/*
 * Tests the app's storage and formatting rules through SqlHelper and PublicMethod. These cover how
 * service replies are split into cached records, and when a site's data counts as out of date.
 * They also cover that each database call closes its connection, the AQI grade boundaries, the
 * date formats, and a refresh that fails with the service stopped.
 */
package com.sj.aqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.sj.blueeagle.PublicMethod;
import com.sj.blueeagle.SqlHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppFixture {

	@Test
	public void siteRecordsKeepYAndNRepliesAndIgnoreEmptyOnes() {
		// A reply holds a pollutant and value before '#' and a Y or N record after it. Y fills the
		// AQI fields with flag 1; N fills time, picture and advice with flag 0, leaving the other
		// fields as "null".
		SqlHelper.SaveDataToAQITable(app, "PM10$120#Y$PM10$85$2$良$2026-12-10 20:00:00", "0036");
		assertEquals("PM10$85$2$良$2026-12-10 20:00:00$1$PM10$120$null$null$null", SqlHelper.ReadSiteData(app, "0036"));
		SqlHelper.SaveDataToAQITable(app, "PM2.5$40#N$2026-12-10 21:00:00$002.png$说明$建议", "0036");
		assertEquals("null$null$null$null$2026-12-10 21:00:00$0$PM2.5$40$002.png$说明$建议", SqlHelper.ReadSiteData(app, "0036"));
		assertEquals("松江岳阳站说明建议更新时间：12月10日21时,松江环境监测站", SqlHelper.ReadSiteFenxiangData(app, "0036"));
		// "anyType{}" and empty replies must not overwrite the stored record.
		SqlHelper.SaveDataToAQITable(app, "anyType{}", "0036");
		SqlHelper.SaveDataToAQITable(app, "", "0036");
		assertTrue(SqlHelper.ReadSiteData(app, "0036").endsWith("$0$PM2.5$40$002.png$说明$建议"));
		assertEquals("", SqlHelper.ReadSiteData(app, "2078"));
	}

	@Test
	public void dataIsUpdatedUnlessItHoldsTheLastPublishedHour() {
		Calendar now = Calendar.getInstance();
		// An hour's data counts as published from minute 15 of the next hour, so at 10:07 the
		// latest published hour is 09:00:00 and at 10:20 it is 10:00:00.
		if (now.get(Calendar.MINUTE) < 15) {
			now.add(Calendar.HOUR_OF_DAY, -1);
		}
		String published = new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(now.getTime());
		assertTrue(SqlHelper.IsUpdate(app, "0036"));
		SqlHelper.SaveDataToAQITable(app, "PM10$120#Y$PM10$85$2$良$" + published, "0036");
		assertFalse(SqlHelper.IsUpdate(app, "0036"));
		// A record one hour older than the published hour makes IsUpdate true again.
		now.add(Calendar.HOUR_OF_DAY, -1);
		SqlHelper.SaveDataToAQITable(app, "PM10$120#Y$PM10$85$2$良$" + new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(now.getTime()), "0036");
		assertTrue(SqlHelper.IsUpdate(app, "0036"));

		assertTrue(SqlHelper.IsUpdateVal(app, "0036"));
		// Value data is split on '#' into one list entry per pollutant, with the time kept on the
		// first.
		SqlHelper.SaveSiteValueData("0036", published + "$SO2_1hr$10#NO2_1hr$/", app);
		assertFalse(SqlHelper.IsUpdateVal(app, "0036"));
		assertEquals(List.of(published + "$SO2_1hr$10", "NO2_1hr$/"), SqlHelper.ReadSiteValData(app, "0036"));
	}

	@Test
	public void trendCacheSplitsRecordsAndIgnoresEmptyReplies() {
		// Nothing is cached before the first save, so null is returned; after "nodata" an empty
		// list is returned.
		assertNull(SqlHelper.ReadTrendData1("MonthTrend", app, "0"));
		SqlHelper.SaveTrendData("MonthTrend", "0", "12-08$99#12-09$84", app);
		SqlHelper.SaveTrendData("MonthTrend", "0", "anyType{}", app);
		assertEquals(List.of("12-08$99", "12-09$84"), SqlHelper.ReadTrendData1("MonthTrend", app, "0"));
		SqlHelper.SaveTrendData("MonthTrend", "0", "nodata", app);
		assertTrue(SqlHelper.ReadTrendData1("MonthTrend", app, "0").isEmpty());
	}

	@Test
	public void everyReadAndWriteClosesItsConnection() throws Exception {
		// Reads SqlHelper's private static db field so that each call can be checked to leave it
		// closed.
		Field db = SqlHelper.class.getDeclaredField("db");
		db.setAccessible(true);
		Runnable[] calls = { () -> SqlHelper.CheckDataForSiteID(app, "0"), () -> SqlHelper.ReadSiteFenxiangData(app, "0"),
				() -> SqlHelper.InsertWhether("1.1", "yes", app), () -> SqlHelper.SaveTrendData("HourTrend", "0", "1$2", app),
				() -> SqlHelper.ReadTrendData("HourTrend", app, "0"), () -> SqlHelper.ReadTrendData1("HourTrend", app, "0"),
				() -> SqlHelper.SaveSiteValueData("0", "t$SO2_1hr$1", app), () -> SqlHelper.ReadSiteValData(app, "0"),
				() -> SqlHelper.SaveDailyData("0", "0$d", app), () -> SqlHelper.ReadDailyData(app, "0"),
				() -> SqlHelper.InsertHourdata(app, "80 良"), () -> SqlHelper.SelectHourdata(app) };
		for (int i = 0; i < calls.length; i++) {
			calls[i].run();
			assertFalse("call " + i, ((SQLiteDatabase) db.get(null)).isOpen());
		}
	}

	@Test
	public void gradeAndQualityFollowTheAqiBoundaries() {
		// Grades follow AQI bands 1–50, 51–100, 101–150, 151–200, 201–300 and 301–500. Zero,
		// values above 500 and "-" give empty text.
		String[][] cases = { { "0", "", "" }, { "1", "一级", "优" }, { "50", "一级", "优" }, { "51", "二级", "良" },
				{ "100", "二级", "良" }, { "101", "三级", "轻度污染" }, { "150", "三级", "轻度污染" }, { "151", "四级", "中度污染" },
				{ "200", "四级", "中度污染" }, { "201", "五级", "重度污染" }, { "300", "五级", "重度污染" }, { "301", "六级", "严重污染" },
				{ "500", "六级", "严重污染" }, { "501", "", "" }, { "-", "", "" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], PublicMethod.getGradeByVal(c[0]));
			assertEquals(c[0], c[2], PublicMethod.getQualityByVal(c[0]));
		}
		assertEquals("三级", PublicMethod.GetGrade("3"));
		// The primary pollutant is named only above 50; at 50 SetParam gives the "none" text.
		assertEquals("无", SqlHelper.SetParam("50", "PM2.5"));
		assertEquals("PM2.5", SqlHelper.SetParam("51", "PM2.5"));
	}

	@Test
	public void datesAreShownInTheAppsFormats() {
		assertEquals("12月10日20时", PublicMethod.FormatDate1("2026-12-10 20:00:00"));
		assertEquals("2026年12月10日20时", PublicMethod.FormatDate2("2026-12-10 20:00:00"));
		assertEquals("2026年12月9日", PublicMethod.FormatDate3("2026-12-09 00:00"));
		assertEquals("12/10 20:00", PublicMethod.FormatDate("2026-12-10 20:00:00"));
		assertEquals("-", PublicMethod.FormatDate1("-"));
		assertEquals("星期天", PublicMethod.getWeek("2026-12-13"));
		assertEquals("星期四", PublicMethod.getWeek("2026-12-10"));
		// Each name must map to an ID and back to the same name.
		for (String name : List.of("松江区", "松江图书馆站", "松江岳阳站", "松江中山站")) {
			assertEquals(name, PublicMethod.GetSiteNameBySiteID(PublicMethod.GetSiteIDBySiteName(name)));
		}
	}

	@Test
	public void unansweredCallsKeepTheCacheAndSaySo() throws Exception {
		// With the service stopped, a refresh must show the failure toast and keep the cached
		// record and the shown AQI. The hour data then reads "-".
		CurrentTimeReportActivity cur = tab(startMain(0, 0), CurrentTimeReportActivity.class);
		String site = SqlHelper.ReadSiteData(app, "0");
		Device.stopService();
		cur.findViewById(R.id.refresh).performClick();
		Device.run(1500);
		assertEquals("更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(site, SqlHelper.ReadSiteData(app, "0"));
		assertEquals("114", text(cur, R.id.txtaqia));
		assertEquals("-", SqlHelper.SelectHourdata(app));
	}
}
