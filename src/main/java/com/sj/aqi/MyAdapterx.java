/*
 * Fills list rows from a string list using the cell layout. Each row shows its text, hides the
 * decoration image and the slip button, and gets an icon by position for rows 0 to 3. The context
 * is kept only for isServiceRunning, which looks for LocalsjService among the running services.
 */
package com.sj.aqi;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdapterx extends BaseAdapter {
	// 定义集合，上下文与子项组件对象
	ArrayList<String> array;
	LayoutInflater inflater;
	Context context;
	// 构造器，获取上下文和传递过来的集合，初始化子项组件对象inflater
	public MyAdapterx(Context context, ArrayList<String> array) {
		this.array=array;
		inflater = LayoutInflater.from(context);
		this.context=context;
	}

	// 返回集合成员个数
	@Override
	public int getCount() {

		return array.size();
	}

	// 未使用，始终返回null
	@Override
	public Object getItem(int position) {

		return null;
	}

	// 未使用，始终返回0
	@Override
	public long getItemId(int position) {

		return 0;
	}

	// 设置元数据显示在ListView中
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
  			// 判断如果不是初始化的单元，则new一个单元对象
  			if (convertView == null) {
  				// 初始化单元对象
  				convertView = inflater.inflate(R.layout.cell, null);
  			}
          // Exceptions during binding are swallowed, so a row that fails part way is still
          // returned.
          try {

  			TextView tv;
  			tv = (TextView) convertView.findViewById(R.id.tv);
  			tv.setText(array.get(position));
  			convertView.findViewById(R.id.cell_iv02).setVisibility(View.GONE);

  			// The cast needs the slipButton view in the cell layout to be a SlipButton. It is
  			// hidden here like the decoration image.
  			SlipButton slip = (SlipButton) convertView.findViewById(R.id.slipButton);
  			ImageView iv = (ImageView) convertView.findViewById(R.id.cell_iv01);
  			slip.setVisibility(View.GONE);
  			// Only indices 0 to 3 get an icon. Any later row keeps the icon of the recycled view,
  			// or the layout default on a fresh one.
  			switch (position) {
  			case 0:
  				iv.setImageResource(R.drawable.b0232);
  				break;
  			case 1:
  				iv.setImageResource(R.drawable.help32);
  				break;
  			case 2:
  				iv.setImageResource(R.drawable.b0032);
  				break;
  			case 3:
  				iv.setImageResource(android.R.drawable.ic_menu_view);
  				break;
  		 
  			}
          } catch (Exception e) {
  	 
  }

		return convertView;
	}

	/**
	 * Matches the fully qualified class name against every running service. A SecurityException
	 * from the lookup is reported as false, not thrown.
	 */
	private boolean isServiceRunning() {

		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			for (ActivityManager.RunningServiceInfo service : manager
					.getRunningServices(Integer.MAX_VALUE)) {
				if ("com.sj.aqi.LocalsjService".equals(service.service
						.getClassName())) {
					return true;
				}
			}
			return false;
		} catch (SecurityException e) {
			return false;
		}

	}

}
