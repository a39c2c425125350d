/*
 * Keeps the signed-in user's profile in a local SQLite table named login, which the app uses as
 * its session. MainActivity inserts one row after a successful login and checks for any row on
 * start; Dashboard reads the row for the drawer header and deletes it on logout. Column order
 * follows the create statement (id, user, name, phone, state, city, pincode, email, password,
 * status, regdate), so index 0 is id and index 2 is name.
 */
package com.normelio.loginform;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    Context context;
    public static final String USER="user";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String CITY="city";
    public static final String  PHONE="phone";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String STATUS = "status";
    public static final String REGISTRATIONDATE = "regdate";
    public static final String STATE = "state";
    public static final String PINCODE = "pincode";

    private static final String DATABASE_NAME="login.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, which discards any stored
     * session.
     */
    private static final int DATABASE_VERSION=7;
    public static final String TABLE_NAME="login";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // id is an INTEGER PRIMARY KEY, so it is the SQLite rowid; every other column is text.
            sqLiteDatabase.execSQL("create table " + TABLE_NAME + "("+ID+" integer primary key autoincrement,"+USER+" varchar(50),"+NAME+" varchar(50),"+PHONE+" varchar(15),"+STATE+" varchar(50),"+CITY+" varchar(50),"+PINCODE+" varchar(50),"+EMAIL+" varchar(50),"+PASSWORD+" varchar(50),"+STATUS+" varchar(50),"+REGISTRATIONDATE+" varchar(50))");
        } catch (SQLException e) {
            e.printStackTrace();
            Message.message(context,"Error Create table "+e);
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try{
            // Upgrades keep no data: the table is dropped and rebuilt by onCreate, whatever the
            // old and new versions.
            sqLiteDatabase.execSQL("drop table if exists login");
            Message.message(context,"Table is drop");
            onCreate(sqLiteDatabase);

        }
        catch (SQLException e){
            Message.message(context,"Error Drop Table "+e);
        }
    }

    /**
     * The server's user id is written into the primary key, so insert returns that same number as
     * the row id; a user id of 42 gives k = 42. insert returns -1 when the row cannot be added,
     * for example when a row with the same id already exists.
     */
    public long insertData(String id,String user, String name, String phone, String state,String city,String pincode,String email,String password,String status,String regdate) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(USER, user);
        contentValues.put(NAME, name);
        contentValues.put(PHONE, phone);
        contentValues.put(STATE,state);
        contentValues.put(CITY,city);
        contentValues.put(PINCODE,pincode);
        contentValues.put(EMAIL, email);
        contentValues.put(PASSWORD,password);
        contentValues.put(STATUS, status);
        contentValues.put(REGISTRATIONDATE, regdate);

        long k = database.insert(TABLE_NAME, null, contentValues);
        database.close();
        return k;
    }
    /**
     * Returns a cursor over every row of the table; the caller moves it and closes it.
     */
    public Cursor displayData() {
        SQLiteDatabase database = this.getWritableDatabase();

        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }
    /**
     * Runs the same whole-table query as displayData; callers read the first row.
     */
    public Cursor selectdata(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    public Cursor selectcontact(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }
    public Cursor selectemail(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }
    public Cursor selectcity(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }
    public Cursor selectuser(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }
    public Cursor userId(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }
    /**
     * Deletes by the primary key, and with one session row this empties the table. Returns the
     * number of rows removed, which is 0 when no row has that id.
     */
    public int deleteRecord(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // bound argument instead of string concatenation
        return db.delete(TABLE_NAME, ID + "=?", new String[]{String.valueOf(id)});

    }



}
