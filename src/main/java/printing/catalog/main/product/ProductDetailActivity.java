/*
 * Shows the detail screen for one catalog product, using the SEQ, TITLE and TYPE extras it is
 * started with. initViews reads the product, its supplies, options and solutions from UtilSQLite
 * and binds every view. It then fills the overview, option, supplies and solution sections in that
 * order, and hides any section whose list is empty. The overview spec blocks switch between a
 * summary mode and an information mode through setInforOfOverview, and the info button's selected
 * flag holds the current mode. Clicks on the feature and full-spec labels log an analytics event
 * and open their own screens, while each solution row opens SolutionDetailActivity.
 */
package printing.catalog.main.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import printing.catalog.AppApplication;
import printing.catalog.R;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.main.solution.SolutionDetailActivity;
import printing.catalog.obj.OptionObj;
import printing.catalog.obj.ProductDetailObj;
import printing.catalog.obj.SolutionObj;
import printing.catalog.obj.SupplyObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilDevice;
import printing.catalog.utils.UtilLocalStorage;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;

public class ProductDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Product key from the SEQ extra. It is the key for every UtilSQLite lookup below and is
	 * passed on to the feature and full-spec screens.
	 */
	private String seq;
	/**
	 * Product name from the TITLE extra. It is shown in the header and forwarded as TITLE to every
	 * screen opened from here.
	 */
	private String title;
	
	private UtilSQLite sql;
	
	// Views
	private ImageView ivClose;
	private H5TextView tvType;
	private H5TextView tvTitle;
	
	/** Overviews */
	private LinearLayout llOverViews, llOVAward, llOVSpec, llOVHardware, llOVInput, llOVInputTitle, llOVInputData;
	private ImageView ivProduct, ivInformation, ivFeeder, ivDuplex;
	private View vOVInputDiv;
	private H5TextView tvPrint, tvScan, tvResolution, tvDuty,
						tvCpu, tvRam, tvHdd, tvCst, tvMpt,
						tvInputInfo, tvFeeder, tvDuplex;
	
	/** Information */
	private H5TextView tvPrintInfo, tvScanInfo, tvResolutionInfo, tvDutyInfo,
						tvCpuInfo, tvRamInfo, tvHddInfo, tvFeature, tvFullSpec;
	
	/** Supplies */
	private LinearLayout llSupplies, llSuppliesContents;
	
	/** Option */
	private LinearLayout llOption, llOptionContents;
	
	/** Solution */
	private LinearLayout llSolution, llSolutionContents;
		
	/** Interface Check */
	private H5TextView[] tvInterface;
	
	/**
	 * Detail row for seq. The length of its isInterface array decides how many interface labels
	 * are looked up, and each entry decides whether its label is selected.
	 */
	private ProductDetailObj productInfor;
	/**
	 * Rows for the supplies, options and solutions sections. An empty list hides its whole
	 * section.
	 */
	private ArrayList<SupplyObj> alSupplies;
	private ArrayList<OptionObj> alOptions;
	private ArrayList<SolutionObj> alSolutions;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_activity);
		
		// Without extras there is no SEQ to query, so the screen closes. finish only schedules the
		// close, so the return is what keeps initViews from running.
		if ((getIntent() == null) | (getIntent().getExtras() == null)) {
			closeActivity(); return;
		}
		
		initViews();
	}
	
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		this.seq = bundle.getString("SEQ");
		this.title = bundle.getString("TITLE");
		this.sql = new UtilSQLite(this);
		
		// All four queries run before any view is bound, because the interface label array below
		// is sized from productInfor.
		productInfor = sql.getProductDetail(seq);
		alSupplies = sql.getProductDetailSupply(seq);
		alOptions = sql.getProductDetailOption(seq);
		alSolutions = sql.getProductDetailSolution(seq);

		tvType = (H5TextView) findViewById(R.id.product_detail_tv_type);
		tvType.setText(bundle.getString("TYPE"));

		tvTitle = (H5TextView) findViewById(R.id.product_detail_tv_title);
		tvTitle.setText(this.title);
		
		ivClose = (ImageView) findViewById(R.id.product_detail_iv_close);
		ivClose.setOnClickListener(this);
		
		llOverViews = (LinearLayout) findViewById(R.id.product_detail_layout_overview);
		ivProduct = (ImageView) llOverViews.findViewById(R.id.product_detail_overview_iv_product);
		
		llOVAward = (LinearLayout) llOverViews.findViewById(R.id.product_detail_overview_layout_award);
		
		llOVSpec = (LinearLayout) llOverViews.findViewById(R.id.product_detail_overview_layout_spec);
		tvPrint = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_prt);
		tvPrintInfo = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_prt_info);
		tvScan = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_scan);
		tvScanInfo = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_scan_info);
		// tvScanInfo is never given text in this class, so this test reads the text that comes
		// from the layout. Text longer than 20 characters is shown at size 9.
		if(tvScanInfo.length() > 20){
			tvScanInfo.setTextSize(9);
			
		}
		tvResolution = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_resolution);
		tvResolutionInfo = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_resolution_info);
		tvDuty = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_duty);
		tvDutyInfo = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_duty_info);
		
		llOVHardware = (LinearLayout) llOverViews.findViewById(R.id.product_detail_overview_layout_hardware);
		tvCpu = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_cpu);
		tvCpuInfo = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_cpu_info);
		tvRam = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_ram);
		tvRamInfo = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_ram_info);
		tvHdd = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_hdd);
		tvHddInfo = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_hdd_info);
		
		tvCst = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_cst);
		tvMpt = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_mpt);
		
		llOVInput = (LinearLayout) llOverViews.findViewById(R.id.product_detail_overview_layout_input);
		llOVInputTitle = (LinearLayout) llOverViews.findViewById(R.id.product_detail_overview_layout_input_title);
		llOVInputData = (LinearLayout) llOverViews.findViewById(R.id.product_detail_overview_layout_input_data);
		vOVInputDiv = llOverViews.findViewById(R.id.product_detail_overview_view_input_div);
		tvInputInfo = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_input_info);
		
		ivInformation = (ImageView) llOverViews.findViewById(R.id.product_detail_overview_iv_info);
		ivInformation.setOnClickListener(this);
		
		ivFeeder = (ImageView) llOverViews.findViewById(R.id.product_detail_overview_iv_feeder);
		tvFeeder = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_feeder);
		ivDuplex = (ImageView) llOverViews.findViewById(R.id.product_detail_overview_iv_duplex);
		tvDuplex = (H5TextView) llOverViews.findViewById(R.id.product_detail_overview_tv_duplex);
		
		// Interface labels are found by generated id name, one per isInterface entry. With three
		// entries, the ids product_detail_overview_interface_0, _1 and _2 are resolved, so the
		// layout needs a matching view for every index.
		tvInterface = new H5TextView[productInfor.isInterface.length];
		for(int i=0; i < tvInterface.length; i++) {
			int resId = getResources().getIdentifier("product_detail_overview_interface_"+i, "id", getPackageName());
			tvInterface[i] = (H5TextView) findViewById(resId);
		}
		
		tvFeature = (H5TextView) findViewById(R.id.product_detail_tv_feature);
        tvFeature.setOnClickListener(this);
		tvFullSpec = (H5TextView) findViewById(R.id.product_detail_tv_full_spec);
		// Adjusts the full-spec label by the stored language code. Languages not listed keep the
		// size and margins from the layout. The float setTextSize takes scaled pixels.
		switch(UtilLocalStorage.getString(this, "language_code")){
			case "ru_ru":
				tvFullSpec.setTextSize(15);
				break;
			// This case uses a -2 pixel top margin instead of the -4 that setLayoutMargin applies.
			case "tk_tk":
				tvFullSpec.setTextSize(12);
		        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvFullSpec.getLayoutParams();
		    	params.setMargins(0, -2, 0, 0);
		    	tvFullSpec.setLayoutParams(params);
				break;
			case "es_co":
			case "es_cl":
			case "es_es":
			case "bg_bg":
			case "cz_cz":
			case "br_br":
			case "pl_pl":
			case "es_ve":
			case "es_pe":
			case "es_ec":
			case "sl_cz":
			case "vi_vn":
				tvFullSpec.setTextSize(10);
				setLayoutMargin();
				break;
			case "fr_fr":
				tvFullSpec.setTextSize(9);
				setLayoutMargin();
				break;
			case "fr_ch":
				tvFullSpec.setTextSize(9);
				setLayoutMargin();
				break;
			case "ro_ro":
				tvFullSpec.setTextSize(9);
				setLayoutMargin();
				break;
		}

		tvFullSpec.setOnClickListener(this);
		
		llSupplies = (LinearLayout) findViewById(R.id.product_detail_layout_supplies);
		llSuppliesContents = (LinearLayout) findViewById(R.id.product_detail_layout_supplies_contents);
		
		llOption = (LinearLayout) findViewById(R.id.product_detail_layout_option);
		llOptionContents = (LinearLayout) findViewById(R.id.product_detail_layout_option_contents);
		
		llSolution = (LinearLayout) findViewById(R.id.product_detail_layout_solution);
		llSolutionContents = (LinearLayout) findViewById(R.id.product_detail_layout_solution_contents);
		
		// The section fillers run only after every view above is bound, since each one writes into
		// those fields.
		setDataOfOverview();
		setDataOfOption();
		setDataOfSupplies();
		setDataOfSolution();
	}
	
	/**
	 * Pulls the full-spec label up with a negative top margin of 4 pixels; setMargins works in
	 * pixels, not dp. The cast relies on the label's parent being a LinearLayout.
	 */
	private void setLayoutMargin(){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvFullSpec.getLayoutParams();
    	params.setMargins(0, -4, 0, 0);
    	tvFullSpec.setLayoutParams(params);
	}
	
	/**
	 * Fills the overview: award icons, product image, spec values with their localized units,
	 * feeder and duplex icons, and the selected state of each interface label.
	 */
	private void setDataOfOverview() {
		// Starts in summary mode, which matches the unselected info button that onClick reads.
		setInforOfOverview(false);
		
		// Set Awards
		for(int i=0; i < productInfor.alAwardDESC.size(); i++) {
			// Concatenating with an empty string turns each award entry into a String for the
			// resource lookup.
			String logo = productInfor.alAwardDESC.get(i)+"";
			
			// Each award is added inside its own try block, so a logo that fails is logged and
			// skipped while the remaining awards are still added.
			try {
				ImageView ivAward = new ImageView(this);
				UtilResource.drawAndUpdate(this, logo, ivAward);
				
				// Award icons are 40 dp square, converted to pixels, while the 10 side margins are
				// raw pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						UtilDevice.getDPToPixel(this, 40),
						UtilDevice.getDPToPixel(this, 40));
				params.leftMargin = 10;
				params.rightMargin = 10;
				llOVAward.addView(ivAward, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Set Native Views
		UtilResource.drawAndUpdate(this, productInfor.detailImagePath, ivProduct);
		
		productInfor.setPrtSpeedValue(tvPrint, getResources().getString(R.string.product_overview_unit_ppm));
		productInfor.setScanSpeedValue(tvScan, getResources().getString(R.string.product_overview_unit_ipm));
		tvResolution.setText(productInfor.getResolution(getResources().getString(R.string.product_overview_unit_dpi)));
		tvDuty.setText(productInfor.getMaxDuty(getResources().getString(R.string.product_overview_unit_monthly)));
		tvCpu.setText(productInfor.getCpu());
		tvRam.setText(productInfor.getRam(getResources().getString(R.string.product_overview_unit_mb)));
		tvHdd.setText(productInfor.getHdd(getResources().getString(R.string.product_overview_unit_gb)));
		tvCst.setText(productInfor.getCST());
		tvMpt.setText(productInfor.getMPT());
		
		ivFeeder.setBackgroundResource(productInfor.getFeederIconResource());
		tvFeeder.setText(productInfor.getFeederResource());
		ivDuplex.setBackgroundResource(productInfor.getDuplexIconResource());
		tvDuplex.setText(productInfor.getDuplexResource());
		
		// Indexes line up with the ids resolved in initViews, because tvInterface was sized from
		// isInterface.
		for(int i=0; i < tvInterface.length; i++) {
			tvInterface[i].setSelected(productInfor.isInterface[i]);
		}
	}
	
	/**
	 * Switches the overview between summary mode (false) and information mode (true). Each summary
	 * value and its info counterpart get opposite visibility, and the section containers and the
	 * info button take the mode as their selected state. In information mode the input title,
	 * data, divider, tvCst and tvMpt collapse, leaving only tvInputInfo. Feeder, duplex and
	 * interface views are left unchanged.
	 */
	private void setInforOfOverview(boolean isDetailLook) {
		ivInformation.setSelected(isDetailLook);
		llOVSpec.setSelected(isDetailLook);
		tvPrint.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvPrintInfo.setVisibility(isDetailLook?View.VISIBLE:View.GONE);
		tvScan.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvScanInfo.setVisibility(isDetailLook?View.VISIBLE:View.GONE);
		tvResolution.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvResolutionInfo.setVisibility(isDetailLook?View.VISIBLE:View.GONE);
		tvDuty.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvDutyInfo.setVisibility(isDetailLook?View.VISIBLE:View.GONE);
		
		llOVHardware.setSelected(isDetailLook);
		tvCpu.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvCpuInfo.setVisibility(isDetailLook?View.VISIBLE:View.GONE);
		tvRam.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvRamInfo.setVisibility(isDetailLook?View.VISIBLE:View.GONE);
		tvHdd.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvHddInfo.setVisibility(isDetailLook?View.VISIBLE:View.GONE);
		
		llOVInput.setSelected(isDetailLook);
		llOVInputTitle.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		llOVInputData.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		vOVInputDiv.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvCst.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvMpt.setVisibility(isDetailLook?View.GONE:View.VISIBLE);
		tvInputInfo.setVisibility(isDetailLook?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Adds one supplies row per entry, in query order. An empty list hides the whole supplies
	 * section instead.
	 */
	private void setDataOfSupplies() {
		if (alSupplies.size() == 0) {
			llSupplies.setVisibility(View.GONE); return;
		}
		for(SupplyObj obj : alSupplies) {
			ProductDetailItemSuppliesLayout layout = new ProductDetailItemSuppliesLayout(this);
			layout.setData(obj);
			llSuppliesContents.addView(layout);
		}
		
	}
	
	/**
	 * Same pattern as the supplies section, using option rows and the option container.
	 */
	private void setDataOfOption() {
		if (alOptions.size() == 0) {
			llOption.setVisibility(View.GONE); return;
		}
		for(OptionObj obj : alOptions) {
			ProductDetailItemOptionLayout layout = new ProductDetailItemOptionLayout(this);
			layout.setData(obj);
			llOptionContents.addView(layout);
		}
		
	}
	private ProductDetailItemSolutionLayout _layout;
	/**
	 * Each row's listener captures its own final item, so a tap opens that row's solution with its
	 * seq and name. _layout ends up referring only to the last row added.
	 */
	private void setDataOfSolution() {
		if (alSolutions.size() == 0) {
			llSolution.setVisibility(View.GONE); return;
		}
		for(final SolutionObj item : alSolutions) {
			_layout = new ProductDetailItemSolutionLayout(this);
			_layout.setData(item);
			_layout.setOnClickListener(new View.OnClickListener() {@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProductDetailActivity.this, SolutionDetailActivity.class);
					intent.putExtra("SEQ", item.seq);
					intent.putExtra("TITLE", item.name);
					intent.putExtra("TITLE_DEPT", 2);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, 0);
				}
			});
			llSolutionContents.addView(_layout);
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v.getId() == R.id.product_detail_iv_close) {
			closeActivity();
		}else if (v.getId() == R.id.product_detail_tv_feature){
			// The feature and full-spec branches log a VIEW event with this product's seq. They
			// then open their screen with the same TITLE and SEQ extras, sliding in from the
			// right.
			UtilAnalysis.action(AppApplication.Companion.getAppContext(), "VIEW", "\uc81c\ud488]FEATURE", seq);
			intent = new Intent(this, FeatureActivity.class);
            intent.putExtra("TITLE", title);
            intent.putExtra("SEQ", seq);
            startActivity(intent);
	    	overridePendingTransition(R.anim.slide_in_right, 0);
		} else if (v.getId() == R.id.product_detail_tv_full_spec) {
			UtilAnalysis.action(AppApplication.Companion.getAppContext(), "VIEW", "\uc81c\ud488]FULL_SPEC", seq);
            intent = new Intent(this, FullSpecActivity.class);
            intent.putExtra("TITLE", title);
            intent.putExtra("SEQ", seq);
            startActivity(intent);
	    	overridePendingTransition(R.anim.slide_in_right, 0);
		} else if (v.getId() == R.id.product_detail_overview_iv_info) {
			// The info button's selected flag, set by setInforOfOverview, is the only record of
			// the current mode, so each click flips it.
			if (v.isSelected()) {
				setInforOfOverview(false);
			} else setInforOfOverview(true);
		}
	}
	
	/**
	 * Finishes with a slide-out-right exit animation. onBackPressed repeats the same two steps
	 * instead of calling the system default.
	 */
	private void closeActivity() {
		this.finish();
		overridePendingTransition(0, R.anim.slide_out_right);
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(0, R.anim.slide_out_right);
	}
	
}
