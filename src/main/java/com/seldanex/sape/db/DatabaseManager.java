/*
 * Keeps one DatabaseManager for the process and offers thin query, insert, update and delete calls
 * over SQLiteDatabase, turning SQLite's row ids and counts into booleans. Both database handles
 * are opened once in the constructor: reads go through readDb and writes through writeDb.
 */
package com.seldanex.sape.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    private static DatabaseManager instance;

    private SQLiteDatabase writeDb;
    private SQLiteDatabase readDb;

    private DatabaseHelper helper;

    private DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        // Opening happens eagerly, so the first getInstance call does disk work and runs
        // DatabaseHelper's onCreate or onUpgrade when needed.
        writeDb = helper.getWritableDatabase();
        readDb = helper.getReadableDatabase();
    }

    /**
     * Only the context passed on the first call reaches DatabaseHelper; later arguments are
     * ignored once instance is set.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                instance = new DatabaseManager(context);
            }
        }

        return instance;
    }

    public Cursor queryTable(String table) {
        // With null columns and no clauses, the query returns every column of every row; the
        // caller owns the cursor and must close it.
        return readDb.query(table, null, null, null, null, null, null);
    }

    public Cursor queryWithGroup(boolean distinct, String table, String whereClause, String[] whereArgs, String groupBy) {
        return readDb.query(distinct, table, null, whereClause, whereArgs, groupBy, null, null, null);
    }

    public boolean insertRow(String table, ContentValues cv) {
        long rowId = writeDb.insert(table, null, cv);
        // SQLiteDatabase.insert returns -1 on failure, so any positive row id counts as success.
        return (rowId > 0);
    }

    public boolean updateRows(String table, ContentValues cv, String whereClause, String[] whereArgs) {
        int affectedRows = writeDb.update(table, cv, whereClause, whereArgs);
        // True only if at least one row matched; zero matches gives the same false as a failure.
        return (affectedRows > 0);
    }

    public boolean deleteRows(String table, String whereClause, String[] whereArgs) {
        int affectedRows = writeDb.delete(table, whereClause, whereArgs);
        return (affectedRows > 0);
    }

    // methods for read
    public boolean hasRows(String request) {
        // Runs any raw SQL text without bound arguments and counts the rows it returns, closing
        // the cursor itself; UserDao also sends CREATE TABLE statements through here, and those
        // return no rows.
        Cursor cursor = readDb.rawQuery(request, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
}
