/*
 * Creates and versions the local SQLite file for saved logins; at version 3 it holds table_user
 * with an autoincrement _id and text login and password columns.
 */
package com.seldanex.sape.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "db_sape", null, 3);
    }

    /**
     * Any version change drops table_user and recreates it empty; the per-login tables made by
     * UserDao are not dropped here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS table_user");
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL("create table table_user (_id integer primary key autoincrement, login text,password text);");
    }
}
