/*
 * Keeps favourite videos in one SQLite table keyed by id. A caller constructs it, calls open to
 * put the writable database into db, then queries, inserts or deletes, and closes it. The three
 * data methods all use db, so open must come first.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites, kept in SQLite on the device.
 */
public class karishmaDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";
    private SQLiteDatabase db;

    public karishmaDatabase(Context context) {
        super(context, "karishmafavorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, title TEXT, artists TEXT, description TEXT,"
                + " video_id TEXT, category_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * The stored favourites: id, title, artists, description, video_id, category_name.
     */
    public Cursor getID() {
        // Columns come back in this order, and readers index them by position (0 is id, 5 is
        // category_name), so reordering them breaks those readers.
        return db.query(TABLE, new String[]{"id", "title", "artists", "description", "video_id", "category_name"},
                null, null, null, null, null);
    }

    public void insertData(String id, String title, String artists, String description, String videoId,
                           String categoryName) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("artists", artists);
        values.put("description", description);
        values.put("video_id", videoId);
        values.put("category_name", categoryName);
        // id is the primary key, so inserting an id that is already stored fails; insert returns
        // -1 then instead of throwing.
        db.insert(TABLE, null, values);
    }

    public void DeleteData(String id) {
        db.delete(TABLE, "id = ?", new String[]{id});
    }
}
