/*
 * Works on the helper-owned database DB_SUB directly, with no external file: tables are made at
 * runtime by CreateTable, and the write, select and count methods all go through mSQLiteDatabase.
 * The write methods print and swallow every exception and return 0 or -1, so a failure looks like
 * no rows changed. beginTransection and endTransaction bracket batches, and endTransaction always
 * commits. dbClose resets the singleton, and open reacquires the database on this instance.
 */
package legacy.catalog.util_2_0;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.LinkedHashMap;

import legacy.catalog.global_2_0.GlobalValue;

public class UtilSQLiteSubHelper extends SQLiteOpenHelper {

    private static UtilSQLiteSubHelper sInstance_sub;

    private GlobalValue globalValue = GlobalValue.getInstance();

    public static String DB_SUB = "DB_SUB";
    /**
     * Holds only the cursor from the latest select or rawQuery call; cursorClose acts on this one.
     */
    private Cursor mCursor;
    public SQLiteDatabase mSQLiteDatabase;

    public UtilSQLiteSubHelper(Context context) {
        super(context, DB_SUB, null, 1);
        mSQLiteDatabase = getWritableDatabase();
    }

    public static UtilSQLiteSubHelper getInstance(Context context) {
        if (sInstance_sub == null) {
            sInstance_sub = new UtilSQLiteSubHelper(context.getApplicationContext());
        }
        return sInstance_sub;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Builds name type pairs in the map's insertion order behind an autoincrement idx key; e.g.
     * table T with {code: TEXT, qty: INTEGER} gives CREATE TABLE IF NOT EXISTS T(idx INTEGER
     * PRIMARY KEY AUTOINCREMENT,code TEXT,qty INTEGER).
     */
    public void CreateTable(SQLiteDatabase db, String tb, LinkedHashMap <String, String> column){
        Object[] key = column.keySet().toArray();
        StringBuffer column_key = new StringBuffer();

        for(int i=0; i<column.size(); i++){
            String temp_key = key[i].toString();
            if(i!=column.size()-1){
                column_key.append(temp_key+" "+column.get(temp_key)+",");
            }else{
                column_key.append(temp_key+" "+column.get(temp_key));
            }
        }
        String special_query = "CREATE TABLE IF NOT EXISTS "+tb+"(idx INTEGER PRIMARY KEY AUTOINCREMENT,"
                + column_key.toString() + ")";
        db.execSQL(special_query);
    }

    public boolean isExistSubDB(String tableName) {
        boolean isExist = false;
        // quotes in the name are doubled so it stays inside the SQL literal
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + String.valueOf(tableName).replace("'", "''") + "'";
        try {
            // rawQuery also stores this cursor in mCursor, so closing it here leaves mCursor
            // closed.
            Cursor cursor = rawQuery(query, null);
            if (cursor != null) {
                isExist = cursor.getCount() != 0;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isExist = false;
        }
        return isExist;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the T_INDUSTRY table is dropped, and onCreate creates nothing, so tables made by
        // CreateTable are not rebuilt here.
        drop(db, globalValue.T_INDUSTRY);
        onCreate(db);
    }

    public void beginTransection() {
        mSQLiteDatabase.beginTransaction();
    }

    public void endTransaction() {
        // Success is marked unconditionally, so every transaction ended here commits; it must
        // follow beginTransection on the same thread, or SQLiteDatabase throws
        // IllegalStateException.
        mSQLiteDatabase.setTransactionSuccessful();
        mSQLiteDatabase.endTransaction();
    }

    public void drop(SQLiteDatabase db, String tb) {
        db.execSQL("DROP TABLE IF EXISTS " + tb);
    }


    public long insert(String table, ContentValues values) {
        // Stays 0 when insertOrThrow throws.
        long result = 0;
        try {
            result = mSQLiteDatabase.insertOrThrow(table, null, values);
        } catch (Exception e) {e.printStackTrace();}
        return result;
    }

    public long indate(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        // Updates first and inserts only if no row matched. Traced: update changes 2 rows gives 2;
        // update changes 0 and the insert succeeds gives the new row id; update throws gives -1;
        // insert throws gives 0.
        long result = -1;
        try {
            result = mSQLiteDatabase.update(table, values, whereClause, whereArgs);
            if (result == 0) {
                result = mSQLiteDatabase.insertOrThrow(table, null, values);
            }
        } catch (Exception e) {e.printStackTrace();}
        return result;
    }

    public long upsert(String table, ContentValues values,String whereClause,
                       String[] whereArgs) {
        long result = 0;
        try {
            // Inserts first, and any exception, such as a unique constraint failure, falls through
            // to update with the where clause. The result is a row id after an insert, a
            // changed-row count after an update, and 0 if both fail.
            result = mSQLiteDatabase.insertOrThrow(table, null, values);
        } catch (Exception e) {
            try {
                result = mSQLiteDatabase.update(table, values, whereClause, whereArgs);
            } catch (Exception insE) {insE.printStackTrace();}
        }
        return result;
    }

    public long delete(String table, String whereClause, String[] whereArgs) {
        long result = 0;
        try {
            // A failure also returns 0, the same as a delete that matched nothing.
            result = mSQLiteDatabase.delete(table, whereClause, whereArgs);
        } catch (Exception e) {e.printStackTrace();}
        return result;
    }

    public long update(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        long result = 0;
        try {
            result = mSQLiteDatabase.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {e.printStackTrace();}
        return result;
    }

    public Cursor select(String table, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy) {
        try {
            mCursor = mSQLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having,
                    orderBy);
        } catch (Exception e) {e.printStackTrace(); mCursor = null;}

        return mCursor;
    }

    public Cursor rawQuery(String query, String[] arg) {
        try {
            mCursor = mSQLiteDatabase.rawQuery(query, arg);
        } catch (Exception e) {e.printStackTrace(); mCursor = null;}
        return mCursor;
    }

    /**
     * Query exceptions propagate to the caller, and mCursor keeps its earlier cursor when the
     * query throws.
     */
    public Cursor rawQueryNoExcept(String query, String[] arg) throws Exception {
        mCursor = mSQLiteDatabase.rawQuery(query, arg);
        return mCursor;
    }

    public void cursorClose() {
        if(mCursor != null && !mCursor.isClosed())
            mCursor.close();
    }

    public void dbClose() {
        if(mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
            cursorClose();
            mSQLiteDatabase.close();
            // Clearing sInstance_sub makes the next getInstance build a new helper; this instance
            // needs open() before reuse.
            mSQLiteDatabase= null;
            sInstance_sub = null;
        }
    }

    public void open() {
        mSQLiteDatabase = getWritableDatabase();
    }

    public boolean isOpen() {
        if (mSQLiteDatabase.isOpen())
            return true;
        else
            return false;
    }

    public void deleteDB(Context context) {
        // Deletes the database file by name through the context, leaving the open connection and
        // the singleton as they are.
        context.deleteDatabase(DB_SUB);
    }

    public long rowCount(String tableName){
        String sql = "SELECT COUNT(*) FROM "+tableName;
        SQLiteStatement statement  = mSQLiteDatabase.compileStatement(sql);
        long count = 0;
        try {
            // COUNT(*) yields one row, so this is the table's row count; the statement is closed
            // in finally either way.
            count = statement.simpleQueryForLong();
        } catch (SQLiteDoneException sde){
            sde.printStackTrace();
        } finally {
            statement.close();
        }
        return count;
    }
}
