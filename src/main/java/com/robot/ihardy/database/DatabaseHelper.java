/*
 * Creates and upgrades the local SQLite database "ihardy" at schema version 3, which holds login
 * errors, login status, cities and recent locations. Columns are declared without types, so SQLite
 * keeps whatever type each insert supplies.
 */
package com.robot.ihardy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Raising this version number is what makes onUpgrade run on devices that already have the
        // database.
        super(context, "ihardy", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE login_error("
                + "_id INTEGER PRIMARY KEY," + "phone_num DEFAULT NULL,"
                + "login_time DEFAULT NULL," + "error_num DEFAULT NULL,"
                + "status DEFAULT NULL"
                + ")");
        db.execSQL("CREATE TABLE login("
                + "_id INTEGER PRIMARY KEY," + "phone_num DEFAULT NULL,"
                + "status DEFAULT NULL," + "time DEFAULT NULL"
                + ")");
        db.execSQL("CREATE TABLE city("
                + "_id INTEGER PRIMARY KEY," + "city_id DEFAULT NULL,"
                + "city_name DEFAULT NULL" + ")");
        db.execSQL(" CREATE TABLE location("
                + "_id INTEGER PRIMARY KEY,"
                + "longitude DEFAULT NULL,"
                + "latitude DEFAULT NULL,"
                + "city DEFAULT NULL,"
                + "address DEFAULT NULL"
                + ")");
    }

    /**
     * Fresh installs get all four tables from onCreate and never reach this method. Upgrading from
     * version 1 adds the location table, and going from version 2 to 3 runs no statement.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL(" CREATE TABLE location("
                    + "_id INTEGER PRIMARY KEY,"
                    + "longitude DEFAULT NULL,"
                    + "latitude DEFAULT NULL,"
                    + "city DEFAULT NULL,"
                    + "address DEFAULT NULL"
                    + ")");
        }
    }
}
