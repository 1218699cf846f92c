/*
 * Downloads and parses an RSS feed on a background thread, then stores its items in the local
 * database on the main thread. The constructor opens a writable database and picks a DAO by type.
 * "imageRss" feeds add each item link as an image source. Other feeds replace the whole item table
 * with the new items. A failed fetch returns null, so nothing is stored. The database stays open
 * from construction until the end of onPostExecute, so each instance serves a single run.
 */
package com.cyvemex.atvquadbikelivewallpaper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

import org.xml.sax.SAXException;

class RssAsync extends AsyncTask<Void, Void, RssFeed> {
	private final static String TAG = "LWP_RssAsync";
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private RssitemDao mRssDao;
	private ImagesourceDao mImageDao;
	private SQLiteDatabase db;
	Context mContext;
	private String mUrl;
	private String mType;
	private AQuery aq;

	RssAsync(Context ctx, String url, String type) {
		this.mContext = ctx;
		this.mUrl = url;
		this.mType = type;
		aq = new AQuery(ctx);
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx,
				"slideshow-lwp-db", null);
		// This handle is closed only at the end of onPostExecute.
		this.db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();

		// Only non-"imageRss" tasks replace the item table, once their feed arrives.
		if (type.equals("imageRss")) {
			this.mImageDao = daoSession.getImagesourceDao();
		} else {
			this.mRssDao = daoSession.getRssitemDao();
		}
	}

	@Override
	protected RssFeed doInBackground(Void... arg0) {

		RssFeed feed = null;

		try {
			URL url = new URL(mUrl);
			// Fetching and parsing happen in this one call; any exception leaves feed null.
			feed = RssReader.read(url);

		} catch (SAXException e) {
			// Error parsing the XML feed
			e.printStackTrace();
			daoSession.clear();
		} catch (IOException e) {
			// Connection or read problem
			e.printStackTrace();
			daoSession.clear();
		} catch (Exception e) {
			e.printStackTrace();
			daoSession.clear();
		}
		// With a null feed, onPostExecute stores nothing but still clears the session and closes
		// the database.
		return feed;
	}

	@Override
	protected void onPostExecute(RssFeed feed) {

		if (feed != null) {
			File externalDir = Environment.getExternalStorageDirectory();
			File cacheDir = new File(externalDir,
					"Android/data/com.cyvemex.atvquadbikelivewallpaper");
			// Points AQuery's file cache at the app's folder on external storage.
			AQUtility.setCacheDir(cacheDir);
			if (mRssDao != null) {
				// Deleting only after a feed arrived keeps the old items when a fetch fails.
				mRssDao.deleteAll();
			}
			ArrayList<RssItem> rssItems = feed.getRssItems();

			for (RssItem rssItem : rssItems) {
				// Image items are stored as urls (cached 0: not a local file).
				if (mType.equals("imageRss")) {
					mImageDao.insert(new Imagesource(null, rssItem.getLink(), 0));
					continue;
				}

				// get Unix time in seconds
				int dateAdded = (int) (System.currentTimeMillis() / 1000);

				String description = "";

				try {
					// Converts HTML markup to plain text; any failure leaves the description
					// empty.
					description = Html.fromHtml(rssItem.getDescription())
							.toString();
				} catch (Exception e) {
					// keep the empty description
				}

				Rssitem rssitem = new Rssitem(null, rssItem.getLink(),
						rssItem.getTitle(), rssItem.getContent(),
						description, rssItem.getPubDate() == null ? null
						: rssItem.getPubDate().toString(),
						dateAdded);
				mRssDao.insert(rssitem);
			}
		}

		// Runs whether or not a feed arrived.
		daoSession.clear();
		db.close();
	}
}
