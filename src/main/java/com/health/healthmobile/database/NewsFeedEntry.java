/*
 * Defines the SQLite table for news items as constants: six column names, a projection, and create
 * and drop statements built from them. The projection's column order differs from the table's
 * declared order, so positional reads must follow whichever one the cursor was built with.
 */
package com.health.healthmobile.database;

import android.provider.BaseColumns;

public abstract class NewsFeedEntry implements BaseColumns
{
    public static final String TABLE_NAME = "news_entry";

    public static final String COLUMN_ENTRY_ID = "news_entry_id";

    public static final String COLUMN_TITLE = "news_entry_title";

    public static final String COLUMN_DATE = "news_entry_date";

    public static final String COLUMN_IMAGE = "news_entry_image";

    public static final String COLUMN_SOURCE_URL = "news_entry_source_url";

    public static final String COLUMN_CATEGORY = "news_entry_category";

    /**
     * The source URL comes third here but fifth in the create statement, so with this projection
     * the date is at index 3, not 2.
     */
    public static final String[] COLUMNS = new String[]{
            COLUMN_ENTRY_ID,
            COLUMN_TITLE,
            COLUMN_SOURCE_URL,
            COLUMN_DATE,
            COLUMN_IMAGE,
            COLUMN_CATEGORY};

    private static final String COMMA_SEP = ",";

    /**
     * The category column is declared with no type, so SQLite gives it BLOB affinity and stores
     * each value as given, with no conversion. The date is TEXT and therefore sorts as a string.
     */
    public static final String CREATE_NEWS_ENTRIES =
            "CREATE TABLE " + NewsFeedEntry.TABLE_NAME + " (" +
                    NewsFeedEntry.COLUMN_ENTRY_ID + " TEXT PRIMARY KEY" + COMMA_SEP +
                    NewsFeedEntry.COLUMN_TITLE + " TEXT" + COMMA_SEP +
                    NewsFeedEntry.COLUMN_DATE + " TEXT" + COMMA_SEP +
                    NewsFeedEntry.COLUMN_IMAGE + " TEXT" + COMMA_SEP +
                    NewsFeedEntry.COLUMN_SOURCE_URL + " TEXT" + COMMA_SEP +
                    NewsFeedEntry.COLUMN_CATEGORY + " )";

    public static final String DELETE_NEWS_ENTRIES =
            "DROP TABLE IF EXISTS " + NewsFeedEntry.TABLE_NAME;

    /**
     * With this private constructor, nothing outside the class can create an instance or extend
     * it.
     */
    private NewsFeedEntry()
    {
    }
}
