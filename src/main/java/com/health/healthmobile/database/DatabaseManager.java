package com.health.healthmobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.services.BackgroundService;

import java.io.IOException;
import java.io.InputStream;

/**
 * This the main database manager class used for obtaining and manipulating
 * sqlite database data. It has the necessary methods for updating & deleting a relation with SQL,
 * obtaining the contents of a table & executing SQL queries on the fly.
 * This class follows a singleton sqlite pattern as we don't need to reload a database
 * multiple times into memory.
 * <p/>
 * @attr TABLE_ID_PREFIX is a useful method used when checking for specific table columns names
 * @attr database main database
 *  * @apiviz.uses com.health.healthmobile.database.DataContract
 */
public class DatabaseManager {

    private static final String TAG = DatabaseManager.class.getName();
    private static Context ourContext;
    private static DatabaseManager dataManager;
    /**
     * Raising this runs onUpgrade on existing installs, which leaves the schema as it is.
     */
    private static int DATABASE_VERSION = 2;
    private static String DATABASE_NAME = "hmdb.db";
    private static SQLiteDatabase database;
    /**
     * Read only by onCreate, so it must be set through setDatabasePath before the first open on a
     * fresh install.
     */
    private static InputStream path;
    private String TABLE_ID_PREFIX = "id_";
    private MainDatabaseHelper databaseHelper;

    /**
     * Gets the stream the initial SQL statements are read from
     *
     * @return
     */
    public static InputStream getDatabasePath() {
        return path;
    }

    /**
     * Sets the stream the initial SQL statements are read from
     *
     * @param databasePath
     */
    public static void setDatabasePath(InputStream databasePath) {
        path = databasePath;
    }

    /**
     * Constructs  singleton instance of this class
     */
    private DatabaseManager(Context c) {
        // The context is static and replaced on every newInstance call, so onCreate uses the
        // latest one.
        ourContext = c;
        databaseHelper = new MainDatabaseHelper(ourContext);
    }

    /**
     * Returns a new instance of this class if one hasn't already been created in the
     * lifecycle of the application to provide global access for obtaining SQL data.
     *
     * @param c
     * @return
     */
    public static DatabaseManager newInstance(Context c) {
        // The helper is built once; later calls only swap the context.
        if (dataManager == null) {
            dataManager = new DatabaseManager(c);
        }
        ourContext = c;
        return dataManager;
    }

    /**
     * Checks if the current database is already opened
     */
    public boolean isOpen() {
        // dbOpen must have run first, since the database stays null until then.
        return database.isOpen();
    }

    /**
     * Opens the database if it hasn't already been opened
     *
     * @param access
     */
    public void dbOpen(Access_Mode access) {

        // Opens only when absent or closed; an open database is kept even if a different mode is
        // asked for.
        if (database != null) {
            if (!database.isOpen()) {
                switch (access) {
                    case OPEN_READ_WRITE:
                        open_read_write();
                        break;
                    case OPEN_READ_ONLY:
                        open_read_only();
                        break;
                }
            }
        } else {
            switch (access) {
                case OPEN_READ_WRITE:
                    open_read_write();
                    break;
                case OPEN_READ_ONLY:
                    open_read_only();
                    break;
            }
        }
    }

    /**
     * Method called when opening database in read/write mode
     */
    private void open_read_write() {
        Log.i(TAG, "Opening Database in writable mode");
        // The first call on a device creates the file and runs onCreate.
        database = databaseHelper.getWritableDatabase();
    }

    /**
     * Open in read-only mode
     */
    private void open_read_only() {
        // Also runs onCreate when the file does not yet exist.
        database = databaseHelper.getReadableDatabase();
    }

    /**
     * Closes the database when not necessary for
     * the use case currently occurring in the program.
     */
    public void close() {
        if (database != null) {
            // Closing the helper closes the one static database for every caller.
            if (database.isOpen())
                databaseHelper.close();
        }
    }

    /**
     * @param tablename
     * @param column_names
     * @return
     */
    public Cursor get(String tablename, String[] column_names) {

        Cursor myCursor = database.query(tablename, column_names, null, null, null, null, null);
        return myCursor;
    }

    /**
     * @param tablename
     * @param columns_and_values
     * @return
     */
    public Cursor get_where(String tablename, String[] columns_and_values) {
        Cursor myCursor = null;
        if (columns_and_values.length >= 2) {
            // The value is inserted as written, so text must carry its own quotes;
            // {"is_active","1"} gives "is_active=1".
            String whereClause = columns_and_values[0] + "=" + columns_and_values[1];
            myCursor = database.query(tablename, null, whereClause, null, null, null, null);

        }
        // Null when fewer than two entries are given.
        return myCursor;
    }

    public Cursor runSQLQuery(String query) {
        return database.rawQuery(query, null);
    }

    public void startTransaction() {
        database.beginTransaction();
    }

    public void stopTransaction() {
        // Marked successful before ending, so every started transaction is committed; call on the
        // thread that called startTransaction.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * True while a transaction started on the calling thread is still open.
     */
    public boolean inTransaction() {
        return database.inTransaction();
    }

    /**
     * @param tablename
     * @param column_names
     * @param where_clause
     * @param by_values
     * @return
     */
    public Cursor get_where(String tablename, String[] column_names, String where_clause, String by_values) {
        // by_values names the ORDER BY column; "category_title" becomes "category_title COLLATE
        // NOCASE" for case-insensitive sorting.
        Cursor myCursor = database.query(tablename, column_names, where_clause, null, null, null, by_values + " COLLATE NOCASE");
        return myCursor;
    }

    /**
     * @param table
     * @param column_names
     * @param where_clause
     * @return
     */
    public Cursor get_where(String table, String[] column_names, String where_clause) {
        Cursor myCursor = database.query(table, column_names, where_clause, null, null, null, null);
        return myCursor;
    }

    /**
     * @param table,args
     * @return
     */
    public long insert(String table, ContentValues args) {
        long newRowId;
        newRowId = -1;

        // Gives -1 when the database was never opened, is read-only, or table or args are null;
        // insert itself also returns -1 on failure.
        if (database == null) {
            Log.i(TAG, "Database was null");
            return newRowId;
        }
        if (!database.isReadOnly()) {
            if (table != null && args != null) {
                newRowId = database.insert(table, null, args);

            }
        }
        return newRowId;
    }

    /**
     * @param tableName
     * @return
     */
    public long deleteAll(String tableName) {
        // Returns the number of rows removed.
        return database.delete(tableName, null, null);

    }

    /**
     * @param table_name,whereClause
     * @param whereArgs
     * @return
     */
    public long delete(String table_name, String whereClause, String[] whereArgs) {
        return database.delete(table_name, whereClause, whereArgs);
    }

    /**
     * @param table
     * @param primaryKeyName
     * @param rowID
     * @param args
     * @return
     */
    public long update(String table, String primaryKeyName, String rowID, ContentValues args) {
        // Only the row whose key equals rowID exactly is updated.
        String selection = primaryKeyName + " = ?";
        String[] selectionArgs = {String.valueOf(rowID)};

        int count = database.update(
                table,
                args,
                selection,
                selectionArgs
        );
        return count;
    }

    /**
     * @param table
     * @param column
     * @param itemName
     * @return
     */
    public int getIdByName(String table, String column, String itemName) {
        int id;
        Log.d(TAG, "Trying to get the id for you");
        // The id column is "id_" plus the table name, e.g. table "news" gives "id_news"; that
        // column must exist.
        String[] columns = {TABLE_ID_PREFIX + table};
        Log.d(TAG, "Name of column = " + column + " Value = " + itemName);
        Cursor myCursor = database.query(table, columns, column + " = ?", new String[]{itemName}, null, null, null);
        Log.d(TAG, "Finished executing the queries");
        // With several matches only the first row's id is returned; with none, -1.
        id = myCursor.moveToFirst() ? myCursor.getInt(myCursor.getColumnIndex(TABLE_ID_PREFIX + table)) : -1;
        myCursor.close();
        Log.d(TAG, "This is what i got " + id);
        return id;
    }

    /**
     * @param table
     * @param column
     * @return
     */
    public Cursor get_column(String table, String column) {
        // Same "id_" plus table name convention as getIdByName.
        String id = TABLE_ID_PREFIX + table;
        String[] columns = {id, column};
        Cursor myCursor = database.query(table, columns, null, null, null, null, null);
        return myCursor;
    }

    /**
     * This is the mode that is allowed when opening the database
     * and is used as an enum
     * <p/>
     * @attr OPEN_READ_WRITE- Ability to read and write all information to the  database
     * @attr OPEN_READ_ONLY- ABility to only read the database an not write to it
     */
    public enum Access_Mode {
        OPEN_READ_WRITE,
        OPEN_READ_ONLY
    }

    /**
     * This is the main helper class used for checking as well
     * as loading the database file into memory.
     */
    private static class MainDatabaseHelper extends SQLiteOpenHelper {

        /**
         * Main constructor which opens the current database which is within memory
         *
         * @param context
         */
        public MainDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Called when Database is created; runs the SQL statements from the initial
         * stream, creates the tables and then starts the background loaders
         * @param db
         *
         */
        public void onCreate(SQLiteDatabase db) {

            // Order: statements from the stored stream, then the fixed tables, then the background
            // loads once every table exists.
            DataContract dataContract = new DataContract();
            Boolean moreStatements = true;
            String sentence = "";
            int count = 0;
            // Ends when getSQLStatement returns null at the end of the stream.
            while (moreStatements) {
                try {
                    sentence = dataContract.getSQLStatement(path);
                } catch (IOException e) {
                    Log.d(TAG, e.toString());
                }
                if (sentence != null) {
                    db.execSQL(sentence);
                    Log.d(TAG, String.valueOf(count++));
                } else {
                    moreStatements = false;
                }
            }
            // Plain CREATE TABLE throws if the stream already made a table with the same name.
            db.execSQL("CREATE TABLE news_entry (news_entry_id TEXT PRIMARY KEY,news_entry_title TEXT,news_entry_date TEXT,news_entry_image TEXT,news_entry_source_url TEXT,news_entry_category )");
            db.execSQL("CREATE TABLE health_info_entry (_id INTEGER PRIMARY KEY,health_info_entry_title TEXT,health_info_entry_summary TEXT )");
            db.execSQL("CREATE TABLE health_group_entry (health_group_entry_id TEXT PRIMARY KEY,health_group_entry_group TEXT )");
            db.execSQL("CREATE TABLE health_info_group_entry (health_info_group_entry_id TEXT PRIMARY KEY,health_info_entry_id TEXT,health_info_group_entry_group TEXT )");
            db.execSQL("CREATE TABLE health_info_related_topics_entry (health_info_related_topics_entry_id TEXT PRIMARY KEY,health_info_entry_id TEXT,health_info_related_topics_entry_title TEXT )");
            db.execSQL("CREATE TABLE health_info_alternate_name_entry (health_info_alternate_name_entry_id TEXT PRIMARY KEY,health_info_entry_id TEXT,health_info_alternate_name_entry_title TEXT )");
            // Same text as DrugSupplementEntry.CREATE_DRUG_ENTRIES; change both together.
            db.execSQL("CREATE TABLE drug_supplement_entry (_id INTEGER PRIMARY KEY,drug_supplement_entry_concept_name TEXT,drug_supplement_entry_nui TEXT )");
            // Same text as FirstAidConditionEntry.CREATE_FIRST_AID_ENTRIES; change both together.
            db.execSQL("CREATE TABLE first_aid_entry (_id INTEGER PRIMARY KEY,first_aid_condition_name TEXT,first_aid_condition_description TEXT )");
            db.execSQL("CREATE TABLE first_aid_major_block_entry (first_aid_major_block_entry_id INTEGER PRIMARY KEY,first_aid_entry_id TEXT,first_aid_major_block_entry_title TEXT )");
            db.execSQL("CREATE TABLE first_aid_minor_block_entry (first_aid_minor_block_entry_id INTEGER PRIMARY KEY,first_aid_major_block_entry_id TEXT,first_aid_minor_block_entry_title TEXT )");
            db.execSQL("CREATE TABLE first_aid_video_entry (first_aid_video_entry_id INTEGER PRIMARY KEY,first_aid_condition_entry_id TEXT,first_aid_video_link_entry_link TEXT,first_aid_video_link_entry_source TEXT,first_aid_video_link_entry_duration TEXT )");
            // Each start passes one LOAD value to BackgroundService.
            Intent intent = new Intent(ourContext, BackgroundService.class);
            intent.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
                    HealthMobileConstants.GeneralDatabaseConstants.LOAD_DRUGS_DATA);
            ourContext.startService(intent);

            intent = new Intent(ourContext, BackgroundService.class);
            intent.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
                    HealthMobileConstants.GeneralDatabaseConstants.LOAD_FIRST_AID_DATA);
            ourContext.startService(intent);

            intent = new Intent(ourContext, BackgroundService.class);
            intent.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
                    HealthMobileConstants.GeneralDatabaseConstants.LOAD_HEALTH_GROUPS);
            ourContext.startService(intent);

            Log.d(TAG, "Finished queries");


        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
