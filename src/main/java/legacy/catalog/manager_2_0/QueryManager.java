/*
 * Builds SQL text for product lookups and chooses the language-specific product table once, at
 * construction. The constructor fixes lang_code from the shared GlobalValue, so later changes to
 * the global language do not reach the table name of an existing instance. The category
 * subqueries, however, read the current global value on each call.
 */
package legacy.catalog.manager_2_0;

import android.database.DatabaseUtils;

import legacy.catalog.global_2_0.GlobalMethod;
import legacy.catalog.global_2_0.GlobalValue;

public class QueryManager {
	
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private String lang_code = globalValue.lang_code;
	
	/**
	 * Korean, or an excepted activation code, selects per-channel tables; for example "ko_KR" with
	 * channel "B" gives T_PRODUCT_ko_KR_B. Nothing in this app stores user_info, so without it the
	 * plain lang_code table is used; the Korean branch still needs it.
	 */
	public QueryManager() {
		// && binds tighter than ||, so the user_info null check guards only the activation-code
		// test and not the Korean comparison.
		if(globalValue.lang_code.equalsIgnoreCase(globalValue.KOREA_CODE) || globalValue.user_info != null && globalMethod.isExceptActivationCode(globalValue.user_info.getACTIVITION_CODE())) {
			lang_code = globalValue.lang_code+"_"+globalValue.user_info.getCHANNEL_TYPE();
		} else {
			lang_code = globalValue.lang_code;
		}
	}
	
	/**
	 * Joins T_PRODUCT with the per-language table on pr_seq and keeps only rows whose pr_stat is
	 * 'Y'. Values pass through sqlEscapeString, so series code AB becomes 'AB', and a null series
	 * code becomes the text 'null'. Category names use the plain global lang_code, without the
	 * channel suffix.
	 */
	public String makeProductInfoBySeriesCode(String pr_series_code) {
		String lv_query = "select a.pr_seq" 
						+ ", pr_size_type" 
						+ ", pr_color_type" 
						+ ", pr_printer_type" 
						+ ", pr_series" 
						+ ", pr_series_code" 
						+ ", a.pr_name" 
						+ ", pr_mono_speed" 
						+ ", pr_color_speed" 
						+ ", pl_new" 
						+ ", pl_version" 
						+ ", pl_stat" 
						+ ", (select pc_name from T_PRODUCT_CATEGORY where pc_code=a.pr_size_type and pc_nation="+DatabaseUtils.sqlEscapeString(String.valueOf(globalValue.lang_code))+") pr_category_size " 
						+ ", (select pc_name from T_PRODUCT_CATEGORY where pc_code=a.pr_color_type and pc_nation="+DatabaseUtils.sqlEscapeString(String.valueOf(globalValue.lang_code))+") pr_category_color " 
						+ ", (select pc_name from T_PRODUCT_CATEGORY where pc_code=a.pr_printer_type and pc_nation="+DatabaseUtils.sqlEscapeString(String.valueOf(globalValue.lang_code))+") pr_category_printer " 
						+ "from T_PRODUCT a join T_PRODUCT_"+lang_code+" b on a.pr_seq=b.pr_seq where pr_stat='Y' and a.pr_series_code="+DatabaseUtils.sqlEscapeString(String.valueOf(pr_series_code));
		return lv_query;
	}
}
