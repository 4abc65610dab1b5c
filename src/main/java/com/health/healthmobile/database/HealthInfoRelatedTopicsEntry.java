/*
 * Defines a SQLite table that links health info records to related topic titles, one row per link.
 * It provides a projection and create and drop statements assembled from the column constants when
 * the class loads.
 */
package com.health.healthmobile.database;

import android.provider.BaseColumns;

public abstract class HealthInfoRelatedTopicsEntry implements BaseColumns
{
    public static final String TABLE_NAME = "health_info_related_topics_entry";

    /**
     * Same string as the health id column in the alternate-name and group tables, so joins across
     * them need table-qualified names.
     */
    public static final String COLUMN_HEALTH_ID = "health_info_entry_id";

    public static final String COLUMN_ENTRY_ID = "health_info_related_topics_entry_id";

    /**
     * Stores the related topic as a title string, not as a numeric id, so lookups by topic match
     * on text.
     */
    public static final String COLUMN_TOPIC_TITLE = "health_info_related_topics_entry_title";

    public static final String[] COLUMNS = new String[]{
            COLUMN_ENTRY_ID,
            COLUMN_HEALTH_ID,
            COLUMN_TOPIC_TITLE};

    private static final String COMMA_SEP = ",";

    /**
     * The id is a caller-supplied TEXT key rather than a rowid alias, so inserting an existing id
     * violates the unique constraint.
     */
    public static final String CREATE_INFO_RELATED_TOPICS_ENTRIES =
            "CREATE TABLE " + HealthInfoRelatedTopicsEntry.TABLE_NAME + " (" +
                    HealthInfoRelatedTopicsEntry.COLUMN_ENTRY_ID + " TEXT PRIMARY KEY" + COMMA_SEP +
                    HealthInfoRelatedTopicsEntry.COLUMN_HEALTH_ID + " TEXT" + COMMA_SEP +
                    HealthInfoRelatedTopicsEntry.COLUMN_TOPIC_TITLE + " TEXT" + " )";

    public static final String DELETE_INFO_RELATED_TOPICS_ENTRIES =
            "DROP TABLE IF EXISTS " + HealthInfoRelatedTopicsEntry.TABLE_NAME;

    /**
     * With this private constructor, nothing outside the class can create an instance or extend
     * it.
     */
    private HealthInfoRelatedTopicsEntry()
    {
    }
}
