/*
 * Keeps one app-local SQLite file, local.db under the internal storage path, holding photo sizes,
 * failed file URIs, favorites, view counts, read notices and queued analysis rows. The constructor
 * opens one writable connection through the inner OpenHelper, whose onCreate builds the six tables
 * when the file is first created. The data methods then query the shared db field, so the
 * constructor has to succeed before they are called. Reads walk a cursor from first row to
 * after-last and close it before returning. Favorites and most-viewed lists come back per type
 * under the keys PRODUCT, SOLUTION and RESOURCE, up to 12 entries each.
 */
package printing.catalog.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import printing.catalog.analysis.AnalysisObj;

/**
 * Local Database is used to store info of photos, failed files, favorites,
 * most viewed items, read notices and analysis data
 * 
 */
public class UtilSQLiteLocal {

	public static final String dbName = "local.db";
	/**
	 * Passed to OpenHelper; the file is created at this version and onCreate runs only when the
	 * file does not exist yet.
	 */
	public static final int dbVersion = 1;
	private Context context;

	/**
	 * Both are set once in the constructor and the single db connection is shared by every query
	 * below.
	 */
	private OpenHelper opener;
	private SQLiteDatabase db;

    /**
     * These three values are written to the TYPE column and are also the keys of the maps built by
     * getFavorite and getMostView.
     */
    public static final String TYPE_PRODUCT = "PRODUCT";
    public static final String TYPE_SOLUTION = "SOLUTION";
    public static final String TYPE_RESOURCE = "RESOURCE";

	/**
	 * constructor
	 *
	 * @param context
	 */
	public UtilSQLiteLocal(Context context) {
		this.context = context;
		File store = UtilFile.getInternalPathFile();
		try {
			// SQLiteOpenHelper treats a name that is an absolute path as the file location, so the
			// database lives under the internal path's database folder rather than the app's
			// default database directory.
			String path = store.getCanonicalPath() + "/database/" + dbName;
			opener = new OpenHelper(context, path, null, dbVersion);
			// Opening the writable database creates the file and triggers onCreate on first use.
			// If getCanonicalPath throws, the trace is printed and db keeps its default null.
			db = opener.getWritableDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * inner class for open database
	 *
	 *
	 */
	private class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			// TBL_PHOTOS_INFO Table
			String query = 	"create table if not exists "
				                + "TBL_PHOTOS_INFO ( "
				                + "URI text, "
				                + "WIDTH text, "
				                + "HEIGHT text )";
			// Every table uses "if not exists", so running these statements against an existing
			// file leaves its tables and rows as they are.
			database.execSQL(query);


			// TBL_FAILED_FILES table
			query = "create table if not exists "
							+ "TBL_FAILED_FILES ( "
							+ "URI text, "
							+ "CREATE_DATE text, "
							+ "UPDATE_DATE text )";
			database.execSQL(query);

			database.execSQL("create table if not exists TBL_READ_NOTICE ( SEQ text, DATE text )");
			database.execSQL("create table if not exists TBL_FAVORITE ( SEQ text, TYPE text, DATE text )");
			// COUNT is the third column: addMostView reads it by position.
			database.execSQL("create table if not exists TBL_MOST_VIEW ( SEQ text, TYPE text, COUNT integer, DATE text )");
			// Column order as AnalysisObj(Cursor) reads it; SEQ numbers the queued rows.
			database.execSQL("create table if not exists TBL_ANALYSIS ( SEQ integer primary key autoincrement, "
					+ "ACTION text, CODE text, DATA text, LANGUAGE text, TIME integer, USER_ID text, "
					+ "OS_VER text, APP_VER text, USER_IP text, PLAY_TIME integer )");
		}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
	
	/** TBL_FAILED_FILES **/
	public boolean checkFailedFile(String uri) {
		// SQLite column names are case-insensitive, so the lowercase uri here matches the URI
		// column.
		String query = "select URI from " + "TBL_FAILED_FILES" + " where uri = ?";
		Cursor cursor = db.rawQuery(query, new String[]{uri});
		// True when at least one row has this URI; duplicates still give true.
		boolean ret = cursor.getCount() > 0;
		cursor.close();
		return ret;
	}
	
	public void storeFailedFile(String uri) {
		// Only URI is written, so CREATE_DATE and UPDATE_DATE stay null. The table has no unique
		// key, so each call adds a row.
		String query = "INSERT OR REPLACE INTO " + "TBL_FAILED_FILES" + " (URI) VALUES (? )";
		db.execSQL(query, new Object[]{uri});
	}

	public void removeFailedFile(String uri) {
		// Deletes every row with this URI, including repeated ones.
		String query = "delete from " + "TBL_FAILED_FILES" + " where uri = ?";
		db.execSQL(query, new Object[]{uri});
	}
	
	public ArrayList<String> selectFailedFiles() {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cursor = db.rawQuery("select URI from TBL_FAILED_FILES ;", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String uri = cursor.getString(0);
			// Rows whose URI is null are skipped, so the list can be shorter than the row count.
			if (uri != null) {
				result.add(uri);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	/**********************************************************************************************/
	/****************************                                         *************************/
	/****************************                TLB_PHOTO_INFO           *************************/
	/****************************                                         *************************/
	/**********************************************************************************************/

	/**
	 * get ResourceInfo.
	 *
	 * @return
	 */
	public ArrayList<HashMap<Object, String>> selectAll() {
		Cursor cursor = db.rawQuery("select URI, WIDTH, HEIGHT from TBL_PHOTOS_INFO ;", null);
		cursor.moveToFirst();
		ArrayList<HashMap<Object, String>> list = new ArrayList<HashMap<Object, String>>();
		while (!cursor.isAfterLast()) {
			// Each row becomes a map keyed by the column names, with width and height kept as the
			// text stored.
			HashMap<Object, String> info = new HashMap<Object, String>();
			info.put("URI", cursor.getString(0));
			info.put("WIDTH", cursor.getString(1));
			info.put("HEIGHT", cursor.getString(2));
			list.add(info);
			cursor.moveToNext();
		}

		cursor.close();

		return list;
	}

	/**
	 * get All Resource URI
	 * @return
     */
	public ArrayList<String> selectAllResourceURI() {
		// All three columns are selected but only the first, URI, is collected.
		Cursor cursor = db.rawQuery("select URI, WIDTH, HEIGHT from TBL_PHOTOS_INFO ;", null);
		cursor.moveToFirst();
		ArrayList<String> list = new ArrayList<>();
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}

		cursor.close();

		return list;
	}
	
	/**
	 * add photo information.
	 *
	 * @param uri
	 * @param width
	 * @param height
	 */
	public void addPhotoInfo(String uri, String width, String height) {
		ContentValues values = new ContentValues();
		values.put("URI", uri);
		values.put("WIDTH", width);
		values.put("HEIGHT", height);
		// insertOrThrow throws an SQLException if the insert fails. URI is not unique, so a second
		// call for the same URI adds another row; checkPhotoInfo can tell beforehand whether one
		// exists.
		db.insertOrThrow("TBL_PHOTOS_INFO", null, values);
	}

	/**
	 * update photo information.
	 *
	 * @param uri
	 * @param width
	 * @param height
	 */
	public int updatePhotoInfo(String uri, String width, String height) {
		ContentValues values = new ContentValues();
		values.put("URI", uri);
		values.put("WIDTH", width);
		values.put("HEIGHT", height);
		// Returns the number of rows changed. Zero means no row has this URI, and nothing is
		// inserted in that case.
		return db.update("TBL_PHOTOS_INFO", values, " URI = ?", new String[]{uri});
	}

	/**
	 * get information of photo.
	 *
	 * @param URI
	 * @return
	 */
	public HashMap<Object, String> getPhotoInfo(String URI) {
		String query = "select URI, WIDTH, HEIGHT from TBL_PHOTOS_INFO WHERE URI = ?;";
		Cursor cursor = db.rawQuery(query, new String[]{URI});
		cursor.moveToFirst();
		// Stays null when no row matches, so callers must check for null. With duplicate URIs only
		// the first row is read.
		HashMap<Object, String> map = null;
		if (!cursor.isAfterLast()) {
			map = new HashMap<Object, String>();
			String uri = cursor.getString(0);
			map.put("URI", uri);
			map.put("WIDTH", cursor.getString(1));
			map.put("HEIGHT", cursor.getString(2));
		}
		cursor.close();
		return map;
	}

	/**
	 * check if photo is already created
	 *
	 * @param uri
	 * @return
	 */
	public boolean checkPhotoInfo(String uri) {
		String query = "select URI, WIDTH, HEIGHT from TBL_PHOTOS_INFO WHERE URI = ?;";
		Cursor cursor = db.rawQuery(query, new String[]{uri});
		cursor.moveToFirst();
		// The cursor is closed on both branches before the result is returned.
		if (!cursor.isAfterLast()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}


	/**********************************************************************************************/
	/****************************                                         *************************/
	/****************************                Management for Favorite  *************************/
	/****************************                                         *************************/
	/**********************************************************************************************/

	/**
	 * add favorite
	 *
	 * @param seq
	 * @param type
	 */
	public void addFavorite(String seq, String type){
		ContentValues values = new ContentValues();
		values.put("SEQ", seq);
		values.put("TYPE", type);
        // The timestamp is what getFavoriteQuery sorts on to return the newest entries first.
        values.put("DATE", UtilString.getNowTime());
		// Nothing stops the same seq and type from being added twice; isFavorite can be checked
		// first.
		db.insertOrThrow("TBL_FAVORITE", null, values);
	}


	/**
	 * remove favorite
	 *
	 * @param seq
	 * @param type
	 */
	public void removeFavorite(String seq, String type){
		// Removes every row for this seq and type, so duplicates go together.
		db.execSQL("DELETE FROM TBL_FAVORITE WHERE SEQ = ? and TYPE = ?", new Object[]{seq, type});
	}


	/**
	 * Favorite Add or Remove check
	 *
	 * @param seq
	 * @param type
	 * @return
	 */
	public boolean isFavorite(String seq, String type){
		boolean ret;
		Cursor cursor = db.rawQuery("SELECT * from TBL_FAVORITE WHERE SEQ = ? and TYPE = ?", new String[]{seq, type});
		// True when at least one row matches both seq and type.
		ret = cursor.getCount() != 0;
		cursor.close();
		return ret;
	}


	/**
	 * select favorite
	 *
	 */
	public HashMap<String, ArrayList> getFavorite(){
		// All three keys are always present; a type with no favorites maps to an empty list.
		HashMap<String, ArrayList> favoriteAll = new HashMap<>();

		// 1. PRODUCT
		Cursor cursor = db.rawQuery(getFavoriteQuery("TBL_FAVORITE", TYPE_PRODUCT), null);
		cursor.moveToFirst();
		ArrayList<String> list = new ArrayList<>();

		while(!cursor.isAfterLast()){
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		favoriteAll.put("PRODUCT", list);
		cursor.close();

		// 2. SOLUTION
		Cursor cursor2 = db.rawQuery(getFavoriteQuery("TBL_FAVORITE", TYPE_SOLUTION), null);
		cursor2.moveToFirst();
		ArrayList<String> list2 = new ArrayList<>();
		while(!cursor2.isAfterLast()){
			list2.add(cursor2.getString(0));
			cursor2.moveToNext();
		}
		favoriteAll.put("SOLUTION", list2);
		cursor2.close();

		// 3. Resource
		Cursor cursor3 = db.rawQuery(getFavoriteQuery("TBL_FAVORITE", TYPE_RESOURCE), null);
		cursor3.moveToFirst();
		ArrayList<String> list3 = new ArrayList<>();
		while(!cursor3.isAfterLast()){
			list3.add(cursor3.getString(0));
			cursor3.moveToNext();
		}
		favoriteAll.put("RESOURCE", list3);
		cursor3.close();

		return favoriteAll;
	}

	/**
	 * get query
	 *
	 * @param table
	 * @param type
	 * @return
	 */
	private String getFavoriteQuery(String table, String type){
		// The type is placed straight into the SQL text, and the result holds at most 12 SEQ
		// values ordered by DATE, latest first.
		return "select SEQ from " + table + " where TYPE = '" + type + "' ORDER BY DATE DESC Limit 12";
	}


	/**********************************************************************************************/
	/****************************                                         *************************/
	/****************************              Management for MostView    *************************/
	/****************************                                         *************************/
	/**********************************************************************************************/

	/**
	 * add most view
	 *
	 * @param seq
	 * @param type
	 */
	public void addMostView(String seq, String type){
		// The TYPE column holds the type argument, so one pair of seq and type is one counter
		// row.
		Cursor cursor = db.rawQuery("select * from TBL_MOST_VIEW" +
				" where SEQ = ? and TYPE = ?;", new String[]{seq, type});
		cursor.moveToFirst();
		// No row yet for this pair: it starts at COUNT 1 with the current time.
		if(cursor.getCount() == 0){
			ContentValues values = new ContentValues();
			values.put("SEQ", seq);
			values.put("TYPE", type);
			values.put("COUNT", 1);
            values.put("DATE", UtilString.getNowTime());
			db.insertOrThrow("TBL_MOST_VIEW", null, values);
		}else{
			// The new count is computed in Java from the row just read. For example a stored COUNT
			// of 3 becomes 4. Only SEQ and TYPE select the row to update.
			db.execSQL("update TBL_MOST_VIEW set count = " + (cursor.getInt(2) + 1) + " where SEQ = ? and TYPE = ?;", new Object[]{seq, type});
		}

		cursor.close();
	}


	/**
	 * get most view item
	 *
	 *
	 */
	public HashMap<String, ArrayList> getMostView(){
		// As with getFavorite, each of the three keys is always set, possibly to an empty list.
		HashMap<String, ArrayList> mostViewAll = new HashMap<>();

		// 1. PRODUCT
		Cursor cursor = db.rawQuery(getMostQuery("TBL_MOST_VIEW", TYPE_PRODUCT), null);
		cursor.moveToFirst();
		ArrayList<String> list = new ArrayList<>();

		while(!cursor.isAfterLast()){
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		mostViewAll.put("PRODUCT", list);
		cursor.close();

		// 2. SOLUTION
		Cursor cursor2 = db.rawQuery(getMostQuery("TBL_MOST_VIEW", TYPE_SOLUTION), null);
		cursor2.moveToFirst();
		ArrayList<String> list2 = new ArrayList<>();
		while(!cursor2.isAfterLast()){
			list2.add(cursor2.getString(0));
			cursor2.moveToNext();
		}
		mostViewAll.put("SOLUTION", list2);
		cursor2.close();

		// 3. RESOURCE
		Cursor cursor3 = db.rawQuery(getMostQuery("TBL_MOST_VIEW", TYPE_RESOURCE), null);
		cursor3.moveToFirst();
		ArrayList<String> list3 = new ArrayList<>();
		while(!cursor3.isAfterLast()){
			list3.add(cursor3.getString(0));
			cursor3.moveToNext();
		}
		mostViewAll.put("RESOURCE", list3);
		cursor3.close();

		return mostViewAll;
	}

	/**
	 * get most view query
	 *
	 * @param table
	 * @param type
	 * @return
	 */
	private String getMostQuery(String table, String type){
		// Only items with COUNT above 2 are listed, so an item needs three views: after two calls
		// to addMostView its count is 2 and it is left out, after the third it is 3 and it
		// appears. At most 12 are returned, highest count first.
		return "select SEQ from " + table + " where TYPE = '" + type + "' and COUNT > 2 ORDER BY COUNT DESC Limit 12";
	}


    /**********************************************************************************************/
    /****************************                                         *************************/
    /****************************          Management for Notice View     *************************/
    /****************************                                         *************************/
    /**********************************************************************************************/

    /**
     * Is first Launching ?
     *
     * @return
     */
    public boolean isFirstLaunch(){
	    return false;
    }


    /**
     * Read Notice
     *
     * @param seq
     */
    public void readNotice(int seq){
        // isNoticeNew decides between inserting a first read record and refreshing the date of an
        // existing one, so each seq keeps one row when only this method writes it.
        if(isNoticeNew(String.valueOf(seq))){
            ContentValues values = new ContentValues();
            // The int is stored in a text column, so SQLite keeps it as text and the String lookup
            // in isNoticeNew matches it.
            values.put("SEQ", seq);
            values.put("DATE", UtilString.getNowTime());
            db.insertOrThrow("TBL_READ_NOTICE", null, values);
        }else{
            // The date and seq are built into the SQL text rather than bound as arguments.
            db.execSQL("UPDATE TBL_READ_NOTICE set DATE = '" + UtilString.getNowTime() + "' where SEQ = '" + seq + "';");
        }
    }


    /**
     * get a notice's unique number(seq) and combined one string
     *
     * @return
     */
    public String getNoticeSeq(){
        StringBuilder sb = new StringBuilder();

        Cursor cursor = db.rawQuery("select SEQ from TBL_READ_NOTICE;", null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            // Each seq gets a comma in front and one more is added after the loop, so rows 3 and 7
            // give ",3,7," and an empty table gives ",". A search for ",3," then cannot match 13.
            sb.append(",").append(cursor.getString(0));
            cursor.moveToNext();
        }
        sb.append(",");
        cursor.close();
        return sb.toString();
    }


    /**
     * check if notice is New
     *
     * @param seq
     */
    public boolean isNoticeNew(String seq){
        boolean ret;
        Cursor cursor = db.rawQuery("select * from TBL_READ_NOTICE where SEQ = ?;", new String[]{seq});
        // True when no read record exists for this seq.
        ret = cursor.getCount() == 0;
        cursor.close();
        return ret;
    }


    public void addAnalysis(AnalysisObj obj){
		// A null object is ignored without writing anything.
		if(obj == null) return;
	    ContentValues values = new ContentValues();
	    values.put("ACTION", obj.getAction());
	    values.put("CODE", obj.getCode());
	    values.put("DATA", obj.getData());
	    values.put("LANGUAGE", obj.getLanguage());
	    values.put("TIME", obj.getTime());
	    values.put("USER_ID", obj.getUserID());
	    values.put("OS_VER", obj.getOSVersion());
	    values.put("APP_VER", obj.getAppVersion());
	    values.put("USER_IP", "");
	    values.put("PLAY_TIME", obj.getPlayTime());
	    // SEQ is not set here; the autoincrement key assigns it, numbering each queued row.
	    db.insertOrThrow("TBL_ANALYSIS", null, values);
    }

    public ArrayList<AnalysisObj> getAnalysis(){
	    ArrayList<AnalysisObj> objs = new ArrayList<>();
	    // "select *" returns columns in table order, which AnalysisObj(Cursor) depends on, as
	    // noted in onCreate.
	    Cursor cursor = db.rawQuery("select * from TBL_ANALYSIS;", null);
	    cursor.moveToFirst();
	    while(!cursor.isAfterLast()){
		    // Every queued row is loaded; rows stay in the table until deleteAnalysis removes
		    // them.
		    AnalysisObj obj = new AnalysisObj(cursor);
		    objs.add(obj);
		    cursor.moveToNext();
	    }
	    cursor.close();
	    return objs;
    }

	public void deleteAnalysis(String seq){
		// Removes the single queued row with this SEQ. The value is put into the SQL text as it
		// is, so it has to be a plain number.
		db.execSQL("delete from TBL_ANALYSIS where SEQ = " + seq + ";");
	}

}
