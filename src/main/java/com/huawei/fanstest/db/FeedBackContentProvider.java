package com.huawei.fanstest.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fanstest.R;

/**
 * Feedback content provider.<br>
 */
public class FeedBackContentProvider extends ContentProvider {
    /**
     * lock object.<br>
     */
    public static final Object lock = new Object();
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // 1: all logs, 2: a single log by id
        uriMatcher.addURI("com.huawei.fanstest", "logs", 1);
        // # matches digits only, so the id later read with getPathSegments().get(1) is numeric.
        // For logs/5 the segments are logs and 5.
        uriMatcher.addURI("com.huawei.fanstest", "logs/#", 2);
    }

    private FeedbackDbHelper dbHelper;

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new FeedbackDbHelper(getContext());
        return false;
    }

    /**
     * delete rows.<br>
     *
     * @param uri url
     * @param selection where
     * @param selectionArgs selectArgs
     * @return the number of deleted rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqliteDb = dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        if ((match == 1) || (match == 2)) {
            return deleteRows(uri, selection, selectionArgs, sqliteDb);
        }
        // A URI that does not match deletes nothing and sends no change notice.
        return 0;
    }

    /**
     * update rows.<br>
     *
     * @param uri url
     * @param values new ContentValues
     * @param selection where
     * @param selectionArgs selectArgs
     * @return the number of updated rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // All writes share the static lock with insertRow and updateRows. Java locks are
        // reentrant, so the nested synchronized blocks do not deadlock.
        synchronized (FeedBackContentProvider.lock) {
            SQLiteDatabase sqliteDb = dbHelper.getWritableDatabase();
            int match = uriMatcher.match(uri);

            if ((match == 1) || (match == 2)) {
                return updateRows(uri, values, selection, selectionArgs, sqliteDb);
            }

            return 0;
        }
    }

    /**
     * insert a row.<br>
     *
     * @param uri url
     * @param values new ContentValues
     * @return the uri of the new row, or null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (FeedBackContentProvider.lock) {
            SQLiteDatabase sqliteDb = dbHelper.getWritableDatabase();
            int match = uriMatcher.match(uri);
            // Only the table URI takes inserts. A logs/# URI returns null.
            switch (match) {
                case 1:
                    return insertRow(values, sqliteDb);
                default:
                    return null;
            }
        }
    }

    /**
     * query rows.<br>
     *
     * @param uri url
     * @param projection new projection
     * @param whereClause where
     * @param sortOrder sorted order
     * @return the cursor of the result, or null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String whereClause, String[] whereArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int match = uriMatcher.match(uri);
        if ((match == 1) || (match == 2)) {
            return queryRows(uri, projection, whereClause, whereArgs, sortOrder, queryBuilder);
        }

        return null;
    }

    /**
     * Update table.<br>
     *
     * @param uri url
     * @param values new ContentValues
     * @param selection where
     * @param selectionArgs selectArgs
     * @param sqliteDb database
     * @return the number of update files .
     */
    public int updateRows(Uri uri, ContentValues values, String selection, String[] selectionArgs,
            SQLiteDatabase sqliteDb) {
        int count = 0;
        synchronized (FeedBackContentProvider.lock) {
            switch (uriMatcher.match(uri)) {
                case 1:
                    count = sqliteDb.update("feedback_history", values, selection, selectionArgs);
                    break;
                case 2:
                    // For logs/7 this gives "_id = 7". A selection from the caller is joined to it
                    // with AND, in parentheses so that its OR cannot reach other rows.
                    String whereClause = "_id = " + uri.getPathSegments().get(1);
                    count = sqliteDb.update("feedback_history", values,
                            (selection != null) ? (whereClause + " AND (" + selection + ")") : whereClause, selectionArgs);
                    break;
                default:
                    return 0;
            }

            // Observers are told of the change even when no rows changed.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    private Uri insertRow(ContentValues values, SQLiteDatabase sqliteDb) {
        long rowId;
        synchronized (FeedBackContentProvider.lock) {
            ContentValues newValues;
            // Copies values so the defaults below do not change the caller's map. Null values give
            // an empty row that gets only defaults.
            if (values != null) {
                newValues = new ContentValues(values);
            } else {
                newValues = new ContentValues();
            }

            Long date = System.currentTimeMillis();
            if (!newValues.containsKey("date")) {
                newValues.put("date", date);
            }

            if (!newValues.containsKey("type")) {
                // The type default stores the resource id itself, an integer, not the text.
                // description and state below store resolved strings.
                newValues.put("type", R.string.other_log);
            }

            if (!newValues.containsKey("description")) {
                newValues.put("description", getContext().getResources()
                        .getString(R.string.describle_hint));
            }

            if (!newValues.containsKey("state")) {
                newValues.put("state", getContext().getString(
                        R.string.feedback_draft));
            }

            rowId = sqliteDb.insert("feedback_history", null, newValues);
            // insert returns -1 on failure, so an id that is not positive means no row was added.
            if (rowId <= 0) {
                return null;
            }

            // Adds the row id as a path segment, giving a URI that matches code 2.
            Uri uri = ContentUris.withAppendedId(LogsContract.logsDirUri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
    }

    private int deleteRows(Uri uri, String where, String[] whereArgs, SQLiteDatabase sqliteDb) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = sqliteDb.delete("feedback_history", where, whereArgs);
                break;
            case 2:
                String whereClause = "_id = " + uri.getPathSegments().get(1);
                count = sqliteDb.delete("feedback_history",
                        (where != null) ? (whereClause + " AND (" + where + ")") : whereClause, whereArgs);
                break;
            default:
                return 0;
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private Cursor queryRows(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, SQLiteQueryBuilder queryBuilder) {
        queryBuilder.setTables("feedback_history");
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            case 2:
                // Limits the query to that one row. The caller's selection is still applied as
                // well.
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                return null;
        }

        // If no sort order is specified use the default
        String orderBy;
        // A null or empty sortOrder falls back to descending quesbill_id. That column is TEXT, so
        // it sorts by string: "9" comes before "10".
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "quesbill_id DESC";
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Lets the cursor refresh when notifyChange is called for this URI, which the write
        // methods do.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
}
