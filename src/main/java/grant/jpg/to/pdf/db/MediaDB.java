/*
 * Wraps a SQLite database holding a media table of auto-numbered file paths, plus a settings table
 * with three integer columns, through a private SQLiteOpenHelper. Every public method opens a
 * handle into the shared db field, runs one query or change, and closes it again, so no setup is
 * needed beyond the constructor. Rows are read by fixed column index and turned into Media
 * objects; writes take a Media and use its path or id. Raising the version drops both tables and
 * all their data.
 */
package grant.jpg.to.pdf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import grant.jpg.to.pdf.model.Media;

import java.util.ArrayList;

public class MediaDB {

    /**
     * This is the database file name. Raising DB_VERSION above its stored value makes the helper
     * run onUpgrade, which drops every row.
     */
    public static final String DB_ID = "recordings.db";
    public static final int DB_VERSION = 1;

    // Media Table
    public static final String MEDIA_TABLE = "media";
    public static final String MEDIA_FILE_PATH = "media_file_path";
    public static final String MEDIA_ID = "media_id";
    /**
     * These indices assume SELECT * returns the columns in CREATE order, with media_id at 0 and
     * media_file_path at 1; reordering the columns in the create statement would break every read.
     */
    public static final int MEDIA_ID_COL = 0;
    public static final int MEDIA_FILE_PATH_COL = 1;

    // Media Table SQL Query
    public static final String CREATE_MEDIA_TABLE =
            "CREATE TABLE " + MEDIA_TABLE + " (" +
                    MEDIA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    MEDIA_FILE_PATH + " TEXT);";

    public static final String QUERY_MEDIA_TABLE  =
            "SELECT * FROM " + MEDIA_TABLE;

    public static final String DROP_MEDIA_TABLE =
            "DROP TABLE IF EXISTS " + MEDIA_TABLE;


    // Setting Table
    public static final String SETTING_TABLE = "settings";
    public static final String AUTO_RECORD = "auto_record";
    public static final String FORMAT = "format";
    public static final String BITRATE = "bitrate";

    /**
     * The settings column positions follow the same rule, matching the order of the create
     * statement below.
     */
    public static final int AUTO_RECORD_COL = 0;
    public static final int FORMAT_COL = 1;
    public static final int BITRATE_COL = 2;

    // Setting Table SQL Query
    public static final String CREATE_SETTING_TABLE =
            "CREATE TABLE " + SETTING_TABLE + " (" +
                    AUTO_RECORD + " INTEGER," +
                    FORMAT + " INTEGER," +
                    BITRATE + " INTEGER" +
                    ");";

    public static final String QUERY_SETTING_TABLE  =
            "SELECT * FROM " + SETTING_TABLE;

    public static final String DROP_SETTING_TABLE =
            "DROP TABLE IF EXISTS " + SETTING_TABLE;

    /**
     * Only the helper is created here; the database file is opened, and created if missing, by the
     * first open call.
     */
    public MediaDB(Context context) {
        dbHelper = new MediaDB.DBHelper(context, DB_ID, null, DB_VERSION);
    }

    // public methods to insert, delete, update and select Media table rows
    public ArrayList<Media> getMedias() {
        // Returns every media row in the order the query yields them, or an empty list when the
        // table is empty.
        ArrayList<Media> medias = new ArrayList<Media>();
        this.openReadableDB();
        Cursor cursor = db.rawQuery(QUERY_MEDIA_TABLE, null);
        while (cursor.moveToNext()) {
            Media media = new Media();
            media.MEDIA_ID = cursor.getInt(MEDIA_ID_COL);
            media.MEDIA_FILE_PATH = cursor.getString(MEDIA_FILE_PATH_COL);
            medias.add(media);
        }
        if (cursor != null) {
            cursor.close();
        }
        this.closeDB();
        return medias;
    }

    /**
     * The path is matched exactly. With no match, this returns a fresh Media with default field
     * values, not null. With several matches, each row overwrites the same object, so the last one
     * wins.
     */
    public Media getMedia(String MEDIA_FILE_PATH) {
        Media m = new Media();
        this.openReadableDB();
        // The path is bound as an argument instead of being spliced into the SQL
        String CUSTOM_QUERY = "SELECT * FROM " + MEDIA_TABLE + " WHERE " + MediaDB.MEDIA_FILE_PATH + "=?";
        Cursor cursor = db.rawQuery(CUSTOM_QUERY, new String[]{ MEDIA_FILE_PATH });
        while (cursor.moveToNext()) {
            m.MEDIA_ID = cursor.getInt(MEDIA_ID_COL);
            m.MEDIA_FILE_PATH = cursor.getString(MEDIA_FILE_PATH_COL);
        }
        if (cursor != null) {
            cursor.close();
        }
        this.closeDB();
        return m;
    }

    /**
     * Rewrites only the path of the row whose id equals m.MEDIA_ID. The id is passed as a string
     * argument, and the result is 0 when no row has that id.
     */
    public long updateMedia(Media m) {
        ContentValues cv = new ContentValues();
        cv.put(MEDIA_FILE_PATH, m.MEDIA_FILE_PATH);
        this.openWriteableDB();
        // Returns the number of rows updated.
        long rowCount = db.update(MEDIA_TABLE, cv,
                MEDIA_ID + " = ?", new String[]{ ""+m.MEDIA_ID });
        this.closeDB();
        return rowCount;
    }

    /**
     * Only the path is stored, and SQLite assigns the id. The return value is the new row id, or
     * -1 when the insert fails, and it is not copied back into m.
     */
    public long insertMedia(Media m) {
        ContentValues cv = new ContentValues();
        cv.put(MEDIA_FILE_PATH, m.MEDIA_FILE_PATH);
        this.openWriteableDB();
        long rowID = db.insert(MEDIA_TABLE, null, cv);
        this.closeDB();
        return rowID;
    }

    /**
     * Deletes by id, so m needs the id read from the database. The return value is the number of
     * rows removed.
     */
    public int deleteMedia(Media m) {
        this.openWriteableDB();
        int rowCount = db.delete(MEDIA_TABLE, MEDIA_ID + " = ?",
                new String[] { ""+ m.MEDIA_ID });
        this.closeDB();
        return rowCount;
    }
    /**
     * Deletes every row whose path equals the argument, not just one, and returns how many were
     * removed.
     */
    public int deleteMediaByName(String MEDIA_FILE_PATH) {
        this.openWriteableDB();
        int rowCount = db.delete(MEDIA_TABLE, MediaDB.MEDIA_FILE_PATH + " = ?",
                new String[] { MEDIA_FILE_PATH });
        this.closeDB();
        return rowCount;
    }

    // A private class helper to create and update the database as needed.
    private static class DBHelper extends SQLiteOpenHelper {

        /**
         * Passes the name, factory and version straight to SQLiteOpenHelper, which calls onCreate
         * or onUpgrade on first open as needed.
         */
        public DBHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        // Called only if db doesn't exist
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Create Tables
            db.execSQL(CREATE_MEDIA_TABLE);
            // The settings table is created with no rows.
            db.execSQL(CREATE_SETTING_TABLE);
        }

        // Drops and recreates all tables when the db version changes
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d("App DB", "Upgrading db from version " +
                    oldVersion + " to " + newVersion);

            Log.d("App DB", "Deleting all data!");
            db.execSQL(DROP_MEDIA_TABLE);
            db.execSQL(DROP_SETTING_TABLE);

            // Reusing onCreate gives an upgraded database the same empty schema as a fresh
            // install.
            onCreate(db);
        }
    }
    // Private instance variables
    private SQLiteDatabase db;
    /**
     * This single helper serves every call on this instance, and each open call reuses it to
     * refresh the db field.
     */
    private DBHelper dbHelper;

    /**
     * Each public method pairs one open with one closeDB, so the db field is meaningful only
     * between those two calls.
     */
    private void openReadableDB() {
        db = dbHelper.getReadableDatabase();
    }

    private void openWriteableDB() {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the handle from the last open. The null check covers a close that runs before any
     * open has set db.
     */
    private void closeDB() {
        if (db != null) {
            db.close();
        }
    }
}
