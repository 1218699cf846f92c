/*
 * Trims the image-source table to its 30 highest ids, deleting each older row and the image file
 * behind it. Rows with cached 1 hold a local path; for other rows the file is found in AQuery's
 * cache. The method opens and closes its own database connection.
 */
package com.cyvemex.atvquadbikelivewallpaper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.androidquery.AQuery;

import java.io.File;
import java.util.List;

public class Utils {
	private final static String TAG = "LWP_Utils";

	public static void removeOldImages(Context context) {
		AQuery aq = new AQuery(context);
		File file;

		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,
				"slideshow-lwp-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		ImagesourceDao mImageDao = daoSession.getImagesourceDao();
		// Sorted by id descending, so index 0 holds the highest id.
		List<Imagesource> result = mImageDao.queryBuilder()
				.orderDesc(ImagesourceDao.Properties.Id).list();

		if (!result.isEmpty()) {
			int noRows = result.size();
			Log.w(TAG, "No rows = " + noRows);
			if (noRows <= 30) {
				db.close();
				return;
			} else {
				// With 45 rows, indices 30 to 44 are removed, which is 15 rows.
				for (int i = 0; i < noRows; i++) {
					// Indices 0 to 29 are the 30 newest rows and stay; every older row goes.
					if (i < 30) {
						continue;
					} else {
						Imagesource img = result.get(i);
				        // Cached 1 means the url field is a local file path; otherwise AQuery maps
				        // the url to its cached file, which may be null.
				        if (img.getCached() == 1) {
				        	file = new File(img.getUrl());
						} else {
							file = aq.getCachedFile(img.getUrl());
						}
						
						if (file != null && file.exists()) {
							file.delete();
						}
						// The row is deleted even when no file was found.
						mImageDao.delete(img);
					}
				}
			}
		}
		daoSession.clear();
		db.close();
	}
}
