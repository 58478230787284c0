/*
 * Static helpers that cache air-quality data in a local SQLite database and read it back as
 * '$'-joined or '#'-split strings. Every method opens the database through the MySQLite helper,
 * which also stores the handle in the shared static field, and closes it in a finally block, so
 * callers need no setup and no order of calls. Save methods replace rows with a delete followed by
 * an insert, which keeps one row per site or one row per table. Read methods take the first
 * matching row and return an empty string, an empty list or null when nothing usable is found;
 * most of them swallow exceptions.
 */
package com.sj.blueeagle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SqlHelper {

	/**
	 * Shared handle reassigned by every method, so it only refers to the database opened by the
	 * latest call.
	 */
	private static SQLiteDatabase db = null;

	/**
	 * 获取Write数据库
	 * 
	 * @param context
	 * @return
	 */
	public static SQLiteDatabase GetWritableDatebase(Context context) {
		// A new MySQLite helper is built on every call and nothing keeps a reference to it; only
		// the handle it opens survives, in the static field.
		MySQLite mySqlite = new MySQLite(context);
		db = mySqlite.getWritableDatabase();
		return db;
	}

	/**
	 * 获取Read数据库
	 * 
	 * @param context
	 * @return
	 */
	public static SQLiteDatabase GetReadableDatebase(Context context) {
		MySQLite mySqlite = new MySQLite(context);
		db = mySqlite.getReadableDatabase();
		return db;
	}

	/**
	 * 读取预警信息
	 * 
	 * @param context
	 */
	public static String ReadWarningData(Context context) {
		String returnStr = "";
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("Warning", new String[] { "Title",
					"Content", "Date", "IsShow" }, null, null, null, null, null);
			// Only the first row is read, and only if IsShow is "0"; once UpdateWarning has set
			// IsShow to "1" this returns "" while ReadWarningData1 still returns the row.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				if (cursor.getString(cursor.getColumnIndex("IsShow")).equals(
						"0")) {
					// Result has the form Title$Content$Date, so callers split on '$' to get three
					// fields.
					returnStr = cursor.getString(cursor.getColumnIndex("Title"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("Content"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("Date"));
				}
			}
			cursor.close();
		} catch (Exception ex) {
		} finally {
			db.close();
		}
		return returnStr;
	}
	
	/**
	 * 读取预警消息
	 * @param context
	 * @return
	 */
	public static String ReadWarningData1(Context context) {
		String returnStr = "";
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("Warning", new String[] { "Title",
					"Content", "Date", "IsShow" }, null, null, null, null, null);
			// Same as ReadWarningData but ignores IsShow, so it returns the first warning even
			// after it has been marked shown.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {				
					returnStr = cursor.getString(cursor.getColumnIndex("Title"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("Content"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("Date"));
			}
			cursor.close();
		} catch (Exception ex) {
		} finally {
			db.close();
		}
		return returnStr;
	}

	/**
	 * 更新预警信息到数据库
	 * 
	 * @param context
	 */
	public static void UpdateWarning(Context context) {
		try {
			db = GetWritableDatebase(context);
			ContentValues values = new ContentValues();
			values.put("IsShow", "1");
			// No where clause, so every warning row is marked as shown.
			db.update("Warning", values, null, null);
		} catch (Exception ex) {
		} finally {
			db.close();
		}
	}

	/**
	 * 查询是否配置常用站点数据
	 * 
	 * @param context
	 * @return
	 */
	public static String SelectWhether(Context context) {
		String returnStr = "";
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("Whether",
					new String[] { "version", "whether" }, null, null, null,
					null, null);
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				// Returns "version$whether" from the first row, or "" when the table is empty or
				// the query fails.
				returnStr = cursor.getString(cursor.getColumnIndex("version"))
						+ "$"
						+ cursor.getString(cursor.getColumnIndex("whether"));
			}
			cursor.close();
		} catch (Exception ex) {
		} finally {
			db.close();
		}
		return returnStr;
	}

	/**
	 * 插入到数据库
	 * 
	 * @param version
	 * @param where
	 * @param context
	 */
	public static void InsertWhether(String version, String where,
			Context context) {
		// Unlike the other methods there is no try/finally here, so an exception from opening or
		// inserting reaches the caller.
		db = GetWritableDatebase(context);
		ContentValues values = new ContentValues();
		values.put("version", version);
		values.put("whether", where);
		db.insert("Whether", null, values);
		db.close();
	}

	/**
	 * 删除常用站点
	 * 
	 * @param context
	 */
	public static void DeleteWhether(Context context) {
		try {
			db = GetWritableDatebase(context);
			// Null where clause deletes every row of the Whether table.
			db.delete("Whether", null, null);
		} catch (Exception ex) {
		} finally {
			db.close();
		}
	}

	/**
	 * 读取站点数据
	 * 
	 * @param context
	 * @param siteID
	 * @return
	 */
	public static String ReadSiteData(Context context, String siteID) {
		String returnStr = "";
		// An empty siteID returns "" without opening the database; a null siteID throws before the
		// try block.
		if (!siteID.equals("")) {
			try {
				db = GetReadableDatebase(context);
				Cursor cursor = db.query("SiteData", new String[] {
						"Parameter", "AQI", "Grade", "Quality", "Lst", "isOk",
						"wrw", "wrwinfo", "wrwpic", "wrwdemo", "wrwtishi" },
						"siteID=?", new String[] { siteID }, null, null, null);
				System.out.println("读取数据111：" + siteID + "===:"+cursor.getCount());
				if (cursor.getCount() > 0 && cursor.moveToNext()) {
					// Joins eleven columns with '$' in a fixed order (Parameter, AQI, Grade,
					// Quality, Lst, isOk, wrw, wrwinfo, wrwpic, wrwdemo, wrwtishi), so callers
					// rely on field positions 0 to 10.
					returnStr = cursor.getString(cursor
							.getColumnIndex("Parameter"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("AQI"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("Grade"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("Quality"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("Lst"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("isOk"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("wrw"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("wrwinfo"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("wrwpic"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("wrwdemo"))
							+ "$"
							+ cursor.getString(cursor.getColumnIndex("wrwtishi"));
				}
				cursor.close();
			} catch (Exception ex) {
				System.out.println("读取数据33："+ex.toString());
			} finally {
				db.close();
			}
		}
		return returnStr;
	}

	/**
	 * 获取AQI信息
	 * 
	 * @param context
	 * @param siteID
	 * @return
	 */
	public static String ReadSiteAQIData(Context context, String siteID) {
		String returnStr = "";
		if (!siteID.equals("")) {
			try {
				db = GetReadableDatebase(context);
				Cursor cursor = db.query("SiteData", new String[] { "AQI" },
						"siteID=?", new String[] { siteID }, null, null, null);
				if (cursor.getCount() > 0 && cursor.moveToNext()) {
					// Returns the raw AQI column, which may still contain '*'-separated parts;
					// ReadSiteFenxiangData keeps only the part before the first '*'.
					returnStr = cursor.getString(cursor.getColumnIndex("AQI"));
				}
				cursor.close();
			} catch (Exception ex) {
			} finally {
				db.close();
			}
		}
		return returnStr;
	}

	/**
	 * 读取分享信息
	 * 
	 * @param context
	 * @param siteID
	 * @return
	 */
	public static String ReadSiteFenxiangData(Context context, String siteID) {
		StringBuilder returnStr = new StringBuilder();		
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("SiteData", new String[] { "siteID",
					"Parameter", "AQI", "Grade", "Quality", "Lst", "isOk",
					"wrw", "wrwinfo", "wrwpic", "wrwdemo", "wrwtishi" },
					"siteID=?", new String[] { siteID }, null, null, null);
			// Builds share text for each matching row: site name from PublicMethod, then either
			// the full AQI description when isOk is "1" or the wrwdemo and wrwtishi texts
			// otherwise.
			while (cursor.moveToNext()) {
				returnStr.append(PublicMethod.GetSiteNameBySiteID(cursor.getString(cursor.getColumnIndex("SiteID"))));
				if (cursor.getString(cursor.getColumnIndex("isOk")).equals("1")) {
					// The AQI value is cut at the first '*', so "42*..." becomes "42", and that
					// same cut value is passed to SetParam to pick the primary pollutant text.
					returnStr.append("，空气质量指数："
							+cursor.getString(cursor.getColumnIndex("AQI")).split("\\*")[0] 
							+ "，"+cursor.getString(cursor.getColumnIndex("Quality"))
							+ "，空气质量等级："
							+ PublicMethod.GetGrade(cursor.getString(cursor
									.getColumnIndex("Grade")))
							+ "，首要污染物："
							+ SetParam(
									cursor.getString(cursor.getColumnIndex("AQI")).split("\\*")[0],
									cursor.getString(cursor
											.getColumnIndex("Parameter")))
							+ "，更新时间："
							+ PublicMethod.FormatDate1(cursor.getString(cursor
									.getColumnIndex("Lst"))));
				} else {
					returnStr.append(cursor.getString(cursor
							.getColumnIndex("wrwdemo"))
							+ cursor.getString(cursor
									.getColumnIndex("wrwtishi"))
							+ "更新时间："
							+ PublicMethod.FormatDate1(cursor.getString(cursor.getColumnIndex("Lst"))));
				}
			}
			// The fixed sign-off suffix is added only when at least one row produced text, so an
			// unknown site yields "".
			if (returnStr.toString().equals("")) {
			} else {
				returnStr.append(",松江环境监测站");
			}
			cursor.close();
		} catch (Exception ex) {
			System.out.println("获取分享信息失败 ReadSiteFenxiangData：" + ex.toString());
			// On any failure the method returns "" rather than partial text; the finally block
			// still closes the database.
			return "";
		} finally {
			db.close();
		}
		return returnStr.toString();
	}

	/**
	 * 设置主要参数
	 * 
	 * @param AQI
	 * @param param
	 * @return
	 */
	public static String SetParam(String AQI, String param) {
		// Returns the "none" text for an AQI in the range (0, 50], the given param for any other
		// number, and "" when AQI does not parse as a float. Examples: "42" gives the "none" text,
		// "0" and "120" give param, "abc" gives "".
		float f;
		String s = "";
		try {
			f = Float.parseFloat(AQI);
			if (f > 0 && f <= 50) {
				s = "无";
			} else {
				s = param;
			}
		} catch (NumberFormatException e) {
		}
		return s;
	}

	/**
	 * 查询数据库站点是否协在
	 * 
	 * @param context
	 * @param siteID
	 * @return
	 */
	public static boolean CheckDataForSiteID(Context context, String siteID) {
		boolean b = false;
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("SiteData", new String[] { "Parameter",
					"AQI", "Grade", "Quality", "Lst" }, "siteID=?",
					new String[] { siteID }, null, null, null);
			// The flag is inverted: true means no row exists for this siteID, false means one
			// does; it also stays false if the query throws.
			if (cursor.getCount() > 0) {
				b = false;
			} else {
				b = true;
			}
			cursor.close();
		} catch (Exception ex) {
		} finally {
			db.close();
		}
		return b;
	}

	/**
	 * 插入数据到表
	 * 
	 * @param context
	 * @param result
	 * @param siteID
	 * @return
	 */
	public static void SaveDataToAQITable(Context context, String result,
			String siteID) {
		String[] data1 = null;
		String[] data2 = null;
		String isOK = "";
		try {
			isOK = "0";
			// Empty input and the literal "anyType{}" are treated as no data, and nothing is
			// written.
			if (!result.equals("") && !result.equals("anyType{}")) {
				// Any 'Y' anywhere in the result marks the record as valid (isOk "1"); otherwise
				// the alternative column set for invalid data is stored.
				int n = result.indexOf("Y");
				if (n >= 0) {
					isOK = "1";
				}
				// The first '#' segment becomes data2 and the second becomes data1, each split on
				// '$'; later segments are ignored.
				String[] data = result.split("\\#");
				if (data.length > 0) {
					for (int i = 0; i < data.length; i++) {
						if (i == 0) {
							data2 = data[i].split("\\$");
						}
						if (i == 1) {
							data1 = data[i].split("\\$");
						}
					}
					String sql = "";
					Object[] args = null;
					try {
						if (isOK.equals("1")) {
							// Valid records store data1 fields 1 to 5 as Parameter, AQI, Grade,
							// Quality and Lst, and data2 fields 0 and 1 as wrw and wrwinfo;
							// data1[0] is never stored.
							sql = "insert into SiteData(SiteID,Parameter,AQI,Grade,Quality,Lst,OtherAqi,isOk,wrw,wrwinfo) values (?,?,?,?,?,?,'','1',?,?)";
							args = new Object[] { siteID, data1[1], data1[2],
									data1[3], data1[4], data1[5], data2[0],
									data2[1] };
						} else {
							// Invalid records store data1 fields 1 to 4 as Lst, wrwpic, wrwdemo
							// and wrwtishi, plus data2 fields 0 and 1.
							sql = "insert into SiteData(SiteID,Lst,isOk,wrwpic,wrwdemo,wrwtishi,wrw,wrwinfo) values (?,?,'0',?,?,?,?,?)";
							args = new Object[] { siteID, data1[1], data1[2],
									data1[3], data1[4], data2[0], data2[1] };
						}
						// The argument array is built before the database is opened, so input with
						// too few fields throws before the delete and the site's old row is kept.
						db = GetWritableDatebase(context);
						// Delete then insert keeps one SiteData row per SiteID.
						db.execSQL("delete from SiteData where SiteID=?",
								new Object[] { siteID });
						db.execSQL(sql, args);
					} catch (SQLException e) {
					} finally {
						db.close();
					}
				}
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * 获取当前数据库时间与需要更新的时间
	 * 
	 * @param context
	 * @param siteID
	 * @return
	 */
	public static boolean IsUpdate(Context context, String siteID) {
		boolean b = false;
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("SiteData", new String[] { "Lst" },
					"siteID=?", new String[] { siteID }, null, null, null);
			// Returns true, meaning a refresh is needed, when there is no row, no readable row, or
			// any exception, including an Lst value without a space and a colon-separated time.
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					String updateTime = cursor.getString(cursor
							.getColumnIndex("Lst"));
					Date curDate = new Date(System.currentTimeMillis());
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String curtime = formatter.format(curDate);
					String[] stra1 = updateTime.split(" ")[1].split(":");
					String[] stra2 = curtime.split(" ")[1].split(":");
					int c = 0;
					// Computes the hour whose data should be available now: from minute 15 on it
					// is the current hour, before minute 15 it is the previous one. At 10:07 the
					// expected hour is 9, so a stored Lst of "... 09:00:00" gives false and "...
					// 08:00:00" gives true.
					if (Integer.parseInt(stra2[1]) >= 15) {
						c = Integer.parseInt(stra2[0]);
					} else if (Integer.parseInt(stra2[1]) < 15) {
						c = Integer.parseInt(stra2[0]) - 1;
					}
					// Just after midnight, for example at 00:05, the previous hour is -1 and is
					// wrapped to 23.
					if (c == -1) {
						c = 23;
					}
					cursor.close();
					// Only the hour is compared, not the date, so data stored at the same hour on
					// a different day also counts as current.
					if (Integer.parseInt(stra1[0]) == c) {
						b = false;
					} else {
						b = true;
					}
				} else {
					b = true;
				}
			} else {
				b = true;
			}
		} catch (Exception ex) {
			b = true;
		} finally {
			db.close();
		}
		return b;
	}

	/**
	 * 格式化时间
	 * @param DateStr
	 * @return
	 */
	public static String FormatDate(String DateStr) {
		SimpleDateFormat sdf_day=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 Date date;
		try {
			// DateFormat.parse reads from the start of the text and can ignore trailing
			// characters, so an input with seconds still parses; unparsable text is returned
			// unchanged.
			date = sdf_day.parse(DateStr);
			// Produces month/day hour:00 with no zero padding; for month 3, day 7, 14:35 the
			// result is "3/7 14:00".
			DateStr = String.valueOf(date.getMonth()+1)+"/"+String.valueOf(date.getDate())+" "+String.valueOf(date.getHours())+":00";
		} catch (ParseException e) {
			;
		}      
		return DateStr;
	}

	/**
	 * 读取用户趋势信息
	 * 
	 * @param tableName
	 * @param context
	 * @param siteID
	 * @return
	 */
	public static String ReadTrendData(String tableName, Context context,
			String siteID) {
		String s = "";
		StringBuilder returnStr = new StringBuilder();
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query(tableName, new String[] { "SiteID",
					"DataStr" }, "siteID=?", new String[] { siteID }, null,
					null, null);
			// Every matching row's DataStr is appended to the result in cursor order with no
			// separator.
			while (cursor.moveToNext()) {
				returnStr.append(cursor.getString(cursor
						.getColumnIndex("DataStr")));
			}
			if (returnStr.length() > 0) {
				returnStr.substring(0, returnStr.length() - 1);
			}
			s = returnStr.toString();
			cursor.close();
		} catch (Exception e) {
			return s;
		} finally {
			db.close();
		}
		return s;
	}

	public static List<String> ReadTrendData1(String tableName, Context context,
			String siteID) {
		String str = "";
		String[] data = null;
		List<String> returnList = null;
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query(tableName, new String[] { "SiteID",
					"DataStr" }, "siteID=?", new String[] { siteID }, null,
					null, null);
			// Three outcomes: null when no row matches or the query throws, an empty list when the
			// stored text is "nodata", otherwise the stored text split on '#'.
			int c = cursor.getCount();
			if (c > 0) {
				returnList = new ArrayList<String>();
				// If several rows match, only the last row's DataStr is kept.
				while (cursor.moveToNext()) {
					str = cursor.getString(cursor.getColumnIndex("DataStr"));
				}
				if (!str.equals("nodata")) {
					data = str.split("\\#");
					for (int i = 0; i < data.length; i++) {
						returnList.add(data[i]);
					}
				}
			}
			cursor.close();
		} catch (Exception ex) {
			return null;
		} finally {
			db.close();
		}
		return returnList;
	}

	/**
	 * 保存用户趋势信息
	 * 
	 * @param tableName
	 * @param siteID
	 * @param result
	 * @param context
	 */
	public static void SaveTrendData(String tableName, String siteID,
			String result, Context context) {
		// Empty and "anyType{}" results are ignored, so the previously cached trend data stays in
		// place.
		if (result.equals("") || result.equals("anyType{}")) {
			return;
		}
		try {
			db = GetWritableDatebase(context);
			db.delete(tableName, "SiteID=?", new String[] { siteID });
			// The table name is concatenated into the SQL and the insert lists no columns, so the
			// table must have exactly two columns, site ID first and data second.
			String sql = "insert into " + tableName + " values (?,?)";
			db.execSQL(sql, new Object[] { siteID, result });
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

	/**
	 * 读取AqiAQIDailyData表数据
	 * 
	 * @param context
	 * @return
	 */
	public static String ReadAqiAQIDailyData(Context context) {
		String returnStr = "";
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("AQIDaily", new String[] { "DataStr" },
					null, null, null, null, null);
			// Only the first row is read; SaveAqiAQIDailyDat keeps the table at a single row.
			if(cursor.getCount() > 0 && cursor.moveToNext()){
				returnStr = cursor.getString(cursor.getColumnIndex("DataStr"));
			}
			cursor.close();
		} catch (Exception ex) {			
		} finally{
			db.close();
		}
		return returnStr;
	}
	
	/**
	 * 保存AQIDaily表
	 * @param result
	 * @param context
	 */
	public static void SaveAqiAQIDailyDat(String result, Context context) {
		if (result.equals("") || result.equals("anyType{}")) {
			return;
		}
		try {
			db = GetWritableDatebase(context);
			// Clears the whole table before the insert, so AQIDaily holds at most one row; the
			// insert relies on the table having a single column.
			db.delete("AQIDaily", null, null);
			String sql = "insert into AQIDaily values (?)";
			db.execSQL(sql, new Object[] { result });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	/**
	 * 保存SiteValData
	 * @param siteID
	 * @param result
	 * @param context
	 */
	public static void SaveSiteValueData(String siteID, String result,Context context){
		if (result.equals("") || result.equals("anyType{}")) {
			return;
		}
		try {
			db = GetWritableDatebase(context);
			// Replaces this site's row only; the insert assumes SiteValData has exactly two
			// columns, SiteID then DataStr.
			db.delete("SiteValData", "SiteID=?", new String[] { siteID });
			String sql = "insert into SiteValData values (?,?)";
			db.execSQL(sql, new Object[] { siteID, result });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	/**
	 * 保存站点24小时数据
	 * @param siteID
	 * @param result
	 * @param context
	 */
	public static void SaveDailyData(String siteID, String result,Context context){
		if (result.equals("") || result.equals("anyType{}")) {
			return;
		}
		try {
			db = GetWritableDatebase(context);
			// Replaces this site's row in DailyAQI; as in the other saves, the insert depends on
			// the table's column order.
			db.delete("DailyAQI", "siteid=?", new String[] { siteID });
			String sql = "insert into DailyAQI values (?,?)";
			db.execSQL(sql, new Object[] { siteID, result });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	/**
	 * 读取SiteValData站点AQI数据
	 * @param context
	 * @param siteID
	 * @return
	 */
	public static List<String> ReadSiteValData(Context context, String siteID){
		String str = "";
		String[] data = null;
		List<String> returnList = null;
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("SiteValData", new String[] { "SiteID",
					"DataStr" }, "siteID=?", new String[] { siteID }, null,
					null, null);
			// Same three outcomes as ReadTrendData1: null for no row or failure, an empty list for
			// "nodata", otherwise the '#'-separated records.
			int c = cursor.getCount();
			if (c > 0) {
				returnList = new ArrayList<String>();
				while (cursor.moveToNext()) {
					str = cursor.getString(cursor.getColumnIndex("DataStr"));
				}
				if (!str.equals("nodata")) {
					data = str.split("\\#");
					for (int i = 0; i < data.length; i++) {
						returnList.add(data[i]);
					}
				}
			}
			cursor.close();
		} catch (Exception ex) {
			return null;
		} finally {
			db.close();
		}
		return returnList;
	}
	
	/**
	 * 读取站点24小时数据
	 * @param context
	 * @param siteID
	 * @return
	 */
	public static String ReadDailyData(Context context, String siteID){
		String returnstr = "";
		try{
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("DailyAQI", new String[] { "siteid",
					"data" }, "siteid=?", new String[] { siteID }, null,
					null, null);
			// Returns the stored data text for the site, or "" when there is no row or the query
			// fails.
			if(cursor.getCount() > 0 && cursor.moveToNext()){
				returnstr = cursor.getString(cursor.getColumnIndex("data"));
			}
			cursor.close();
		} catch (Exception ex) {			
		} finally {
			db.close();
		}
		return returnstr;
	}
	
	/**
	 * 是否更新站点AQI数据
	 * @param context
	 * @param siteID
	 * @return
	 */
	public static boolean IsUpdateVal(Context context, String siteID) {
		boolean b = false;
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("SiteValData", new String[] { "DataStr" },
					"siteID=?", new String[] { siteID }, null, null, null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					// The cursor is closed before the time is parsed, so the early return below
					// still passes through finally, which closes the database.
					String updateTimestr = cursor.getString(cursor.getColumnIndex("DataStr"));
					cursor.close();
					if(updateTimestr.equals("nodata")){
						return true;
					}
					// The timestamp is the first '$' field of the first '#' record of DataStr,
					// which must have the form "date HH:mm:ss" for the hour comparison below.
					String updateTime = updateTimestr.split("\\#")[0].split("\\$")[0];
					Date curDate = new Date(System.currentTimeMillis());
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String curtime = formatter.format(curDate);
					String[] stra1 = updateTime.split(" ")[1].split(":");
					String[] stra2 = curtime.split(" ")[1].split(":");
					int c = 0;
					// Same expected-hour rule as IsUpdate: the current hour from minute 15 on, the
					// previous hour before that, with -1 wrapped to 23.
					if (Integer.parseInt(stra2[1]) >= 15) {
						c = Integer.parseInt(stra2[0]);
					} else if (Integer.parseInt(stra2[1]) < 15) {
						c = Integer.parseInt(stra2[0]) - 1;
					}
					if (c == -1) {
						c = 23;
					}
					if (Integer.parseInt(stra1[0]) == c) {
						b = false;
					} else {
						b = true;
					}
				} else {
					b = true;
				}
			} else {
				b = true;
			}
		} catch (Exception ex) {
			b = true;
		} finally {
			db.close();
		}
		return b;
	}
	
	/**
	 * 保存app爬取的小时数据
	 * @param context
	 * @param content
	 */
	public static void InsertHourdata(Context context, String content){
		try {
			db = GetWritableDatebase(context);
			// Every row is deleted first, so hourdata only ever holds the latest content, stamped
			// with the time it was saved.
			db.delete("hourdata", null, null);
			Date curDate = new Date(System.currentTimeMillis());
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String curtime = formatter.format(curDate);
			ContentValues values = new ContentValues();
			values.put("time", curtime);
			values.put("content", content);
			db.insert("hourdata", null, values);
		} catch (Exception ex) {
		} finally {
			db.close();
		}
	}
	
	/**
	 * 读取app爬取的小时数据
	 * @param context
	 * @return
	 */
	public static String SelectHourdata(Context context){
		String result = "";
		try {
			db = GetReadableDatebase(context);
			Cursor cursor = db.query("hourdata", new String[] {"content"}, null,
					null, null, null, null);
			// Returns the content column of the single cached row, or "" when nothing has been
			// saved or the read fails.
			if(cursor.getCount() > 0 && cursor.moveToNext()){
				result = cursor.getString(cursor.getColumnIndex("content"));
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			db.close();
		}
		return result;
	}
}
