/*
 * Lists the feature sections of one product under a title taken from the intent. initViews passes
 * the SEQ extra as a string to UtilSQLite.getFeatureInProductDetail. It then adds one
 * FeatureContentLayout per returned ContentsObj to the contents container, in the order the list
 * gives. Close and back both finish with a slide-out-right exit.
 */
package printing.catalog.main.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import printing.catalog.R;
import printing.catalog.obj.ContentsObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilSQLite;

public class FeatureActivity extends Activity implements View.OnClickListener {
    
    private ImageView   ivClose;
    private H5TextView  tvTitle;
    private LinearLayout llContents;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_activity);
        
        // Finishing early keeps initViews from reading TITLE and SEQ out of a null bundle.
        if (getIntent() == null | getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        
        initViews();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        
        tvTitle = (H5TextView)findViewById(R.id.feature_tv_title);
        
        tvTitle.setText(bundle.getString("TITLE"));
        
        ivClose = (ImageView)findViewById(R.id.feature_iv_close);
        ivClose.setOnClickListener(this);
        
        llContents = (LinearLayout)findViewById(R.id.feature_layout_contents);
        
        // Unlike the industry screens, SEQ is passed on as a string without being parsed, so it
        // must be stored with putExtra as a String.
        String seq = bundle.getString("SEQ");
        UtilSQLite utilSQLite = new UtilSQLite(this);
        ArrayList<ContentsObj> alContents = utilSQLite.getFeatureInProductDetail(seq);
        
        for(ContentsObj co : alContents) {
            // Each row is created with the constructor first, which finds the child views that
            // setData fills next.
            FeatureContentLayout featureContentLayout = new FeatureContentLayout(this);
            featureContentLayout.setData(co);
            llContents.addView(featureContentLayout);
        }
    }

    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feature_iv_close) closeActivity();
    }
    
    private void closeActivity() {
        finish();
        overridePendingTransition (0, R.anim.slide_out_right);
    }    
    
    @Override
    public void onBackPressed() {
        // Back skips super and repeats closeActivity's finish and exit animation.
        finish();
        overridePendingTransition (0, R.anim.slide_out_right);
    } 

}
