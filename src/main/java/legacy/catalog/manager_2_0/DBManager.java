/*
 * Creates the local tables through the sub-database helper and reads stored content versions back
 * from them. Construction immediately runs createDBStructure, which passes each table name and an
 * ordered column map to helper.CreateTable. Each column map built here types every column as TEXT.
 * getCurVersion then queries a table by seq and the shared lang_code.
 */
package legacy.catalog.manager_2_0;

import android.content.Context;
import android.database.Cursor;

import java.util.LinkedHashMap;

import legacy.catalog.global_2_0.GlobalValue;
import legacy.catalog.util_2_0.UtilSQLiteSubHelper;

public class DBManager {
	
	private UtilSQLiteSubHelper helper;
	private GlobalValue globalValue = GlobalValue.getInstance();

	public DBManager(Context context, UtilSQLiteSubHelper helper_subdb) {
		this.helper = helper_subdb;
		createDBStructure();
	}

	/**
	 * Three tables get seq, version and language columns, T_PRODUCT and T_SOLUTION get code,
	 * version and language, and T_LOG gets the five logging columns.
	 */
	public void createDBStructure() {
		helper.CreateTable(helper.mSQLiteDatabase, globalValue.T_INDUSTRY, setParSamColumnNm());
		helper.CreateTable(helper.mSQLiteDatabase, globalValue.T_SAMSUNG, setParSamColumnNm());
		helper.CreateTable(helper.mSQLiteDatabase, globalValue.T_TIP, setParSamColumnNm());
		helper.CreateTable(helper.mSQLiteDatabase, globalValue.T_PRODUCT, setProSolSubNm());
		helper.CreateTable(helper.mSQLiteDatabase, globalValue.T_SOLUTION, setProSolSubNm());
		helper.CreateTable(helper.mSQLiteDatabase, globalValue.T_LOG, setLogColumnNm());
	}
	
	/**
	 * LinkedHashMap keeps insertion order, so CreateTable receives the columns in the order they
	 * are put.
	 */
	public LinkedHashMap<String,String> setLogColumnNm() {
		LinkedHashMap<String, String> mLmap = new LinkedHashMap<String, String>();

		mLmap.put("menu_id", globalValue.TYPE_TEXT);
		mLmap.put("category_code", globalValue.TYPE_TEXT);
		mLmap.put("content_code", globalValue.TYPE_TEXT);
		mLmap.put("action_code", globalValue.TYPE_TEXT);
		mLmap.put("play_time", globalValue.TYPE_TEXT);
		
		return mLmap;
	}
	
	public LinkedHashMap<String,String> setProSolSubNm() {
		LinkedHashMap<String, String> mLmap = new LinkedHashMap<String, String>();

		mLmap.put("code", globalValue.TYPE_TEXT);
		mLmap.put("version", globalValue.TYPE_TEXT);
		mLmap.put("language", globalValue.TYPE_TEXT);
		
		return mLmap;
	}

	public LinkedHashMap<String,String> setParSamColumnNm() {
		LinkedHashMap<String, String> mLmap = new LinkedHashMap<String, String>();

		mLmap.put("seq", globalValue.TYPE_TEXT);
		mLmap.put("version", globalValue.TYPE_TEXT);
		mLmap.put("language", globalValue.TYPE_TEXT);
		
		return mLmap;
	}
	
	/**
	 * Looks up the version of one row, for example seq "3" with lang_code "en". Only the tables
	 * built with setParSamColumnNm have a seq column. Returns "" when the cursor is null, has no
	 * rows, or the first row's version is null. tableName is written into the SQL text, while seq
	 * and language are bound as arguments.
	 */
	public String getCurVersion(String tableName, String seq) {
		Cursor cursor = helper.rawQuery("SELECT version FROM "+ tableName + " WHERE seq = ? AND language = ?", new String[] { seq, globalValue.lang_code });

		if (cursor != null) {
			cursor.moveToFirst();
			
			if(cursor.getCount()>0) {
				String version = cursor.getString(0);

				if (version != null) {
					cursor.close();
					return version;
				}
			}
		} 
		
		if (cursor != null) cursor.close();

		return "";
	}
	
}
