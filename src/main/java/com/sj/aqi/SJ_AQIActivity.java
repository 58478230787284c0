/*
 * Hosts five tab pages and switches between them from a radio group. On start, background threads
 * ask SOAP services for a newer version number, a warning notice and a version notice, and pass
 * the results back to the UI thread through two Handlers keyed by msg.what. A warning notice is
 * first written to the Warning table by SaveWarningData, then read back by handlerstart to show a
 * dialog. Two broadcast receivers, registered in onCreate and unregistered in onDestroy, save a
 * window capture as a JPEG or look up the current district's AQI. An accepted update downloads an
 * APK, which is opened for install only if its package name and signature set match the running
 * app.
 */
package com.sj.aqi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.sj.blueeagle.ConnectInternetHelper;
import com.sj.blueeagle.MySQLite;
import com.sj.blueeagle.PublicMethod;
import com.sj.blueeagle.SqlHelper;
import com.sj.blueeagle.WebServiceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class SJ_AQIActivity extends TabActivity {
	private TabHost host;

	private RadioGroup group;

	// 进度条
	public ProgressDialog pBar;

	private String warningdata = "";

	// 首次加载的市区和区县的序号
	private int position;

	private SharedPreferences sharedPreferences;

	private SharedPreferences.Editor editor;

	// 定义区县的数目，代表所有选择为启用的区县，如果只有一个则默认为上次进入的区县，如果为多个则默认为启用的第一个区县
	private int sum;

	// 序号数组
	private ArrayList<Integer> dList = null;

	// 区县列表数组
	private ArrayList<String> wdList = null;

	// 是否是滚动图形
	String scroll = "";

	// 区县ID
	String siteID = "";

	String aqi = "";

	FrameLayout f = null;

	/**
	 * Written by the HttpThreadstart worker thread, not the UI thread.
	 */
	private String resultStr = "";

	// 数据库对象
	private SQLiteDatabase db = null;

	// 截屏与分享的广播
	private BroadcastReceiver mReceiver, mReceiver1;

	/**
	 * Receives what 0 from HttpThread, with the server's version under "data"; down also uses this
	 * handler to get back onto the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Bundle b = msg.getData();
				String returStr = b.getString("data");
				// Skips an empty result, which CallWebservice returns on any failure, and the
				// literal anyType{} text.
				if (!returStr.equals("") && !returStr.equals("anyType{}")) {
					String versionName = GetVersion();
					// Versions are compared as floats, so a server "1.2" against an installed
					// "1.1" prompts, while "1.10" parses as 1.1 and does not beat "1.9".
					if (Float.parseFloat(returStr) > Float
							.parseFloat(versionName)) {
						// 发现新版本
						doNewVersionUpdate(versionName, returStr);
					}
				}
			}
		}
	};

	// 获取两个通知
	Handler handlerstart = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 0) {
					// 获取预警通知
					warningdata = SqlHelper.ReadWarningData(SJ_AQIActivity.this);
					// The dialog is shown only for a real notice; "nodata" has already cleared the
					// table.
					if (!warningdata.equals("")
							&& !warningdata.equals("anyType{}")
							&& !warningdata.equals("nodata")) {
						Setting_warningDialog dialog3 = new Setting_warningDialog(
								SJ_AQIActivity.this, R.style.dialog,
								warningdata);
						dialog3.show();
						SqlHelper.UpdateWarning(SJ_AQIActivity.this);
					}
				}
				// "str" is $-separated: version[0] is compared with the installed version name and
				// version[2] picks the mode. For "2.0$text$3" with "1.0" installed, case 3 runs.
				if (msg.what == 1) {
					Bundle b = msg.getData();
					String returStr = b.getString("str");
					if (!returStr.equals("")) {
						String[] version = returStr.split("\\$");
						if (!GetVersion().equals(version[0])) {
							// Modes 1 and 2 always show the notice; other mode values show
							// nothing. A short array or a non-numeric mode throws, and the outer
							// catch drops it.
							switch (Integer.parseInt(version[2])) {
							case 1:
								MyDialogTell dialog1 = new MyDialogTell(
										SJ_AQIActivity.this, R.style.dialog,
										version);
								// dialog的show方法
								dialog1.show();
								break;
							case 2:
								MyDialogTell dialog2 = new MyDialogTell(
										SJ_AQIActivity.this, R.style.dialog,
										version);
								// dialog的show方法
								dialog2.show();
								break;
							case 3:
								// SelectWhether gives a "version$flag" record. An empty record
								// means no choice has been stored, so the notice is shown.
								String wData = SqlHelper
										.SelectWhether(SJ_AQIActivity.this);
								if (wData.equals("")) {
									MyDialogTell dialog3 = new MyDialogTell(
											SJ_AQIActivity.this, R.style.dialog,
											version);
									// dialog的show方法
									dialog3.show();
								} else {
									String[] bb = wData.split("\\$");
									// When the stored version equals the notice's version, no
									// dialog is shown whatever the flag holds; the nested branch
									// is empty.
									if (version[0].equals(bb[0])) {
										if (bb[1].equals("yes")) {
											// 不弹出更新对话框
										}
									} else {
										MyDialogTell dialog3 = new MyDialogTell(
												SJ_AQIActivity.this,
												R.style.dialog, version);
										// dialog的show方法
										dialog3.show();
									}
								}
								break;
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try {
			// 获取更新
			if (ConnectInternetHelper.isConnectInternet(this)) {
				// The version check starts only when a connection is reported; its result reaches
				// handler.
				HttpThread thread = new HttpThread(handler);
				thread.doStart();
			}
		} catch (Exception ex) {

		}
		f = getTabHost().getTabContentView();
		host = this.getTabHost();

		// Tabs are added in the order T1, T3, T4, T2, Setting, giving indices 0 to 4. The radio
		// mapping below follows that order, not the tag names.
		host.addTab(host.newTabSpec("T1").setIndicator("T1").setContent(
				new Intent(this, CurrentTimeReportActivity.class)));

		host.addTab(host.newTabSpec("T3").setIndicator("T3").setContent(
				new Intent(this, TrendActivity.class)));

		host.addTab(host.newTabSpec("T4").setIndicator("T4").setContent(
				new Intent(this, Value.class)));

		host.addTab(host.newTabSpec("T2").setIndicator("T2").setContent(
				new Intent(this, WarningActivity.class)));

		host.addTab(host.newTabSpec("Setting").setIndicator("Setting")
				.setContent(new Intent(this, SettingActivity.class)));

		group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					host.setCurrentTab(0);
					break;

				case R.id.radio1:
					host.setCurrentTab(1);
					break;

				// radio3 selects index 2 (Value) and radio2 selects index 3 (Warning), matching
				// the order in which the tabs were added.
				case R.id.radio3:
					host.setCurrentTab(2);
					break;

				case R.id.radio2:
					host.setCurrentTab(3);
					break;
				case R.id.radio4:
					host.setCurrentTab(4);
					break;

				}
			}
		});

		// 注册广播，实现功能，在不同界面之间进行转换
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// 得到图形化的形式
					scroll = intent.getStringExtra("scroll");
					// A missing "scroll" extra gives null, and the resulting exception is
					// swallowed by the catch.
					if (scroll.equals("0")) {
						// 获取截屏，保存分享的图片到SD卡
						String filename = storeInSD(shot());
						// 保存图片名称
						sharedPreferences = getSharedPreferences("MyFenXiang",
								MODE_PRIVATE);
						editor = sharedPreferences.edit();
						// The capture's file name is kept in the MyFenXiang preferences so that
						// other screens can find the image to share.
						editor.putString("filename", filename);
						editor.commit();

					} else if (scroll.equals("1")) {
						// 获取区县的名称ID号
						getSharedData();
						// Two lookups are needed: position picks an entry of dList, and that entry
						// indexes wdList. With Position 1 and District1 = 4, the name used is
						// wdList[4].
						siteID = PublicMethod.GetSiteIDBySiteName(wdList
								.get((dList.get(position))));
						// 读取区县的指数
						aqi = SqlHelper.ReadSiteAQIData(
								SJ_AQIActivity.this, siteID);
					}
				} catch (Exception e) {
				}

			}
		};

		// The action string must match the one senders broadcast, or this receiver never fires.
		IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.SJ_AQIActivity");
		registerReceiver(mReceiver, intentFilter);

		// 广播的截屏操作
		mReceiver1 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// 获取截屏
					final String filename = storeInSD(shot());

					// The media scan is asked for a second after the file is written, while the
					// toast appears at once.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									Uri.parse("file:///sdcard/sj_AQI/"
											+ filename)));
						}
					}, 1000);
					Toast.makeText(SJ_AQIActivity.this, "截屏成功!",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
				}
			}
		};

		IntentFilter intentFilter1 = new IntentFilter(
				"android.intent.action.SJ_AQIActivityaa");
		registerReceiver(mReceiver1, intentFilter1);

		// The warning fetch runs after 2 seconds and the version notice after 3. Both report to
		// handlerstart, each on its own thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					if (ConnectInternetHelper.isConnectInternet(SJ_AQIActivity.this)) {
						// 获取预警通知
						HttpThreadstart strartthread = new HttpThreadstart(handlerstart,
								"EarlyWarningInfo", 0);
						strartthread.doStart();

					}
				} catch (Exception ex) {

				}
			}
		}, 2000);// 延时2秒处理

		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					if (ConnectInternetHelper.isConnectInternet(SJ_AQIActivity.this)) {
						// 获取版本通知
						HttpThreadstart strartthread = new HttpThreadstart(handlerstart,
								"MobileNotice", 1);
						strartthread.doStart();
					}
				} catch (Exception ex) {

				}
			}
		}, 3000);// 延时3秒处理

	}

	protected void onResume() {
		super.onResume();

	}

	protected void onDestroy() {
		// Pairs with the two registrations in onCreate; both must run before super.onDestroy.
		unregisterReceiver(mReceiver);
		unregisterReceiver(mReceiver1);
		super.onDestroy();
	}

	// 从SharedPreferences中得到启用的区县序号
	private void getSharedData() {
		// wdList is the full district list held statically by welcome.
		wdList = welcome.wholeList;
		// 数据存放
		sharedPreferences = getSharedPreferences("MyTDistrict", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// 获取启用的区县的数目
		sum = sharedPreferences.getInt("Sum", 0);
		// 第一次加载的区县
		position = sharedPreferences.getInt("Position", -1);
		// A Sum of 0 means nothing has been stored yet. The code then seeds one enabled district
		// at index 0, so dList always has at least one entry.
		if (sum == 0) {
			sum = 1;
			position = 0;
			editor.putInt("Sum", 1);
			editor.putInt("Position", 0);
			editor.putInt("District" + 0, 0);
			editor.commit();
		}
		// 启用的数组
		dList = new ArrayList<Integer>();
		// dList holds District0 through District(sum-1); a missing key reads as 0.
		for (int i = 0; i < sum; i++)
			dList.add(sharedPreferences.getInt("District" + i, 0));
	}

	public class HttpThread extends Thread {
		private android.os.Handler handle = null;

		public HttpThread(Handler hander) {
			handle = hander;
		}

		public void doStart() {
			start();
		}

		public void run() {
			super.run();
			try {
				ResponseOnClick();
			} catch (Exception e) {
				interrupt();
			}
		}

		/**
		 * The message is always sent, even with an empty result; handler filters that case.
		 */
		public void ResponseOnClick() {
			String resultStr = CallWebservice();
			android.os.Message msg = handle.obtainMessage();
			msg.what = 0;
			Bundle b = new Bundle();
			b.putString("data", resultStr);
			msg.setData(b);
			handle.sendMessage(msg);
		}

		/**
		 * Makes a SOAP 1.1 call with dotNet encoding and a MySoapHeader carrying UserName and
		 * PassWord. Any exception leaves result as "".
		 */
		private String CallWebservice() {
			String url = getResources().getString(R.string.url);
			String namespace = "http://tempuri.org/";
			String methodName = "SoftVersion";
			String SOAP_ACTION = namespace + methodName;
			String result = "";
			try {
				SoapObject rpc = new SoapObject(namespace, methodName);
				Element[] headers = new Element[1];
				headers[0] = new Element().createElement(namespace,
						"MySoapHeader");
				Element username = new Element().createElement(namespace,
						"UserName");
				username.addChild(Node.TEXT, "YOUR_USERNAME");
				headers[0].addChild(Node.ELEMENT, username);
				Element pass = new Element().createElement(namespace,
						"PassWord");
				pass.addChild(Node.TEXT, "YOUR_PASSWORD");
				headers[0].addChild(Node.ELEMENT, pass);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.headerOut = headers;
				envelope.bodyOut = rpc;
				envelope.dotNet = true;
				AndroidHttpTransport ht = new AndroidHttpTransport(url);
				ht.debug = true;
				ht.call(SOAP_ACTION, envelope);
				result = envelope.getResponse().toString();
			} catch (Exception ex) {
			}
			return result;
		}
	}

	// 截屏
	private Bitmap shot() {

		// The decor view is laid out to the full display size and its drawing cache is enabled so
		// that getDrawingCache returns the whole window.
		View view = this.getWindow().peekDecorView();

		// View是你需要截图的View

		Display currentDisplay = getWindowManager().getDefaultDisplay();

		view.layout(0, 0, currentDisplay.getWidth(), currentDisplay.getHeight());

		view.setDrawingCacheEnabled(true);
		Bitmap bmp = android.graphics.Bitmap.createBitmap(view.getDrawingCache());
		return bmp;
	}

	/**
	 * The name comes from currentTimeMillis, so two captures in the same millisecond share a file.
	 * The name is returned even if writing failed, and mkdir creates only the last directory
	 * level.
	 */
	private String storeInSD(Bitmap bitmap) {

		File file = new File("/sdcard/sj_AQI/");

		if (!file.exists()) {
			file.mkdir();
		}
		String filename = System.currentTimeMillis()
				+ ".jpg";
		File localFile = new File(file, filename);
		try {

			localFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(localFile);

			// JPEG at quality 50.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);

			fos.flush();

			fos.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}
		return filename;
	}

	/**
	 * Every band sets the same drawable. A value of 0 or below leaves the background unchanged,
	 * and non-numeric text is ignored.
	 */
	public void SetImageView(FrameLayout image, String API) {
		try {
			int value = Integer.parseInt(API);
			try {
				if (value > 0 && value <= 50) {
					image.setBackgroundResource(R.drawable.bg);
				} else if (value > 50 && value <= 100) {
					image.setBackgroundResource(R.drawable.bg);
				} else if (value > 100 && value <= 150) {
					image.setBackgroundResource(R.drawable.bg);
				} else if (value > 150 && value <= 200) {
					image.setBackgroundResource(R.drawable.bg);
				} else if (value > 200 && value <= 300) {
					image.setBackgroundResource(R.drawable.bg);
				} else if (value > 300) {
					image.setBackgroundResource(R.drawable.bg);
				}
			} catch (Exception ex) {

			}
		} catch (NumberFormatException ex) {

		}
	}

	/**
	 * Returns the installed versionName, or "" if the package cannot be found.
	 */
	public String GetVersion() {
		String versionname = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionname = pinfo.versionName;

		} catch (PackageManager.NameNotFoundException ex) {

		}
		return versionname;
	}

	private void doNewVersionUpdate(String oldver, String newver) {
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(oldver);
		sb.append(", 发现新版本:");
		sb.append(newver);
		sb.append(", 是否更新?");
		Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(
				sb.toString()).setPositiveButton("更新",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {

						pBar = new ProgressDialog(SJ_AQIActivity.this);
						pBar.setTitle("正在下载");
						pBar.setMessage("请稍候...");
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// The spinner is built before downFile because downFile calls pBar.show at
						// once.
						downFile(getResources().getString(R.string.update_url));
					}
				}).setNegativeButton("暂不更新",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Does the same download as downFile, but on the calling thread and without the install step.
	 */
	protected File downLoadFile(String httpUrl) {
		File tmpFile = new File("/sdcard/update");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		final File file = new File("/sdcard/update/SJ_AQI.apk");
		try {
			URL url = new URL(httpUrl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[256];
				conn.connect();
				double count = 0;
				if (conn.getResponseCode() >= 400) {
					Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
				} else {
					// count never changes, so the loop ends only at end of stream or when the
					// stream is null; it reads 256 bytes at a time.
					while (count <= 100) {
						if (is != null) {
							int numRead = is.read(buf);
							if (numRead <= 0) {
								break;
							} else {
								fos.write(buf, 0, numRead);
							}
						} else {
							break;
						}
					}
				}
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Shows the spinner, then downloads to /sdcard/update/SJ_AQI.apk on a new thread. down is
	 * called even after a response of 400 or above, so update then checks whatever file exists.
	 */
	void downFile(final String url) {
		pBar.show();
		new Thread() {
			public void run() {
				File tmpFile = new File("/sdcard/update");
				if (!tmpFile.exists()) {
					tmpFile.mkdir();
				}
				final File file = new File("/sdcard/update/SJ_AQI.apk");
				try {
					URL url1 = new URL(url);
					try {
						HttpURLConnection conn = (HttpURLConnection) url1
								.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(file);
						byte[] buf = new byte[256];
						double count = 0;
						if (conn.getResponseCode() >= 400) {
							Toast.makeText(SJ_AQIActivity.this, "连接超时",
									Toast.LENGTH_SHORT).show();
						} else {
							while (count <= 100) {
								if (is != null) {
									int numRead = is.read(buf);
									if (numRead <= 0) {
										break;
									} else {
										fos.write(buf, 0, numRead);
									}
								} else {
									break;
								}
							}
						}
						conn.disconnect();
						fos.close();
						is.close();
						down();
					} catch (IOException e) {
						pBar.cancel();
						e.printStackTrace();
					}
				} catch (MalformedURLException e) {
					pBar.cancel();
					e.printStackTrace();
				}

			}
		}.start();
	}

	void down() {
		// The handler was created on the UI thread, so the spinner is cancelled and the installer
		// started from there.
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	public void update() {
		File apkFile = new File("/sdcard/update/", "SJ_AQI.apk");
		// A file that fails the check is deleted before any install is offered.
		if (!isSignedAsThisApp(apkFile)) {
			apkFile.delete();
			Toast.makeText(this, "安装包签名不符", Toast.LENGTH_SHORT).show();
			return;
		}
		// An ACTION_VIEW on the file with the package-archive MIME type opens the system
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// 跳转
		startActivity(intent);
	}

	// 安装包须与当前应用同包名、同签名
	private boolean isSignedAsThisApp(File apkFile) {
		// Signatures are compared as sets, so order does not matter: archive [A,B] matches
		// installed [B,A]. An unparseable archive, one with no signatures, a different package
		// name or any exception gives false.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	// 启动网络
	public class HttpThreadstart extends Thread {
		/**
		 * value picks the job: 0 fetches and stores the warning, then sends an empty what 0
		 * message; 1 sends the version notice under "str". Any exception shows a toast on the UI
		 * thread.
		 */
		private android.os.Handler handle = null;
		private String methodName = "";
		private int value = 0;

		public HttpThreadstart(Handler hander, String methodName0, int value0) {
			handle = hander;
			methodName = methodName0;
			value = value0;
		}

		public void doStart() {
			start();
		}

		public void run() {
			super.run();
			try {
				if (value == 0) {
					resultStr = WebServiceHelper.CallWebservice1(methodName,
							SJ_AQIActivity.this);
					// The table is written before the message is sent, because handlerstart reads
					// the notice back from the database.
					SaveWarningData(resultStr);
					android.os.Message msg = handle.obtainMessage();
					msg.what = 0;
					handle.sendMessage(msg);
				}
				if (value == 1) {
					String warningStr = WebServiceHelper
							.CallWebserviceversion("android",methodName
									, SJ_AQIActivity.this);
					// 发送版本通知
					android.os.Message msg = handle.obtainMessage();
					msg.what = 1;
					Bundle b = new Bundle();
					b.putString("str", warningStr);
					msg.setData(b);
					handle.sendMessage(msg);
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "连接失败",
								Toast.LENGTH_SHORT).show();
					}
				});
				interrupt();
			}
		}
	}

	// 保存预警通知数据
	public void SaveWarningData(String resultStr) {
		// The input has the form GUID$Title$Content$Date. If the first stored GUID is "g1" and the
		// input starts with "g2", the table is emptied and one row is inserted with IsShow '0'. A
		// matching GUID leaves the row and its shown state alone.
		String returnStr = "";
		try {
			db = GetWritableDatebase();
			if (!resultStr.equals("") && !resultStr.equals("anyType{}")) {
				if (resultStr.equals("nodata")) {
					// 删除所有数据
					db.delete("Warning", null, null);
				} else {
					// 按$分割
					String[] cc = resultStr.split("\\$");
					// Fewer than four parts throws an index exception that is not caught here. The
					// finally block still closes db, and the exception reaches the caller's catch.
					if (cc.length > 0) {
						Cursor c = db.query("Warning", new String[] { "GUID" },
								null, null, null, null, null);
						if (c.getCount() > 0) {
							while (c.moveToNext()) {
								returnStr = c.getString(c
										.getColumnIndex("GUID"));
								break;
							}
						}
						c.close();
						if (!returnStr.equals(cc[0])) {
							// 删除所有数据
							db.delete("Warning", null, null);
							String sqlstr = "insert into Warning(GUID,Title,Content,Date,IsShow) values (?,?,?,?,'0')";
							db.execSQL(sqlstr, new Object[] { cc[0], cc[1],
									cc[2], cc[3] });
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
	 * Each call opens a new helper and database, and the caller must close it.
	 */
	public SQLiteDatabase GetWritableDatebase() {
		MySQLite mySQLite = new MySQLite(this);
		SQLiteDatabase db = mySQLite.getWritableDatabase();
		return db;
	}

}
