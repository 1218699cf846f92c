/*
 * Reads and writes the time of the last image refresh, in Unix seconds, in the app's private
 * shared preferences.
 */
package com.cyvemex.atvquadbikelivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemPrefs {

	protected static final String PREFERENCE = "com.cyvemex.atvquadbikelivewallpaper";
	protected static final String LAST_IMAGE_REFRESH = "lwp_last_image_refresh_time";
	protected static final String RSS_URL = "lwp_rss_url";
	protected static final String IMAGE_RSS_URL = "lwp_image_rss_url";

	protected static long getLastImageRefreshTime(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		// Returns 0 until setLastImageRefreshTime has run once.
		return mPrefs.getLong(LAST_IMAGE_REFRESH, 0);
	}

	protected static void setLastImageRefreshTime(Context context) {
		long unixTime = System.currentTimeMillis() / 1000;

		SharedPreferences mPrefs = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putLong(LAST_IMAGE_REFRESH, unixTime);
		// commit writes synchronously and blocks until the value is stored.
		ed.commit();
	}

}
