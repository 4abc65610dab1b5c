/*
 * Loads a concept list into the drug_supplement_entry table, writing one row per concept element
 * with its trimmed conceptName and conceptNui. processFeed opens a database transaction, reads the
 * feed from the URL or from the bundled allconcepts.xml asset when the URL is null, and runs a SAX
 * parse with this object as handler. startElement sets flags that route text from characters into
 * two buffers. For each finished concept, endElement writes a row, sends a local progress
 * broadcast and resets the buffers. The transaction ends at the groupConcepts end tag, or in the
 * finally block if the parse stops before it.
 */
package com.health.healthmobile.rss_xml_handlers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.health.healthmobile.database.DatabaseManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DrugsSupplementsHandler extends DefaultHandler {
	private static final String TAG = DrugsSupplementsHandler.class
			.getSimpleName();
	/**
	 * Both are set in processFeed before parsing starts, and endElement relies on them, so the SAX
	 * callbacks only work inside processFeed.
	 */
	private DatabaseManager dbm;
	private Context context;

	private boolean inNdfrtData = false;
	private boolean inGroupConcepts = false;
	private boolean inConcepts = false;
	private boolean inConceptName = false;
	private boolean inConceptNui = false;

	private StringBuffer conceptName = new StringBuffer();
	private StringBuffer conceptNui = new StringBuffer();

	/**
	 * Holds the next _id value. It starts at 0 for each handler instance and rises by one per
	 * concept row.
	 */
	private int count = 0;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("ndfrtdata")) {
			inNdfrtData = true;
		} else if (inNdfrtData) {
			// Only tags starting with groupConcepts open the section, so concepts before it are
			// not tracked.
			if (localName.startsWith("groupConcepts")) {
				inGroupConcepts = true;
			} else if (inGroupConcepts) {
				if (localName.equals("concept")) {
					inConcepts = true;
				} else if (inConcepts) {
					// Each child start tag inside a concept sets both capture flags, so at most
					// one of name or NUI is captured at a time. Text after a closing tag stays
					// routed to the same buffer until the next start tag, and the trim in
					// endElement removes that whitespace.
					if (localName.equals("conceptName")) {
						inConceptName = true;
					} else {
						inConceptName = false;
					}
					if (localName.equals("conceptNui")) {
						inConceptNui = true;
					} else {
						inConceptNui = false;
					}
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String chars = (new String(ch).substring(start, start + length));
		if (chars.trim() != "") {

			// Chunks are kept whole and the value is trimmed once it is complete, so spaces
			// between chunks stay.
			if (inConceptName) {
				conceptName.append(chars);
			}

			if (inConceptNui) {
				conceptNui.append(chars);
			}
		}
	}

	// Call this method to begin parsing the feed.
	public void processFeed(Context context, URL url) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(this);

			// The transaction opens before the stream is read. It is stopped when the
			// groupConcepts end tag arrives, or below when the feed fails before that.
			dbm = DatabaseManager.newInstance(context);
			dbm.startTransaction();
			this.context = context;

			InputStream stream;
			// A null URL means the bundled copy is read instead of a download.
			if (url != null)
				stream = url.openStream();
			else
				stream = context.getResources().getAssets()
						.open("allconcepts.xml");

			// The feed is UTF-8 text, read one character at a time.
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			boolean noEnd = true;
			StringBuffer xmlDoc = new StringBuffer();
			while (noEnd) {
				int character = reader.read();
				if (character == -1) {
					noEnd = false;
					continue;
				}
				xmlDoc.append((char) character);
			}
			reader.close();
			String xmlRes = xmlDoc.toString();
			// With no '<' in the text, it is parsed whole and fails as a parse error.
			int c = xmlRes.indexOf("<");
			xmlRes = xmlRes.substring(Math.max(c, 0));
			StringReader xmlStr = new StringReader(xmlRes);
			// This call triggers parsing
			xr.parse(new InputSource(xmlStr));

		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} catch (SAXException e) {
			Log.e(TAG, e.toString());
		} catch (ParserConfigurationException e) {
			Log.e(TAG, e.toString());
		} finally {
			// A feed that fails before the groupConcepts end tag still ends the transaction,
			// keeping the concepts read so far.
			if (dbm != null && dbm.inTransaction())
				dbm.stopTransaction();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// This ends the transaction as soon as the section closes. The finally block in
		// processFeed only stops it if it is still open.
		if (localName.equals("groupConcepts"))
			dbm.stopTransaction();

		if (localName.equals("concept")) {
			// The database is reopened for writing if it has been closed, so the insert below has
			// a writable handle.
			if (!dbm.isOpen())
				dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_WRITE);

			ContentValues values = new ContentValues();
			// count++ hands out ids in document order: the first concept gets 0, the second gets
			// 1.
			values.put("_id", String.valueOf(count++));
			values.put("drug_supplement_entry_concept_name", getConceptName()
					.toString().trim());
			values.put("drug_supplement_entry_nui", getConceptNui()
					.toString().trim());
			dbm.insert("drug_supplement_entry", values);
			// One broadcast is sent per inserted concept, each carrying 1, so a receiver can add
			// the values up to count the rows written.
			Intent msg = new Intent("DATA_PROGRESS_RECEIVED");
			msg.putExtra("PROGRESS_INT", 1);
			LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
			// Reset string buffers
			setConceptName(new StringBuffer());
			setConceptNui(new StringBuffer());
			// Clearing inConcepts means a new concept start tag is needed before its children are
			// tracked again.
			inConcepts = false;
		}
	}

	private StringBuffer getConceptName() {
		return this.conceptName;
	}

	private void setConceptName(StringBuffer Name) {
		this.conceptName = Name;
	}

	private StringBuffer getConceptNui() {
		return conceptNui;
	}

	private void setConceptNui(StringBuffer Nui) {
		this.conceptNui = Nui;
	}

	public class Concept {

		private String conceptName;
		private String conceptNui;

		public String getConceptName() {
			return conceptName;
		}

		public void setConceptName(String conceptName) {
			this.conceptName = conceptName;
		}

		public String getConceptNui() {
			return conceptNui;
		}

		public void setConceptNui(String conceptNui) {
			this.conceptNui = conceptNui;
		}

	}

}
