/*
 * Collects the names of English groups from a health topic groups feed into a static, shared list
 * of strings. processFeed reads the whole feed into memory, from the URL or from the bundled asset
 * when the URL is null. It then cuts off any text before the first tag and hands the rest to a SAX
 * parse with this handler. startElement sets inEnglish from each group's language attribute,
 * characters appends text while that flag is set, and endElement stores the trimmed name.
 * getgroupItemList sorts the list in place before returning it.
 */
package com.health.healthmobile.rss_xml_handlers;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class HealthGroupHandler extends DefaultHandler {

    private static final String TAG = HealthGroupHandler.class.getSimpleName();

    /**
     * Static, so items from every instance and every parse pile up until ResetList swaps in a new
     * list.
     */
    public static ArrayList<String> groupItemList = new ArrayList<>();

    /**
     * Changes only at a group start tag, so it keeps the value the last group gave it.
     */
    private boolean inEnglish = false;
    /**
     * Set at the root element and never cleared.
     */
    private boolean inhealth_topic_groups = false;
    private StringBuffer groupName = new StringBuffer();

    public void ResetList() {
        groupItemList = new ArrayList<String>();
    }

    public HealthGroupHandler() {
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        if (localName.equals("health-topic-groups")) {
            inhealth_topic_groups = true;

        } else if (inhealth_topic_groups) {
            if (localName.startsWith("group")) {
                // Only English group names are collected
                if (attributes.getValue("language").equals("English")) {
                    inEnglish = true;
                } else {
                    inEnglish = false;
                }
            }
        }
    }

    @Override
    public void characters(char ch[], int start, int length) {

        String chars = (new String(ch).substring(start, start + length));
        if (chars.trim() == "") {
            return;
        }

        // Chunks are kept whole and the name is trimmed once it is complete, so spaces between
        // chunks stay.
        if (inEnglish) {
            groupName.append(chars);
        }

    }

    /**
     * The download or asset read and the parse both run synchronously on the calling thread. Any
     * failure is only logged, and groups added before it stay in the list.
     */
    public void processFeed(Context c, URL url) {

        try {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(this);

            // Without a URL the bundled copy of the feed is used
            InputStream stream;
            if (url != null)
                stream = url.openStream();
            else {
                AssetManager am = c.getResources().getAssets();
                stream = am.open("topic_groups.xml");
            }

            // The feed is UTF-8 text, read one character at a time
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            boolean noEnd = true;
            char character;
            int charCode;
            StringBuffer xmlDoc = new StringBuffer();
            while (noEnd) {
                // read returns -1 at end of stream. The check comes before the cast because (char)
                // -1 would otherwise be appended as a real character.
                charCode = reader.read();
                if (charCode == -1) {
                    noEnd = false;
                    continue;
                }
                character = (char) charCode;
                xmlDoc.append(character);
            }
            reader.close();

            // Drop anything before the first tag so the parser starts at the document; with no
            // tag the text is parsed whole and fails as a parse error
            String xmlRes = xmlDoc.toString();
            // For example, text that starts with two spaces before the first tag gives rootStart
            // 2, and the parse starts at the tag.
            int rootStart = xmlRes.indexOf("<");
            xmlRes = xmlRes.substring(Math.max(rootStart, 0));

            StringReader xmlStr = new StringReader(xmlRes);
            xr.parse(new InputSource(xmlStr));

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

        if (localName.equals("group")) {
            String addedGroupItem = getGroupName().toString().trim();
            Log.i(TAG, addedGroupItem);

            // A group whose collected text was blank, or a non-English group that collected
            // nothing, ends up empty here and is skipped.
            if (!addedGroupItem.isEmpty()) {
                groupItemList.add(addedGroupItem);
            }

            // Reset after every group, English or not, so each name starts empty.
            setGroupName(new StringBuffer());

        }

    }

    private StringBuffer getGroupName() {
        return groupName;
    }

    private void setGroupName(StringBuffer groupName) {
        this.groupName = groupName;
    }

    /**
     * Sorts the shared list itself in String natural order, where every upper case letter comes
     * before any lower case one, and returns that list rather than a copy.
     */
    public ArrayList<String> getgroupItemList() {
        Collections.sort(groupItemList);
        return groupItemList;
    }
}
