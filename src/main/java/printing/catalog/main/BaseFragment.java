/*
 * Builds the shared top menu for the catalogue screens: five menu rows, each with a label, plus
 * the menu, filter and search containers and their toggle icons. onActivityCreated runs initViews
 * and then initBindings, and subclasses override initViews to add their own views and mark their
 * own row as selected. Every menu tap follows the same path. It logs a "VIEW" event through
 * UtilAnalysis, asks the host MainActivity to swap in the matching fragment, and then hides the
 * soft keyboard.
 */
package printing.catalog.main;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.analysis.UtilAnalysis;

/**
 * 프레그먼트 베이스
 */
public class BaseFragment extends Fragment
{
	//View 각각의 개체화(COMMON)
	protected LinearLayout llMenuProduct;
	/**
	 * Menu row containers; initBindings attaches the navigation click listeners to these.
	 */
	protected LinearLayout llMenuSupplies;
	protected LinearLayout llMenuSolution;
	protected LinearLayout llMenuIndustry;
	protected LinearLayout llMenuSamsung;
	
	protected LinearLayout ll_main_menu_view;        //메뉴뷰
	protected LinearLayout ll_main_filter_view;      //서브 메뉴
	protected LinearLayout ll_main_search_view; 
	
	protected ImageView iv_btn_toggle_filter;
	protected ImageView iv_btn_toggle_search;
	protected ImageView iv_main_search_delete;
	
	protected TextView tvMenuProduct;
	protected TextView tvMenuSupplies;
	protected TextView tvMenuSolution;
	protected TextView tvMenuIndustry;
	protected TextView tvMenuSamsung;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// initViews must run before initBindings, because the listeners are set on fields that
		// initViews fills; in the other order they are still null and setOnClickListener throws a
		// NullPointerException.
		super.onActivityCreated(savedInstanceState);

		initViews();
		initBindings();
	}

	/**
	 * 유저 인터페이스 초기화
	 */
	protected void initViews()
	{
		// Lookups go through the activity's whole view hierarchy, not only this fragment's view.
		// The menu can therefore live in a layout that a subclass adds to the activity, as long as
		// that happens before this method runs.
		ll_main_menu_view = (LinearLayout) getActivity().findViewById(R.id.ll_main_menu_view);
		ll_main_filter_view = (LinearLayout) getActivity().findViewById(R.id.ll_main_filter_view);
		ll_main_search_view = (LinearLayout) getActivity().findViewById(R.id.ll_main_search_view);
		tvMenuProduct = (TextView) getActivity().findViewById(R.id.main_label_product);
		tvMenuSupplies = (TextView) getActivity().findViewById(R.id.main_label_supplies);
		tvMenuSolution = (TextView) getActivity().findViewById(R.id.main_label_solution);
		tvMenuIndustry = (TextView) getActivity().findViewById(R.id.main_label_industry);
		tvMenuSamsung = (TextView) getActivity().findViewById(R.id.main_label_samsung);
		
		llMenuProduct = (LinearLayout) getActivity().findViewById(R.id.main_btn_product);
		llMenuSupplies = (LinearLayout) getActivity().findViewById(R.id.main_btn_supplies);
		llMenuSolution = (LinearLayout) getActivity().findViewById(R.id.main_btn_solution);
		llMenuIndustry = (LinearLayout) getActivity().findViewById(R.id.main_btn_industry);
		llMenuSamsung = (LinearLayout) getActivity().findViewById(R.id.main_btn_samsung);
		
		iv_btn_toggle_search = (ImageView) getActivity().findViewById(R.id.iv_btn_toggle_search);
		iv_btn_toggle_filter = (ImageView) getActivity().findViewById(R.id.iv_btn_toggle_filter);
		iv_main_search_delete = (ImageView) getActivity().findViewById(R.id.iv_main_search_delete);

		// Resets every row to unselected with white labels, so the subclass that calls this can
		// then highlight only its own row and label.
		llMenuProduct.setSelected(false);
		llMenuSupplies.setSelected(false);
		llMenuSolution.setSelected(false);
		llMenuIndustry.setSelected(false);
		llMenuSamsung.setSelected(false);
		
		// The label length is counted in characters and the size is in scaled pixels, so a
		// Supplies label of 11 or more characters is drawn at 9sp and one of 10 keeps the layout's
		// size.
		if(tvMenuSupplies.length() > 10 )
		{
			tvMenuSupplies.setTextSize(9.0f);
		}
		
		tvMenuProduct.setTextColor(Color.WHITE);
		tvMenuSupplies.setTextColor(Color.WHITE);
		tvMenuSolution.setTextColor(Color.WHITE);
		tvMenuIndustry.setTextColor(Color.WHITE);
		tvMenuSamsung.setTextColor(Color.WHITE);
	}

	protected void hideKeyboard()
	{
		// Needs getView() to be non-null, so this only works while the fragment's view exists, as
		// it does inside the click handlers.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	/**
	 * 이벤트 초기화
	 */
	protected void initBindings()
	{
		//제품리스트
		llMenuProduct.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				// The host activity must be a MainActivity, or this cast throws
				// ClassCastException. The keyboard is hidden last, after the swap has been
				// requested.
				UtilAnalysis.action(getActivity(), "VIEW", "제품]리스트", "");
				
				((MainActivity)getActivity()).fragmentReplace(MainActivity.FRAGMENT_PRODUCT);
				
				hideKeyboard();
			}
		});
		//서플라이 리스트
		llMenuSupplies.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				UtilAnalysis.action(getActivity(), "VIEW", "서플라이]리스트", "");
				
				((MainActivity)getActivity()).fragmentReplace(MainActivity.FRAGMENT_SUPPLY);
				
				hideKeyboard();
			}
		});
		//솔루션 리스트
		llMenuSolution.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				UtilAnalysis.action(getActivity(), "VIEW", "솔루션]리스트", "");
				
				((MainActivity)getActivity()).fragmentReplace(MainActivity.FRAGMENT_SOLUTION);
				
				hideKeyboard();
			}
		});
		//인더스트리 리스트
		llMenuIndustry.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				UtilAnalysis.action(getActivity(), "VIEW", "인더스트리]리스트", "");
				
				((MainActivity)getActivity()).fragmentReplace(MainActivity.FRAGMENT_INDUSTRY);
				
				hideKeyboard();
			}
		});
		//삼성리스트
		llMenuSamsung.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				UtilAnalysis.action(getActivity(), "VIEW", "삼성]리스트", "");
				
				((MainActivity)getActivity()).fragmentReplace(MainActivity.FRAGMENT_SAMSUNG);
				
				hideKeyboard();
			}
		});
	}
}
