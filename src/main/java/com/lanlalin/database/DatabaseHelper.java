/*
 * Sets up the app's SQLite database from a prebuilt copy: the constructor copies the "main_db"
 * asset to the "main.db" database path once, before SQLiteOpenHelper opens it at version 4.
 * onCreate only adds a date column to images and tolerates that column already existing; onUpgrade
 * does nothing.
 */
package com.lanlalin.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final String assetName = "main_db";
    private final String databasePath;
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, "main.db", null, 4);
        this.context = context;
        databasePath = context.getDatabasePath("main.db").getPath();
        try {
            // The copy runs in the constructor so it precedes any getWritableDatabase call; a
            // failure is only printed and leaves no file, so the helper would then open a new
            // empty database.
            copyFromAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // ImageStore also calls this directly on every open; from the second run on the column
            // exists and the thrown error is ignored.
            sqLiteDatabase.execSQL("ALTER TABLE images ADD COLUMN date TEXT;");
        } catch (SQLiteException e) {
            //do nothing, field already exists
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    private void copyFromAssets() throws IOException {
        final File dbFile = new File(databasePath);
        // An existing file is never replaced, so a changed asset reaches only installs that have
        // no database yet.
        if (!dbFile.exists()) {

            // The databases directory may not exist before the first open.
            dbFile.getParentFile().mkdirs();

            AssetManager assetManager = context.getAssets();

            InputStream inputStream = assetManager.open(assetName);
            FileOutputStream outputStream = new FileOutputStream(dbFile);

            try {
                copyStream(inputStream, outputStream);
            } catch (IOException e) {
                // a partial copy would be opened as the database from then on
                dbFile.delete();
                // Rethrown to the constructor, which prints it.
                throw e;
            }
        }
    }


    /**
     * Copies in 1 KB chunks and closes both streams, also when the copy fails.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // A 2500-byte asset is written as 1024, 1024 and 452 bytes.
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

}
