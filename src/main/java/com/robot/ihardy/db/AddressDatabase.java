/*
 * Keeps two SQLite tables in the database "address", version 1. search_record is an append-only
 * history with an integer key, and common_address holds one row per type string. open() must run
 * before any other method, since every query and write goes through the database it stores.
 * History comes back newest first as AddressRecord pairs of address and detail. Common addresses
 * are saved and read back as ParkLocation objects.
 */
package com.robot.ihardy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.robot.ihardy.model.AddressRecord;
import com.robot.ihardy.model.ParkLocation;

import java.util.ArrayList;

/**
 * The address search history and the common addresses ("home", "company").
 */
public class AddressDatabase extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public AddressDatabase(Context context) {
        super(context, "address", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns other than the keys have no declared type, so SQLite keeps each value as it was
        // given and the Cursor getters convert on read.
        db.execSQL("CREATE TABLE search_record(_id INTEGER PRIMARY KEY, longitude, latitude, address,"
                + " detail, province, city)");
        // type is the primary key, so each type has at most one row, and replace relies on that to
        // overwrite.
        db.execSQL("CREATE TABLE common_address(type PRIMARY KEY, longitude, latitude, address,"
                + " detail, province, city, city_name)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // getWritableDatabase runs onCreate the first time, which creates both tables; until open
        // is called, database is null.
        database = getWritableDatabase();
    }

    public void insertRecord(String longitude, String latitude, String address, String detail,
                             String province, String city) {
        ContentValues values = new ContentValues();
        values.put("longitude", longitude);
        values.put("latitude", latitude);
        values.put("address", address);
        values.put("detail", detail);
        values.put("province", province);
        values.put("city", city);
        // Every call adds a row, so an address searched twice appears twice, each with a larger
        // _id.
        database.insert("search_record", null, values);
    }

    public int getRecordCount() {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(database, "search_record");
    }

    /**
     * The history, newest first.
     */
    public ArrayList getRecords() {
        ArrayList records = new ArrayList();
        // Sorting by _id descending gives newest first because _id grows with each insert.
        Cursor c = database.query("search_record", null, null, null, null, null, "_id desc");
        while (c.moveToNext()) {
            records.add(new AddressRecord(c.getString(c.getColumnIndex("address")),
                    c.getString(c.getColumnIndex("detail"))));
        }
        c.close();
        return records;
    }

    public void saveCommonAddress(ParkLocation location, String type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("longitude", location.getLongitude());
        values.put("latitude", location.getLatitude());
        values.put("address", location.getAddress());
        values.put("detail", location.getSearchPosition());
        values.put("province", location.getProvince());
        values.put("city", location.getCity());
        values.put("city_name", location.getCityName());
        // replace deletes any row with the same type and inserts the new one, so saving "home"
        // twice keeps only the latest.
        database.replace("common_address", null, values);
    }

    /**
     * The saved address of the type, or null.
     */
    public ParkLocation getCommonAddress(String type) {
        // type is bound as a ? argument rather than joined into the SQL text.
        Cursor c = database.query("common_address", null, "type=?", new String[]{type}, null, null, null);
        ParkLocation location = null;
        // When no row has this type, moveToFirst is false and null is returned.
        if (c.moveToFirst()) {
            location = new ParkLocation();
            location.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
            location.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
            location.setAddress(c.getString(c.getColumnIndex("address")));
            // The detail column, written from getSearchPosition when saved, is read back through
            // setDetail.
            location.setDetail(c.getString(c.getColumnIndex("detail")));
            location.setProvince(c.getString(c.getColumnIndex("province")));
            location.setCity(c.getString(c.getColumnIndex("city")));
            location.setCityName(c.getString(c.getColumnIndex("city_name")));
        }
        c.close();
        return location;
    }
}
