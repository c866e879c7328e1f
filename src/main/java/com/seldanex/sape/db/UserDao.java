/*
 * Reads and writes saved login/password pairs in table_user through the shared DatabaseManager. It
 * also checks for, or creates, two tables per login, named by appending the login to fixed
 * prefixes. saveUser keeps one row per login: when the login is already stored, it updates that
 * row's password instead of inserting a new row.
 */
package com.seldanex.sape.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.HashMap;
import java.util.Map;

public class UserDao {
    private DatabaseManager database;

    public UserDao(Context context) {
        database = DatabaseManager.getInstance(context);
    }

    /**
     * Builds a login-to-password map from every row; if two rows shared a login, the one read last
     * would win.
     */
    public Map getLoginMap() {
        Map<String, String> data = new HashMap<String, String>();

        Cursor cursor = queryUsers();
        // Column indexes are looked up once, before the loop, and reused for each row.
        int indexLogin = cursor.getColumnIndex("login");
        int indexPassword = cursor.getColumnIndex("password");
        while (cursor.moveToNext()) {
            data.put(cursor.getString(indexLogin), cursor.getString(indexPassword));
        }
        cursor.close();
        return data;
    }

    public Cursor queryUsers() {
        return database.queryTable("table_user");
    }

    /**
     * Returns null when no row has that id; _id is the primary key, so at most one row can match.
     */
    public String getLogin(int id) {
        String strResult = null;

        Cursor cursor = database.queryWithGroup(false, "table_user", "_id = ? ", new String[]{String.valueOf(id)}, null);
        int indexColumn = cursor.getColumnIndex("login");
        while (cursor.moveToNext()) {
            strResult = cursor.getString(indexColumn);
        }
        cursor.close();
        return strResult;
    }

    /**
     * Same lookup as getLogin, reading the password column instead.
     */
    public String getPassword(int id) {
        String strResult = null;

        Cursor cursor = database.queryWithGroup(false, "table_user", "_id = ? ", new String[]{String.valueOf(id)}, null);
        int indexColumn = cursor.getColumnIndex("password");
        while (cursor.moveToNext()) {
            strResult = cursor.getString(indexColumn);
        }
        cursor.close();
        return strResult;
    }

    /**
     * There are three outcomes. If the exact login and password are already stored, it returns
     * true without writing. If the login is stored with another password, it updates that row and
     * returns true when a row changed. If the login is new, it inserts a row. String.valueOf turns
     * a null argument into the text "null" for the lookups only.
     */
    public boolean saveUser(String userLogin, String userPassword) {
        boolean success = false;
        // sqlEscapeString wraps each value in single quotes and doubles any embedded quote, so the
        // values stay string literals in this raw query.
        if (database.hasRows("SELECT * FROM table_user WHERE login = " + DatabaseUtils.sqlEscapeString(String.valueOf(userLogin))
                + " AND password = " + DatabaseUtils.sqlEscapeString(String.valueOf(userPassword))))
            return true;
        else {
            ContentValues cv = new ContentValues();
            cv.put("login", userLogin);
            cv.put("password", userPassword);

            // A separate lookup on the login alone decides between updating the password and
            // inserting a new row.
            if (database.hasRows("SELECT * FROM table_user WHERE login = " + DatabaseUtils.sqlEscapeString(String.valueOf(userLogin))))
                success = database.updateRows("table_user", cv, "login = ?", new String[]{userLogin});
            else success = database.insertRow("table_user", cv);
        }
        return success;
    }

    /**
     * True only when a row with that id existed and was removed.
     */
    public boolean deleteUser(int userId) {
        String whereClause = "_id = ?";

        return database.deleteRows("table_user", whereClause, new String[]{String.valueOf(userId)});
    }

    /**
     * Both tables must appear in sqlite_master; if either is missing, the result is false. The
     * escaped prefix plus login is compared with tbl_name as a string literal.
     */
    public boolean hasSiteTables(String userLogin) {
        if (database.hasRows("select * from sqlite_master where type = 'table' and tbl_name = " + DatabaseUtils.sqlEscapeString("table_links_" + userLogin))) {
            if (database.hasRows("select * from sqlite_master where type = 'table' and tbl_name = " + DatabaseUtils.sqlEscapeString("table_widget_" + userLogin))) {
                return true;
            }
        }
        return false;
    }

    public void createSiteTables(String userLogin) {
        // the login is part of the table name, so it is quoted as an identifier
        String quotedLogin = String.valueOf(userLogin).replace("\"", "\"\"");
        // The CREATE goes through hasRows, and its boolean is ignored; if a table of that name
        // already exists, SQLite raises an error for this statement.
        database.hasRows("create table \"table_links_" + quotedLogin + "\" (_id integer primary key autoincrement, data text,links_ok integer, links_wait integer,links_wait_wm integer,links_sleep integer,links_error integer);");
        // Every amount and balance column is text, so values are stored as given, with no numeric
        // conversion.
        database.hasRows("create table \"table_widget_" + quotedLogin + "\" (_id integer primary key autoincrement, amount_spent_today text, amount_spent_week text,amount_earned_today text,amount_earned_week text,balance text,balanceAvailable text, balanceBlockedAdvisor text,balanceBlockedArt text,balanceBlockedArticlesBudget text,balanceBlockedBonus text,balanceBlockedDox text,balanceBlockedLinksBudget text,balanceBlockedOut text,balanceBlockedPr text,balanceBlockedPrBudget text,balanceBlockedPromo text,blockedTotal text,balanceTotal text);");
    }
}
