/*
 * Loads the health topics feed, from a URL or from the bundled asset when the URL is null, and
 * writes each English topic with its also-called names, groups and related topics into database
 * tables. processFeed opens a DatabaseManager, starts a transaction and runs a streaming SAX parse
 * with this handler. startElement and characters only track which element is open and fill
 * buffers. endElement inserts one row per closing child tag and one per closing topic, links the
 * children to their topic through itemCount, and sends a local progress broadcast per topic.
 * endElement uses the context and database that processFeed sets, so every parse must go through
 * processFeed.
 */
package com.health.healthmobile.rss_xml_handlers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.health.healthmobile.database.DatabaseManager;

import java.io.IOException;
import java.io.InputStream;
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

public class HealthInfoHandler extends DefaultHandler {

    private static final String TAG = HealthInfoHandler.class.getSimpleName();
    /**
     * Static and shared by all instances. ResetList replaces it with a new empty list.
     */
    public static ArrayList<HealthArticle> articleList = new ArrayList<>();
    private DatabaseManager dbm;

    private boolean inenglish = false;
    private boolean inhealth_topics = false;
    private boolean inhealth_topic = false;
    private boolean inalso_called = false;
    private boolean infull_summary = false;
    private boolean ingroup = false;
    private boolean inrelated_topic = false;

    /**
     * Running ids for the four tables. They start at zero for each instance and are never reset,
     * so a second processFeed on the same handler continues numbering where the first one stopped.
     */
    private int itemCount = 0;
    private int groupCount = 0;
    private int alsoCalledCount = 0;
    private int relatedTopicCount = 0;

    private StringBuffer title = new StringBuffer();
    private ArrayList<StringBuffer> alternateNames = new ArrayList<>();
    private StringBuffer alternateName = new StringBuffer();
    private StringBuffer articleSummary = new StringBuffer();
    private ArrayList<StringBuffer> groups = new ArrayList<>();
    private StringBuffer group = new StringBuffer();
    private ArrayList<StringBuffer> relatedTopics = new ArrayList<>();
    private StringBuffer relatedTopic = new StringBuffer();
    /**
     * Taken from the root's date-generated attribute, and null when that attribute is absent.
     */
    public String articlesVersion;

    public String getArticlesVersion() {
        return articlesVersion;
    }

    public void setArticlesVersion(String articlesVersion) {
        this.articlesVersion = articlesVersion;
    }

    public StringBuffer getAlternateName() {
        return alternateName;
    }

    public void setAlternateName(StringBuffer alternateName) {
        this.alternateName = alternateName;
    }

    public StringBuffer getGroup() {
        return group;
    }

    public void setGroup(StringBuffer group) {
        this.group = group;
    }

    public StringBuffer getRelatedTopic() {
        return relatedTopic;
    }

    public void setRelatedTopic(StringBuffer relatedTopic) {
        this.relatedTopic = relatedTopic;
    }

    /**
     * Set by processFeed and used by endElement for the progress broadcast.
     */
    private Context ourContext;

    public StringBuffer getTitle() {
        return title;
    }

    public void setTitle(StringBuffer title) {
        this.title = title;
    }

    public ArrayList<StringBuffer> getAlternateNames() {
        return alternateNames;
    }

    public void setAlternateNames(ArrayList<StringBuffer> alternateNames) {
        this.alternateNames = alternateNames;
    }

    public StringBuffer getArticleSummary() {
        return articleSummary;
    }

    public void setArticleSummary(StringBuffer articleSummary) {
        this.articleSummary = articleSummary;
    }

    public ArrayList<StringBuffer> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<StringBuffer> groups) {
        this.groups = groups;
    }

    public ArrayList<StringBuffer> getRelatedTopics() {
        return relatedTopics;
    }

    public void setRelatedTopics(ArrayList<StringBuffer> relatedTopics) {
        this.relatedTopics = relatedTopics;
    }

    public void ResetList() {
        articleList = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // The root is matched exactly before the prefix test below because health-topics also
        // starts with health-topic.
        if (localName.equals("health-topics")) {
            inhealth_topics = true;
            setArticlesVersion(attributes.getValue("date-generated"));
        } else if (inhealth_topics) {
            // Every health-topic start sets inenglish afresh, so a non-English topic turns off
            // storage of its children and its own end tag.
            if (localName.startsWith("health-topic")) {
                inhealth_topic = true;
                if (attributes.getValue("language").equals("English")) {
                    inenglish = true;
                    // The title comes from an attribute, not from element text, so characters
                    // never fills a title buffer.
                    setTitle(new StringBuffer(attributes.getValue("title")));
                } else {
                    inenglish = false;
                }
            } else if (inhealth_topic && inenglish) {
                // Track which child element of an English topic is currently open
                if (localName.startsWith("also-called")) {
                    inalso_called = true;
                } else {
                    inalso_called = false;
                }

                if (localName.startsWith("full-summary")) {
                    infull_summary = true;
                } else {
                    infull_summary = false;
                }

                if (localName.startsWith("related-topic")) {
                    inrelated_topic = true;
                } else {
                    inrelated_topic = false;
                }

                // As with the checks above, each tag clears the flags it does not match, so at
                // most one of the four is true and each text chunk reaches one buffer.
                if (localName.startsWith("group")) {
                    ingroup = true;
                } else {
                    ingroup = false;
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
        // Only the summary keeps the surrounding whitespace of each chunk. The other three fields
        // drop it chunk by chunk.
        if (inalso_called) {
            alternateName.append(chars.trim());
        }
        if (infull_summary) {
            articleSummary.append(chars);
        }
        if (ingroup) {
            group.append(chars.trim());
        }
        if (inrelated_topic) {
            relatedTopic.append(chars.trim());
        }

    }

    /**
     * The parse, the inserts and the broadcasts all run on the calling thread, and errors are only
     * logged.
     */
    public void processFeed(Context c, URL url) {

        try {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(this);

            ourContext = c;
            // Kept in a field because endElement inserts through it.
            dbm = DatabaseManager.newInstance(ourContext);
            // Committed when the closing health-topics element is reached, or below when the feed
            // fails before that
            dbm.startTransaction();

            InputStream stream;
            if (url != null)
                stream = url.openStream();
            else {
                AssetManager am = c.getResources().getAssets();
                stream = am.open("health_topics.xml");
            }

            // The byte stream goes straight to the parser, which works out the encoding itself.
            // The group feed, by contrast, is read into a string first.
            xr.parse(new InputSource(stream));
            stream.close();

        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } catch (SAXException e) {
            Log.e(TAG, e.toString());
        } catch (ParserConfigurationException e) {
            Log.e(TAG, e.toString());
        } finally {
            // Covers a parse that threw before the closing health-topics tag stopped the
            // transaction. On the first call dbm is still null if parser setup failed.
            if (dbm != null && dbm.inTransaction())
                dbm.stopTransaction();
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        // Only English topics reach this block, since a non-English topic start clears inenglish.
        // The closing root tag below is handled either way.
        if (inenglish) {
            // The database is opened here, in read-write mode, on first need.
            if (!dbm.isOpen()) {
                dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_WRITE);
            }

            if (localName.equals("group")) {
                ContentValues groupValues = new ContentValues();
                // Children are written before their topic, with health_info_entry_id set to the id
                // the topic row will get. For example, the first topic's groups carry entry id 0,
                // then the topic row takes _id 0 and itemCount moves to 1.
                groupValues.put("health_info_group_entry_id", String.valueOf(groupCount++));
                groupValues.put("health_info_entry_id", String.valueOf(itemCount));
                groupValues.put("health_info_group_entry_group", getGroup().toString());
                dbm.insert("health_info_group_entry", groupValues);

                setGroup(new StringBuffer());
            }

            if (localName.equals("also-called")) {
                ContentValues alternateNamesValues = new ContentValues();
                alternateNamesValues.put("health_info_alternate_name_entry_id", String.valueOf(alsoCalledCount++));
                alternateNamesValues.put("health_info_entry_id", String.valueOf(itemCount));
                alternateNamesValues.put("health_info_alternate_name_entry_title", getAlternateName().toString());
                dbm.insert("health_info_alternate_name_entry", alternateNamesValues);

                setAlternateName(new StringBuffer());
            }

            if (localName.equals("related-topic")) {
                ContentValues relatedTopicsValues = new ContentValues();
                relatedTopicsValues.put("health_info_related_topics_entry_id", String.valueOf(relatedTopicCount++));
                relatedTopicsValues.put("health_info_entry_id", String.valueOf(itemCount));
                relatedTopicsValues.put("health_info_related_topics_entry_title", getRelatedTopic().toString());
                dbm.insert("health_info_related_topics_entry", relatedTopicsValues);

                setRelatedTopic(new StringBuffer());
            }

            if (localName.equals("health-topic")) {
                ContentValues values = new ContentValues();
                values.put("_id", String.valueOf(itemCount++));
                values.put("health_info_entry_title", getTitle().toString());
                values.put("health_info_entry_summary", getArticleSummary().toString());
                dbm.insert("health_info_entry", values);

                // One broadcast per stored topic with a step of 1, so a receiver can count topics
                // as they are written.
                Intent msg = new Intent("DATA_PROGRESS_RECEIVED");
                msg.putExtra("PROGRESS_INT", 1);
                LocalBroadcastManager.getInstance(ourContext).sendBroadcast(msg);

                // Reset per topic. The group, name and related-topic buffers are already reset at
                // their own end tags.
                setTitle(new StringBuffer());
                setArticleSummary(new StringBuffer());

            }

        }
        // Sits outside the language check so the transaction stops even when the last topic is not
        // English.
        if (localName.equals("health-topics")) {

            dbm.stopTransaction();

        }

    }

    /**
     * Holds one topic in memory, with its names, groups and related topics kept as lists of
     * StringBuffers.
     */
    public class HealthArticle {
        private String title;
        private ArrayList<StringBuffer> alternateNames = new ArrayList<>();
        private String articleSummary;
        private ArrayList<StringBuffer> groups = new ArrayList<>();
        private ArrayList<StringBuffer> relatedTopics = new ArrayList<>();

        public void addAlternateName(StringBuffer name) {
            alternateNames.add(name);
        }

        public void addGroup(StringBuffer group) {
            groups.add(group);
        }

        public void addRelatedTopic(StringBuffer relatedTopic) {
            relatedTopics.add(relatedTopic);
        }

        public void removeAlternateName(String name) {
            remove(alternateNames, name);
        }

        public void removeGroup(String group) {
            remove(groups, group);
        }

        public void removeRelatedTopic(String relatedTopic) {
            remove(relatedTopics, relatedTopic);
        }

        // The lists hold StringBuffers, which never equal a String, so their text is compared.
        private void remove(ArrayList<StringBuffer> list, String text) {
            // Removes only the first match, then returns. For example, with [Flu, Flu],
            // removeAlternateName("Flu") leaves [Flu], and text with no match leaves the list
            // unchanged.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).toString().equals(text)) {
                    list.remove(i);
                    return;
                }
            }
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<StringBuffer> getAlternateNames() {
            return alternateNames;
        }

        public void setAlternateNames(ArrayList<StringBuffer> alternateNames) {
            this.alternateNames = alternateNames;
        }

        public String getArticleSummary() {
            return articleSummary;
        }

        public void setArticleSummary(String articleSummary) {
            this.articleSummary = articleSummary;
        }

        public ArrayList<StringBuffer> getGroups() {
            return groups;
        }

        public void setGroups(ArrayList<StringBuffer> groups) {
            this.groups = groups;
        }

        public ArrayList<StringBuffer> getRelatedTopics() {
            return relatedTopics;
        }

        public void setRelatedTopics(ArrayList<StringBuffer> relatedTopics) {
            this.relatedTopics = relatedTopics;
        }

    }
}
