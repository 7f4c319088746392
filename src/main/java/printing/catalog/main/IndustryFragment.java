/*
 * Shows the industry list under the shared menu, with the menu scrolling as a list header.
 * initViews attaches that header before running the base setup, which then finds and wires the
 * menu. It also adds a footer, a scroll listener that moves the header at half speed and swaps the
 * main title for the sub title, and a click listener that opens the detail screen for the tapped
 * row. IndustryAdapter reads every industry row from SQLite once, when it is built, and binds each
 * row's image, title and content.
 */
package printing.catalog.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import printing.catalog.AppApplication;
import printing.catalog.R;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.common.ViewHolder;
import printing.catalog.main.industry.IndustryDetailActivity;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;

/**
 * 인더스트리
 */
public class IndustryFragment extends BaseFragment
{
	private ListView lv_fragment_industry;
	
	private IndustryAdapter aIndustry;
	
	private LinearLayout llMainMenu;	//메뉴뷰
	private LinearLayout llMainTitle;
	private LinearLayout llSubTitle;
	
	private ImageView ivSubIcon;
	private TextView tvSubLogo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_industry, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The base class calls initViews, so the override below does all the setup for this
		// screen.
		super.onActivityCreated(savedInstanceState);
	}
	
	protected void initViews()
	{
		lv_fragment_industry = (ListView) getActivity().findViewById(R.id.lv_fragment_industry);
		
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
		// Inflated with no parent, because the ListView becomes its parent once it is added as a
		// header.
		llMainMenu = (LinearLayout) inflater.inflate( R.layout.main_menu, null );
		
		//리스트에 추가
		lv_fragment_industry.addHeaderView(llMainMenu);
		
		// This runs after addHeaderView, so the base class lookups can find the menu rows and
		// labels that were inflated from main_menu into the list header.
		super.initViews();
		
		llMainTitle = (LinearLayout) getActivity().findViewById(R.id.main_activity_main_title);
		llSubTitle = (LinearLayout) getActivity().findViewById(R.id.main_activity_sub_title);
		
		ivSubIcon = (ImageView) getActivity().findViewById(R.id.main_sub_top_logo);
		tvSubLogo = (TextView) getActivity().findViewById(R.id.main_sub_top_logo_text);
		
		lv_fragment_industry = (ListView) getActivity().findViewById(R.id.lv_fragment_industry);
		
		llMenuIndustry.setSelected(true);
		// An opaque ARGB colour that highlights this screen's menu label after the base class has
		// set every label to white.
		tvMenuIndustry.setTextColor(0xff1428a0);
		
		ivSubIcon.setImageResource(R.drawable.menu4_industry_off);
		tvSubLogo.setText(R.string.main_tab_btn_industry);
		
		tvSubLogo.setTypeface(AppApplication.Companion.getFontRegular());
		
		View footerView = inflater.inflate( R.layout.list_footer, null );
		lv_fragment_industry.addFooterView( footerView );
		
		lv_fragment_industry.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Only acts while the header is the first visible item. If the header scrolls past
				// the top, the titles keep whichever state they were last given.
				if (lv_fragment_industry.getFirstVisiblePosition() == 0)
				{
					int top = 0;

					View firstChild = lv_fragment_industry.getChildAt(0);

					if (firstChild != null)
					{
						top = firstChild.getTop();
					}
					// This gives a parallax effect. If the header's layout top is -200, its Y
					// becomes -100, so it moves at half the speed of the list.
					llMainMenu.setY(top * 0.5f);

					// Any upward scroll of the header shows the sub title. Returning to exactly 0
					// shows the main title again.
					if (top < 0)
					{
						llMainTitle.setVisibility(View.GONE);
						llSubTitle.setVisibility(View.VISIBLE);
					}
					else
					{
						llMainTitle.setVisibility(View.VISIBLE);
						llSubTitle.setVisibility(View.GONE);
					}
				}
			}
		});
		
		lv_fragment_industry.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Activity activity = getActivity();
				
				// 헤더와 푸터는 무시
				if(position - 1 < 0 || position - 1 >= aIndustry.getCount())
					return;
				
				// List positions count the header as position 0, so the adapter index is position
				// - 1. With 3 items, positions 1 to 3 map to indexes 0 to 2, while the header at 0
				// and the footer at 4 fall outside and are ignored.
				HashMap<String, String> hmItem = aIndustry.getItem(position - 1);
				
				UtilAnalysis.action(getActivity(), "VIEW", "인더스트리]상세보기", hmItem.get("SEQ"));
				
				Intent intent = new Intent(activity, IndustryDetailActivity.class);
				intent.putExtra("SEQ", hmItem.get("SEQ"));
				intent.putExtra("TITLE", hmItem.get("TITLE"));
				
				activity.startActivity(intent);
				// The new activity slides in from the right, and the second argument of 0 means
				// the current screen has no exit animation.
				activity.overridePendingTransition(R.anim.slide_in_right, 0);
			}
		});

		// The adapter is set after the header and footer are added. It is created last, and the
		// click handler reads it only when a tap arrives.
		aIndustry = new IndustryAdapter(getActivity());
		lv_fragment_industry.setAdapter(aIndustry);
	}
	
	/**
	 * 인더스트리 아답터
	 */
	class IndustryAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, String>> alIndustry;

		public IndustryAdapter(Context context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);

			// The whole list is queried once here, so changes in the database show up only when a
			// new adapter is created.
			UtilSQLite util = new UtilSQLite(this.context);
			this.alIndustry = util.getIndustryList();
		}

		public int getCount()
		{
			// A null list is treated as empty, so the ListView shows only the header and footer.
			return alIndustry == null ? 0 : alIndustry.size();
		}

		public HashMap<String, String> getItem(int position)
		{
			return alIndustry == null ? null : alIndustry.get(position);
		}

		public long getItemId(int position)
		{
			// Every row reports the same id, so callers must identify rows by position and the SEQ
			// value, not by the id argument.
			return 0;
		}

		/**
		 * A recycled row keeps its layout, and every field is set again on each call, so no data
		 * from an earlier row remains. Each map must contain IMAGEURI, TITLE and CONTENT for the
		 * row to be filled.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = inflater.inflate(R.layout.industry_listitem, null);

			HashMap<String, String> hmData = getItem(position);
			
			ImageView ivIcon = ViewHolder.get(convertView, R.id.industry_listitem_iv_icon);
			
			UtilResource.drawAndUpdate(context, hmData.get("IMAGEURI"), ivIcon);

			TextView tvValue = ViewHolder.get(convertView, R.id.industry_listitem_tv_title);
			tvValue.setText(hmData.get("TITLE"));
			
			tvValue = ViewHolder.get(convertView, R.id.industry_listitem_tv_desc);
			tvValue.setText(hmData.get("CONTENT"));

			return convertView;
		}
	}
}
