/*
 * Robolectric tests that run RssAsync against the bundled feed.xml and check what lands in the
 * greenDAO tables. Background work runs inside execute(), and idling the main looper runs what it
 * posts, so each fetch has fully finished before the asserts.
 */
package com.cyvemex.atvquadbikelivewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.androidquery.util.AQUtility;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(context,
			"slideshow-lwp-db", null).getWritableDatabase()).newSession();
	private final String feed = getClass().getResource("/feed.xml").toString();

	@Before
	public void runTasksInPlace() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void refresh(String url, String type) {
		new RssAsync(context, url, type).execute();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		context.getSharedPreferences(SystemPrefs.PREFERENCE, Context.MODE_PRIVATE).edit()
				.putString(SystemPrefs.RSS_URL, feed).putString(SystemPrefs.IMAGE_RSS_URL, feed)
				.commit();
		// The second create, on the same day, refreshes the news but not the images.
		for (int i = 0; i < 2; i++) {
			Robolectric.setupService(LiveWallpaper.class);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Both creates fetched the news feed, yet the assert expects two rows, not four.
		List<Rssitem> items = session.getRssitemDao().loadAll();
		Rssitem item = items.get(1);
		// The stored pubDate is compared with the epoch Date as text, so it depends on the default
		// time zone.
		assertEquals("2 http://b T C B " + new Date(0), items.size() + " " + item.getLink() + " "
				+ item.getTitle() + " " + item.getContent() + " " + item.getDescription() + " "
				+ item.getPubDate());
		assertEquals(2, session.getImagesourceDao().count());
		long now = System.currentTimeMillis() / 1000;
		// Both times are in seconds, and the 60 second delta covers the test's own run time.
		assertEquals(now, item.getDateAdded(), 60);
		assertEquals(now, SystemPrefs.getLastImageRefreshTime(context), 60);
	}

	@Test
	public void imageFeedAndFailedFetches() throws Exception {
		session.getImagesourceDao().insert(new Imagesource(null, "/old", 1));
		session.getRssitemDao().insert(new Rssitem(null, "n", null, null, null, null, 0));
		refresh(feed, "imageRss");
		// The unreadable url must leave existing rows alone: /old plus the two feed images make
		// three, and the failed news fetch below keeps the one inserted item.
		refresh("file:/none", "imageRss");
		List<Imagesource> images = session.getImagesourceDao().loadAll();
		assertEquals("3 http://a 0", images.size() + " " + images.get(1).getUrl() + " "
				+ images.get(1).getCached());

		refresh("file:/none", "rss");
		assertEquals(1, session.getRssitemDao().count());
	}

	@Test
	public void removeOldImages() throws Exception {
		// Odd ids are local files (cached 1), even ones in AQuery's cache for their url.
		File[] files = new File[34];
		for (int i = 1; i < 34; i++) {
			String url = i % 2 == 1 ? context.getFilesDir() + "/" + i : "http://x/" + i;
			files[i] = i % 2 == 1 ? new File(url)
					: AQUtility.getCacheFile(AQUtility.getCacheDir(context), url);
			files[i].createNewFile();
			session.getImagesourceDao().insert(new Imagesource(null, url, i % 2));
			// From the 30th insert on, each call trims the table back to 30 by removing the oldest
			// row, so inserts 31 to 33 remove rows 1 to 3.
			if (i >= 30) {
				Utils.removeOldImages(context);
				assertEquals(30, session.getImagesourceDao().count());
			}
		}
		for (int i = 1; i < 34; i++) {
			assertEquals(i > 3, files[i].exists());
		}
	}
}
