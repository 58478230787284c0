package com.sj.aqi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.sj.blueeagle.MySQLite;
import com.sj.blueeagle.WebServiceHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that polls for warning data once started and keeps only the latest warning in the
 * Warning table. It notifies once for each new GUID.
 */
public class LocalsjService extends Service {

	private NotificationManager mNM;
	private Timer timer;
	/**
	 * Set only by onStartCommand. The timer task skips its fetch while this is false, so a service
	 * that is only bound never fetches.
	 */
	private boolean started;
	// 定义预警信息变量
	private SQLiteDatabase db = null;
	private String resultStr = "";

	private int serviceStart = 0;
	private SharedPreferences sharedPreferences;

	 
	// Unique Identification Number for the Notification.

	private int NOTIFICATION = R.string.local_service_started;

	/**
	 * Class for clients to access. Because we know this service always runs in
	 * the same process as its clients, we don't need to deal with IPC.
	 */
	public class LocalBinder extends Binder {
		LocalsjService getService() {
			return LocalsjService.this;
		}
	}

	@Override
	public void onCreate() {

		try {
			mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// 启动后1分钟开始，每小时获取一次预警信息
			timer = new Timer();
			TimerTask ttt = new TimerTask() {
				public void run() {
					if (started && isConnectInternet()) {
						ResponseOnClick();
					}

				}

			};
			// The first run comes 60,000 ms after creation, then every 3,600,000 ms (one hour).
			// Each run also needs an active network.
			timer.scheduleAtFixedRate(ttt, 1000 * 60, 1000 * 3600);

			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		started = true; 
		// If the process is killed, the system recreates the service and redelivers the last
		// intent, so started is set again.
		return START_REDELIVER_INTENT;

	}

	@Override
	public void onDestroy() {
 
		try {
			sharedPreferences = getSharedPreferences("MyTDistrict", MODE_PRIVATE);
			serviceStart = sharedPreferences.getInt("serviceStart", 0); 
			// started is cleared only when the saved "serviceStart" flag is 1. The notification
			// and the timer below are cancelled whatever the flag holds.
			if (serviceStart == 1) {

				started = false;
				
					super.onDestroy();
				
			}
			 

		} catch (Exception e) {

		}
		
		// Cancel the persistent notification.
		mNM.cancel(NOTIFICATION);
		// 停止每小时获取预警信息的定时器
		timer.cancel();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	// This is the object that receives interactions from clients.
	private final IBinder mBinder = new LocalBinder();

	/**
	 * Show a notification for a new warning.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(String title, String mcontent) {
		try {
			// Set the icon, scrolling text and timestamp
			Notification notification = new Notification(R.drawable.icon1,
					title, System.currentTimeMillis());
			// The PendingIntent to launch our activity if the user selects this
			// notification
			Context mContext = getApplicationContext();

			
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				// Targets the activity named "<package>.welcome" in a new task. With request code
				// 0 and flags 0, every notification shares the same PendingIntent.
				ComponentName cn = new ComponentName(this.getPackageName(),
						this.getPackageName() + ".welcome");
				intent.setComponent(cn);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				PendingIntent contentIntent = PendingIntent.getActivity(
						mContext, 0, intent, 0);
				// Set the info for the views that show in the notification panel.
				notification.setLatestEventInfo(this.getApplicationContext(),
						this.getString(R.string.app_name), mcontent, contentIntent);

				// 设置震动和声音
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults |= Notification.DEFAULT_SOUND;

				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				// All warnings use the one NOTIFICATION id, so a newer warning replaces the
				// previous one in the panel.
				mNM.notify(NOTIFICATION, notification);

			
		} catch (Exception ex) {

		}

	}

	/** 获取预警信息并提示 **/
	public void ResponseOnClick() {
		try {
			

			// 调用WebService获取预警信息
			resultStr = WebServiceHelper.CallWebservice1("EarlyWarningInfo",
					LocalsjService.this);

			// 将预警数据保存到数据库
			SaveWarningData(resultStr);
		} catch (Exception e) {
		}
	}

	/**
	 * 将预警数据保存到数据库（单数据操作）
	 * 
	 * @param result
	 *            预警信息数据
	 */
	public void SaveWarningData(String result) {

		String ID = "";
		try {
			db = GetWritableDatebase();
			// An empty or "anyType{}" response leaves the table untouched, while "nodata" clears
			// it.
			if (!result.equals("") && !result.equals("anyType{}")) {
				// 无数据
				if (result.equals("nodata")) {
					db.delete("Warning", null, null);
				} else {
					// 解析数据
					// ID,title,content,Date
					String[] contentArry = result.split("\\$");
					if (contentArry.length > 0) {
						Cursor cs = db.query("Warning", new String[] { "GUID" },
								null, null, null, null, null);
						// Only the first row's GUID is compared. ID stays "" on an empty table, so
						// any nonempty first field counts as new.
						if (cs.getCount() > 0 && cs.moveToNext()) {
							ID = cs
									.getString(cs.getColumnIndex("GUID"));
						}
						cs.close();

						// The table holds at most one row. A new GUID replaces it and notifies,
						// with IsShow starting at '0'. The same GUID does nothing, so each warning
						// notifies only once.
						if (!ID.equals(contentArry[0])) {
							db.delete("Warning", null, null);
							// 通过contentArry解析后的数据插入到数据库
							String sql = "insert into Warning(GUID,Title,Content,Date,IsShow) values (?,?,?,?,'0')";

							db.execSQL(sql, new Object[] { contentArry[0],
									contentArry[1], contentArry[2],
									contentArry[3] });
							showNotification(contentArry[1], contentArry[2]);

						}
					}
				}
			}
		} catch (SQLException e) {

		} finally {
			db.close();
		}
	}

	/**
	 * 获取数据库连接
	 * 
	 * @return SQLiteDatabase对象
	 */
	public SQLiteDatabase GetWritableDatebase() {
		MySQLite mySqlite = new MySQLite(LocalsjService.this);
		SQLiteDatabase db = mySqlite.getWritableDatabase();
		return db;
	}

	public boolean isConnectInternet() {

		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// null when there is no active network
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {

			return networkInfo.isAvailable();

		}
		return false;
	}
}
