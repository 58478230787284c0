/*
 * Shows air-quality pages for a user-chosen list of sites in a ViewPager, one page per site, with
 * a row of dot indicators and a title naming the current site. The site choices and the last page
 * index live in the "MyTDistrict" SharedPreferences. getSharedData loads them into dList (indices
 * into the site name list wdList) and inflates fresh page views into vList; it must run before the
 * adapter, page listener or buttons read those lists, and onResume and onActivityResult run it.
 * When a page is selected or refreshed, the code either starts PageTask (plus HourTask for site ID
 * "0") when online, or renders stored data at once through initView, which splits a "$"-separated
 * record and fills the page. Three broadcast receivers, registered in onCreate and removed in
 * onDestroy, re-render the current page, report a failed update, or refresh the 24-hour value.
 */
package com.sj.aqi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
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
import java.util.List;
import java.util.Map;

public class CurrentTimeReportActivity extends Activity {
	
	private LayoutInflater inflater;
	private ViewGroup mainViewGroup;
	private ViewGroup indicatorViewGroup;
	private ViewPager pager;
	/**
	 * Dot indicator views, one per page. They are rebuilt whenever the page count may have changed
	 * and are indexed by page number in onPageSelected, so the array length has to match the size
	 * of vList.
	 */
	public static ImageView[] mImageViews;
	private MyPagerAdapter adapter;
	private ImageView mImageView;

	private Button refreshButton, districtAddButton;
	Button relativeLayoutfenx;
	Button relativeLayoutjiep;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * Every handler reads this to pick the page, its view in vList and its site index in dList. -1
	 * is the default read from preferences when no "Position" key is stored, and each page change
	 * writes the new value back.
	 */
	public static int position; // 存放转到的页码(下标)
	private ArrayList<View> vList = null;
	private ArrayList<String> wdList = null;
	/**
	 * For each page, the index of its site in wdList, read from the "District"+i preference keys;
	 * page i shows wdList.get(dList.get(i)).
	 */
	public static ArrayList<Integer> dList = null;
	/**
	 * getSharedData forces this to at least 1, so the first launch still gets one page.
	 */
	private int sum; // 存放添加的区县总数
	private TextView title = null;
	View view;

	
	
	List<Map<String, Object>> data = null;
	ProgressDialog myDialog = null;
	private String siteDataStr = "";// 点位返回的字符串数据
    /**
     * Filled by splitting siteDataStr on "$" in initView, which reads indices 0, 1, 3, 4, 5, 7, 8,
     * 9 and 10. A record with fewer fields throws, and the catch blocks there stop the render.
     */
    private String[] siteData;  //点位返回的数据
	
	/**
	 * Set from the current page's site name before each load or render. initView reads it to
	 * decide whether the 24-hour row is shown, so it must belong to the same page before initView
	 * runs.
	 */
	String siteID="";
	String curhour = "";
	
	TextView updateTime;
	/**
	 * Set by the first back press and cleared in onResume; while it is true, the next back press
	 * is left to the default handling.
	 */
	private boolean exit = false;
	private BroadcastReceiver mReceiver, mReceiver1, mReceiver2;
	long m = 2000;
	int mScreenWidth;
	int mScreenHeight;
	/**
	 * Target x offset, in pixels, for the pointer animation under the AQI scale. It keeps its
	 * value between renders and is recomputed in initView.
	 */
	private float tox = 0.0f;

	RelativeLayout rlpbar;
	/**
	 * Spinning refresh-button animation. initView and the update-failed receiver cancel it, which
	 * is why both check it for null first.
	 */
	private RotateAnimation myAnimation_Rotate = null;
	/**
	 * Builds the layout inside a try, so an inflate failure is only printed, yet every later
	 * findViewById and pager call depends on it succeeding. No page data is loaded here: vList,
	 * dList and editor stay unset until onResume calls getSharedData.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = getLayoutInflater();
		try {
			mainViewGroup = (ViewGroup) inflater.inflate(R.layout.current, null);
			indicatorViewGroup = (ViewGroup) mainViewGroup.findViewById(R.id.mybottomviewgroupe);
			title = (TextView) mainViewGroup.findViewById(R.id.district);
			pager = (ViewPager) mainViewGroup.findViewById(R.id.containe);
			adapter = new MyPagerAdapter();
			pager.setAdapter(adapter);
			setContentView(mainViewGroup);
		} catch (Exception e) {
			System.out.println("加载失败：" + e.toString());
		}

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Saves the new index to preferences so onResume reopens the same page, then repaints
			// the dots. The empty catch lets the load below run even if the editor or the dot
			// array is not ready.
			public void onPageSelected(int pageIndex) { // 页卡切换后调用的方法
				try {
					position = pageIndex;
					editor.putInt("Position", position);
					editor.commit();

					for (int i = 0; i < mImageViews.length; i++) { // 循环设置底部点的背景
						if (i == pageIndex) { // pageIndex为当前的页码
							mImageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
						} else {
							mImageViews[i].setBackgroundResource(R.drawable.page_indicator);
						}
					}
				} catch (Exception e) {

				}

				// Loads the newly selected page. When online and SqlHelper.IsUpdate returns true
				// for its site, it shows the progress bar rlpbar and starts the tasks; otherwise
				// it renders the stored record at once and hides the bar.
				title.setText(wdList.get(dList.get(position))); // 设置页卡切换后的标题
				View view= vList.get(position);
				rlpbar = (RelativeLayout)view.findViewById(R.id.rltq);
				siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position)));
			      try{
			         if(ConnectInternetHelper.isConnectInternet(CurrentTimeReportActivity.this))
		    		 {
			        	if(SqlHelper.IsUpdate(CurrentTimeReportActivity.this, siteID))
			        	{
			        		rlpbar.setVisibility(View.VISIBLE);
			        		
			        		// Site ID "0" also gets HourTask, so its 24-hour value is fetched
			        		// along with the page data.
			        		if(siteID.equals("0"))
			        		{
			        			//得到按小时数据的定时器
			        		     HourTask hourTask = new HourTask(CurrentTimeReportActivity.this);
								 hourTask.execute();
			        		}
			        		PageTask task = new PageTask(CurrentTimeReportActivity.this);
							task.execute();
						} 
			        	else {
			        		// Renders from the stored record. SetHourData runs after initView,
			        		// because initView is what makes the 24-hour row visible for site "0".
			        		siteDataStr = SqlHelper.ReadSiteData(CurrentTimeReportActivity.this,siteID);
							initView(siteDataStr,view);
			        		if(siteID.equals("0"))
			        		         { SetHourData(view); }
							rlpbar.setVisibility(View.GONE);
						}
			        }
			        else  {
						// Offline, the page falls back to the same cached render, so it still
						// shows the last stored data.
						siteDataStr = SqlHelper.ReadSiteData(CurrentTimeReportActivity.this,siteID);
						initView(siteDataStr,view);
						if(siteID.equals("0")) { SetHourData(view); }
						rlpbar.setVisibility(View.GONE);
					}
			       }catch (Exception e) {}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		// 添加添加资料界面的监听
		districtAddButton = (Button) findViewById(R.id.addDistrict);
		// Opens the site-adding screen. Its return lands in onActivityResult, which reloads the
		// site list and rebuilds the pages and dots.
		districtAddButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Intent intent = new Intent(CurrentTimeReportActivity.this, AddingDistrictActivity.class);
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					
				}
			}
		});

		// 刷新事件
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
                try{
                	// Refresh does nothing while position is -1, because no page is selected then.
                	if(position != -1){
	    				view = vList.get(position);
	    				rlpbar = (RelativeLayout)view.findViewById(R.id.rltq);
						siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position)));
                if(ConnectInternetHelper.isConnectInternet(CurrentTimeReportActivity.this))
				{
					rlpbar.setVisibility(View.VISIBLE);
					// Spins the button through 3600 degrees over 10000 ms (ten turns, 360 degrees
					// a second) unless initView or the update-failed receiver cancels it sooner.
					myAnimation_Rotate = new RotateAnimation(0.0f, 3600.0f,
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					myAnimation_Rotate.setDuration(10000);
					refreshButton.setAnimation(myAnimation_Rotate);
					myAnimation_Rotate.startNow();
					
					if(siteID.equals("0"))
	        		{
	        			//得到按小时数据的定时器
	        		     HourTask hourTask = new HourTask(CurrentTimeReportActivity.this);
						 hourTask.execute();
	        		}
	        		PageTask task = new PageTask(CurrentTimeReportActivity.this);
					task.execute();
				}
				else {
					Toast.makeText(CurrentTimeReportActivity.this.getApplicationContext(), "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
				}
                	}
                }
                catch (Exception e) {
					// Any failure while looking up the page or starting the tasks is reported to
					// the user as a failed update instead of propagating.
					Toast.makeText(CurrentTimeReportActivity.this.getApplicationContext(), "数据更新失败，请稍后重试。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//分享
		relativeLayoutfenx = (Button)findViewById(R.id.relativelayoutfenx);
		relativeLayoutfenx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new sharing dialog, themed with R.style.dialog, is built on every tap.
				Setting_fenx  dialog=new Setting_fenx(CurrentTimeReportActivity.this,R.style.dialog);
				dialog.show();	
				
				
			}
		});
		
		// 广播刷新某一页投影片的详细资料
		mReceiver = new BroadcastReceiver() {
			// Re-renders the current page from the stored record for its site, without a network
			// fetch; errors are ignored.
			public void onReceive(Context context, Intent intent) {
			try{
				View view= vList.get(position);
				         siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position)));
						siteDataStr = SqlHelper.ReadSiteData(CurrentTimeReportActivity.this,siteID);
				         initView(siteDataStr, view);
		    
			}
			catch (Exception e) {}
			}
		};
		// Each receiver is registered here and unregistered in onDestroy, so it only acts while
		// this activity exists.
		IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.CurrentTimeReportActivity");
		registerReceiver(mReceiver, intentFilter);

		//更新失败广播监听
		mReceiver1 = new BroadcastReceiver() {
			// Update failed: stops the refresh spin and tells the user, leaving the page content
			// as it was.
			public void onReceive(Context context, Intent intent) {
				try{
				if(myAnimation_Rotate != null) { myAnimation_Rotate.cancel();}
				Toast.makeText(CurrentTimeReportActivity.this,"更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				catch (Exception e) {
					 
				}
				}
			};
			
			IntentFilter intentFilter1 = new IntentFilter(
					"android.intent.action.CurrentTimeReportActivity1");
			registerReceiver(mReceiver1, intentFilter1);
			
		// 更新按小时数据的广播
			mReceiver2 = new BroadcastReceiver() {
				// Refreshes only the 24-hour value on the current page; the rest of the page is
				// untouched.
				public void onReceive(Context context, Intent intent) {
				try{
					View view= vList.get(position);
					SetHourData(view);
				}
				catch (Exception e) {}
				}
			};
			IntentFilter intentFilter2 = new IntentFilter(
					"android.intent.action.hourdata"); 
			registerReceiver(mReceiver2, intentFilter2);
	}


	//点击每页的添加按钮返回刷新
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the site list, since the adding screen can change Sum and the District keys.
		// notifyDataSetChanged then rebuilds every page, because getItemPosition returns
		// POSITION_NONE.
		try {
			this.getSharedData();
			adapter.notifyDataSetChanged();
			if (ConnectInternetHelper.isConnectInternet(this)) {
				
				// Fetches only when online; the site with ID "0" also gets HourTask.
				if(PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position))).equals("0"))
				{
					HourTask hourTask = new HourTask(this);
					hourTask.execute();
				}
				PageTask task = new PageTask(this);
				task.execute();
			}

			title.setText(wdList.get(dList.get(position)));
			// With position -1 there is no page, so the pager is cleared. Otherwise it jumps to
			// the saved page and rebuilds one dot per page, highlighting the current one.
			if (position == -1)
				pager.removeAllViews();
			else if (sum > 0) {
				pager.setCurrentItem(position);
				indicatorViewGroup.removeAllViews();
				mImageViews = new ImageView[sum];
				for (int i = 0; i < sum; i++) {
					mImageView = new ImageView(this);
					mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					if (i == position) {
						mImageView.setBackgroundResource(R.drawable.page_indicator_focused); // 设置选中图标
					} else {
						mImageView.setBackgroundResource(R.drawable.page_indicator);
					}
					mImageViews[i] = mImageView;
					indicatorViewGroup.addView(mImageViews[i]);
				}
			}
		} catch (Exception e) {

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 根据返回值判断监听键盘效果，并弹出消息。
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Double press to exit. The first back press is consumed and shows a hint; a second one
		// returns false, so the default back handling finishes the activity. onResume clears the
		// flag, so leaving and coming back resets it. Other keys and repeated back events return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (exit == false) {
				exit = true;
				Toast.makeText(getApplicationContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
				return true;
			} else {

				return false;
			}
		}
		return false;
	}

	/**
	 * These three calls match the registerReceiver calls in onCreate.
	 */
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		unregisterReceiver(mReceiver1);
		unregisterReceiver(mReceiver2);
		super.onDestroy();
	}

	/**
	 * Runs every time the activity comes to the front: all pages are re-inflated and, when online,
	 * refetched. The dots are rebuilt with sum entries, matching the size of vList, before the
	 * pager moves to the saved page, and exit is cleared at the end so the next back press needs
	 * confirming again.
	 */
	protected void onResume() {
		try {
			this.getSharedData();
			adapter.notifyDataSetChanged();
			if (ConnectInternetHelper.isConnectInternet(this)) {
				if(PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position))).equals("0"))
				{
					HourTask hourTask = new HourTask(this);
					hourTask.execute();
				}
				PageTask task = new PageTask(this);
				task.execute();
			}

			indicatorViewGroup.removeAllViews();
			mImageViews = new ImageView[sum];
			for (int i = 0; i < sum; i++) {
				mImageView = new ImageView(this);
				mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				if (i == position) {
					mImageView.setBackgroundResource(R.drawable.page_indicator_focused); // 设置选中图标
				} else {
					mImageView.setBackgroundResource(R.drawable.page_indicator);
				}
				mImageViews[i] = mImageView;
				indicatorViewGroup.addView(mImageViews[i]);
			}
			pager.setCurrentItem(position); // 转到保存的页面
			if (position != -1) {
				title.setText(wdList.get(dList.get(position)));
			}
		} catch (Exception e) {

		}
		super.onResume();
		exit = false;
	}

	/**
	 * Renders one page from a stored record split on "$". Any value in field 5 other than "1"
	 * shows the compact panel linearshisfenzhenc, filled from fields 4, 7, 8, 9 and 10, and then
	 * returns. "1" fills the main panel from fields 0, 1, 3, 4 and 7. An empty record is re-read
	 * from storage, and an empty or "nodata" result hides both panels.
	 */
	public void initView(String siteDataStr, View view)
	{
		
		LinearLayout linearshisfenzhenc =  (LinearLayout)view.findViewById(R.id.linearshisfenzhenc);
		LinearLayout laa =  (LinearLayout)view.findViewById(R.id.laa);
		RelativeLayout linear1 =  (RelativeLayout)view.findViewById(R.id.linear1);		
		rlpbar = (RelativeLayout)view.findViewById(R.id.rltq);
		TextView txtjianyistr= (TextView)view.findViewById(R.id.txtjianyistr);
		TextView txtp= (TextView)view.findViewById(R.id.txtp);
		TextView txtnonduname= (TextView)view.findViewById(R.id.txtnonduname);
		TextView txtnondu= (TextView)view.findViewById(R.id.txtnondu1);
		ImageView ivhead= (ImageView)view.findViewById(R.id.ivhead);
		TextView txtaqi= (TextView)view.findViewById(R.id.txtaqia);
		ImageView iv=(ImageView)view.findViewById(R.id.iv);
		TextView txtyinname= (TextView)view.findViewById(R.id.txtyinname);
		TextView txtwenname= (TextView)view.findViewById(R.id.txtwenname);
		LinearLayout lpma =  (LinearLayout)view.findViewById(R.id.lpma);				
		TextView txtaqigradetype= (TextView)view.findViewById(R.id.txtaqigradetype);
		updateTime= (TextView)view.findViewById(R.id.updateTimedate);
		TextView txtyinx = (TextView)view.findViewById(R.id.txtyinxang);
		TextView txttimedate = (TextView)view.findViewById(R.id.txttimedate);
		TextView txtpm = (TextView)view.findViewById(R.id.txtpm);
		TextView txtshouname = (TextView)view.findViewById(R.id.txtshouname);
		TextView txttimestr = (TextView)view.findViewById(R.id.txttimestr);
    	TextView txtvaluestr = (TextView)view.findViewById(R.id.txtvaluestr);
		ImageView ivgrivd=(ImageView)view.findViewById(R.id.ivgrivd);
		LinearLayout linpm = (LinearLayout)view.findViewById(R.id.linpm);
		RelativeLayout eal = (RelativeLayout)view.findViewById(R.id.eal);
		
		// The progress bar is hidden before any parsing, so it ends hidden on every return path.
		rlpbar.setVisibility(View.GONE);
		
		LinearLayout ll24hour = (LinearLayout)view.findViewById(R.id.ll24hour);
		TextView txt24hourname=(TextView)view.findViewById(R.id.txt24hourname);
		TextView txt24hourvalue= (TextView)view.findViewById(R.id.txt24hourvalue);
		
		// The 24-hour row is shown only for site "0", the same site HourTask is started for.
		if(siteID.equals("0")) {ll24hour.setVisibility(View.VISIBLE); }
		else  { ll24hour.setVisibility(View.GONE); }
		
		Intent intent = new Intent(
				"android.intent.action.SJ_AQIActivity"); // 广播滚动条更新命令
		intent.putExtra("scroll", "1");
		sendBroadcast(intent);
		
      // Literal "null" substrings are removed first, so a record made only of "null" counts as
      // empty and triggers the re-read below.
      String s=siteDataStr.replaceAll("null", "");

      if(s.equals("")) { s = SqlHelper.ReadSiteData(this,siteID); }
	  if(!s.equals("") && !s.equals("nodata"))
	  {

		linear1.setVisibility(View.VISIBLE);
		updateTime.setVisibility(View.VISIBLE);
		// Data is present, so the refresh spin stops here.
		if(myAnimation_Rotate != null){ myAnimation_Rotate.cancel();}
		siteData = s.split("\\$");
		
		 try{
			 System.out.println("---###--："+siteData[5].toString());
			 
		    // A record too short to have field 5 throws, and the catch returns, leaving the main
		    // panel visible but unfilled.
		    if(!siteData[5].toString().equals("1"))
		    {
		    	linearshisfenzhenc.setVisibility(View.VISIBLE);
		    	linear1.setVisibility(View.GONE);
		    	//图标
		    	SetImageView2(ivgrivd, siteData[8]);
		    	//时间
		    	txttimedate.setText(PublicMethod.FormatDate1(siteData[4])); 
    	    	//PM2.5
		    	txtpm.setText("当前PM2.5浓度:" + siteData[7]);
    	    	//数值
		    	txtvaluestr.setText(siteData[10]);
    	    	//天气
		    	txttimestr.setText(siteData[9]);
		    	
		    	//隐藏手机端最近一个小时数据的更新时间
				updateTime.setVisibility(View.GONE);
				//隐藏刷新
				rlpbar.setVisibility(View.GONE);
		    	return;
		    }
	       }
	       catch (Exception e) {
	    	   System.out.println("---信息赋值---"+e.toString());
	    	   return;
	       }

			// In the main panel, the AQI in field 1 drives the advice texts, the face icon, the
			// scale pointer and the font sizes. Integer.parseInt throws for a decimal or empty
			// value, and the catch then skips the rest of the render.
			try{
				    linearshisfenzhenc.setVisibility(View.GONE);
					linear1.setVisibility(View.VISIBLE);
					
					String aqiVal = siteData[1];               //AQI指数值
					
					//AQI指数值
					txtaqi.setText(aqiVal);
					//空气质量建议
					txtjianyistr.setText(SetJianyi(aqiVal));
					//空气质量影响
					txtyinx.setText(SetYingxiang(aqiVal));

					SetImageView(ivhead, aqiVal);                 //空气质量表情图（ivhead）
					//显示更新时间
					updateTime.setText(PublicMethod.FormatDate1(siteData[4]));
					//空气质量等级
					txtaqigradetype.setText(siteData[3]);
					//根据空气质量等级，设置AQI值的字体颜色
					setTextviewcolor(siteData[3], txtaqi);
					
					//当前浓度控件
					if(Integer.parseInt(aqiVal) <= 50){ 
						// At AQI 50 or below, the pollutant name from field 0 moves into the label
						// and the pollutant slot shows "-". Above 50 the name fills that slot; for
						// example, AQI 80 with field 0 "PM10" shows "PM10" beside "浓度：".
						txtp.setText("-");
						txtnonduname.setText(siteData[0] + "浓度：");
						}
					else { 
						txtp.setText(siteData[0]);
						txtnonduname.setText("浓度："); 
					    }
					//浓度值
					String a = siteData[7].toString();
					txtnondu.setText(a);

			
				    // widtha reads getWidth, the laid-out width, not the measured one. getWidth is
				    // 0 before the first layout, which makes widtha -15 and tox negative.
				    int w = View.MeasureSpec.makeMeasureSpec(0,
				            View.MeasureSpec.UNSPECIFIED);
				           int h = View.MeasureSpec.makeMeasureSpec(0,
				            View.MeasureSpec.UNSPECIFIED);
				            eal.measure(w, h);
					// The scale width less 15 px is split into six equal segments. AQI 0–200 spans
					// four of them (widtha/300 px per point), 200–300 the fifth (widtha/600 per
					// point) and 300–500 the sixth (widtha/1200 per point); 500 or more pins the
					// pointer to the end. With widtha 300: AQI 120 gives 120, 250 gives
					// 200+25=225, and 400 gives 200+50+25=275.
					float widtha = eal.getWidth()-15;
					//灰色箭头的移动效果---开始
			          if(Integer.parseInt(aqiVal) >= 500){  tox = widtha; }
			          else if(Integer.parseInt(aqiVal) <= 200){
			        	  float bl = (widtha/6)/50;
			          	  tox = Float.parseFloat(aqiVal)*bl; }
			          else if(Integer.parseInt(aqiVal) > 200 && Integer.parseInt(aqiVal) <= 300){
			        	  tox = (widtha/6/50*200 + (Float.parseFloat(aqiVal)-200)*(widtha/6/100));
			          }
					 else if(Integer.parseInt(aqiVal) > 300 && Integer.parseInt(aqiVal) <= 500){
						 tox = widtha/6/50*200 + widtha/6/100*100 + widtha/6/200*(Float.parseFloat(aqiVal)-300);
			          }
	        				
			         // A negative target means no width was available yet, so another PageTask is
			         // started. The pointer still animates to the negative value this time.
			         if(tox < 0){
			        	    PageTask task = new PageTask(this);
							task.execute();}
			         
			          // Moves the pointer from x=1 to tox pixels over one second and keeps it
			          // there after the animation ends.
			          TranslateAnimation am = new TranslateAnimation(1.0f,tox,1.0f,1.0f);
			          am.setDuration(1000); //设置动画持续时间
			          am.setFillAfter(true);
			          iv.startAnimation(am); //开始动画
			          //灰色箭头的移动效果---结束
			          
			      //根据AQI值调整字体大小与间距
			          
			         if(Integer.parseInt(aqiVal) <= 100){
    	                  txtaqigradetype.setTextSize(20);
			          }
			    	if(Integer.parseInt(aqiVal) >= 100){
			    		 linpm.setPadding(4, 0, 0, 0);  
			    		  txtaqigradetype.setTextSize(20);
			    	} 

						//获取分辨率
						DisplayMetrics metrics = new DisplayMetrics();
						// The screen size in pixels picks one of the font sets below. The blocks
						// are checked in turn, so where more than one matches (for example, 480
						// wide and 1280 or more tall), the later block's sizes win.
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
					    //分辨率的宽
						mScreenWidth = metrics.widthPixels;  
					    //分辨率的高
						mScreenHeight = metrics.heightPixels;
						
						// Screens under 500 wide and 600 tall shrink the text only when the AQI is
						// 50 or below.
						if(mScreenHeight < 600 && mScreenWidth < 500 && Integer.parseInt(aqiVal) <= 50)
						{
							txtyinname.setTextSize(18); //空气影响
							txtwenname.setTextSize(18); //健康建议
							txtyinx.setTextSize(16); //空气影响内容
							txtjianyistr.setTextSize(16);//健康建议内容
							
							txt24hourname.setTextSize(18); //24小时空气质量控件
							txt24hourvalue.setTextSize(16); //24小时空气质量数值
						}
						
						//标准分辨率为：400*640
					 if(mScreenWidth == 400 && mScreenHeight == 640){
						 
						 txtyinname.setTextSize(20);
						 txtwenname.setTextSize(20);
						 txtyinx.setTextSize(16);
						 txtjianyistr.setTextSize(16);
						 
						 txt24hourname.setTextSize(20); //24小时空气质量控件
						 txt24hourvalue.setTextSize(16); //24小时空气质量数值
						 
						 txtaqi.setTextSize(80);
						 txtshouname.setTextSize(15);
						 txtnonduname.setTextSize(15);
						 txtp.setTextSize(15);
						 txtnondu.setTextSize(15);
						 updateTime.setTextSize(14);
						 
						 if(Integer.parseInt(aqiVal) <= 100){
							 txtaqigradetype.setTextSize(28);
					     }
						 else
							{
							 txtaqigradetype.setTextSize(18);
							}
						 ivhead.setPadding(0, 10, 0, 0);
						 
						 if(Integer.parseInt(aqiVal) <= 50){
							 txtyinname.setTextSize(21);
							 txtwenname.setTextSize(21);
							 txtyinx.setTextSize(18);
							 txtjianyistr.setTextSize(18);
							 
							 txt24hourname.setTextSize(21); //24小时空气质量控件
							 txt24hourvalue.setTextSize(18); //24小时空气质量数值
						 }
					 }
					 
					 //分辨率： 480*800 （此标准适应于，分辨率的高度）
					 if(mScreenWidth == 480 && mScreenHeight >= 800){
						 
						 txtyinname.setTextSize(18);
						 txtwenname.setTextSize(18);
						 txtyinx.setTextSize(15);
						 txtjianyistr.setTextSize(15);
						 txt24hourname.setTextSize(18); //24小时空气质量控件
						 txt24hourvalue.setTextSize(15); //24小时空气质量数值
						 txtyinx.setPadding(0,3,0,0);
					     txtjianyistr.setPadding(0, 3, 0, 0);
						 updateTime.setTextSize(16);
						 
						 if(Integer.parseInt(aqiVal) <= 100){
							 txtaqigradetype.setTextSize(28);
					     }
						 else
							{
							 txtaqigradetype.setTextSize(20);
							}
						
							txtaqi.setTextSize(70);
							txtshouname.setTextSize(16);
							txtnonduname.setTextSize(16);
							txtp.setTextSize(16);
							txtnondu.setTextSize(16);
							laa.setPadding(0, 5, 0, 0);
							lpma.setPadding(0, 5, 0, 0);

							 if(Integer.parseInt(aqiVal) <= 50){
									 txtyinname.setTextSize(19);
									 txtwenname.setTextSize(19);
									 txtyinx.setTextSize(16);
									 txtjianyistr.setTextSize(16);
									 txt24hourname.setTextSize(19); //24小时空气质量控件
									 txt24hourvalue.setTextSize(16); //24小时空气质量数值
							 }
					 }
					 
					 
					 //高的分辨率
					 if(mScreenHeight >= 1280){
						 
						 //分辨率 800*1280
						 if(mScreenWidth == 800)
							{

								txtyinname.setTextSize(20);
								txtwenname.setTextSize(20);
								txtyinx.setTextSize(17);
								txtjianyistr.setTextSize(17);
								
								txt24hourname.setTextSize(20); //24小时空气质量控件
								 txt24hourvalue.setTextSize(17); //24小时空气质量数值
								updateTime.setTextSize(16);
							
								if(Integer.parseInt(aqiVal) <= 100){
									txtaqigradetype.setTextSize(28);
						        }
								else
								{
								txtaqigradetype.setTextSize(20);
								}
							
								txtaqi.setTextSize(75);
								txtshouname.setTextSize(18);
								txtnonduname.setTextSize(18);
								txtp.setTextSize(16);
								txtnondu.setTextSize(16);
								laa.setPadding(0, 5, 0, 0);
								lpma.setPadding(0, 30, 0, 0);
						
								 if(Integer.parseInt(aqiVal) <= 50){
									 txtyinname.setTextSize(22);
									 txtwenname.setTextSize(22);
									 txtyinx.setTextSize(18);
									 txtjianyistr.setTextSize(18);
									 txt24hourname.setTextSize(22); //24小时空气质量控件
									 txt24hourvalue. setTextSize(18); //24小时空气质量数值
								 }
							} 
						 //其他宽度的高分辨率
						 else 
							{
								txtyinname.setTextSize(20);
								txtwenname.setTextSize(20);
								txtyinx.setTextSize(17);
								txtjianyistr.setTextSize(17);
								
								txt24hourname.setTextSize(20); //24小时空气质量控件
								 txt24hourvalue.setTextSize(17); //24小时空气质量数值
								updateTime.setTextSize(16);
								if(Integer.parseInt(aqiVal) <= 100){
									txtaqigradetype.setTextSize(28);
						        }
								else
								{
								txtaqigradetype.setTextSize(20);
								}
							
								txtaqi.setTextSize(75);
								txtshouname.setTextSize(18);
								txtnonduname.setTextSize(18);
								txtp.setTextSize(16);
								txtnondu.setTextSize(16);
								laa.setPadding(0, 5, 0, 0);
								lpma.setPadding(0, 30, 0, 0);
						
								 if(Integer.parseInt(aqiVal) <= 50){
									 txtyinname.setTextSize(22);
									 txtwenname.setTextSize(22);
									 txtyinx.setTextSize(18);
									 txtjianyistr.setTextSize(18);
									 txt24hourname.setTextSize(22); //24小时空气质量控件
									 txt24hourvalue. setTextSize(18); //24小时空气质量数值
								 }
							}
					 }
	    		  
					}
				catch (Exception e) {}
	    		
			
	  }
      else//如果没有数据，就不显示固定显示栏
	   {
		// Without data, both panels, the update time and the progress bar are all hidden.
		linearshisfenzhenc.setVisibility(View.GONE);
		linear1.setVisibility(View.GONE);
		updateTime.setVisibility(View.GONE);
		rlpbar.setVisibility(View.GONE);
	   }
	
	}

	/**
	 * Loads the page setup from preferences and rebuilds dList and vList from scratch, dropping
	 * earlier page views. On a first run (Sum is 0 or missing) it writes one page at index 0
	 * showing site index 0. Each page view is tagged with its site index, and a missing
	 * "District"+i key for i < sum defaults to 0.
	 */
	private void getSharedData() {
		// The name list is used as it stands, so the indices in dList point into it.
		wdList = welcome.wholeList; // 得到所有的地点名字
		sharedPreferences = getSharedPreferences("MyTDistrict", Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		sum = sharedPreferences.getInt("Sum", 0);   			// 查到保存的数量
		position = sharedPreferences.getInt("Position", -1);   	// 查到第几个页面，默认为-1
		if (sum == 0) { 										// 第一次启动程序
			sum = 1;
			position = 0;
			editor.putInt("Sum", 1);            				// 默认一个页面
			editor.putInt("Position", 0);      					// 第一个页面的下标为0
			editor.putInt("District" + 0, 0);
			editor.commit();
		}

		// dList and vList are built from the same keys in the same order, so page i in both lists
		// refers to the same site.
		dList = new ArrayList<Integer>(); // 初始化dList数组
		for (int i = 0; i < sum; i++) { // 从SharedPreferences中取出需要刷新的中文的下标
			dList.add(sharedPreferences.getInt("District" + i, 0));
		}

		vList = new ArrayList<View>(sum); // 初始化vList数组
		for (int i = 0; i < sum; i++) {   // 取出需要刷新的页面（投影片）
			View view = inflater.inflate(R.layout.current_maininfo, null);
			view.setTag(sharedPreferences.getInt("District" + i, 0));
			vList.add(view);
		}
	}

	/**
	 * Serves the views held in vList. Because getItemPosition returns POSITION_NONE, each
	 * notifyDataSetChanged discards and re-creates every page, which is how freshly inflated vList
	 * views replace the old ones.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object); // 删除页卡
		}

		public void finishUpdate(View arg0) {}

		public int getCount() {
			return vList.size(); // 返回页卡数量
		}

		/**
		 * Renders the page from stored data and then adds it; the view is added after the catch,
		 * so it appears even if rendering fails. Each call overwrites the shared siteID and
		 * siteDataStr with this page's values.
		 */
		public Object instantiateItem(View container, int position) {
			View view = vList.get(position);
			 try{
				 
					    	 siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position)));
				    		 siteDataStr = SqlHelper.ReadSiteData(CurrentTimeReportActivity.this, siteID);
				    		 if(siteID.equals("0"))
		        		        { SetHourData(view); }
				    	    	initView(siteDataStr,view);
		     
	         }
			 catch (Exception e) {
				 System.out.println("instantiateItem失败："+e.toString());
			}
			((ViewPager) container).addView(vList.get(position)); // 添加页卡
			return view;
		}


		/**
		 * Pages are the views themselves, so identity is the match test.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returns null, so no adapter state is saved; pages are always rebuilt from vList.
		 */
		public Parcelable saveState() {

			return null;
		}

		public void startUpdate(View arg0) {

		}

		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}
		
	}

	// 根据AQI获取空气质量表情图显示
	public void SetImageView(ImageView iv, String API) {
		// Maps the AQI to one of six face images in the bands 0–50, 50–100, 100–150, 150–200,
		// 200–300 and above 300, each band including its upper bound; 150 gives iv3 and 151 gives
		// iv4. Zero, negative or non-numeric input leaves the image unchanged.
		try {

			float a = Float.parseFloat(API);
			try {

				if (a > 0 && a <= 50) // 判断API
				{
					iv.setImageResource(R.drawable.iv1); // 设置图片

				} else if (a > 50 && a <= 100) {
					iv.setImageResource(R.drawable.iv2);

				} else if (a > 100 && a <= 150) {
					iv.setImageResource(R.drawable.iv3);

				} else if (a > 150 && a <= 200) {
					iv.setImageResource(R.drawable.iv4);

				} else if (a > 200 && a <= 300) {
					iv.setImageResource(R.drawable.iv5);

				} else if (a > 300) {
					iv.setImageResource(R.drawable.iv6);

				}
			} catch (Exception e) {

			}
		} catch (NumberFormatException e) {

		}

	}
	
	// 根据天气表情代码来显示天气的表情图
		public void SetImageView2(ImageView iv, String API) {
			// Picks the face image from the icon file name in field 8: "001.png" to "006.png" map
			// to iv1 to iv6, and any other name falls back to iv1.
			try {
				System.out.println("---SetImageView2---"+API.toString());
				try {

					if (API.equals("001.png")) // 判断API
					{
						iv.setImageResource(R.drawable.iv1); // 设置图片

					} else if (API.equals("002.png")) {
						iv.setImageResource(R.drawable.iv2);

					} else if (API.equals("003.png")) {
						iv.setImageResource(R.drawable.iv3);

					} else if (API.equals("004.png")) {
						iv.setImageResource(R.drawable.iv4);

					} else if (API.equals("005.png")) {
						iv.setImageResource(R.drawable.iv5);

					} else if (API.equals("006.png")) {
						iv.setImageResource(R.drawable.iv6);

					} else
					{
						iv.setImageResource(R.drawable.iv1); // 默认显示优图片
					}
				} catch (Exception e) {

				}
			} catch (NumberFormatException e) {

			}

		}


	// -----根据空气质量等级的字体内容设置字体颜色
	public void setTextviewcolor(String str, TextView aqi) {

		// Colours the AQI number by the grade text from field 3; a grade with no match leaves the
		// colour unchanged.
		if (str.equals("优")) {
			aqi.setTextColor(this.getResources().getColor(R.color.you));
		} else if (str.equals("良")) {
			aqi.setTextColor(Color.YELLOW);
		} else if (str.equals("轻度污染")) {
			aqi.setTextColor(this.getResources().getColor(R.color.qing));
		} else if (str.equals("中度污染")) {
			aqi.setTextColor(Color.RED);
		} else if (str.equals("重度污染")) {
			aqi.setTextColor(this.getResources().getColor(R.color.zhon));
		} else if (str.equals("严重污染")) {
			aqi.setTextColor(this.getResources().getColor(R.color.yan));
		}
	}

	// 根据AQI指数获取健康指导
	public String SetJianyi(String AQI) {
		// Uses the same bands as SetImageView, but any value outside 0 < a <= 300, including 0 and
		// negatives, gets the final text. Non-numeric input returns an empty string.
		String s = "";
		try {
			float a = Float.parseFloat(AQI);
			if (a > 0 && a <= 50) {
				s = "各类人群可正常活动。";
			} else if (a > 50 && a <= 100) {
				s = "极少数异常敏感人群应减少户外活动。";
			} else if (a > 100 && a <= 150) {
				s = "儿童，老年人及心脏病，呼吸系统疾病患者应减少长时间，高强度的户外锻炼。";
			} else if (a > 150 && a <= 200) {
				s = "儿童，老年人及心脏病，呼吸系统疾病患者避免长时间，高强度的户外锻炼，一般人群适量减少户外运动。";
			} else if (a > 200 && a <= 300) {
				s = "儿童，老年人及心脏病，肺病患者应停留在室内，停止户外运动，一般人群减少户外运动。";
			} else {
				s = "儿童，老年人和病人应停留在室内，避免体力消耗，一般人群避免户外活动。";
			}

		} catch (NumberFormatException e) {

		}
		return s;
	}

	// 根据AQI指数获取环境影响
	public String SetYingxiang(String AQI) {
		// Same bands and fallbacks as SetJianyi, but it returns the impact text instead of the
		// advice.
		String s = "";
		try {
			float a = Float.parseFloat(AQI);
			if (a > 0 && a <= 50) {
				s = "空气质量令人满意，基本无空气污染。";

			} else if (a > 50 && a <= 100) {
				s = "空气质量可接受，但某些污染物可能对极少数异常敏感人群健康有较弱影响。";

			} else if (a > 100 && a <= 150) {
				s = "易感人群症状有轻度加剧，健康人群出现刺激症状。";

			} else if (a > 150 && a <= 200) {
				s = "进一步加剧易感人群症状，可能对健康人群心脏，呼吸系统有影响。";

			} else if (a > 200 && a <= 300) {
				s = "心脏病和肺病患者症状显著加剧，运动耐受力降低，健康人群普遍出现症状。";

			} else {
				s = "健康人群运动耐受力降低，有明显强烈症状，提前出现某些疾病。";

			}

		} catch (NumberFormatException e) {

		}
		return s;
	}

	// AQI不超过50时不显示参数值
	public String SetParam(String AQI, String param) {
		// Returns "-" for an AQI above 0 up to 50, param for any other number (including 0), and
		// "" when the AQI is not a number.
		String s = "";
		try {
			float a = Float.parseFloat(AQI);
			if (a > 0 && a <= 50) {

				s = "-";
			} else {

				s = param;
			}

		} catch (NumberFormatException e) {

		}
		return s;

	}

	// 转换成中文污染物名称
	public String setwu(String str) {
		// Maps a pollutant code to its Chinese name by exact, case-sensitive match; any other code
		// gives an empty string.
		if (str.equals("PM2.5")) {
			str = "入肺颗粒物";
		} else if (str.equals("PM10")) {
			str = "可吸入颗粒物";
		} else if (str.equals("SO2")) {
			str = "二氧化硫";
		} else if (str.equals("NO2")) {
			str = "二氧化氮";
		} else if (str.equals("O3/1H")) {
			str = "臭氧1小时";
		} else if (str.equals("O3/8H")) {
			str = "臭氧8小时";
		} else if (str.equals("CO")) {
			str = "一氧化碳";
		} else {
			str = "";
		}
		return str;
	}
	
	// 设置按小时数据
	public void SetHourData(View view)
	{
		// Fills the 24-hour value from SqlHelper.SelectHourdata and shows a dash when it returns
		// empty. A null result or a missing view throws, and the catch swallows it.
		try{
		TextView txt24hourvalue = (TextView)view.findViewById(R.id.txt24hourvalue);
		String str = SqlHelper.SelectHourdata(this);
        if(str.equals("")){ str="—";}
		txt24hourvalue.setText(str);
		}
		catch (Exception e) {}
		}
}
