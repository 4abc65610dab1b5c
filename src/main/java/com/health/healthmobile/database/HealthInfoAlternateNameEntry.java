/*
 * Defines a SQLite table of alternate names, where each row links a name to a health info record
 * through a text column. Many rows may share one health id, and only the row's own text id must be
 * unique.
 */
package com.health.healthmobile.database;

import android.provider.BaseColumns;

public abstract class HealthInfoAlternateNameEntry implements BaseColumns
{
    public static final String TABLE_NAME = "health_info_alternate_name_entry";

    /**
     * Same column-name string as in the groups and related-topics tables, so any join among them
     * must qualify this name with its table.
     */
    public static final String COLUMN_HEALTH_ID = "health_info_entry_id";

    public static final String COLUMN_ENTRY_ID = "health_info_alternate_name_entry_id";

    public static final String COLUMN_ALTERNATE_NAME = "health_info_alternate_name_entry_title";

    public static final String[] COLUMNS = new String[]{
            COLUMN_ENTRY_ID,
            COLUMN_HEALTH_ID,
            COLUMN_ALTERNATE_NAME};

    private static final String COMMA_SEP = ",";

    /**
     * The primary key is TEXT, so callers supply the id. A duplicate id makes the insert fail on
     * the unique constraint.
     */
    public static final String CREATE_ALTERNATE_NAMES_ENTRIES =
            "CREATE TABLE " + HealthInfoAlternateNameEntry.TABLE_NAME + " (" +
                    HealthInfoAlternateNameEntry.COLUMN_ENTRY_ID + " TEXT PRIMARY KEY" + COMMA_SEP +
                    HealthInfoAlternateNameEntry.COLUMN_HEALTH_ID + " TEXT" + COMMA_SEP +
                    HealthInfoAlternateNameEntry.COLUMN_ALTERNATE_NAME + " TEXT" + " )";

    public static final String DELETE_ALTERNATE_NAMES_ENTRIES =
            "DROP TABLE IF EXISTS " + HealthInfoAlternateNameEntry.TABLE_NAME;

    /**
     * With this private constructor, nothing outside the class can create an instance or extend
     * it.
     */
    private HealthInfoAlternateNameEntry()
    {
    }
}
