/*
 * Shows a warning in a dialog by splitting the given string on "$" into title, content and date.
 */
package com.sj.aqi;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

// 预警信息对话框，data为 标题$内容$日期
public class Setting_warningDialog extends AlertDialog {

	String data;

	protected Setting_warningDialog(Context context, int theme, String data) {
		super(context, theme);
		this.data = data;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_warning);
		// The $ is escaped because split takes a regex; "A$B$C" gives three parts, and fewer than
		// three makes str[1] or str[2] throw.
		String[] str = data.split("\\$");
		((TextView) findViewById(R.id.tvTitle)).setText(str[0]);
		((TextView) findViewById(R.id.tvContent)).setText(str[1]);
		((TextView) findViewById(R.id.tvDate)).setText(str[2]);
	}
}
