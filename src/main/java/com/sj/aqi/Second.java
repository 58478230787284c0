/*
 * Returns the last-modified time of the installed com.sj.aqi package file, formatted as yyyy-MM-dd
 * HH:mm:ss, or "" if the package is not installed.
 */
package com.sj.aqi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class Second {
	private Context c;
	private List<PackageInfo> pakeageinfo;

	public Second(Context context) {
		c = context;

	}

	public String getTime() {
		String time = "";
		Intent mainintent = new Intent(Intent.ACTION_MAIN, null);
		mainintent.addCategory(Intent.CATEGORY_LAUNCHER);
		pakeageinfo = c.getPackageManager().getInstalledPackages(0);

		for (int i = 0; i < pakeageinfo.size(); i++) {

			PackageInfo pinfo = pakeageinfo.get(i);
			// If the package appears more than once, the last match wins.
			if (pinfo.applicationInfo.packageName.equals("com.sj.aqi")) {
				String filePath = pinfo.applicationInfo.sourceDir;
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The file time is formatted in the device's default time zone.
				Date date = new Date(new File(filePath).lastModified());

				time = simpleDateFormat.format(date);

			}
		}
		return time;
	}

}
