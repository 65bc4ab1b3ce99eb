/*
 * Defines the schema and content URIs for three SQLite notification tables (survey, system and
 * personal) and the static methods that create them. The column-name constants are shared by all
 * three CREATE statements and by queries elsewhere, such as SurveyActivity looking rows up by
 * surveyId. Each table has two URI forms: a collection URI for selection-based queries, and a base
 * URI ending in a slash, to which a row's _id is appended to address that one row. The create
 * methods are independent of each other, may run in any order, and do nothing when given a null
 * database.
 */
package com.huawei.fanstest.survey;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.huawei.fanstest.utils.LogUtils;

/**
 * Implementing BaseColumns brings in the _ID constant ("_id"), which serves as each table's
 * autoincrement primary key and as the row id appended to the base URIs.
 */
public class NotificationTable implements BaseColumns {

    /**
     * Table names used in the CREATE statements. The survey table is keyed differently from the
     * other two, so code that addresses rows must pick the matching key column.
     */
    public static final String TABLE_NAME_SURVEY = "survey_notification_table";
    public static final String TABLE_NAME_SYSTEM = "system_notification_table";
    public static final String TABLE_NAME_PERSONAL = "personal_notification_table";
    
    /**
     * Stored as varchar(256) in all three tables; SQLite does not enforce the declared length, so
     * longer text is still kept.
     */
    public static final String COLUMN_NAME_USER_ID = "userId";
    public static final String COLUMN_NAME_GROUP_ID = "groupId";
    
    /**
     * Unique key of the system and personal tables. The survey table uses surveyId in its place
     * and has no id column.
     */
    public static final String COLUMN_NAME_ID = "id";
    /**
     * Unique key of the survey table, matched with "surveyId=?" selections to find, update and
     * delete a survey's row. SQLite still lets several rows hold NULL here despite UNIQUE.
     */
    public static final String COLUMN_NAME_SURVEY_ID = "surveyId";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_CONTENT = "content";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_PUBLISH_STATUS = "publishStatus";
    public static final String COLUMN_NAME_PUSH_STATUS = "pushStatus";
    /**
     * Present only in the survey table, so a query that names it against the system or personal
     * table fails with a no-such-column error.
     */
    public static final String COLUMN_NAME_SURVEY_STATUS = "surveyStatus";
    /**
     * Dates are stored as varchar text, so any ordering or comparison on them is textual and
     * depends on the stored format.
     */
    public static final String COLUMN_NAME_PUSH_START_DATE = "pushStartDate";
    public static final String COLUMN_NAME_PUSH_END_DATE = "pushEndDate";
    public static final String COLUMN_NAME_READ_STATUS = "readStatus";
    public static final String COLUMN_NAME_COMPLETE_STATUS = "completeStatus";
    public static final String COLUMN_NAME_CREATED_BY = "createdBy";
    public static final String COLUMN_NAME_CREATION_DATE = "creationDate";
    public static final String COLUMN_NAME_LAST_UPDATE_BY = "lastUpdateBy";
    public static final String COLUMN_NAME_LAST_UPDATE_DATE = "lastUpdateDate";
    public static final String COLUMN_NAME_EMAIL = "email";
    public static final String COLUMN_NAME_TEL = "tel";
    public static final String COLUMN_NAME_ROW_INDEX = "rowIdx";
    /**
     * Present only in the survey table, as a TEXT column.
     */
    public static final String COLUMN_NAME_DESCRIPTION = "description";
    
    public static final int _ID_POSITION = 1;
    /**
     * Sorts by type, descending. Because type is declared varchar(32) it has text affinity and
     * compares as a string, so for example "9" sorts ahead of "10".
     */
    public static final String DEFAULT_SORT_ORDER = COLUMN_NAME_TYPE + " DESC";
    
    /**
     * Path segments appended to the authority. The _ID variants end in a slash so that
     * Uri.withAppendedPath can put a row id directly after them.
     */
    private static final String PATH_SURVEY_NOTIFICATION = "/suv_no";
	private static final String PATH_SURVEY_NOTIFICATION_ID = "/suv_no" + "/";
	
    private static final String PATH_SYSTEM_NOTIFICATION = "/sys_no";
	private static final String PATH_SYSTEM_NOTIFICATION_ID = "/sys_no" + "/";
	
    private static final String PATH_PERSONAL_NOTIFICATION = "/per_no";
	private static final String PATH_PERSONAL_NOTIFICATION_ID = "/per_no" + "/";
	
	public static final String SCHEME = "content://";
	public static final String AUTHORITY = "com.huawei.fanstest.notification";
	/**
	 * Collection URIs, used with a selection to query, update or delete rows of one table without
	 * knowing their _id.
	 */
	public static final Uri CONTENT_URI_SURVEY_NOTIFICATION = Uri.parse(SCHEME + AUTHORITY + PATH_SURVEY_NOTIFICATION);
	/**
	 * Base URIs with a trailing slash; appending an _id gives a single-row URI, e.g. _id 5 gives
	 * .../suv_no/5, as SurveyActivity.updateSurveyCompleteStatus does.
	 */
	public static final Uri CONTENT_URI_SURVEY_NOTIFICATION_BASE = Uri.parse(SCHEME + AUTHORITY + PATH_SURVEY_NOTIFICATION_ID);
	public static final Uri CONTENT_URI_SYSTEM_NOTIFICATION = Uri.parse(SCHEME + AUTHORITY + PATH_SYSTEM_NOTIFICATION);
	public static final Uri CONTENT_URI_SYSTEM_NOTIFICATION_BASE = Uri.parse(SCHEME + AUTHORITY + PATH_SYSTEM_NOTIFICATION_ID);
	public static final Uri CONTENT_URI_PERSONAL_NOTIFICATION = Uri.parse(SCHEME + AUTHORITY + PATH_PERSONAL_NOTIFICATION);
	public static final Uri CONTENT_URI_PERSONAL_NOTIFICATION_BASE = Uri.parse(SCHEME + AUTHORITY + PATH_PERSONAL_NOTIFICATION_ID);
	
	// 建表
    public static void createSurveyNotificationTable(SQLiteDatabase db) {
        // Builds and runs the survey table's CREATE statement. Because of IF NOT EXISTS a repeat
        // call is a no-op, which also means columns added to this statement later do not reach a
        // table that already exists. A null db skips creation without any message.
        if (db != null) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS ");
                sb.append(TABLE_NAME_SURVEY);
                sb.append("(");
                sb.append(_ID);
                // AUTOINCREMENT keeps _id values increasing and never hands out the id of a
                // deleted row again.
                sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
                sb.append(COLUMN_NAME_SURVEY_ID);
                // UNIQUE rejects a second row carrying the same non-null surveyId; how such an
                // insert ends depends on the conflict handling of the code doing the insert.
                sb.append(" varchar(32) UNIQUE, ");
                sb.append(COLUMN_NAME_TITLE);
                sb.append(" TEXT, ");
                sb.append(COLUMN_NAME_CONTENT);
                sb.append(" TEXT, ");
                sb.append(COLUMN_NAME_TYPE);
                // SQLite maps varchar(n) to text affinity and neither truncates nor rejects longer
                // values, so the sizes here only describe intent.
                sb.append(" varchar(32), ");
                sb.append(COLUMN_NAME_USER_ID);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_GROUP_ID);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUBLISH_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUSH_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_SURVEY_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUSH_START_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUSH_END_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_READ_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_COMPLETE_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_CREATED_BY);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_CREATION_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_LAST_UPDATE_BY);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_LAST_UPDATE_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_EMAIL);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_TEL);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_ROW_INDEX);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_DESCRIPTION);
                // Only this table has a description column, and as the last column it takes no
                // trailing comma before the closing parenthesis.
                sb.append(" TEXT");
                sb.append(")");
                db.execSQL(sb.toString());
            } catch (SQLException e) {
                // A failing execSQL is only logged, so the caller gets no signal and the table may
                // still be missing afterwards.
                LogUtils.error("Fanstest", "[NotificationTable.createSurveyNotificationTable]"
                		+ "create table notification_table Error");
            }
        }
    }
    
    
    /**
     * Creates the personal table with the survey table's layout except that it is keyed by a
     * unique id column and has no surveyStatus or description columns. Repeat calls are no-ops,
     * and a null db is skipped.
     */
    public static void createPersonalNotificationTable(SQLiteDatabase db) {
        if (db != null) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS ");
                sb.append(TABLE_NAME_PERSONAL);
                sb.append("(");
                sb.append(_ID);
                sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
                sb.append(COLUMN_NAME_ID);
                // Unique id, playing the role surveyId plays in the survey table.
                sb.append(" varchar(32) UNIQUE, ");
                sb.append(COLUMN_NAME_TITLE);
                sb.append(" TEXT, ");
                sb.append(COLUMN_NAME_CONTENT);
                sb.append(" TEXT, ");
                sb.append(COLUMN_NAME_TYPE);
                sb.append(" varchar(32), ");
                sb.append(COLUMN_NAME_USER_ID);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_GROUP_ID);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUBLISH_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUSH_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUSH_START_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUSH_END_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_READ_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_COMPLETE_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_CREATED_BY);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_CREATION_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_LAST_UPDATE_BY);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_LAST_UPDATE_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_EMAIL);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_TEL);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_ROW_INDEX);
                // rowIdx is the last column in this table, so it carries no trailing comma.
                sb.append(" varchar(256)");
                sb.append(")");
                db.execSQL(sb.toString());
            } catch (SQLException e) {
                // Uses the same message text as the other create methods; only the bracketed
                // method name tells the log lines apart.
                LogUtils.error("Fanstest", "[NotificationTable.createPersonalNotificationTable]"
                		+ "create table notification_table Error");
            }
        }
    }
    
    /**
     * Creates the system table with exactly the columns, types and unique id key of the personal
     * table; only the table name differs, so a schema change meant for both tables must be made in
     * both methods.
     */
    public static void createSystemNotificationTable(SQLiteDatabase db) {
        if (db != null) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS ");
                sb.append(TABLE_NAME_SYSTEM);
                sb.append("(");
                sb.append(_ID);
                sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
                sb.append(COLUMN_NAME_ID);
                sb.append(" varchar(32) UNIQUE, ");
                sb.append(COLUMN_NAME_TITLE);
                sb.append(" TEXT, ");
                sb.append(COLUMN_NAME_CONTENT);
                sb.append(" TEXT, ");
                sb.append(COLUMN_NAME_TYPE);
                sb.append(" varchar(32), ");
                sb.append(COLUMN_NAME_USER_ID);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_GROUP_ID);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUBLISH_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUSH_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUSH_START_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_PUSH_END_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_READ_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_COMPLETE_STATUS);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_CREATED_BY);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_CREATION_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_LAST_UPDATE_BY);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_LAST_UPDATE_DATE);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_EMAIL);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_TEL);
                sb.append(" varchar(256), ");
                sb.append(COLUMN_NAME_ROW_INDEX);
                sb.append(" varchar(256)");
                sb.append(")");
                db.execSQL(sb.toString());
            } catch (SQLException e) {
                // Errors are logged and swallowed here too, leaving the caller unaware of a failed
                // creation.
                LogUtils.error("Fanstest", "[NotificationTable.createSystemNotificationTable]"
                		+ "create table notification_table Error");
            }
        }
    }
    

}
