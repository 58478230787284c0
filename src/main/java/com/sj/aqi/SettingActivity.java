/*
 * Sets up the settings screen from two lists and a push toggle. Each row of the first list opens a
 * dialog, DailyActivity or the stored warning; each row of the second opens an activity. The
 * toggle is read from and written to the "serviceStart" int in the "MyTDistrict" preferences,
 * where 0 means on, and every change starts or stops LocalsjService.
 */
package com.sj.aqi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sj.blueeagle.OnChangedListener;
import com.sj.blueeagle.SqlHelper;

import java.util.ArrayList;
import java.util.Arrays;

//设置页面
public class SettingActivity extends Activity {
	/**
	 * Kept as a field because the toggle listener writes to it long after onCreate, which assigns
	 * it before the listener is set.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		ListView lv1 = (ListView) findViewById(R.id.setting_lv1);
		// The order of these labels must match the switch cases below, since a click is matched by
		// row position only.
		lv1.setAdapter(new MyAdapter(this, new ArrayList<String>(Arrays.asList(
				"添加站点", "分享", "每日空气质量", "预警信息"))));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				switch (index) {
				case 0:
					new MyDialog(SettingActivity.this, R.style.dialog).show();
					break;
				case 1:
					new Setting_fenx(SettingActivity.this, R.style.dialog).show();
					break;
				case 2:
					startActivity(new Intent(SettingActivity.this, DailyActivity.class));
					break;
				case 3:
					// An empty string means no stored warning, so a toast is shown instead;
					// otherwise the whole string goes to Setting_warningDialog, which splits it on
					// $.
					String data = SqlHelper.ReadWarningData1(SettingActivity.this);
					if (data.equals("")) {
						Toast.makeText(SettingActivity.this, "当前无预警信息", Toast.LENGTH_SHORT).show();
					} else {
						new Setting_warningDialog(SettingActivity.this, R.style.dialog, data).show();
					}
					break;
				}
			}
		});

		ListView lv2 = (ListView) findViewById(R.id.setting_lv2);
		lv2.setAdapter(new MyAdapterx(this, new ArrayList<String>(Arrays.asList(
				"空气质量分级", "帮助"))));
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// Row 0 opens QuantityActivity and any other row (only row 1 exists) opens
				// AboutDiagle.
				startActivity(new Intent(SettingActivity.this,
						index == 0 ? QuantityActivity.class : AboutDiagle.class));
			}
		});

		// 预警信息推送开关：serviceStart为0时开启
		sharedPreferences = getSharedPreferences("MyTDistrict", MODE_PRIVATE);
		SlipButton slipButton = (SlipButton) findViewById(R.id.slipButton);
		// A missing key reads as 0, so the toggle starts on when nothing has been saved.
		slipButton.setCheck(sharedPreferences.getInt("serviceStart", 0) == 0);
		slipButton.SetOnChangedListener("预警信息推送", new OnChangedListener() {
			@Override
			public void OnChanged(String strName, boolean checkState) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The stored value is inverted: on writes 0 and off writes 1.
				editor.putInt("serviceStart", checkState ? 0 : 1);
				// commit writes synchronously, so the flag is stored before the service is started
				// or stopped.
				editor.commit();
				Intent intent = new Intent(SettingActivity.this, LocalsjService.class);
				if (checkState) {
					startService(intent);
				} else {
					stopService(intent);
				}
			}
		});
	}
}
