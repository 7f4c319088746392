/*
 * Shows one industry's insight, feature and benefit texts, followed by its list of case studies.
 * The title comes straight from the TITLE extra. The SEQ extra is parsed to an int and passed to
 * UtilSQLite.getIndustryDetail, which returns a map of the section texts plus a "casestudy" list.
 * Each entry in that list becomes a CaseStudyLayout card, and the case-study block is hidden when
 * the list is empty. The close icon and back both finish with a slide-out-right exit.
 */
package printing.catalog.main.industry;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import printing.catalog.R;
import printing.catalog.obj.CaseStudyItemObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilSQLite;

public class IndustryDetailActivity extends Activity {
    
    private ImageView         ivClose;
    private TextView          tvTitle;
    private H5TextView        tvStudyCaseCount;
    private TextView          tvInsight;
    private TextView          tvFeature;
    private TextView          tvBenefits;
    private LinearLayout      llCaseStudy;
    private LinearLayout      llCaseStudyCage;
    
    private String      seq;
    private String      title;
    private ArrayList<CaseStudyItemObj>  alCaseStudy;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.industry_detail_activity);
        
        // Missing extras mean no TITLE or SEQ, so the screen is closed before initViews would read
        // them.
        if (getIntent() == null | getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        
        initViews();
    }

    private void initViews() {
    	tvTitle = (TextView)findViewById(R.id.industry_detail_tv_title);
        // TITLE is read with get().toString(), so any extra type works, but the key must be
        // present.
        tvTitle.setText(getIntent().getExtras().get("TITLE").toString());
        
        UtilSQLite utilSQLite = new UtilSQLite(this);
        // SEQ goes through toString() before parseInt, so an Integer extra or a digit String both
        // parse; for example "7" becomes 7.
        HashMap<String, Object> hmDetail = utilSQLite.getIndustryDetail(Integer.parseInt(getIntent().getExtras().get("SEQ").toString()));            
                
        tvInsight = (TextView)findViewById(R.id.industry_detail_tv_0);        
        // A missing section shows "-" instead of an empty view.
        tvInsight.setText(hmDetail.get("Insight") == null ? "-" : hmDetail.get("Insight").toString());
        
        tvFeature = (TextView)findViewById(R.id.industry_detail_tv_1);             
        tvFeature.setText(hmDetail.get("Feature") == null ? "-" : hmDetail.get("Feature").toString());
        
        tvBenefits = (TextView)findViewById(R.id.industry_detail_tv_2);      
        tvBenefits.setText(hmDetail.get("Benefits") == null ? "-" : hmDetail.get("Benefits").toString());
        
        llCaseStudyCage = (LinearLayout)findViewById(R.id.case_study_cage);
        llCaseStudy = (LinearLayout)findViewById(R.id.industry_detail_layout_cs);
        // The "casestudy" value must be an ArrayList of CaseStudyItemObj and not null, because its
        // size is read right after this cast.
        alCaseStudy = (ArrayList<CaseStudyItemObj>) hmDetail.get("casestudy");
        
        tvStudyCaseCount = (H5TextView)findViewById(R.id.industry_detail_title_case_study_count);
        // The count appears in brackets, for example three case studies give "(3)"; an empty list
        // still shows "(0)".
        tvStudyCaseCount.setText("(" + alCaseStudy.size() + ")");
        if(alCaseStudy.size() > 0) {
			for(int i=0; i<alCaseStudy.size(); i++) {
				// Passing this Activity matters, because CaseStudyLayout casts its context to
				// Activity when it is tapped.
				CaseStudyLayout cs = new CaseStudyLayout(this, alCaseStudy.get(i));
				llCaseStudy.addView(cs);
			}
		} else {
			// GONE removes the whole case-study cage, including its space in the layout.
			llCaseStudyCage.setVisibility(View.GONE);
		}
        
        ivClose = (ImageView)findViewById(R.id.industry_detail_iv_close);        
        ivClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
		        closeActivity();				
			}
		});
    }
    
    private void closeActivity() {
        finish();
        overridePendingTransition (0, R.anim.slide_out_right);
    }    
    
    @Override
    public void onBackPressed() {
        // Overrides back without calling super, so pressing back runs the same animated finish as
        // the close icon.
        finish();
        overridePendingTransition (0, R.anim.slide_out_right);
    } 

}
