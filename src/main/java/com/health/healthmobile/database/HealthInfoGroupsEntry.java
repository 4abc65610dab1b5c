/*
 * Defines a SQLite table that assigns group titles to health info records, one row per pairing,
 * keyed by a text id. It exposes a projection and create and drop statements built from the name
 * constants.
 */
package com.health.healthmobile.database;

import android.provider.BaseColumns;

public abstract class HealthInfoGroupsEntry implements BaseColumns
{
    public static final String TABLE_NAME = "health_info_group_entry";

    public static final String COLUMN_HEALTH_ID = "health_info_entry_id";

    public static final String COLUMN_ENTRY_ID = "health_info_group_entry_id";

    /**
     * Holds the group title text rather than a group id, so a match against the group table has to
     * compare titles.
     */
    public static final String COLUMN_GROUP_TITLE = "health_info_group_entry_group";

    public static final String[] COLUMNS = new String[]{
            COLUMN_ENTRY_ID,
            COLUMN_HEALTH_ID,
            COLUMN_GROUP_TITLE};

    private static final String COMMA_SEP = ",";

    /**
     * TEXT PRIMARY KEY: callers choose the id, and an insert with an id that already exists fails
     * unless it uses a conflict policy.
     */
    public static final String CREATE_INFO_GROUP_ENTRIES =
            "CREATE TABLE " + HealthInfoGroupsEntry.TABLE_NAME + " (" +
                    HealthInfoGroupsEntry.COLUMN_ENTRY_ID + " TEXT PRIMARY KEY" + COMMA_SEP +
                    HealthInfoGroupsEntry.COLUMN_HEALTH_ID + " TEXT" + COMMA_SEP +
                    HealthInfoGroupsEntry.COLUMN_GROUP_TITLE + " TEXT" + " )";

    public static final String DELETE_INFO_GROUP_ENTRIES =
            "DROP TABLE IF EXISTS " + HealthInfoGroupsEntry.TABLE_NAME;

    /**
     * With this private constructor, nothing outside the class can create an instance or extend
     * it.
     */
    private HealthInfoGroupsEntry()
    {
    }
}
