/*
 * Shows one image full-screen in a zoomable TouchImageView, loaded from the path in
 * globalValue.folder_html_img. Before building the view, onCreate fills the shared folder paths in
 * globalValue and obtains the three SQLite helper singletons, creating the DBManager only if none
 * exists. The image view is created in code and added to layout_html, and the close icon finishes
 * the activity.
 */
package legacy.catalog.activity_2_0;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import legacy.catalog.global_2_0.GlobalConnect;
import legacy.catalog.global_2_0.GlobalMethod;
import legacy.catalog.global_2_0.GlobalPreference;
import legacy.catalog.global_2_0.GlobalValue;
import legacy.catalog.manager_2_0.DBManager;
import legacy.catalog.manager_2_0.ImageManager;
import legacy.catalog.ui_2_0.TouchImageView;
import legacy.catalog.util_2_0.UtilSQLiteCPPHelper;
import legacy.catalog.util_2_0.UtilSQLiteMainHelper;
import legacy.catalog.util_2_0.UtilSQLiteSubHelper;

import printing.catalog.R;

public class Activity_Html_Image extends Activity_Base_NoAni {

    private ImageView img_btn_close;
    private RelativeLayout layout_html;

    /**
     * These fields hold this activity's own references to the singleton instances of the global
     * helpers.
     */
    public GlobalConnect globalConnect = GlobalConnect.getInstance();
    public GlobalMethod globalMethod = GlobalMethod.getInstance();
    public GlobalValue globalValue = GlobalValue.getInstance();
    public GlobalPreference globalPreference = GlobalPreference.getSharedUserPreference();
    public ImageManager imgHelper;

    private TouchImageView pic_show_view;
    private String path;



    public void onResume() {
        super.onResume();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_image);
        globalValue.actArr.add(this);
        // setLayout must come before setInit, because setInit adds the image view into
        // layout_html.
        setFolder();
        setDatabase();
        setLayout();
        setInit();



    }


    private void setLayout(){
        layout_html = (RelativeLayout)findViewById(R.id.layout_html);
        img_btn_close = (ImageView) findViewById(R.id.img_btn_close);
        img_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void setInit(){
        imgHelper = new ImageManager(this);

        path = globalValue.folder_html_img;
        pic_show_view = new TouchImageView(this);
        pic_show_view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout_html.addView(pic_show_view);
        imgHelper.setImagePath(pic_show_view, path, 0, false );

    }

    private void setFolder(){
        try{
            // getExternalFilesDir returns null when shared storage is unavailable, and the
            // resulting NullPointerException is caught by the handler below.
            globalValue.folder_base = getExternalFilesDir(null).getAbsolutePath();

        }catch(Exception e){
            // fall back to shared external storage when app-specific storage is unavailable
            globalValue.folder_base = Environment.getExternalStorageDirectory().getAbsolutePath()+"/scatalog";
        }

        // Each subfolder is built from folder_base and ends with a slash, for example folder_base
        // + "/image/".
        globalValue.folder_data = globalValue.folder_base+"/database/";
        globalValue.folder_img = globalValue.folder_base+"/image/";
        globalValue.folder_html = globalValue.folder_base+"/html/";
        globalValue.folder_temp = globalValue.folder_base+"/temp/";
    }

    private void setDatabase(){
        globalValue.helper_maindb = UtilSQLiteMainHelper.getInstance(this);
        globalValue.helper_cppdb = UtilSQLiteCPPHelper.getInstance(this);
        globalValue.helper_subdb = UtilSQLiteSubHelper.getInstance(this);

        // The DBManager is kept in globalValue and reused; it is built from the sub-database
        // helper only when none exists yet.
        if(globalValue.dbMng == null)
            globalValue.dbMng = new DBManager(this, globalValue.helper_subdb);
    }
}
