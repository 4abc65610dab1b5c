/*
 * processFeed opens the URL and runs a namespace-aware SAX parse with this object as content
 * handler. startElement marks which child of the current item is open, characters appends that
 * child's text to the matching buffer, and endElement at the item's end builds a NewsItem, appends
 * it to newsItemList and starts new buffers. The list keeps growing across calls to processFeed
 * until ResetList swaps in a new one. Parse and I/O errors are only logged, so items read before
 * an error stay in the list.
 */
package com.health.healthmobile.rss_xml_handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns an RSS 2.0 news feed into NewsItem objects, one per item element, taking
 * its title, link, pubDate and the first image named in its description.
 */
public class NewsRSSHandler extends DefaultHandler {

	private static final String TAG = NewsRSSHandler.class.getSimpleName();

	// Matches the src of the first img tag in the (unescaped) description markup
	private static final Pattern IMG_SRC = Pattern.compile(
			"<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	/**
	 * The in* field flags are set only while inItem is true, so the channel's own title and link
	 * outside any item are ignored.
	 */
	private boolean inItem = false;
	private boolean inTitle = false;
	private boolean inLink = false;
	private boolean inDate = false;
	private boolean inDescription = false;

	private StringBuffer title = new StringBuffer();
	private StringBuffer link = new StringBuffer();
	private StringBuffer date = new StringBuffer();
	private StringBuffer description = new StringBuffer();

	private ArrayList<NewsItem> newsItemList = new ArrayList<NewsItem>();

	/*
	 *	Replaces the list with a new, empty one. A list already handed out keeps its items.
	 */
	public void ResetList() {
		newsItemList = new ArrayList<NewsItem>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// localName is used here, and it is filled because processFeed makes the parser
		// namespace-aware; without namespace processing SAX may pass an empty localName.
		if (localName.equals("item")) {
			inItem = true;
		} else if (inItem) {
			// Every child start inside an item sets all four flags, so at most one is true and any
			// other child element switches collection off.
			inTitle = localName.equals("title");
			inLink = localName.equals("link");
			inDate = localName.equals("pubDate");
			inDescription = localName.equals("description");
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one element's text over several calls, so the chunks are appended
		// untrimmed and the whole text is trimmed when the item ends.
		if (inTitle)
			title.append(ch, start, length);
		else if (inLink)
			link.append(ch, start, length);
		else if (inDate)
			date.append(ch, start, length);
		else if (inDescription)
			description.append(ch, start, length);
	}

	/*
	 *	Read and parse the RSS document at the URL given; items are appended to the list.
	 */
	public void processFeed(Context context, URL url) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(this);
			xr.parse(new InputSource(url.openStream()));
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} catch (SAXException e) {
			Log.e(TAG, e.toString());
		} catch (ParserConfigurationException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// A title, link or pubDate missing from an item gives an empty string, not null, because
		// the buffers start empty.
		if (localName.equals("item")) {
			NewsItem addedNewsItem = new NewsItem();
			addedNewsItem.setTitle(title.toString().trim());
			addedNewsItem.setUrl(link.toString().trim());
			addedNewsItem.setDate(date.toString().trim());
			// The description is passed untrimmed, since findImageUrl only searches it.
			addedNewsItem.setBitmapUrl(findImageUrl(description.toString()));
			newsItemList.add(addedNewsItem);

			title = new StringBuffer();
			link = new StringBuffer();
			date = new StringBuffer();
			description = new StringBuffer();
			inItem = false;
		}
		// Every end tag clears the flags, so whitespace between an item's children is never
		// appended to a field.
		inTitle = false;
		inLink = false;
		inDate = false;
		inDescription = false;
	}

	/**
	 * Returns the first image address of the description in scheme-relative form ("//host/path"),
	 * since the image loader puts "http:" in front; null when there is none.
	 */
	private static String findImageUrl(String description) {
		Matcher m = IMG_SRC.matcher(description);
		if (!m.find())
			return null;
		String src = m.group(1).trim();
		int slashes = src.indexOf("//");
		if (slashes < 0)
			return null;
		return src.substring(slashes);
	}

	/**
	 * Returns the live list, which further parses keep appending to until ResetList.
	 */
	public ArrayList<NewsItem> getNewsItemList() {
		return newsItemList;
	}

	/**
	 * An inner, non-static class, so each item can only be created through a handler instance and
	 * keeps that handler reachable.
	 */
	public class NewsItem {
		private String title;
		private String url;
		private String date;
		private String category;
		private Drawable bitmap;
		private String bitmapUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public Drawable getBitmap() {
			return bitmap;
		}

		public void setBitmap(Drawable bitmap) {
			this.bitmap = bitmap;
		}

		public String getBitmapUrl() {
			return bitmapUrl;
		}

		public void setBitmapUrl(String bitmapUrl) {
			this.bitmapUrl = bitmapUrl;
		}
	}
}
