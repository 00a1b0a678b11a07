/*
 * Stores songs in a single SQLite table named "songs" in the database "SybeTec" and offers add,
 * list, lookup-by-link and delete-by-id operations. addContact first calls getContact with the
 * song's link and refuses to insert when a row with that link exists, so the link acts as the
 * uniqueness key while the integer id identifies rows for deletion. getAllContacts maps columns by
 * position into SongsData objects, whose album id field carries the row id later used by
 * deleteContact.
 */
package com.sybetec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybetec.entities.SongsData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which drops and recreates the
     * table, discarding every stored song.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SybeTec";
    private static final String TABLE_CONTACTS = "songs";
    private static final String KEY_ID = "id";
    private static final String KEY_MOVIE = "moviename";
    private static final String KEY_SONGNAME = "song";
    private static final String KEY_CASTING = "cast";
    private static final String KEY_MUSICDIRECTOR = "musicdirector";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_SINGER = "singer";
    private static final String KEY_LYRICIST = "lyricist";
    private static final String KEY_POSTER = "poster";
    private static final String KEY_LINK = "link";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    //Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it automatically; addContact never puts an
        // id value.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"+KEY_MOVIE + " TEXT,"+KEY_SONGNAME + " TEXT,"
                +KEY_CASTING + " TEXT,"+KEY_MUSICDIRECTOR + " TEXT,"+KEY_TIMESTAMP + " TEXT,"+KEY_SINGER + " TEXT,"
                +KEY_LYRICIST + " TEXT,"+KEY_POSTER + " TEXT,"+KEY_LINK + " TEXT"+")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    //Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: all rows are lost and the table is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    //Adding Song
    public long addContact(SongsData contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MOVIE, contact.getMovie());
        values.put(KEY_SONGNAME, contact.getSongname());
        values.put(KEY_CASTING, contact.getCasting());
        values.put(KEY_MUSICDIRECTOR,contact.getMusicdirector());
        values.put(KEY_TIMESTAMP, contact.getCreatedDate());
        values.put(KEY_SINGER,contact.getSingers());
        values.put(KEY_LYRICIST,contact.getLyricist());
        values.put(KEY_POSTER,contact.getPoster());
        values.put(KEY_LINK,contact.getLink());

        // A matching link returns -1, the same value db.insert returns on failure, so a caller
        // sees a duplicate and a failed insert alike.
        SongsData songcheck=getContact(contact.getLink());
        if(songcheck!=null) {
            return -1;
        }else{
            long val;
            // Returns the new row id, or -1 if the insert fails.
            val=  db.insert(TABLE_CONTACTS, null, values);
            db.close(); // Closing database connection
            return val;
        }

    }

    //Fetching all contacts
    public List<SongsData> getAllContacts() {
        // An empty table skips the loop and yields an empty list, never null.
        List<SongsData> contactList = new ArrayList<SongsData>();
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

        // Column indexes 0 to 9 follow the CREATE TABLE order; reordering the columns in onCreate
        // would shift every field read here.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SongsData contact = new SongsData();
                // The row id is read as a string into the album id, which deleteContact later
                // passes back as its selection argument.
                contact.setAlbumId(cursor.getString(0));
                contact.setMovie(cursor.getString(1));
                contact.setSongname(cursor.getString(2));
                contact.setCasting(cursor.getString(3));
                contact.setMusicdirector(cursor.getString(4));
                contact.setCreatedDate(cursor.getString(5));
                contact.setSingers(cursor.getString(6));
                contact.setLyricist(cursor.getString(7));
                contact.setPoster(cursor.getString(8));
                contact.setLink(cursor.getString(9));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    //Fetching single song
    public SongsData getContact(String Slink) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only id, movie and link are selected, so the returned SongsData has just those three
        // fields set; the link is bound through "?" rather than spliced into SQL, and with several
        // matches the first row is used.
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_ID,KEY_MOVIE, KEY_LINK}, KEY_LINK + "=?", new String[]{Slink}, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            SongsData data = new SongsData();
            data.setAlbumId(cursor.getString(0));
            data.setMovie(cursor.getString(1));
            data.setLink(cursor.getString(2));
            cursor.close();
            return data;
        } else {
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

    //Deleting single Song
    public int deleteContact(SongsData contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the count of deleted rows: 0 when no row has that id, 1 when it existed, since
        // id is the primary key.
        int delete=db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
                new String[] { contact.getAlbumId()});
        db.close();
        return delete;
    }



}
