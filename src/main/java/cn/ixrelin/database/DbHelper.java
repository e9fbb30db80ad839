/*
 * Owns the app's SQLite database: DbHelper builds an OpenHelper that creates or migrates the
 * schema, then hands its writable database to a DbConnection. Callers run synchronized insert,
 * update, delete and query calls through that connection. The constructor always creates a fresh
 * DbConnection and opens it through reopen, and a static lock makes reopen calls from every
 * DbHelper instance run one at a time. DbConnection and DbHelper share the openHelper field: each
 * data call first runs ensureOpen, which reopens through that helper when the database is closed.
 * Version upgrades run a chain of steps that add tables and columns, and DbUtils.columnExists lets
 * them skip columns already present.
 */
package cn.ixrelin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper {
    /**
     * Passed to each new OpenHelper in reopen, so the constructor sets it before its first reopen
     * call.
     */
    protected Context context = null;
    private final String TAG = "DBHelper";

    /**
     * Created once per DbHelper; reopen swaps the database inside it instead of replacing the
     * object.
     */
    protected DbConnection connection;
    /**
     * Replaced on every reopen, and DbConnection.ensureOpen reads it too, so later reopens go
     * through the newest helper.
     */
    private OpenHelper openHelper;
    /**
     * Static so that reopen calls from all DbHelper instances are serialized; the zero-length
     * array serves only as a monitor.
     */
    private final static byte[] LOCK = new byte[0];

    public DbHelper(Context context) {
        this.context = context;
        // The field has no initializer, so this check always passes and a new DbConnection is
        // created here.
        if (this.connection == null) {
            this.connection = new DbConnection();
        }
        // A fresh connection holds no database, so the constructor always ends up calling reopen.
        if (!this.connection.isOpen()) {
            reopen();
        }
    }

    /**
     * Opens the writable database through a new OpenHelper, which may run onCreate, onUpgrade or
     * onDowngrade, and installs it in the connection after closing any open handle. If that
     * throws, it waits 1.5 seconds and repeats the same steps once. A second failure is printed
     * and not rethrown, and the next data call's ensureOpen tries again if no database is open.
     */
    public void reopen() {
        // Built before taking the lock; the helper opens nothing until getWritableDatabase is
        // called.
        this.openHelper = new OpenHelper(this.context);
        synchronized (LOCK) {
            try {
                // The old handle is closed before the new one is set in its place.
                if (connection != null && connection.isOpen()) {
                    connection.close();
                }
                if (connection != null) {
                    connection.setDatabase(openHelper.getWritableDatabase());
                }
            } catch (Exception e) {
                try {
                    // Waits 1.5 seconds before the single retry, which repeats the close-then-set
                    // steps.
                    Thread.sleep(1500);
                    if (connection != null && connection.isOpen()) {
                        connection.close();
                    }
                    if (connection != null) {
                        connection.setDatabase(openHelper.getWritableDatabase());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


    /**
     * Creates the schema on first open and migrates it between versions; SQLiteOpenHelper picks
     * onCreate, onUpgrade or onDowngrade by comparing the stored version with 23.
     */
    protected class OpenHelper extends SQLiteOpenHelper {
        Context context = null;

        public OpenHelper(Context context) {
            // The file name and version 23 decide which callback runs: a database stored at a
            // lower version is upgraded, a higher one downgraded.
            super(context, "shansong_base.db", null, 23);
            this.context = context;
        }


        /**
         * Final upgrade step, from 22: runs the notify-table creation SQL, then adds cityid
         * (INTEGER, default 0) unless columnExists reports it.
         */
        private void addCityIdColumn(SQLiteDatabase db) {
            db.execSQL(TableSchemas.createNotifyTableSql());
            if (!DbUtils.columnExists(db, "T_NOTIFY", "cityid"))
                db.execSQL("ALTER TABLE T_NOTIFY ADD cityid INTEGER DEFAULT 0;");
        }


        /**
         * Runs all ten creation statements from TableSchemas; onCreate uses this full schema, and
         * so does every drop-and-rebuild path.
         */
        private void createAllTables(SQLiteDatabase db, Context context) {
            db.execSQL(TableSchemas.createMsgTableSql());
            db.execSQL(TableSchemas.createSharedTableSql());
            db.execSQL(TableSchemas.createNotifyTableSql());
            db.execSQL(TableSchemas.createTaskTableSql());
            db.execSQL(TableSchemas.createUserInfoTableSql());
            db.execSQL(TableSchemas.createCityListTableSql());
            db.execSQL(TableSchemas.createHistoryAddressTableSql());
            db.execSQL(TableSchemas.createRatingLabelTableSql());
            db.execSQL(TableSchemas.createAdTableSql());

            db.execSQL(TableSchemas.createTrailwayTableSql());
        }

        /**
         * Step from 21 to 22: adds the TEXT column score to T_USERINFO when it is missing.
         */
        private void addScoreColumn(SQLiteDatabase db) {
            if (!DbUtils.columnExists(db, "T_USERINFO", "score"))
                db.execSQL("ALTER TABLE T_USERINFO ADD score TEXT ;");
        }

        /**
         * Step from 20 to 21: runs the trailway creation SQL, then adds level (INTEGER, default 0)
         * to T_USERINFO when it is missing.
         */
        private void addLevelColumn(SQLiteDatabase db) {
            db.execSQL(TableSchemas.createTrailwayTableSql());
            if (!DbUtils.columnExists(db, "T_USERINFO", "level"))
                db.execSQL("ALTER TABLE T_USERINFO ADD level INTEGER DEFAULT 0;");
        }

        /**
         * Step from 19 to 20: runs the trailway creation SQL, then checks and adds type and
         * accountType separately, so a table that already has one still gets the other.
         */
        private void addTypeColumns(SQLiteDatabase db) {
            db.execSQL(TableSchemas.createTrailwayTableSql());
            if (!DbUtils.columnExists(db, "T_USERINFO", "type"))
                db.execSQL("ALTER TABLE T_USERINFO ADD type INTEGER DEFAULT 0;");
            if (!DbUtils.columnExists(db, "T_USERINFO", "accountType"))
                db.execSQL("ALTER TABLE T_USERINFO ADD accountType INTEGER DEFAULT 0;");
        }

        /**
         * Step from 18 to 19: runs the ad and rating-label creation SQL.
         */
        private void createTaskTables(SQLiteDatabase db) {
            db.execSQL(TableSchemas.createAdTableSql());
            db.execSQL(TableSchemas.createRatingLabelTableSql());
        }

        /**
         * Step from 17 to 18: runs the shared-table creation SQL.
         */
        private void createTaskTable(SQLiteDatabase db) {
            db.execSQL(TableSchemas.createSharedTableSql());
        }


        /**
         * Drops each of the six listed tables if it exists and sets its sqlite_sequence counter to
         * 0.
         */
        private void dropAllTables(SQLiteDatabase db) {
            String[] all = new String[]{
                    "T_USERINFO",
                    "T_CITYLIST",
                    "T_HISTORY_ADDRESS",
                    "T_task",
                    "T_MSG",
                    "T_NOTIFY"

            };

            for (String s : all) {
                db.execSQL(String.format("DROP TABLE IF EXISTS %s ;", s));
                db.execSQL(String.format("update sqlite_sequence SET seq=0 where name='%s';", s));
            }
        }

        //重新建表，不删除原有表
        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, context);
        }

        //清除所有表，数据也会删除，再重新建表
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A failure while rebuilding is printed and not rethrown, so the version change still
            // completes.
            try {
                dropAllTables(db);
                createAllTables(db, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //有问题先清除所有表，再重建表，原数据也会被清除
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // A stored version above the new one is rebuilt from scratch, the same way
                // onDowngrade does it.
                if (oldVersion > newVersion) {
                    dropAllTables(db);
                    createAllTables(db, context);
                } else {
                    // Below 17 there is no migration path: all data is dropped and the current
                    // schema is built. oldVersion stays unchanged, so none of the equality steps
                    // below run afterwards.
                    if (oldVersion < 17) {
                        dropAllTables(db);
                        createAllTables(db, context);
                    }
                    // Each step raises oldVersion so the next check matches, which turns the ifs
                    // into a chain. For example, version 19 runs addTypeColumns, addLevelColumn,
                    // addScoreColumn and addCityIdColumn in that order, while version 22 runs only
                    // the last.
                    if (oldVersion == 17) {
                        createTaskTable(db);
                        oldVersion = 18;
                    }
                    if (oldVersion == 18) {
                        createTaskTables(db);
                        oldVersion = 19;
                    }
                    if (oldVersion == 19) {
                        addTypeColumns(db);
                        oldVersion = 20;
                    }
                    if (oldVersion == 20) {
                        addLevelColumn(db);
                        oldVersion = 21;
                    }
                    if (oldVersion == 21) {
                        addScoreColumn(db);
                        oldVersion = 22;
                    }
                    if (oldVersion == 22) {
                        // Last step for version 23, so oldVersion is not raised.
                        addCityIdColumn(db);
                    }

                }
            } catch (Exception e) {
                // If any step throws, all tables are dropped and rebuilt and stored data is lost;
                // an exception inside this handler propagates out of getWritableDatabase.
                dropAllTables(db);
                createAllTables(db, context);
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps one SQLiteDatabase, and every method locks on this connection object, so a data call
     * can't overlap setDatabase or close.
     */
    public class DbConnection {
        private SQLiteDatabase database = null;

        public synchronized int update(String table, ContentValues values, String where, String[] whereArgs) {
            // Each data method reopens the database if needed, then passes the call to
            // SQLiteDatabase and returns its result unchanged; here that result is the affected
            // row count.
            ensureOpen();
            return database.update(table, values, where, whereArgs);
        }

        public synchronized int delete(String table, String whereClause, String[] whereArgs) {
            ensureOpen();
            return database.delete(table, whereClause, whereArgs);
        }

        public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
            ensureOpen();
            // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
            return database.insert(table, nullColumnHack, values);
        }

        public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
            ensureOpen();
            // The caller owns the returned Cursor and must close it; the lock is released once the
            // cursor is returned, before any rows are read.
            return database.rawQuery(sql, selectionArgs);
        }


        public synchronized Cursor query(String table, String[] columns, String selection,
                                         String[] selectionArgs, String groupby, String having,
                                         String orderBy) {
            ensureOpen();
            return database.query(table, columns, selection, selectionArgs, groupby, having,
                    orderBy);
        }

        /**
         * Reopens through openHelper when no database was set or it was closed. Opening failures
         * are printed and rethrown.
         */
        public synchronized void ensureOpen() {
            try {
                if (database == null || !database.isOpen())
                    database = openHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        public synchronized void setDatabase(SQLiteDatabase database) {
            // Replaces the handle without closing the old one; reopen closes it first.
            this.database = database;
        }

        public synchronized boolean isOpen() {
            return database != null && database.isOpen();
        }

        public synchronized void close() {
            // The field stays set after closing, so the next ensureOpen sees a closed database and
            // reopens it.
            database.close();
        }

    }
}
