/*
 * Defines a two-column SQLite table of groups keyed by a text id, with a projection array and
 * create and drop statements built from the name constants.
 */
package com.health.healthmobile.database;

import android.provider.BaseColumns;

public abstract class HealthGroupEntry implements BaseColumns
{
    public static final String TABLE_NAME = "health_group_entry";

    public static final String COLUMN_ENTRY_ID = "health_group_entry_id";

    public static final String COLUMN_TITLE = "health_group_entry_group";

    /**
     * The trailing comma is legal in a Java array initializer, so the array still holds two names.
     */
    public static final String[] COLUMNS = new String[]{
            COLUMN_ENTRY_ID,
            COLUMN_TITLE,};

    private static final String COMMA_SEP = ",";

    /**
     * A TEXT PRIMARY KEY does not alias the rowid. Inserting an id that already exists fails on
     * the unique constraint unless the insert uses a replace or ignore policy.
     */
    public static final String CREATE_GROUP_ENTRIES =
            "CREATE TABLE " + HealthGroupEntry.TABLE_NAME + " (" +
                    HealthGroupEntry.COLUMN_ENTRY_ID + " TEXT PRIMARY KEY" + COMMA_SEP +
                    HealthGroupEntry.COLUMN_TITLE + " TEXT" + " )";

    public static final String DELETE_GROUP_ENTRIES =
            "DROP TABLE IF EXISTS " + HealthGroupEntry.TABLE_NAME;

    private HealthGroupEntry()
    {
    }
}
