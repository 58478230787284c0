/*
 * In the background, calls a web service method for one site. An empty, "anyType{}" or "nodata"
 * reply sends the Trend1 broadcast; any other reply is saved into the given table and Trend is
 * sent. Exceptions are swallowed with no broadcast, and the result is always "".
 */
package com.sj.aqi;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sj.blueeagle.SqlHelper;
import com.sj.blueeagle.WebServiceHelper;

// 刷新趋势数据并保存到本地
public class TrendTask extends AsyncTask<Void, Integer, String> {
	private Context c;
	private String method;
	private String siteID;
	private String table;

	// 构造函数
	public TrendTask(Context context, String method, String siteID, String table) {
		c = context;
		this.method = method;
		this.siteID = siteID;
		this.table = table;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		try {
			String result = WebServiceHelper.CallWebservice(method, siteID, c);
			if (result.equals("") || result.equals("anyType{}")
					|| result.equals("nodata")) {
				c.sendBroadcast(new Intent("android.intent.action.Trend1"));
			} else {
				if (table.equals("HourAQITrend")) {
					// Only HourAQITrend replies get this prefix, so "x" is stored as "0$0$x".
					result = "0$0$" + result;
				}
				// 更新本地sqlite
				SqlHelper.SaveTrendData(table, siteID, result, c);
				c.sendBroadcast(new Intent("android.intent.action.Trend"));
			}
		} catch (Exception ex) {
		}
		return "";
	}
}
