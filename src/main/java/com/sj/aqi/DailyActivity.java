/*
 * Shows daily air-quality readings for the user's chosen districts, with one ViewPager page per
 * district. The district list and the current page are kept in the "MyTDistrict" preferences:
 * "Sum" is the count, "Position" is the current page, and "District0".. hold indexes into
 * welcome.wholeList. onResume rebuilds the pages and indicator dots from these preferences. Each
 * page is first filled from the SQLite cache, and when the device is online a DailyTask fetches
 * fresh data. The task answers by broadcast: "android.intent.action.Daily" makes the activity
 * reload the current page from the cache, and "android.intent.action.Daily1" shows a failure toast
 * and stops the spinner.
 */
package com.sj.aqi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.blueeagle.ConnectInternetHelper;
import com.sj.blueeagle.PublicMethod;
import com.sj.blueeagle.SqlHelper;

import java.util.ArrayList;

public class DailyActivity extends Activity {

	private LayoutInflater inflater;
	private ViewGroup mainViewGroup;
	private ViewGroup indicatorViewGroup;
	/**
	 * Indicator dots, one per page, rebuilt in onResume; dot i is shown focused when page i is
	 * selected.
	 */
	public static ImageView[] mImageViews;
	private ViewPager pager;
	private MyPagerAdapter adapter;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	private ImageView mImageView;
	private int sum;
	/**
	 * Index of the current page, mirrored to the "Position" preference; DailyTask reads the
	 * preference, not this field, to choose which site to fetch.
	 */
	private int position;
	/**
	 * dList maps page index to district index in wdList, vList holds the page views in the same
	 * order, and wdList is welcome.wholeList.
	 */
	private ArrayList<Integer> dList = null;
	private ArrayList<View> vList = null;
	private ArrayList<String> wdList = null;
	private TextView title = null;
	View view = null;
	String siteID = "";
	String curhour = "";

	/**
	 * Set by the first back press and cleared in onResume, so a second press leaves the activity.
	 */
	private boolean exit = false;
	private BroadcastReceiver mReceiver, mReceiver1;
	long m = 2000L;

	/**
	 * Spinner layout of the page most recently handled; shown while a fetch runs and hidden by
	 * initView or by the failure receiver.
	 */
	private RelativeLayout rlpbar = null;

	private RotateAnimation myAnimation_Rotate = null;

	private String returnList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		inflater = this.getLayoutInflater();
		mainViewGroup = (ViewGroup) inflater
				.inflate(R.layout.dailyview, null);

		// 取得装ImageView的ViewGroup和ViewPager
		indicatorViewGroup = (ViewGroup) mainViewGroup
				.findViewById(R.id.bottomviewgroup);
		title = (TextView) mainViewGroup.findViewById(R.id.district1);
		pager = (ViewPager) mainViewGroup.findViewById(R.id.viewpager);
		adapter = new MyPagerAdapter();
		pager.setAdapter(adapter);
		setContentView(mainViewGroup);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				try {
					position = arg0;

					// Position is committed before DailyTask starts because the task reads the
					// page to fetch from preferences; without the commit it would fetch the
					// previously selected site.
					editor.putInt("Position", position);
					editor.commit();

					for (int i = 0; i < mImageViews.length; i++) {

						if (i == arg0) {
							mImageViews[i]
									.setBackgroundResource(R.drawable.page_indicator_focused);
						} else {
							mImageViews[i]
									.setBackgroundResource(R.drawable.page_indicator);
						}
					}
					title.setText(wdList.get(dList.get(position)));

					View view = vList.get(position);
					rlpbar = (RelativeLayout) view.findViewById(R.id.rltq);

					siteID = PublicMethod.GetSiteIDBySiteName(wdList
							.get(dList.get(position)));
					// Online, the spinner shows until DailyTask's broadcast refreshes the page;
					// offline, the page is filled at once from the cache.
					if (ConnectInternetHelper.isConnectInternet(DailyActivity.this)) {
						rlpbar.setVisibility(View.VISIBLE);
						DailyTask task = new DailyTask(DailyActivity.this);
						task.execute();
					} else {
						returnList = SqlHelper.ReadDailyData(DailyActivity.this,
								siteID);
						initView(returnList, view);
						rlpbar.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		refreshButton = (Button) this.findViewById(R.id.refresh1);
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// -1 is the default when no Position is stored.
					if (position != -1) {
						view = vList.get(position);
						rlpbar = (RelativeLayout) view.findViewById(R.id.rltq);
						siteID = PublicMethod.GetSiteIDBySiteName(wdList
								.get(dList.get(position)));
						if (ConnectInternetHelper.isConnectInternet(DailyActivity.this)) {
							rlpbar.setVisibility(View.VISIBLE);
							// 3600 degrees over 10000 ms is ten turns about the button's centre;
							// initView or the failure receiver cancels it early.
							myAnimation_Rotate = new RotateAnimation(0.0f,
									3600.0f, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);// 创建旋转
							myAnimation_Rotate.setDuration(10000);// 设置动画时间
							refreshButton.setAnimation(myAnimation_Rotate);
							myAnimation_Rotate.startNow();
							DailyTask task = new DailyTask(DailyActivity.this);
							task.execute();
						} else {
							Toast.makeText(getApplicationContext(),
							"无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception ex) {
				}
			}

		});

		// Success broadcast from DailyTask: by then the fresh record is saved to SQLite, so the
		// current page is reloaded from the cache.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					View view = vList.get(position);
					siteID = PublicMethod.GetSiteIDBySiteName(wdList
							.get(dList.get(position)));
					returnList = SqlHelper.ReadDailyData(DailyActivity.this,
							siteID);
					initView(returnList, view);
				} catch (Exception ex) {
				}
			}
		};
		// Both action strings must match the ones DailyTask sends; the receivers stay registered
		// until onDestroy.
		IntentFilter intentFilter = new IntentFilter("android.intent.action.Daily");
		registerReceiver(mReceiver, intentFilter);
		
		//更新失败的消息提醒
		mReceiver1 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					Toast.makeText(DailyActivity.this, "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
					if (myAnimation_Rotate != null) {
						myAnimation_Rotate.cancel();
					}
					rlpbar.setVisibility(View.GONE);
				} catch (Exception ex) {
				}
			}
		};
		IntentFilter intentFilter1 = new IntentFilter("android.intent.action.Daily1");
		registerReceiver(mReceiver1, intentFilter1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) // 按2次返回键退出程序
	{
		boolean flag = false;
		// A repeat count of 0 ignores auto-repeat from a held key. The first press sets exit and
		// consumes the event with a toast. The next press, with exit already true, falls through
		// to the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (exit == false) {
				exit = true;
				Toast.makeText(getApplicationContext(), "再按一次返回键退出程序",
						Toast.LENGTH_SHORT).show();
				flag = true;
			}
		}
		return flag || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations made in onCreate.
		unregisterReceiver(mReceiver);
		unregisterReceiver(mReceiver1);
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		try {
			// Builds fresh page views; because getItemPosition returns POSITION_NONE,
			// notifyDataSetChanged drops the old pages and instantiates the new ones.
			getSharedData();
			adapter.notifyDataSetChanged();
			view = vList.get(position);
			rlpbar = (RelativeLayout) view.findViewById(R.id.rltq);
			siteID = PublicMethod.GetSiteIDBySiteName(wdList
					.get(dList.get(position)));

			if (ConnectInternetHelper.isConnectInternet(this)) {
				rlpbar.setVisibility(View.VISIBLE);
				DailyTask task = new DailyTask(this);
				task.execute();
			}

			// 移除所有

			indicatorViewGroup.removeAllViews();
			// Dots are rebuilt to match sum; for example, Sum 3 and Position 1 add three dots with
			// the second focused.
			mImageViews = new ImageView[sum];

			for (int i = 0; i < sum; i++) {
				mImageView = new ImageView(this);
				mImageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				if (i == position) {
					mImageView
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					mImageView.setBackgroundResource(R.drawable.page_indicator);
				}
				mImageViews[i] = mImageView;
				indicatorViewGroup.addView(mImageViews[i]);
			}
			if (position != -1) {
				title.setText(wdList.get(dList.get(position)));
			}

			// Shows the page stored in preferences.
			pager.setCurrentItem(position);
		} catch (Exception ex) {

		}

		// Runs after the try block, so it is reached even when setup throws.
		super.onResume();
		exit = false;
	}

	private Button refreshButton;

	/**
	 * Reads the district selection. When no Sum is stored, it seeds and commits one district
	 * (index 0) as the current page. Each page view is tagged with its district index.
	 */
	private void getSharedData() {
		wdList = welcome.wholeList;

		sharedPreferences = this.getSharedPreferences("MyTDistrict",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		sum = sharedPreferences.getInt("Sum", 0);
		position = sharedPreferences.getInt("Position", -1);
		if (sum == 0) {
			sum = 1;
			position = 0;
			editor.putInt("Sum", 1);
			editor.putInt("Position", 0);
			editor.putInt("District0", 0);
			editor.commit();
		}
		dList = new ArrayList<Integer>();
		for (int i = 0; i < sum; i++) {
			dList.add(sharedPreferences.getInt("District" + i, 0));
		}

		vList = new ArrayList<View>(sum);
		for (int i = 0; i < sum; i++) {
			View view = inflater.inflate(R.layout.daily_maininfo, null);
			view.setTag(sharedPreferences.getInt("District" + i, 0));
			vList.add(view);
		}

	}

	// 自定义PageAdapter
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Removes the page view that instantiateItem added.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {

			((ViewPager) arg0).removeView((View) arg2);

		}

		public void finishUpdate(View arg0) {

		}

		public int getCount() {
			return vList.size();

		}

		/**
		 * Fills the page from the SQLite cache before adding it; a failure while filling is
		 * swallowed, so the page is still added. The view itself is returned, and isViewFromObject
		 * compares it by identity.
		 */
		public Object instantiateItem(View arg0, int arg1) {

			View view = vList.get(arg1);
			try {

				siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList
						.get(arg1)));
				returnList = SqlHelper.ReadDailyData(DailyActivity.this, siteID);
				initView(returnList, view);
			} catch (Exception ex) {

			}
			((ViewPager) arg0).addView(vList.get(arg1));
			return view;

		}

		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		public Parcelable saveState() {
			return null;

		}

		public void startUpdate(View arg0) {

		}

		/**
		 * POSITION_NONE forces every page to be recreated on notifyDataSetChanged, which onResume
		 * needs after replacing vList.
		 */
		@Override
		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}
	}

	private TextView updateTime = null;

	// 初始化界面
	public void initView(String returnList, View view) {
		// Fills a page from a cached record split on "$". data[1] gives the week label and date,
		// data[2] and data[3] go to the AQI and grade labels, and data[4] to data[10] go to the
		// pollutant labels as listed. A record with fewer than 11 fields throws
		// ArrayIndexOutOfBoundsException, which is caught below.
		try {
			TextView txttimedaily = (TextView) view
					.findViewById(R.id.timedaily);
			updateTime = (TextView) view.findViewById(R.id.updatetimedaily);

			TextView txtaqidaily = (TextView) view.findViewById(R.id.txtaqidaily);
			TextView txtgradedaily = (TextView) view.findViewById(R.id.txtgradedaily);
			TextView txtpm25 = (TextView) view.findViewById(R.id.txtpm25);
			TextView txtso = (TextView) view.findViewById(R.id.txtso);
			TextView txtno = (TextView) view.findViewById(R.id.txtno);
			TextView txtpm10 = (TextView) view.findViewById(R.id.txtpm10);
			TextView txtco = (TextView) view.findViewById(R.id.txtco);
			TextView txto1 = (TextView) view.findViewById(R.id.txto1);
			TextView txto8 = (TextView) view.findViewById(R.id.txto8);

			LinearLayout lineardaily = (LinearLayout) view
					.findViewById(R.id.lineardaily);

			// An empty record hides the data block; a null record throws and is caught below.
			if (!returnList.equals("")) {
				updateTime.setVisibility(View.VISIBLE);
				lineardaily.setVisibility(View.VISIBLE);
				data = returnList.split("\\$");
				txttimedaily.setText(PublicMethod.getWeek(data[1]));
				updateTime.setText(PublicMethod.FormatDate3(data[1]));
				
				txtaqidaily.setText(data[2]);
				txtgradedaily.setText(data[3]);
				txtpm25.setText(data[10]);
				txtso.setText(data[4]);
				txtno.setText(data[5]);
				txtpm10.setText(data[6]);
				txtco.setText(data[7]);
				txto1.setText(data[8]);
				txto8.setText(data[9]);
				
				rlpbar.setVisibility(View.GONE);
			} else {
				lineardaily.setVisibility(View.GONE);
			}
			
			// Stops the refresh button's spin whether or not data was shown.
			if(myAnimation_Rotate != null){
				myAnimation_Rotate.cancel();
			}
			
		} catch (Exception ex) {
			// Any lookup or parse failure hides the whole page view.
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Fields of the record last parsed by initView.
	 */
	private String[] data;
}
