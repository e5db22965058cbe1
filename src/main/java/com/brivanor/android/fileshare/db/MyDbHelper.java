/*
 * Keeps the shared file paths in a single SQLite table, share_file, where each row has an
 * autoincrement id and a unique absolute path. Each data method opens the database, runs one
 * insert, delete or query, and closes it again before returning, so no connection is held between
 * calls. Rows come back as LocalFileItem objects carrying only the id and the path.
 */
package com.brivanor.android.fileshare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.brivanor.android.fileshare.domain.LocalFileItem;

import java.util.ArrayList;
import java.util.List;

public class MyDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "fileShare.db";
    /**
     * Raising this makes onUpgrade run, which drops the table and so discards every stored path.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME_SHARE_FILE = "share_file";
    private static final String DROP_TABLE_SHARE_FILE =
            "drop table if exists share_file;";
    private static final String CREATE_TABLE_SHARE_FILE = "create table "
            + "if not exists share_file (id integer PRIMARY KEY autoincrement, "
            + "absolute_path text UNIQUE)";

    public MyDbHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SHARE_FILE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE_SHARE_FILE);
        onCreate(db);
    }

    public void insertShareFile(String path) {
        ContentValues values = new ContentValues();
        values.put("absolute_path", path);
        SQLiteDatabase db = getWritableDatabase();
        // The UNIQUE path column makes a second insert of the same path fail; insert reports that
        // by returning -1 instead of throwing, so a duplicate path leaves the table unchanged.
        db.insert(TABLE_NAME_SHARE_FILE, null, values);
        db.close();
    }

    public void deleteShareFile(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_SHARE_FILE,
                "id=?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Returns how many rows were removed: 0 if the path was not stored, otherwise 1, since paths
     * are unique.
     */
    public int deleteShareFileByPath(String path) {
        SQLiteDatabase db = getWritableDatabase();
        int deletedRows = db.delete(TABLE_NAME_SHARE_FILE,
                "absolute_path=?", new String[]{path});
        db.close();
        return deletedRows;
    }

    public List<LocalFileItem> getShareFiles() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME_SHARE_FILE,
                new String[]{"id", "absolute_path", },
                null, null,null,null, "id desc");
        List<LocalFileItem> fileItems = new ArrayList<>();
        // moveToFirst is false for an empty table, which leaves the list empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String path = cursor.getString(cursor.getColumnIndex("absolute_path"));
                LocalFileItem item = new LocalFileItem();
                item.setId(id);
                item.setAbsolutePath(path);
                fileItems.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return fileItems;
    }

    public long getShareFileCount() {
        long count;
        SQLiteDatabase db = getReadableDatabase();
        count = DatabaseUtils.queryNumEntries(db, TABLE_NAME_SHARE_FILE);
        db.close();
        return count;
    }

    public boolean checkIfShareFileExist(String path) {
        long count;
        SQLiteDatabase db = getReadableDatabase();
        count = DatabaseUtils.queryNumEntries(db, TABLE_NAME_SHARE_FILE,
                "absolute_path=?", new String[]{path});
        db.close();
        // Any matching row counts as present; with unique paths the count is 0 or 1.
        return count > 0;
    }
}
