/*
 * Shared base for the catalog's screens. onCreate loads user preferences, takes the input method
 * service, then fills the shared GlobalValue singleton with folder paths and database helpers, so
 * a subclass must call super.onCreate before reading those fields. finish is overridden so every
 * subclass leaves with the same slide-out-right animation. makeToast and the font helpers are
 * conveniences that subclasses call while building their layouts.
 */
package legacy.catalog.activity_2_0;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import legacy.catalog.global_2_0.GlobalConnect;
import legacy.catalog.global_2_0.GlobalMethod;
import legacy.catalog.global_2_0.GlobalPreference;
import legacy.catalog.global_2_0.GlobalValue;
import legacy.catalog.manager_2_0.DBManager;
import legacy.catalog.util_2_0.UtilSQLiteCPPHelper;
import legacy.catalog.util_2_0.UtilSQLiteMainHelper;
import legacy.catalog.util_2_0.UtilSQLiteSubHelper;

import printing.catalog.R;
import printing.catalog.utils.UtilFile;

public class Activity_Base extends Activity{
	public GlobalConnect globalConnect = GlobalConnect.getInstance();
	public GlobalMethod globalMethod = GlobalMethod.getInstance();
	public GlobalValue globalValue = GlobalValue.getInstance();
	public GlobalPreference globalPreference = GlobalPreference.getSharedUserPreference();
	
	public InputMethodManager imm;
	public boolean isUseDispatch = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Preferences are loaded before the folder and database setup that follow.
		globalPreference.load(Activity_Base.this);
		imm = (InputMethodManager) getSystemService(Activity_Base.this.INPUT_METHOD_SERVICE);
		
		setFolder();
		setDatabase();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so this transition replaces the default one for every subclass
		// that closes itself.
		overridePendingTransition(R.anim.start_enter, R.anim.slide_out_right);
	}
	
	private void setFolder() {
		try {
			globalValue.folder_base = getExternalFilesDir(null).getAbsolutePath();
		} catch (Exception e) {
			globalValue.folder_base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/scatalog";
		}
		globalValue.folder_base = UtilFile.getInternalPathFileUri();
		// Each subfolder is built from folder_base and ends with a slash, so callers append a bare
		// name, for example folder_data + a database name + ".db".
		globalValue.folder_data = globalValue.folder_base + "/database/";
		globalValue.folder_img = globalValue.folder_base + "/image/";
		globalValue.folder_html = globalValue.folder_base + "/html/";
		globalValue.folder_temp = globalValue.folder_base + "/temp/";
	}
	
	private void setDatabase() {
		globalValue.helper_maindb = UtilSQLiteMainHelper.getInstance(this);
		globalValue.helper_cppdb = UtilSQLiteCPPHelper.getInstance(this);
		globalValue.helper_subdb = UtilSQLiteSubHelper.getInstance(this);
		// The helpers are reassigned on every screen, but the DBManager is built only while still
		// null, so the first activity to get here supplies the context it is given.
		if(globalValue.dbMng == null) globalValue.dbMng = new DBManager(this, globalValue.helper_subdb);
	}
	
	
	
	/* Global Tool */
	public void makeToast(String message) {
		Toast.makeText(Activity_Base.this, message, Toast.LENGTH_SHORT).show();
	}
	
	public void setFontBoldTypeFace(View v) {
		Typeface typeface = null;
		
		try {
			// Loads the bold font from assets and applies it. If the asset cannot be loaded or the
			// view is not a text view, the exception is caught and the view keeps its current
			// typeface.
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
	
	public void setFontRegularTypeFace(View v) {
		Typeface typeface = null;
		
		try {
			// Same as the bold helper but with the regular font, and failures are just as silent.
			typeface = Typeface.createFromAsset(getAssets(), "fonts/SamsungIF_Rg.ttf");
			((TextView)v).setTypeface(typeface);
		} catch (Exception e1) {
			try {
				typeface = Typeface.createFromAsset(getAssets(), "fonts/SamsungIF_Rg.ttf");
				((EditText)v).setTypeface(typeface);
			} catch (Exception e) {
				
			}
		}
	}
	
}
