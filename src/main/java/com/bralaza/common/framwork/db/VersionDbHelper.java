/*
 * SQLite helper for the database file "dynamicFramwork.db", which holds the single version table.
 * The constructor fixes the schema version at 1, and onCreate builds the table the first time the
 * file is opened. Inserts and deletes go through the writable database and queries through the
 * readable one, so FramworkDBUtil never handles SQLiteDatabase itself.
 */
package com.bralaza.common.framwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class VersionDbHelper extends SQLiteOpenHelper
{

    private VersionDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        // The version passed to super is always 1, whatever version is. onUpgrade therefore runs
        // only after this constant is raised.
        super(context, name, null, 1);
    }

    public VersionDbHelper(Context context)
    {
        this(context, "dynamicFramwork.db", null, 1);
    }

    private static void createVersionTable(SQLiteDatabase db)
    {
        // _id is the only key; pkgName carries no unique constraint, so duplicate packages are
        // allowed.
        db.execSQL("create table version (_id integer primary key autoincrement, pkgName varchar(50), apkPath varchar(200), apkPlugLevel integer, versionCode integer)");
    }

    public final long insertRow(String table, ContentValues values)
    {
        return getWritableDatabase().insert(table, null, values);
    }

    public final int delete(String table, String whereClause, String[] whereArgs)
    {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        createVersionTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The table is dropped and rebuilt only when oldVersion is 0 or less; any other upgrade
        // leaves the existing table and its rows untouched.
        if (oldVersion <= 0)
        {
            db.execSQL("DROP TABLE IF EXISTS version");
            createVersionTable(db);
        }
    }

    public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
    {
        // Only table, selection and selectionArgs are forwarded, so every column is returned in
        // the database's own row order whatever the other arguments say.
        return getReadableDatabase().query(table, null, selection, selectionArgs, null, null, null);
    }
}
