package com.bralaza.common.framwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens "dynamicFramwork.db", which holds the single "version" table.
 */
public final class VersionDbHelper extends SQLiteOpenHelper
{

    private VersionDbHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt)
    {
        // The version passed to super is always 1, whatever paramInt is. onUpgrade therefore runs
        // only after this constant is raised.
        super(paramContext, paramString, null, 1);
    }

    public VersionDbHelper(Context paramContext)
    {
        this(paramContext, "dynamicFramwork.db", null, 1);
    }

    private static void createVersionTable(SQLiteDatabase paramSQLiteDatabase)
    {
        // pkgName carries no uniqueness rule; rows are distinguished only by the autoincrement
        // _id.
        paramSQLiteDatabase.execSQL("create table version (_id integer primary key autoincrement, pkgName varchar(50), apkPath varchar(200), apkPlugLevel integer, versionCode integer)");
    }

    public final long insertRow(String paramString, ContentValues paramContentValues)
    {
        return getWritableDatabase().insert(paramString, null, paramContentValues);
    }

    public final int delete(String paramString1, String paramString2, String[] paramArrayOfString)
    {
        return getWritableDatabase().delete(paramString1, paramString2, paramArrayOfString);
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
    {
        createVersionTable(paramSQLiteDatabase);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
        // Rebuilding drops every stored row. Upgrades from version 1 or higher leave the table as
        // it is.
        if (paramInt1 <= 0)
        {
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS version");
            createVersionTable(paramSQLiteDatabase);
        }
    }

    public final Cursor query(String paramString1, String[] paramArrayOfString1, String paramString2, String[] paramArrayOfString2, String paramString3, String paramString4, String paramString5)
    {
        // Only the table, selection and arguments are forwarded. The column list, grouping, having
        // and order are ignored, so every column comes back in no defined order.
        return getReadableDatabase().query(paramString1, null, paramString2, paramArrayOfString2, null, null, null);
    }
}
