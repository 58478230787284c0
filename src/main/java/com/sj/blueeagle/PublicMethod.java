/*
 * Static, stateless helpers that turn the app's raw values into Chinese display text. They map
 * station names to four-digit station IDs and back. They turn AQI values into a grade, a quality
 * word, health advice or the primary pollutant, and pollutant codes into labels. They also shorten
 * 'yyyy-MM-dd HH:mm' timestamps. Most methods catch their own exceptions and fall back to an empty
 * string or to the input unchanged.
 */
package com.sj.blueeagle;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PublicMethod {
	// 根据中文站点名称获取SITEID
	public static String GetSiteIDBySiteName(String SiteName) {
		try {
			// Only four names are mapped. Any other name is returned unchanged, and a null name
			// throws inside the try, is printed, and comes back as null.
			if (SiteName.equals("松江岳阳站"))
				SiteName = "0036";
			else if (SiteName.equals("松江中山站"))
				SiteName = "2078";
			else if (SiteName.equals("松江图书馆站"))
				SiteName = "0037";
			else if (SiteName.equals("松江区"))
				SiteName = "0";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SiteName;
	}
	// 根据SITEID获取中文站点名称
	public static String GetSiteNameBySiteID(String SiteID) {
		try {
			// This is the inverse of GetSiteIDBySiteName over the same four pairs. Unknown IDs
			// pass through unchanged.
			if (SiteID.equals("0036"))
				SiteID = "松江岳阳站";
			else if (SiteID.equals("2078"))
				SiteID = "松江中山站";
			else if (SiteID.equals("0037"))
				SiteID = "松江图书馆站";
			else if (SiteID.equals("0"))
				SiteID = "松江区";
		} catch (Exception e) {

		}
		return SiteID;
	}

	// 根据选中的序号获取站点ID
	public static String getSiteIDStr(ArrayList<String> siteNameList,
			ArrayList<Integer> siteCodeList) {
		String SiteIDStr = "";
		try {
			for (int i = 0; i < siteCodeList.size(); i++) {
				// siteCodeList holds indexes into siteNameList. Each picked name becomes an ID
				// followed by '#'; for example, names [松江区, 松江岳阳站] with indexes [1, 0] give
				// "0036#0#". On an exception, the string built so far is returned as it is.
				SiteIDStr += GetSiteIDBySiteName(siteNameList.get(siteCodeList
						.get(i))) + "#";
			}
			//去掉末尾的#
			if(!SiteIDStr.equals("")){
				// Removes the final '#' so the IDs are only separated, as in "0036#0". An empty
				// selection stays empty.
				SiteIDStr=SiteIDStr.substring(0, SiteIDStr.length()-1);
			}
		} catch (Exception e) {
		
		}
		return SiteIDStr;
	}
	
	// 根据AQI返回涵义
	public static String getLevelDemoByVal(String AQIVal) {
		String msg = "";
		try {
			float aqi = Float.parseFloat(AQIVal);
			// The bands end at 35, 75, 115, 150 and 250, so an input of 80 selects the third
			// message. A value of 0 or less, or above 250, falls to the last message. '$'
			// separates the health effect from the advice. Non-numeric text gives "".
			if (aqi > 0 && aqi <= 35)
				msg = "对健康影响情况 ：空气质量令人满意，基本无空气污染。$建议采取的措施 ：各类人群可正常活动。";
			else if (aqi > 35 && aqi <= 75)
				msg = "对健康影响情况 ：空气质量可接受，但某些污染物可能对极少数异常敏感人群健康有较弱影响。$建议采取的措施 ：极少数异常敏感人群应减少户外活动。";
			else if (aqi > 75 && aqi <= 115)
				msg = "对健康影响情况 ：易感人群症状有轻度加剧，健康人群出现刺激症状。$儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼。";
			else if (aqi > 115 && aqi <= 150)
				msg = "对健康影响情况 ：进一步加剧易感人群症状，可能对健康人群心脏、呼吸系统有影响。$儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动。";
			else if (aqi > 150 && aqi <= 250)
				msg = "对健康影响情况 ：心脏病和肺病患者症状显著加剧，运动耐受力降低，健康人群普遍出现症状。$儿童、老年人及心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动。";
			else
				msg = "对健康影响情况 ：健康人群运动耐受力降低，有明显强烈症状，提前出现某些疾病。$儿童、老年人和病人应停留在室内，避免体力消耗，一般人群避免户外活动。";
		} catch (NumberFormatException e) {
			msg = "";
		}
		return msg;
	}
	// 返回格式化时间
	public static String FormatDate(String dt) {
		String DateStr = dt;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = formatter.parse(dt);
			// getMonth counts from 0, hence the +1. Minutes are replaced by ":00", so 14:25 shows
			// as 14:00. Text that does not parse is returned unchanged.
			DateStr = date.getMonth() + 1
					+ "/" + date.getDate() + " " + date.getHours() + ":00";
		} catch (ParseException e) {
		}
		return DateStr;
	}
	// 返回格式化时间
	public static String FormatDate1(String dt) {
		String DateStr = dt;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = formatter.parse(dt);
			// Same parse as FormatDate, written as month 月, day 日 and hour 时.
			DateStr = date.getMonth() + 1
					+ "月" + date.getDate() + "日" + date.getHours() + "时";
		} catch (ParseException e) {
		}
		return DateStr;
	}
	// 返回格式化时间
	public static String FormatDate2(String dt) {
		String DateStr = dt;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = formatter.parse(dt);
			// getYear counts from 1900. The first + is numeric addition because both operands are
			// ints, while the month needs parentheses: after the "年" string, +1 would append a "1"
			// instead of adding.
			DateStr = date.getYear() +1900+ "年"+ (date.getMonth() + 1)
					+ "月" + date.getDate() + "日" + date.getHours() + "时";
		} catch (ParseException e) {
		}
		return DateStr;
	}
	// 返回格式化时间
	public static String FormatDate3(String dt) {
		String DateStr = dt;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = formatter.parse(dt);
			// Same as FormatDate2 but without the hour.
			DateStr = date.getYear() +1900+ "年"+ (date.getMonth() + 1)
					+ "月" + date.getDate() + "日";
		} catch (ParseException e) {
		}
		return DateStr;
	}
	
	//根据英文获取中文
	public static String GetCNparam(String ENparam) {
		String CNparam = "";
		try {
			// Covers seven pollutant codes. Any other code, including the *_24hr codes for SO2,
			// NO2 and CO, gives "".
			if (ENparam.equals("SO2_1hr"))
				CNparam = "二氧化硫";
			else if (ENparam.equals("NO2_1hr"))
				CNparam = "二氧化氮";
			else if (ENparam.equals("CO_1hr"))
				CNparam = "一氧化碳";
			else if (ENparam.equals("O3_1hr"))
				CNparam = "臭氧1小时";
			else if (ENparam.equals("O3_8hr"))
				CNparam = "臭氧8小时";
			else if (ENparam.equals("PM2.5_24hr"))
				CNparam = "细颗粒物";
			else if (ENparam.equals("PM10_24hr"))
				CNparam = "可吸入颗粒物";
		} catch (Exception e) {
		}
		return CNparam;
	}
	//根据中文获取英文
	public static String GetENparam(String CNparam) {
		String ENparam = "";
		try {
			// Takes the same codes as GetCNparam and returns a "pollutant-period" label. Unknown
			// codes give "".
			if (CNparam.equals("SO2_1hr"))
				ENparam = "SO2-1小时";
			else if (CNparam.equals("NO2_1hr"))
				ENparam = "NO2-1小时";
			else if (CNparam.equals("CO_1hr"))
				ENparam = "CO-1小时";
			else if (CNparam.equals("O3_1hr"))
				ENparam = "O3-1小时";
			else if (CNparam.equals("O3_8hr"))
				ENparam = "O3-8小时";
			else if (CNparam.equals("PM2.5_24hr"))
				ENparam = "PM2.5-24小时";
			else if (CNparam.equals("PM10_24hr"))
				ENparam = "PM10-24小时";
		} catch (Exception e) {
		}
		return ENparam;
	}
	//根据污染物设置TEXTVIEW
	public static void SetENparam(String CNparam, TextView t1, TextView t2) {
		try {
			// Puts the pollutant into t1 and its averaging period into t2. Unlike the methods
			// above, it also accepts PM2.5_1hr and PM10_1hr. An unknown code leaves both views
			// untouched.
			if (CNparam.equals("SO2_1hr")) {
				t1.setText("SO2");
				t2.setText("1小时");
			} else if (CNparam.equals("NO2_1hr")) {
				t1.setText("NO2");
				t2.setText("1小时");
			} else if (CNparam.equals("CO_1hr")) {
				t1.setText("CO");
				t2.setText("1小时");
			} else if (CNparam.equals("O3_1hr")) {
				t1.setText("O3");
				t2.setText("1小时");
			} else if (CNparam.equals("O3_8hr")) {
				t1.setText("O3");
				t2.setText("8小时");
			} else if (CNparam.equals("PM2.5_24hr")) {
				t1.setText("PM2.5");
				t2.setText("24小时");
			} else if (CNparam.equals("PM10_24hr")) {
				t1.setText("PM10");
				t2.setText("24小时");
			} else if (CNparam.equals("PM2.5_1hr")) {
				t1.setText("PM2.5");
				t2.setText("1小时");
			} else if (CNparam.equals("PM10_1hr")) {
				t1.setText("PM10");
				t2.setText("1小时");
			}
		} catch (Exception e) {
		}
	}
	//根据英文返回汉字
	public static String GetGrade(String Grade) {
		String CNGrade = "";
		try {
			// Only the strings "1" to "6" map to a level word; anything else gives "".
			if (Grade.equals("1"))
				CNGrade = "一级";
			else if (Grade.equals("2"))
				CNGrade = "二级";
			else if (Grade.equals("3"))
				CNGrade = "三级";
			else if (Grade.equals("4"))
				CNGrade = "四级";
			else if (Grade.equals("5"))
				CNGrade = "五级";
			else if (Grade.equals("6"))
				CNGrade = "六级";
		} catch (Exception e) {
		}
		return CNGrade;
	}
	//根据AQI返回等级
	public static String getGradeByVal(String Val) {
		String grade = "";
		try {
			float aqi = Float.parseFloat(Val);
			// The bands end at 50, 100, 150, 200, 300 and 500, so an input of 120 gives the third
			// level. Values of 0 or less, or above 500, give "".
			if (aqi > 0 && aqi <= 50)
				grade = "一级";
			else if (aqi > 50 && aqi <= 100)
				grade = "二级";
			else if (aqi > 100 && aqi <= 150)
				grade = "三级";
			else if (aqi > 150 && aqi <= 200)
				grade = "四级";
			else if (aqi > 200 && aqi <= 300)
				grade = "五级";
			else if (aqi > 300 && aqi <= 500)
				grade = "六级";
		} catch (NumberFormatException e) {
			grade = "";
		}
		return grade;
	}
	//根据AQI返回质量
	public static String getQualityByVal(String Val) {
		String quality = "";
		try {
			float aqi = Float.parseFloat(Val);
			// Uses the same bands as getGradeByVal, returning the quality word instead of the
			// level.
			if (aqi > 0 && aqi <= 50)
				quality = "优";
			else if (aqi > 50 && aqi <= 100)
				quality = "良";
			else if (aqi > 100 && aqi <= 150)
				quality = "轻度污染";
			else if (aqi > 150 && aqi <= 200)
				quality = "中度污染";
			else if (aqi > 200 && aqi <= 300)
				quality = "重度污染";
			else if (aqi > 300 && aqi <= 500)
				quality = "严重污染";
		} catch (NumberFormatException e) {
			quality = "";
		}
		return quality;
	}
	
	public static String GetCNparamForAQI(String ENparam) {
		String CNparam = "";
		// Expects the 24-hour codes for SO2, NO2 and CO. There is no try here, so a null code
		// throws to the caller.
		if (ENparam.equals("SO2_24hr"))
			CNparam = "SO2";
		else if (ENparam.equals("NO2_24hr"))
			CNparam = "NO2";
		else if (ENparam.equals("CO_24hr"))
			CNparam = "CO";
		else if (ENparam.equals("O3_1hr"))
			CNparam = "O3-1小时";
		else if (ENparam.equals("O3_8hr"))
			CNparam = "O3-8小时";
		else if (ENparam.equals("PM2.5_24hr"))
			CNparam = "PM2.5";
		else if (ENparam.equals("PM10_24hr"))
			CNparam = "PM10";

		return CNparam;
	}

	//根据AQI返回首要污染物
	public static String GetCNparamForAQI(String AQIVal,String Param) {
		String CNparam="";
		try 
		{
			float aqi = Float.parseFloat(AQIVal);
			// An AQI in (0, 50] means no primary pollutant regardless of Param: for example, 42
			// gives 无, while 90 with PM10_24hr gives PM10. Unparseable AQI gives "".
			if (aqi > 0 && aqi <= 50)
				CNparam = "无";
			else if (Param.equals("SO2_24hr"))
				CNparam = "SO2";
			else if (Param.equals("NO2_24hr"))
				CNparam = "NO2";
			else if (Param.equals("CO_24hr"))
				CNparam = "CO";
			else if (Param.equals("O3_1hr"))
				CNparam = "O3-1小时";
			else if (Param.equals("O3_8hr"))
				CNparam = "O3-8小时";
			else if (Param.equals("PM2.5_24hr"))
				CNparam = "PM2.5";
			else if (Param.equals("PM10_24hr"))
				CNparam = "PM10";
		} catch (NumberFormatException e) {
			CNparam = "";
		}
		return CNparam;
	}
	
	public static String getWeek(String pTime) {
		String Week = "星期";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If parsing fails, the calendar keeps the current time, so today's weekday is
			// returned.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
		}
		// Calendar numbers Sunday as 1, which maps to 天; 2 to 7 run Monday to Saturday.
		if (c.get(Calendar.DAY_OF_WEEK) == 1)
			Week += "天";
		if (c.get(Calendar.DAY_OF_WEEK) == 2)
			Week += "一";
		if (c.get(Calendar.DAY_OF_WEEK) == 3)
			Week += "二";
		if (c.get(Calendar.DAY_OF_WEEK) == 4)
			Week += "三";
		if (c.get(Calendar.DAY_OF_WEEK) == 5)
			Week += "四";
		if (c.get(Calendar.DAY_OF_WEEK) == 6)
			Week += "五";
		if (c.get(Calendar.DAY_OF_WEEK) == 7)
			Week += "六";
		return Week;
	}

}
