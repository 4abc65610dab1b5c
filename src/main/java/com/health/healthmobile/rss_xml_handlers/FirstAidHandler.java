/*
 * Loads first-aid data into four tables: conditions, their major block points, the minor points
 * under each major point, and video links. processFeed opens a transaction and SAX-parses the feed
 * from the URL, or from the first_aid.xml asset when the URL is null, with this object as handler.
 * startElement sets flags that pick which buffer characters appends to. endElement writes a row
 * when an item closes and resets that item's buffers. Rows are linked by counters: a child row
 * stores the parent counter's current value, and the parent takes that same value as its id when
 * its end tag arrives later.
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
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FirstAidHandler extends DefaultHandler {

	private static final String TAG = FirstAidHandler.class.getSimpleName();
	private DatabaseManager dbm;
	private Context context;

	/**
	 * These are nesting flags: an inner tag is only noticed when every enclosing flag is on. For
	 * example, title needs first_aid, first_aid_condition and major_block_point.
	 */
	private boolean inFirstAid = false;
	private boolean inFirstAidCondition = false;
	private boolean inConditionName = false;
	private boolean inConditionDescription = false;
	private boolean inMajorBlock = false;
	private boolean inTitle = false;
	private boolean inMinorBlock = false;
	private boolean inVideo = false;
	private boolean inSource = false;
	private boolean inLink = false;
	private boolean inDuration = false;

	private StringBuffer conditionDescription = new StringBuffer();
	private StringBuffer title = new StringBuffer();
	private StringBuffer majorBlock = new StringBuffer();
	private StringBuffer minorBlock = new StringBuffer();
	private StringBuffer conditionName = new StringBuffer();
	private StringBuffer source = new StringBuffer();
	private StringBuffer link = new StringBuffer();
	private StringBuffer duration = new StringBuffer();

	/**
	 * Each id counter starts at 0 per handler. A counter only advances when its own item's row is
	 * written, so until then it holds the id the open item will get.
	 */
	private int conditionCount = 0;
	private int majorCount = 0;
	private int minorCount = 0;
	private int videoCount = 0;

	/**
	 * These accessors expose the live buffers. endElement resets each item by setting a fresh
	 * buffer, so a buffer fetched earlier keeps its old text.
	 */
	public StringBuffer getSource() {
		return source;
	}

	public void setSource(StringBuffer source) {
		this.source = source;
	}

	public StringBuffer getLink() {
		return link;
	}

	public void setLink(StringBuffer link) {
		this.link = link;
	}

	public StringBuffer getDuration() {
		return duration;
	}

	public void setDuration(StringBuffer duration) {
		this.duration = duration;
	}

	public StringBuffer getConditionName() {
		return conditionName;
	}

	public void setConditionName(StringBuffer conditionName) {
		this.conditionName = conditionName;
	}

	public StringBuffer getConditionDescription() {
		return conditionDescription;
	}

	public void setConditionDescription(StringBuffer conditionDescription) {
		this.conditionDescription = conditionDescription;
	}

	public StringBuffer getTitle() {
		return title;
	}

	public void setTitle(StringBuffer title) {
		this.title = title;
	}

	public StringBuffer getMajorBlock() {
		return majorBlock;
	}

	public void setMajorBlock(StringBuffer majorBlock) {
		this.majorBlock = majorBlock;
	}

	public StringBuffer getMinorBlock() {
		return minorBlock;
	}

	public void setMinorBlock(StringBuffer minorBlock) {
		this.minorBlock = minorBlock;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Nothing is tracked until the first_aid root opens.
		if (localName.equals("first_aid")) {
			inFirstAid = true;
		} else if (inFirstAid) {
			// Matching uses startsWith, so any tag whose name begins with one of these strings is
			// treated the same.
			if (localName.startsWith("first_aid_condition")) {
				inFirstAidCondition = true;

			} else if (inFirstAidCondition) {

				// Every start tag inside a condition clears the name and description flags unless
				// it is that very tag. Text is thus captured from its start tag up to the next
				// start tag.
				if (localName.startsWith("condition_name")) {
					inConditionName = true;
				} else {
					inConditionName = false;
				}

				if (localName.startsWith("condition_description")) {
					inConditionDescription = true;
				} else {
					inConditionDescription = false;
				}

				if (localName.startsWith("video_link")) {
					inVideo = true;

				} else if (inVideo) {
					// Video child tags are only recognised while a video_link is open.
					if (localName.startsWith("source")) {
						inSource = true;
					} else {
						inSource = false;
					}

					if (localName.startsWith("link")) {
						inLink = true;
					} else {
						inLink = false;
					}

					if (localName.startsWith("duration")) {
						inDuration = true;
					} else {
						inDuration = false;
					}
				}

				if (localName.startsWith("major_block_point")) {
					inMajorBlock = true;
				} else if (inMajorBlock) {
					// title and minor_block_point are sibling children of a major block, and
					// starting one switches the other off.
					if (localName.startsWith("title")) {
						inTitle = true;
					} else {
						inTitle = false;
					}
					if (localName.startsWith("minor_block_point")) {
						inMinorBlock = true;
					} else {
						inMinorBlock = false;
					}
				}
			}
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String chars = (new String(ch).substring(start, start + length));
		if (chars.trim() != "") {

			// Chunks are kept whole and each value is trimmed once it is complete, so spaces
			// between chunks stay.
			if (inConditionName) {
				conditionName.append(chars);
			}
			if (inConditionDescription) {
				conditionDescription.append(chars);
			}

			if (inTitle) {
				title.append(chars);
			}

			if (inMinorBlock) {
				minorBlock.append(chars);
			}

			if (inSource) {
				source.append(chars);
			}
			if (inLink) {
				link.append(chars);
			}
			if (inDuration) {
				duration.append(chars);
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

			// context and dbm are stored before parsing because endElement uses both for inserts
			// and broadcasts.
			this.context = context;
			dbm = DatabaseManager.newInstance(context);
			// The transaction stays open until the first_aid end tag, or ends below when the
			// feed fails before that.
			dbm.startTransaction();

			InputStream stream;
			// A null URL makes the handler read the bundled asset instead.
			if (url != null)
				stream = url.openStream();
			else
				stream = context.getResources().getAssets()
						.open("first_aid.xml");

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
			// A feed that fails before the first_aid end tag still ends the transaction, keeping
			// the conditions read so far.
			if (dbm != null && dbm.inTransaction())
				dbm.stopTransaction();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// A minor point stores majorCount unchanged, because its major block is still open and
		// will take that same value as its id. For example, with two minors under the first major,
		// both rows get major id 0; then the major row is written as 0 and majorCount becomes 1.
		if (localName.equals("minor_block_point")) {
			ContentValues values = new ContentValues();
			values.put("first_aid_minor_block_entry_id",
					String.valueOf(minorCount++));
			values.put("first_aid_major_block_entry_id",
					String.valueOf(majorCount));
			values.put("first_aid_minor_block_entry_title",
					getMinorBlock().toString().trim());
			dbm.insert("first_aid_minor_block_entry", values);
			setMinorBlock(new StringBuffer());
		}

		if (localName.equals("major_block_point")) {
			ContentValues values = new ContentValues();
			// In the same way, the major row links to the still-open condition through
			// conditionCount without advancing it. majorCount is never reset, so major ids keep
			// rising across conditions.
			values.put("first_aid_major_block_entry_id",
					String.valueOf(majorCount++));
			values.put("first_aid_entry_id",
					String.valueOf(conditionCount));
			values.put("first_aid_major_block_entry_title",
					getTitle().toString().trim());
			dbm.insert("first_aid_major_block_entry", values);
			setTitle(new StringBuffer());
		}

		// Video rows carry the open condition's id in first_aid_condition_entry_id, while major
		// rows use a column named first_aid_entry_id.
		if (localName.equals("video_link")) {
			ContentValues values = new ContentValues();
			values.put("first_aid_video_entry_id",
					String.valueOf(videoCount++));
			values.put("first_aid_condition_entry_id",
					String.valueOf(conditionCount));
			values.put("first_aid_video_link_entry_link", getLink().toString().trim());
			values.put("first_aid_video_link_entry_source", getSource().toString().trim());
			values.put("first_aid_video_link_entry_duration", getDuration()
					.toString().trim());

			dbm.insert("first_aid_video_entry", values);
			setSource(new StringBuffer());
			setLink(new StringBuffer());
			setDuration(new StringBuffer());
			// Clearing the video flags keeps trailing text, and any source, link or duration tags
			// outside a video_link, out of the video buffers.
			inVideo = false;
			inLink = false;
			inSource = false;
			inDuration = false;
		}

		if (localName.equals("first_aid_condition")) {
			ContentValues values = new ContentValues();
			// conditionCount advances only here, after every major and video row of this condition
			// has stored its value.
			values.put("_id", String.valueOf(conditionCount++));
			values.put("first_aid_condition_name", getConditionName()
					.toString().trim());
			values.put("first_aid_condition_description",
					getConditionDescription().toString().trim());
			dbm.insert("first_aid_entry", values);
			// Reset string buffers
			setConditionName(new StringBuffer());
			setConditionDescription(new StringBuffer());
			// One progress broadcast is sent per condition, each with value 1.
			Intent msg = new Intent("DATA_PROGRESS_RECEIVED");
			msg.putExtra("PROGRESS_INT", 1);
			LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
		}
		// The first_aid end tag ends the transaction; the finally block in processFeed only ends
		// it if it is still open.
		if (localName.equals("first_aid"))
			dbm.stopTransaction();
	}

	/**
	 * A plain holder for one condition. setWhat_to_do swaps in a new list, while getMajorBlock
	 * returns the live one.
	 */
	public class FirstAidCondition {

		private String conditionName;
		private String description;
		private ArrayList<MajorBlock> majorBlock = new ArrayList<MajorBlock>();

		public ArrayList<MajorBlock> getMajorBlock() {
			return majorBlock;
		}

		public String getConditionName() {
			return conditionName;
		}

		public void setConditionName(String title) {
			this.conditionName = title;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setWhat_to_do(ArrayList<MajorBlock> majorBlock) {
			this.majorBlock = majorBlock;
		}

	}

	/**
	 * getMinorBlock returns the live list, so callers can add points in place; setMinorBlock
	 * replaces the list.
	 */
	public class MajorBlock {
		private String title;
		private ArrayList<String> minorBlock = new ArrayList<String>();

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public ArrayList<String> getMinorBlock() {
			return minorBlock;
		}

		public void setMinorBlock(ArrayList<String> minorBlock) {
			this.minorBlock = minorBlock;
		}

	}

}
