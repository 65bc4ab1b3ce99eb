/*
 * Stores feedback drafts in a single SQLite table, looked up by activity id. The helper opens a
 * database at schema version 2 and creates the table on first open. Insert, delete, update and
 * query each open the writable database and work on feedback_draft. Delete, update and query match
 * every row whose activity_id equals the given id.
 */
package com.huawei.fanstest.db.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedbackDraftHelper extends SQLiteOpenHelper {

    public FeedbackDraftHelper(Context context) {
        super(context, "feedback.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            onCreate(db);
        }
    }

    /**
     * _id is the integer primary key, but activity_id is not unique, so several drafts may share
     * one id.
     */
    private void createTable(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS feedback_draft (_id INTEGER PRIMARY KEY,");
        stringBuilder.append("activity_id varchar(100) default '',");
        stringBuilder.append("activity_name TEXT,");
        stringBuilder.append("attachments TEXT,");
        stringBuilder.append("brief TEXT,");
        stringBuilder.append("description TEXT,");
        stringBuilder.append("iconLink TEXT,");
        stringBuilder.append("probability INTEGER");
        stringBuilder.append(");");
        db.execSQL(stringBuilder.toString());
    }

    public long insertDraft(ContentValues map) {
        SQLiteDatabase db = getWritableDatabase();
        return db.insert("feedback_draft", null, map);
    }

    public int deleteDraft(String id) {

        SQLiteDatabase db = getWritableDatabase();
        String where = "activity_id=?";
        return db.delete("feedback_draft", where, new String[] {
            id
        });
    }

    public int updateDraft(ContentValues map, String id) {
        SQLiteDatabase db = getWritableDatabase();
        String where = "activity_id=?";
        return db.update("feedback_draft", map, where, new String[] {
            id
        });
    }

    /**
     * The caller owns the returned cursor and must close it; a null column list selects every
     * column.
     */
    public Cursor queryDraft(String id) {
        SQLiteDatabase db = getWritableDatabase();
        String where = "activity_id=?";

        return db.query("feedback_draft", null, where, new String[] {
            id
        }, null, null, null);
    }

}
