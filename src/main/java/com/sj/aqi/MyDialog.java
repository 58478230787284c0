/*
 * Dialog showing a grid of district names from welcome.wholeList. Tapping one appends its list
 * index to the selection saved in the "MyTDistrict" preferences. The stored form is "Sum" (entry
 * count), "Position" (index of the entry just added) and "District0" to "District{Sum-1}" (list
 * indices). getSharedData must run before the grid is built, because the adapter and the click
 * handler read wdList, dList and sum.
 */
package com.sj.aqi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyDialog extends AlertDialog {

	private GridView gridView;
	private ArrayList<String> wdList = null;

	private LayoutInflater inflater;

	/**
	 * sum and position mirror the "Sum" and "Position" preferences. Position starts at -1 when
	 * nothing was ever saved.
	 */
	private int sum;
	private int position;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private ArrayList<Integer> dList = null;

	private Context context;

	protected MyDialog(Context context, int theme) {

		super(context, theme);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout);
		getSharedData();
		gridView = (GridView) findViewById(R.id.grid_dialog);
		gridView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					convertView = inflater.inflate(R.layout.singleview_grid, null);
				}
				TextView tv = (TextView) convertView.findViewById(R.id.tv);
				tv.setText(wdList.get(position));

				return convertView;
			}

			@Override
			public long getItemId(int position) {

				return 0;
			}

			@Override
			public Object getItem(int position) {

				return null;
			}

			@Override
			public int getCount() {

				return wdList.size();
			}

		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// Example: with sum 2 and dList [0, 3], tapping index 5 sets position 2, makes
				// dList [0, 3, 5] and sum 3, then writes District0 to District2 and commits.
				if (!dList.contains(index)) {
					position = sum;
					dList.add(index);
					sum++;
					editor.putInt("Sum", sum);
					editor.putInt("Position", position);

					// Every entry is rewritten, not just the new one, so the stored keys always
					// match dList in order.
					for (int i = 0; i < sum; i++) {
						editor.putInt("District" + i, dList.get(i));
					}
					editor.commit();
					MyDialog.this.dismiss();
				} else {
					// The grid dialog closes first, then a separate alert explains that a
					// duplicate was refused. Nothing is written to preferences in this branch.
					MyDialog.this.dismiss();

					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle("提示");
					alert.setMessage("抱歉，您不能添加同一个城市两次");
					alert.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							});
					alert.create().show();
				}

			}

		});

	}

	/**
	 * Loads the selection from preferences into dList. A missing District key reads as 0, and the
	 * editor created here is the one the click handler commits through.
	 */
	private void getSharedData() {
		wdList = welcome.wholeList;
		sharedPreferences = context.getSharedPreferences("MyTDistrict", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		sum = sharedPreferences.getInt("Sum", 0);
		position = sharedPreferences.getInt("Position", -1);

		dList = new ArrayList<Integer>();
		for (int i = 0; i < sum; i++) {
			dList.add(sharedPreferences.getInt("District" + i, 0));
		}

	}

}
