/* Stand-in for the SAX RSS reader library's item: an entry that Rome parsed. */
package nl.matshofman.saxrssreader;

import com.rometools.rome.feed.synd.SyndEntry;

import java.util.Date;

/**
 * Reads each field from the wrapped Rome entry on every call.
 */
public class RssItem {

	private final SyndEntry entry;

	RssItem(SyndEntry entry) {
		this.entry = entry;
	}

	public String getLink() {
		return entry.getLink();
	}

	public String getTitle() {
		return entry.getTitle();
	}

	public String getContent() {
		return entry.getContents().isEmpty() ? null : entry.getContents().get(0).getValue();
	}

	public String getDescription() {
		return entry.getDescription() == null ? null : entry.getDescription().getValue();
	}

	public Date getPubDate() {
		return entry.getPublishedDate();
	}
}
