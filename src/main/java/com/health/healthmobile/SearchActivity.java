/*
 * Shows search results from the local database in a list and opens the chosen item. A search
 * Intent arrives through onCreate or onNewIntent. handleIntent reads the query text and the
 * CURRENT_CONTROL_FRAGMENT section number. runSearch then queries health topics for 0 or drugs for
 * 1, wraps the cursor in a SimpleCursorAdapter and installs a click listener that starts the
 * ControlActivity action with the tapped row's ids. The adapter owns the current cursor:
 * closeResults releases it before each new search and in onDestroy.
 */
package com.health.healthmobile;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.database.DatabaseManager;

public class SearchActivity extends ListActivity {
    /**
     * Set once in onCreate. Each search replaces its click listener, so the listener always reads
     * the cursor of the latest results.
     */
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        // Must be assigned before handleIntent runs, because runSearch attaches the click listener
        // to it.
        listView = getListView();
        Log.i("SearchActivity", "Got Here!!");
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {

        // Any other action, including a plain launch, sets no adapter and only logs.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.i("SearchActivity", query);

            // A missing extra yields -1, which runSearch sends to its default branch and a toast.
            int searchArea = intent.getIntExtra(HealthMobileConstants.GeneralConstants.CURRENT_CONTROL_FRAGMENT, -1);
            Log.i("SearchActivity", String.valueOf(searchArea));
            runSearch(query, searchArea);

        } else {
            Log.i("SearchActivity", "Your AppData returned Null!!");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new Intent keeps getIntent in step with the search being shown.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter's cursor before the activity goes away.
        closeResults();
        super.onDestroy();
    }

    // Closes the cursor of the results shown, if any.
    private void closeResults() {
        // The cast holds because runSearch only installs SimpleCursorAdapter instances. Before the
        // first search there is no adapter and nothing to close.
        if (getListAdapter() != null) {
            ((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
        }
    }

    private void runSearch(String query, int currentFragment) {
        Cursor result;

        Log.i("SearchActivity", "Got Here!!");
        // A new search replaces the results of the one before.
        closeResults();
        // Section 0 searches health topics and section 1 searches drugs.
        switch (currentFragment) {
            case 0:
                result = getHealthTopics(query);
                result.moveToFirst();
                // The Array of Columns in the Database that we specifically need.
                String[] from = new String[]{
                        "health_info_entry_title"};

                // The Array of Views that the above Database Entries will be mapped to in the
                // List Adapter.
                int[] to = new int[]{R.id.textgroupName};

                // From here the adapter owns the cursor, and closeResults later closes it through
                // changeCursor.
                SimpleCursorAdapter mCursorAdapter = new SimpleCursorAdapter(this, R.layout.health_group_item, result,
                        from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

                setListAdapter(mCursorAdapter);
                // Looked up once and captured by the listener, which reads the row's _id as text.
                final int index = result.getColumnIndex("_id");
                final Cursor topicResult = result;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent launchActivity = new Intent("com.health.healthmobile.ControlActivity");
                        launchActivity.putExtra(HealthMobileConstants.GeneralConstants.LOAD_CONTROL_FRAGMENT, 0);
                        // List positions match cursor rows one to one because the adapter is built
                        // directly on this cursor. Tapping the third row (position 2) moves to
                        // cursor row 2 and sends that row's id.
                        topicResult.moveToPosition(position);
                        launchActivity.putExtra(HealthMobileConstants.GeneralConstants.LOAD_ITEM_ID,
                                topicResult.getString(index));
                        startActivity(launchActivity);
                    }
                });
                break;
            case 1:
                result = getDrugList(query);
                result.moveToFirst();
                // The Array of Columns in the Database that we specifically need.
                String[] drugFrom = new String[]{
                        "drug_supplement_entry_concept_name"};

                // The Array of Views that the above Database Entries will be mapped to in the
                // List Adapter.
                int[] drugTo = new int[]{R.id.textgroupName};

                SimpleCursorAdapter drugsCursorAdapter = new SimpleCursorAdapter(this, R.layout.health_group_item, result,
                        drugFrom, drugTo, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

                setListAdapter(drugsCursorAdapter);
                // Drug results pass two values: the concept name as LOAD_ITEM_ID and the nui as
                // LOAD_ITEM_ID_2.
                final int nameIndex = result.getColumnIndex("drug_supplement_entry_concept_name");
                final int nuiIndex = result.getColumnIndex("drug_supplement_entry_nui");
                final Cursor drugResult = result;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent launchActivity = new Intent("com.health.healthmobile.ControlActivity");
                        launchActivity.putExtra(HealthMobileConstants.GeneralConstants.LOAD_CONTROL_FRAGMENT, 1);
                        drugResult.moveToPosition(position);
                        launchActivity.putExtra(HealthMobileConstants.GeneralConstants.LOAD_ITEM_ID,
                                drugResult.getString(nameIndex));
                        launchActivity.putExtra(HealthMobileConstants.GeneralConstants.LOAD_ITEM_ID_2,
                                drugResult.getString(nuiIndex));
                        startActivity(launchActivity);
                    }
                });
                break;
            default:
                Toast.makeText(this, "Search not supported for this section", Toast.LENGTH_LONG).show();
                break;
        }
    }

    // Doubles single quotes so the search text stays inside the SQL string literal.
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    private Cursor getDrugList(String query) {
        DatabaseManager dbm = DatabaseManager.newInstance(this);
        String[] columns = {
                "_id",
                "drug_supplement_entry_concept_name",
                "drug_supplement_entry_nui"
        };

        // Opens read-only only when the manager is not already open.
        if (!dbm.isOpen()) {
            dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);
        }

        //  Query database with where argument
        final Cursor drugListCursor;
        // A query of asp gives drug_supplement_entry_concept_name LIKE '%asp%', which matches
        // names containing asp anywhere. SQLite's LIKE ignores ASCII case by default.
        String whereClause = "drug_supplement_entry_concept_name" + " LIKE '%" + escapeSqlLiteral(query) + "%'";
        drugListCursor = dbm.get_where("drug_supplement_entry",
                columns, whereClause, "drug_supplement_entry_concept_name");

        // Positioning on the first row is skipped when no cursor came back.
        if (drugListCursor != null) {
            drugListCursor.moveToFirst();
        }

        return drugListCursor;
    }

    private Cursor getHealthTopics(String query) {
        DatabaseManager dbm = DatabaseManager.newInstance(this);
        // Opens read-only up front; the loop below retries the open until isOpen confirms it.
        dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);
        boolean dbOpen = false;
        Cursor healthTopicCursor = null;
        String safeQuery = escapeSqlLiteral(query);
        // Because AND binds tighter than OR, a topic matches either on its own title or on an
        // alternate name whose health_info_entry_id equals its _id. The title branch has no join
        // condition, so one matching topic pairs with every alternate-name row. SELECT DISTINCT
        // collapses those copies to one row per topic.
        String sqlString = "SELECT DISTINCT " + "_id" + ", " + "health_info_entry_title" +
                " FROM " + "health_info_entry" + ", " + "health_info_alternate_name_entry" +
                " WHERE " + "health_info_entry_title" + " LIKE '%" + safeQuery + "%' OR " +
                "(" + "health_info_alternate_name_entry_title" + " LIKE '%" + safeQuery + "%' AND " +
                "_id" + " = " + "health_info_entry_id" + ")";

        // The query runs only once, on the first pass that finds the database open.
        while (!dbOpen) {
            if (dbm.isOpen()) {
                dbOpen = true;
                healthTopicCursor = dbm.runSQLQuery(sqlString);
            } else {
                dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);
            }
        }

        if (healthTopicCursor != null) {
            healthTopicCursor.moveToFirst();
        }
        Log.i("SearchActivity", String.valueOf(healthTopicCursor.getCount()));
        return healthTopicCursor;
    }
}
