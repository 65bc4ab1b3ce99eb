/*
 * Opens the betaclub_notification.db database at version 3 and builds the notification table
 * through NotificationTable when the database is first created. Both creation and any upgrade then
 * run alterTable. It adds the surveyStatus text column only when DbUtils reports it missing, so
 * repeating it changes nothing. Upgrades perform no other migration and ignore the old and new
 * version numbers.
 */
package com.huawei.fanstest.survey;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.fanstest.db.DbUtils;
import com.huawei.fanstest.utils.LogUtils;

/**
 * 公告数据库
 */
public class NotificationDatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "betaclub_notification.db";

    public NotificationDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.info("Fanstest", "[NotificationDatabaseHelper.onCreate]");
        NotificationTable.createSurveyNotificationTable(db);
        alterTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        alterTable(db);
    }
    
    private void alterTable(SQLiteDatabase db) {
        try{
            if (!DbUtils.columnExists(db, "survey_notification_table",
                    "surveyStatus")) {
                db.execSQL("alter table survey_notification_table"
                        + " add surveyStatus"
                        + " TEXT");
                LogUtils.debug("Fanstest",
                        "[NotificationDatabaseHelper.alterTable]"
                                + "alter surveyStatus");
            }
        }catch (Exception e) {
            // Any failure while checking or altering is logged and swallowed, so opening the
            // database continues without the column.
            LogUtils.error("Fanstest", "[NotificationDatabaseHelper.alterTable]"
                    + " Error:" + e);
        }
    }

    
}
