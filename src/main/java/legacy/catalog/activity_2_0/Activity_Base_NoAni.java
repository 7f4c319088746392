/*
 * Second base for screens that need fragment support. It performs the same onCreate setup as the
 * animated base: it loads preferences, takes the input method service, and fills GlobalValue with
 * folder paths and database helpers. It keeps the default exit transition and offers only the bold
 * font helper. Subclasses must call super.onCreate before using those shared values.
 */
package legacy.catalog.activity_2_0;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import legacy.catalog.global_2_0.GlobalMethod;
import legacy.catalog.global_2_0.GlobalPreference;
import legacy.catalog.global_2_0.GlobalValue;
import legacy.catalog.manager_2_0.DBManager;
import legacy.catalog.util_2_0.UtilSQLiteCPPHelper;
import legacy.catalog.util_2_0.UtilSQLiteMainHelper;
import legacy.catalog.util_2_0.UtilSQLiteSubHelper;

public class Activity_Base_NoAni extends FragmentActivity{
	public GlobalMethod globalMethod = GlobalMethod.getInstance();
	public GlobalValue globalValue = GlobalValue.getInstance();
	public GlobalPreference globalPreference = GlobalPreference.getSharedUserPreference();
	
	public InputMethodManager imm;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		globalPreference.load(Activity_Base_NoAni.this);
		imm = (InputMethodManager) getSystemService(Activity_Base_NoAni.this.INPUT_METHOD_SERVICE);
		setFolder();
		setDatabase();
	}
	
	private void setFolder() {
		try {
			// getExternalFilesDir(null) returns null when shared storage is unavailable. That
			// makes this line throw, so the catch falls back to a folder under the external
			// storage root.
			globalValue.folder_base = getExternalFilesDir(null).getAbsolutePath();
		} catch (Exception e) {
			globalValue.folder_base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/scatalog";
		}
		
		// Subfolder paths end with a slash so a file name can be appended directly.
		globalValue.folder_data = globalValue.folder_base + "/database/";
		globalValue.folder_img = globalValue.folder_base + "/image/";
		globalValue.folder_html = globalValue.folder_base + "/html/";
		globalValue.folder_temp = globalValue.folder_base + "/temp/";
	}
	
	private void setDatabase() {
		globalValue.helper_maindb = UtilSQLiteMainHelper.getInstance(this);
		globalValue.helper_cppdb = UtilSQLiteCPPHelper.getInstance(this);
		globalValue.helper_subdb = UtilSQLiteSubHelper.getInstance(this);
		// Only the first screen to run this creates the DBManager, and later screens reuse it from
		// the shared singleton.
		if(globalValue.dbMng == null) globalValue.dbMng = new DBManager(this, globalValue.helper_subdb);
	}
	
	/* Global Tool */
	public void setFontBoldTypeFace(View v) {
		Typeface typeface = null;
		
		try {
			// Any failure, including a view that is not a text view, is caught and leaves the view
			// unchanged.
			typeface = Typeface.createFromAsset(getAssets(), "fonts/SamsungIF_Bd.ttf");
			((TextView)v).setTypeface(typeface);
		} catch (Exception e1) {
			try {
				typeface = Typeface.createFromAsset(getAssets(), "fonts/SamsungIF_Bd.ttf");
				((EditText)v).setTypeface(typeface);
			} catch (Exception e) {
				
			}
		}
	}
}
