/*
 * Opens the feedback_history SQLite database, creating the table on first use and, when the
 * version is raised, running table creation again and then adding missing columns. No table is
 * dropped, so existing rows are kept. Each column addition first checks whether the column exists,
 * so running the additions twice, as onUpgrade does through onCreate and then directly, adds
 * nothing the second time.
 */
package com.huawei.fanstest.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.fanstest.utils.LogUtils;

/**
 * Feedback DB helper.<br>
 */
public class FeedbackDbHelper extends SQLiteOpenHelper {

    /**
     * feed back db name.<br>
     */
    private static final String DB_NAME = "fanstest.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers the next
     * time the database is opened.
     */
    private static final int DB_VERSION = 2;

    /**
     * DB Helper.<br>
     *
     * @param context context
     */
    public FeedbackDbHelper(Context context) {
        // A null cursor factory makes SQLiteOpenHelper use the default one.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * on create.<br>
     * @param db database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create table
        createTables(db);

        // add or alter table
        alterTables(db);
    }

    /**
     * create table.<br>
     *
     * @param db database
     */
    private void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this on a database that already has the table without
        // error; columns already listed here, such as module_name and sub_id, are then skipped by
        // alterTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS feedback_history ("
                        + "_id INTEGER PRIMARY KEY,type"
                        + " INTEGER,description TEXT,"
                        + "probability INTEGER default 0,"
                        + "iconLink varchar(100) default '',"
                        + "state TEXT,"
                        + "date INTEGER,"
                        + "attachment varchar(400) default '',"
                        + "log_path varchar(100) default '',"
                        + "log_id INTEGER,"
                        + "only_log_path varchar(100) default '',"
                        + "is_draft INTEGER,"
                        + "activity_id TEXT,"
                        + "activity_name TEXT,"
                        + "quesbill_id TEXT,"
                        + "create_type INTEGER,"
                        + "send_type INTEGER,"
                        + "send_status TEXT,"
                        + "occurrence_time INTEGER,"
                        + "reserve3 TEXT,"
                        + "module_name TEXT,"
                        + "brief TEXT,"
                        + "sub_id TEXT"
                        + ");");
    }

    /**
     * on upgrade.<br>
     *
     * @param db database
     * @param oldVersion int
     * @param newVersion int
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.warn("Fanstest", "[FeedBackDatabean.onUpgrade]"
                + "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");

        if (db != null) {
            LogUtils.info("Fanstest",
                    "[FeedBackDatabean.onUpgrade]Start Databases Upgrade..............");
            // update old table
            onCreate(db);

            // add or alter table
            alterTables(db);
        }
    }

    /**
     * alter table.<br>
     *
     * @param db database
     */
    private void alterTables(SQLiteDatabase db) {
        // Each column is added only when DbUtils.columnExists reports it absent, because SQLite
        // rejects adding a column that is already there; this lets the method run more than once
        // without error.
        try {
            // add columns missing from older tables
            if (!DbUtils.columnExists(db, "feedback_history", "module_name")) {
                db.execSQL("alter table feedback_history add "
                        + "module_name TEXT");

                LogUtils.info("Fanstest",
                        "[FeedBackDatabean.alterTable]alter module_name");
            }

            // draft_string and problemScene are not in the CREATE statement, so a new database
            // gets them only from here.
            if (!DbUtils.columnExists(db, "feedback_history", "draft_string")) {
                db.execSQL("alter table feedback_history add "
                        + "draft_string TEXT");

                LogUtils.info("Fanstest",
                        "[FeedBackDatabean.alterTable] atlter draft_string");
            }

            if (!DbUtils.columnExists(db, "feedback_history", "sub_id")) {
                db.execSQL("alter table feedback_history add "
                        + "sub_id TEXT");

                LogUtils.info("Fanstest",
                        "[FeedBackDatabean.alterTable] atlter sub_id");
            }

            if (!DbUtils.columnExists(db, "feedback_history", "problemScene")) {
                db.execSQL("alter table feedback_history add "
                        + "problemScene INTEGER");

                LogUtils.info("Fanstest",
                        "[FeedBackDatabean.alterTable] atlter problemScene");
            }
        } catch (Exception ex) {
            // All additions share one try, so a failing statement skips the ones after it; the
            // error is only logged, so creation or upgrade still completes.
            LogUtils.error("Fanstest", "[FeedBackDatabean.alterTable] Error:" + ex);
        }
    }
}
