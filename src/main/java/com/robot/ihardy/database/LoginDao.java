/*
 * Data access for the login tables and the recent-location list, all through one writable database
 * kept in the database field. openDatabase must be called before any query or write, because the
 * field stays null until then, and closeDatabase releases it through the helper. Login rows are
 * matched by phone number or by status. Location rows are capped at ten and read back in reverse
 * order as OrderInfo objects.
 */
package com.robot.ihardy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.robot.ihardy.model.OrderInfo;

import java.util.ArrayList;
import java.util.Collections;

public class LoginDao {
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public LoginDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns every login_error row for the phone; the caller owns the returned cursor.
     */
    public Cursor findLoginError(String phoneNum) {
        return database.rawQuery("select * from login_error where phone_num=?",
                new String[]{phoneNum});
    }

    public void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 保存登录错误
     */
    public synchronized void insertLoginError(String phoneNum, long loginTime,
                                              int errorNum, int status) {
        // Adds a new row on each call, even if the phone already has one; updateLoginError is what
        // changes an existing row.
        ContentValues values = new ContentValues();
        values.put("phone_num", phoneNum);
        values.put("login_time", loginTime);
        values.put("error_num", errorNum);
        values.put("status", status);
        database.insert("login_error", null, values);
    }

    /**
     * 保存登录状态
     */
    public synchronized void insertLogin(String phoneNum, String status, long loginTime) {
        // Like insertLoginError, this adds rather than replaces, so repeated calls leave several
        // rows for one phone.
        ContentValues values = new ContentValues();
        values.put("phone_num", phoneNum);
        values.put("status", status);
        values.put("time", loginTime);
        database.insert("login", null, values);
    }

    /**
     * 更新登录错误
     */
    public synchronized void updateLoginError(String phoneNum, long loginTime,
                                              int errorNum, int status) {
        ContentValues values = new ContentValues();
        values.put("login_time", loginTime);
        values.put("error_num", errorNum);
        values.put("status", status);
        // Updates every login_error row for this phone; if none exists, nothing is written, so a
        // row must be inserted first.
        database.update("login_error", values, "phone_num=?",
                new String[]{phoneNum});
    }

    /**
     * 更新登录状态
     */
    public synchronized void updateLogin(String phoneNum, String status, long loginTime) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("time", loginTime);
        database.update("login", values, "phone_num=?",
                new String[]{phoneNum});
    }

    /**
     * 通过状态查询用户登录手机号
     */
    public synchronized String findPhoneByStatus(String status) {
        // Reads only the first matching row: null when nothing matches, and whichever row comes
        // first when several share the status.
        Cursor cursor = database.rawQuery("select phone_num from login where status=?",
                new String[]{status});
        String phoneNum = null;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            if (cursor.moveToFirst()) {
                phoneNum = cursor.getString(cursor.getColumnIndex("phone_num"));
            }
        }
        return phoneNum;
    }

    /**
     * 根据手机号码查询对应的登录信息
     */
    public synchronized Cursor findLoginByPhone(String phoneNum) {
        return database.rawQuery("select * from login where phone_num=?",
                new String[]{phoneNum});
    }

    /**
     * 通过用户登录状态查询登录时间
     */
    public synchronized long findLoginTime(String status) {
        Cursor cursor = database.rawQuery("select time from login where status=?",
                new String[]{status});
        // Stays 0 when no login row has the status.
        long loginTime = 0;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            if (cursor.moveToFirst()) {
                loginTime = cursor.getLong(cursor.getColumnIndex("time"));
            }
        }
        return loginTime;
    }

    public synchronized int countLocations() {
        // Counts by loading the whole table into a cursor.
        Cursor cursor = database.rawQuery("select * from location", null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
        }
        return count;
    }

    public synchronized String findOldestLocationId() {
        // Without ORDER BY, this is the first row SQLite returns; an empty table gives the empty
        // string.
        Cursor cursor = database.rawQuery("select * from location", null);
        String id = "";
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getString(cursor.getColumnIndex("_id"));
        }
        return id;
    }

    public synchronized void insertLocation(String longitude, String latitude,
                                            String city, String address) {
        int count = countLocations();
        // With ten or more rows, exactly one is deleted before the insert, so a full table of ten
        // stays at ten. An empty id from findOldestLocationId skips the delete.
        if (count >= 10) {
            String id = findOldestLocationId();
            if (id != null && !id.equals("")) {
                database.delete("location", "_id=?", new String[]{id});
            }
        }
        ContentValues values = new ContentValues();
        values.put("longitude", longitude);
        values.put("latitude", latitude);
        values.put("city", city);
        values.put("address", address);
        database.insert("location", null, values);
    }

    public synchronized ArrayList getAllLocations() {
        ArrayList location = new ArrayList();
        Cursor c = database.rawQuery("select * from location",null);
        // Columns map onto OrderInfo fields as longitude to id, latitude to name, city to url and
        // address to token, so readers must use those getters.
        while (c.moveToNext()) {
            OrderInfo result = new OrderInfo();
            result.setId(c.getString(c.getColumnIndex("longitude")));
            result.setName(c.getString(c.getColumnIndex("latitude")));
            result.setUrl(c.getString(c.getColumnIndex("city")));
            result.setToken(c.getString(c.getColumnIndex("address")));
            location.add(result);
        }
        // Reversing puts the last row read first, so when rows are read in insertion order the
        // newest location comes first.
        Collections.reverse(location);
        return location;
    }

    public void closeDatabase() {
        // Closes the database opened by openDatabase; openDatabase must be called again before
        // further use.
        dbHelper.close();
    }
}
