/*
 * Splash screen that prepares local state, starts background loads and then hands over to the next
 * page. Whenever Second.getTime() differs from the value stored under date in the AQI preferences,
 * it clears the MyTDistrict preferences, drops and recreates the cached SQLite tables, and stores
 * the new value. When online it starts the page, value and daily tasks, plus the device task if no
 * device id is stored. Two seconds later it opens the help page or the main page based on the
 * stored start flag. Separately, onStart launches LocalsjService when serviceStart is 0 and the
 * service is not already running.
 */
package com.sj.aqi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.sj.blueeagle.ConnectInternetHelper;
import com.sj.blueeagle.MySQLite;
import com.sj.blueeagle.SqlHelper;

import java.util.ArrayList;
import java.util.List;

//初始化页面
public class welcome extends Activity{
	/**
	 * Rebuilt on every onCreate; being public static, it can be read without a reference to this
	 * activity.
	 */
	public static ArrayList<String> wholeList;
	/**
	 * Points at the AQI preferences first and is later reassigned to MyTDistrict; the delayed
	 * runnable and onStart each re-fetch the file they need.
	 */
	private SharedPreferences sharedPreferences;
	private int serviceStart = 0;
	private String did = "";
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局页面
        setContentView(R.layout.welcome);
        //初始化站点的信息
        setDistrictWholeList();
        sharedPreferences = this.getSharedPreferences("AQI",MODE_PRIVATE);
        String date = sharedPreferences.getString("date", "");
        Second s = new Second(this);
        String time = s.getTime();
					// The reset runs whenever the stored value differs from the current
					// Second.getTime() result.
					if (!time.equals(date))
					{
						// Clearing MyTDistrict also wipes did, start and serviceStart. After a
						// reset the device task therefore runs again, the help page opens, and
						// onStart starts the service if it is not running.
						SharedPreferences sp = this.getSharedPreferences("MyTDistrict",Context.MODE_PRIVATE);
						SharedPreferences.Editor spe = sp.edit();
						spe.clear();
						spe.commit();
						
						// Dropping before creating lets the reset work whether or not the tables
						// exist, and every cached row from before is discarded.
						MySQLite sqlite = new MySQLite(this);
						SQLiteDatabase db = sqlite.getWritableDatabase();
						String sql_drop1 = "DROP TABLE IF EXISTS SiteData";
						String sql_drop2 = "DROP TABLE IF EXISTS HourAQITrend";
						String sql_drop3 = "DROP TABLE IF EXISTS HourTrend";
						String sql_drop4 = "DROP TABLE IF EXISTS MonthTrend";
						String sql_drop5 = "DROP TABLE IF EXISTS Warning";
						String sql_drop6 = "DROP TABLE IF EXISTS AQIDaily";
						String sql_drop7 = "DROP TABLE IF EXISTS SiteValData";
						String sql_drop8 = "DROP TABLE IF EXISTS Whether";
						String sql_drop9 = "DROP TABLE IF EXISTS DailyAQI";
						String sql_drop10 = "DROP TABLE IF EXISTS hourdata";
						db.execSQL(sql_drop1);
						db.execSQL(sql_drop2);
						db.execSQL(sql_drop3);
						db.execSQL(sql_drop4);
						db.execSQL(sql_drop5);
						db.execSQL(sql_drop6);
						db.execSQL(sql_drop7);
						db.execSQL(sql_drop8);
						db.execSQL(sql_drop9);
						db.execSQL(sql_drop10);
						
						String sql = "CREATE TABLE SiteData(SiteID varchar(20),Parameter varchar(80),AQI varchar(80),Grade varchar(80),Quality varchar(80),Lst varchar(20),OtherAqi varchar(80),isOk varchar(1),wrw varchar(30),wrwinfo varchar(30),wrwpic varchar(10),wrwdemo varchar(400),wrwtishi varchar(400))";
						String sql2 = "CREATE TABLE HourTrend(SiteID varchar(20),DataStr nvarchar(500))";
						String sql3 = "CREATE TABLE HourAQITrend(SiteID varchar(20),DataStr nvarchar(500))";
						String sql4 = "CREATE TABLE MonthTrend(SiteID varchar(20),DataStr nvarchar(500))";
						String sql5 = "CREATE TABLE Warning(GUID varchar(50),Title varchar(50),Content varchar(50),Date varchar(50),IsShow varchar(10))";
						String sql6 = "CREATE TABLE AQIDaily(DataStr nvarchar(500))";
						String sql7 = "CREATE TABLE Whether(version nvarchar(10),whether nvarchar(10))";
						String sql8 = "CREATE TABLE SiteValData(SiteID varchar(20),DataStr nvarchar(500))";
						String sql9 = "CREATE TABLE DailyAQI(siteid varchar(20),data varchar(200))";
						String sql10 = "CREATE TABLE hourdata(time varchar(50),content varchar(100))";
						db.execSQL(sql);
						db.execSQL(sql2);
						db.execSQL(sql3);
						db.execSQL(sql4);
						db.execSQL(sql5);
						db.execSQL(sql6);
						db.execSQL(sql7);
						db.execSQL(sql8);
						db.execSQL(sql9);
						db.execSQL(sql10);
						// The date is saved only after every statement has run; an exception above
						// propagates out of onCreate before the new date is stored.
						db.close();
						SharedPreferences.Editor sped = sharedPreferences.edit();
						sped.putString("date", time);
						sped.commit();
					}
        SqlHelper.GetReadableDatebase(this);
        try{
        // Tasks start only when a connection exists; otherwise a toast is shown, and the page
        // still advances after the delay.
        if (ConnectInternetHelper.isConnectInternet(this))
        {
        //启动异步线程任务执行进程
        PageTask task = new PageTask(this);
        task.execute();
        ValueTask1 valtask = new ValueTask1(this);
        valtask.execute();
        DailyTask1 ditask = new DailyTask1(this);
        ditask.execute();
        sharedPreferences = this.getSharedPreferences("MyTDistrict",MODE_PRIVATE);
        did = sharedPreferences.getString("did", "");
        // The device task is needed only while no did is stored, which includes right after a
        // reset has cleared MyTDistrict.
        if (did.equals(""))
        {
        	DevicesTask dtask = new DevicesTask(this);
        	dtask.execute();
        }}else{Toast.makeText(getApplicationContext(), "无法连接到网络，请检查网络设置",Toast.LENGTH_SHORT).show();};}catch(Exception ex){
       }
        //延迟2000毫秒之后启动主页面
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
            	try{
            		//读取保存在本地的start值,判断是否需要先打开帮助界面
                	sharedPreferences = getSharedPreferences("MyTDistrict",MODE_PRIVATE);
                	int start = sharedPreferences.getInt("start", 0);
                	
                	// A start value of 0 opens the help page and 1 opens the main page; any other
                	// value starts nothing and leaves this screen open. Both branches finish this
                	// activity so that back does not return to the splash.
                	if (start==0)
                	{
                		Intent intent = new Intent();
                		intent.setClass(welcome.this, AQIHelpActivity.class);
                		startActivity(intent);
                		welcome.this.finish();
                	}
                	else if(start==1)
                	{
                    Intent i = new Intent();
                    i.setClass(welcome.this, SJ_AQIActivity.class);
                    	startActivity(i);
                    //关闭欢迎页
                        welcome.this.finish();}}catch(Exception e){} }
        }, 2000);}				
/**
 * Runs after onCreate, so it sees serviceStart as cleared when a reset has just happened.
 * Exceptions are swallowed, and super.onStart is still called.
 */
@Override
	protected void onStart() {
	try{
		sharedPreferences = this.getSharedPreferences("MyTDistrict",MODE_PRIVATE);
		serviceStart = sharedPreferences.getInt("serviceStart", 0);
		if (serviceStart==0)
		{
			if (!isServiceRunning()){
        	Intent intent = new Intent();
            intent.setClass(getApplicationContext(), LocalsjService.class);
            this.startService(intent);}
        	}}catch(Exception e){}
		super.onStart();
	}
//将所有站点信息添加到wholeList集合中
private void setDistrictWholeList()
{
	// Replaces the list instead of appending to it, so repeated launches keep exactly four
	// entries.
	wholeList = new ArrayList<String>();//在这里添加站点的集合
    wholeList.add("松江区");
    wholeList.add("松江图书馆站");
    wholeList.add("松江岳阳站");
    wholeList.add("松江中山站");
    
}
/**
 * Same check as in WarningActivity: a SecurityException or a service list without LocalsjService
 * yields false, which lets onStart start the service.
 */
private boolean isServiceRunning()
{
	boolean isRunning = false;
	try
	{
		ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo serInfo:serviceList)
		{
			String mName = serInfo.service.getClassName();
			if ("com.sj.aqi.LocalsjService".equals(mName))
			{
				isRunning=true;break;
			}
		}
	}catch(SecurityException ex){
		isRunning=false;
	}
	return isRunning;
}
}
