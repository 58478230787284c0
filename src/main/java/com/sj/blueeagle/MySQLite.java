/*
 * Opens or creates the local SQLite cache file and builds its ten tables when the file is first
 * created. Most tables store a site ID beside a JSON text blob, and the station table holds one
 * parsed row per reading. Any version change drops every table and rebuilds it empty, so cached
 * data is thrown away rather than migrated. Table and column names come from Constants, except
 * DailyAQI and hourdata, whose names are written inline.
 */
package com.sj.blueeagle;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLite extends SQLiteOpenHelper
{
	// Database name
	private static final String DATABASE_NAME = "sj_air.db";
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file. Raising it makes
	 * the next open run onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	public MySQLite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version)
	{
		super(context, name, factory, version);
	}

	/**
	 * Uses the fixed file name and version, which most callers need. The other constructor lets a
	 * caller pick both.
	 */
	public MySQLite(Context context)
	{
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Create tables
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Each table is created by its own statement. Any SQLException ends the remaining
		// statements without reaching the caller.
		try
		{
			// SITEDATA
			db.execSQL("CREATE TABLE " + Constants.SITEDATA_TABLE
					+ "(" + Constants.SITEID + " varchar(20)," + Constants.PARAMETER
					+ " varchar(80)," + Constants.AQI + " varchar(80)," + Constants.GRADE
					+ " varchar(80)," + Constants.QUALITY + " varchar(80)," + Constants.LST
					+ " varchar(20)," + Constants.OTHERAQI + " varchar(80)," + "isOk varchar(1)," + "wrw varchar(30),"
					+ "wrwinfo varchar(30)," + "wrwpic varchar(10)," + "wrwdemo varchar(400)," + "wrwtishi varchar(400)" + ")");

			// HOURTREND
			db.execSQL("CREATE TABLE "
					+ Constants.HOURTREND_TABLE + "(" + Constants.SITEID + " varchar(20),"
					+ Constants.DATASTR + " nvarchar(500)" + ")");

			// HOURAQITREND
			db.execSQL("CREATE TABLE "
					+ Constants.HOURAQITREND_TABLE + "(" + Constants.SITEID + " varchar(20),"
					+ Constants.DATASTR + " nvarchar(500)" + ")");

			// MONTHTREND
			db.execSQL("CREATE TABLE "
					+ Constants.MONTHTREND_TABLE + "(" + Constants.SITEID + " varchar(20),"
					+ Constants.DATASTR + " nvarchar(500)" + ")");

			// Warning
			db.execSQL("CREATE TABLE " + Constants.WARNING_TABLE
					+ "(" + Constants.GUID + " varchar(50)," + Constants.TITLE
					+ " varchar(50)," + Constants.CONTENT + " varchar(50)," + Constants.DATE
					+ " varchar(50)," + Constants.ISSHOW + " varchar(10)" + ")");

			// AQIDaily
			db.execSQL("CREATE TABLE " + Constants.AQIDAILY
					+ "(" + Constants.DATASTR + " nvarchar(500)" + ")");

			// Whether
			db.execSQL("CREATE TABLE " + Constants.WHETHER_TABLE
					+ "(" + Constants.VERSION + " nvarchar(10)," + Constants.WHETHER
					+ " nvarchar(10)" + ")");

			// SITEVALDATA
			db.execSQL("CREATE TABLE "
					+ Constants.SITEVALDATA_TABLE + "(" + Constants.SITEID + " varchar(20),"
					+ Constants.DATASTR + " nvarchar(500)" + ")");

			// DailyAQI
			db.execSQL("CREATE TABLE DailyAQI"
					+ "(siteid varchar(20)," + "data varchar(200)" + ")");

			// These last two tables use literal names, so onUpgrade has to drop them by the same
			// literal names.
			db.execSQL("CREATE TABLE hourdata"
					+ "(time varchar(50)," + "content varchar(100)" + ")");

		}
		catch (SQLException ex)
		{

		}
	}

	// Drop all tables and recreate them
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Drops every table that onCreate makes, then calls onCreate again. Any table added to
		// onCreate must also be dropped here, or the rebuild will fail on an existing table.
		try
		{
			db.execSQL("DROP TABLE IF EXISTS " + Constants.SITEDATA_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + Constants.HOURAQITREND_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + Constants.HOURTREND_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + Constants.MONTHTREND_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + Constants.WARNING_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + Constants.AQIDAILY);
			db.execSQL("DROP TABLE IF EXISTS " + Constants.SITEVALDATA_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + Constants.WHETHER_TABLE);
			db.execSQL("DROP TABLE IF EXISTS DailyAQI");
			db.execSQL("DROP TABLE IF EXISTS hourdata");
			// Create tables again
			onCreate(db);
		}
		catch (SQLException ex)
		{

		}
	}

}
