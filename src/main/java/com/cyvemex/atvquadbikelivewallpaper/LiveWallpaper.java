/*
 * Starts background feed fetches whenever Android creates the service: the news feed every time,
 * and the image feed at most once a day, after old images are cleared.
 */
package com.cyvemex.atvquadbikelivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;

/** The live wallpaper that Android creates; the slideshow drawing is not part of this code. */
public class LiveWallpaper extends WallpaperService {

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences mPrefs = getSharedPreferences(SystemPrefs.PREFERENCE,
				Context.MODE_PRIVATE);
		new RssAsync(this, mPrefs.getString(SystemPrefs.RSS_URL, null), "rss").execute();

		// The images are refreshed once a day (86400 seconds).
		if (System.currentTimeMillis() / 1000
				- SystemPrefs.getLastImageRefreshTime(this) > 86400) {
			Utils.removeOldImages(this);
			new RssAsync(this, mPrefs.getString(SystemPrefs.IMAGE_RSS_URL, null),
					"imageRss").execute();
			// The time is saved as soon as the fetch starts, not when it ends, so a failed image
			// fetch also waits a day before the next try.
			SystemPrefs.setLastImageRefreshTime(this);
		}
	}

	@Override
	public Engine onCreateEngine() {
		return new Engine();
	}
}
