/*
 * Holds the table and column names for the local SQLite cache. The database helper uses them to
 * build its CREATE and DROP statements. Renaming a value here changes the schema that newly
 * created databases get, but existing databases keep their old names until they are upgraded.
 */
package com.sj.blueeagle;

import android.provider.BaseColumns;

/**
 * Extending BaseColumns also brings in the standard _ID and _COUNT column names, though none of
 * the tables created here declares those columns.
 */
public interface Constants extends BaseColumns {
	/** 版本号 */
	public static final String VERSION = "version";
	/** 是否下雨 */
	public static final String WHETHER = "whether";
	/** 空气污染物 */
	public static final String PARAMETER = "Parameter";
	/** 空气质量 */
	public static final String AQI = "AQI";
	/** 空气评分 */
	public static final String GRADE = "Grade";
	/** 空气质量 */
	public static final String QUALITY = "Quality";
	/** 最后时间 */
	public static final String LST = "Lst";
	/** GUID */
	public static final String GUID = "GUID";
	/** SITEID */
	public static final String SITEID = "SiteID";
	/** SITEDATA表 */
	public static final String SITEDATA_TABLE = "SiteData";
	/** SITEVALDATA表 */
	public static final String SITEVALDATA_TABLE = "SiteValData";
	/** 小时趋势TABLE */
	public static final String HOURTREND_TABLE = "HourTrend";
	/** 小时AQI趋势TABLE */
	public static final String HOURAQITREND_TABLE = "HourAQITrend";
	/** 月度趋势TABLE */
	public static final String MONTHTREND_TABLE = "MonthTrend";
	/** 告警AQI表 */
	public static final String WARNING_TABLE = "Warning";
	/** 是否显示 */
	public static final String ISSHOW = "IsShow";
	/** AQI排行表 */
	public static final String AQIDAILY = "AQIDaily";
	/** 降雨警告表 */
	public static final String WHETHER_TABLE = "Whether";
	/** 告警标题 */
	public static final String TITLE = "Title";
	/** 告警内容 */
	public static final String CONTENT = "Content";
	/** 告警日期 */
	public static final String DATE = "Date";
	/** DATATABLE用于存储JSONSTRING */
	public static final String DATASTR = "DataStr";
	/** 首要污染物 */
	public static final String OTHERAQI = "OtherAqi";
}
