/* Stand-in for the SAX RSS reader library, which no registry serves: Rome parses. */
package nl.matshofman.saxrssreader;

import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.SAXException;

/**
 * Parses the URL's feed with Rome; Rome parse failures surface as SAXException.
 */
public class RssReader {

	public static RssFeed read(URL url) throws SAXException, IOException {
		try (XmlReader reader = new XmlReader(url)) {
			RssFeed feed = new RssFeed();
			for (SyndEntry entry : new SyndFeedInput().build(reader).getEntries()) {
				feed.getRssItems().add(new RssItem(entry));
			}
			return feed;
		} catch (FeedException e) {
			throw new SAXException(e);
		}
	}
}
