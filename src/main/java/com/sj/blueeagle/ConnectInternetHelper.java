/*
 * Reports whether the device has an available active network. It answers false when there is no
 * active network or when the lookup throws.
 */
package com.sj.blueeagle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectInternetHelper
{
	/**
	 * 判断网络连接是否通畅
	 */
	public static boolean isConnectInternet(Context context)
	{
		try
		{
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			// A null active network means no connection at all. isAvailable reports whether the
			// network can be used, not whether data actually reaches the internet.
			if (networkInfo != null)
			{
				return networkInfo.isAvailable();
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}
}
