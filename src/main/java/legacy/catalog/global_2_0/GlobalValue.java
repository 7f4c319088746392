/*
 * Holds app-wide state in one shared instance: database helpers and the DBManager, table and
 * column-type names, cost-estimate parameters with their defaults, session and language data,
 * folder paths, service URLs, JSON keys and message strings. Other classes get it through
 * getInstance and read or assign its public fields directly, so a value set by one component is
 * what every later reader sees. DBManager reads the table names, TYPE_TEXT and lang_code from
 * here. QueryManager reads lang_code, KOREA_CODE and user_info when it is constructed, so these
 * must be set before that.
 */
package legacy.catalog.global_2_0;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import legacy.catalog.manager_2_0.DBManager;
import legacy.catalog.util_2_0.UtilSQLiteCPPHelper;
import legacy.catalog.util_2_0.UtilSQLiteMainHelper;
import legacy.catalog.util_2_0.UtilSQLiteSubHelper;
import legacy.catalog.vo_2_0.VO_T_PARSAM_data;
import legacy.catalog.vo_2_0.VO_disInfo;
import legacy.catalog.vo_2_0.VO_info;
import legacy.catalog.vo_2_0.VO_info_kr;
import legacy.catalog.vo_2_0.VO_user;

public class GlobalValue {
	
	/************************************************
	 * Database 관련
	 ************************************************/
	public UtilSQLiteMainHelper helper_maindb;
	public UtilSQLiteSubHelper helper_subdb;
	public UtilSQLiteCPPHelper helper_cppdb;
	public DBManager dbMng;
	public int DOWN_TIME_LIMIT = 30000;
	public String MAINDB = "0088";
	public String CPPDB = "0001";
	public String ASSETS = "0006";
	/**
	 * An int constant, so coverage starts at 5.0 after widening to double.
	 */
	public final int DEFAULT_COVERAGE = 5; 
	
	public final String TBL_INFO = "en_GB";
	/**
	 * Holds the same text as KOREA_CODE.
	 */
	public final String TBL_INFO_KR = "ko_KR";
	/**
	 * Column type that DBManager gives to every column it creates.
	 */
	public final String TYPE_TEXT = "TEXT";
	public List<VO_info> item_info = new ArrayList<VO_info>();
	public List<VO_info_kr> item_info_kr = new ArrayList<VO_info_kr>();
	
	/************************************************
	 * Cost Estimate 관련
	 ************************************************/
	public double coverage = DEFAULT_COVERAGE;
	/**
	 * Final defaults that the mutable cost fields below start from; restoring a default means
	 * assigning its constant back.
	 */
	public final double DEFAULT_ENGINEER_TIME = 60.0;
	public final double DEFAULT_TRAVEL_TIME = 30.0;
	public final double DEFAULT_COST_PER_HOUR = 45.0;
	public final double DEFAULT_MTBF = 100000.0;
	public double percent_bw = 0.5;
	public double engineer_time = DEFAULT_ENGINEER_TIME;
	public double travel_time = DEFAULT_TRAVEL_TIME;
	public double engineer_cost = DEFAULT_COST_PER_HOUR;
	public double mtbf = DEFAULT_MTBF;
	public String notice_no;
	
	/************************************************
	 * Table names
	 ************************************************/
	public final String T_INDUSTRY = "T_INDUSTRY";
	public final String T_SAMSUNG = "T_SAMSUNG";
	public final String T_TIP = "T_TIP";
	public final String T_PRODUCT = "T_PRODUCT";
	public final String T_SOLUTION = "T_SOLUTION";
	/**
	 * DBManager.createDBStructure creates the other tables named here but not T_LOCALIZING or
	 * T_ITT.
	 */
	public final String T_LOCALIZING = "T_LOCALIZING";
	public final String T_ITT ="T_ITT";
	public final String T_LOG ="T_LOG";

	public ArrayList<Activity> actArr = new ArrayList<Activity>();
	
	/**
	 * Stays null until assigned; QueryManager's Korean branch calls getCHANNEL_TYPE on it.
	 */
	public VO_user user_info = null;
	public VO_disInfo dis_info = null;
	public String gcm_id = "";
	public String first_install = "Y";		// Status of first install
	/**
	 * QueryManager compares this case-insensitively with KOREA_CODE, so only the full code "ko_KR"
	 * selects the Korean tables and "ko" does not; DBManager.getCurVersion also filters rows by
	 * this value.
	 */
	public String lang_code = "en";			// Current language
	public String itt_title = "title";
	public String url = "url";
	public final String KOREA_CODE = "ko_KR";
	public String intro_saved_path = "";
	
	/****************************************************
	 * 
	 * 필요에 의해 변경되어야 하는 folder path
	 * 
	 ***************************************************/
	public String folder_base = "";
	public String folder_data = "";
	public String folder_img = "";
	public String folder_html = "";
	public String folder_temp = "";
	public String folder_html_img = "";
	
	public boolean isAsyncFinished = false;
	
	/****************************************************
	 * 
	 * CDN & Rest API
	 * 
	 ***************************************************/
	
	public String URL_CDN = "";
	public String URL_ADDRESS = "https://catalog.example";
	/**
	 * Built once from URL_ADDRESS when the instance is created, so assigning URL_ADDRESS later
	 * changes neither this nor BEP_PW_CHANGE.
	 */
	public String BEP_LOGIN = URL_ADDRESS+"/2.0/json/bep_memberLogin_proc.asp";
	public String BEP_PW_CHANGE = URL_ADDRESS+"/2.0/json/bep_memberEdit_proc.asp";

    public final String JSON_OK = "ok";
    public final String JSON_CODE = "code";
	public final String JSON_DESCRIPTION = "description";
    public final String JSON_EXCESS = "excess";
    public final String JSON_SHOP_CODE = "shop_code";
    public final String JSON_SHOP_NAME = "shop_name";
    public String SHOP_CODE = "";
    public String SHOP_NAME = "";

	
	/****************************************************
	 * 
	 * Action codes
	 * 
	 ***************************************************/
	public String ACTION_VIEW = "0";
	public String ACTION_DOWN = "1";
	
    public boolean ProductA34 = false;
    public boolean ProductMC = false;
    public boolean ProductPRTMFP = false;
    public boolean SuppliesA34 = false;
    public boolean SuppliesMC = false;
    public boolean SuppliesPRTMFP = false;

	
	/************************************************
	 * 
	 * General Message
	 * 
	 ***********************************************/
	public String Confirm = "Confirm";
	public String OK = "OK";
	public String Error = "Error!!";
	public String UNZIP = "File Error";
	
	/****************************************************
	 * 
	 * VO 데이터 저장
	 * 
	 ***************************************************/
	public VO_T_PARSAM_data VO_T_PARSAM = new VO_T_PARSAM_data();
	

	/*******************************************
	 * Singleton pattern
	 ******************************************/
	private static GlobalValue mInstance = null;
	private GlobalValue() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GlobalValue getInstance() {
		if (mInstance == null)
			mInstance = new GlobalValue();
		return mInstance;
	}
	/*******************************************
	 * setter, getter
	 ******************************************/
	public void setVO_T_PARSAM (VO_T_PARSAM_data vO_T_PARSAM) {
		// Replaces the shared reference, so code that kept the previous object goes on reading the
		// old data.
		VO_T_PARSAM = vO_T_PARSAM;
	}
	public VO_T_PARSAM_data getVO_T_PARSAM () {
		return VO_T_PARSAM;
	}
	
}
