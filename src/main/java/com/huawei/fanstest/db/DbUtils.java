package com.huawei.fanstest.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.fanstest.utils.LogUtils;

/**
 * Some common function for db.
 */
public class DbUtils {

    /**
     * check a column exist.<br>
     *
     * @param db database
     * @param table table name
     * @param column column name
     * @return true if exists
     */
    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        // check the new column exist or not
        boolean columnExist = false;
        Cursor c = null;
        try {
            // Limit "0" reads no rows. Only the table's column names are needed.
            c = db.query(table, null, null, null, null, null, null, "0");
            if (c != null) {
                int index = c.getColumnIndex(column);
                if (index != -1) {
                    columnExist = true;
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a missing table, is logged and returns false.
            LogUtils.error("Fanstest", "[DBUtils.checkColumnExist] Error:" + ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return columnExist;
    }
}
