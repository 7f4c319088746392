/*
 * Shows a product's full specification as six titled groups of label/value rows. initViews loads
 * the spec list for the SEQ extra and creates six FullSpecGroupLayouts, titled from the string
 * resources spec_title_0 to spec_title_5. It then sends list entries into the groups by fixed
 * index ranges, labelling each row with spec_item_title_N, where N is the list index. A group is
 * added to the screen only if at least one of its rows had content. Close and back finish with a
 * slide-out-right exit.
 */
package printing.catalog.main.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import printing.catalog.R;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilSQLite;

public class FullSpecActivity extends Activity implements View.OnClickListener {
    
    private ImageView   ivClose;
    private H5TextView  tvTitle;
    private LinearLayout llContents;
    /**
     * The array length of six must match the six index-range loops below and the spec_title_0..5
     * string resources.
     */
    private FullSpecGroupLayout llGroup[] = new FullSpecGroupLayout[6];
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_spec_activity);
        
        if (getIntent() == null | getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        
        initViews();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        
        tvTitle = (H5TextView)findViewById(R.id.full_spec_tv_title);
        
        tvTitle.setText(bundle.getString("TITLE"));
        
        ivClose = (ImageView)findViewById(R.id.full_spec_iv_close);
        ivClose.setOnClickListener(this);
        
        llContents = (LinearLayout)findViewById(R.id.full_spec_layout_contents);
        
        String seq = bundle.getString("SEQ");
        UtilSQLite utilSQLite = new UtilSQLite(this);
        // The list is read by position up to index 79, so it must hold at least 80 entries in the
        // same order as the spec_item_title_N resources.
        ArrayList<FullSpecItemObj> alSpecInfo = utilSQLite.getProductFullSpec(seq);
        
        for (int i = 0 ; i < llGroup.length ; i++) {
            llGroup[i] = new FullSpecGroupLayout(this);
            // getIdentifier returns 0 when a spec_title_N string is missing, and setTitle would
            // then fail to find resource 0.
            int resID = getResources().getIdentifier("spec_title_" + i, "string", getPackageName());
            llGroup[i].setTitle(resID);
        }
        
        // Spec rows are split into groups by fixed index ranges
        for (int i = 0 ; i < 21 ; i++) {
            int resID = getResources().getIdentifier("spec_item_title_" + i, "string", getPackageName());
            // Group 0 takes indexes 0 to 20, which is 21 rows; the next loops take 21-33 (13
            // rows), 34-44 (11), 45-55 (11), 56-62 (7) and 63-79 (17).
            llGroup[0].addItem(resID, alSpecInfo.get(i).content);
        }

        for (int i = 21 ; i < 34 ; i++) {
            int resID = getResources().getIdentifier("spec_item_title_" + i, "string", getPackageName());
            llGroup[1].addItem(resID, alSpecInfo.get(i).content);
        }

        for (int i = 34 ; i < 45 ; i++) {
            int resID = getResources().getIdentifier("spec_item_title_" + i, "string", getPackageName());
            llGroup[2].addItem(resID, alSpecInfo.get(i).content);
        }

        for (int i = 45 ; i < 56 ; i++) {
            int resID = getResources().getIdentifier("spec_item_title_" + i, "string", getPackageName());
            llGroup[3].addItem(resID, alSpecInfo.get(i).content);
        }

        for (int i = 56 ; i < 63 ; i++) {
            int resID = getResources().getIdentifier("spec_item_title_" + i, "string", getPackageName());
            llGroup[4].addItem(resID, alSpecInfo.get(i).content);
        }

        for (int i = 63 ; i < 80 ; i++) {
            int resID = getResources().getIdentifier("spec_item_title_" + i, "string", getPackageName());
            llGroup[5].addItem(resID, alSpecInfo.get(i).content);
        }
        
        // getItemCount counts only rows whose content was not empty, so a group whose values were
        // all blank is never attached.
        for (int i = 0 ; i < llGroup.length ; i++) {
            if (llGroup[i].getItemCount() != 0) llContents.addView(llGroup[i]);
        }
        
    }

    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.full_spec_iv_close) closeActivity();
    }
    
    private void closeActivity() {
        finish();
        overridePendingTransition (0, R.anim.slide_out_right);
    }    
    
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition (0, R.anim.slide_out_right);
    } 

}
