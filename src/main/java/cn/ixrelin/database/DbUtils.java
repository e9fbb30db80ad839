/*
 * Decides whether a column exists by reading the table's stored CREATE statement from
 * sqlite_master; the schema upgrade steps use this to skip ALTER TABLE for columns already
 * present.
 */
package cn.ixrelin.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class DbUtils {
    public static String TAG = DbUtils.class.getSimpleName();

    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        // Starts as true, so a missing table, an empty sql value or a failed query all report the
        // column as present, and callers skip adding it.
        boolean result = true;
        Cursor cursor = null;
        try {
            cursor = db.query("sqlite_master", null, "type='table' and name=?", new String[]{tableName}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String sql = cursor.getString(cursor.getColumnIndex("sql"));
                if (!TextUtils.isEmpty(sql)) {
                    // A case-sensitive substring test on the whole statement: "type" also matches
                    // inside "accountType".
                    result = sql.contains(columnName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
