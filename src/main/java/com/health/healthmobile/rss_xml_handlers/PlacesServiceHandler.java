/*
 * processFeed parses a Places XML answer at a URL with this object as SAX content handler.
 * startElement records in current the leaf element being read, characters appends its text to the
 * matching buffer, and endElement at the end of a result builds a LocationItem, appends it to the
 * static list and starts new buffers. Nothing here clears the list, so results accumulate across
 * parses until setLocationItemList puts another list in its place.
 */
package com.health.healthmobile.rss_xml_handlers;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the XML answer of a Places text or nearby search, one LocationItem per result.
 * The list is static, so every handler instance reads the results of the last load.
 */
public class PlacesServiceHandler extends DefaultHandler {

	private static final String TAG = PlacesServiceHandler.class.getSimpleName();

	/**
	 * Shared by every instance; getLocationItemList returns this same list object.
	 */
	private static ArrayList<LocationItem> locationItemList = new ArrayList<LocationItem>();

	private boolean inResult = false;
	/**
	 * Set at the start of location and cleared only at its end tag, so the end tags of the lat and
	 * lng inside it leave it set.
	 */
	private boolean inLocation = false;
	// Name of the open leaf element whose text is being collected, or null
	private String current = null;

	private StringBuffer name = new StringBuffer();
	private StringBuffer vicinity = new StringBuffer();
	private StringBuffer lat = new StringBuffer();
	private StringBuffer lng = new StringBuffer();
	private StringBuffer icon = new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Elements before the first result, such as the status, set nothing because inResult is
		// still false.
		if (localName.equals("result")) {
			inResult = true;
		} else if (inResult) {
			// location itself becomes current too, but no buffer matches it, so its whitespace is
			// dropped.
			if (localName.equals("location"))
				inLocation = true;
			// lat and lng also appear under viewport; only those of location are kept
			if (localName.equals("lat") || localName.equals("lng"))
				current = inLocation ? localName : null;
			else
				current = localName;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// endElement clears current at every end tag, so text after a child closes, even inside a
		// result, is dropped.
		if (current == null)
			return;
		if (current.equals("name"))
			name.append(ch, start, length);
		else if (current.equals("vicinity"))
			vicinity.append(ch, start, length);
		else if (current.equals("lat"))
			lat.append(ch, start, length);
		else if (current.equals("lng"))
			lng.append(ch, start, length);
		else if (current.equals("icon"))
			icon.append(ch, start, length);
	}

	public void processFeed(Context context, URL url) {
		// A null URL is logged and leaves the list as it was.
		if (url == null) {
			Log.e(TAG, "No places URL");
			return;
		}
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
		current = null;
		if (localName.equals("location")) {
			inLocation = false;
		} else if (localName.equals("result")) {
			LocationItem addedLocationItem = new LocationItem();
			addedLocationItem.setName(name.toString().trim());
			addedLocationItem.setVicinity(vicinity.toString().trim());
			// Coordinates stay strings; a result without a location gives empty strings here, not
			// null.
			addedLocationItem.setLat(lat.toString().trim());
			addedLocationItem.setLng(lng.toString().trim());
			addedLocationItem.setIcon(icon.toString().trim());
			locationItemList.add(addedLocationItem);

			name = new StringBuffer();
			vicinity = new StringBuffer();
			lat = new StringBuffer();
			lng = new StringBuffer();
			icon = new StringBuffer();
			inResult = false;
		}
	}

	public ArrayList<LocationItem> getLocationItemList() {
		return locationItemList;
	}

	/**
	 * Replaces the list for every instance; after a null is passed, the next completed result
	 * throws a NullPointerException at add.
	 */
	public void setLocationItemList(ArrayList<LocationItem> locationItemList) {
		PlacesServiceHandler.locationItemList = locationItemList;
	}

	public class LocationItem {
		private String name;
		private String vicinity;
		private String lat;
		private String lng;
		private String icon;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getVicinity() {
			return vicinity;
		}

		public void setVicinity(String vicinity) {
			this.vicinity = vicinity;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}
	}
}
