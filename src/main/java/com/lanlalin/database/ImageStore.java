/*
 * Reads and writes the images table of the database that DatabaseHelper prepares. URLs are stored
 * Base64-encoded with the URL_SAFE flag; every query encodes its argument the same way and every
 * list result decodes it back, so stored and queried forms match only while all methods keep that
 * one encoding. saveAll inserts unseen images with their flags cleared, the list methods select
 * favourite, recent, medium-or-large or per-category URLs, and setIntColumn changes flags. The
 * connection opened in the constructor stays open until close.
 */
package com.lanlalin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.lanlalin.model.WallpaperInfo;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ImageStore {

    private SQLiteDatabase db;
    private DatabaseHelper helper;

    public ImageStore(Context context) {
        this.helper = new DatabaseHelper(context);
        this.db = helper.getWritableDatabase();
        // SQLiteOpenHelper does not call onCreate when the opened file already carries a version,
        // as a copied asset may; calling it here ensures the date column exists before any insert
        // or recent query uses it.
        this.helper.onCreate(db);
    }

    public void saveAll(List<WallpaperInfo> images) {
        for (WallpaperInfo info : images) {
            // Duplicates are judged by category index and URL together, so the same URL under
            // another category index gets a second row.
            if (!exists(info.getCatIndex(), info.getUrl())) {
                ContentValues values = new ContentValues();
                values.put("url", Base64.encodeToString(info.getUrl().getBytes(), Base64.URL_SAFE));
                values.put("category", info.getCategory());
                values.put("cat_index", info.getCatIndex());
                // New rows start with the favourite, medium and large flags at 0; setIntColumn
                // sets them later.
                values.put("favourite", 0);
                values.put("medium", 0);
                values.put("large", 0);
                // Stored as given; isRecentDate later expects ddMMyyyy text.
                values.put("date", info.getDate());
                db.insert("images", null, values);
            }
        }
    }

    public boolean exists(int categoryIndex, String url) {
        final Cursor cursor = db.rawQuery(
                "SELECT * FROM images WHERE cat_index=? AND url=?",
                new String[]{String.valueOf(categoryIndex), Base64.encodeToString(url.getBytes(), Base64.URL_SAFE)});
        // Any matching row counts; the cursor is closed on both paths.
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public int getIntColumn(String url, String column) {
        final Cursor cursor = db.rawQuery(
                "SELECT * FROM images WHERE url = ?",
                new String[]{Base64.encodeToString(url.getBytes(), Base64.URL_SAFE)});
        // Precondition: the URL must already be stored, since with no row the cursor is not on a
        // row and getInt throws; with several rows, one per category index, the first returned is
        // used.
        cursor.moveToFirst();
        int result = cursor.getInt(cursor.getColumnIndex(column));
        cursor.close();
        return result;
    }

    public String getStringColumn(String url, String column) {
        final Cursor cursor = db.rawQuery(
                "SELECT * FROM images WHERE url = ?",
                new String[]{Base64.encodeToString(url.getBytes(), Base64.URL_SAFE)});
        cursor.moveToFirst();
        String result = cursor.getString(cursor.getColumnIndex(column));
        cursor.close();
        return result;
    }

    public List<String> getFavourites() {
        final Cursor cursor = db.rawQuery(
                "SELECT url FROM images WHERE favourite = 1",
                null);
        List<String> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                result.add(new String(Base64.decode(cursor.getString(cursor.getColumnIndex("url")), Base64.URL_SAFE)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<String> getRecent() {
        final Cursor cursor = db.rawQuery(
                "SELECT url, date FROM images WHERE date IS NOT NULL ",
                null);
        List<String> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                if (isRecentDate(cursor.getString(cursor.getColumnIndex("date")))) {
                    result.add(new String(Base64.decode(cursor.getString(cursor.getColumnIndex("url")), Base64.URL_SAFE)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<String> getRecentByCategory(String category) {
        final Cursor cursor = db.rawQuery(
                "SELECT url, date FROM images WHERE date IS NOT NULL AND category IN (?)",
                new String[]{category});
        List<String> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                if (isRecentDate(cursor.getString(cursor.getColumnIndex("date")))) {
                    result.add(
                            new String(Base64.decode(cursor.getString(cursor.getColumnIndex("url")), Base64.URL_SAFE)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    // True when the ddMMyyyy date lies within the last six days.
    public boolean isRecentDate(String target) {
        boolean result = false;
        if (target != null) {
            SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
            // 6*24*60*60*1000 is 518,400,000 ms, within int range. The parsed date is midnight of
            // its day, so counting today as day 0, dates from day -5 onward (and any future date)
            // fall after the cutoff, while midnight of day -6 does not.
            Date cutoff = new Date(System.currentTimeMillis() - 6 * 24 * 60 * 60 * 1000);
            // Parsing with a ParsePosition returns null instead of throwing when the text is not
            // ddMMyyyy; such a date is not recent.
            Date targetDate = df.parse(target, new ParsePosition(0));
            result = targetDate != null && targetDate.after(cutoff);
        }
        return result;
    }

    public List<String> getMediumOrLarge() {
        final Cursor cursor = db.rawQuery(
                "SELECT url FROM images WHERE medium = 1 OR large = 1",
                null);
        List<String> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                result.add(new String(Base64.decode(cursor.getString(cursor.getColumnIndex("url")), Base64.URL_SAFE)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<String> getByCategory(String category, boolean shuffle) {
        final Cursor cursor = db.rawQuery(
                "SELECT url FROM images WHERE category IN (?)",
                new String[]{category});
        List<String> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                result.add(new String(Base64.decode(cursor.getString(cursor.getColumnIndex("url")), Base64.URL_SAFE)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (shuffle) {
            // The fixed seed makes the shuffle repeatable: the same rows in the same query order
            // always come back in the same shuffled order.
            Collections.shuffle(result, new Random(10));
        }
        return result;
    }

    /**
     * Updates every row with this URL, whatever its category; the column name is used as given.
     */
    public void setIntColumn(String url, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db.update("images", values, "url = ?", new String[]{Base64.encodeToString(url.getBytes(), Base64.URL_SAFE)});
    }

    public void close() {
        // Closes the connection shared by every method, so none of them works afterwards.
        db.close();
    }
}
