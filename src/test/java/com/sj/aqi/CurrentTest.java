/*
 * Tests the real-time tab, CurrentTimeReportActivity, against the local web service that the
 * fixture starts. They check its texts and colours, and that refreshing restores deleted cached
 * rows. They check that paging to another site stores the new position, and that the adding screen
 * blocks duplicate sites and deletion of the district. They also check the share dialog's chooser
 * intent and the screenshot that goes with it.
 */
package com.sj.aqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sj.blueeagle.SqlHelper;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CurrentTest extends AppFixture {

	@Test
	public void realTimePageShowsTheSitesAirQuality() throws Exception {
		// startMain(0, 0) opens the main tabs with one added site, index 0 of welcome.wholeList,
		// and that site shown.
		CurrentTimeReportActivity cur = tab(startMain(0, 0), CurrentTimeReportActivity.class);
		assertEquals("114", text(cur, R.id.txtaqia));
		assertEquals("轻度污染", text(cur, R.id.txtaqigradetype));
		assertEquals(app.getResources().getColor(R.color.qing), ((TextView) cur.findViewById(R.id.txtaqia)).getCurrentTextColor());
		assertEquals("易感人群症状有轻度加剧，健康人群出现刺激症状。", text(cur, R.id.txtyinxang));
		assertEquals("PM2.5", text(cur, R.id.txtp));
		assertEquals("86", text(cur, R.id.txtnondu1));
		assertEquals("12月10日20时", text(cur, R.id.updateTimedate));
		assertEquals("114 轻度污染", text(cur, R.id.txt24hourvalue));

		// The same Animation object after two more seconds shows the page was not filled again
		// once loaded.
		Animation shown = cur.findViewById(R.id.iv).getAnimation();
		Device.run(2000);
		assertSame("a settled page is filled no more", shown, cur.findViewById(R.id.iv).getAnimation());

		// Clearing SiteData before the refresh proves the record is fetched again rather than read
		// from cache.
		SqlHelper.GetWritableDatebase(app).delete("SiteData", null, null);
		cur.findViewById(R.id.refresh).performClick();
		Device.run(2000);
		assertTrue(SqlHelper.ReadSiteData(app, "0").startsWith("PM2.5$114$"));
	}

	@Test
	public void realTimePageReleasesItsReceiversWhenDestroyed() throws Exception {
		startMain(0, 0);
		// Building and destroying the tab must leave each of these three actions with as many
		// receivers as before.
		assertReleasesReceivers(CurrentTimeReportActivity.class, "android.intent.action.CurrentTimeReportActivity",
				"android.intent.action.CurrentTimeReportActivity1", "android.intent.action.hourdata");
	}

	@Test
	public void stationHourWithAMissingPollutantShowsNoAqiPanel() throws Exception {
		// Site index 1 answers with an hour that lacks a pollutant, so only the PM2.5 panel is
		// shown.
		CurrentTimeReportActivity cur = tab(startMain(0, 1), CurrentTimeReportActivity.class);
		assertEquals(View.VISIBLE, cur.findViewById(R.id.linearshisfenzhenc).getVisibility());
		assertEquals(View.GONE, cur.findViewById(R.id.linear1).getVisibility());
		assertEquals("当前PM2.5浓度:81", text(cur, R.id.txtpm));
		assertEquals("12月10日20时", text(cur, R.id.txttimedate));
		assertEquals("部分污染物数据缺失，PM2.5浓度水平为轻度污染", text(cur, R.id.txttimestr));
	}

	@Test
	public void pagingMovesToTheNextAddedSite() throws Exception {
		// Two sites, indexes 0 and 2; moving the pager to item 1 must show the second site and
		// store Position 1.
		CurrentTimeReportActivity cur = tab(startMain(0, 0, 2), CurrentTimeReportActivity.class);
		((ViewPager) cur.findViewById(R.id.containe)).setCurrentItem(1);
		Device.run(2000);
		assertEquals("松江岳阳站", text(cur, R.id.district));
		assertEquals(1, districts().getInt("Position", 0));
		assertTrue(SqlHelper.ReadSiteData(app, "0036").startsWith("PM2.5$113$3$轻度污染$"));
	}

	@Test
	public void sitesAreAddedPickedAndDeletedButNotTheDistrict() throws Exception {
		CurrentTimeReportActivity cur = tab(startMain(0, 0), CurrentTimeReportActivity.class);
		cur.findViewById(R.id.addDistrict).performClick();
		AddingDistrictActivity adding = Device.next(cur, AddingDistrictActivity.class).get();
		AdapterView<?> sites = adding.findViewById(R.id.lvsite);
		AdapterView<?> added = adding.findViewById(R.id.district_grid);

		// Picking list item 2 appends site 2 as District1, so Sum goes from 1 to 2; picking it
		// again only raises a dialog.
		sites.performItemClick(null, 2, 2);
		assertEquals(2, districts().getInt("Sum", 0));
		assertEquals(2, districts().getInt("District1", 0));
		sites.performItemClick(null, 2, 2);
		assertEquals("抱歉，您不能添加同一个城市两次", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(2, districts().getInt("Sum", 0));

		// Item 0 of the grid is the district itself: confirming its deletion brings a refusal
		// dialog and leaves Sum at 2.
		added.getOnItemLongClickListener().onItemLongClick(added, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("抱歉，您不能删除松江区。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(2, districts().getInt("Sum", 0));

		added.getOnItemLongClickListener().onItemLongClick(added, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, districts().getInt("Sum", 0));

		// After adding site 3, tapping grid item 0 selects it as Position 0 and closes the adding
		// screen.
		sites.performItemClick(null, 3, 3);
		added.performItemClick(null, 0, 0);
		assertEquals(0, districts().getInt("Position", -1));
		assertTrue(adding.isFinishing());
	}

	@Test
	public void shareSendsTheShownSitesAirQualityAndScreenshotIsStored() throws Exception {
		CurrentTimeReportActivity cur = tab(startMain(0, 0), CurrentTimeReportActivity.class);
		cur.findViewById(R.id.relativelayoutfenx).performClick();
		Setting_fenx share = shown(Setting_fenx.class).get(0);
		// lel1 runs share: the screenshot broadcast is handled before the chooser starts, so the
		// file named in MyFenXiang must already exist.
		share.findViewById(R.id.lel1).performClick();
		Device.run(500);
		Intent chooser = shadowOf(cur).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("松江区，空气质量指数：114，轻度污染，空气质量等级：三级，首要污染物：PM2.5，更新时间：12月10日20时,松江环境监测站",
				send.getStringExtra(Intent.EXTRA_TEXT));
		String shot = app.getSharedPreferences("MyFenXiang", Context.MODE_PRIVATE).getString("filename", "");
		assertTrue(new File("/sdcard/sj_AQI/" + shot).isFile());

		cur.findViewById(R.id.relativelayoutfenx).performClick();
		List<Setting_fenx> dialogs = shown(Setting_fenx.class);
		// The newest Setting_fenx is the last one shown; its lel2 takes only a screenshot, which
		// ends in a success toast.
		dialogs.get(dialogs.size() - 1).findViewById(R.id.lel2).performClick();
		Device.run(500);
		assertEquals("截屏成功!", ShadowToast.getTextOfLatestToast());
	}
}
