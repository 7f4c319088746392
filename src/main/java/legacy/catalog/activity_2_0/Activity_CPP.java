/*
 * Estimates a printer's cost per page for a chosen model, contract length and page volume. The
 * cost is split into black toner, color toner, consumables, spare parts and engineer labor, with
 * mono and color totals. onCreate binds the views, and setInit loads the model list and wires the
 * volume field only when the CPP database file exists. Picking a model loads every row for that
 * model into the shared globalValue.item_info and resets the shared labor values. From then on
 * calculate re-reads those rows, the volume field, the period, the dynamic/linear switch and five
 * include flags whenever any of them changes, or when a sub-screen returns successfully.
 */
package legacy.catalog.activity_2_0;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import legacy.catalog.adapter_2_0.Adapter_Cpp_sub;
import legacy.catalog.dialog_2_0.Dialog_Confirm;
import legacy.catalog.manager_2_0.JsonVOManager;
import legacy.catalog.manager_2_0.QueryManager;
import legacy.catalog.ui_2_0.EditTextComma;
import legacy.catalog.ui_2_0.SlideButton;
import legacy.catalog.util_2_0.UtilSQLiteCPPHelper;
import legacy.catalog.vo_2_0.VO_info;

import printing.catalog.R;

/**
 * The activity is its own click, slide-switch and checkbox listener, so each handler dispatches on
 * the id of the view that fired.
 */
public class Activity_CPP extends Activity_Base implements View.OnClickListener, SlideButton.OnCheckChangedListener, CompoundButton.OnCheckedChangeListener {

	//../ TextView
	private TextView cpp_title, cpp_contract_bottom_title, cpp_b_toner_title, cpp_b_toner_unit, cpp_b_toner_price; // 카운트 단가 Black
	private TextView cpp_c_toner_title, cpp_c_toner_unit, cpp_c_toner_price;// 카운트 단가 Color
	private TextView cpp_consumable_title, cpp_consumable_unit, cpp_consumable_price; // 예방소모품 Black
	private TextView cpp_spare_title, cpp_spare_unit, cpp_spare_price; // 교체소모품 Black
	private TextView cpp_engineer_title, cpp_engineer_unit, cpp_engineer_price;
	private TextView cpp_model_title, cpp_ampv_title, cpp_ampv_pages; // Model & AMPV
	private TextView cpp_contract_term;
	private TextView cpp_contract_term_years;
	private TextView cpp_product_select_nm;
	private TextView cpp_period_btn2, cpp_period_btn3, cpp_period_btn4, cpp_period_btn5; // 년단위 버튼
	/**
	 * Mono and color totals, shown with five decimals after rounding in setMonoClickFee and
	 * setColorClickFee.
	 */
	private TextView cpp_color_fee, cpp_mono_fee;
	private TextView cpp_mono_title, cpp_mono_unit, cpp_color_title, cpp_color_unit;
	private TextView cpp_calculation_method;
	//로컬라이징 처리 필요( 순서대로 National 언어에 따라 길이가 다를수 있음 ).

	private String tonerBlackLabel = "", tonerColorLabel = "", consumablesLabel = "", sparePartsLabel = "", engineerCostLabel = "", buyPriceLabel = "";

	//../ ImageView
	private ImageView cpp_consumable_detail, cpp_spare_detail, cpp_engineer_detail, cpp_c_toner_detail, cpp_b_toner_detail; // 포인트 ImageView
	/**
	 * Opens the calculation-method screen, which is started without a result, so returning from it
	 * does not recalculate.
	 */
	private ImageView cpp_calculation_help; // 계산방식 보기 세모
	private ImageView cpp_product_select_arrow, cpp_product_select_detail, cpp_product_close; // 기종선택

	//..	EditText
	private EditTextComma cpp_ampv; // 인쇄량 / 년

	//	..		SlideButton
	private SlideButton cpp_product_select_type;

	//	..		Button
	private Button cpp_product_select_type_btn;

	//..	CheckBox
	private CheckBox cpp_b_toner_check, cpp_c_toner_check, cpp_consumable_check, cpp_spare_check, cpp_engineer_check;

	/**
	 * Holds the color toner row; treatAtSelectItem fades it in or out by the model's p_color, and
	 * the animation listeners set its final visibility.
	 */
	private LinearLayout cpp_c_toner_layout;
	private LinearLayout cpp_product_select_layout;
	private LinearLayout cpp_main_setting, cpp_main_search;
	private View cpp_c_toner_line;
	private ScrollView cpp_calculation_scroll;
	private ListView cpp_product_list;

	//..	request Code
	private final int  REQUEST_TONER_BLACK    = 1000;
	/**
	 * REQUEST_TONER_BLACK and these codes tag each sub-screen launch; onActivityResult does not
	 * branch on them and recalculates for any code that returns RESULT_OK.
	 */
	private final int  REQUEST_TONER_COLOR    = 1001;
	private final int  REQUEST_CONSUMABLE     = 1002;
	private final int  REQUEST_SPARE          = 1003;
	private final int  REQUEST_LABOR          = 1004;

	//..		etc
	private Timer timer;
	/**
	 * Loaded in setInit; fade-in makes the color row visible when it starts and fade-out hides it
	 * only when it ends, so the row stays on screen while fading.
	 */
	private Animation animFadeIn, animFadeOut;

	/**
	 * Gates the period buttons in onClick; it is set on the first model pick and never cleared.
	 */
	private boolean isSelectedProduct = false;
	/**
	 * Contract length in years; getPeriod multiplies it by 12, so the default 3 gives 36.
	 */
	private int selectedPeriod = 3;
	/**
	 * Null until a model is picked; the two check handlers skip calculate while it is null, and
	 * getColorTonerCPP and getInitialYield read its p_color and model.
	 */
	private VO_info selectedItem;
	/**
	 * True from the start to the end of an expand or collapse in startAnim, and blocks the product
	 * selector from toggling again mid-animation.
	 */
	private boolean isAnim = false;
	private QueryManager manager;
	/**
	 * The same list object is handed to the adapter in setInit, and getModelNames clears and
	 * refills it in place rather than replacing it.
	 */
	private List<VO_info> models = new ArrayList<VO_info>();

	/**
	 * Null until setInit builds it, which is why getModelNames checks it before refreshing.
	 */
	private Adapter_Cpp_sub adapter;

	/**
	 * True selects the dynamic formulas, which count whole replacement units over the contract;
	 * false selects the linear price-over-yield formulas. The slide button sets it false when
	 * checked.
	 */
	private boolean isDynamic = true;
	/**
	 * Include flags for the five cost rows, all true at start and each cleared by its checkbox; an
	 * excluded row shows "0" and is left out of the totals.
	 */
	private boolean isCPP_c = true;
	private boolean isCPP_b = true;
	private boolean isCPP_consumable = true;
	private boolean isCPP_spare = true;
	private boolean isCPP_engineer = true;

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Cancelling discards the pending debounced calculate, so it cannot post back to this
		// activity after it is destroyed.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	private ArrayList<Object> sendItems = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_cpp_main);

		// Registers this activity in the shared globalValue.actArr list.
		globalValue.actArr.add(this);
		isUseDispatch = false;

		// Makes the window fill the screen and slide in with the SlideAnimation style.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

		setLayout();

		// The CPP database file is checked by path (folder_data + DB_CPP + ".db"). If it is
		// missing, the dialog's confirm button closes the screen and setInit never runs. The model
		// list, fade animations and volume watcher then stay unset.
		if ( !new File(globalValue.folder_data + UtilSQLiteCPPHelper.DB_CPP + ".db").exists() ) {
			final Dialog_Confirm dialog = new Dialog_Confirm(this, globalValue.Confirm, globalValue.UNZIP, globalValue.Confirm, null, false);

			dialog.setOnButtonListener(new Dialog_Confirm.OnButtonListener() {
				@Override
				public void onConfirmButtonClicked() {
					finish();
				}

				@Override
				public void onCancelButtonClicked() {
				}
			});
			dialog.show();
		}
		else
			setInit();

	}

	/**
	 * Binds every view, applies fonts and localized text through globalMethod.getLocalStr, and
	 * registers listeners. It must run before setInit, which uses cpp_product_list, cpp_ampv and
	 * cpp_c_toner_layout.
	 */
	@SuppressLint("NewApi")
	private void setLayout() {

		//측면 제목들
		cpp_b_toner_title = (TextView) this.findViewById(R.id.cpp_b_toner_title);
		setFontRegularTypeFace(cpp_b_toner_title);

		cpp_consumable_title = (TextView) this.findViewById(R.id.cpp_consumable_title);
		setFontRegularTypeFace(cpp_consumable_title);

		cpp_spare_title = (TextView) this.findViewById(R.id.cpp_spare_title);
		setFontRegularTypeFace(cpp_spare_title);

		cpp_engineer_title = (TextView) this.findViewById(R.id.cpp_engineer_title);
		setFontRegularTypeFace(cpp_engineer_title);

		cpp_c_toner_title = (TextView) this.findViewById(R.id.cpp_c_toner_title);
		setFontRegularTypeFace(cpp_c_toner_title);
		
		cpp_contract_bottom_title                      = ( TextView )           findViewById( R.id.cpp_contract_bottom_title );
		setFontBoldTypeFace( cpp_contract_bottom_title );
		cpp_contract_bottom_title.setText( globalMethod.getLocalStr("cost_per_page")   );

		//단가 텍스트 적용
		cpp_b_toner_unit = (TextView) this.findViewById(R.id.cpp_b_toner_unit);
		setFontBoldTypeFace(cpp_b_toner_unit);
		cpp_b_toner_unit.setText(globalMethod.getLocalStr("money_unit"));

		cpp_c_toner_unit = (TextView) this.findViewById(R.id.cpp_c_toner_unit);
		setFontBoldTypeFace(cpp_c_toner_unit);
		cpp_c_toner_unit.setText(globalMethod.getLocalStr("money_unit"));

		cpp_consumable_unit = (TextView) this.findViewById(R.id.cpp_consumable_unit);
		setFontBoldTypeFace(cpp_consumable_unit);
		cpp_consumable_unit.setText(globalMethod.getLocalStr("money_unit"));

		cpp_spare_unit = (TextView) this.findViewById(R.id.cpp_spare_unit);
		setFontBoldTypeFace(cpp_spare_unit);
		cpp_spare_unit.setText(globalMethod.getLocalStr("money_unit"));

		cpp_engineer_unit = (TextView) this.findViewById(R.id.cpp_engineer_unit);
		setFontBoldTypeFace(cpp_engineer_unit);
		cpp_engineer_unit.setText(globalMethod.getLocalStr("money_unit"));

		//측면 글자들의 언어교체를 위한 수정작업
		//----------------------------------------------------------
		tonerBlackLabel = globalMethod.getLocalStr("toner_black");
		// The labels are kept in fields because onClick also sends buyPriceLabel and
		// engineerCostLabel to the sub-screens as their "title" extra.
		tonerColorLabel = globalMethod.getLocalStr("toner_color");
		consumablesLabel = globalMethod.getLocalStr("consumables_title");
		sparePartsLabel = globalMethod.getLocalStr("spare_parts");
		engineerCostLabel = globalMethod.getLocalStr("engineer_cose");
		buyPriceLabel = globalMethod.getLocalStr("buy_price");

		cpp_b_toner_title.setText( tonerBlackLabel ) ;
		cpp_c_toner_title.setText( tonerColorLabel ) ;
		cpp_consumable_title.setText( consumablesLabel ) ;
		cpp_spare_title.setText( sparePartsLabel ) ;
		cpp_engineer_title.setText( engineerCostLabel ) ;
		
		cpp_title					= ( TextView )     findViewById( R.id.cpp_title );
		setFontBoldTypeFace( cpp_title );
		cpp_title.setText( globalMethod.getLocalStr("cpp_title") );
		
		cpp_mono_title							= ( TextView )     findViewById( R.id.cpp_mono_title );
		setFontRegularTypeFace( cpp_mono_title );
		cpp_mono_title.setText( globalMethod.getLocalStr("mono_cpp") );


		cpp_color_title							= ( TextView )     findViewById( R.id.cpp_color_title );
		setFontRegularTypeFace( cpp_color_title );
		cpp_color_title.setText( globalMethod.getLocalStr("color_cpp") );

		cpp_mono_unit							= ( TextView )     findViewById( R.id.cpp_mono_unit );
		setFontRegularTypeFace( cpp_mono_unit );
		cpp_mono_unit.setText( globalMethod.getLocalStr("unit_per_page") );

		cpp_color_unit							= ( TextView )     findViewById( R.id.cpp_color_unit );
		setFontRegularTypeFace( cpp_color_unit );
		cpp_color_unit.setText( globalMethod.getLocalStr("unit_per_page") );

		cpp_calculation_method					= ( TextView )     findViewById( R.id.cpp_calculation_method );
		setFontBoldTypeFace( cpp_calculation_method );
		cpp_calculation_method.setText( globalMethod.getLocalStr("calculation_method") );

		//설정 내부 텍스트
		cpp_model_title							= ( TextView )     findViewById( R.id.cpp_model_title );
		setFontBoldTypeFace( cpp_model_title );
		cpp_model_title.setText( globalMethod.getLocalStr("model_title") );
		
		cpp_ampv_title							= ( TextView )     findViewById( R.id.cpp_ampv_title );
		setFontBoldTypeFace( cpp_ampv_title );
		cpp_ampv_title.setText( globalMethod.getLocalStr("ampv_title") );
		
		cpp_ampv_pages							= ( TextView )     findViewById( R.id.cpp_ampv_pages );
		setFontRegularTypeFace( cpp_ampv_pages );
		cpp_ampv_pages.setText( globalMethod.getLocalStr("pages_title") );
		
		cpp_contract_term						= ( TextView )     findViewById( R.id.cpp_contract_term );
		setFontBoldTypeFace( cpp_contract_term );
		cpp_contract_term.setText( globalMethod.getLocalStr("contract_term") );
		
		cpp_contract_term_years					= ( TextView )     findViewById( R.id.cpp_contract_term_years );
		setFontRegularTypeFace( cpp_contract_term_years );
		cpp_contract_term_years.setText( globalMethod.getLocalStr("years_unit") );

		cpp_product_select_detail				= ( ImageView )    findViewById( R.id.cpp_product_select_detail );
		cpp_product_select_detail.setOnClickListener( this );

		cpp_c_toner_line						= ( View )         findViewById( R.id.cpp_c_toner_line );
		cpp_c_toner_layout						= ( LinearLayout ) findViewById( R.id.cpp_c_toner_layout );

		cpp_b_toner_check                  = ( CheckBox )    findViewById( R.id.cpp_b_toner_check );
		cpp_b_toner_check.setOnCheckedChangeListener( this );
		cpp_c_toner_check                  = ( CheckBox )    findViewById( R.id.cpp_c_toner_check );
		cpp_c_toner_check.setOnCheckedChangeListener( this );
		cpp_consumable_check               = ( CheckBox )    findViewById( R.id.cpp_consumable_check );
		cpp_consumable_check.setOnCheckedChangeListener( this );
		cpp_spare_check                    = ( CheckBox )    findViewById( R.id.cpp_spare_check );
		cpp_spare_check.setOnCheckedChangeListener( this );
		cpp_engineer_check                 = ( CheckBox )    findViewById( R.id.cpp_engineer_check );
		cpp_engineer_check.setOnCheckedChangeListener( this );

		cpp_product_select_type_btn			= ( Button )       findViewById( R.id.cpp_product_select_type_btn );

		cpp_product_select_type				= ( SlideButton )  findViewById( R.id.cpp_product_select_type );
		cpp_product_select_type.setOnCheckChangedListner( this );
		// Starting unchecked matches isDynamic's initial value of true, the dynamic formulas.
		cpp_product_select_type.setChecked( false );
		// Asking the enclosing ScrollView not to intercept keeps a drag on the slide button from
		// scrolling the page. Returning false lets the button still handle the touch itself.
		cpp_product_select_type.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				cpp_calculation_scroll.requestDisallowInterceptTouchEvent( true );
				return false;
			}
		});


		cpp_product_close						= ( ImageView )    findViewById( R.id.cpp_product_close );
		cpp_product_close.setOnClickListener( this );
		cpp_calculation_help                  = ( ImageView )    findViewById( R.id.cpp_calculation_help );
		cpp_calculation_help.setOnClickListener( this );
		cpp_product_select_layout				= ( LinearLayout ) findViewById( R.id.cpp_product_select_layout );
		cpp_product_select_layout.setOnClickListener( this );
		
		cpp_product_select_nm                 = ( TextView )    findViewById( R.id.cpp_product_select_nm );
		cpp_product_select_nm.setOnClickListener( this );
		setFontBoldTypeFace( cpp_product_select_nm );
		cpp_product_select_nm.setText( globalMethod.getLocalStr("select_product") );
		
		
		
		cpp_product_select_arrow				= ( ImageView )    findViewById( R.id.cpp_product_select_arrow );
		cpp_product_select_arrow.setOnClickListener( this );

		cpp_main_setting                      = ( LinearLayout ) findViewById( R.id.cpp_main_setting );
		cpp_main_search                       = ( LinearLayout ) findViewById( R.id.cpp_main_search );

		cpp_calculation_scroll				= ( ScrollView )   findViewById( R.id.cpp_calculation_scroll );
		// Turns off the over-scroll glow on API 9 and later, where setOverScrollMode exists.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
			cpp_calculation_scroll.setOverScrollMode( View.OVER_SCROLL_NEVER );
		}

		cpp_product_list                      = ( ListView )    findViewById( R.id.cpp_product_list );
		// Same idea as for the slide button: the model list scrolls on its own inside the outer
		// ScrollView instead of the page taking the gesture.
		cpp_product_list.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				cpp_calculation_scroll.requestDisallowInterceptTouchEvent( true );
				return false;
			}


		});


		cpp_color_fee                         = ( TextView )     findViewById( R.id.cpp_color_fee );
		setFontBoldTypeFace( cpp_color_fee );
		cpp_mono_fee                          = ( TextView )     findViewById( R.id.cpp_mono_fee );
		setFontBoldTypeFace( cpp_mono_fee );

		// Page volume input; getAMPV reads it through getTextString and parses it as an int on
		// every calculation.
		cpp_ampv                              = ( EditTextComma )    findViewById( R.id.cpp_ampv );
		setFontBoldTypeFace( cpp_ampv );
	

		cpp_period_btn2                       = ( TextView )     findViewById( R.id.cpp_period_btn2 );
		setFontBoldTypeFace( cpp_period_btn2 );
		cpp_period_btn2.setOnClickListener( this );
		cpp_period_btn3                       = ( TextView )     findViewById( R.id.cpp_period_btn3 );
		setFontBoldTypeFace( cpp_period_btn3 );
		cpp_period_btn3.setOnClickListener( this );
		cpp_period_btn4                       = ( TextView )     findViewById( R.id.cpp_period_btn4 );
		setFontBoldTypeFace( cpp_period_btn4 );
		cpp_period_btn4.setOnClickListener( this );
		cpp_period_btn5                       = ( TextView )     findViewById( R.id.cpp_period_btn5 );
		setFontBoldTypeFace( cpp_period_btn5 );
		cpp_period_btn5.setOnClickListener( this );

		cpp_b_toner_price                     = ( TextView )     findViewById( R.id.cpp_b_toner_price );
		setFontRegularTypeFace( cpp_b_toner_price );
		cpp_c_toner_price                     = ( TextView )     findViewById( R.id.cpp_c_toner_price );
		setFontRegularTypeFace( cpp_c_toner_price );
		cpp_consumable_price                 = ( TextView )     findViewById( R.id.cpp_consumable_price );
		setFontRegularTypeFace( cpp_consumable_price );
		cpp_spare_price                    = ( TextView )     findViewById( R.id.cpp_spare_price );
		setFontRegularTypeFace( cpp_spare_price );
		cpp_engineer_price                 = ( TextView )     findViewById( R.id.cpp_engineer_price );
		setFontRegularTypeFace( cpp_engineer_price );

		cpp_b_toner_detail					= ( ImageView )    findViewById( R.id.cpp_b_toner_detail );
		cpp_b_toner_detail.setOnClickListener( this );
		cpp_c_toner_detail					= ( ImageView )    findViewById( R.id.cpp_c_toner_detail );
		cpp_c_toner_detail.setOnClickListener( this );
		cpp_consumable_detail				= ( ImageView )    findViewById( R.id.cpp_consumable_detail );
		cpp_consumable_detail.setOnClickListener( this );
		cpp_spare_detail					= ( ImageView )    findViewById( R.id.cpp_spare_detail );
		cpp_spare_detail.setOnClickListener( this );
		cpp_engineer_detail					= ( ImageView )    findViewById( R.id.cpp_engineer_detail );
		cpp_engineer_detail.setOnClickListener( this );
	}

	private void setInit() {
		// Sets up the parts of the screen that need the CPP database; onCreate calls it only when
		// the database file exists.
		animFadeIn = AnimationUtils.loadAnimation( this, R.anim.fade_in );
		animFadeOut = AnimationUtils.loadAnimation( this, R.anim.fade_out );

		animFadeIn.setAnimationListener( new Animation.AnimationListener() {

			@Override
			public void onAnimationStart( Animation animation ) {
				cpp_c_toner_layout.setVisibility( View.VISIBLE );
			}

			@Override
			public void onAnimationRepeat( Animation animation ) {

			}

			@Override
			public void onAnimationEnd( Animation animation ) {

			}


		});

		animFadeOut.setAnimationListener( new Animation.AnimationListener() {

			@Override
			public void onAnimationStart( Animation animation ) {

			}

			@Override
			public void onAnimationRepeat( Animation animation ) {

			}

			@Override
			public void onAnimationEnd( Animation animation ) {
				cpp_c_toner_layout.setVisibility( View.GONE );
			}


		});

		// The adapter is still null here, so getModelNames only fills models and the new adapter
		// is built on the filled list.
		getModelNames();
		adapter = new Adapter_Cpp_sub( this, models );
		cpp_product_list.setAdapter( adapter );
		cpp_product_list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				// The click position indexes into models, which treatAtSelectItem reloads before
				// reading it.
				treatAtSelectItem(position);
			}
		});

		cpp_ampv.addTextChangedListener( new TextWatcher() {

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {

			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

			}

			@Override
			public void afterTextChanged( Editable s ) {
				// Each keystroke cancels the previous Timer and starts a new one, so calculate runs
				// a second after the last edit. calculate has to be
				// posted back with runOnUiThread, because the Timer thread cannot touch views.
				if (timer != null) timer.cancel();
				// Setting the text from code in treatAtSelectItem also fires this watcher, so one
				// more calculate follows a second after each model pick.
				timer = new Timer();
				timer.schedule( new TimerTask() {

					@Override
					public void run() {

						runOnUiThread( new Runnable() {
							@Override
							public void run() {
								calculate();
							}


						});

					}


				}, 1000 );
			}


		});
	}

	/**
	 * Applies the model at list position pos. It reloads models, stores the selection, resets the
	 * shared labor values and loads the part rows. It then toggles the color row, collapses the
	 * search panel, fills the name, info icon and volume, and calculates.
	 */
	private void treatAtSelectItem(int pos){
		cpp_main_setting.setVisibility(View.VISIBLE);
		
		// The list is reloaded before indexing, so pos is resolved against the rows just read from
		// the database.
		getModelNames();
		selectedItem = models.get(pos);

		// A non-numeric mtbf, such as the "" stored for a null column, throws here and falls back
		// to DEFAULT_MTBF.
		try{
			globalValue.mtbf = Integer.parseInt(selectedItem.getMtbf());
		} catch (Exception e){
			e.printStackTrace();
			globalValue.mtbf = globalValue.DEFAULT_MTBF;
		}
		// These shared labor values are reset to defaults on every pick, dropping any values held
		// for the previous model.
		globalValue.coverage = globalValue.DEFAULT_COVERAGE;
		globalValue.engineer_cost = globalValue.DEFAULT_COST_PER_HOUR;
		globalValue.engineer_time = globalValue.DEFAULT_ENGINEER_TIME;
		globalValue.travel_time = globalValue.DEFAULT_TRAVEL_TIME;
		// item_info must be loaded before calculate runs, because every parts-based CPP getter
		// iterates it.
		getSelectedModelInfo(this.selectedItem);

		isSelectedProduct = true;

		// mono and color
		if((selectedItem.getP_color().equals("m")) & (cpp_c_toner_layout.getVisibility() == View.VISIBLE)) {
			cpp_c_toner_layout.startAnimation(animFadeOut);
			cpp_c_toner_line.setVisibility(View.GONE);
		}else if((selectedItem.getP_color().equals("c")) & (cpp_c_toner_layout.getVisibility() == View.GONE)) {
			cpp_c_toner_layout.startAnimation(animFadeIn);
			cpp_c_toner_line.setVisibility(View.VISIBLE);
		}
		startAnim(cpp_main_search, false);

		cpp_product_select_nm.setText(selectedItem.getModel());
		setInfoBtn(selectedItem.getSeries_code());
		// Prefills the volume with the model's ampv; the user can then edit it.
		cpp_ampv.setText(selectedItem.getAmpv());
		calculate();
	}

	/**
	 * Clears the shared item_info and adds one VO per row of the model, mapping null columns to
	 * "". If reading a column throws, the later setters for that row are skipped, but the partly
	 * filled VO is still added. series_code is not read here.
	 */
	private void getSelectedModelInfo(VO_info item){
		globalValue.item_info.clear();
		String sql = "SELECT * FROM en_GB WHERE model = ?";
		Cursor cursor = globalValue.helper_cppdb.rawQuery(sql, new String[] { String.valueOf(item.getModel()) });
		// No rows leave item_info empty, so the toner, consumable and spare figures all sum to 0;
		// labor does not use item_info.
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			do{
				VO_info vo = new VO_info();
				try {
					vo.setIdx(cursor.getString(cursor.getColumnIndex("idx")) == null ? "" : cursor.getString(cursor.getColumnIndex("idx")));;
					vo.setCategory(cursor.getString(cursor.getColumnIndex("category")) == null ? "" : cursor.getString(cursor.getColumnIndex("category")));;
					vo.setAmpv(cursor.getString(cursor.getColumnIndex("ampv")) == null ? "" : cursor.getString(cursor.getColumnIndex("ampv")));;
					vo.setModel(cursor.getString(cursor.getColumnIndex("model")) == null ? "" : cursor.getString(cursor.getColumnIndex("model")));;
					vo.setType(cursor.getString(cursor.getColumnIndex("type")) == null ? "" : cursor.getString(cursor.getColumnIndex("type")));;
					vo.setP_color(cursor.getString(cursor.getColumnIndex("p_color")) == null ? "" : cursor.getString(cursor.getColumnIndex("p_color")));;
					vo.setMtbf(cursor.getString(cursor.getColumnIndex("mtbf")) == null ? "" : cursor.getString(cursor.getColumnIndex("mtbf")));;
					vo.setT_color(cursor.getString(cursor.getColumnIndex("t_color")) == null ? "" : cursor.getString(cursor.getColumnIndex("t_color")));;
					vo.setItem(cursor.getString(cursor.getColumnIndex("item")) == null ? "" : cursor.getString(cursor.getColumnIndex("item")));;
					vo.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : cursor.getString(cursor.getColumnIndex("description")));;
					vo.setYield(cursor.getString(cursor.getColumnIndex("yield")) == null ? "" : cursor.getString(cursor.getColumnIndex("yield")));;
					vo.setPrice(cursor.getString(cursor.getColumnIndex("price")) == null ? "" : cursor.getString(cursor.getColumnIndex("price")));;
				} catch (Exception e) {
				}
				globalValue.item_info.add(vo);
			} while (cursor.moveToNext());
		}

		// Closed after the loop so the database cursor is released whether or not rows were found.
		if (cursor != null) cursor.close();
	}

	/**
	 * Shows the active info icon only when a main file exists for the series, matching the check
	 * onClick makes before acting on the detail icon.
	 */
	private void setInfoBtn(String series){
		if(globalMethod.isExistMainFile(R.id.MENU_ID_PRODUCT, series)){
			cpp_product_select_detail.setImageResource(R.drawable.common_icon_info);
		} else {
			cpp_product_select_detail.setImageResource(R.drawable.product_info_alpha);
		}
	}

	/**
	 * GROUP BY model yields one row per model, and SQLite takes the other columns from one row of
	 * each group. The ampv, mtbf, p_color and series_code used for a pick therefore come from that
	 * row. Nulls become "" as in getSelectedModelInfo.
	 */
	private void getModelNames(){
		models.clear();
		String sql = "SELECT * FROM en_GB GROUP BY model";
		Cursor cursor = globalValue.helper_cppdb.rawQuery(sql, null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			do{
				VO_info vo = new VO_info();

				try {
					vo.setIdx(cursor.getString(cursor.getColumnIndex("idx")) == null ? "" : cursor.getString(cursor.getColumnIndex("idx")));;
					vo.setCategory(cursor.getString(cursor.getColumnIndex("category")) == null ? "" : cursor.getString(cursor.getColumnIndex("category")));;
					vo.setAmpv(cursor.getString(cursor.getColumnIndex("ampv")) == null ? "" : cursor.getString(cursor.getColumnIndex("ampv")));;
					vo.setModel(cursor.getString(cursor.getColumnIndex("model")) == null ? "" : cursor.getString(cursor.getColumnIndex("model")));;
					vo.setType(cursor.getString(cursor.getColumnIndex("type")) == null ? "" : cursor.getString(cursor.getColumnIndex("type")));;
					vo.setP_color(cursor.getString(cursor.getColumnIndex("p_color")) == null ? "" : cursor.getString(cursor.getColumnIndex("p_color")));;
					vo.setMtbf(cursor.getString(cursor.getColumnIndex("mtbf")) == null ? "" : cursor.getString(cursor.getColumnIndex("mtbf")));;
					vo.setT_color(cursor.getString(cursor.getColumnIndex("t_color")) == null ? "" : cursor.getString(cursor.getColumnIndex("t_color")));;
					vo.setItem(cursor.getString(cursor.getColumnIndex("item")) == null ? "" : cursor.getString(cursor.getColumnIndex("item")));;
					vo.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : cursor.getString(cursor.getColumnIndex("description")));;
					vo.setYield(cursor.getString(cursor.getColumnIndex("yield")) == null ? "" : cursor.getString(cursor.getColumnIndex("yield")));;
					vo.setPrice(cursor.getString(cursor.getColumnIndex("price")) == null ? "" : cursor.getString(cursor.getColumnIndex("price")));;
					vo.setSeries_code(cursor.getString(cursor.getColumnIndex("series_code")) == null ? "" : cursor.getString(cursor.getColumnIndex("series_code")));;
				} catch(Exception e) {
				}
				models.add(vo);
			}while(cursor.moveToNext());
		}
		if (cursor != null) cursor.close();
		// Lets the adapter rebuild its own data from the refilled list before the list view
		// redraws.
		if(adapter != null) {
			adapter.collectList();
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Resets all four backgrounds and then highlights only the clicked one, so exactly one period
	 * shows as selected. An unknown id keeps the old period but still recalculates.
	 */
	private void setPeriodBtns(View v) {
		cpp_period_btn2.setBackgroundResource( R.drawable.cpp_select_num_off );
		cpp_period_btn3.setBackgroundResource( R.drawable.cpp_select_num_off );
		cpp_period_btn4.setBackgroundResource( R.drawable.cpp_select_num_off );
		cpp_period_btn5.setBackgroundResource( R.drawable.cpp_select_num_off );

		switch( v.getId()) {
		case R.id.cpp_period_btn2:
			cpp_period_btn2.setBackgroundResource( R.drawable.cpp_select_num_on );
			selectedPeriod = 2;
			break;
		case R.id.cpp_period_btn3:
			cpp_period_btn3.setBackgroundResource( R.drawable.cpp_select_num_on );
			selectedPeriod = 3;
			break;
		case R.id.cpp_period_btn4:
			cpp_period_btn4.setBackgroundResource( R.drawable.cpp_select_num_on );
			selectedPeriod = 4;
			break;
		case R.id.cpp_period_btn5:
			cpp_period_btn5.setBackgroundResource( R.drawable.cpp_select_num_on );
			selectedPeriod = 5;
			break;
		default:
			break;
		}
		calculate();
	}

	@Override
	public void onClick( View v ) {
		switch( v.getId() ) {
		
		case R.id.cpp_product_close:
			finish();
			break;
			
		// Each part sub-screen is the same activity, told which part it shows by the "code" extra.
		// CLEAR_TOP with SINGLE_TOP reuses an instance already on top instead of stacking a new
		// one.
		case R.id.cpp_c_toner_detail:
			Intent intent2 = new Intent(this, Activity_CPP_Sub.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent2.putExtra("code", R.id.INTENT_TONER_COLOR);
			intent2.putExtra("title", buyPriceLabel );
			startActivityForResult(intent2, REQUEST_TONER_COLOR);
			break;
		case R.id.cpp_b_toner_detail:
			Intent intent3 = new Intent(this, Activity_CPP_Sub.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent3.putExtra("code", R.id.INTENT_TONER_BLACK);
			intent3.putExtra("title", buyPriceLabel ) ;
			startActivityForResult(intent3, REQUEST_TONER_BLACK);
			break;
		case R.id.cpp_consumable_detail:
			Intent intent4 = new Intent(this, Activity_CPP_Sub.class);
			intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent4.putExtra("code", R.id.INTENT_CONSUMABLE);
			intent4.putExtra("title", buyPriceLabel ) ;
			startActivityForResult(intent4, REQUEST_CONSUMABLE);
			break;
		case R.id.cpp_spare_detail:
			Intent intent5 = new Intent(this, Activity_CPP_Sub.class);
			intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent5.putExtra("code", R.id.INTENT_SPARE);
			intent5.putExtra("title", buyPriceLabel ) ;
			startActivityForResult(intent5, REQUEST_SPARE);
			break;
		case R.id.cpp_engineer_detail:
			// Labor uses its own sub-screen and gets the engineer cost label as its title.
			Intent intent6 = new Intent(this, Activity_CPP_Labor.class);
			intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent6.putExtra("title", engineerCostLabel ) ;
			startActivityForResult(intent6, REQUEST_LABOR);
			break;
		case R.id.cpp_calculation_help:
			Intent intent7 = new Intent(this, Activity_Calculation_Method.class);
			intent7.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent7);
			break;
		case R.id.cpp_product_select_nm:
		case R.id.cpp_product_select_arrow:
		case R.id.cpp_product_select_layout:
			// Ignores taps while the panel is still expanding or collapsing; otherwise it toggles
			// by the panel's current visibility.
			if(isAnim) return;
			if(cpp_main_search.getVisibility() == View.GONE){
				startAnim(cpp_main_search, true);
			} else {
				startAnim(cpp_main_search, false);
			}
			break;
		case R.id.cpp_product_select_detail:
			// Does nothing until a model is picked and a main file exists for its series; only
			// then are the product VOs loaded into sendItems.
			if(selectedItem == null) return;
			if(!globalMethod.isExistMainFile(R.id.MENU_ID_PRODUCT, selectedItem.getSeries_code())) return;
			makeProductVO(selectedItem.getSeries_code());
			new Gson().toJson(sendItems.get(0));
			break;
		case R.id.cpp_period_btn2:
		case R.id.cpp_period_btn3:
		case R.id.cpp_period_btn4:
		case R.id.cpp_period_btn5:
			// Period buttons do nothing before a model is picked.
			if(!isSelectedProduct) return;
			setPeriodBtns( v );
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes with no enter animation and a slide-out-to-the-right exit.
		finish();
		overridePendingTransition( 0, R.anim.slide_out_right );
	}

	/**
	 * Returns the current local time as "yyyy-MM-dd HH:mm:ss", for example "2000-01-31 13:05:09"
	 * in form. A new formatter is built on each call.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDate() {
		Date date						= new Date();
		SimpleDateFormat formatter		= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return formatter.format( date );
	}

	/**
	 * Runs the expand or collapse animation from globalMethod.expand on v. The final VISIBLE or
	 * GONE is set only in onAnimationEnd, so a collapsing view stays laid out until the animation
	 * finishes, and isAnim brackets the run.
	 */
	private void startAnim(final View v, final boolean isExpand){
		Animation ani = globalMethod.expand( v, isExpand );
		ani.setFillEnabled(true);
		ani.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
				isAnim = true;
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnim = false;
				if(isExpand){
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		v.startAnimation( ani );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled sub-screen leaves the display as it is; only RESULT_OK recalculates from the
		// current shared state.
		if(resultCode != RESULT_OK) return;
		calculate();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Refreshes the five component rows and then the two totals. The totals call the getters again
	 * instead of reading the rows, so each figure is recomputed from item_info, the volume field
	 * and the period.
	 */
	private void calculate(){
		//B&W 카운트 단가 연산
		setBTonerCPP();
		//컬러 카운트 단가 연산
		setCTonerCPP();
		//예방소모품 단가 연산
		setConsumableCPP();
		//교체소모품 단가 연산
		setSpareCPP();
		//엔지니어 비용
		setLaborCPP();
		//mono
		setMonoClickFee();
		//color
		setColorClickFee();
	}

	/**
	 * The color total adds black toner, color toner, all consumables, spare parts and labor. When
	 * the color toner cost is 0, as it always is for a mono model, the color total is shown as 0
	 * even if the other parts are not.
	 */
	private void setColorClickFee(){
		double fee = 0.0;

		if(getColorTonerCPP() == 0){
			fee = 0;
		} else {
			if(isCPP_b)
				fee += getBlackTonerCPP();
			if(isCPP_c)
				fee += getColorTonerCPP();
			if(isCPP_consumable)
				fee += getConsumableColorCPP();
			if(isCPP_spare)
				fee += getSparePartsCpp();
			if(isCPP_engineer)
				fee += getLaborCPP();
		}

		// Rounds to five decimals before formatting; for example, 0.0055555 becomes 555.55, then
		// 556, then 0.00556.
		fee = Math.round(fee * 100000);
		fee = fee / 100000;
		cpp_color_fee.setText(String.format("%.05f", fee));
	}

	/**
	 * The mono total uses only black-toner consumables, while the color total uses every
	 * consumable row.
	 */
	private void setMonoClickFee(){
		double fee = 0.0;

		if(isCPP_b)
			fee = fee + getBlackTonerCPP();
		if(isCPP_consumable)
			fee += getConsumableBlackCPP();
		if(isCPP_spare)
			fee += getSparePartsCpp();
		if(isCPP_engineer)
			fee += getLaborCPP();

		fee = Math.round(fee * 100000);
		fee = fee / 100000;
		cpp_mono_fee.setText(String.format("%.05f", fee));
	}

	/**
	 * An excluded row shows the plain text "0" instead of a five-decimal figure.
	 */
	private void setBTonerCPP(){
		if(isCPP_b){
			double cpp = getBlackTonerCPP();
			cpp = Math.round(cpp * 100000);
			cpp = cpp / 100000;
			cpp_b_toner_price.setText( String.format("%.05f", cpp) );
		} else {
			cpp_b_toner_price.setText("0");
		}
	}

	private void setCTonerCPP(){
		if(isCPP_c){
			double cpp = getColorTonerCPP();
			cpp = Math.round(cpp * 100000);
			cpp = cpp /100000;
			cpp_c_toner_price.setText( String.format("%.05f", cpp) );
		} else {
			cpp_c_toner_price.setText("0");
		}
	}

	/**
	 * This row shows the sum over every consumable row, the same figure the color total uses, not
	 * the black-only sum used by the mono total.
	 */
	private void setConsumableCPP(){
		if(isCPP_consumable){
			double cpp = getConsumableColorCPP();
			cpp = Math.round(cpp * 100000);
			cpp = cpp / 100000;
			cpp_consumable_price.setText(String.format("%.05f", cpp));
		} else {
			cpp_consumable_price.setText("0");
		}
	}

	private void setSpareCPP(){
		if(isCPP_spare){
			double cpp = getSparePartsCpp();
			cpp = Math.round(cpp * 100000);
			cpp = cpp / 100000;
			cpp_spare_price.setText(String.format("%.05f", cpp));
		} else {
			cpp_spare_price.setText("0");
		}
	}

	private void setLaborCPP(){
		if(isCPP_engineer){
			double cpp = getLaborCPP();
			cpp = Math.round(cpp *100000);
			cpp = cpp / 100000;
			cpp_engineer_price.setText(String.format("%.05f", cpp));
		} else {
			cpp_engineer_price.setText("0");
		}
	}

	/**
	 * Sums, over consumable rows (type "c") for black, either price times replacements spread over
	 * the contract's pages (dynamic) or price over yield (linear). Replacements are one fewer than
	 * ceil(pages / yield). For example, 36 × 1000 = 36000 pages with yield 15000 gives ceil(2.4) =
	 * 3, then 2; price 100 gives 200 / 36000 ≈ 0.00556. Any parse failure makes the whole result
	 * 0.
	 */
	private double getConsumableBlackCPP(){
		double consumable_b = 0;
		try{
			for(VO_info vo : globalValue.item_info){
				if(vo.getType().equals("c") & vo.getT_color().equals("b")){
					int cnt = (int) Math.ceil(getPeriod() * getAMPV(vo.getT_color()) / Double.parseDouble(vo.getYield()));
					if(cnt > 0) cnt--;
					if(isDynamic){
						consumable_b = consumable_b + ((Double.parseDouble(vo.getPrice()) * cnt ) / (getPeriod() * getAMPV(vo.getT_color())));
					} else {
						consumable_b = consumable_b + (Double.parseDouble(vo.getPrice())/Integer.parseInt(vo.getYield()));
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
			return 0;
		}

		return consumable_b;
	}

	/**
	 * Like getConsumableBlackCPP but over every consumable row. Each row's page count comes from
	 * getAMPV with that row's own t_color, so a color row uses only the color share of the volume.
	 */
	private double getConsumableColorCPP(){
		double consumable_c = 0;

		try{
			for(VO_info vo : globalValue.item_info){
				if(vo.getType().equals("c") ){
					int cnt = (int) Math.ceil(getPeriod() * getAMPV(vo.getT_color()) / Double.parseDouble(vo.getYield()));
					if(cnt > 0) cnt--;
					if(isDynamic){
						consumable_c = consumable_c + ((Double.parseDouble(vo.getPrice()) * cnt ) / (getPeriod() * getAMPV(vo.getT_color())));
					} else {
						consumable_c = consumable_c + (Double.parseDouble(vo.getPrice())/Integer.parseInt(vo.getYield()));
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
			return 0;
		}

		return consumable_c;
	}

	/**
	 * Spare parts (type "s") use the full volume via getAMPV(""), with the same one-fewer
	 * replacement count in dynamic mode and price over yield in linear mode.
	 */
	private double getSparePartsCpp(){
		double spareCpp	= 0;

		try{
			for(VO_info vo : globalValue.item_info){
				if(vo.getType().equals("s")){
					int cnt = (int) Math.ceil(getPeriod() * getAMPV("") / Double.parseDouble(vo.getYield()));
					if(cnt > 0) cnt--;
					if(isDynamic){
						spareCpp += ((Double.parseDouble(vo.getPrice()) * cnt ) / (getPeriod() * getAMPV("")));
					}else {
						spareCpp += (Double.parseDouble(vo.getPrice()) / Double.parseDouble(vo.getYield()));
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
			return 0;
		}

		return spareCpp;
	}

	/**
	 * Dynamic mode counts whole visits, floor(pages / mtbf), times the cost per visit, and spreads
	 * that over all pages. For example, 36000 / 10000 floors to 3 visits; 120 minutes at a rate of
	 * 30 gives 60 per visit, and 180 / 36000 = 0.005. Linear mode is the cost per visit divided by
	 * mtbf: 60 / 10000 = 0.006.
	 */
	private double getLaborCPP(){
		double laborCPP = 0;
		try{
			//엔지니어 비용
			//Math.floor(기간 * ampv / mtbf) * [ (작업시간(분) + 이동시간(분)) / 60 * 엔지니어단가 ] / (기간 * ampv) 
			//(작업시간(분) + 이동시간(분)) / 60 * 엔지니어단가 / mtbf
			if(isDynamic){
				laborCPP	= ( Math.floor( getPeriod() * getAMPV( "" ) / globalValue.mtbf ) * ((globalValue.engineer_time + globalValue.travel_time) / 60 * globalValue.engineer_cost)) / (getPeriod() * getAMPV(""));
			} else {
				laborCPP	= ((globalValue.engineer_time + globalValue.travel_time )/60) * globalValue.engineer_cost / globalValue.mtbf;
			}
		} catch(Exception e){
			e.printStackTrace();
			return 0;
		}
		return laborCPP;
	}

	/**
	 * Black toner rows (type "t", t_color "b"). The starter yield, scaled by coverage, is
	 * subtracted from the contract's pages, and the rest is divided by the scaled cartridge yield.
	 * Dynamic mode charges ceil of that count; linear mode charges price / (yield × rate).
	 */
	private double getBlackTonerCPP(){
		double toner_b = 0;
		try{
			for(VO_info vo : globalValue.item_info){
	
				if(vo.getType().equals("t") & vo.getT_color().equals("b")){
					// For example, 36000 pages minus an initial yield of 2000 at rate 1 leaves
					// 34000; divided by a yield of 10000 this gives 3.4. Dynamic mode then charges
					// ceil(3.4) = 4 cartridges: 4 × 50 / 36000 ≈ 0.00556.
					double cnt = (getPeriod() * getAMPV( vo.getT_color() ) - (getInitialYield(vo.getT_color()) * getCoverageRate(vo.getT_color()))) / (Integer.parseInt(vo.getYield()) * getCoverageRate(vo.getT_color()));
					if(isDynamic){
						toner_b = toner_b + ((Double.parseDouble(vo.getPrice()) * (int) Math.ceil(cnt)) / (getPeriod() * getAMPV(vo.getT_color())));
					} else {
						toner_b = toner_b + (Double.parseDouble(vo.getPrice())/ (Integer.parseInt(vo.getYield()) * getCoverageRate(vo.getT_color())));
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
			return 0;
		}
		return toner_b;
	}

	private double getColorTonerCPP(){
		double toner_c = 0;
		try{
			// A mono model costs nothing for color toner. A null selectedItem throws here and is
			// caught, also giving 0.
			if(selectedItem.getP_color().equals("m")) return 0;
			
			for(VO_info vo : globalValue.item_info){
	
				if(vo.getType().equals("t") & vo.getT_color().equals("c")){
					double cnt = (getPeriod() * getAMPV( vo.getT_color() ) - (getInitialYield(vo.getT_color()) * getCoverageRate(vo.getT_color()))) / (Integer.parseInt(vo.getYield()) * getCoverageRate(vo.getT_color()));
					if(isDynamic){
						toner_c = toner_c + ((Double.parseDouble(vo.getPrice()) * (int) Math.ceil(cnt)) / (getPeriod() * getAMPV(vo.getT_color())));
					} else {
						toner_c = toner_c + (Double.parseDouble(vo.getPrice())/(Integer.parseInt(vo.getYield()) * getCoverageRate(vo.getT_color())));
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
			return 0;
		}
		return toner_c;

	}

	/**
	 * Pages per period unit from the volume field: "b" and any other color use the full figure,
	 * and "c" uses the color share, round(volume × (1 − percent_bw)). For example, 1000 with
	 * percent_bw 0.7 gives 300. Non-numeric or empty text gives 0.
	 */
	private double getAMPV(String t_color){
		double ampv = 0;
		try{
			if(t_color.equals("b")){
				ampv = Integer.parseInt(cpp_ampv.getTextString());
			} else if(t_color.equals("c")){
				ampv = (int) Math.round(Integer.parseInt(cpp_ampv.getTextString()) * (1 - globalValue.percent_bw));
			} else {
				ampv = Integer.parseInt(cpp_ampv.getTextString());
			}
		} catch(Exception e){
			e.printStackTrace();
			return 0;
		}

		return ampv;
	}

	/**
	 * Scales cartridge yields by the ratio of a reference coverage to globalValue.coverage: 5% for
	 * black, and 20% over four colors for color. A coverage of 5 gives 1 for both; a coverage of
	 * 10 gives 0.05 / 0.1 = 0.5 for black and 0.2 / 0.4 = 0.5 for color, halving the effective
	 * yield.
	 */
	private double getCoverageRate(String t_color){
		double coverage = 1;
		
		try{
			coverage = globalValue.coverage;
			
			if(t_color.equals("b")){
				coverage = 0.05 / (coverage*0.01);
			} else {
				coverage = 0.2 / (coverage *0.01 * 4);
			}
		} catch(Exception e){
			e.printStackTrace();
			// The fallback applies the black formula to whatever coverage holds when the exception
			// is thrown.
			return 0.05 / (coverage*0.01);
		}

		return coverage;
	}

	private double getPeriod(){
		// Months in the contract, for example 12 × 3 = 36.
		return (double)12 * (double) selectedPeriod;
	}

	/**
	 * Reads the yield of the first initial-yield row (type 'i') for the selected model and toner
	 * color. No row, a parse failure or a null selection gives 0, so nothing is subtracted. The
	 * cursor is closed on both the normal and the failing path.
	 */
	private double getInitialYield(String tColor){
		int iYield = 0;
		Cursor cursor = null;
		try{
			String sql = "SELECT * FROM en_GB WHERE model = ? AND type = 'i' AND t_color = ?";
			cursor = globalValue.helper_cppdb.rawQuery(sql, new String[] { String.valueOf(selectedItem.getModel()), String.valueOf(tColor) });
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				iYield = Integer.parseInt(cursor.getString(cursor.getColumnIndex("yield")));
			}
			if (cursor != null) cursor.close();
		} catch(Exception e){
			e.printStackTrace();
			if (cursor != null) cursor.close();
		}
		return iYield;
	}

	/**
	 * Handles the dynamic/linear slide button: checked selects linear mode and the linear icon,
	 * unchecked selects dynamic mode. It recalculates only after a model has been picked.
	 */
	@Override
	public void onCheckChanged(View view, boolean isChecked) {
		switch(view.getId()){
		case R.id.cpp_product_select_type:
			if(isChecked){
				isDynamic = false;
				cpp_product_select_type_btn.setBackgroundResource(R.drawable.common_type_linear);
			} else {
				isDynamic = true;
				cpp_product_select_type_btn.setBackgroundResource(R.drawable.common_type_dynamic);
			}
			break;
		}
		if(selectedItem != null)
			calculate();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Copies each checkbox's state into its include flag, then recalculates if a model has
		// been picked.
		switch(button.getId()){
		case R.id.cpp_c_toner_check:
			isCPP_c = isChecked ? true : false;
			break;
		case R.id.cpp_b_toner_check:
			isCPP_b = isChecked ? true : false;
			break;
		case R.id.cpp_consumable_check:
			isCPP_consumable = isChecked ? true : false;
			break;
		case R.id.cpp_spare_check:
			isCPP_spare = isChecked ? true : false;
			break;
		case R.id.cpp_engineer_check:
			isCPP_engineer = isChecked ? true : false;
			break;
		}
		if(selectedItem != null)
			calculate();
	}

	/**
	 * Queries the main database with the series-code SQL that QueryManager builds, and maps the
	 * rows through JsonVOManager into sendItems as instances of the named VO class. The cursor is
	 * closed afterwards.
	 */
	private void makeProductVO(String series){
		manager = new QueryManager();
		String sql = manager.makeProductInfoBySeriesCode( series );
		Cursor cursor = globalValue.helper_maindb.rawQuery( sql, null );
		JsonVOManager voManager = new JsonVOManager(this);
		voManager.getVoArrFromCursor(cursor, sendItems, "printing.catalog.vo.VO_product");
		if (cursor != null) cursor.close();
	}

}
