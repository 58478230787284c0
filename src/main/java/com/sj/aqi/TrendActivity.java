/*
 * Shows an air-quality trend screen for one monitoring site in three tabs: hourly concentration of
 * the primary pollutant (index 0), hourly AQI (index 1) and 30 days of daily AQI as bars (index
 * 2). The site is resolved from shared preferences and welcome.wholeList on create and on every
 * resume. Online, HttpThread calls a web-service method and posts the raw result to handler, which
 * caches it through SqlHelper and redraws the visible tab from that cache; offline, each path
 * reads the cache directly. The refresh button instead starts a TrendTask and records the tab in
 * currenttab; the receiver for action Trend redraws that tab from the cache and stops the spinner,
 * while action Trend1 only reports failure.
 */
package com.sj.aqi;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.blueeagle.ConnectInternetHelper;
import com.sj.blueeagle.PublicMethod;
import com.sj.blueeagle.SqlHelper;
import com.sj.blueeagle.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 趋势页：24小时浓度、24小时AQI 与 30天AQI 三个标签页。
 */
public class TrendActivity extends TabActivity {
	/**
	 * Tabs are added in the order target01, target03, target02, so index 0 is hourly
	 * concentration, 1 is hourly AQI and 2 is the 30-day chart; every setCurrentTab and
	 * getCurrentTab call relies on that order.
	 */
	private TabHost host;
	/**
	 * startX is fixed at 30 in onCreate and passed to every DrawPMTrendThread; width is the
	 * display width in pixels, used for chart width and for bar spacing in drawTrend.
	 */
	private int startX, width;
	/**
	 * Display height in pixels; charts are sized from height / 2.5, and screens taller than 1000
	 * pixels get extra top padding.
	 */
	private float height;
	/**
	 * Holds the $-separated fields of the last record split in drawTrend; field 0 is the time
	 * label and field 1 the value.
	 */
	private String[] data = null;
	private ScaleAnimation myAnimation_Scale = null;
	private Animation translateAnimation;
	private TextView time1, aqi1;
	private ImageView level1, imageView1;
	private LinearLayout layout_time = null;
	private LinearLayout layout_target = null;
	private RelativeLayout rlhour, rlday;
	/**
	 * Most recently built chart view; each redraw builds a new one rather than reusing it.
	 */
	private DrawPMTrendThread pmtrend;
	private LayoutInflater inflater = null;
	/**
	 * siteID keys both the web-service calls and the SqlHelper cache; siteName is shown in the
	 * header.
	 */
	private String siteID, siteName;
	/**
	 * currenttab remembers which tab the refresh button was pressed on, so the Trend receiver
	 * redraws that tab even if the user has switched since; sum and position come from
	 * getSharedData.
	 */
	private int currenttab, sum, position;
	/**
	 * Values of District0 to District(sum-1) from preferences; each is used as an index into
	 * welcome.wholeList.
	 */
	private ArrayList<Integer> dList = null;
	private boolean exit = false;
	private BroadcastReceiver mReceiver, mReceiver1;
	/**
	 * layout0, layout1 and layout3 hold tabs target01, target02 and target03; each redraw empties
	 * its layout before adding a fresh chart.
	 */
	private RelativeLayout layout0 = null, layout1 = null, layout3 = null;

	private Button refreshButton = null;
	TextView districttarget1;
	private TextView districttarget;
	/**
	 * Spinner on the refresh button, kept in a field so either receiver can cancel it when the
	 * refresh ends.
	 */
	private RotateAnimation myAnimation_Rotate = null;
	/**
	 * Cached trend records from SqlHelper.ReadTrendData1, one $-separated string per point; null
	 * when nothing is cached for the site.
	 */
	private List<String> listData = null;
	private SharedPreferences sharedPreferences;
	RadioGroup group;
	private SharedPreferences.Editor editor;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trend);
		this.inflater = this.getLayoutInflater();
		try {
			// Preferences must be read before the site lookup below, because siteID depends on
			// dList and position.
			getSharedData();
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			startX = 30;// 图表的开始点
			// getSharedData raises a zero Sum to 1, so this runs unless a negative Sum was stored;
			// the selected district index is mapped through welcome.wholeList to a site name, then
			// to its ID, then back to a display name through PublicMethod.
			if (sum > 0) {
				siteID = PublicMethod.GetSiteIDBySiteName(welcome.wholeList
						.get(dList.get(position)));
				siteName = PublicMethod.GetSiteNameBySiteID(siteID);
			}
			this.layout1 = (RelativeLayout) this.findViewById(R.id.target02);
			districttarget = (TextView) findViewById(R.id.districttarget);
			districttarget.setText(siteName);
			this.districttarget1 = (TextView) findViewById(R.id.districttarget1);
			this.host = this.getTabHost();
			// Added in the order T1, T3, T2, so the 24-hour AQI tab (target03) gets index 1 and
			// the 30-day tab (target02) gets index 2.
			host.addTab(host.newTabSpec("T1").setIndicator("24小时浓度")
					.setContent(R.id.target01));
			host.addTab(host.newTabSpec("T3").setIndicator("24小时AQI")
					.setContent(R.id.target03));
			host.addTab(host.newTabSpec("T2").setIndicator("30天AQI")
					.setContent(R.id.target02));
		} catch (Exception e) {
		}
		// The radio group drives tab switching; radio1 selects index 2 and radio3 selects index 1.
		group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					try {
						host.setCurrentTab(0);
						districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
						// Online, the chart is drawn later by handler once the fetch returns;
						// offline, the cached copy is drawn here at once.
						if (ConnectInternetHelper
								.isConnectInternet(TrendActivity.this)) {
							if (!siteID.equals("")) {
								HttpThread thread = new HttpThread(handler,
										"GetDayPrimary", siteID);
								thread.doStart();
							}
						} else {
							layout0 = (RelativeLayout) findViewById(R.id.target01);
							layout0.removeAllViews();
							// Reads the hourly concentration records cached under HourTrend for
							// this site.
							listData = SqlHelper.ReadTrendData1("HourTrend",
									TrendActivity.this, siteID);
							if (listData != null) {
								// Mode 1 is passed for concentration charts and 0 for AQI charts;
								// the chart height argument is height / 2.5, e.g. 512 pixels on a
								// 1280-pixel screen.
								pmtrend = new DrawPMTrendThread(
										TrendActivity.this, startX, width,
										listData, height / 2.5f, 1,
										height);
								View v = inflater.inflate(R.layout.trendview,
										null);
								rlhour = (RelativeLayout) v
										.findViewById(R.id.rlhour);
								rlhour.addView(pmtrend);
								RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT);
								relLayoutParams.topMargin = 0;
								relLayoutParams.bottomMargin = 0;
								layout0.addView(v, relLayoutParams);
								// Screens taller than 1000 pixels get 70 pixels of top padding
								// above the chart.
								if (height > 1000) {
									rlhour.setPadding(0, 70, 0, 0);
								}
								// Field 1 of the first cached record picks the title: codes 3 and
								// 4 both give PM10, 6 and 7 give O3, 8 and 9 give PM2.5, and "/"
								// gives just "PM2.5"; any other code keeps the PM2.5 title set
								// above. A record with fewer than two fields throws, and the catch
								// below ends the branch after the chart is already shown.
								String current = listData.get(0).split("\\$")[1]
										.toString();
								if (current.equals("1")) {
									districttarget1.setText("首要污染物(SO2)浓度小时变化");
								} else if (current.equals("2")) {
									districttarget1.setText("首要污染物(NO2)浓度小时变化");
								} else if (current.equals("3")) {
									districttarget1.setText("首要污染物(PM10)浓度小时变化");
								} else if (current.equals("4")) {
									districttarget1.setText("首要污染物(PM10)浓度小时变化");
								} else if (current.equals("5")) {
									districttarget1.setText("首要污染物(Co)浓度小时变化");
								} else if (current.equals("6")) {
									districttarget1.setText("首要污染物(O3)浓度小时变化");
								} else if (current.equals("7")) {
									districttarget1.setText("首要污染物(O3)浓度小时变化");
								} else if (current.equals("8")) {
									districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
								} else if (current.equals("9")) {
									districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
								} else if (current.equals("/")) {
									districttarget1.setText("PM2.5");
								}
							} else {
								// With no network and no cache, this toast is the only feedback.
								Toast.makeText(TrendActivity.this.getApplicationContext(),
										"无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (Exception e) {
					}

					break;
				case R.id.radio1:
					try {
						// radio1 opens index 2, the 30-day bar chart held in layout1.
						host.setCurrentTab(2);
						districttarget.setText(siteName);
						districttarget1.setText("空气质量指数(AQI)历史变化图");
						// Old bars are cleared before either path, so when online the tab stays
						// empty until the fetch returns.
						layout1.removeAllViews();
						if (ConnectInternetHelper.isConnectInternet(TrendActivity.this)) {
							if (!siteID.equals("")) {
								HttpThread thread = new HttpThread(handler,
										"GetDayAQITrend", siteID);
								thread.doStart();
							}
						} else {
							// MonthTrend holds one record per day, drawn as bars by drawTrend.
							listData = SqlHelper.ReadTrendData1("MonthTrend",
									TrendActivity.this, siteID);
							if (listData != null) {
								drawTrend(listData);
							} else {
								Toast.makeText(TrendActivity.this.getApplicationContext(),
										"无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (Exception e) {

					}

					break;
				case R.id.radio3:
					try {
						// radio3 opens index 1, the hourly AQI tab held in layout3.
						host.setCurrentTab(1);
						districttarget1.setText("实时空气质量指数变化");
						if (ConnectInternetHelper.isConnectInternet(TrendActivity.this)) {
							if (!siteID.equals("")) {
								HttpThread thread = new HttpThread(handler,
										"GetNewHourAQITrend", siteID);
								thread.doStart();
							}
						} else {
							layout3 = (RelativeLayout) findViewById(R.id.target03);
							layout3.removeAllViews();
							// Hourly AQI records are cached under HourAQITrend; this chart uses
							// mode 0 and sets no pollutant title.
							listData = SqlHelper.ReadTrendData1("HourAQITrend",
									TrendActivity.this, siteID);
							if (listData != null) {
								pmtrend = new DrawPMTrendThread(
										TrendActivity.this, startX, width,
										listData, height / 2.5f, 0,
										height);
								View v = inflater.inflate(R.layout.trendview,
										null);
								rlhour = (RelativeLayout) v
										.findViewById(R.id.rlhour);
								rlhour.addView(pmtrend);
								RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT);
								relLayoutParams.topMargin = 0;
								relLayoutParams.bottomMargin = 0;
								layout3.addView(v, relLayoutParams);
								if (height > 1000) {
									rlhour.setPadding(0, 70, 0, 0);
								}
							} else {
								Toast.makeText(TrendActivity.this.getApplicationContext(),
										"无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (Exception e) {

					}
					break;
				default:
					break;
				}
			}
		});
		this.refreshButton = (Button) this.findViewById(R.id.refresh);
		// Refresh goes through TrendTask with the method and cache key of the visible tab: 0 uses
		// GetDayPrimary and HourTrend, 1 uses GetNewHourAQITrend and HourAQITrend, 2 uses
		// GetDayAQITrend and MonthTrend.
		this.refreshButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (ConnectInternetHelper.isConnectInternet(TrendActivity.this)) {
					if (host.getCurrentTab() == 0) {
						// Ten full turns (0 to 3600 degrees) around the button centre over 10
						// seconds, cancelled early by either receiver.
						myAnimation_Rotate = new RotateAnimation(0.0f, 3600f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						myAnimation_Rotate.setDuration(10000l);
						refreshButton.setAnimation(myAnimation_Rotate);
						myAnimation_Rotate.startNow();
						// Set before the task starts so the Trend receiver knows which tab to
						// redraw.
						currenttab = 0;
						TrendTask task = new TrendTask(TrendActivity.this,
								"GetDayPrimary", siteID, "HourTrend");
						task.execute();
					} else if (host.getCurrentTab() == 1) {
						myAnimation_Rotate = new RotateAnimation(0.0f, 3600f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						myAnimation_Rotate.setDuration(10000l);
						refreshButton.setAnimation(myAnimation_Rotate);
						myAnimation_Rotate.startNow();
						currenttab = 1;
						TrendTask task = new TrendTask(TrendActivity.this,
								"GetNewHourAQITrend", siteID, "HourAQITrend");
						task.execute();
					} else if (host.getCurrentTab() == 2) {
						myAnimation_Rotate = new RotateAnimation(0.0f, 3600f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						myAnimation_Rotate.setDuration(10000l);
						refreshButton.setAnimation(myAnimation_Rotate);
						myAnimation_Rotate.startNow();
						currenttab = 2;
						TrendTask task = new TrendTask(TrendActivity.this,
								"GetDayAQITrend", siteID, "MonthTrend");
						task.execute();
					}
				} else {
					Toast.makeText(TrendActivity.this.getApplicationContext(), "无法连接到网络，请检查网络设置",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		// Handles the Trend action by switching back to the tab saved in currenttab, redrawing it
		// from the SqlHelper cache and stopping the spinner; the intent's contents are not read.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// 接收回调过来的数据
					if (currenttab == 0) {
						host.setCurrentTab(0);
						districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
						layout0 = (RelativeLayout) findViewById(R.id.target01);
						layout0.removeAllViews();
						listData = SqlHelper.ReadTrendData1("HourTrend",
								TrendActivity.this, siteID);
						if (listData != null) {
							pmtrend = new DrawPMTrendThread(TrendActivity.this,
									startX, width, listData,
									height / 2.5f, 1, height);
							View v = inflater.inflate(R.layout.trendview, null);
							rlhour = (RelativeLayout) v
									.findViewById(R.id.rlhour);
							rlhour.addView(pmtrend);
							RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT);
							relLayoutParams.topMargin = 0;
							relLayoutParams.bottomMargin = 0;
							layout0.addView(v, relLayoutParams);
							if (height > 1000) {
								rlhour.setPadding(0, 70, 0, 0);
							}
							String current = listData.get(0).split("\\$")[1]
									.toString();
							if (current.equals("1")) {
								districttarget1.setText("首要污染物(SO2)浓度小时变化");
							} else if (current.equals("2")) {
								districttarget1.setText("首要污染物(NO2)浓度小时变化");
							} else if (current.equals("3")) {
								districttarget1.setText("首要污染物(PM10)浓度小时变化");
							} else if (current.equals("4")) {
								districttarget1.setText("首要污染物(PM10)浓度小时变化");
							} else if (current.equals("5")) {
								districttarget1.setText("首要污染物(Co)浓度小时变化");
							} else if (current.equals("6")) {
								districttarget1.setText("首要污染物(O3)浓度小时变化");
							} else if (current.equals("7")) {
								districttarget1.setText("首要污染物(O3)浓度小时变化");
							} else if (current.equals("8")) {
								districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
							} else if (current.equals("9")) {
								districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
							} else if (current.equals("/")) {
								districttarget1.setText("PM2.5");
							}
						}
						// The spinner is cancelled only after the redraw; if the redraw throws,
						// the catch below skips this and the spinner runs its full 10 seconds.
						if (myAnimation_Rotate != null) {
							myAnimation_Rotate.cancel();
						}
					} else if (currenttab == 1) {
						host.setCurrentTab(1);
						districttarget1.setText("实时空气质量指数变化");
						layout3 = (RelativeLayout) findViewById(R.id.target03);
						layout3.removeAllViews();
						listData = SqlHelper.ReadTrendData1("HourAQITrend",
								TrendActivity.this, siteID);
						if (listData != null) {
							pmtrend = new DrawPMTrendThread(TrendActivity.this,
									startX, width, listData,
									height / 2.5f, 0, height);
							View v = inflater.inflate(R.layout.trendview, null);
							rlhour = (RelativeLayout) v
									.findViewById(R.id.rlhour);
							rlhour.addView(pmtrend);
							RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT);
							relLayoutParams.topMargin = 0;
							relLayoutParams.bottomMargin = 0;
							layout3.addView(v, relLayoutParams);
							if (height > 1000) {
								rlhour.setPadding(0, 70, 0, 0);
							}
						}
						if (myAnimation_Rotate != null) {
							myAnimation_Rotate.cancel();
						}
					} else if (currenttab == 2) {
						host.setCurrentTab(2);
						districttarget.setText(siteName);
						districttarget1.setText("空气质量指数(AQI)历史变化图");
						layout1.removeAllViews();
						listData = SqlHelper.ReadTrendData1("MonthTrend",
								TrendActivity.this, siteID);
						if (listData != null) {
							drawTrend(listData);
						} else {
							Toast.makeText(TrendActivity.this.getApplicationContext(),
									"无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT)
									.show();
						}
						if (myAnimation_Rotate != null) {
							myAnimation_Rotate.cancel();
						}
					}
				} catch (Exception e) {

				}

			}
		};
		// Listens for the custom action android.intent.action.Trend; the registration is undone in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.Trend");
		registerReceiver(mReceiver, intentFilter);
		// Handles the Trend1 action by stopping the spinner and showing an update-failed toast,
		// without touching the charts.
		mReceiver1 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					if (myAnimation_Rotate != null) {
						myAnimation_Rotate.cancel();
					}
					Toast.makeText(TrendActivity.this, "更新失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
		};
		IntentFilter intentFilter1 = new IntentFilter(
				"android.intent.action.Trend1");
		registerReceiver(mReceiver1, intentFilter1);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws for a receiver that was never registered, so these rely on
		// onCreate having reached both registerReceiver calls.
		unregisterReceiver(mReceiver);
		unregisterReceiver(mReceiver1);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		try {
			// Preferences are re-read on every resume, so a district change saved while this
			// screen was hidden selects a new site before the visible tab is reloaded.
			getSharedData();
			if (sum > 0) {
				siteID = PublicMethod.GetSiteIDBySiteName(welcome.wholeList
						.get(dList.get(position)));
				siteName = PublicMethod.GetSiteNameBySiteID(siteID);
				districttarget.setText(siteName);
			}
			// Reloads only the visible tab, using the same online and offline paths as the radio
			// buttons.
			if (host.getCurrentTab() == 0) {
				districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
				if (ConnectInternetHelper.isConnectInternet(TrendActivity.this)) {
					if (!siteID.equals("")) {
						HttpThread thread = new HttpThread(handler,
								"GetDayPrimary", siteID);
						thread.doStart();
					}
				} else {
					listData = SqlHelper.ReadTrendData1("HourTrend",
							TrendActivity.this, siteID);
					layout0 = (RelativeLayout) findViewById(R.id.target01);
					layout0.removeAllViews();
					if (listData != null) {
						pmtrend = new DrawPMTrendThread(TrendActivity.this,
								startX, width, listData, height / 2.5f,
								1, height);
						View v = inflater.inflate(R.layout.trendview, null);
						rlhour = (RelativeLayout) v.findViewById(R.id.rlhour);
						rlhour.addView(pmtrend);
						RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						relLayoutParams.topMargin = 0;
						relLayoutParams.bottomMargin = 0;
						layout0.addView(v, relLayoutParams);
						if (height > 1000) {
							rlhour.setPadding(0, 70, 0, 0);
						}
						String current = listData.get(0).split("\\$")[1]
								.toString();
						if (current.equals("1")) {
							districttarget1.setText("首要污染物(SO2)浓度小时变化");
						} else if (current.equals("2")) {
							districttarget1.setText("首要污染物(NO2)浓度小时变化");
						} else if (current.equals("3")) {
							districttarget1.setText("首要污染物(PM10)浓度小时变化");
						} else if (current.equals("4")) {
							districttarget1.setText("首要污染物(PM10)浓度小时变化");
						} else if (current.equals("5")) {
							districttarget1.setText("首要污染物(Co)浓度小时变化");
						} else if (current.equals("6")) {
							districttarget1.setText("首要污染物(O3)浓度小时变化");
						} else if (current.equals("7")) {
							districttarget1.setText("首要污染物(O3)浓度小时变化");
						} else if (current.equals("8")) {
							districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
						} else if (current.equals("9")) {
							districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
						} else if (current.equals("/")) {
							districttarget1.setText("PM2.5");
						}
					} else {
						Toast.makeText(getApplicationContext(), "无法连接到网络，请检查网络设置",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (host.getCurrentTab() == 1) {
				districttarget1.setText("实时空气质量指数变化");
				if (ConnectInternetHelper.isConnectInternet(TrendActivity.this)) {
					if (!siteID.equals("")) {
						HttpThread thread = new HttpThread(handler,
								"GetNewHourAQITrend", siteID);
						thread.doStart();
					}
				} else {
					listData = SqlHelper.ReadTrendData1("HourAQITrend",
							TrendActivity.this, siteID);
					layout3 = (RelativeLayout) findViewById(R.id.target03);
					layout3.removeAllViews();
					if (listData != null) {
						pmtrend = new DrawPMTrendThread(TrendActivity.this,
								startX, width, listData, height / 2.5f,
								0, height);
						View v = inflater.inflate(R.layout.trendview, null);
						rlhour = (RelativeLayout) v.findViewById(R.id.rlhour);
						rlhour.addView(pmtrend);
						RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						relLayoutParams.topMargin = 0;
						relLayoutParams.bottomMargin = 0;
						layout3.addView(v, relLayoutParams);
						if (height > 1000) {
							rlhour.setPadding(0, 70, 0, 0);
						}
					} else {
						Toast.makeText(getApplicationContext(), "无法连接到网络，请检查网络设置",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (host.getCurrentTab() == 2) {
				districttarget1.setText("空气质量指数(AQI)历史变化图");
				layout1.removeAllViews();
				if (ConnectInternetHelper.isConnectInternet(TrendActivity.this)) {
					if (!siteID.equals("")) {
						HttpThread thread = new HttpThread(handler,
								"GetDayAQITrend", siteID);
						thread.doStart();
					}
				} else {
					listData = SqlHelper.ReadTrendData1("MonthTrend",
							TrendActivity.this, siteID);
					if (listData != null) {
						drawTrend(listData);
					} else {
						Toast.makeText(getApplicationContext(), "无法连接到网络，请检查网络设置",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
		}
		super.onResume();
		exit = false;
	}

	/**
	 * Created on the main thread during construction, so its messages run on the UI thread and may
	 * touch views; each message with what 0 carries one web-service result keyed by method name.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message m) {
			try {
				if (m.what == 0) {
					// A bundle from HttpThread holds only the key of the method it called, so two
					// of these three reads return null and are skipped; empty, "anyType{}" and
					// "nodata" results also leave the cache untouched.
					String returStr = m.getData().getString("GetDayPrimary");
					if (returStr != null && !returStr.equals("")
							&& !returStr.equals("anyType{}")
							&& !returStr.equals("nodata")) {
						SqlHelper.SaveTrendData("HourTrend", siteID, returStr,
								TrendActivity.this);
					}
					returStr = m.getData().getString("GetNewHourAQITrend");
					if (returStr != null && !returStr.equals("")
							&& !returStr.equals("anyType{}")
							&& !returStr.equals("nodata")) {
						// Hourly AQI results get "0$0$" prepended before they are cached.
						returStr = "0$0$" + returStr;
						SqlHelper.SaveTrendData("HourAQITrend", siteID,
								returStr, TrendActivity.this);
					}
					returStr = m.getData().getString("GetDayAQITrend");
					if (returStr != null && !returStr.equals("")
							&& !returStr.equals("anyType{}")
							&& !returStr.equals("nodata")) {
						SqlHelper.SaveTrendData("MonthTrend", siteID, returStr,
								TrendActivity.this);
					}
					// The tab to redraw is chosen when the message arrives, not when the request
					// started, so after a tab switch the newly visible tab is redrawn from
					// whatever its cache holds.
					if (host.getCurrentTab() == 0) {
						listData = SqlHelper.ReadTrendData1("HourTrend",
								TrendActivity.this, siteID);
						if (listData != null) {
							pmtrend = new DrawPMTrendThread(TrendActivity.this,
									startX, width, listData,
									height / 2.5f, 1, height);
							// The new chart is built before the old one is removed; this path does
							// not reset the title to PM2.5 first, so an unmatched pollutant code
							// keeps the previous title.
							View v = inflater.inflate(R.layout.trendview, null);
							rlhour = (RelativeLayout) v
									.findViewById(R.id.rlhour);
							rlhour.addView(pmtrend);
							layout0 = (RelativeLayout) findViewById(R.id.target01);
							layout0.removeAllViews();
							RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT);
							relLayoutParams.topMargin = 0;
							relLayoutParams.bottomMargin = 0;
							layout0.addView(v, relLayoutParams);
							if (height > 1000) {
								rlhour.setPadding(0, 70, 0, 0);
							}
							String current = listData.get(0).split("\\$")[1]
									.toString();
							if (current.equals("1")) {
								districttarget1.setText("首要污染物(SO2)浓度小时变化");
							} else if (current.equals("2")) {
								districttarget1.setText("首要污染物(NO2)浓度小时变化");
							} else if (current.equals("3")) {
								districttarget1.setText("首要污染物(PM10)浓度小时变化");
							} else if (current.equals("4")) {
								districttarget1.setText("首要污染物(PM10)浓度小时变化");
							} else if (current.equals("5")) {
								districttarget1.setText("首要污染物(Co)浓度小时变化");
							} else if (current.equals("6")) {
								districttarget1.setText("首要污染物(O3)浓度小时变化");
							} else if (current.equals("7")) {
								districttarget1.setText("首要污染物(O3)浓度小时变化");
							} else if (current.equals("8")) {
								districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
							} else if (current.equals("9")) {
								districttarget1.setText("首要污染物(PM2.5)浓度小时变化");
							} else if (current.equals("/")) {
								districttarget1.setText("PM2.5");
							}
						}

					} else if (host.getCurrentTab() == 1) {
						districttarget1.setText("实时空气质量指数变化");
						listData = SqlHelper.ReadTrendData1("HourAQITrend",
								TrendActivity.this, siteID);
						if (listData != null) {
							pmtrend = new DrawPMTrendThread(TrendActivity.this,
									startX, width, listData,
									height / 2.5f, 0, height);
							View v = inflater.inflate(R.layout.trendview, null);
							rlhour = (RelativeLayout) v
									.findViewById(R.id.rlhour);
							rlhour.addView(pmtrend);
							layout3 = (RelativeLayout) findViewById(R.id.target03);
							layout3.removeAllViews();
							RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT);
							relLayoutParams.topMargin = 0;
							relLayoutParams.bottomMargin = 0;
							layout3.addView(v, relLayoutParams);
							if (height > 1000) {
								rlhour.setPadding(0, 70, 0, 0);
							}
						}
					} else if (host.getCurrentTab() == 2) {
						// drawTrend does nothing for a null list, so an empty cache leaves this
						// tab blank with no toast.
						layout1.removeAllViews();
						listData = SqlHelper.ReadTrendData1("MonthTrend",
								TrendActivity.this, siteID);
						drawTrend(listData);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Background thread for one web-service call; doStart may be called only once, since
	 * Thread.start throws on a second call. On success the result goes back through the given
	 * handler as message what 0.
	 */
	public class HttpThread extends Thread {
		private Handler handle;
		private String methodName = "", siteId = "";

		public HttpThread(Handler hander, String method, String sId) {
			handle = hander;
			methodName = method;
			siteId = sId;
		}

		public void doStart() {
			start();
		}

		public void run() {
			super.run();
			try {
				// Blocking network call, kept off the UI thread; any exception skips the message,
				// so handler never sees a failed call and only the toast reports it.
				String result = WebServiceHelper.CallWebservice(methodName,
						siteId, TrendActivity.this);
				android.os.Message messages = handle.obtainMessage();
				messages.what = 0;
				Bundle b = new Bundle();
				// The method name doubles as the bundle key, which is how handler tells the three
				// result types apart.
				b.putString(methodName, result);
				messages.setData(b);
				handle.sendMessage(messages);
			} catch (Exception e) {
				// Toasts must be shown on the UI thread, so the worker posts this through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(TrendActivity.this.getApplicationContext(),
								"连接失败", Toast.LENGTH_SHORT).show();
					}
				});
				this.interrupt();
			}
		}
	}

	/**
	 * Builds the 30-day bar chart in layout1 from records whose field 0 is a time label and field
	 * 1 a numeric AQI. A first pass finds the largest value so every bar is scaled to it; then
	 * bars, a baseline and time labels are added to rlday at width / 8 spacing. Only
	 * NumberFormatException is caught here; other errors, such as a record with one field, reach
	 * the caller.
	 */
	public void drawTrend(List<String> listData) {
		float maxValue = 0, y = 0, toy = 0;
		try {
			if (listData != null) {
				// First pass: maxValue ends as the largest field-1 value, or stays 0 if the list
				// is empty or no value is above 0.
				for (int i = 0; i < listData.size(); i++) {
					data = listData.get(i).split("\\$");
					if (maxValue < Float.parseFloat(data[1])) {
						maxValue = Float.parseFloat((data[1]));
					}
				}
				// Factor that maps the largest value to 1.0; for maxValue 150, y is about 0.00667.
				// With an empty list y becomes float infinity, but no bar uses it.
				y = 1 / maxValue;
				View trend = inflater.inflate(R.layout.trendbarview, null);
				rlday = (RelativeLayout) trend.findViewById(R.id.rlday);
				ViewGroup.LayoutParams paramsa = rlday.getLayoutParams();
				FrameLayout.LayoutParams lpa = new FrameLayout.LayoutParams(
						paramsa);
				// Chart area height is height / 2.5 plus 80 pixels, e.g. 1280 / 2.5 + 80 = 592.
				lpa.height = (int) (height / 2.5f) + 80;
				rlday.setLayoutParams(lpa);
				for (int i = 0; i < listData.size(); i++) {
					View view = inflater.inflate(R.layout.trendbar, null);
					layout_target = (LinearLayout) view
							.findViewById(R.id.target);
					level1 = (ImageView) layout_target.findViewById(R.id.level);
					imageView1 = (ImageView) layout_target
							.findViewById(R.id.imageView);
					aqi1 = (TextView) layout_target.findViewById(R.id.aqi);
					data = listData.get(i).split("\\$");
					// Bar fraction of full height: with maxValue 150 and value 75, toy is 0.5.
					toy = y * Float.parseFloat((data[1]));
					// The bar grows vertically from 0 to toy, pivoting on the bottom edge of its
					// parent so it rises upward.
					myAnimation_Scale = new ScaleAnimation(1, 1, 0, toy,
							ScaleAnimation.RELATIVE_TO_PARENT, 1.0f,
							ScaleAnimation.RELATIVE_TO_PARENT, 1.0f);
					myAnimation_Scale.setDuration(990l);
					myAnimation_Scale.setFillAfter(true);
					// The level swatch moves from the parent's bottom to 1 - toy - (1 - toy) *
					// 0.005 of its height, just above the bar top; for toy 0.5 that is 0.4975.
					translateAnimation = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
							TranslateAnimation.RELATIVE_TO_PARENT,
							1 - toy - (1 - toy) * 0.005f);
					translateAnimation.setDuration(980l);
					translateAnimation.setFillAfter(true);
					// Same path for the AQI text, with a duration of 970 ms against 980 ms for the
					// swatch.
					TranslateAnimation ta = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
							TranslateAnimation.RELATIVE_TO_PARENT,
							1 - toy - (1 - toy) * 0.005f);
					ta.setDuration(970l);
					ta.setFillAfter(true);
					// Colours the swatch from the raw value string using the bands in
					// SetImageView.
					SetImageView(level1, data[1]);
					imageView1.startAnimation(myAnimation_Scale);
					aqi1.setText(data[1]);
					aqi1.startAnimation(ta);
					level1.startAnimation(translateAnimation);
					ta.startNow();
					translateAnimation.startNow();
					myAnimation_Scale.startNow();
					RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					// Integer pixel offset per bar: on a 480-pixel screen each bar sits 60 pixels
					// right of the previous one, with all bars 50 pixels above the bottom.
					relLayoutParams.leftMargin = width / 8 * i;
					relLayoutParams.bottomMargin = 50;
					rlday.addView(view, relLayoutParams);
				}
				View viewline = inflater.inflate(R.layout.trendline, null);
				RelativeLayout.LayoutParams relline = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				relline.leftMargin = 0;
				relline.bottomMargin = 50;
				// Baseline spans (width / 8 + 5) pixels per record, e.g. (60 + 5) * 30 = 1950 for
				// 30 records on a 480-pixel screen, so it reaches past the last bar at 1740.
				relline.width = (width / 8 + 5) * listData.size();
				rlday.addView(viewline, relline);
				for (int i = 0; i < listData.size(); i++) {
					View view = inflater.inflate(R.layout.trendtime, null);
					layout_time = (LinearLayout) view
							.findViewById(R.id.layout_time);
					data = listData.get(i).split("\\$");
					time1 = (TextView) layout_time.findViewById(R.id.time);
					// Field 0 of each record becomes the label under its bar.
					time1.setText(data[0]);
					RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					relLayoutParams.leftMargin = width / 8 * i;
					// Taller screens put the labels on the bottom edge; others raise them 16
					// pixels.
					if (height > 1000) {
						relLayoutParams.bottomMargin = 0;
					} else {
						relLayoutParams.bottomMargin = 16;
					}
					rlday.addView(view, relLayoutParams);
				}
				RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				relLayoutParams.topMargin = 10;
				// Added after all bars and labels are in place; every caller shown clears layout1
				// first, so each call leaves one chart.
				layout1.addView(trend, relLayoutParams);
				if (height > 1000) {
					trend.setPadding(0, 70, 0, 0);
				}
			}
		} catch (NumberFormatException nfe) {
		}
	}

	/**
	 * Colours a swatch by AQI band: above 0 to 50 green, to 100 yellow, to 150 orange, to 200 red,
	 * to 300 purple, above 300 maroon; e.g. "120" gives rgb(255, 126, 0). A value of 0 or below,
	 * or text that does not parse, leaves the background unchanged.
	 */
	public void SetImageView(ImageView iv1, String API) {
		try {
			float a = Float.parseFloat(API);
			try {
				if (a > 0 && a <= 50) {
					iv1.setBackgroundColor(Color.rgb(0, 228, 0));
				} else if (a > 50 && a <= 100) {
					iv1.setBackgroundColor(Color.rgb(255, 255, 0));
				} else if (a > 100 && a <= 150) {
					iv1.setBackgroundColor(Color.rgb(255, 126, 0));
				} else if (a > 150 && a <= 200) {
					iv1.setBackgroundColor(Color.rgb(255, 0, 0));
				} else if (a > 200 && a <= 300) {
					iv1.setBackgroundColor(Color.rgb(153, 0, 76));
				} else if (a > 300) {
					iv1.setBackgroundColor(Color.rgb(126, 0, 35));
				}
			} catch (Exception e) {
			}
		} catch (NumberFormatException nfe) {
		}
	}

	public static ArrayList<String> wholeList;

	/**
	 * 获取SharePreferences数据
	 * 
	 */
	private void getSharedData() {

		// Reads the district selection from the private MyTDistrict preferences; Sum defaults to 0
		// and Position to -1.
		sharedPreferences = getSharedPreferences("MyTDistrict", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		sum = sharedPreferences.getInt("Sum", 0);
		position = sharedPreferences.getInt("Position", -1);
		// When Sum reads as 0, seeds one district with index 0 and selects it, so there is an
		// entry to look up; commit writes synchronously.
		if (sum == 0) {
			sum = 1;
			position = 0;
			editor.putInt("Sum", 1);
			editor.putInt("Position", 0);
			editor.putInt("District0", 0);
			editor.commit();
		}
		// Rebuilt on each call; a missing District key reads as 0, the first entry of
		// welcome.wholeList.
		dList = new ArrayList<Integer>();
		for (int i = 0; i < sum; i++) {
			dList.add(sharedPreferences.getInt("District" + i, 0));
		}
	}
}
