package com.bralaza.sdk.gamedata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ErrorDbHelper extends SQLiteOpenHelper {
	
	public ErrorDbHelper(Context context) {
		this(context, "hz_game_tracker.db", null);
	}
	
	private ErrorDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		// Schema version 1. Raising it runs onUpgrade, which drops the errors table and every
		// stored row.
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Column names must match the ones TrackerStorage reads and writes.
		db
				.execSQL("create table errors(_id integer primary key autoincrement,time integer,message text,repeat integer,hash text)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS errors");
		db
				.execSQL("create table errors(_id integer primary key autoincrement,time integer,message text,repeat integer,hash text)");
	}
}
