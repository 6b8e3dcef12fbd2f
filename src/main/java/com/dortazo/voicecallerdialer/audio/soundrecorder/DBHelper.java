/*
 * Keeps saved recordings in one SQLite table whose auto-increment _id gives the insertion order.
 * addRecording inserts a row and getCount counts the rows. getItemAt reruns a query sorted by _id
 * and reads one row from it. Callers therefore walk positions 0 to getCount() minus one, and each
 * read is its own query.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved recordings, oldest first.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "saved_recordings.db";
    /**
     * onUpgrade is empty, so raising this number leaves an existing table as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "saved_recordings";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_LENGTH = "length";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; getItemAt sorts by the _id column
        // made here.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT, " + COLUMN_PATH + " TEXT, " + COLUMN_LENGTH + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecording(String name, String path, long length) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_PATH, path);
        values.put(COLUMN_LENGTH, length);
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME);
    }

    public SRecordingItem getItemAt(int position) {
        Cursor cursor = getReadableDatabase().query(TABLE_NAME,
                new String[]{COLUMN_NAME, COLUMN_PATH, COLUMN_LENGTH}, null, null, null, null, "_id");
        try {
            // A position outside 0 to getCount() minus one leaves the cursor off every row, and
            // the getters below then throw, so callers must stay in that range.
            cursor.moveToPosition(position);
            // Indexes 0, 1 and 2 follow the projection order (name, path, length), not the table's
            // column order.
            return new SRecordingItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
        } finally {
            // The finally closes the cursor even when a getter throws.
            cursor.close();
        }
    }
}
