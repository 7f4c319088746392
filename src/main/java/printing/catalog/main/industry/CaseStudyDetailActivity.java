/*
 * Shows the full text and images of one case study. onCreate inflates the layout and closes the
 * screen at once when the launching intent has no extras. Otherwise initViews binds every view,
 * parses the "SEQ" extra to an int and loads a single detail map from
 * UtilSQLite.getCaseStudyDetail. It then fills the nation, customer, challenge, solution and
 * product sections from that map. Both the close icon and the back button end the screen with the
 * same slide-out-right exit.
 */
package printing.catalog.main.industry;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

import printing.catalog.R;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;

public class CaseStudyDetailActivity extends Activity implements View.OnClickListener {
    
    private ImageView   ivClose;
    private ImageView   ivNationIcon;
    private H5TextView  tvNationCountry;
    private H5TextView  tvNationCompany;
    private H5TextView  tvNationDesc;
    private H5TextView  tvCustomer;
    private H5TextView  tvChallenge;
    private H5TextView  tvSolution;
    private ImageView   ivProduct;
    private H5TextView  tvProductName;
    private H5TextView  tvProductDesc;
    private H5TextView  tvBenefits;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.casestudy_detail_activity);
        
        // Without extras there is no SEQ to look up, so the screen finishes before initViews can
        // read it.
        if (getIntent() == null | getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        
        initViews();
    }

    private void initViews() {
        ivClose = (ImageView)findViewById(R.id.cs_detail_iv_close);
        ivClose.setOnClickListener(this);
        
        ivNationIcon = (ImageView)findViewById(R.id.cs_detail_iv_nation_icon);
        tvNationCountry = (H5TextView)findViewById(R.id.cs_detail_tv_nation_coutry);
        tvNationCompany = (H5TextView)findViewById(R.id.cs_detail_tv_nation_company);
        tvNationDesc = (H5TextView)findViewById(R.id.cs_detail_tv_nation_desc);
        
        tvCustomer = (H5TextView)findViewById(R.id.cs_detail_tv_customer);
        tvChallenge = (H5TextView)findViewById(R.id.cs_detail_tv_challenge);
        tvSolution = (H5TextView)findViewById(R.id.cs_detail_tv_solution);
        
        ivProduct = (ImageView)findViewById(R.id.cs_detail_iv_product);
        tvProductName = (H5TextView)findViewById(R.id.cs_detail_tv_product_name);
        tvProductDesc = (H5TextView)findViewById(R.id.cs_detail_tv_product_desc);
        tvBenefits = (H5TextView)findViewById(R.id.cs_detail_tv_benefits);
        
        // SEQ is read with getString, so the caller must store it as a String of decimal digits,
        // for example "12"; Integer.parseInt below throws for anything else.
        String seq = getIntent().getExtras().getString("SEQ");
        
        UtilSQLite utilSQLite = new UtilSQLite(this);
        
        // Every key read below is converted with toString(), so the map must hold a non-null value
        // for each of them or binding stops with a NullPointerException.
        HashMap<String, Object> hmDetail = utilSQLite.getCaseStudyDetail(Integer.parseInt(seq));
        
        
        // flag_uri is a path handed to UtilResource, which draws it into the nation icon view.
        UtilResource.drawAndUpdate(this, hmDetail.get("flag_uri").toString(), ivNationIcon);
        
        // The localized label and the value are joined with no separator, so any spacing must
        // already be in the string resource.
        tvNationCountry.setText(getString(R.string.case_study_detail_country) + hmDetail.get("country").toString());
        tvNationCompany.setText(getString(R.string.case_study_detail_company) + hmDetail.get("company").toString());
        tvNationDesc.setText(hmDetail.get("title").toString());
        
        tvCustomer.setText(hmDetail.get("customer").toString());
        tvChallenge.setText(hmDetail.get("challenge").toString());
        tvSolution.setText(hmDetail.get("solution").toString());
        
        UtilResource.drawAndUpdate(this, hmDetail.get("pr_uri").toString(), ivProduct); 
        tvProductName.setText(hmDetail.get("pr_name").toString());
        tvProductDesc.setText(hmDetail.get("pr_desc").toString());
        tvBenefits.setText(hmDetail.get("benefit").toString());
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cs_detail_iv_close) closeActivity();
    }
    
    private void closeActivity() {
        finish();
        // The enter animation is 0, so only the closing screen animates as it slides out to the
        // right.
        overridePendingTransition (0, R.anim.slide_out_right);
    }    
    
    @Override
    public void onBackPressed() {
        // Repeats closeActivity instead of calling super, so the default back handling is replaced
        // by this animated finish.
        finish();
        overridePendingTransition (0, R.anim.slide_out_right);
    } 

}
