/*
 * Gives SQLite access to a database named by DB_CPP. The default constructor opens the
 * helper-managed database, then createExtDatabase replaces mSQLiteDatabase with a file of the same
 * name under globalValue.folder_data, so select and rawQuery read that external file. Each query
 * stores its cursor in mCursor, and cursorClose and dbClose close only that latest cursor.
 */
package legacy.catalog.util_2_0;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import legacy.catalog.global_2_0.GlobalValue;

public class UtilSQLiteCPPHelper extends SQLiteOpenHelper {

    private static UtilSQLiteCPPHelper sInstance_cpp;

    private GlobalValue globalValue = GlobalValue.getInstance();

    /**
     * Used both as the helper's database name and as the base of the external file name, cpp2.db.
     */
    public static String DB_CPP = "cpp2";
    public SQLiteDatabase mSQLiteDatabase;
    public Cursor mCursor;
    private Context context;

    public UtilSQLiteCPPHelper(Context context) {
        super(context, DB_CPP, null, 1);
        this.context = context;
        mSQLiteDatabase = getWritableDatabase();
        createExtDatabase();
    }

    /**
     * This constructor never calls createExtDatabase, so mSQLiteDatabase stays the helper-managed
     * database with the given name and version.
     */
    public UtilSQLiteCPPHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
        mSQLiteDatabase = getWritableDatabase();
    }

    /**
     * The first call creates one shared instance from the application context; later calls ignore
     * their argument.
     */
    public static UtilSQLiteCPPHelper getInstance(Context context) {
        if (sInstance_cpp == null) {
            sInstance_cpp = new UtilSQLiteCPPHelper(context.getApplicationContext());
        }
        return sInstance_cpp;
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
        // The path is joined by plain concatenation, so folder_data must end with its own
        // separator.
        mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(globalValue.folder_data + DB_CPP +".db", null);
    }

    /**
     * No tables are created in the helper-managed database; queries go to the external file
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
        // If the query throws, this returns null, not the previous mCursor.
        return mCursor;
    }

    public synchronized Cursor rawQuery(String query, String[] arg) {
        try {
            mCursor = mSQLiteDatabase.rawQuery(query, arg);
        } catch (Exception e) {e.printStackTrace(); mCursor = null;}
        return mCursor;
    }

    public void cursorClose() {
        if(mCursor != null && !mCursor.isClosed()) mCursor.close();
    }

    /**
     * sInstance_cpp is not cleared, so getInstance still returns this instance afterwards.
     */
    public void dbClose() {
        if(mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
            cursorClose();
            mSQLiteDatabase.close();
        }
    }
}
