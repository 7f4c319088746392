/*
 * Copies saved settings from the "scatalog2" SharedPreferences into the shared GlobalValue
 * singleton, where other classes read them. load must run before any code reads GlobalValue's
 * language code, database names, CDN URL or user data. It can run again, reusing the cached
 * preferences and editor. Database names are replaced only when a non-empty value was saved, so
 * GlobalValue's own values stay otherwise; the other fields are overwritten every time, with
 * fallbacks such as "en" for the language and "0" for the notice number.
 */
package legacy.catalog.global_2_0;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import legacy.catalog.vo_2_0.VO_disInfo;
import legacy.catalog.vo_2_0.VO_user;

import printing.catalog.utils.UtilNetwork;

public class GlobalPreference {
	
	public static String DEFAULT_CDN = "http://cdn.example";
	
	private static GlobalPreference sharedUserPreference;

	public static GlobalPreference getSharedUserPreference() {

		if (sharedUserPreference == null) {
			sharedUserPreference = new GlobalPreference();
		}
		return sharedUserPreference;
	}

	public static final String PRIF_KEY = "scatalog2";
	/**
	 * Static and created from the Context passed to the first load; later calls reuse it, whatever
	 * context they pass.
	 */
	private static SharedPreferences pref;
	private static SharedPreferences.Editor editor;
	
	private static final String PRIF_KEY_INTRO_PATH = "intro_save_path";
	private static final String PRIF_KEY_MAIN_DB = "intro_main_db";
	private static final String PRIF_KEY_CPP_DB = "intro_cpp_db";
	private static final String PRIF_KEY_ASSETS_DB = "intro_assets_db";
	private static final String PRIF_KEY_INTRO_LANG = "intro_lang_code";
	private static final String PRIF_KEY_INTRO_NOTICE = "intro_notice_no";
	private static final String PRIF_KEY_CDN_URL = "intro_cdn_url";

	private static final String PRIF_KEY_SUPPLIES_A34 = "Supplies_a34";
	private static final String PRIF_KEY_SUPPLIES_MC = "Supplies_mc";
	private static final String PRIF_KEY_SUPPLIES_PRTMFP = "Supplies_prtmfp";
	private static final String PRIF_KEY_PRODUCT_A34 = "product_a34";
	private static final String PRIF_KEY_PRODUCT_MC = "product_mc";
	private static final String PRIF_KEY_PRODUCT_PRTMFP = "product_prtmfp";
	/**
	 * Stored as a string; load defaults it to "Y" when it is absent.
	 */
	private static final String PRIF_KEY_FIRST_INSTALL = "first_install";

	private static final String PRIF_KEY_GCM = "gcm_id";
	
	/**
	 * An empty default marks a key that was never saved, which lets load tell it apart from a
	 * saved database name.
	 */
	private static final String PRIF_EMPTY = "";

	private static int PRIVATE_MODE = Context.MODE_PRIVATE;

	private GlobalValue globalValue = GlobalValue.getInstance();

	public void load(Context context) {

		if (pref == null) {
			pref = context.getSharedPreferences(PRIF_KEY, PRIVATE_MODE);
		}

		if (editor == null) {
			editor = pref.edit();
		}
		
		// Unlike the database names below, this is overwritten even when nothing is saved, and
		// then becomes empty.
		globalValue.intro_saved_path = pref.getString(PRIF_KEY_INTRO_PATH, PRIF_EMPTY);

		// Each database key is read twice: once to test for empty and once to assign.
		if (!pref.getString(PRIF_KEY_MAIN_DB, PRIF_EMPTY).equals(PRIF_EMPTY)) {
			globalValue.MAINDB = pref.getString(PRIF_KEY_MAIN_DB, PRIF_EMPTY);
		}

		if (!pref.getString(PRIF_KEY_CPP_DB, PRIF_EMPTY).equals(PRIF_EMPTY)) {
			globalValue.CPPDB = pref.getString(PRIF_KEY_CPP_DB, PRIF_EMPTY);
		}

		if (!pref.getString(PRIF_KEY_ASSETS_DB, PRIF_EMPTY).equals(PRIF_EMPTY)) {
			globalValue.ASSETS = pref.getString(PRIF_KEY_ASSETS_DB, PRIF_EMPTY);
		}

		globalValue.gcm_id = pref.getString(PRIF_KEY_GCM, PRIF_EMPTY);
		
		globalValue.first_install = pref.getString(PRIF_KEY_FIRST_INSTALL, "Y");
		
		// Falls back to DEFAULT_CDN when no CDN URL was saved.
		globalValue.URL_CDN = UtilNetwork.server(pref.getString(PRIF_KEY_CDN_URL, GlobalPreference.DEFAULT_CDN));

		// The saved "user" and "dis" JSON strings are read with Gson; an absent or empty string
		// sets the field to null, so readers must handle null.
		Gson gson = new Gson();
		String json = pref.getString("user", "");
		if (json.equals(""))
			globalValue.user_info = null;
		else
			globalValue.user_info = gson.fromJson(json, VO_user.class);

		Gson disGson = new Gson();
		String disJson = pref.getString("dis", "");
		if (disJson.equals(""))
			globalValue.dis_info = null;
		else
			globalValue.dis_info = disGson.fromJson(disJson, VO_disInfo.class);

		globalValue.lang_code = pref.getString(PRIF_KEY_INTRO_LANG, "en"); // 언어코드
		globalValue.notice_no = pref.getString(PRIF_KEY_INTRO_NOTICE, "0"); // 공지사항번호
		
		// The product and supply flags default to false when they were never saved.
		globalValue.ProductA34 = pref.getBoolean(PRIF_KEY_PRODUCT_A34, false);
		globalValue.ProductMC = pref.getBoolean(PRIF_KEY_PRODUCT_MC, false);
		globalValue.ProductPRTMFP = pref.getBoolean(PRIF_KEY_PRODUCT_PRTMFP, false);

		globalValue.SuppliesA34 = pref.getBoolean(PRIF_KEY_SUPPLIES_A34, false);
		globalValue.SuppliesMC = pref.getBoolean(PRIF_KEY_SUPPLIES_MC, false);
		globalValue.SuppliesPRTMFP = pref.getBoolean(PRIF_KEY_SUPPLIES_PRTMFP, false);

	}
}
