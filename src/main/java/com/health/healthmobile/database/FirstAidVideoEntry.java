/*
 * Defines the SQLite schema for video rows as constants: five column names, a projection listing
 * them, and create and drop statements built from those names. Each row points to a parent through
 * a text column and carries link, source and duration values, all stored with text affinity.
 */
package com.health.healthmobile.database;

import android.provider.BaseColumns;

public abstract class FirstAidVideoEntry implements BaseColumns
{
    public static final String TABLE_NAME = "first_aid_video_entry";

    public static final String COLUMN_PARENT_ID = "first_aid_condition_entry_id";

    public static final String COLUMN_LINK = "first_aid_video_link_entry_link";

    public static final String COLUMN_SOURCE = "first_aid_video_link_entry_source";

    public static final String COLUMN_ENTRY_ID ="first_aid_video_entry_id";

    public static final String COLUMN_DURATION = "first_aid_video_link_entry_duration";

    /**
     * Listed in the same order as the create statement, so position i here matches the i-th column
     * of a SELECT * on this table.
     */
    public static final String[] COLUMNS = new String[]{
            COLUMN_ENTRY_ID,
            COLUMN_PARENT_ID,
            COLUMN_LINK,
            COLUMN_SOURCE,
            COLUMN_DURATION};

    private static final String COMMA_SEP = ",";

    /**
     * Only the entry id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert omits it.
     * Duration is TEXT, so a numeric length is kept as text and compares as text.
     */
    public static final String CREATE_FIRST_AID_ENTRIES =
            "CREATE TABLE " + FirstAidVideoEntry.TABLE_NAME + " (" +
                    FirstAidVideoEntry.COLUMN_ENTRY_ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    FirstAidVideoEntry.COLUMN_PARENT_ID + " TEXT" + COMMA_SEP +
                    FirstAidVideoEntry.COLUMN_LINK + " TEXT" + COMMA_SEP +
                    FirstAidVideoEntry.COLUMN_SOURCE + " TEXT" + COMMA_SEP +
                    FirstAidVideoEntry.COLUMN_DURATION + " TEXT" + " )";

    public static final String DELETE_FIRST_AID_ENTRIES =
            "DROP TABLE IF EXISTS " + FirstAidVideoEntry.TABLE_NAME;

    /**
     * With this private constructor, nothing outside the class can create an instance or extend
     * it.
     */
    private FirstAidVideoEntry()
    {
    }
}
