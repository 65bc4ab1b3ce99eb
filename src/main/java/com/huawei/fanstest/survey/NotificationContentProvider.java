/*
 * Serves survey_notification_table from the notification database through two URI shapes under one
 * authority: the suv_no collection, and suv_no/<id> for a single row. Every query, insert, bulk
 * insert, delete and update does its database work inside the static lock, so these calls are
 * serialized across provider instances in the process. Writes notify the content resolver, so
 * cursors returned by query, which register for their URI, can refresh. Inserts accept only the
 * collection URI, while query, delete and update also accept the single-row form.
 */
package com.huawei.fanstest.survey;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 公告Provider
 */
public class NotificationContentProvider extends ContentProvider {
    /**
     * Public and static, so any code in the process can synchronize on the same monitor the
     * provider uses.
     */
    public static final Object lock = new Object();

    private NotificationDatabaseHelper mNotificationDBHelper;

    /**
     * 调研公告
     */
    public static final int SURVEY_NOTIFICATION_INDEX = 1;

    /**
     * 单条调研公告
     */
    public static final int SURVEY_NOTIFICATION_INDEX_SINGLE = 2;

    /**
     * Maps a URI to SURVEY_NOTIFICATION_INDEX or SURVEY_NOTIFICATION_INDEX_SINGLE, where # matches
     * only a numeric segment; anything else gives NO_MATCH.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.huawei.fanstest.notification",
                "/suv_no",
                SURVEY_NOTIFICATION_INDEX);

        uriMatcher.addURI("com.huawei.fanstest.notification",
                "/suv_no/#",
                SURVEY_NOTIFICATION_INDEX_SINGLE);
    }

    /**
     * 创建NotificationDatabaseHelper实例
     */
    @Override
    public boolean onCreate() {
        // Only builds the helper. SQLiteOpenHelper opens or creates the database file on the first
        // getReadableDatabase or getWritableDatabase call.
        mNotificationDBHelper = new NotificationDatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        synchronized (lock) {
            SQLiteQueryBuilder qb = getSQLiteQueryBuilder(uri);
            // An unmatched URI yields a null cursor rather than an exception.
            if (qb == null) {
                return null;
            }

            String orderBy;
            // With no sort order given, rows come back ordered by the type column, highest first.
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "type DESC";
            } else {
                orderBy = sortOrder;
            }

            // Call the query method of database to get data
            Cursor cursor = qb.query(mNotificationDBHelper.getReadableDatabase(),
                    projection, selection, selectionArgs, null, null, orderBy);

            // The cursor will listen for data changed of the uri
            cursor.setNotificationUri(getContext().getContentResolver(), uri);

            return cursor;
        }
    }

    private SQLiteQueryBuilder getSQLiteQueryBuilder(Uri uri) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case SURVEY_NOTIFICATION_INDEX_SINGLE:
                qb.setTables("survey_notification_table");
                qb.appendWhere("_id="
                        + uri.getPathSegments().get(1));
                break;
            case SURVEY_NOTIFICATION_INDEX:
                qb.setTables("survey_notification_table");
                break;
            default:
                return null;
        }

        return qb;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        SQLiteDatabase surveyNotificationDB =
                mNotificationDBHelper.getWritableDatabase();
        // Null values insert nothing and return null.
        if (surveyNotificationDB == null || initialValues == null) {
            return null;
        }
        
        synchronized (lock){
            ContentValues values = new ContentValues(initialValues);
            return insertData(uri, values, surveyNotificationDB);
        }
    }
    
    private Uri insertData(Uri uri, ContentValues values,
            SQLiteDatabase db) {
        Uri newUri = null;
        long rowId = 0;
        // Only the collection URI accepts inserts; the single-row URI returns null.
        switch (uriMatcher.match(uri)) {
        case SURVEY_NOTIFICATION_INDEX:
            rowId = db.insert("survey_notification_table", null, values);
            break;
        default:
            return null;
        }
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces a URI
        // and a change notification. Otherwise null is returned.
        if (rowId > 0) {
            newUri = ContentUris.withAppendedId(
                    NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION_BASE, rowId);
            getContext().getContentResolver().notifyChange(newUri, null);
        }
        return newUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {       
        SQLiteDatabase surveyNotificationDB =
                mNotificationDBHelper.getWritableDatabase();
        if (surveyNotificationDB == null || values == null || values.length == 0) {
            return 0;
        }
        
        synchronized (lock){
            return bulkInsertData(uri, values, surveyNotificationDB);
        }
    }
    
    private int bulkInsertData(Uri uri, ContentValues[] values,
            SQLiteDatabase db) {
        int number = values.length;
        // All rows go in one transaction. An unmatched URI or a failed row returns 0 before
        // setTransactionSuccessful, so endTransaction in finally rolls back every row inserted so
        // far and no notification is sent. For example, with three values where the second fails,
        // the first insert is undone and the result is 0.
        db.beginTransaction();
        try {
            switch (uriMatcher.match(uri)) {
            case SURVEY_NOTIFICATION_INDEX:
                for (int i = 0; i < number; i++) {
                    long rowId = db.insert("survey_notification_table", null, values[i]);
                    if(rowId<0){
                        return 0;
                    }
                }
                break;
            default:
                return 0;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // On success the notification uses the URI that was passed, and the count is the array
        // length.
        getContext().getContentResolver().notifyChange(uri, null);
        return number;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        synchronized (lock) {
            SQLiteDatabase surveyNotificationDB = mNotificationDBHelper.getWritableDatabase();
            if (surveyNotificationDB == null) {
                return 0;
            }

            int count = 0;

            String finalWhere;
            switch (uriMatcher.match(uri)) {
                // The collection URI passes the caller's condition unchanged, so a null condition
                // deletes every row.
                case SURVEY_NOTIFICATION_INDEX:
                    break;
                case SURVEY_NOTIFICATION_INDEX_SINGLE:
                    // The id test is ANDed in front of any caller condition, e.g. "_id = 7 AND
                    // (read=1)".
                    finalWhere = "_id = "
                        + uri.getPathSegments().get(1);
                    if (where != null) {
                        where = finalWhere + " AND (" + where + ")";
                    } else {
                        where = finalWhere;
                    }
                    break;
                default:
                    return 0;
            }

            count = surveyNotificationDB.delete("survey_notification_table", where, whereArgs);

            // The change is announced even when no row was removed.
            getContext().getContentResolver().notifyChange(uri, null);

            return count;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        synchronized (lock) {
            SQLiteDatabase surveyNotificationDB = mNotificationDBHelper.getWritableDatabase();
            if (surveyNotificationDB == null) {
                return 0;
            }
            int count = 0;
            String finalWhere;

            switch (uriMatcher.match(uri)) {
                case SURVEY_NOTIFICATION_INDEX:
                    break;
                // As in delete, the id test comes first and the caller's condition is wrapped in
                // parentheses, so its own OR terms stay inside the id restriction.
                case SURVEY_NOTIFICATION_INDEX_SINGLE:
                    finalWhere = "_id = "
                        + uri.getPathSegments().get(1);
                    if (where != null) {
                        finalWhere = finalWhere + " AND (" + where + ")";
                    }
                    where = finalWhere;
                    break;
                default:
                    return 0;
            }

            count = surveyNotificationDB.update("survey_notification_table", values, where, whereArgs);

            // Notifies on the URI that was passed, whatever count the update returned.
            getContext().getContentResolver().notifyChange(uri, null);

            return count;
        }
    }

}
