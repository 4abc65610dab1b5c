/*
 * Defines one SQLite table as constants: table name, entry id, parent id and title columns, a
 * projection array, and matching create and drop statements built by concatenating those names
 * once at class initialization.
 */
package com.health.healthmobile.database;

import android.provider.BaseColumns;

public abstract class FirstAidMinorBlockEntry implements BaseColumns
{
    public static final String TABLE_NAME = "first_aid_minor_block_entry";

    public static final String COLUMN_ENTRY_ID = "first_aid_minor_block_entry_id";

    /**
     * Same string as the major block table's entry id column, so a join of the two tables must
     * qualify this name with its table.
     */
    public static final String COLUMN_PARENT_ID = "first_aid_major_block_entry_id";

    public static final String COLUMN_TITLE = "first_aid_minor_block_entry_title";

    public static final String[] COLUMNS = new String[]{
            COLUMN_ENTRY_ID,
            COLUMN_PARENT_ID,
            COLUMN_TITLE};

    private static final String COMMA_SEP = ",";

    /**
     * The entry id is an INTEGER PRIMARY KEY and so follows the rowid. The parent id and title
     * have text affinity.
     */
    public static final String CREATE_FIRST_AID_ENTRIES =
            "CREATE TABLE " + FirstAidMinorBlockEntry.TABLE_NAME + " (" +
                    FirstAidMinorBlockEntry.COLUMN_ENTRY_ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    FirstAidMinorBlockEntry.COLUMN_PARENT_ID + " TEXT" + COMMA_SEP +
                    FirstAidMinorBlockEntry.COLUMN_TITLE + " TEXT" + " )";

    public static final String DELETE_FIRST_AID_ENTRIES =
            "DROP TABLE IF EXISTS " + FirstAidMinorBlockEntry.TABLE_NAME;

    /**
     * With this private constructor, nothing outside the class can create an instance or extend
     * it.
     */
    private FirstAidMinorBlockEntry()
    {
    }
}
