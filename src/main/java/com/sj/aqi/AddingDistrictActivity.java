/*
 * Edits the user's list of chosen monitoring stations, kept in the MyTDistrict preferences as Sum,
 * Position and District0..Sum-1, each entry an index into welcome.wholeList. A ListView shows
 * every station name, in red when already chosen, and tapping one appends it and selects it. A
 * GridView shows the chosen stations: a long press deletes one after confirmation, also removing
 * its SiteData rows from SQLite, and a tap stores that entry as Position and finishes with result
 * 1. The ivm button slides the station-list panel lin2 into view by scrolling lin1, and touching
 * lin1 slides it back.
 */
package com.sj.aqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.blueeagle.MySQLite;
import com.sj.blueeagle.PublicMethod;

import java.util.ArrayList;

public class AddingDistrictActivity extends Activity {

	/**
	 * Chosen stations as indices into wdList, in the order added; kept the same length as sum and
	 * mirrored to the District keys.
	 */
	private ArrayList<Integer> dList = null;
	private ArrayList<String> wdList = null;
	private SQLiteDatabase db = null;
	
	
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * sum is the number of chosen stations; position is the selected one's index in dList, with -1
	 * when none is stored.
	 */
	private int sum, position;
	private String siteID;
	private GridView districtGrid;
	private LayoutInflater inflater;
	int width;
	ImageButton imv = null;
	LinearLayout lin1 = null;
	LinearLayout lin2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adding_district);
		inflater = LayoutInflater.from(AddingDistrictActivity.this);
		getSharedData();
		
		imv = (ImageButton) findViewById(R.id.ivm);
		lin1 = (LinearLayout) findViewById(R.id.lin11);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		
		
		DisplayMetrics dm = new DisplayMetrics();  
    	getWindowManager().getDefaultDisplay().getMetrics(dm);  
    	width = dm.widthPixels;  
    	
		// Shows lin2, measures its natural width and scrolls lin1 by exactly that much, since
		// width - (width - widtha) equals widtha; for example a 400 px panel on a 1080 px screen
		// gives scrollTo(400, 0).
		imv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lin2.setVisibility(View.VISIBLE);
				int w = View.MeasureSpec.makeMeasureSpec(0,
			            View.MeasureSpec.UNSPECIFIED); 
				int h = View.MeasureSpec.makeMeasureSpec(0,
			             View.MeasureSpec.UNSPECIFIED);
				lin2.measure(w, h);
				int widtha = lin2.getMeasuredWidth();
				
				lin1.scrollBy(0, 0);
				lin1.scrollTo(width - (width - widtha), 0);
				
				lin1.setPadding(0, 0, 0, 0);
			}
		});

		
		// Any touch on lin1 resets the scroll and hides the panel; returning false leaves the
		// event to other handlers.
		lin1.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lin1.setPadding(0, 0, 0, 0);
				lin1.scrollBy(width, 0);
				lin1.scrollTo(0, 0);
				lin2.setVisibility(View.GONE);
				return false;
			}
			
		});
		
		
   
		ListView lvsite = (ListView) findViewById(R.id.lvsite);
		lvsite.setAdapter(new mylistveiw());
		lvsite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				 
				// A new index is appended at slot sum and becomes the selection. For example, with
				// sum 2, tapping name 5 writes District2=5, Sum=3 and Position=2. Every District
				// key is rewritten from dList.
				if (dList.contains(index) == false) {
					position = sum;
					dList.add(index);
					sum++;
					// 存值
					editor.putInt("Sum", sum);
					editor.putInt("Position", position);
					for (int i = 0; i < sum; i++) {
						editor.putInt("District" + i, dList.get(i));
					}
					editor.commit();
					lin1.setPadding(0, 0, 0, 0);
					lin1.scrollBy(width, 0);
					lin1.scrollTo(0, 0);
					lin2.setVisibility(View.GONE);
					// New adapters redraw the grid with the extra entry and recolour the chosen
					// names red.
					districtGrid.setAdapter(new MyD());
					 lvsite.setAdapter(new mylistveiw());
					 
				 
				} else {
					// Picking a station already in dList only shows this notice, and nothing is
					// saved.
					final AlertDialog.Builder alert = new AlertDialog.Builder(
							AddingDistrictActivity.this);
					alert.setTitle("提示");
					alert.setMessage("抱歉，您不能添加同一个城市两次");
					alert.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
									return;
								}
							});
					alert.create().show();
				}
			}
		});
		
		
		
		
		
		districtGrid = (GridView) findViewById(R.id.district_grid);
		districtGrid.setAdapter(new MyD());
		districtGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					final int index, long id) {

				Log.d("............","LongClick");
				if (index != sum) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AddingDistrictActivity.this);
					builder.setMessage("是否确认删除?");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The grid adapter reads sum directly, so notifying it is
									// enough; the list gets a new adapter to redraw its names.
									deleteOneDistrict(dList, index);
									BaseAdapter adapter = (BaseAdapter) districtGrid
											.getAdapter();
									adapter.notifyDataSetChanged();
									lvsite.setAdapter(new mylistveiw());
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
				return false;
			}
		});
		districtGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long id) {
				// Tapping a chosen station makes it the stored Position and returns result 1 to
				// the caller.
				position = index;
				editor.putInt("Position", position);
				editor.commit();
				setResult(1);
				finish();
			}
		});
		 
	}

	/**
	 * Loads state: wdList refers to welcome.wholeList itself, Sum defaults to 0, Position to -1
	 * and each missing District key to 0.
	 */
	private void getSharedData() {
		wdList = welcome.wholeList;
		sharedPreferences = getSharedPreferences("MyTDistrict",
				android.content.Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		sum = sharedPreferences.getInt("Sum", 0);
		position = sharedPreferences.getInt("Position", -1);
		dList = new ArrayList<Integer>();
		for (int i = 0; i < sum; i++) {
			dList.add(sharedPreferences.getInt("District" + i, 0));
		}
	}

	

	class MyD extends BaseAdapter {

		@Override
		public int getCount() {
			return sum;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.adding_layout,null);
				
			}
			RelativeLayout rl_detail = (RelativeLayout) convertView
					.findViewById(R.id.layout_detail);

			// Both branches bind the same way: the station name plus a background picked by name,
			// with any other name getting img3. With more than four stations the template is
			// returned unbound.
			if (sum == 4) {
				rl_detail.setVisibility(View.VISIBLE);
				TextView tv = (TextView) rl_detail.findViewById(R.id.district);
				RelativeLayout rlimg = (RelativeLayout) rl_detail.findViewById(R.id.mainlayout);
				
				 
				tv.setText(wdList.get(dList.get(position)));
				String str = wdList.get(dList.get(position));
				if(str.equals("松江岳阳站"))
				{
					rlimg.setBackgroundResource(R.drawable.img);
				}else if(str.equals("松江中山站"))
				{
					rlimg.setBackgroundResource(R.drawable.img1);
				}else if(str.equals("松江图书馆站"))
				{
					rlimg.setBackgroundResource(R.drawable.img2);
				}else
				{
					rlimg.setBackgroundResource(R.drawable.img3);
				}
			} else if (sum < 4 && sum >= 0) {
				rl_detail.setVisibility(View.VISIBLE);
				if (sum != 0) {
					
					TextView tv = (TextView) rl_detail.findViewById(R.id.district);
					RelativeLayout rlimg = (RelativeLayout) rl_detail.findViewById(R.id.mainlayout);
					
					 
					tv.setText(wdList.get(dList.get(position)));
					String str = wdList.get(dList.get(position));
					if(str.equals("松江岳阳站"))
					{
						rlimg.setBackgroundResource(R.drawable.img);
					}else if(str.equals("松江中山站"))
					{
						rlimg.setBackgroundResource(R.drawable.img1);
					}else if(str.equals("松江图书馆站"))
					{
						rlimg.setBackgroundResource(R.drawable.img2);
					}else
					{
						rlimg.setBackgroundResource(R.drawable.img3);
					}
				}
			}

			return convertView;
		}

	}

	/**
	 * Removes the entry at xPosition unless its name maps to site ID 0; in that case it only shows
	 * a refusal dialog. Otherwise the station's SiteData rows are deleted, the entry is removed,
	 * and the selection shifts so that it stays on the same station where it can.
	 */
	private void deleteOneDistrict(ArrayList<Integer> dList, int xPosition) {
		if (dList != null && sum > 0) {
			// 根据站名得到site ID
			siteID = GetSiteIDBySiteName(wdList.get(dList.get(xPosition)));
			if (siteID.equals("0")){
				
				AlertDialog.Builder builders = new AlertDialog.Builder(this);
				builders.setTitle("提示信息");
				builders.setMessage("抱歉，您不能删除松江区。");
				builders.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				});
				builders.show();
				
				
			}else {
				// 删除本地数据
				DelSiteData(siteID);

				dList.remove(xPosition);

				// For example, with three entries and position 2, deleting index 0 gives position
				// 1; deleting index 2 while position is 1 leaves it; position 0 always stays 0.
				if (position >= xPosition && position != 0) {
					--position;
				}
				--sum;
				editor.putInt("Sum", sum);
				// When the last entry is gone, Position is stored as -1, matching the default read
				// in getSharedData. District keys beyond Sum are left in place, but this class
				// does not read them.
				if (sum <= 0) {
					editor.putInt("Position", -1);
				} else {
					editor.putInt("Position", position);
				}
				for (int i = 0; i < sum; i++) {
					editor.putInt("District" + i, dList.get(i));
				}
				editor.commit();

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back also returns result 1, the same code as choosing a station.
			setResult(1);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	//--------数据库相关操作-------------------
		//删除sqlite三级城市站点的数据
		//传进siteID
		public void DelSiteData(String siteID) {
			 // Opens its own writable connection, deletes every SiteData row with this siteID and
			 // closes it; any exception is swallowed, so a failure leaves the rows without notice.
			 try {
				  db =  GetWritableDatebase();
				  db.delete("SiteData", "siteID=?", new String[] {siteID});
				  
				 db.close();
				  
			 } catch (Exception ex) {
				 
				  
			 }
		}
		
		// 根据站名控件里面的站名得到站名ID
		public String GetSiteIDBySiteName(String strSiteText)
		{
			// Maps the four known station names to their fixed site IDs, and any other name is
			// returned unchanged; a null name makes equals throw, which is caught, so null is
			// returned.
			try
			{
				if(strSiteText.equals("松江岳阳站"))
		        {
					strSiteText = "0036";
		        }
		        else if (strSiteText.equals("松江中山站"))
		        {
		        	strSiteText = "2078";
		        }
		        else if(strSiteText.equals("松江图书馆站"))
		        {
		        	strSiteText = "0037";
		        }
		        else if(strSiteText.equals("松江区"))
		        {
		        	strSiteText = "0";
		        }
			}
			catch(Exception ex)
			{
			}
			return strSiteText;
		}
		
		// 读取本地保存的站点数据初始化展示页面当前站点的数据展示(AQI Quality和刷新时间)
				public  String ReadLocalDataInitView(String siteID) {
					// Builds "AQI$Quality$date" from the SiteData row for siteID, with Lst
					// formatted by PublicMethod.FormatDate; if several rows match, the last one
					// wins. An empty siteID or no rows gives "". An error shows a toast and
					// returns whatever was built so far.
					String returnStr = "";
					if (siteID.equals(""))
						return "";

					try {
						
						db =   GetReadableDatebase();
						String[] columns = new String[] { "AQI", "Quality", "Lst" };

						String selection = "siteID=?";

						String[] selectionArgs = new String[] { siteID };
						Cursor cursor = db.query("SiteData", columns, selection,
								selectionArgs, null, null, null);
						if (cursor.getCount() > 0) {
							
								while (cursor.moveToNext()) {
									returnStr = cursor.getString(cursor.getColumnIndex("AQI")) + "$" +
												cursor.getString(cursor.getColumnIndex("Quality")) + "$" +
												PublicMethod.FormatDate(cursor.getString(cursor.getColumnIndex("Lst")));	
										}
							 
						}
						cursor.close();
					} catch (Exception ex) {
						
						Toast.makeText(AddingDistrictActivity.this.getApplicationContext(), "初始化失败", Toast.LENGTH_SHORT).show();
					} finally {
						db.close();

					}
					return returnStr;
				}
				
				
				 //获取SQLITE的数据库连接
				public    SQLiteDatabase GetWritableDatebase() {
					  
					// Each call creates a new MySQLite helper and connection, and the caller must
					// close it.
					MySQLite mySqlite = new MySQLite(AddingDistrictActivity.this);
					SQLiteDatabase db = mySqlite.getWritableDatabase();
					  
					return db;
				}
				public    SQLiteDatabase GetReadableDatebase() {
					  
					MySQLite mySqlite = new MySQLite(AddingDistrictActivity.this);
					SQLiteDatabase db = mySqlite.getReadableDatabase();
					  
					return db;
				}
	
	/**
	 * Lists every name in wdList and colours a row red when its index appears in dList, so chosen
	 * stations stand out.
	 */
	class mylistveiw extends BaseAdapter{

		@Override
		public int getCount() {
			
			return wdList.size();
		}

		@Override
		public Object getItem(int arg0) {
			
			return wdList.get(arg0);
		}

		@Override
		public long getItemId(int index) {
			
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
			
				convertView = inflater.inflate(R.layout.site,null);
				
			}
			((TextView)convertView.findViewById(R.id.tv1)).setText(wdList.get(index));
			for (int i = 0; i < dList.size(); i++) {
				
				if (dList.get(i) == index) {
				
				((TextView)convertView.findViewById(R.id.tv1)).setTextColor(Color.RED);
					
				}
			}
			return convertView;
		}
		
	}

}
