package com.mimemex.stone.update.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mimemex.stone.BuildConfig;

public class Tools {

	/** The app's versionName, e.g. "3.0.3.5". */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : BuildConfig.VERSION_NAME;
		} catch (PackageManager.NameNotFoundException e) {
			return BuildConfig.VERSION_NAME;
		}
	}

	/** Same as getVersionName (SettingActivity calls it by this name). */
	public static String getVersion(Context context) {
		return getVersionName(context);
	}
}
