package com.health.healthmobile.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Data contract for the database, used by other classes
 * to read the SQL statements of the database queries
 * and tables from an input stream.
 */
class DataContract {

    public String TAG = DataContract.class.getSimpleName();
    InputStreamReader inputreader;
    BufferedReader reader;

    /**
     * Constructor for data contract
     */
    public DataContract() {
    }

    /**
     * Reads the next SQL statement (up to and including the line containing ';')
     * from the stream, returning null once the stream is exhausted
     *
     * @param inputstream
     * @return
     * @throws IOException
     */
    public String getSQLStatement(InputStream inputstream) throws IOException {
        boolean endFlag = false;
        String output = "";
        String tempLine;
        // The reader is made on the first call and kept, so later calls continue in that same
        // stream and ignore the one passed in.
        if (reader == null) {
            InputStreamReader inputreader = new InputStreamReader(inputstream);
            reader = new BufferedReader(inputreader);
        }
        // Lines are joined with their line breaks, so a statement may span several lines.
        while (!endFlag) {
            tempLine = reader.readLine();
            if (tempLine == null || tempLine == "") {
                output = null;
                break;
            } else if (tempLine.contains(";")) {
                // Any text after the ';' on the same line stays part of this statement.
                output = output + tempLine;
                endFlag = true;
            } else if (tempLine.trim() != "") {
                output = output + tempLine + "\n";
            }
        }
        return output;
    }

}
