/*
 * A dialog with three choices: share, screenshot and cancel; each one dismisses the dialog first.
 * Share sends an ordered broadcast that the main screen handles by taking a screenshot. The
 * broadcast's final receiver then calls share(), which reads the saved screenshot's file name from
 * the MyFenXiang preferences. It also reads the shown site's text from SqlHelper and offers both
 * through a system chooser. Screenshot sends a plain broadcast, with no follow-up step.
 */
package com.sj.aqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sj.blueeagle.PublicMethod;
import com.sj.blueeagle.SqlHelper;

import java.io.File;

// 分享与截屏对话框
public class Setting_fenx extends AlertDialog {

	protected Setting_fenx(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_fenx);

		// 分享：先截屏，再发送当前站点的空气质量
		findViewById(R.id.lel1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent("android.intent.action.SJ_AQIActivity");
				// The "scroll" extra travels with the broadcast to its receivers.
				intent.putExtra("scroll", "0");
				// 截屏的广播处理完后再分享
				getContext().sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
					public void onReceive(Context context, Intent intent) {
						share();
					}
				}, null, Activity.RESULT_OK, null, null);
			}
		});
		// 截屏
		findViewById(R.id.lel2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				getContext().sendBroadcast(new Intent("android.intent.action.SJ_AQIActivityaa"));
			}
		});
		// 取消
		findViewById(R.id.lel3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void share() {
		// The shown site comes from static state: CurrentTimeReportActivity.position indexes
		// dList, whose entry indexes welcome.wholeList to give the site name that is mapped to an
		// ID.
		String siteID = PublicMethod.GetSiteIDBySiteName(welcome.wholeList
				.get(CurrentTimeReportActivity.dList.get(CurrentTimeReportActivity.position)));
		String filename = getContext().getSharedPreferences("MyFenXiang", Context.MODE_PRIVATE)
				.getString("filename", "");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_TEXT, SqlHelper.ReadSiteFenxiangData(getContext(), siteID));
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/sdcard/sj_AQI/" + filename)));
		// The chooser wraps the send intent, so callers find the ACTION_SEND intent under the
		// chooser's EXTRA_INTENT.
		getContext().startActivity(Intent.createChooser(intent, "分享"));
	}
}
