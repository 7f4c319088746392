/*
 * Shows the supplies tab as one list that displays supplies, options or products, chosen with
 * three filter buttons, or the results of a free-text search over all three. The list is backed by
 * SupplyAdapter and filled from UtilSQLite through the initSupply, initOption, initProduct and
 * initSearchAll helpers. Typing in the search box re-queries all three tables on each change and
 * switches between the list and an empty-state view. initViews must run before initBindings, since
 * it creates sql, the adapter and the views the listeners use. A spacer header and scroll listener
 * move the sticky filter bar and main menu, and a row tap opens the detail screen matching the
 * row's type.
 */
package printing.catalog.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import printing.catalog.AppApplication;
import printing.catalog.R;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.common.ViewHolder;
import printing.catalog.main.supplies.OptionsDetailActivity;
import printing.catalog.main.supplies.ProductsDetailActivity;
import printing.catalog.main.supplies.SuppliesDetailActivity;
import printing.catalog.obj.SupplyListObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilSQLite;

public class SupplyFragment extends BaseFragment {

    /**
     * Shared by the filter buttons, the search watcher and the item click handler, and created in
     * initViews.
     */
    private SupplyAdapter aSupplies;

    private LinearLayout llMainTitle;
    private LinearLayout llSubTitle;

    private ImageView ivSubIcon;
    private TextView tvSubLogo;

    /**
     * Empty-state view shown in place of the list when a search returns no rows.
     */
    private LinearLayout llSuppliesNo;

    private LinearLayout ll_sticky_view;
    private LinearLayout llMainMenu;
    private LinearLayout llSuppliesFilterBtn;
    private LinearLayout llProductsFilterBtn;
    private LinearLayout llOptionsFilterBtn;
    private H5TextView h5TvSupplies;

    private LinearLayout llSupplySearchView;
    private LinearLayout llSupplyFilterView;

    private EditText supplySearchEt;

    private ImageView ivSupplySearchDelete;

    private ImageView ivBtnSupplyToggleSearch;
    private ImageView ivBtnSupplyToggleFilter;

    private ListView lvSupplies;
    private View stickyViewSpacer;

    /**
     * Created first in initViews, because both the load helpers and SupplyAdapter.setData(String)
     * query through it.
     */
    private UtilSQLite sql;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_supply, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        sql = new UtilSQLite(getActivity());

        llMainTitle = (LinearLayout) getActivity().findViewById(R.id.main_activity_main_title);
        llSubTitle = (LinearLayout) getActivity().findViewById(R.id.main_activity_sub_title);
        ivSubIcon = (ImageView) getActivity().findViewById(R.id.main_sub_top_logo);
        tvSubLogo = (TextView) getActivity().findViewById(R.id.main_sub_top_logo_text);

        llMainMenu = (LinearLayout) getActivity().findViewById(R.id.ll_main_menu_view);
        ll_sticky_view = (LinearLayout) getActivity().findViewById(R.id.ll_sticky_view);

        llSuppliesNo = (LinearLayout) getActivity().findViewById(R.id.ll_fragment_supplies_no);
        lvSupplies = (ListView) getActivity().findViewById(R.id.fragment_supply_supplies_lv);

        supplySearchEt = (EditText) getActivity().findViewById(R.id.supply_search_et);
        ivBtnSupplyToggleSearch = (ImageView) getActivity().findViewById(R.id.iv_btn_supply_toggle_search);
        ivBtnSupplyToggleFilter = (ImageView) getActivity().findViewById(R.id.iv_btn_supply_toggle_filter);
        ivSupplySearchDelete = (ImageView) getActivity().findViewById(R.id.iv_supply_search_delete);

        llSupplyFilterView = (LinearLayout) getActivity().findViewById(R.id.ll_supply_filter_view);
        llSupplySearchView = (LinearLayout) getActivity().findViewById(R.id.ll_supply_search_view);

        llSuppliesFilterBtn = (LinearLayout) getActivity().findViewById(R.id.ll_supplies_filter_btn);
        h5TvSupplies = (H5TextView) getActivity().findViewById(R.id.h5_tv_supplies);
        llOptionsFilterBtn = (LinearLayout) getActivity().findViewById(R.id.ll_options_filter_btn);
        llProductsFilterBtn = (LinearLayout) getActivity().findViewById(R.id.ll_products_filter_btn);

        // length() counts the label's characters, and a label longer than 10 shrinks both the
        // label and the search field. An 11-character label, for example, gets 9 sp label text and
        // 10 sp search text.
        if (h5TvSupplies.length() > 10) { //글자가 10자를 넘으면, Font 사이즈를 줄임
            h5TvSupplies.setTextSize(9);
            supplySearchEt.setTextSize(10);
        }

        llMenuSupplies.setSelected(true);
        tvMenuSupplies.setTextColor(0xFF1428A0);

        ivSubIcon.setImageResource(R.drawable.menu2_supplies_off);
        tvSubLogo.setText(R.string.main_tab_btn_supplies);
        tvSubLogo.setTypeface(AppApplication.Companion.getFontRegular());

        // Supplies is the default filter, matching the initSupply call at the end of this method.
        llSuppliesFilterBtn.setSelected(true);
        llOptionsFilterBtn.setSelected(false);
        llProductsFilterBtn.setSelected(false);

        supplySearchEt.setTypeface(AppApplication.Companion.getFontRegular());
        supplySearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-runs all three searches and rebuilds the list from scratch.
                aSupplies.setData(supplySearchEt.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so the count already reflects the new query. With 0
                // rows the list is hidden and the empty-state view is shown.
                if (aSupplies.getCount() == 0) {
                    lvSupplies.setVisibility(View.GONE);
                    llSuppliesNo.setVisibility(View.VISIBLE);
                } else {
                    lvSupplies.setVisibility(View.VISIBLE);
                    llSuppliesNo.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        /***********StickyScrollView***************/
        //1. 스크롤뷰 위에 붙어있는 뷰를 만들고, list_header2.xml로 정의
        //2. Sticky 뷰 높이만큼의 공간을 확보하기 위해 stickyViewSpacer 정의
        //3. stickyViewSpacer를 리스트 헤더로 추가
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View stickyHeaderList = inflater.inflate(R.layout.list_header2, null);
        stickyViewSpacer = stickyHeaderList.findViewById(R.id.stickyViewPlaceholder);
        // The header occupies list position 0, which the item click handler skips.
        lvSupplies.addHeaderView(stickyHeaderList);
        //4. 스크롤 하면서 stickyView 가 드래그 되는 효과를 주기 위한 ScrollListener 정의
        lvSupplies.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Updates only while the header is visible; once it scrolls off, the sticky bar
                // stays where the last call put it.
                if (lvSupplies.getFirstVisiblePosition() == 0) {
                    View firstChild = lvSupplies.getChildAt(0);
                    int topY = 0;
                    if (firstChild != null) {
                        topY = firstChild.getTop();
                    }

                    int height = stickyViewSpacer.getTop();
                    // The filter bar follows the spacer's top and is clamped at 0. With the spacer
                    // 250 px into the header, a 100 px scroll (topY -100) places the bar at 150,
                    // and a 300 px scroll clamps it to 0 so it stays pinned.
                    ll_sticky_view.setY(Math.max(0, height + topY));

                    // The menu moves at half the scroll speed, so topY -80 puts it at -40.
                    llMainMenu.setY((float) (topY * 0.5));

                    // Any scroll of the header above its resting position swaps the main title for
                    // the sub title.
                    if (topY < 0) {
                        llMainTitle.setVisibility(View.GONE);
                        llSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        llMainTitle.setVisibility(View.VISIBLE);
                        llSubTitle.setVisibility(View.GONE);

                    }
                }
            }
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
            }
        });
        aSupplies = new SupplyAdapter(getActivity());
        lvSupplies.setAdapter(aSupplies);

        // The first load shows the supplies list, matching the filter button selected above.
        initSupply();
        lvSupplies.setAdapter(aSupplies);
    }

    @Override
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Uses the window token of the fragment's root view, so getView() must be non-null, which
        // holds only after onCreateView.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void initSupply() {
        // Passes null as the search term. setData(list) then makes the query's list the adapter's
        // own, and notifyDataSetInvalidated makes the ListView rebuild its rows.
        aSupplies.setData(sql.getSupplyList(null));
        aSupplies.notifyDataSetInvalidated();
    }

    private void initOption() {
        aSupplies.setData(sql.getOptionList(null));
        aSupplies.notifyDataSetInvalidated();
    }

    private void initProduct() {
        aSupplies.setData(sql.getProductsList(null));
        aSupplies.notifyDataSetInvalidated();
    }

    private void initSearchAll() {
        // Concatenates the three lists in the order supplies, options, products; this is the
        // starting state of search mode.
        aSupplies.setData(sql.getSupplyList(null), sql.getOptionList(null), sql.getProductsList(null));
        aSupplies.notifyDataSetInvalidated();
    }

    @Override
    protected void initBindings() {
        super.initBindings();

        // The three filter buttons act as a radio group: each click selects its own button, clears
        // the other two and reloads the list for its type.
        llSuppliesFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilAnalysis.action(getActivity(), "VIEW", "\uc11c\ud50c\ub77c\uc774]\uc11c\ud50c\ub77c\uc774 \ub9ac\uc2a4\ud2b8", "");
                llSuppliesFilterBtn.setSelected(true);
                llOptionsFilterBtn.setSelected(false);
                llProductsFilterBtn.setSelected(false);
                initSupply();
            }
        });

        llOptionsFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilAnalysis.action(getActivity(), "VIEW", "\uc11c\ud50c\ub77c\uc774]\uc635\uc158 \ub9ac\uc2a4\ud2b8", "");
                llSuppliesFilterBtn.setSelected(false);
                llOptionsFilterBtn.setSelected(true);
                llProductsFilterBtn.setSelected(false);
                initOption();
            }
        });

        llProductsFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilAnalysis.action(getActivity(), "VIEW", "\uc11c\ud50c\ub77c\uc774]\uc81c\ud488 \ub9ac\uc2a4\ud2b8", "");
                llSuppliesFilterBtn.setSelected(false);
                llOptionsFilterBtn.setSelected(false);
                llProductsFilterBtn.setSelected(true);
                initProduct();
            }
        });

        ivSupplySearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null clears the box, which fires the text watcher and re-runs the search
                // with an empty string.
                supplySearchEt.setText(null);
            }
        });

        ivBtnSupplyToggleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSupplyFilterView.setVisibility(View.GONE);
                llSupplySearchView.setVisibility(View.VISIBLE);
                // Clearing the text fires the watcher first, and initSearchAll then replaces that
                // result with the three lists from null queries.
                supplySearchEt.setText(null);
                initSearchAll();
            }
        });

        ivBtnSupplyToggleFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSupplyFilterView.setVisibility(View.VISIBLE);
                llSupplySearchView.setVisibility(View.GONE);
                // The list and empty-state views are reset here because a search with no hits may
                // have hidden the list. Leaving search mode also returns to the supplies filter.
                lvSupplies.setVisibility(View.VISIBLE);
                llSuppliesNo.setVisibility(View.GONE);
                llSuppliesFilterBtn.setSelected(true);
                llOptionsFilterBtn.setSelected(false);
                llProductsFilterBtn.setSelected(false);
                hideKeyboard();

                initSupply();
            }
        });

        lvSupplies.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the sticky header
                if (position == 0) {
                    return;
                }

                Intent intent = new Intent();
                // Adapter positions sit one behind list positions because of the header, so
                // tapping list position 3 reads adapter item 2.
                SupplyListObj item = aSupplies.getItem(position - 1);
                intent.putExtra("SEQ", item.seq);
                intent.putExtra("TITLE", item.title);

                // The row's type picks the detail screen: 0 for supplies, 1 for options, 2 for
                // products. SEQ and TITLE are passed to each.
                if (item.type == 0) {
                    UtilAnalysis.action(getActivity(), "VIEW", "\uc11c\ud50c\ub77c\uc774]\uc11c\ud50c\ub77c\uc774 \ub514\ud14c\uc77c", item.seq);
                    intent.setClass(getActivity(), SuppliesDetailActivity.class);

                } else if (item.type == 1) {
                    UtilAnalysis.action(getActivity(), "VIEW", "\uc11c\ud50c\ub77c\uc774]\uc635\uc158 \ub514\ud14c\uc77c", item.seq);
                    intent.setClass(getActivity(), OptionsDetailActivity.class);

                } else if (item.type == 2) {
                    UtilAnalysis.action(getActivity(), "VIEW", "\uc11c\ud50c\ub77c\uc774]\uc81c\ud488 \ub514\ud14c\uc77c", item.seq);
                    intent.setClass(getActivity(), ProductsDetailActivity.class);
                }
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
            }
        });
    }

    /**
     * Holds one flat list of SupplyListObj rows, whatever their type, and renders only each row's
     * title.
     */
    class SupplyAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<SupplyListObj> items = null;

        public SupplyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = new ArrayList<SupplyListObj>();
        }

        /**
         * Clears the current rows, loads the supplies, options and products that match the search
         * term, and notifies the list directly.
         */
        public void setData(String search) {
            items.clear();
            setData(sql.getSupplyList(search), sql.getOptionList(search), sql.getProductsList(search));
            notifyDataSetChanged();
        }

        public void setData(ArrayList<SupplyListObj> suppliesList, ArrayList<SupplyListObj> optionList, ArrayList<SupplyListObj> productsList) {
            // Fills the list the adapter currently holds, which after setData(list) is the list
            // returned by the last query, so that list is cleared and reused. Callers notify the
            // list themselves.
            items.clear();
            items.addAll(suppliesList);
            items.addAll(optionList);
            items.addAll(productsList);
        }

        /**
         * Clears the old list and then adopts the passed list as it is, so later setData calls
         * modify that list rather than a private copy.
         */
        public void setData(ArrayList<SupplyListObj> items) {
            this.items.clear();
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SupplyListObj getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            // All rows have id 0, and the click handler works from position instead.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row is reused as it is, and only its title text is set again, looked up
            // by its id.
            if (view == null) {
                view = inflater.inflate(R.layout.supplies_listitem, null);
            }

            SupplyListObj item = getItem(position);
            H5TextView name_tv = ViewHolder.get(view, R.id.supplies_listitem_name_tv);
            name_tv.setText(item.title);

            return view;
        }
    }
}
