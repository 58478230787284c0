/*
 * Shows the latest early-warning notice. When the page resumes or the button is tapped, it first
 * checks that LocalsjService is running and the network is up. It then starts an HttpThread that
 * calls the web service off the main thread and posts the raw reply to handler. The handler parses
 * the reply into the title, content and time views. pBar is shown before each request and
 * cancelled either by the handler or by the thread's failure path, and a back-key guard asks for a
 * second press.
 */
package com.sj.aqi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.blueeagle.ConnectInternetHelper;
import com.sj.blueeagle.WebServiceHelper;

import java.util.List;

//预警页面
public class WarningActivity extends Activity {
	TextView txttimetitle;
	TextView txttimecontent;
	TextView txttimedate;
	TextView txttimeuitn;
	ImageButton imgbtn;
	/**
	 * Written by whichever HttpThread finished last; the handler reads the reply from the message
	 * bundle, not from this field.
	 */
	String resultStr;
	public ProgressDialog pBar;
	/**
	 * Set by the first back press and reset in onResume, so the confirm prompt comes back each
	 * time the page returns to the front.
	 */
	private boolean exit = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.war);
		
		//控件加载
		txttimetitle = (TextView) findViewById(R.id.txttimetitle);
		txttimecontent = (TextView) findViewById(R.id.txttimecontent);
		txttimedate = (TextView) findViewById(R.id.txttimedatea);
		txttimeuitn = (TextView) findViewById(R.id.txttimeuitn);
		imgbtn = (ImageButton) findViewById(R.id.btntimeimg);
		
        // One dialog is reused for every request, so it stays up until the first reply or failure
        // cancels it.
        pBar = new ProgressDialog(WarningActivity.this);        
        pBar.setMessage("请稍候...");
		
        imgbtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				if (isServiceRunning()){
				if (ConnectInternetHelper.isConnectInternet(WarningActivity.this))
				{
					pBar.show();
					// The button uses the method name EarlyWarningInfoTop1 while onResume uses
					// EarlyWarningInfo; both replies are parsed the same way by handler.
					HttpThread thread = new HttpThread(handler,"EarlyWarningInfoTop1");
					thread.doStart();
				}
				else
				{
					Toast.makeText(WarningActivity.this, "网络未连接", Toast.LENGTH_LONG).show();
				}
				}
				else
				{
					Toast.makeText(WarningActivity.this, "请先开启预警信息", Toast.LENGTH_LONG).show();
				}
			}});
	}

	/**
	 * Created during construction on the main thread, so it runs there and may touch views;
	 * HttpThread hands it the reply as what 0, with the text under key str.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				if (msg.what == 0)
				{
					String returStr = msg.getData().getString("str");
					pBar.cancel();
					// Empty text, anyType{} and nodata all lead to the no-warning state; a null
					// reply throws here and is swallowed by the catch, leaving the views
					// unchanged.
					if ((!returStr.equals("")) && (!returStr.equals("anyType{}"))&& (!returStr.equals("nodata"))){
						// split takes a regex, hence the escaped $. At least four fields are
						// expected: index 1 is the title, 2 the content and 3 a timestamp, while
						// index 0 is ignored. A timestamp like day 08:30:15 is split on the space
						// and then on the colons and shown as day 08:30. Fewer fields throw and
						// are swallowed below.
						String[] str = returStr.split("\\$");
						String[] str1 = str[3].split(" ");
						String[] str2 = str1[1].split(":");
						txttimedate.setText(str1[0]+" "+str2[0]+":"+str2[1]);
						txttimetitle.setText(str[1]);
						txttimecontent.setText(str[2]);
						txttimedate.setVisibility(View.VISIBLE);
						txttimecontent.setVisibility(View.VISIBLE);
						txttimeuitn.setVisibility(View.VISIBLE);
					}
					else
					{
						txttimedate.setVisibility(View.GONE);
						txttimetitle.setText("当前无预警信息");
						txttimecontent.setVisibility(View.GONE);
						txttimeuitn.setVisibility(View.GONE);
					}
				}
			}catch(Exception e){}}};
			public class HttpThread extends Thread
			{
				private Handler handle = null;
				private String methodName = "";
				public HttpThread(Handler hander,String method)
				{
					handle = hander;
					methodName = method;
				}
							
				public void doStart()
				{
					start();
				}
				/**
				 * Runs off the main thread, so results go back only through the handler or
				 * runOnUiThread. Any exception, including one from sending the message, cancels
				 * the dialog and shows a connection-failure toast.
				 */
				@Override
				public void run() {
					super.run();
					//调用webservice
					try {
						resultStr = WebServiceHelper.CallWebservice1(methodName,WarningActivity.this);
						Message message = handle.obtainMessage();
						message.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("str", resultStr);
						message.setData(bundle);
						handle.sendMessage(message);
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								pBar.cancel();
								Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
							}
						});
						this.interrupt();
					}
					
				}
			}
	
			
			
			/**
			 * Requests notices each time the page becomes visible. Without network it resets the
			 * views to the no-warning state, but when the service is off it only shows a toast and
			 * keeps earlier content.
			 */
			@Override
			protected void onResume() {
				if (isServiceRunning()){
				if (ConnectInternetHelper.isConnectInternet(WarningActivity.this))
				{
					pBar.show();
					HttpThread thread = new HttpThread(handler,"EarlyWarningInfo");
					thread.doStart();
				}
				else
				{	
						txttimedate.setVisibility(View.GONE);
						txttimetitle.setText("当前无预警信息");
						txttimecontent.setVisibility(View.GONE);
						txttimeuitn.setVisibility(View.GONE);
						Toast.makeText(this, "网络未连接", Toast.LENGTH_LONG).show();
				}
				}
				else
				{
					Toast.makeText(WarningActivity.this, "请先开启预警信息", Toast.LENGTH_LONG).show();
				}
				super.onResume();
				exit = false;
			}
			/**
			 * Only an unrepeated back press is consumed, and only the first one after onResume.
			 * Every other key, and the second back press, returns false without calling super.
			 */
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (exit == false) {					
						Toast.makeText(getApplicationContext(), "再按一次返回键退出程序",
								Toast.LENGTH_SHORT).show();
						exit = true;
						result = true;
					}				
				}	
				return result;			
			}
			
			/**
			 * Scans all running services for the LocalsjService class name. A SecurityException
			 * counts as not running, which blocks every request from this page.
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
