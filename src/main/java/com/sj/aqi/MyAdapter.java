/*
 * Supplies the rows of a menu list: each row uses the cell layout, shows the string at its
 * position, sets a fixed decoration image, hides the slip button and picks a leading icon by row
 * index for rows 0 to 5. getItem and getItemId return placeholders, so the list relies only on
 * getCount and getView.
 */
package com.sj.aqi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
	// 定义集合与子项组件对象
	ArrayList<String> array;
	LayoutInflater inflater;

	// 构造器，获取上下文和传递过来的集合，初始化子项组件对象inflater
	public MyAdapter(Context context, ArrayList<String> array) {
		this.array=array;
		inflater = LayoutInflater.from(context);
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
          // Any exception while binding is swallowed, and the row is returned as far as it was
          // filled.
          try {

            TextView tv;
            tv=(TextView)convertView.findViewById(R.id.tv);
            tv.setText(array.get(position));
            ((ImageView) convertView.findViewById(R.id.cell_iv02))
					.setImageResource(R.drawable.decoration);
            
            // The cell layout also carries a slip button, which no row here uses, so it is hidden
            // on every bind, including recycled views.
            convertView.findViewById(R.id.slipButton).setVisibility(View.GONE);

			ImageView iv = (ImageView) convertView.findViewById(R.id.cell_iv01);
            // Icons follow the row index, not the text. Reordering the list changes which icon
            // sits by which label, and rows past 5 keep whatever icon the inflated or recycled
            // cell already had.
            switch (position) {
			case 0:				
			  iv.setImageResource(R.drawable.ic_menu_upload);	
				break;
			case 1:				
			  iv.setImageResource(android.R.drawable.ic_menu_share);
                 break;
            case 2:				
			  iv.setImageResource(android.R.drawable.ic_menu_agenda);			
				break;
            
            case 3:				
			  iv.setImageResource(android.R.drawable.ic_menu_recent_history);			
				break;
            case 4:				
			  iv.setImageResource(android.R.drawable.ic_menu_rotate);			
				break;
            case 5:				
			  iv.setImageResource(android.R.drawable.ic_menu_mylocation);			
				break;
			}
          
          
          } catch (Exception e) {
		 
	}
          
		return convertView;
	}

}
