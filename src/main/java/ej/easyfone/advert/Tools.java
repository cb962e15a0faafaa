/*
 * Static helpers shared by the advert screens. The download helper sets the public destination
 * folder just before each download, so in this class DESTINATIONPATH stays null until the first
 * download starts.
 */
package ej.easyfone.advert;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

public class Tools {
	/**
	 * The folder the downloads go into: external storage / package name. Set by downLoadFile.
	 */
	public static String DESTINATIONPATH;

	public static boolean isWifiConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Returns false both when the system has no Wi-Fi network info and when the network exists
		// but is not connected.
		return wifi != null && wifi.isConnected();
	}

	public static void downLoadFile(Context context, AdvertManager.PackageInfo info, Handler handler) {
		DESTINATIONPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FileDownloader.getPackageName(context);
		// The saved file is named after the package, so a package com.x.y downloads as
		// com.x.y.apk.
		FileDownloader.downLoadFile(context, info.packageName + ".apk", info.downloadUrl, handler);
	}

	public static void clearNotfication(Context context, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
