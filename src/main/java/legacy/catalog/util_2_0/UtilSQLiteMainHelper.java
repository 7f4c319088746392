/*
 * Opens the database named DB_MAIN through SQLiteOpenHelper, then createExtDatabase points
 * mSQLiteDatabase at DB_MAIN.db under globalValue.folder_data, so every query method reads that
 * external file. Callers get the shared instance from getInstance, and each query stores its
 * cursor in mCursor, which cursorClose and dbClose close. dbClose also resets the singleton, so
 * the next getInstance opens both databases again.
 */
package legacy.catalog.util_2_0;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import legacy.catalog.global_2_0.GlobalValue;

public class UtilSQLiteMainHelper extends SQLiteOpenHelper {

    private static UtilSQLiteMainHelper sInstance_main;

    private GlobalValue globalValue = GlobalValue.getInstance();

    public static String DB_MAIN = "DB_MAIN";
    public SQLiteDatabase mSQLiteDatabase;
    public Cursor mCursor;
    private Context context;

    public UtilSQLiteMainHelper(Context context) {
        super(context, DB_MAIN, null, 1);
        this.context = context;
        mSQLiteDatabase = getWritableDatabase();
        createExtDatabase();
    }

    /**
     * The first call's application context is kept, and later calls ignore their argument until
     * dbClose clears sInstance_main.
     */
    public static UtilSQLiteMainHelper getInstance(Context context) {
        if (sInstance_main == null) {
            sInstance_main = new UtilSQLiteMainHelper(context.getApplicationContext());
        }
        return sInstance_main;
    }

    public boolean isOpen() {
        if (mSQLiteDatabase.isOpen())
            return true;
        else
            return false;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    public synchronized void createExtDatabase() {
        mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(globalValue.folder_data + DB_MAIN +".db", null);
    }

    /**
     * No schema is created in the helper-managed database; queries go to the external file
     * instead.
     */
    @Override
    public synchronized void onCreate(SQLiteDatabase db) {

    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public synchronized void drop(SQLiteDatabase db, String tb) {
        db.execSQL("DROP TABLE IF EXISTS " + tb);
    }

    public synchronized Cursor select(String table, String[] columns, String selection,
                                      String[] selectionArgs, String groupBy, String having,
                                      String orderBy) {
        try {
            mCursor = mSQLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having,
                    orderBy);
        } catch (Exception e) {e.printStackTrace(); mCursor = null;}
        // On failure this returns null, not the cursor of an earlier query.
        return mCursor;
    }

    public synchronized Cursor rawQuery(String query, String[] arg) {
        try {
            mCursor = mSQLiteDatabase.rawQuery(query, arg);
        } catch (Exception e) {e.printStackTrace(); mCursor = null;}
        return mCursor;
    }

    /**
     * Unlike rawQuery, failures propagate to the caller, and mCursor keeps its previous cursor
     * when the query throws; Utils.isTableExists uses this and treats any exception as a missing
     * table.
     */
    public synchronized Cursor rawQueryThrow(String query, String[] arg) throws Exception {
        mCursor = mSQLiteDatabase.rawQuery(query, arg);
        return mCursor;
    }

    public void cursorClose() {
        if(mCursor != null && !mCursor.isClosed()) mCursor.close();
    }

    public void dbClose() {
        if(mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
            cursorClose();
            mSQLiteDatabase.close();
            // The database the open helper opened in the constructor is closed too.
            close();
            // Clearing both fields lets getInstance build a fresh helper instead of returning one
            // whose database is closed.
            mSQLiteDatabase = null;
            sInstance_main = null;
        }
    }
}
