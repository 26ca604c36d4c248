/*
 * Opens the app's SQLite file wordabula.db at version 1 through SQLiteOpenHelper. onCreate runs
 * when the file is first created and executes UserInfoTable's create statement; onUpgrade runs
 * when the version number rises and executes that same statement.
 */
package com.ixtevo.android.DataBaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "wordabula.db";
    private static final int DATABASE_VERSION = 1;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(UserInfoTable.User_Table_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onCreate(database);
    }
}
