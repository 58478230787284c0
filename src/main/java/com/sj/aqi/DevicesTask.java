/*
 * Registers this device with the web service in the background. It reads the device ID from
 * TelephonyManager and sends it with dtoken to "AddDeviceToken1". Only when the reply is "0" does
 * it store both values under "did" and "dtoken" in the "MyTDistrict" preferences. Any exception,
 * such as a SecurityException when the phone-state permission is missing, is swallowed and nothing
 * is saved.
 */
package com.sj.aqi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.sj.blueeagle.WebServiceHelper;

public class DevicesTask extends AsyncTask<Void, Integer, String> {

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	private String did = "";
	private String dtoken = "";
	private Context c;
	private String result = "";

	// 构造函数
	public DevicesTask(Context context) {
		c = context;

	}

	@Override
	protected String doInBackground(Void... arg0) {
		try {
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			this.did = tm.getDeviceId();
			result = WebServiceHelper.CallWebservice2("AddDeviceToken1",c,did,dtoken);
			// Any reply other than "0" leaves the stored values unchanged.
			if(result.equals("0")){
				sharedPreferences = c.getSharedPreferences("MyTDistrict",
						Context.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				editor.putString("did", did);
				editor.putString("dtoken", dtoken);
				editor.commit();
			}
		} catch (Exception ex) {

		}
		return "";
	}

	@Override
	protected void onCancelled() {

		// task处于取消状态时调用此方法

		super.onCancelled();

	}

	@Override
	protected void onPostExecute(String result) {

	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}
}
