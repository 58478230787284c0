/*
 * Background task that loads the latest AQI data for the selected district. It reads the selection
 * from the "MyTDistrict" preferences and maps dList[position] to a name in welcome.wholeList, then
 * to a site ID. It calls the web service with that ID, saves the data and broadcasts one action on
 * a usable result and a different action otherwise. An empty site ID skips the call and sends no
 * broadcast. Any exception is printed, and the result is always "".
 */
package com.sj.aqi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.sj.blueeagle.PublicMethod;
import com.sj.blueeagle.SqlHelper;
import com.sj.blueeagle.WebServiceHelper;

import java.util.ArrayList;

public class PageTask extends AsyncTask<Void, Integer, String> {
	private int sum;
	private int position;
	private String siteID;
	private Context c;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private ArrayList<Integer> dList = null;
	private String result;

	public PageTask(Context context) {
		this.c = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			getSharedData();
			if (sum > 0) {
				siteID = PublicMethod
						.GetSiteIDBySiteName(welcome.wholeList.get(dList
								.get(position)));

				if (!siteID.equals("")) {

					result = WebServiceHelper.CallWebservice(
							"GetNewSiteAQIData", siteID, c);

					// Empty text, "anyType{}" and "nodata" all count as no data and send the
					// second broadcast without saving anything.
					if (!result.equals("") && !result.equals("anyType{}")
							&& !result.equals("nodata")) {
						SqlHelper.SaveDataToAQITable(c, result, siteID);

						Intent intn = new Intent(
								"android.intent.action.CurrentTimeReportActivity");
						c.sendBroadcast(intn);

					} else {
						Intent intn = new Intent(
								"android.intent.action.CurrentTimeReportActivity1");
						c.sendBroadcast(intn);
					}

				}
			}

		} catch (Exception e) {
			System.out.println("PageTask失败：" + e.toString());

		}

		return "";
	}

	@Override
	protected void onCancelled() {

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

	/**
	 * On first run (Sum 0) it seeds and commits one selection, district index 0 at position 0.
	 * Later readers then always find at least one entry.
	 */
	private void getSharedData() {
		sharedPreferences = c.getSharedPreferences("MyTDistrict", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		sum = sharedPreferences.getInt("Sum", 0);
		position = sharedPreferences.getInt("Position", -1);
		if (sum == 0) {
			sum = 1;
			position = 0;
			editor.putInt("Sum", sum);
			editor.putInt("Position", position);
			editor.putInt("District" + 0, 0);
			editor.commit();
		}
		dList = new ArrayList<Integer>();
		for (int i = 0; i < sum; i++) {
			dList.add(sharedPreferences.getInt("District" + i, 0));
		}

	}
}
