package com.bralaza.sdk.gamedata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ErrorDbHelper extends SQLiteOpenHelper {
	
	public ErrorDbHelper(Context paramContext) {
		this(paramContext, "hz_game_tracker.db", null);
	}
	
	private ErrorDbHelper(Context paramContext, String paramString,
			SQLiteDatabase.CursorFactory paramCursorFactory) {
		// Schema version 1. Raising it runs onUpgrade, which drops the errors table and every
		// stored row.
		super(paramContext, paramString, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		// Column names must match the ones TrackerStorage reads and writes.
		paramSQLiteDatabase
				.execSQL("create table errors(_id integer primary key autoincrement,time integer,message text,repeat integer,hash text)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS errors");
		paramSQLiteDatabase
				.execSQL("create table errors(_id integer primary key autoincrement,time integer,message text,repeat integer,hash text)");
	}
}
