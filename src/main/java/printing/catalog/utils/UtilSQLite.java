/*
 * Reads a local SQLite catalogue of products, supplies, options, solutions and resources, and
 * builds the app's display objects from it. The constructor opens one writable database whose file
 * path comes from the internal-storage path plus the stored "last_db_version" value. Every query
 * method below shares that single db handle. Each one walks its cursor from moveToFirst until
 * isAfterLast and closes it before returning. upgradeDatabase can be called after opening to add
 * and fill a NAME_FOR_SEARCH column in three tables, and the list, detail and related-product
 * lookups then prefer that column over the plain name when it is non-empty.
 */
package printing.catalog.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import printing.catalog.main.product.FullSpecItemObj;
import printing.catalog.obj.CaseStudyItemObj;
import printing.catalog.obj.ContentsObj;
import printing.catalog.obj.CppIttObj;
import printing.catalog.obj.OptionObj;
import printing.catalog.obj.ProductDetailObj;
import printing.catalog.obj.ProductObj;
import printing.catalog.obj.RelatedProductObj;
import printing.catalog.obj.SamsungObj;
import printing.catalog.obj.SolutionObj;
import printing.catalog.obj.SupplyListObj;
import printing.catalog.obj.SupplyObj;
import printing.catalog.obj.VideoObj;

/**
 * Holds one open database for the object's lifetime; no method here closes db or the helper, so
 * the handle stays open for as long as the instance is used.
 */
public class UtilSQLite
{
    /**
     * Passed to SQLiteOpenHelper as the schema version; because onCreate and onUpgrade below are
     * empty, changing it would run an empty callback rather than migrate anything.
     */
    public final static int dbVersion = 1;
    /**
     * Kept only so the helper stays referenced; all queries go through db.
     */
    private OpenHelper opener;
    /**
     * Writable handle obtained once in the constructor and used by every query and by the upgrade
     * methods.
     */
    private SQLiteDatabase db;
    private Context context;

	/**
	 * Builds the relative file name of a catalogue database for a version and language, with the
	 * version zero-padded to four digits.
	 */
	public static String getDBURI(int version, String language) {
		String langValue = "";
		// English gets no language suffix, every other code gets an underscore prefix; language
		// must be non-null because equals is called on it.
		if (!language.equals("en")) {
			langValue = "_"+language;
		}
		// Example: version 3 with "ko" yields "/database/DB_ko_0003.db", and version 12 with "en"
		// yields "/database/DB_0012.db".
		return String.format("/database/DB%s_%04d.db", langValue, version);
    }
	
    /**
     * Opens the database file named by the locally stored "last_db_version" value inside the app's
     * internal path, so that value must have been saved before this object is built.
     */
    public UtilSQLite(Context context) {
    	this.context = context;
    	File extraPath = UtilFile.getInternalPathFile();
    	try {
    		// The stored value is appended directly to the canonical directory path with no
    		// separator added, so it must already start with "/" (as getDBURI's output does).
    		String lastDbVersion = UtilLocalStorage.getString(this.context, "last_db_version");
			// getCanonicalPath is the only call in this block that declares IOException.
			String dbPath = extraPath.getCanonicalPath()+lastDbVersion;
	        opener = new OpenHelper(context, dbPath, null, UtilSQLite.dbVersion);
	        // getWritableDatabase opens the file at dbPath; since onCreate is empty, the tables
	        // must already be present in that file for the queries below to work.
	        db = opener.getWritableDatabase();	        
		} catch (IOException e) {
			// On IOException only the stack trace is printed, and opener and db remain null.
			e.printStackTrace();
		}  
    }
    
    /**
     * Minimal helper whose only job is to open the file at a given path; it neither creates nor
     * migrates tables.
     */
    private class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The factory argument is ignored and null is always passed up, so the default cursor
            // factory is used.
            super(context, name, null, version);
        }

		/**
		 * Left empty: the database file is expected to arrive with its tables already built.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Left empty, so a version change performs no schema change; column additions are instead
		 * done by upgradeDatabase.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
	
	/**
	 * Returns active products of one size, kind and colour class, sorted by print then scan
	 * speeds; each row becomes a ProductObj with seq, name, prefix, price, both speeds and the
	 * list image.
	 */
	public ArrayList<ProductObj> getProductList(boolean isA3Type, boolean isColor, boolean isForMfp) {
		// column list
		int seq = 0, prName = 1, prefix = 2, price = 3;
		int monoSpeed = 4, colorSpeed = 5;
		ArrayList<ProductObj> prtList = new ArrayList<ProductObj>();
		// Each flag picks one literal: for example isA3Type=true, isForMfp=true, isColor=false
		// filters on 'A3', 'MFP' and 'Mono', and only rows with BASE_USE_YN = 'Y' are kept.
		StringBuilder queryString = new StringBuilder()
        .append("select PR_SEQ, BASE_PR_NAME, BASE_PREFIX, PROP_PRICE, PROP_PR_SPEED_MONO, PROP_PR_SPEED_COLOR, CDN_LIST_URI")
		.append(" from TB_PRODUCT")
		.append(" where")
		.append(" BASE_SIZE_TYPE =").append("'").append(isA3Type?"A3":"A4").append("'")
		.append(" and")
		.append(" BASE_PR_TYPE =").append("'").append(isForMfp?"MFP":"PRT").append("'")
		.append(" and")
		.append(" BASE_COLOR_TYPE =").append("'").append(isColor?"Color":"Mono").append("'")
		.append(" and")
		.append(" BASE_USE_YN = 'Y'")
		.append(" order by PROP_PR_SPEED_MONO, PROP_PR_SPEED_COLOR, PROP_SC_SPEED_MONO, PROP_SC_SPEED_COLOR");
		// The three filter values are fixed literals chosen by booleans, so no selection arguments
		// are needed.
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ProductObj prtObj = new ProductObj();
			prtObj.seq = cursor.getString(seq);
			prtObj.name = cursor.getString(prName);
			prtObj.type = cursor.getString(prefix);
			prtObj.price = cursor.getString(price);
			prtObj.monoValue = cursor.getString(monoSpeed);
			prtObj.colorValue = cursor.getString(colorSpeed);
			
			// Index 6 is CDN_LIST_URI, the seventh selected column, which has no named index
			// variable.
			prtObj.imageUri = cursor.getString(6);
						
			prtList.add(prtObj);
			cursor.moveToNext();
		}
		// Closing here releases the cursor before the list is handed back; the ProductObj values
		// are plain strings, so nothing still depends on the cursor.
		cursor.close();
		return prtList;
	}
	
	/**
	 * Same columns, mapping and order as getProductList, but filtered by a substring match on
	 * BASE_PR_NAME instead of the three type columns.
	 */
	public ArrayList<ProductObj> getProductListFromName(String name) {
		// column list
		int seq = 0, prName = 1, prefix = 2, price = 3;
		int monoSpeed = 4, colorSpeed = 5;
		ArrayList<ProductObj> prtList = new ArrayList<ProductObj>();
		StringBuilder queryString = new StringBuilder()
        .append("select PR_SEQ, BASE_PR_NAME, BASE_PREFIX, PROP_PRICE, PROP_PR_SPEED_MONO, PROP_PR_SPEED_COLOR, CDN_LIST_URI")
		.append(" from TB_PRODUCT")
		.append(" where")
		.append(" BASE_PR_NAME like ?")
		.append(" and BASE_USE_YN = 'Y'")
		.append(" order by PROP_PR_SPEED_MONO, PROP_PR_SPEED_COLOR, PROP_SC_SPEED_MONO, PROP_SC_SPEED_COLOR");
		// The name is bound as a parameter wrapped in '%' on both sides, so "50" matches any name
		// containing "50"; '%' or '_' inside name also act as LIKE wildcards, and a null name
		// becomes the text "%null%".
		Cursor cursor = db.rawQuery(queryString.toString(), new String[] { "%" + name + "%" });
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ProductObj prtObj = new ProductObj();
			prtObj.seq = cursor.getString(seq);
			prtObj.name = cursor.getString(prName);
			prtObj.type = cursor.getString(prefix);
			prtObj.price = cursor.getString(price);
			prtObj.monoValue = cursor.getString(monoSpeed);
			prtObj.colorValue = cursor.getString(colorSpeed);
			
			prtObj.imageUri = cursor.getString(6);
						
			prtList.add(prtObj);
			cursor.moveToNext();
		}
		cursor.close();
		return prtList;
	}
	
	/**
	 * Loads the spec fields, interface flags and awards of one product; prSeq is spliced into both
	 * queries as raw SQL, so it must be a bare number.
	 */
	public ProductDetailObj getProductDetail(String prSeq) {
		// column list
		int seq = 0, name = 1, imagePath = 2, printMono = 3, printColor = 4, scanMono = 5, scanColor = 6, maxDuty = 7, duplex = 8, feeder = 9, resolution_x = 10, resolution_y = 11;
		int cpu = 12, ram = 13, hdd = 14, inputCst = 15, inputMpt = 16;
		// interface flags start at column 17
		int interfaceStart = 17;
		ProductDetailObj prtObj = new ProductDetailObj();
		StringBuilder queryString = new StringBuilder()
        .append("select PR_SEQ, BASE_PR_NAME, CDN_MAIN_URI, ")
        .append("PROP_PR_SPEED_MONO, PROP_PR_SPEED_COLOR, PROP_SC_SPEED_MONO, PROP_SC_SPEED_COLOR, PROP_MAX_DUTY, PROP_DUPLEX, PROP_FEEDER, PROP_RESOLUTION_X, PROP_RESOLUTION_Y,")
        .append(" GENERAL_PROCESSOR, PROP_MEMORY, PROP_HDD, PROP_INPUT_CST, PROP_INPUT_MPT,")
        .append(" INTERFACE_WIFI_YN, INTERFACE_USB_YN, INTERFACE_NFC_YN, INTERFACE_LAN_YN, INTERFACE_FAX_YN, INTERFACE_PARALLEL_YN, INTERFACE_FDI_YN")
		.append(" from TB_PRODUCT")
		.append(" where PR_SEQ = ").append(prSeq);
		// The main row and the award rows come from two separate cursors, both opened before
		// either is read.
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		StringBuilder awardString = new StringBuilder()
        .append("select DESC, FILENAME")
		.append(" from TB_PRODUCT_AWARDS")
        .append(" where PR_SEQ = ").append(prSeq);
		// Award rows are read in whatever order SQLite returns them, since this query has no ORDER
		// BY.
		Cursor cursorAwards = db.rawQuery(awardString.toString(), null);
		
		cursor.moveToFirst();
		cursorAwards.moveToFirst();
		// Every matching row overwrites the same object, so if PR_SEQ ever matched several rows
		// the last one would win; with no row the object keeps its defaults.
		while (!cursor.isAfterLast()) {
			prtObj.seq = cursor.getString(seq);
			prtObj.name = cursor.getString(name);
			
			prtObj.detailImagePath = cursor.getString(imagePath);
			prtObj.prtMonoValue = cursor.getString(printMono);
			prtObj.prtColorValue = cursor.getString(printColor);
			prtObj.scanMonoValue = cursor.getString(scanMono);
			prtObj.scanColorValue = cursor.getString(scanColor);
			
			prtObj.maxDuty = cursor.getString(maxDuty);
			prtObj.duplex = cursor.getString(duplex);
			prtObj.feeder = cursor.getString(feeder);
			prtObj.resolution_x = cursor.getString(resolution_x);
			prtObj.resolution_y = cursor.getString(resolution_y);
			
			prtObj.cpu = cursor.getString(cpu);
			prtObj.ram = cursor.getString(ram);
			prtObj.hdd = cursor.getString(hdd);
			prtObj.inputCst = cursor.getString(inputCst);
			prtObj.inputMpt = cursor.getString(inputMpt);
			
			// Reads isInterface.length flags from column 17 onward, so that array must not be
			// longer than the seven INTERFACE_* columns selected, and its order follows the select
			// list (WIFI, USB, NFC, LAN, FAX, PARALLEL, FDI).
			for (int i = 0, c = prtObj.isInterface.length; i < c; i++) {
				// Only an exact "Y" sets a flag; any other text gives false, and a NULL column
				// makes getString return null so equals would throw.
				prtObj.isInterface[i] = cursor.getString(i + interfaceStart).equals("Y");
			}	

			cursor.moveToNext();
		}
		// Description and file name are appended in step, so index i of alAwardDESC always pairs
		// with index i of alAwardFileName.
		while (!cursorAwards.isAfterLast()) {
		    prtObj.alAwardDESC.add(cursorAwards.getString(0));
		    prtObj.alAwardFileName.add(cursorAwards.getString(1));
		    cursorAwards.moveToNext();
		}
		cursorAwards.close();
		cursor.close();
		
		return prtObj;
	}

	/**
	 * Lists the supplies linked to one product through TB_PRODUCT_SUPPLY, using an inner join so
	 * products without supplies give an empty list.
	 */
	public ArrayList<SupplyObj> getProductDetailSupply(String prSeq) {
		// column list
		int seq = 0, name = 1, desc = 2, capa = 3, price = 4, image = 5, search_name = 6; // max 6;
		SupplyObj supplyObj = null;
		ArrayList<SupplyObj> list = new ArrayList<SupplyObj>();
		StringBuilder queryString = new StringBuilder()
        .append("SELECT c.SU_SEQ, c.NAME, c.DESCRIPTION, c.CAPACITY, c.PRICE, c.CDN_LIST_URI, c.NAME_FOR_SEARCH")
        .append(" FROM TB_PRODUCT a, TB_PRODUCT_SUPPLY b, TB_SUPPLY c")
		.append(" where a.pr_seq = b.pr_seq")
		.append(" and b.su_seq = c.su_seq")
		.append(" and a.PR_SEQ = ").append(prSeq);
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			supplyObj = new SupplyObj();
			supplyObj.seq = cursor.getString(seq);
			supplyObj.name = cursor.getString(name);
			// Description and capacity are joined with a newline; a NULL in either column is
			// concatenated by Java as the text "null".
			supplyObj.desc = cursor.getString(desc) + "\n" + cursor.getString(capa);
			supplyObj.price = cursor.getString(price);
			
			supplyObj.imageUri = cursor.getString(image);
			
			// When NAME_FOR_SEARCH holds text (as filled by upgradeSupplyTable) it replaces NAME
			// as the displayed name.
			String name_temp = cursor.getString(search_name);
			if (!UtilString.isNullorEmpty(name_temp))
			    supplyObj.name = name_temp;
			
			list.add(supplyObj);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}

	/**
	 * Lists the options linked to one product through TB_PRODUCT_OPTION; unlike supplies, options
	 * carry no price and take their image from THUMB_URI.
	 */
	public ArrayList<OptionObj> getProductDetailOption(String prSeq) {
		// column list
		int seq = 0, name = 1, desc = 2, capa = 3, image = 4, search_name = 5; // max 5;
		OptionObj optionObj = null;
		ArrayList<OptionObj> list = new ArrayList<OptionObj>();
		StringBuilder queryString = new StringBuilder()
        .append("SELECT c.OP_SEQ, c.NAME, c.DESCRIPTION, c.CAPACITY, c.THUMB_URI, c.NAME_FOR_SEARCH")
        .append(" FROM TB_PRODUCT a, TB_PRODUCT_OPTION b, TB_OPTION c")
		.append(" where a.pr_seq = b.pr_seq")
		.append(" and b.op_seq = c.op_seq")
		.append(" and a.PR_SEQ = ").append(prSeq);
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			optionObj = new OptionObj();
			optionObj.seq = cursor.getString(seq);
			optionObj.name = cursor.getString(name);
			// Same newline join as for supplies, with the same "null" text when a column is NULL.
			optionObj.desc = cursor.getString(desc) + "\n" + cursor.getString(capa);
			optionObj.imageUri = cursor.getString(image);
			
            String name_temp = cursor.getString(search_name);
            if (!UtilString.isNullorEmpty(name_temp))
                optionObj.name = name_temp;
            list.add(optionObj);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}

	/**
	 * Lists the solutions linked to one product through TB_SOLUTION_PRODUCT, taking the thumbnail
	 * URI rather than the full CDN_URI used by getSolutionList.
	 */
	public ArrayList<SolutionObj> getProductDetailSolution(String prSeq) {
		// column list
		int seq = 0, category = 1, type = 2, name = 3, image = 4; // max 4;
		SolutionObj solutionObj = null;
		ArrayList<SolutionObj> list = new ArrayList<SolutionObj>();
		StringBuilder queryString = new StringBuilder()
        .append("SELECT c.SO_SEQ, c.CATEGORY, c.TYPE, c.SOLUTION_NAME, c.CDN_THUMB_URI")
        .append(" FROM TB_PRODUCT a, TB_SOLUTION_PRODUCT b, TB_SOLUTION c")
		.append(" where a.pr_seq = b.pr_seq")
		.append(" and b.so_seq = c.so_seq")
		.append(" and a.PR_SEQ = ").append(prSeq);
		
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			solutionObj = new SolutionObj();
			solutionObj.seq = cursor.getString(seq);
			solutionObj.category = cursor.getString(category);
			solutionObj.type = cursor.getString(type);
			solutionObj.name = cursor.getString(name);
			solutionObj.imageUri = cursor.getString(image);
			
			list.add(solutionObj);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Returns the feature blocks (title, text, image) of one product ordered by the feature
	 * table's seq column.
	 */
	public ArrayList<ContentsObj> getFeatureInProductDetail(String prSeq) {
		// column list
		int title = 0, contents = 1, feature = 2; // max 2;
		ContentsObj contentsObj = null;
		ArrayList<ContentsObj> list = new ArrayList<ContentsObj>();		
		StringBuilder queryString = new StringBuilder()
        .append("select b.TITLE, b.CONTENT, b.FEATURE_URI")
        .append(" from TB_PRODUCT a, TB_PRODUCT_FEATURE b")
		.append(" where a.pr_seq = b.pr_seq")
		.append(" and a.PR_SEQ = ").append(prSeq)
		.append(" order by seq");
        
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			contentsObj = new ContentsObj();
			contentsObj.title = cursor.getString(title);
			contentsObj.contents = cursor.getString(contents);
			contentsObj.imgPath = cursor.getString(feature);
			
			list.add(contentsObj);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}

	/**
	 * Builds the full spec sheet for one product; the list order defines both the select list and
	 * which cursor column fills which item.
	 */
	public ArrayList<FullSpecItemObj> getProductFullSpec(String prSeq) {
		ArrayList<FullSpecItemObj> list = new ArrayList<FullSpecItemObj>();
		list.add(new FullSpecItemObj("GENERAL_STANDARD_FUNCTION"));
		list.add(new FullSpecItemObj("GENERAL_VALUE_ADDED_FUNCTION"));
		list.add(new FullSpecItemObj("GENERAL_PROCESSOR"));
		list.add(new FullSpecItemObj("GENERAL_OPERATIONAL_PANEL"));
		list.add(new FullSpecItemObj("GENERAL_MEMORY"));
		list.add(new FullSpecItemObj("GENERAL_MEMORY_MAXIMUM"));
		list.add(new FullSpecItemObj("GENERAL_HARD_DISK_DRIVE"));	
		list.add(new FullSpecItemObj("GENERAL_INTERFACE_STANDARD"));
		list.add(new FullSpecItemObj("GENERAL_INTERFACE_OPTIONAL"));
		list.add(new FullSpecItemObj("GENERAL_WARMUP_TIME"));
		list.add(new FullSpecItemObj("GENERAL_WARMUP_TIME_FROM_SLEEP"));
		list.add(new FullSpecItemObj("GENERAL_POWER_REQUIREMENTS"));
		list.add(new FullSpecItemObj("GENERAL_POWER_CONSUMPTION"));
		list.add(new FullSpecItemObj("GENERAL_NOISE_LEVEL"));
		list.add(new FullSpecItemObj("GENERAL_DIMENSION"));
		list.add(new FullSpecItemObj("GENERAL_MAX_DIMENSION"));
		list.add(new FullSpecItemObj("GENERAL_WEIGHT"));
		list.add(new FullSpecItemObj("GENERAL_MAX_MONTHLY_DUTY_CYCLE"));
		list.add(new FullSpecItemObj("GENERAL_RECOMMENDED_MONTHLY_PRINT_VOLUME"));
		list.add(new FullSpecItemObj("GENERAL_NETWORD_SECURITY"));
		list.add(new FullSpecItemObj("GENERAL_CERTIFICATION"));	
		list.add(new FullSpecItemObj("PRINT_SPEED_MONO"));
		list.add(new FullSpecItemObj("PRINT_SPEED_COLOR"));	
		list.add(new FullSpecItemObj("PRINT_FIRST_PRINT_OUT_TIME_MONO"));
		list.add(new FullSpecItemObj("PRINT_FIRST_PRINT_OUT_TIME_COLOR"));	
		list.add(new FullSpecItemObj("PRINT_RESOLUTION"));
		list.add(new FullSpecItemObj("PRINT_PRINT_LANGUAGES"));
		list.add(new FullSpecItemObj("PRINT_DUPLEX_PRINT"));
		list.add(new FullSpecItemObj("PRINT_CLIENT_OS_SUPPORT"));
		list.add(new FullSpecItemObj("PRINT_FONTS_PCL"));
		list.add(new FullSpecItemObj("PRINT_FONTS_POSTSCRIPT3"));
		list.add(new FullSpecItemObj("PRINT_NETWORK_PROTOCOLS"));	
		list.add(new FullSpecItemObj("PRINT_DIRECT_PRINT_SUPPORT"));
	
		// Each string must match a TB_PRODUCT column name character for character, including
		// spellings such as the PAER_HANDLING prefix, or the query fails.
		list.add(new FullSpecItemObj("PRINT_PRINT_FEATURES"));
		list.add(new FullSpecItemObj("COPY_SPEED_MONO"));
		list.add(new FullSpecItemObj("COPY_SPEED_COLOR"));
		list.add(new FullSpecItemObj("COPY_FIRST_COPY_OUT_TIME_MONO"));	
		list.add(new FullSpecItemObj("COPY_FIRST_COPY_OUT_TIME_COLOR"));
		list.add(new FullSpecItemObj("COPY_RESOLUTION"));
		list.add(new FullSpecItemObj("COPY_REDUCE_ENLARGE_RANGE"));
		list.add(new FullSpecItemObj("COPY_PRESET_REDUCTIONS"));
		list.add(new FullSpecItemObj("COPY_PRESET_ENLARGEMENTS"));
		list.add(new FullSpecItemObj("COPY_MULTI_COPY"));
		list.add(new FullSpecItemObj("COPY_DUPLEX_COPY"));
		list.add(new FullSpecItemObj("COPY_COPY_FEATURES"));	
		list.add(new FullSpecItemObj("SCAN_SPEED_MONO"));	
		list.add(new FullSpecItemObj("SCAN_SPEED_COLOR"));
		list.add(new FullSpecItemObj("SCAN_COLOR_MODE"));
		list.add(new FullSpecItemObj("SCAN_COMPATIBILITY"));
		list.add(new FullSpecItemObj("SCAN_METHOD"));
		list.add(new FullSpecItemObj("SCAN_RESOLUTION_OPTICAL"));
		list.add(new FullSpecItemObj("SCAN_RESOLUTION_ENHANCED"));
		list.add(new FullSpecItemObj("SCAN_SCAN_DESTINATIONS"));
		list.add(new FullSpecItemObj("SCAN_FILE_FORMAT"));
		list.add(new FullSpecItemObj("SCAN_COMUNICATION_PROTOCOL"));
		list.add(new FullSpecItemObj("SCAN_SCAN_DOCUMENT_WEIGHT"));
		
		list.add(new FullSpecItemObj("FAX_COMPATIBILITY"));
		list.add(new FullSpecItemObj("FAX_MODEM_SPEED"));
		list.add(new FullSpecItemObj("FAX_RESOLUTION"));
		list.add(new FullSpecItemObj("FAX_COMPRESSION_METHOD"));
		list.add(new FullSpecItemObj("FAX_MEMORY"));
		list.add(new FullSpecItemObj("FAX_AUTO_DIAL"));
		list.add(new FullSpecItemObj("FAX_FAX_FEATURE"));		
		list.add(new FullSpecItemObj("PAER_HANDLING_INPUT_CAPACITY_CASSETTE"));
		list.add(new FullSpecItemObj("PAER_HANDLING_INPUT_CAPACITY_MULTIPURPOSE_TRAY"));
		list.add(new FullSpecItemObj("PAER_HANDLING_INPUT_CAPACITY_OTHER_OPTIONS"));
		list.add(new FullSpecItemObj("PAER_HANDLING_INPUT_CAPACITY_MAXIMUM"));	
		
		list.add(new FullSpecItemObj("PAER_HANDLING_MEDIA_TYPE_CASSETTE"));
		list.add(new FullSpecItemObj("PAER_HANDLING_MEDIA_TYPE_MULTIPURPOSE_TRAY"));
		list.add(new FullSpecItemObj("PAER_HANDLING_MEDIA_TYPE_OTHER_OPTIONS"));
		list.add(new FullSpecItemObj("PAER_HANDLING_MEDIA_SIZE_CASSETTE"));	
		list.add(new FullSpecItemObj("PAER_HANDLING_MEDIA_SIZE_MULTIPURPOSE_TRAY"));
		list.add(new FullSpecItemObj("PAER_HANDLING_MEDIA_SIZE_OTHER_OPTIONS"));
		list.add(new FullSpecItemObj("PAER_HANDLING_MEDIA_WEIGHTS_CASSETTE"));
		list.add(new FullSpecItemObj("PAER_HANDLING_MEDIA_WEIGHTS_MULTIPURPOSE_TRAY"));	
		list.add(new FullSpecItemObj("PAER_HANDLING_MEDIA_WEIGHTS_OTHER_OPTIONS"));
		list.add(new FullSpecItemObj("PAER_HANDLING_OUTPUT_CAPACITY"));
		list.add(new FullSpecItemObj("PAER_HANDLING_ADF_TYPE"));
		list.add(new FullSpecItemObj("PAER_HANDLING_ADF_DOCUMENT_CAPACITY"));	
		list.add(new FullSpecItemObj("PAER_HANDLING_ADF_DOCUMENT_WEIGHT"));
		
		// build query
		StringBuilder queryString = new StringBuilder();
		// The select list is generated from each item's columnName, so adding a spec means adding
		// one list entry and the query follows.
		queryString.append("select");
		queryString.append(" ");
		FullSpecItemObj item = null;

		// Appends "name," for every item, which leaves one trailing comma after the last column.
		for (int i = 0, c = list.size(); i < c; i++) {
			item = list.get(i);
			queryString.append(item.columnName);
			queryString.append(",");
		}
		// Removes that trailing comma; with the list always non-empty here, the removed character
		// is always that comma.
		queryString.deleteCharAt(queryString.length()-1);
		// No space follows "=", so the result reads like "PR_SEQ =42", which SQLite parses the
		// same way.
		queryString.append(" from TB_PRODUCT where PR_SEQ =").append(prSeq);
		
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		// Assumes exactly one matching row: with no row, moveToFirst fails and the getString calls
		// below throw instead of returning an empty sheet.
		cursor.moveToFirst();
		for (int i = 0, c = list.size(); i < c; i++) {
			item = list.get(i);
			// Column i of the cursor corresponds to list item i because both come from the same
			// list in the same order.
			item.content = cursor.getString(i);
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Lists every solution and marks, on the first row of each run of equal categories, how many
	 * rows that run holds.
	 */
	public ArrayList<SolutionObj> getSolutionList() {
		// column list
		int seq = 0, category = 1, type = 2, name = 3,  thumbnail = 4; // max 4;
		SolutionObj solutionObj = null;
		ArrayList<SolutionObj> list = new ArrayList<SolutionObj>();
		StringBuilder queryString = new StringBuilder()
        .append("select SO_SEQ, CATEGORY, TYPE, SOLUTION_NAME, CDN_URI")
        .append(" from TB_SOLUTION");
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		cursor.moveToFirst();
		// Index of the first row of the current category run; it starts at 0 so the very first row
		// compares with itself.
		int tempIndex = 0;
		while (!cursor.isAfterLast()) {
			solutionObj = new SolutionObj();
			solutionObj.seq = cursor.getString(seq);
			solutionObj.category = cursor.getString(category);
			solutionObj.type = cursor.getString(type);
			solutionObj.name = cursor.getString(name);
			solutionObj.imageUri = cursor.getString(thumbnail);
			list.add(solutionObj);
			
			// The new row is added before this lookup, so on the first pass firstOfRun is the row
			// itself and its count becomes 1.
			SolutionObj firstOfRun = list.get(tempIndex);
			// Example with categories A, A, B: row 0 gets 1, row 1 raises row 0 to 2, row 2
			// differs so it gets 1 and becomes the new run start. Rows inside a run keep their
			// default count, and a NULL category would make equals throw.
			if (firstOfRun.category.equals(solutionObj.category)) {
				firstOfRun.categoryCount++;
			} else {
				// Runs are counted only for consecutive rows; the query has no ORDER BY, so
				// identical categories split by another category form separate runs.
				solutionObj.categoryCount++;
				tempIndex = list.size()-1;
			}
			
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Returns the feature blocks of one solution ordered by seq; soSeq is an int, so the appended
	 * SQL is always a number.
	 */
	public ArrayList<ContentsObj> getSolutionDetail(int soSeq) {
		// column list
		int title = 0, contents = 1, feature = 2; // max 2;
		ContentsObj contentsObj = null;
		ArrayList<ContentsObj> list = new ArrayList<ContentsObj>();
		StringBuilder queryString = new StringBuilder()
        .append("SELECT b.TITLE, b.CONTENT, b.FEATURE_URI")
        .append(" FROM TB_SOLUTION a, TB_SOLUTION_FEATURE b")
		.append(" where a.so_seq = b.so_seq")
		.append(" and a.SO_SEQ = ").append(soSeq)
		.append(" order by seq");
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			contentsObj = new ContentsObj();
			contentsObj.title = cursor.getString(title);
			contentsObj.contents = cursor.getString(contents);
			contentsObj.imgPath = cursor.getString(feature);
			
			list.add(contentsObj);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Lists products linked to one solution through TB_SOLUTION_PRODUCT; unlike the supply and
	 * option lookups, NAME_FOR_SEARCH is not read here.
	 */
	public ArrayList<RelatedProductObj> getSolutionDetailRelatedProduct(int soSeq) {
		// column list
		int seq = 0, name = 1, type = 2, image = 3, price = 4; // max 4;
		RelatedProductObj relatedProductObj = null;
		ArrayList<RelatedProductObj> list = new ArrayList<RelatedProductObj>();
		StringBuilder queryString = new StringBuilder()
        .append("select c.PR_SEQ, c.BASE_PR_NAME, c.BASE_PREFIX, c.CDN_LIST_URI, c.PROP_PRICE")
        .append(" from TB_SOLUTION A, TB_SOLUTION_PRODUCT B, TB_PRODUCT C")
		.append(" where A.SO_SEQ = B.SO_SEQ and B.PR_SEQ = C.PR_SEQ ")
		.append(" and a.SO_SEQ = ").append(soSeq);
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			relatedProductObj = new RelatedProductObj();
			
			relatedProductObj.seq = cursor.getString(seq);
			relatedProductObj.name = cursor.getString(name);
			relatedProductObj.type = cursor.getString(type);
			relatedProductObj.imageUri = cursor.getString(image);
			relatedProductObj.price = cursor.getString(price);
			
			list.add(relatedProductObj);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Returns every resource of type 'INDUSTRY' in rs_seq order as string maps rather than typed
	 * objects.
	 */
	public ArrayList<HashMap<String, String>> getIndustryList() {
		// column list
		int key_seq = 0, key_type = 1, key_title = 2, content = 3,  key_image = 4; // max 4;
		
		// Each map uses the keys SEQ, TYPE, TITLE, CONTENT and IMAGEURI, which callers must read
		// with exactly those spellings.
		ArrayList<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
		
		// TB_RESOURCE
		StringBuilder queryString = new StringBuilder()
        .append("select RS_SEQ, TYPE, TITLE, CONTENT, CDN_THUMB_URI")
        .append(" from TB_RESOURCE")
        .append(" where TYPE= 'INDUSTRY' order by rs_seq");
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		HashMap<String, String> row;
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			row = new HashMap<String, String>();
			
			row.put("SEQ", cursor.getString(key_seq));
			row.put("TYPE", cursor.getString(key_type));
			row.put("TITLE", cursor.getString(key_title));
			row.put("CONTENT", cursor.getString(content));
			row.put("IMAGEURI", cursor.getString(key_image));
			
			listMap.add(row);
			cursor.moveToNext();
		}
		cursor.close();
		
		return listMap;
	}
	
	/**
	 * Builds one map for an industry page: each feature title maps to its content text, and the
	 * key "casestudy" maps to the list of linked case studies.
	 */
	public HashMap<String, Object> getIndustryDetail(int rsSeq) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		ArrayList<CaseStudyItemObj> list = new ArrayList<CaseStudyItemObj>();
		Cursor cursor;
		
		// TB_RESOURCE introduce
		StringBuilder queryString = new StringBuilder()
        .append("select b.title, b.content")
        .append(" from TB_RESOURCE a, TB_RESOURCE_FEATURE b")
		.append(" where a.rs_seq = b.rs_seq")
		.append(" and a.rs_seq = ").append(rsSeq)
		.append(" order by seq");
		// Feature rows come back in seq order, so when two features share a title the later one
		// replaces the earlier value.
		cursor = db.rawQuery(queryString.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Feature titles become map keys; a feature titled "casestudy" would be replaced by
			// the case study list put in afterwards.
			map.put(cursor.getString(0), cursor.getString(1));
			
			cursor.moveToNext();
		}
		cursor.close();
		
		// TB_RESOURCE case study
		StringBuilder queryString2 = new StringBuilder()
        .append("select b.SEQ, b.DETAIL_PR_URI, b.TITLE,  b.COUNTRY, b.DETAIL_PR_NAME ")
        .append(" from TB_RESOURCE a, TB_RESOURCE_CASESTUDY b")
		.append(" where a.rs_seq = b.rs_seq")
		.append(" and a.rs_seq = ").append(rsSeq);
		// The same cursor variable is reused for the second query only after the first cursor has
		// been closed.
		cursor = db.rawQuery(queryString2.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CaseStudyItemObj item = new CaseStudyItemObj();
			item.seq = cursor.getString(0);
			item.imgPath = cursor.getString(1);
			item.title = cursor.getString(2);
			item.nation = cursor.getString(3);
			item.productName = cursor.getString(4);
			
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		
		// Put after the feature loop so the case study list always occupies this key, even when
		// empty.
		map.put("casestudy", list);
		
		return map;
	}
	
	/**
	 * Returns a single case study as a string-keyed map; with no matching seq the map comes back
	 * empty.
	 */
	public HashMap<String, Object> getCaseStudyDetail(int seq) {
		Cursor cursor;
		HashMap<String, Object> map = new HashMap<String, Object>();
		// TB_RESOURCE_CASESTUDY case study
		StringBuilder queryString2 = new StringBuilder()
        .append("select COUNTRY, TITLE, DETAIL_FLAG_URI, DETAIL_TITLE, DETAIL_CUSTOMER, DETAIL_CHALLENGE, DETAIL_SOLUTION, DETAIL_BENEFIT, DETAIL_PR_NAME, DETAIL_PR_URI, DETAIL_PR_DESC, PDF_LINK")
        .append(" from TB_RESOURCE_CASESTUDY")
		.append(" where seq = ").append(" ").append(seq);
		// The query text contains two spaces before the number, which SQLite ignores.
		cursor = db.rawQuery(queryString2.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			map.put("country", cursor.getString(0));
			// The key "company" is filled from the TITLE column while "title" below is filled from
			// DETAIL_TITLE.
			map.put("company", cursor.getString(1));
			
			map.put("flag_uri", cursor.getString(2));
			map.put("title", cursor.getString(3));
			map.put("customer", cursor.getString(4));
			map.put("challenge", cursor.getString(5));
			map.put("solution", cursor.getString(6));
			map.put("benefit", cursor.getString(7));
			map.put("pr_name", cursor.getString(8));
			map.put("pr_uri", cursor.getString(9));
			map.put("pr_desc", cursor.getString(10));
			map.put("pdf_link", cursor.getString(11));
			
			cursor.moveToNext();
		}
		cursor.close();
		
		return map;
	}
	
	/**
	 * Lists resource rows of two TYPE values and counts, on the first row of each consecutive
	 * TYPE2 run, how many rows that run holds, the same way getSolutionList does for categories.
	 */
	public ArrayList<SamsungObj> getSamsungList() {
		// column list
		int key_seq = 0, key_type = 1, key_type2 = 2, key_title = 3, content = 4, thumb_uri = 5, b2b_uri = 6; // max 6;
		SamsungObj samsungObj = null;
		ArrayList<SamsungObj> list = new ArrayList<SamsungObj>();
		// TB_RESOURCE
		StringBuilder queryString = new StringBuilder()
        .append("select * from (select RS_SEQ, TYPE, TYPE2, TITLE, CONTENT, CDN_THUMB_URI, CDN_URI")
        .append(" from TB_RESOURCE")
        .append(" where TYPE= 'SAMSUNG' or TYPE = 'VIDEO' order by rs_seq)a order by TYPE = 'INDUSTRY' DESC, TYPE2 = 'Why Samsung' DESC, TYPE2 = 'Brand Guide' DESC, TYPE2 = 'Partner Resources' DESC");
		
		// The outer ORDER BY sorts on boolean tests, which SQLite evaluates as 1 or 0; with DESC,
		// rows matching each of the three named TYPE2 labels come first in that order and all
		// other TYPE2 values after them.
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		cursor.moveToFirst();
		// Start index of the current TYPE2 run, used exactly as tempIndex is in getSolutionList.
		int tempIndex = 0;
		
		while (!cursor.isAfterLast()) {
			samsungObj = new SamsungObj();
			
			samsungObj.seq = cursor.getString(key_seq);
			samsungObj.type = cursor.getString(key_type);
			samsungObj.type2 = cursor.getString(key_type2);
		
			samsungObj.title = cursor.getString(key_title);
			samsungObj.content = cursor.getString(content);
			samsungObj.imageUri = cursor.getString(thumb_uri);
			samsungObj.b2bPath = cursor.getString(b2b_uri);
			
			list.add(samsungObj);
			
			// Example with TYPE2 values X, X, X, Y: row 0 ends with count 3 and row 3 with count
			// 1; a NULL TYPE2 would make equals throw.
			SamsungObj firstOfRun = list.get(tempIndex);
			if (firstOfRun.type2.equals(samsungObj.type2)) {
				firstOfRun.categoryCount++;
			} else {
				samsungObj.categoryCount++;
				tempIndex = list.size()-1;
			}
			
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Returns the feature blocks of one resource in seq order; it runs the same query as
	 * getIndustryDetail's first step but keeps each block as an object instead of a map entry.
	 */
	public ArrayList<ContentsObj> getSamsungDetail(int rsSeq) {
		// column list
		int key_title = 0, key_content = 1, imgPath = 2; // max 2;
		ContentsObj contentsObj = null;
		ArrayList<ContentsObj> list = new ArrayList<ContentsObj>();
		// TB_RESOURCE
		StringBuilder queryString = new StringBuilder()
        .append("SELECT b.TITLE, b.CONTENT, b.FEATURE_URI")
        .append(" from TB_RESOURCE a, TB_RESOURCE_FEATURE b")
		.append(" where a.rs_seq = b.rs_seq")
		.append(" and a.rs_seq = ").append(rsSeq)
		.append(" order by seq");
		
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			contentsObj = new ContentsObj();
			
			contentsObj.title = cursor.getString(key_title);
			contentsObj.contents = cursor.getString(key_content);
			contentsObj.imgPath = cursor.getString(imgPath);
			list.add(contentsObj);
			
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Reads the same feature rows as getSamsungDetail, plus LINK_URL, to describe videos.
	 */
	public ArrayList<VideoObj> getVideoDetailList(int rsSeq) {
		// column list
		int key_content = 0, key_image_uri = 1, video_url = 2; // max 2;
		VideoObj videoObj = null;
		ArrayList<VideoObj> list = new ArrayList<VideoObj>();
		// TB_RESOURCE
		StringBuilder queryString = new StringBuilder()
        .append("select b.CONTENT, b.FEATURE_URI, b.LINK_URL")
        .append(" from TB_RESOURCE a, TB_RESOURCE_FEATURE b")
		.append(" where a.rs_seq = b.rs_seq")
		.append(" and a.rs_seq = ").append(rsSeq)
		.append(" order by seq");
		
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			videoObj = new VideoObj();
			
			// The CONTENT column is used as the video title, and FEATURE_URI as its image.
			videoObj.title = cursor.getString(key_content);
			videoObj.imgPath = cursor.getString(key_image_uri);
			videoObj.videoUrl = cursor.getString(video_url);
			
			list.add(videoObj);
			
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Lists active supplies sorted by NAME, optionally narrowed by a substring that may appear in
	 * NAME or NAME_FOR_SEARCH.
	 */
	public ArrayList<SupplyListObj> getSupplyList(String searchText) {
		// column list
		int key_seq = 0, key_title = 1, key_search = 2; // max 2;
		SupplyListObj supplyListObj = null;
		ArrayList<SupplyListObj> list = new ArrayList<SupplyListObj>();
		
		StringBuilder queryString = new StringBuilder()
        .append("select SU_SEQ, NAME, NAME_FOR_SEARCH")
        .append(" from TB_SUPPLY");
		queryString.append(" where USE_YN = 'Y'");
		// Stays null when there is no search text, which rawQuery accepts because the query then
		// has no placeholders.
		String[] args = null;
		// A null or empty search returns all supplies with USE_YN = 'Y'.
		if (!UtilString.isNullorEmpty(searchText)) {
		    queryString.append(" AND ( NAME like ?");
		    queryString.append(" OR NAME_FOR_SEARCH like ? )");
		    // One pattern is bound to both placeholders, so "TN" matches rows whose NAME or
		    // NAME_FOR_SEARCH contains "TN".
		    String pattern = "%" + searchText + "%";
		    args = new String[] { pattern, pattern };
        }
		// Sorting uses NAME even when the displayed title is replaced by NAME_FOR_SEARCH, so the
		// visible titles may not look alphabetical.
		queryString.append(" ORDER BY NAME ASC");
		
		Cursor cursor = db.rawQuery(queryString.toString(), args);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			supplyListObj = new SupplyListObj();
			// The type code tells the three list builders apart: 0 here, 1 in getOptionList and 2
			// in getProductsList.
			supplyListObj.type = 0; // Supply
			
			supplyListObj.seq = cursor.getString(key_seq);
			supplyListObj.title = cursor.getString(key_title);
			
			// A non-empty NAME_FOR_SEARCH wins over NAME as the shown title.
			String name_for_search = cursor.getString(key_search);
            if (!UtilString.isNullorEmpty(name_for_search))
            {
                supplyListObj.title = name_for_search;
            }
			
			list.add(supplyListObj);
			
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}

	/**
	 * Returns one supply's details; with no matching row it returns a fresh SupplyObj whose fields
	 * keep their defaults, and seq is never set by this method.
	 */
	public SupplyObj getSuppliesDetail(int suSeq) {
		// column list
		int key_title = 0, key_desc = 1, key_capa = 2, key_price = 3, key_image = 4, search_name = 5; // max 5;
		SupplyObj supplyObj = new SupplyObj();
		
		StringBuilder queryString = new StringBuilder()
        .append("SELECT NAME, DESCRIPTION, CAPACITY, PRICE, CDN_LIST_URI, NAME_FOR_SEARCH")
        .append(" FROM TB_SUPPLY")
		.append(" where SU_SEQ = ").append(suSeq);
		
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		cursor.moveToFirst();
		// Each matching row overwrites the same object, so only the last row's values survive.
		while (!cursor.isAfterLast()) {
			supplyObj.name = cursor.getString(key_title);
			supplyObj.desc = cursor.getString(key_desc) + "\n" + cursor.getString(key_capa);
			supplyObj.price = cursor.getString(key_price);
			
			supplyObj.imageUri = cursor.getString(key_image);
			
            String name_for_search = cursor.getString(search_name);
            if (!UtilString.isNullorEmpty(name_for_search))
            {
                supplyObj.name = name_for_search;
            }
			
			cursor.moveToNext();
		}
		cursor.close();

		return supplyObj;
	}

	/**
	 * Lists products linked to one supply through TB_PRODUCT_SUPPLY, preferring each product's
	 * NAME_FOR_SEARCH as its name when filled.
	 */
	public ArrayList<RelatedProductObj> getSuppliesDetailRelatedProduct(int suSeq) {
		// column list
		int key_seq = 0, key_title = 1, key_type = 2, key_image = 3, key_price = 4, key_search_name = 5; // max 5;
		RelatedProductObj relatedObj = null;
		ArrayList<RelatedProductObj> list = new ArrayList<RelatedProductObj>();
		StringBuilder queryString = new StringBuilder()
        .append("select c.PR_SEQ, c.BASE_PR_NAME, c.BASE_PREFIX, c.CDN_LIST_URI, c.PROP_PRICE, c.NAME_FOR_SEARCH")
        .append(" from TB_SUPPLY A, TB_PRODUCT_SUPPLY B, TB_PRODUCT C")
        .append(" where A.SU_SEQ = B.SU_SEQ and B.PR_SEQ = C.PR_SEQ ")
        .append(" and a.SU_SEQ = ").append(suSeq);
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			relatedObj = new RelatedProductObj();
			relatedObj.seq = cursor.getString(key_seq);
			relatedObj.name = cursor.getString(key_title);
			relatedObj.type = cursor.getString(key_type);
			relatedObj.imageUri = cursor.getString(key_image);
			relatedObj.price = cursor.getString(key_price);
			
            String name_for_search = cursor.getString(key_search_name);
            if (!UtilString.isNullorEmpty(name_for_search))
            {
                relatedObj.name = name_for_search;
            }
			
			list.add(relatedObj);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}

	/**
	 * Same filtering and ordering as getSupplyList, applied to TB_OPTION, and it also returns
	 * SupplyListObj entries so both kinds can share one list.
	 */
	public ArrayList<SupplyListObj> getOptionList(String searchText) {
		// column list
		int key_seq = 0, key_title = 1, key_search = 2; // max 2;
		SupplyListObj optionListObj = null;
		
		ArrayList<SupplyListObj> list = new ArrayList<SupplyListObj>();
		
		StringBuilder queryString = new StringBuilder()
        .append("select OP_SEQ, NAME, NAME_FOR_SEARCH")
        .append(" from TB_OPTION");
		queryString.append(" where USE_YN = 'Y'");
		String[] args = null;
		if (!UtilString.isNullorEmpty(searchText)) {
		    queryString.append(" AND ( NAME like ?");
		    queryString.append(" OR NAME_FOR_SEARCH like ? )");
		    String pattern = "%" + searchText + "%";
		    args = new String[] { pattern, pattern };
        }
		queryString.append(" ORDER BY NAME ASC");
		
		Cursor cursor = db.rawQuery(queryString.toString(), args);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			optionListObj = new SupplyListObj();
			// Code 1 marks these rows as options for whoever consumes the shared list type.
			optionListObj.type = 1; // Option
			
			optionListObj.seq = cursor.getString(key_seq);
			optionListObj.title = cursor.getString(key_title);
			
            String name_for_search = cursor.getString(key_search);
            if (!UtilString.isNullorEmpty(name_for_search))
            {
                optionListObj.title = name_for_search;
            }
			
			list.add(optionListObj);
			
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}

	/**
	 * Returns one option's details; as with getSuppliesDetail, no match yields an object with
	 * default fields and seq is not set.
	 */
	public OptionObj getOptionsDetail(int opSeq) {
		// column list
		int key_title = 0, key_desc = 1, key_capa = 2, key_image = 3, search_name = 4; // max 4;
		OptionObj optionObj = new OptionObj();
		
		StringBuilder queryString = new StringBuilder()
        .append("SELECT NAME, DESCRIPTION, CAPACITY, THUMB_URI, NAME_FOR_SEARCH")
        .append(" FROM TB_OPTION")
		.append(" where OP_SEQ = ").append(opSeq);
		
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			optionObj.name = cursor.getString(key_title);
			optionObj.desc = cursor.getString(key_desc) + "\n" + cursor.getString(key_capa);
			optionObj.imageUri = cursor.getString(key_image);
			
            String name_for_search = cursor.getString(search_name);
            if (!UtilString.isNullorEmpty(name_for_search))
            {
                optionObj.name = name_for_search;
            }
	
			cursor.moveToNext();
		}
		cursor.close();

		return optionObj;
	}

	/**
	 * Products related to an option, looked up through TB_PRODUCT_OPTION.
	 */
	public ArrayList<RelatedProductObj> getOptionsDetailRelatedProduct(int opSeq) {
		// column list
		int key_seq = 0, key_title = 1, key_type = 2, key_image = 3, key_price = 4, search_name = 5; // max 5;
		// Starts from the link table and joins TB_PRODUCT, so only options that are listed in
		// TB_PRODUCT_OPTION produce rows; opSeq is an int, so the spliced value is always numeric.
		RelatedProductObj relatedObj = null;
		ArrayList<RelatedProductObj> list = new ArrayList<RelatedProductObj>();
		StringBuilder queryString = new StringBuilder()
        .append("select a.PR_SEQ, b.BASE_PR_NAME, b.BASE_PREFIX, b.CDN_LIST_URI, b.PROP_PRICE, b.NAME_FOR_SEARCH")
        .append(" from TB_PRODUCT_OPTION a, TB_PRODUCT b")
        .append(" WHERE a.OP_SEQ = ").append(opSeq)
        .append(" and a.PR_SEQ = b.PR_SEQ");
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			relatedObj = new RelatedProductObj();

			relatedObj.seq = cursor.getString(key_seq);
			relatedObj.name = cursor.getString(key_title);
			relatedObj.type = cursor.getString(key_type);
			relatedObj.imageUri = cursor.getString(key_image);
			relatedObj.price = cursor.getString(key_price);
			
            String name_for_search = cursor.getString(search_name);
            if (!UtilString.isNullorEmpty(name_for_search))
            {
                relatedObj.name = name_for_search;
            }
			
			list.add(relatedObj);
			cursor.moveToNext();
		}
		cursor.close();

		return list;
	}

	/**
	 * Lists active products by name, optionally narrowed by a substring found in the name, the
	 * search name or the prefix.
	 */
	public ArrayList<SupplyListObj> getProductsList(String searchText) {
		// column list
		int key_seq = 0, key_title = 1, prefix = 2, key_search = 3; // max 3;
		SupplyListObj productsListObj = null;
		ArrayList<SupplyListObj> list = new ArrayList<SupplyListObj>();
		
		StringBuilder queryString = new StringBuilder()
        .append("select PR_SEQ, BASE_PR_NAME, BASE_PREFIX, NAME_FOR_SEARCH")
        .append(" from TB_PRODUCT");
		queryString.append(" where BASE_USE_YN = 'Y'");
		// Null when unfiltered; otherwise the same pattern is bound three times below, once per
		// placeholder.
		String[] args = null;
		if (!UtilString.isNullorEmpty(searchText)) {
		    queryString.append(" AND (BASE_PR_NAME like ? OR NAME_FOR_SEARCH like ?");
		    queryString.append(" OR BASE_PREFIX like ?)");
		    String pattern = "%" + searchText + "%";
		    args = new String[] { pattern, pattern, pattern };
        }
		queryString.append(" ORDER BY BASE_PR_NAME ASC");
		
		Cursor cursor = db.rawQuery(queryString.toString(), args);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			productsListObj = new SupplyListObj();
			// Code 2 marks product rows; only these also carry a prefix.
			productsListObj.type = 2; // Product
			
			productsListObj.seq = cursor.getString(key_seq);
			productsListObj.title = cursor.getString(key_title);
			// The prefix is kept separately so it stays available even when the title is replaced
			// by NAME_FOR_SEARCH.
			productsListObj.prefix = cursor.getString(prefix);
			
			String name_for_search = cursor.getString(key_search);
			if (!UtilString.isNullorEmpty(name_for_search))
			{
			    productsListObj.title = name_for_search;
			}
			
			list.add(productsListObj);
			
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}

	/**
	 * Returns the prefix, name, image and price of one product; seq is spliced as raw SQL and must
	 * be a bare number, and an unmatched seq yields an object with default fields.
	 */
	public ProductObj getProductsDetail(String seq) {
		// column list
		int key_prefix = 0, key_title = 1, key_image = 2, key_price = 3, search_name = 4; // max 4;
		
		ProductObj productObj = new ProductObj();
		
		StringBuilder queryString = new StringBuilder()
        .append("SELECT BASE_PREFIX, BASE_PR_NAME, CDN_LIST_URI, PROP_PRICE, NAME_FOR_SEARCH")
        .append(" FROM TB_PRODUCT")
		.append(" where PR_SEQ = ").append(seq);
		
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		// Each matching row overwrites the same object, so only the last row's values survive.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			productObj.type = cursor.getString(key_prefix);
			productObj.name = cursor.getString(key_title);
			productObj.imageUri = cursor.getString(key_image);
			productObj.price = cursor.getString(key_price);
			
			String name_for_search = cursor.getString(search_name);
            if (!UtilString.isNullorEmpty(name_for_search))
            {
                productObj.name = name_for_search;
            }
			
			cursor.moveToNext();
		}
		cursor.close();

		return productObj;
	}

	
	/**
	 * Lists every TB_CPP_ITT row with its zip URI, update date and version, in table order.
	 */
	public ArrayList<CppIttObj> getCppItt() {
		// column list
		int seq = 0, etc = 1, zipUri = 2, date = 3, version = 4; // max 4;
		CppIttObj cppIttObj;
		
		ArrayList<CppIttObj> list = new ArrayList<CppIttObj>();
		StringBuilder queryString = new StringBuilder()
        .append("select SEQ, ETC, ZIP_URI, UPDATE_DATE, VERSION")
        .append(" from TB_CPP_ITT");
		Cursor cursor = db.rawQuery(queryString.toString(), null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			cppIttObj = new CppIttObj();
			cppIttObj.seq = cursor.getString(seq);
			cppIttObj.etc = cursor.getString(etc);
			cppIttObj.zipUrl = cursor.getString(zipUri);
			cppIttObj.date = cursor.getString(date);
			// The VERSION column is stored in the field spelled verson.
			cppIttObj.verson = cursor.getString(version);
			
			list.add(cppIttObj);
			cursor.moveToNext();
		}
		cursor.close();

		return list;
	}
	
    /**
     * Returns true when sqlite_master has any entry whose tbl_name equals the given name; that
     * also matches indexes or triggers attached to the table, which DISTINCT collapses into one
     * row.
     */
    public boolean isTableExists(String tableName) {
	    Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tableName+"'", null);
	    if(cursor!=null) {
	        // The cursor is closed on both the true and the false path before returning.
	        if(cursor.getCount()>0) {
	            cursor.close();
	            return true;
	        }
	            cursor.close();
	    }
	    return false;
	}

    /**
     * Checks for a column by reading the result metadata of an empty query, so no rows are
     * fetched.
     */
    public boolean isColumnInTableExists(String tableName, String columnToCheck) {
        Cursor cursor = null;          
        try {
            // LIMIT 0 returns no rows but still reports the full column list, which is all
            // getColumnIndex needs.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);            
            // getColumnIndex gives -1 for an absent column; the finally block closes the cursor
            // even on this early return.
            if (cursor != null && cursor.getColumnIndex(columnToCheck) != -1)            
                return true;         
        } catch(SQLiteException e) {          
            // a table that cannot be queried counts as lacking the column
        } finally {
            if (cursor != null) cursor.close();   
        }        
        return false;
    }
    
    /**
     * Runs the three table upgrades in sequence; each first adds NAME_FOR_SEARCH if missing and
     * then fills only the rows where it is still empty, so a repeated call leaves already filled
     * rows alone.
     */
    public void upgradeDatabase() {
        upgradeSupplyTable();
        upgradeOptionTable();
        upgradeProductTable();
    }
    
    /**
     * Adds NAME_FOR_SEARCH to TB_SUPPLY when absent, then fills it for each supply from its
     * TB_PRODUCT_MAPPING rows.
     */
    private void upgradeSupplyTable() {
        // The column must exist before the select below names it, which is why this check runs
        // first.
        if (!isColumnInTableExists("TB_SUPPLY", "NAME_FOR_SEARCH")) {
            db.execSQL("ALTER TABLE " + "TB_SUPPLY" + " ADD COLUMN " + "NAME_FOR_SEARCH" + " TEXT");            
        }
        
        // Reads every supply, including those with USE_YN other than 'Y', so inactive rows are
        // filled too.
        String selectQuery = "select SU_SEQ, NAME, " + "NAME_FOR_SEARCH" + " from " + "TB_SUPPLY";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();

        while (!c.isAfterLast()) {
            String primary_key = c.getString(0);
            String title = c.getString(1);
            String search_name = c.getString(2);
            
            // Rows that already hold a search name are skipped, and nothing is written at all when
            // TB_PRODUCT_MAPPING is absent; the table check is repeated for each row because of
            // where it sits in the condition.
            if (UtilString.isNullorEmpty(search_name) && isTableExists("TB_PRODUCT_MAPPING")) {
                ArrayList<HashMap<String, String>> mappingList = getMapping(primary_key, "supply");
                
                for (int i = 0, s = mappingList.size(); i < s; i++) {
                    HashMap<String, String> map = mappingList.get(i);
                    // The first mapping discards the original name and each later one adds a line,
                    // so mappings (S1, KR, H1) and (S2, US, H2) give "S1/KR (H1)\nS2/US (H2)";
                    // with no mappings the original name is written unchanged.
                    title = (i == 0 ? "" : title + "\n") + map.get("SPC_CODE") + "/" + map.get("HP_NATION_CD") + " (" + map.get("HP_CODE") + ")";
                }
                    
                // Logs each generated search name at error level under the tag "test".
                Log.e("test", "title(supply) = " + title);
                
                // The title is bound as a parameter, so newlines and quotes in it are stored
                // as-is, while the key is appended as raw text.
                String query = "UPDATE TB_SUPPLY SET " + "NAME_FOR_SEARCH" + " = ?" + " WHERE SU_SEQ = " + primary_key;
                db.execSQL(query, new Object[] { title });
            }

            c.moveToNext();
        }

        // c was already dereferenced in the loop above, so this null test never changes the
        // outcome; the close is what matters.
        if (c != null) {
          c.close();
        }
    }
    
    /**
     * Same procedure as upgradeSupplyTable, applied to TB_OPTION with mapping type "option".
     */
    private void upgradeOptionTable() {
        if (!isColumnInTableExists("TB_OPTION", "NAME_FOR_SEARCH")) {
            db.execSQL("ALTER TABLE " + "TB_OPTION" + " ADD COLUMN " + "NAME_FOR_SEARCH" + " TEXT");            
        }
        
        String selectQuery = "select OP_SEQ, NAME, " + "NAME_FOR_SEARCH" + " from " + "TB_OPTION";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();

        while (!c.isAfterLast()) {
            String primary_key = c.getString(0);
            String title = c.getString(1);
            String search_name = c.getString(2);
            
            // Skips rows that already have a search name and writes nothing when the mapping table
            // is absent.
            if (UtilString.isNullorEmpty(search_name) && isTableExists("TB_PRODUCT_MAPPING")) {
                ArrayList<HashMap<String, String>> mappingList = getMapping(primary_key, "option");
                
                for (int i = 0, s = mappingList.size(); i < s; i++) {
                    HashMap<String, String> map = mappingList.get(i);
                    // Built the same way as for supplies: first mapping replaces the name, later
                    // mappings add newline-separated lines.
                    title = (i == 0 ? "" : title + "\n") + map.get("SPC_CODE") + "/" + map.get("HP_NATION_CD") + " (" + map.get("HP_CODE") + ")";
                }
                    
                Log.e("test", "title(option) = " + title);
                
                String query = "UPDATE TB_OPTION SET " + "NAME_FOR_SEARCH" + " = ?" + " WHERE OP_SEQ = " + primary_key;
                db.execSQL(query, new Object[] { title });
            }

            c.moveToNext();
        }
        
        if (c != null) {
            c.close();
          }
    }
    
    /**
     * Same procedure for TB_PRODUCT with mapping type "product", reading BASE_PR_NAME as the
     * fallback title.
     */
    private void upgradeProductTable() {
        if (!isColumnInTableExists("TB_PRODUCT", "NAME_FOR_SEARCH")) {
            db.execSQL("ALTER TABLE " + "TB_PRODUCT" + " ADD COLUMN " + "NAME_FOR_SEARCH" + " TEXT");            
        }
        
        String selectQuery = "select PR_SEQ, BASE_PR_NAME, " + "NAME_FOR_SEARCH" + " from " + "TB_PRODUCT";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();

        while (!c.isAfterLast()) {
            String primary_key = c.getString(0);
            String title = c.getString(1);
            String search_name = c.getString(2);
            
            if (UtilString.isNullorEmpty(search_name) && isTableExists("TB_PRODUCT_MAPPING")) {
                ArrayList<HashMap<String, String>> mappingList = getMapping(primary_key, "product");
                
                for (int i = 0, s = mappingList.size(); i < s; i++) {
                    HashMap<String, String> map = mappingList.get(i);
                    // Newlines inside HP_CODE are removed so each mapping stays on one line of the
                    // generated title; a NULL HP_CODE would make replace throw.
                    String hpCode = map.get("HP_CODE").replace("\n", "");
                    title = (i == 0 ? "" : title + "\n") + map.get("SPC_CODE") + "/" + map.get("HP_NATION_CD") + " (" + hpCode + ")";
                }
                
                Log.e("test", "title(product) = " + title + ", seq = " + primary_key);
                
                String query = "UPDATE TB_PRODUCT SET " + "NAME_FOR_SEARCH" + " = ?" + " WHERE PR_SEQ = " + primary_key;
                db.execSQL(query, new Object[] { title });
            }

            c.moveToNext();
        }
        
        if (c != null) {
            c.close();
          }
    }
    
    /**
     * Returns the mapping rows of one item of one kind ("supply", "option" or "product") as maps
     * with the keys SPC_CODE, HP_CODE and HP_NATION_CD, ordered by mapping_seq.
     */
    private ArrayList<HashMap<String, String>> getMapping(String seq, String gbn) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        
        // seq is appended unquoted and must be numeric text, while gbn is wrapped in single quotes
        // as a string literal.
        String query = " WHERE seq = " + seq + " AND gbn = '" + gbn + "' ORDER BY mapping_seq ASC";

        // The select order (spc_code, hp_code, hp_nation_cd) matches the indices 0, 1 and 2 read
        // below.
        Cursor cursor = db.rawQuery("select spc_code, hp_code, hp_nation_cd from TB_PRODUCT_MAPPING" + query, null);
        cursor.moveToFirst();
        
        while (!cursor.isAfterLast()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("SPC_CODE", cursor.getString(0));
            map.put("HP_CODE", cursor.getString(1));
            map.put("HP_NATION_CD", cursor.getString(2));
            
            // An item with no mapping rows yields an empty list, which leaves the caller's title
            // at its original name.
            list.add(map);
            
            cursor.moveToNext();
        }
        
        cursor.close();
        
        return list;
    }
}
