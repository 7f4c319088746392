/*
 * Computes a printer rental offer for Korean data: it lists models from a local CPP database and,
 * for the chosen model, estimates the months needed to recover equipment cost and the profit over
 * the term. onCreate checks the database file, setInit fills the model list, and a model tap runs
 * treatAtSelectItem, which resets totals, sorts that model's rows into per-type lists, seeds the
 * input fields and calls calculate. Later edits, option checkboxes and option discounts call
 * calculate again, which runs the cal* steps in a fixed order because each writes a shared total
 * that calBEP and setCalculateResult read. option_total_price changes only through
 * setOptionListData.
 */
package legacy.catalog.activity_2_0;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import legacy.catalog.adapter_2_0.Adapter_Cpp_model_kr;
import legacy.catalog.adapter_2_0.Adapter_Cpp_option_kr;
import legacy.catalog.dialog_2_0.Dialog_Confirm;
import legacy.catalog.manager_2_0.JsonVOManager;
import legacy.catalog.manager_2_0.QueryManager;
import legacy.catalog.ui_2_0.EditTextComma;
import legacy.catalog.util_2_0.UtilSQLiteCPPHelper;
import legacy.catalog.util_2_0.Utils;
import legacy.catalog.vo_2_0.VO_info_kr;

import printing.catalog.R;

/**
 * Acts as its own click and focus listener, so one onClick switch serves every tappable header
 * view and one onFocusChange serves every numeric field; setLayout must build the views before any
 * list or calculation code touches them.
 */
public class Activity_CPP_KR extends Activity_Base implements View.OnClickListener,View.OnFocusChangeListener{

	//layout
	private TextView tv_cpp_title,tv_shop_name,tv_pw_change,cpp_result_bep_title,cpp_result_bep_price,cpp_result_bep_unit,cpp_rental_revenue_title,cpp_rental_revenue,cpp_rental_revenue_unit,cpp_rental_revenue_percent,
	cpp_rental_revenue_percent_unit,tv_model_title,tv_product_select_nm,tv_product_dc_title,tv_product_percent_txt,tv_option_title,tv_option_select_nm,tv_consume_title,tv_consume_percent_txt,tv_rent_title,tv_rent_month_txt,
	tv_rents_title,tv_rents_txt,tv_print_black_title,tv_print_black_txt,tv_print_color_title,tv_print_color_txt,tv_print_add_black_title,tv_print_add_black_txt,tv_print_add_black_price_txt,tv_print_add_color_title,
	tv_print_add_color_txt,tv_print_add_color_price_txt,tv_labor_cost_title,tv_labor_cost_txt;
	private ImageView iv_cpp_product_close,iv_product_select_detail,iv_option_select_arrow;
	private EditText et_product_dc,et_consume,et_term;
	private EditTextComma et_rents,et_print_black,et_print_color,et_print_add_black,et_print_add_color,et_print_add_price_black,et_print_add_price_color,et_labor_cost;
	private LinearLayout layout_cpp_search,layout_product_select,layout_cpp_option_search,layout_option_select,layout_option_dc,layout_print_black,layout_print_color,layout_print_add_black,layout_print_add_color;
	private LinearLayout layout_option_view;
	private ScrollView sv_cpp_calculation;
	private ListView cpp_product_list,cpp_option_list;

	private QueryManager manager;

	//adapter
	private Adapter_Cpp_model_kr 		adapter_model;
	private Adapter_Cpp_option_kr 		adapter_option;

	//선택된 모델
	private VO_info_kr 					selectedItem;

	private InputMethodManager 	inputManager;
	/**
	 * Receives the VO objects that makeProductVO builds from the main database; onClick reads only
	 * element 0.
	 */
	private ArrayList<Object> 	sendItems=new ArrayList<Object>();

	//애니메이션
	private boolean 	isAnimProduct=false;
	/**
	 * Both animation flags are set and cleared together by startAnim whichever panel moves, so
	 * while either dropdown is animating, taps on both the model and the option headers are
	 * ignored.
	 */
	private boolean 	isAnimOption=false;

	//data load
	private List<VO_info_kr> 			models=new ArrayList<VO_info_kr>();
	/**
	 * Rows of the selected model split by i_type in getSelectedModelInfo; each cal* step reads its
	 * own list, and the toner, drum and box steps use only element 0 of theirs, so a model with no
	 * black toner or drum row makes calculate stop in its catch and keep the old results.
	 */
	private List<VO_info_kr> 			setList=new ArrayList<VO_info_kr>();
	private List<VO_info_kr> 			optionList=new ArrayList<VO_info_kr>();
	private List<VO_info_kr> 			partsList=new ArrayList<VO_info_kr>();
	private List<VO_info_kr> 			consumeTonerBlackList=new ArrayList<VO_info_kr>();
	private List<VO_info_kr> 			consumeTonerColorList=new ArrayList<VO_info_kr>();
	private List<VO_info_kr> 			consumeDrumList=new ArrayList<VO_info_kr>();
	private List<VO_info_kr> 			consumeTonerBoxList=new ArrayList<VO_info_kr>();
	/**
	 * Names of the option rows currently in layout_option_view, kept in the same order as the
	 * child views so that one checkbox tag indexes both; addOptionView refuses a name already held
	 * here.
	 */
	private List<String>				optionCheckList=new ArrayList<String>();
	/**
	 * One flag per optionList position, recreated all false on each model selection;
	 * optionCheckedListen flips it and the option discount watcher only recalculates while it is
	 * true.
	 */
	private boolean[] 					optionChecked;

	//option cpp check
	private boolean 					isInitChecked=false;

	//edittext value
	private final int RENTS =0; 		//렌탈료
	/**
	 * Starting values that setViewCppEdit writes into the fields on each model selection; with
	 * these zeros a new model starts with a 0-month term and no rent.
	 */
	private final int RENT_TERM=0; 		//rent 기간
	private int PRINT_BLACK =0; 		//프린트 블랙
	private int PRINT_COLOR =0; 		//프린트 컬러
	private int PRINT_ADD_BLACK =0; 	//프린트 추가 블랙
	private int PRINT_ADD_COLOR=0; 		//프린트 추가 컬러
	private final int LABOR_COST=0; 	//인건비
	private final int BLACK_PRICE=0; 	//흑백 가격
	private final int COLOR_PRICE=0; 	//컬러 가격

	//계산식
	private double model_price=0;						//본체 가격
	/**
	 * Shared intermediate results: each cal* step overwrites its own field, initCalValue zeroes
	 * all of them on model selection, and calBEP and setCalculateResult combine them, so a step
	 * that throws leaves the earlier fields updated and the later ones unchanged.
	 */
	private double set_price=0;							//세트 아이템 가격
	private double option_total_price=0;				//선택된 옵션 가격 총합
	private double rental_price=0;						//렌탈 수입 총합
	private double parts_cpp=0;							//소모 부품의 cpp 총합
	private double consume_parts_price=0;				//소모 부품 비용 총합
	private double total_toner_price=0;					//토너 카트리지 총합
	private double total_drum_price=0;					//드럼 총합
	private double total_box_price=0;					//폐토너통 총합
	private double consume_price=0;						//소모품 총합
	private int labor_price=0;							//인건비
	private int bep=0;									//bep

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpp_kr);

		globalValue.lang_code="ko_KR";
		globalValue.actArr.add(this);

		//다이나믹 레이아웃 제외
		isUseDispatch=false;

		//전체 레이아웃 사이즈 조절
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Stretches the window to the full screen and gives it the slide animation style;
		// onBackPressed adds its own exit transition when leaving.
		this.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

		//레이아웃컴포넌트 설정
		setLayout();

		// The calculator needs the CPP database file under folder_data; when it is missing only a
		// confirm dialog is shown and its button finishes the activity, so setInit never runs and
		// the model list stays without an adapter.
		File cppDbFile=new File(globalValue.folder_data+UtilSQLiteCPPHelper.DB_CPP+".db");

		if(!cppDbFile.exists()){

			//최초 설치작업메시지 출력 및 확인버튼 클릭시 액티비티 종료
			final Dialog_Confirm completeDlg = new Dialog_Confirm(this, globalValue.Confirm, globalValue.UNZIP,globalValue.Confirm, null, false);
			completeDlg.setOnButtonListener(new Dialog_Confirm.OnButtonListener() {
				@Override
				public void onConfirmButtonClicked() {
					finish();
				}
				@Override
				public void onCancelButtonClicked() { }
			});
			completeDlg.show();

		}else{
			//db파일이 있으면 데이터 세팅
			setInit();
		}
	}

	@Override
	protected void onResume() {
		// Keeps the soft keyboard hidden whenever the screen comes back or leaves, so a focused
		// edit field does not pop it up again on resume.
		hideKeyboard();
		super.onResume();
	}

	@Override
	protected void onPause() {
		hideKeyboard();
		super.onPause();
	}

	/**
	 * Looks up every view, sets localized labels through getLocalStr and wires the listeners; it
	 * must run before setInit because setInit attaches its adapter to the cpp_product_list found
	 * here.
	 */
	@SuppressLint("NewApi")
	private void setLayout(){
		inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		//layout header
		layout_cpp_search=(LinearLayout)findViewById(R.id.layout_cpp_search);
		sv_cpp_calculation=(ScrollView)findViewById(R.id.sv_cpp_calculation);
		// Any touch on the calculation area closes whichever dropdown is open, and returning false
		// lets the ScrollView still scroll normally.
		sv_cpp_calculation.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sv_cpp_calculation.setBackgroundResource(R.color.white);
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					// Asking for focus on ACTION_DOWN is how a touch outside an edit field can
					// take focus away from it, which lets onFocusChange turn a field left blank
					// into 0.
					v.requestFocus();
				}
				if(event.getAction()==MotionEvent.ACTION_DOWN && layout_cpp_search.getVisibility() == View.VISIBLE){
					startAnim(layout_cpp_search, false);
				}
				if(event.getAction()==MotionEvent.ACTION_DOWN && layout_cpp_option_search.getVisibility() == View.VISIBLE){
					startAnim(layout_cpp_option_search, false);
				}
				return false;
			}
		});
		tv_cpp_title=(TextView)findViewById(R.id.tv_cpp_title);setFontBoldTypeFace(tv_cpp_title);
		tv_cpp_title.setText(globalMethod.getLocalStr("bep_cpp"));
		
		iv_cpp_product_close=(ImageView)findViewById(R.id.iv_cpp_product_close);
		iv_cpp_product_close.setOnClickListener(this);
			
		tv_shop_name=(TextView)findViewById(R.id.tv_shop_name);setFontBoldTypeFace(tv_shop_name);
		tv_shop_name.setText(globalValue.SHOP_NAME);

		//비밀번호 변경 구현
		tv_pw_change=(TextView)findViewById(R.id.tv_pw_change);
		setFontBoldTypeFace(tv_pw_change);
		SpannableString sp=new SpannableString(globalMethod.getLocalStr("change_pass"));
		// The underline covers the whole localized text, from index 0 to its length, with no span
		// flags.
		sp.setSpan(new UnderlineSpan(), 0, sp.length(), 0);
		tv_pw_change.setText(sp);
		
		tv_pw_change.setOnClickListener(this);


		cpp_result_bep_title=(TextView)findViewById(R.id.cpp_result_bep_title);setFontBoldTypeFace(cpp_result_bep_title);
		cpp_result_bep_title.setText(globalMethod.getLocalStr("bep_title"));
		cpp_result_bep_price=(TextView)findViewById(R.id.cpp_result_bep_price);setFontBoldTypeFace(cpp_result_bep_price);
		cpp_result_bep_unit=(TextView)findViewById(R.id.cpp_result_bep_unit);setFontBoldTypeFace(cpp_result_bep_unit);cpp_result_bep_unit.setText(globalMethod.getLocalStr("months"));
		cpp_rental_revenue_title=(TextView)findViewById(R.id.cpp_rental_revenue_title);setFontBoldTypeFace(cpp_rental_revenue_title);cpp_rental_revenue_title.setText(globalMethod.getLocalStr("earn_rental"));
		cpp_rental_revenue=(TextView)findViewById(R.id.cpp_rental_revenue);setFontBoldTypeFace(cpp_rental_revenue);
		cpp_rental_revenue_unit=(TextView)findViewById(R.id.cpp_rental_revenue_unit);setFontBoldTypeFace(cpp_rental_revenue_unit);cpp_rental_revenue_unit.setText(globalMethod.getLocalStr("won")+"(");
		cpp_rental_revenue_percent=(TextView)findViewById(R.id.cpp_rental_revenue_percent);setFontBoldTypeFace(cpp_rental_revenue_percent);
		cpp_rental_revenue_percent_unit=(TextView)findViewById(R.id.cpp_rental_revenue_percent_unit);setFontBoldTypeFace(cpp_rental_revenue_percent_unit);cpp_rental_revenue_percent_unit.setText("%)");
		//layout product
		tv_model_title=(TextView)findViewById(R.id.tv_model_title);setFontBoldTypeFace(tv_model_title);tv_model_title.setText(globalMethod.getLocalStr("model_select"));
		layout_product_select=(LinearLayout)findViewById(R.id.layout_product_select);layout_product_select.setOnClickListener(this);
		tv_product_select_nm=(TextView)findViewById(R.id.tv_product_select_nm);setFontBoldTypeFace(tv_product_select_nm);tv_product_select_nm.setText(globalMethod.getLocalStr("model_select"));
		tv_product_select_nm.setOnClickListener(this);
		iv_product_select_detail=(ImageView)findViewById(R.id.iv_product_select_detail);
		iv_product_select_detail.setOnClickListener(this);
		cpp_product_list=(ListView)findViewById(R.id.cpp_product_list);
		cpp_product_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the outer ScrollView from taking the gesture so the embedded model list
				// can scroll on its own; returning false leaves normal list handling in place. The
				// option list below does the same.
				sv_cpp_calculation.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		tv_product_dc_title=(TextView)findViewById(R.id.tv_product_dc_title);setFontBoldTypeFace(tv_product_dc_title);tv_product_dc_title.setText(globalMethod.getLocalStr("model_dc"));
		et_product_dc=(EditText)findViewById(R.id.et_product_dc);setFontBoldTypeFace(et_product_dc);
		// Each numeric field gets its own GenericTextWatcher holding that field, so the watcher
		// can switch on the view id, and gets this activity as focus listener for the blank-to-0
		// rule.
		et_product_dc.addTextChangedListener(new GenericTextWatcher(et_product_dc));et_product_dc.setOnFocusChangeListener(this);
		tv_product_percent_txt=(TextView)findViewById(R.id.tv_product_percent_txt);setFontBoldTypeFace(tv_product_percent_txt);
		//layout option
		layout_cpp_option_search=(LinearLayout)findViewById(R.id.layout_cpp_option_search);
		layout_option_select=(LinearLayout)findViewById(R.id.layout_option_select);layout_option_select.setOnClickListener(this);
		layout_option_dc=(LinearLayout)findViewById(R.id.layout_option_dc);
		layout_option_view=(LinearLayout)findViewById(R.id.layout_option_view);
		tv_option_title=(TextView)findViewById(R.id.tv_option_title);setFontBoldTypeFace(tv_option_title);tv_option_title.setText(globalMethod.getLocalStr("option_dc"));
		tv_option_select_nm=(TextView)findViewById(R.id.tv_option_select_nm);setFontBoldTypeFace(tv_option_select_nm);tv_option_select_nm.setText(globalMethod.getLocalStr("option_select"));tv_option_select_nm.setOnClickListener(this);
		iv_option_select_arrow=(ImageView)findViewById(R.id.iv_option_select_arrow);iv_option_select_arrow.setOnClickListener(this);

		cpp_option_list=(ListView)findViewById(R.id.cpp_option_list);
		cpp_option_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sv_cpp_calculation.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		tv_consume_title=(TextView)findViewById(R.id.tv_consume_title);setFontBoldTypeFace(tv_consume_title);tv_consume_title.setText(globalMethod.getLocalStr("consume_dc"));
		et_consume=(EditText)findViewById(R.id.et_consume);setFontBoldTypeFace(et_consume);
		et_consume.addTextChangedListener(new GenericTextWatcher(et_consume));et_consume.setOnFocusChangeListener(this);
		tv_consume_percent_txt=(TextView)findViewById(R.id.tv_consume_percent_txt);setFontBoldTypeFace(tv_consume_percent_txt);

		//layout rent
		tv_rent_title=(TextView)findViewById(R.id.tv_rent_title);setFontBoldTypeFace(tv_rent_title);tv_rent_title.setText(globalMethod.getLocalStr("rental_term_title"));
		et_term=(EditText)findViewById(R.id.et_term);setFontBoldTypeFace(et_term);
		et_term.addTextChangedListener(new GenericTextWatcher(et_term));et_term.setOnFocusChangeListener(this);
		tv_rent_month_txt=(TextView)findViewById(R.id.tv_rent_month_txt);setFontBoldTypeFace(tv_rent_month_txt);tv_rent_month_txt.setText(globalMethod.getLocalStr("months"));

		tv_rents_title=(TextView)findViewById(R.id.tv_rents_title);setFontBoldTypeFace(tv_rents_title);tv_rents_title.setText(globalMethod.getLocalStr("rents"));
		et_rents=(EditTextComma)findViewById(R.id.et_rents);setFontBoldTypeFace(et_rents);
		et_rents.addTextChangedListener(new GenericTextWatcher(et_rents));et_rents.setOnFocusChangeListener(this);
		// et_rents and the other EditTextComma fields can hold comma-grouped text; every cal* step
		// strips commas with replaceAll before Integer.parseInt.
		tv_rents_txt=(TextView)findViewById(R.id.tv_rents_txt);setFontBoldTypeFace(tv_rents_txt);tv_rents_txt.setText(globalMethod.getLocalStr("won")+"/"+globalMethod.getLocalStr("month"));


		//layout print
		layout_print_black=(LinearLayout)findViewById(R.id.layout_print_black);
		tv_print_black_title=(TextView)findViewById(R.id.tv_print_black_title);setFontBoldTypeFace(tv_print_black_title);tv_print_black_title.setText(globalMethod.getLocalStr("print_black"));
		et_print_black=(EditTextComma)findViewById(R.id.et_print_black);setFontBoldTypeFace(et_print_black);
		et_print_black.addTextChangedListener(new GenericTextWatcher(et_print_black));et_print_black.setOnFocusChangeListener(this);
		tv_print_black_txt=(TextView)findViewById(R.id.tv_print_black_txt);setFontBoldTypeFace(tv_print_black_txt);tv_print_black_txt.setText(globalMethod.getLocalStr("sheet")+"/"+globalMethod.getLocalStr("month"));

		layout_print_color=(LinearLayout)findViewById(R.id.layout_print_color);
		tv_print_color_title=(TextView)findViewById(R.id.tv_print_color_title);setFontBoldTypeFace(tv_print_color_title);tv_print_color_title.setText(globalMethod.getLocalStr("print_color"));
		et_print_color=(EditTextComma)findViewById(R.id.et_print_color);setFontBoldTypeFace(et_print_color);
		et_print_color.addTextChangedListener(new GenericTextWatcher(et_print_color));et_print_color.setOnFocusChangeListener(this);

		tv_print_color_txt=(TextView)findViewById(R.id.tv_print_color_txt);setFontBoldTypeFace(tv_print_color_txt);tv_print_color_txt.setText(globalMethod.getLocalStr("sheet")+"/"+globalMethod.getLocalStr("month"));

		layout_print_add_black=(LinearLayout)findViewById(R.id.layout_print_add_black);
		tv_print_add_black_title=(TextView)findViewById(R.id.tv_print_add_black_title);setFontRegularTypeFace(tv_print_add_black_title);tv_print_add_black_title.setText(globalMethod.getLocalStr("print_add"));
		et_print_add_black=(EditTextComma)findViewById(R.id.et_print_add_black);setFontBoldTypeFace(et_print_add_black);
		et_print_add_black.addTextChangedListener(new GenericTextWatcher(et_print_add_black));et_print_add_black.setOnFocusChangeListener(this);
		tv_print_add_black_txt=(TextView)findViewById(R.id.tv_print_add_black_txt);setFontBoldTypeFace(tv_print_add_black_txt);tv_print_add_black_txt.setText(globalMethod.getLocalStr("sheet")+",");
		et_print_add_price_black=(EditTextComma)findViewById(R.id.et_print_add_price_black);setFontBoldTypeFace(et_print_add_price_black);
		et_print_add_price_black.addTextChangedListener(new GenericTextWatcher(et_print_add_price_black));et_print_add_price_black.setOnFocusChangeListener(this);
		tv_print_add_black_price_txt=(TextView)findViewById(R.id.tv_print_add_black_price_txt);setFontBoldTypeFace(tv_print_add_black_price_txt);tv_print_add_black_price_txt.setText(globalMethod.getLocalStr("won")+"/"+globalMethod.getLocalStr("month"));

		layout_print_add_color=(LinearLayout)findViewById(R.id.layout_print_add_color);
		tv_print_add_color_title=(TextView)findViewById(R.id.tv_print_add_color_title);setFontRegularTypeFace(tv_print_add_color_title);tv_print_add_color_title.setText(globalMethod.getLocalStr("print_add"));
		et_print_add_color=(EditTextComma)findViewById(R.id.et_print_add_color);setFontBoldTypeFace(et_print_add_color);
		et_print_add_color.addTextChangedListener(new GenericTextWatcher(et_print_add_color));et_print_add_color.setOnFocusChangeListener(this);
		tv_print_add_color_txt=(TextView)findViewById(R.id.tv_print_add_color_txt);setFontBoldTypeFace(tv_print_add_color_txt);tv_print_add_color_txt.setText(globalMethod.getLocalStr("sheet")+",");
		et_print_add_price_color=(EditTextComma)findViewById(R.id.et_print_add_price_color);setFontBoldTypeFace(et_print_add_price_color);
		et_print_add_price_color.addTextChangedListener(new GenericTextWatcher(et_print_add_price_color));et_print_add_price_color.setOnFocusChangeListener(this);
		tv_print_add_color_price_txt=(TextView)findViewById(R.id.tv_print_add_color_price_txt);setFontBoldTypeFace(tv_print_add_color_price_txt);tv_print_add_color_price_txt.setText(globalMethod.getLocalStr("won")+"/"+globalMethod.getLocalStr("month"));


		//layout labor cost
		tv_labor_cost_title=(TextView)findViewById(R.id.tv_labor_cost_title);setFontBoldTypeFace(tv_labor_cost_title);tv_labor_cost_title.setText(globalMethod.getLocalStr("labor_cost"));
		et_labor_cost=(EditTextComma)findViewById(R.id.et_labor_cost);setFontBoldTypeFace(et_labor_cost);
		et_labor_cost.addTextChangedListener(new GenericTextWatcher(et_labor_cost));et_labor_cost.setOnFocusChangeListener(this);
		tv_labor_cost_txt=(TextView)findViewById(R.id.tv_labor_cost_txt);setFontBoldTypeFace(tv_labor_cost_txt);tv_labor_cost_txt.setText(globalMethod.getLocalStr("won")+"/"+globalMethod.getLocalStr("month"));


		// setOverScrollMode only exists from API level 9, so older devices skip turning off the
		// overscroll effect.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
			sv_cpp_calculation.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
			cpp_product_list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			cpp_option_list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		}

	}


	/**
	 * 인트에 필요한 모든 값을 가져와서 설정한다.
	 */
	private void setInit(){
		//db 값 가져오기
		//모델명 값 가져오기
		getModelNames();
		//view 적용
		adapter_model=new Adapter_Cpp_model_kr(Activity_CPP_KR.this, models);
		// The adapter gets the models list object itself; getModelNames clears and refills that
		// same list, so a later notifyDataSetChanged shows fresh rows without a new adapter.
		cpp_product_list.setAdapter(adapter_model);
		cpp_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View item, int position,long id) {
				// Clearing the names first lets options of the newly chosen model be added even if
				// a row of the same name was shown for the previous model.
				optionCheckList.clear();
				treatAtSelectItem(position);
			}
		});
	}

	/**
	 * 아이템을 선택했을 때 처리사항
	 * @param position
	 */
	private void treatAtSelectItem(int position){
		//목록에서 모델 선택시 각 형식을 초기화해줌
		initCalValue();
		//선택 시마다 모델 번호 새로 가져오도록
		getModelNames();
		//포지션에 해당하는 모델정보 가져오기
		selectedItem=models.get(position);
		//해당 모델의 시리즈 목록을 가져옴
		getSelectedModelInfo(selectedItem);

		//옵션 선택
		adapter_option=new Adapter_Cpp_option_kr(Activity_CPP_KR.this, optionList);
		// By now initCalValue has zeroed the totals, getModelNames has reloaded models so position
		// is looked up in a fresh list, and getSelectedModelInfo has refilled optionList, which
		// this new adapter wraps.
		cpp_option_list.setAdapter(adapter_option);
		cpp_option_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View item, int position, long id) {

				String curDcRate="";

				// A new option row starts with the model discount as its own discount; a blank
				// model discount falls back to "0", because setOptionListData ignores an empty
				// rate.
				if(!et_product_dc.getText().toString().trim().equals("")){
					curDcRate=et_product_dc.getText().toString().trim();
				}else{
					curDcRate="0";
				}

				startAnim(layout_cpp_option_search, false);

				//팝업창으로 선택한 option을 가져옴
				addOptionView(position,true,optionList.get(position).getItem(),curDcRate);

				//선택된 정보에 해당 option 설정
				tv_option_select_nm.setText(optionList.get(position).getItem());

			}


		});

		//옵션 뷰 삭제
		layout_option_view.removeAllViews();

		//팝업창 초기화
		optionChecked=new boolean[optionList.size()];

		// 선택 옵션명칭 초기화
		tv_option_select_nm.setText(globalMethod.getLocalStr("option_select"));

		// Closes the model dropdown; the option rows were removed and optionChecked recreated just
		// above, so nothing picked for the previous model survives.
		startAnim(layout_cpp_search, false);

		//전달받은 아이템으로 세팅값 변경
		tv_product_select_nm.setText(selectedItem.getModel());
		setInfoBtn(selectedItem.getM_series_code());
		// After the first selection isInitChecked stays true, so each setText in setViewCppEdit
		// already triggers calculate through the watchers; the call below then runs once more with
		// every field filled.
		setViewCppEdit(selectedItem);

		//계산식 실행
		calculate();

	}

	/**
	 * 계산식에 필요한 값 초기화
	 */
	private void initCalValue(){
		//계산식
		model_price=0;						//본체 가격
		// Zeroes every shared total, including option_total_price, because the new model's
		// optionList starts with no option checked.
		set_price=0;							//세트 아이템 가격
		option_total_price=0;				//선택된 옵션 가격 총합
		rental_price=0;						//렌탈 수입 총합
		parts_cpp=0;							//소모 부품의 cpp 총합
		consume_parts_price=0;				//소모 부품 비용 총합
		labor_price=0;							//인건비
		total_toner_price=0;					//토너 카트리지 총합
		total_drum_price=0;					//드럼 총합
		total_box_price=0;					//폐토너통 총합
		consume_price=0;						//소모품 총합
		bep=0;									//bep
	}

	/**
	 * Reloads one row per model into models, clearing it first, and refreshes the model adapter
	 * when one exists; on the call from setInit it does not exist yet, so setInit builds it
	 * afterwards.
	 */
	private void getModelNames(){
		models.clear();
		// GROUP BY model yields one row per model name; SQLite fills the other columns from one
		// row of each group, so those fields stand for some row of that model rather than a chosen
		// one.
		String query="SELECT * FROM ko_KR GROUP BY model";
		Cursor cursor=globalValue.helper_cppdb.rawQuery(query, null);
		if(cursor!=null&(cursor.getCount()>0)){
			cursor.moveToFirst();
			do{
				VO_info_kr info=new VO_info_kr();

				try{
					info.setOption_check(false);
					info.setI_option_dc("0");
					// Null columns become "", the check flag starts false and every discount
					// starts at "0" instead of a database value; if a column is missing the
					// exception is printed and the partly filled object is still added.
					info.setIdx(cursor.getString(cursor.getColumnIndex("idx"))==null?"":cursor.getString(cursor.getColumnIndex("idx")));
					info.setCategory(cursor.getString(cursor.getColumnIndex("category"))==null?"":cursor.getString(cursor.getColumnIndex("category")));
					info.setModel(cursor.getString(cursor.getColumnIndex("model"))==null?"":cursor.getString(cursor.getColumnIndex("model")));
					info.setSeries_code(cursor.getString(cursor.getColumnIndex("series_code"))==null?"":cursor.getString(cursor.getColumnIndex("series_code")));
					info.setP_color(cursor.getString(cursor.getColumnIndex("p_color"))==null?"":cursor.getString(cursor.getColumnIndex("p_color")));
					info.setM_price(cursor.getString(cursor.getColumnIndex("m_price"))==null?"":cursor.getString(cursor.getColumnIndex("m_price")));
					info.setM_default_dc("0");
					info.setItem(cursor.getString(cursor.getColumnIndex("item"))==null?"":cursor.getString(cursor.getColumnIndex("item")));
					info.setI_type(cursor.getString(cursor.getColumnIndex("i_type"))==null?"":cursor.getString(cursor.getColumnIndex("i_type")));
					info.setI_description(cursor.getString(cursor.getColumnIndex("i_description"))==null?"":cursor.getString(cursor.getColumnIndex("i_description")));
					info.setI_yield(cursor.getString(cursor.getColumnIndex("i_yield"))==null?"":cursor.getString(cursor.getColumnIndex("i_yield")));
					info.setI_price(cursor.getString(cursor.getColumnIndex("i_price"))==null?"":cursor.getString(cursor.getColumnIndex("i_price")));
					info.setI_default_dc("0");
					info.setI_cpp(cursor.getString(cursor.getColumnIndex("i_cpp"))==null?"":cursor.getString(cursor.getColumnIndex("i_cpp")));
					info.setM_series_code(cursor.getString(cursor.getColumnIndex("m_series_code"))==null?"":cursor.getString(cursor.getColumnIndex("m_series_code")));
				}catch(Exception e){
					e.printStackTrace();
				}
				models.add(info);
			}while(cursor.moveToNext());
		}
		if(cursor!=null){cursor.close();}
		if(adapter_model!=null){adapter_model.collectList();adapter_model.notifyDataSetChanged();}
	}

	/**
	 * Clears the shared item_info_kr and every per-type list, then reads all rows of the given
	 * model, binding the name as a query argument so names with quotes need no escaping.
	 */
	private void getSelectedModelInfo(VO_info_kr item){

		//전달받은 인자의 모델명으로 해당 모델의 정보 리스트를 작성

		globalValue.item_info_kr.clear();
		setList.clear();
		optionList.clear();
		partsList.clear();
		consumeTonerBlackList.clear();
		consumeTonerColorList.clear();
		consumeDrumList.clear();
		consumeTonerBoxList.clear();

		String query="SELECT * FROM ko_KR WHERE model = ?";

		Cursor cursor=globalValue.helper_cppdb.rawQuery(query, new String[]{item.getModel()});
		if(cursor!=null&(cursor.getCount()>0)){
			cursor.moveToFirst();
			do{
				VO_info_kr info=new VO_info_kr();
				try{
					info.setOption_check(false);
					info.setI_option_dc("0");
					info.setIdx(cursor.getString(cursor.getColumnIndex("idx"))==null?"":cursor.getString(cursor.getColumnIndex("idx")));
					info.setCategory(cursor.getString(cursor.getColumnIndex("category"))==null?"":cursor.getString(cursor.getColumnIndex("category")));
					info.setModel(cursor.getString(cursor.getColumnIndex("model"))==null?"":cursor.getString(cursor.getColumnIndex("model")));
					info.setSeries_code(cursor.getString(cursor.getColumnIndex("series_code"))==null?"":cursor.getString(cursor.getColumnIndex("series_code")));
					info.setP_color(cursor.getString(cursor.getColumnIndex("p_color"))==null?"":cursor.getString(cursor.getColumnIndex("p_color")));
					info.setM_price(cursor.getString(cursor.getColumnIndex("m_price"))==null?"":cursor.getString(cursor.getColumnIndex("m_price")));
					info.setM_default_dc("0");
					info.setItem(cursor.getString(cursor.getColumnIndex("item"))==null?"":cursor.getString(cursor.getColumnIndex("item")));
					info.setI_type(cursor.getString(cursor.getColumnIndex("i_type"))==null?"":cursor.getString(cursor.getColumnIndex("i_type")));
					info.setI_description(cursor.getString(cursor.getColumnIndex("i_description"))==null?"":cursor.getString(cursor.getColumnIndex("i_description")));
					info.setI_yield(cursor.getString(cursor.getColumnIndex("i_yield"))==null?"":cursor.getString(cursor.getColumnIndex("i_yield")));
					info.setI_price(cursor.getString(cursor.getColumnIndex("i_price"))==null?"":cursor.getString(cursor.getColumnIndex("i_price")));
					info.setI_default_dc("0");
					info.setI_cpp(cursor.getString(cursor.getColumnIndex("i_cpp"))==null?"":cursor.getString(cursor.getColumnIndex("i_cpp")));
					info.setM_series_code(cursor.getString(cursor.getColumnIndex("m_series_code"))==null?"":cursor.getString(cursor.getColumnIndex("m_series_code")));

				}catch(Exception e){
					e.printStackTrace();
				}
				// Every row lands in item_info_kr in cursor order; calModelSet reads m_price from
				// element 0, so the model price comes from the first row returned. Rows whose
				// i_type matches none of the names below stay only in item_info_kr.
				globalValue.item_info_kr.add(info);
				if(info.getI_type().equals("set")){
					setList.add(info);
				}else if(info.getI_type().equals("option")){
					optionList.add(info);
				}else if(info.getI_type().equals("parts")){
					partsList.add(info);
				}else if(info.getI_type().equals("consume_toner_black")){
					consumeTonerBlackList.add(info);
				}else if(info.getI_type().equals("consume_toner_color")){
					consumeTonerColorList.add(info);
				}else if(info.getI_type().equals("consume_drum")){
					consumeDrumList.add(info);
				}else if(info.getI_type().equals("consume_box")){
					consumeTonerBoxList.add(info);
				}
			}while(cursor.moveToNext());
		}
		if(cursor!=null){cursor.close();}
		// Shows the option discount area for every model, even one with no option rows, and
		// refreshes the previous option adapter before treatAtSelectItem replaces it.
		layout_option_dc.setVisibility(View.VISIBLE);
		if(adapter_option!=null){adapter_option.notifyDataSetChanged();}
	}

	/**
	 * Replaces the option at position with a copy whose check flag is type and whose i_default_dc
	 * is dcRate, then recomputes option_total_price and the whole result; an empty dcRate returns
	 * with nothing changed. For price 100000 and dcRate "10" the checked option adds 90000.
	 */
	private void setOptionListData(int position,String dcRate,boolean type){
		if(dcRate.equals("")){
			return;
		}

		VO_info_kr data=new VO_info_kr();
		data.setOption_check(type);
		data.setI_option_dc(optionList.get(position).getI_option_dc());
		data.setIdx(optionList.get(position).getIdx());
		data.setCategory(optionList.get(position).getCategory());
		data.setModel(optionList.get(position).getModel());
		data.setSeries_code(optionList.get(position).getSeries_code());
		data.setP_color(optionList.get(position).getP_color());
		data.setM_price(optionList.get(position).getM_price());
		data.setM_default_dc("0");
		data.setItem(optionList.get(position).getItem());
		data.setI_type(optionList.get(position).getI_type());
		data.setI_description(optionList.get(position).getI_description());
		data.setI_yield(optionList.get(position).getI_yield());
		data.setI_price(optionList.get(position).getI_price());
		data.setI_default_dc(dcRate);
		data.setI_cpp(optionList.get(position).getI_cpp());
		data.setM_series_code(optionList.get(position).getM_series_code());

		optionList.set(position, data);
		calOption(position,type);
		calculate();
	}

	//아이템 클릭 이벤트
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the password change screen with cpp_check set; FLAG_ACTIVITY_SINGLE_TOP reuses
			// that screen if it is already on top instead of stacking another.
			case R.id.tv_pw_change:{
				Intent intent=new Intent(this, Activity_CPP_KR_PW_Change.class);
				intent.putExtra("cpp_check", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			}
			case R.id.iv_cpp_product_close:
				finish();
				break;
			case R.id.layout_product_select:
			case R.id.tv_product_select_nm:
			case R.id.iv_product_select_arrow:
				// Taps during an animation are dropped so a panel cannot be toggled halfway;
				// opening the model panel also closes the option panel, so at most one dropdown
				// stays open.
				if(isAnimProduct){return;}
				if(layout_cpp_search.getVisibility()==View.GONE){
					startAnim(layout_cpp_search, true);
				}else{
					startAnim(layout_cpp_search, false);
				}
				if(layout_cpp_option_search.getVisibility()==View.VISIBLE){//option selected closed
					startAnim(layout_cpp_option_search, false);
				}
				break;
			case R.id.iv_product_select_detail:
				// Does nothing without a selected model or when isExistMainFile reports no product
				// file for its series, the same test setInfoBtn uses to fade the icon.
				if(selectedItem==null){return;}
				if(!globalMethod.isExistMainFile(R.id.MENU_ID_PRODUCT, selectedItem.getM_series_code())){return;}
				makeProductVO(selectedItem.getM_series_code());
				new Gson().toJson(sendItems.get(0));
				break;

			case R.id.iv_option_select_arrow:
			case R.id.layout_option_select:
			case R.id.tv_option_select_nm:
				if(isAnimOption){return;}
				if(layout_cpp_option_search.getVisibility()==View.GONE){
					startAnim(layout_cpp_option_search, true);
				}else{
					startAnim(layout_cpp_option_search, false);
				}
				if(layout_cpp_search.getVisibility()==View.VISIBLE){
					startAnim(layout_cpp_search, false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Runs the product query that manager builds for the series code on the main database,
	 * converts the rows into VO objects of the named class appended to sendItems, and closes the
	 * cursor.
	 */
	private void makeProductVO(String selectedSeries){
		manager=new QueryManager();
		String query=manager.makeProductInfoBySeriesCode(selectedSeries);
		Cursor cursor=globalValue.helper_maindb.rawQuery(query, null);
		new JsonVOManager(this).getVoArrFromCursor(cursor,sendItems,"printing.catalog.vo.VO_product");  
		if(cursor!=null){cursor.close();}
	}

	/**
	 * Runs the expand or collapse animation from globalMethod on the view and sets its final
	 * visibility only when the animation ends, which is why callers test VISIBLE or GONE to choose
	 * the direction.
	 */
	private void startAnim(final View view,final boolean isVisible){
		Animation anim=globalMethod.expand(view,isVisible);
		anim.setFillEnabled(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Both flags are raised here and lowered in onAnimationEnd, blocking onClick
				// toggles for the length of the animation.
				isAnimProduct=true;
				isAnimOption=true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimProduct=false;
				isAnimOption=false;
				if(isVisible){
					view.setVisibility(View.VISIBLE);
				}else{
					view.setVisibility(View.GONE);
				}
			}
		});

		view.startAnimation(anim);
	}


	/**
	 * 상세버튼의 활성화 설정
	 * @param selectedSeries
	 */
	private void setInfoBtn(String selectedSeries){
		// A full info icon marks a series with a product file and the faded one marks the rest;
		// the tap handler repeats the same check.
		if(globalMethod.isExistMainFile(R.id.MENU_ID_PRODUCT, selectedSeries)){
			iv_product_select_detail.setImageResource(R.drawable.common_icon_info);
		}else{
			iv_product_select_detail.setImageResource(R.drawable.product_info_alpha);
		}
	}

	private void setViewCppEdit(VO_info_kr item){

		//option 초기화값 설정
		//rental 초기화값 설정
		et_term.setText(String.valueOf(RENT_TERM));
		// Rent starts at 0 like the term above; the model discount comes from m_default_dc and the
		// consumable discount from the first black toner row, both "0" since the rows were read,
		// and every print count starts at 0.
		et_rents.setText(String.valueOf(RENTS));

		//모델 초기화값 설정
		et_product_dc.setText(item.m_default_dc);

		//소모품 초기화값 설정
		if(consumeTonerBlackList.size()>0){et_consume.setText(consumeTonerBlackList.get(0).getI_default_dc());}

		//buy print 초기화값 설정
		//product의 컬러에 따라 출력화면 변경
		if(item.p_color.equals("m")){
			// Monochrome models ("m") hide the color rows but still get 0 written into them, so
			// the hidden fields cannot carry counts from a previously chosen color model into
			// totalColorSheets, which calBox calls for every model.
			layout_print_color.setVisibility(View.GONE);
			et_print_color.setText(String.valueOf(PRINT_COLOR));

			layout_print_add_color.setVisibility(View.GONE);
			et_print_add_color.setText(String.valueOf(PRINT_ADD_COLOR));
			et_print_add_price_color.setText(String.valueOf(0));

		}else{
			layout_print_color.setVisibility(View.VISIBLE);
			et_print_color.setText(String.valueOf(PRINT_COLOR));

			layout_print_add_color.setVisibility(View.VISIBLE);
			et_print_add_color.setText(String.valueOf(PRINT_ADD_COLOR));
			et_print_add_price_color.setText(String.valueOf(0));
		}
		et_print_black.setText(String.valueOf(PRINT_BLACK));

		et_print_add_black.setText(String.valueOf(PRINT_ADD_BLACK));
		et_print_add_price_black.setText(String.valueOf(0));

		//labor cost 초기화값 설정
		et_labor_cost.setText(String.valueOf(0));

		//boolean set TRUE
		isInitChecked=true;

	}


	/**
	 * 옵션 포지션에 해당 boolean값 갱신
	 * @param position
	 */
	private void optionCheckedListen(int position){
		// Called once when a row is added, turning the flag on, and again on every checkbox
		// change, so the flag follows the checkbox state as long as both start in step.
		optionChecked[position]=!optionChecked[position];
	}

	/**
	 * 선택한 옵션목록을 수정하고 화면에 보여준다.
	 * @param optionName
	 * @param dcRate
	 */
	private void addOptionView(int position, boolean checkExist,String optionName,String dcRate){

		// Adds a checked row for optionList[position] unless a row of that name is shown; position is
		// the index in optionList, while the row's tag is its position among the shown rows,
		// and the two differ once rows are removed or picked out of order.
		int childCount = layout_option_view.getChildCount();

		for(String checkName: optionCheckList){
			if(optionName.equals(checkName)){
				return;
			}
		}

		optionCheckList.add(optionName);

		LayoutInflater mInflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = mInflater.inflate(R.layout.row_cpp_option_check, null);

		final CheckBox checkbox=(CheckBox)view.findViewById(R.id.check_option);

		TextView tv_option_nm=(TextView)view.findViewById(R.id.tv_option_name);
		setFontRegularTypeFace(tv_option_nm);
		TextView tv_percent_txt=(TextView)view.findViewById(R.id.tv_percent_txt);setFontBoldTypeFace(tv_percent_txt);
		final EditText et_option_dc=(EditText)view.findViewById(R.id.et_option_dc);setFontBoldTypeFace(et_option_dc);
		View view_option_line=view.findViewById(R.id.line_option);

		tv_option_nm.setText(optionName);
		et_option_dc.setText(dcRate);

		// Checking the box before the listener is attached keeps the listener from firing for this
		// initial state; the flag flip and the first recalculation are done directly below.
		checkbox.setChecked(true);

		//set index
		checkbox.setTag(childCount);

		optionCheckedListen(position);
		setOptionListData(position,et_option_dc.getText().toString(),true);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// The index is read from the tag at change time because tags are renumbered after
				// each removal.
				int index=(Integer)buttonView.getTag();
				//data setting
				//check box tag로 index설정
				optionCheckedListen(position);
				if(!isChecked){
					setOptionListData(position,"0",isChecked);
					//index 값을 통해 view 제거
					layout_option_view.removeViewAt(index);
					optionCheckList.remove(index);
					//remake index of array data by child count
					for(int i=0;i<layout_option_view.getChildCount();i++){
						LinearLayout view=(LinearLayout)layout_option_view.getChildAt(i);
						LinearLayout layout=(LinearLayout)view.getChildAt(0);
						LinearLayout layout2=(LinearLayout)layout.getChildAt(0);
						layout2.getChildAt(0).setTag(i);
					}
				}else{
					setOptionListData(position, et_option_dc.getText().toString(),isChecked);
				}
			}
		});
		et_option_dc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				if(!s.toString().equals("")){
					// Discounts over 100 are replaced by "100", which runs this watcher again with
					// the clamped text; recalculation happens only while the option is still
					// checked.
					if(Integer.parseInt(s.toString())>100){
						et_option_dc.setText("100");
					}
					//change data item and recaculating
					if(optionChecked[position]){
						setOptionListData(position,et_option_dc.getText().toString(),true);
					}
				}
			}
		});


		// The divider under a row is hidden when the row fills the last possible slot; with 3
		// options, the row added at childCount 2 has no line.
		if(childCount==optionList.size()-1){
			view_option_line.setVisibility(View.GONE);
		}
		layout_option_view.addView(view);
	}


	/**
	 * 계산식 *1
	 */
	private void calculate(){
		// Stops before any step when a required field is blank, and catches every exception from
		// parsing or empty lists so the result views keep their last values. The order matters:
		// calBEP reads the totals the five earlier steps write, and setCalculateResult reads them
		// all.
		try{
			if(isCheckedEditNull()){return;}
			calModelSet();
			calRental();
			calConsume();
			calConsumeParts();
			calLaborCost();
			calBEP();
			//최종 계산 결과
			setCalculateResult();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 본체와 세트의 총 합을 구한다.
	 */
	private void calModelSet(){
		// The model price comes from the first row in item_info_kr, and the model discount also
		// applies to every set item. Example: m_price 1000000 and discount 10 give 900000; a set
		// item of 200000 adds 180000.
		double TotalPriceM=Double.parseDouble(globalValue.item_info_kr.get(0).getM_price());
		double TotalDcM=Double.parseDouble(et_product_dc.getText().toString());
		double TotalPriceS;

		set_price=0;
		for(VO_info_kr item:setList){
			if(item.getI_type().equals("set")){
				TotalPriceS=Integer.parseInt(item.getI_price());
				set_price+=TotalPriceS*(1.0-(TotalDcM/100.0));
			}
		}
		model_price=TotalPriceM*(1.0-(TotalDcM/100.0));
	}


	/**
	 * 옵션 부품 전체 비용
	 */
	private void calOption(int count,boolean checkFlag){
		//option에 대한 계산을 갱신한다.

		//선택된 아이템 가격 설정
		option_total_price=0;

		// Sums price times (1 - discount/100) over every checked option, rebuilt from zero each
		// time. Example: two checked options of 100000 at 10 and 50000 at 0 give 140000.
		for(VO_info_kr item:optionList){
			if(item.getOption_check()){
				double curPrice=Double.parseDouble(item.getI_price());
				double curDcRate=Double.parseDouble(item.getI_default_dc());
				option_total_price+=(curPrice)*(1.0-curDcRate/100.0);
			}
		}
	}

	/**
	 * 렌탈 비용
	 */
	private void calRental(){
		// rental_price is rent times term plus term times the extra-sheet income per month; color
		// extras count only for "c" models and negative products are clamped to 0. Example: rent
		// 50000, term 36, 1000 extra black sheets at 10 won: 50000*36 + 36*10000 = 2160000.
		int curRents,curRentTerm,curBlackSheet,curColorSheet;
		double color_total_sheet,black_total_sheet;
		curRents=Integer.parseInt(et_rents.getText().toString().replaceAll(",", ""));
		curRentTerm=Integer.parseInt(et_term.getText().toString());

		//color 여부를 판단했을 때에만 color와 관련한 값을 구함
		if(selectedItem.p_color.equals("c")){
			curColorSheet=Integer.parseInt(et_print_add_color.getText().toString().replaceAll(",", ""));
			int curColorSheetPrice=Integer.parseInt(et_print_add_price_color.getText().toString().replaceAll(",", ""));

			color_total_sheet=(curColorSheet*curColorSheetPrice);

		}else{
			color_total_sheet=0;
		}

		//black
		curBlackSheet=Integer.parseInt(et_print_add_black.getText().toString().replaceAll(",", ""));
		int curBlackSheetPrice=Integer.parseInt(et_print_add_price_black.getText().toString().replaceAll(",", ""));

		black_total_sheet=(curBlackSheet*curBlackSheetPrice);

		// color판단후 추가된 가격 이 0보다 적을경우
		if(color_total_sheet<0)color_total_sheet=0;
		// 흑백 가격이 0보다적을경우
		if(black_total_sheet<0)black_total_sheet=0;

		//계산식
		//(렌탈료*계약기간)+계약기간*((추가흑백장수*추가흑백가격)+(추가컬러장수*추가컬러가격))
		rental_price=(curRents*curRentTerm)+curRentTerm*(black_total_sheet+color_total_sheet);

	}

	/**
	 * The three sub-steps write their own totals before the sum; calBox returns without writing
	 * when the model has no box row, leaving the 0 set by initCalValue.
	 */
	private void calConsume(){
		calToner();
		calDrum();
		calBox();
		consume_price=total_toner_price+total_drum_price+total_box_price;
	}

	private void calConsumeParts(){
		//부품들의 cpp
		parts_cpp=0;
		// Parts with a yield of 300000 or more add nothing; the others add price divided by yield,
		// a cost per sheet. Example: 60000 over 100000 adds 0.6.
		for(VO_info_kr item: partsList){
			if(Integer.parseInt(item.getI_yield())>=300000){
				parts_cpp+=0;
			}else{
				parts_cpp+=(Double.parseDouble(item.getI_price()))/(Double.parseDouble(item.getI_yield()));
			}
		}
		int curRentTerm=Integer.parseInt(et_term.getText().toString());

		double colorSheet=0;
		if(selectedItem.p_color.equals("c")){
			colorSheet=(double)(Integer.parseInt(et_print_color.getText().toString().replaceAll(",", "")))+(double)(Integer.parseInt( et_print_add_color.getText().toString().replaceAll(",", "")));

			//토탈 출력장수가음수일 경우 0으로 처리
			if(colorSheet<0){
				colorSheet=0;
			}
		}
		double blackSheet=(double)(Integer.parseInt(et_print_black.getText().toString().replaceAll(",", "")))+(double)(Integer.parseInt(et_print_add_black.getText().toString().replaceAll(",", "")));

		if(blackSheet<0){
			blackSheet=0;
		}

		// Monthly sheets times term times the per-sheet part cost. Example: 2000 black sheets a
		// month, term 36, parts_cpp 0.6: 2000*36*0.6 = 43200.
		double total_sheet=colorSheet+blackSheet;
		consume_parts_price=total_sheet*curRentTerm*parts_cpp;
	}

	private void calLaborCost(){
		// Term in months times the monthly labor cost; 36 months at 10000 gives 360000.
		labor_price=Integer.parseInt(et_term.getText().toString())*(Integer.parseInt(et_labor_cost.getText().toString().replaceAll(",", "")));
	}

	private int totalBlackSheets(){
		// Sheets over the whole term: term times (base plus extra), where a blank extra field
		// counts as 0. Example: 36*(2000+1000) = 108000.
		int totalSheetBlack=Integer.parseInt(et_term.getText().toString())*
				(Integer.parseInt(et_print_black.getText().toString().replaceAll(",",""))
						+((!et_print_add_black.getText().toString().equals(""))?Integer.parseInt(et_print_add_black.getText().toString().replaceAll(",", "")):0));
		return totalSheetBlack;
	}

	private int totalColorSheets(){
		// Returns 0 when the base color field is blank, otherwise the same term times (base plus
		// extra) rule as totalBlackSheets.
		int totalSheetColor=0;
		if(!et_print_color.getText().toString().equals("")){
			totalSheetColor=Integer.parseInt(et_term.getText().toString())*
					(Integer.parseInt(et_print_color.getText().toString().replaceAll(",",""))
							+((!et_print_add_color.getText().toString().equals(""))?Integer.parseInt(et_print_add_color.getText().toString().replaceAll(",", "")):0));
		}
		return totalSheetColor;
	}

	/**
	 *
	 * 토너계산한다
	 */
	private void calToner(){
		// Counts cartridges beyond the first: color pages also add to the black ratio, the color
		// ratio is multiplied by 3 and then loses 3, and results below 0 become 0. Example: 108000
		// black sheets at yield 20000 give 5.4 - 1 = 4.4; 36000 color sheets at yield 12000 give
		// 3*3 - 3 = 6.
		double blackTonerRatio=0;
		double colorTonerRatio=0;

		//color 값 구하기
		//color check시
		if(selectedItem.p_color.equals("c")){
			blackTonerRatio=(double)totalColorSheets()/(Double.parseDouble(consumeTonerBlackList.get(0).getI_yield()));
			colorTonerRatio=(double)totalColorSheets()/(Double.parseDouble(consumeTonerColorList.get(0).getI_yield()))*3;
		}

		//black값 구하기
		double blackTotal=(double)totalBlackSheets()/(Double.parseDouble(consumeTonerBlackList.get(0).getI_yield()))+blackTonerRatio;
		blackTotal=(blackTotal-1);
		if(blackTotal<0){blackTotal=0;}
		colorTonerRatio=(colorTonerRatio)-3;
		if(colorTonerRatio<0){colorTonerRatio=0;}

		//총 토너 계산값
		double consumeDcRate=Double.parseDouble(et_consume.getText().toString());
		// Each count is priced at cartridge price times (1 - consumable discount/100), and the
		// color term is 0 when the model has no color toner row. Example: 4.4 cartridges at 80000
		// with 10 off gives 4.4*72000 = 316800.
		total_toner_price=(blackTotal*(Double.parseDouble(consumeTonerBlackList.get(0).getI_price())*(1.0-(consumeDcRate/100.0))))+(consumeTonerColorList.size()>0?(colorTonerRatio*(Double.parseDouble(consumeTonerColorList.get(0).getI_price())*(1.0-(consumeDcRate/100.0)))):0);

	}

	/**
	 * Works like calToner with the first drum row for both black and color pages: color pages add
	 * to the black drum ratio and, times 3, form the color drum ratio, which loses 3 and is
	 * clamped at 0.
	 */
	private void calDrum(){
		//color일 경우 계산
		double blackDrumRatio=0;
		double colorDrumRatio=0;
		double blackDrumTotalRatio=0;

		if(selectedItem.p_color.equals("c")){

			blackDrumRatio=(double)totalColorSheets()/(Double.parseDouble(consumeDrumList.get(0).getI_yield()));
			colorDrumRatio=(double)totalColorSheets()/(Double.parseDouble(consumeDrumList.get(0).getI_yield()))*3;
		}
		// A black ratio below 1 becomes 0; otherwise 1 is subtracted, except for monochrome models
		// whose drum row has series code MX4, where 5/7 is subtracted. Example: ratio 2.0 gives
		// 1.0 normally and about 1.29 in the MX4 case.
		blackDrumTotalRatio=(double)(totalBlackSheets())/(Double.parseDouble(consumeDrumList.get(0).getI_yield()))+blackDrumRatio;

		//drum값 구하기
		//MX4 드럼을 쓰는 흑백 모델은 1 대신 5/7을 빼준다
		if(blackDrumTotalRatio-1<0){
			blackDrumTotalRatio=0;
		}else if(consumeDrumList.get(0).getSeries_code().equals("MX4") && selectedItem.p_color.equals("m")){
			blackDrumTotalRatio=blackDrumTotalRatio-5.0/7.0;
		}else{
			blackDrumTotalRatio=blackDrumTotalRatio-1;
		}
		
		colorDrumRatio=(colorDrumRatio)-3;
		if(colorDrumRatio<0){colorDrumRatio=0;}

		// Both drum counts are priced at the drum price less the consumable discount, read again
		// from et_consume.
		total_drum_price=(blackDrumTotalRatio*(Double.parseDouble(consumeDrumList.get(0).getI_price())*(1-(Double.parseDouble(et_consume.getText().toString())/100.0))))+
				(colorDrumRatio*(Double.parseDouble(consumeDrumList.get(0).getI_price())*(1-(Double.parseDouble(et_consume.getText().toString())/100.0))));
		
	}

	/**
	 * The box count is total sheets over box yield minus one, floored at 0, priced like toner.
	 * Example: 144000 sheets at yield 50000 give 2.88 - 1 = 1.88 boxes.
	 */
	private void calBox(){
		//total sheet/box yield =x
		//x-1=y y<=0 -> 0
		if(consumeTonerBoxList.size()==0){return;}

		double total_sheets=totalColorSheets()+totalBlackSheets();
		double box_yield=Double.parseDouble(consumeTonerBoxList.get(0).getI_yield());

		box_yield=total_sheets/box_yield;
		box_yield=box_yield-1;

		if(box_yield<0){box_yield=0;}

		double consumeDcRate=Double.parseDouble(et_consume.getText().toString());

		total_box_price=(box_yield*(Double.parseDouble(consumeTonerBoxList.get(0).getI_price())*(1-(consumeDcRate/100.0))));
	}

	private void calBEP(){
		// Divides the equipment cost by the monthly margin, rental per month minus running cost
		// per month, and rounds up to whole months.
		double term=Double.parseDouble(et_term.getText().toString());

		//bep값을 구할 때 본체, set, option 은 총비용으로 나눠줌
		//나머지 인건비 소모품등은 월기준 값으로 나눠줌

		//본체,set,option
		double total_capex=model_price+set_price+option_total_price;
		//소모품
		double total_opex=consume_price+consume_parts_price+(double)labor_price;

		// Example: capex 1080000, rental 2160000 and opex 720000 over 36 months give
		// 1080000/(60000-20000) = 27, and a quotient of 26.2 also becomes 27. With term 0 the
		// double divisions give NaN or infinity instead of throwing, and the int cast turns NaN
		// into 0.
		bep=(int)Math.ceil(total_capex/((rental_price/term)-((total_opex/term))));
	}


	private void setCalculateResult(){
		//bep값과 현재 매출액 값을 화면에 표시한다

		//설비값
		double total_capex=model_price+set_price+option_total_price;
		//소모품
		double total_opex=consume_price+consume_parts_price+(double)labor_price;

		// Profit over the whole term is rental income minus equipment and running costs, rounded
		// to whole won before formatting. Example: 2160000 - (1080000 + 720000) = 360000.
		String global_income=Utils.moneyFormat((int)Math.round(rental_price-(total_capex+total_opex)));

		cpp_rental_revenue.setText(global_income);
		cpp_result_bep_price.setText(String.valueOf(bep));
		// Profit as a rounded share of rental income; the example above gives 360000/2160000*100 =
		// 16.67, shown as 17.
		cpp_rental_revenue_percent.setText(String.valueOf((int)Math.round(((rental_price-(total_capex+total_opex))/(rental_price))*100)));
	}

	/**
	 * Null check segment
	 * @return
	 */
	private boolean isCheckedEditNull(){
		// The color count field is required only for "c" models; the extra-sheet and extra-price
		// fields are not part of this check.
		boolean hasBlankField=false;
		if(selectedItem.p_color.equals("c")){
			hasBlankField=
					et_product_dc.getText().toString().equals("")||
					et_consume.getText().toString().equals("")||
					et_term.getText().toString().equals("")||
					et_rents.getText().toString().equals("")||
					et_print_black.getText().toString().equals("")||
					et_print_color.getText().toString().equals("")||
					et_labor_cost.getText().toString().equals("");
		}else{
			hasBlankField=
					et_product_dc.getText().toString().equals("")||
					et_consume.getText().toString().equals("")||
					et_term.getText().toString().equals("")||
					et_rents.getText().toString().equals("")||
					et_print_black.getText().toString().equals("")||
					et_labor_cost.getText().toString().equals("");
		}

		return hasBlankField;
	}

	/**
	 * EditText의 포커스가 제거될 시에 공백을 0으로 치환한다.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only on losing focus: a blank field is set to "0", and once isInitChecked is true
		// that setText fires the field's watcher and recalculates. Option discount fields are not
		// registered here.
		if(!hasFocus){
			EditText idEdit=(EditText)v;
			if(idEdit.getText().toString().equals("")){
				if(v==et_product_dc){
					et_product_dc.setText("0");
				}else if(v==et_consume){
					et_consume.setText("0");
				}else if(v==et_term){
					et_term.setText("0");
				}else if(v==et_rents){
					et_rents.setText("0");
				}else if(v==et_print_black){
					et_print_black.setText("0");
				}else if(v==et_print_color){
					et_print_color.setText("0");
				}else if(v==et_labor_cost){
					et_labor_cost.setText("0");
				}else if(v==et_print_add_color){
					et_print_add_color.setText("0");
				}else if(v==et_print_add_black){
					et_print_add_black.setText("0");
				}else if(v==et_print_add_price_color){
					et_print_add_price_color.setText("0");
				}else if(v==et_print_add_price_black){
					et_print_add_price_black.setText("0");
				}
			}
		}
	}


	/**
	 * One instance per numeric field; it keeps the field so afterTextChanged can decide by view
	 * id. Every listed id leads to calculate, and only the two discount fields are also clamped.
	 */
	private class GenericTextWatcher implements TextWatcher
	{
		private View view;
		private GenericTextWatcher(View view){
			this.view=view;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Blank text and changes before the first setViewCppEdit finishes are ignored, so
			// seeding the fields on the first selection does not recalculate half-filled input.
			String text = s.toString();
			//초기값을 설정하는 동안에는 계산하지 않음
			if(!text.equals("") && isInitChecked){
				switch(view.getId()){
					case R.id.et_product_dc:{
						// A value over 100 is replaced by "100"; that setText runs this watcher
						// again, which recalculates with 100, and then this call recalculates too.
						if(Integer.parseInt(s.toString())>100){
							et_product_dc.setText("100");
						}
						calculate();
						break;
					}
					case R.id.et_consume:{
						if(Integer.parseInt(s.toString())>100){
							et_consume.setText("100");
						}
						calculate();
						break;
					}
					case R.id.et_labor_cost:
					case R.id.et_rents:
					case R.id.et_term : {
						calculate();
						break;
					}
					case R.id.et_print_black: {
						calculate();
						break;
					}
					case R.id.et_print_add_black:
					case R.id.et_print_add_color:{
						calculate();
						break;
					}
					case R.id.et_print_color: {
						calculate();
						break;
					}
					case R.id.et_print_add_price_black: 
					case R.id.et_print_add_price_color:{
						calculate();
						break;
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { }
	}

	private void hideKeyboard(){
		// Sets the window's soft input mode to always hidden rather than closing the keyboard
		// through inputManager.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 뒤로 버튼 이벤트 처리
	 */
	@Override
	public void onBackPressed() {
		// Finishes with no enter animation for the screen below and a slide to the right for this
		// one.
		finish();
		overridePendingTransition(0, R.anim.slide_out_right);
	}
	
	
}
