/*
 * Shows a searchable, filterable grid of products read through UtilSQLite, under a header that
 * collapses as the grid scrolls. initViews looks its views up on the host activity and wires three
 * slide switches and a search box to the inner adapter. Each switch change, search edit or
 * filter-panel tap makes the adapter replace its whole list with a fresh query. Typing runs a name
 * query, while the switches run a three-flag query. The two never combine. A receiver registered
 * in onResume and removed in onPause rebinds visible cells on the broadcast action that AppGlobal
 * returns for BR_FINISH_DOWNLOAD_IMAGE.
 */
package printing.catalog.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;

import printing.catalog.AppApplication;
import printing.catalog.AppGlobal;
import printing.catalog.R;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.main.product.ProductDetailActivity;
import printing.catalog.obj.ProductObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.ui.SlideButton;
import printing.catalog.utils.UtilLocalStorage;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;
import printing.catalog.utils.UtilString;

public class ProductFragment extends BaseFragment implements SlideButton.OnCheckChangedListener{

    private LinearLayout llMainTitle;       //main title : 상품, 소모품 등
    private LinearLayout llSubTitle;        //sub title : logo icon + 제품
    private ImageView ivSubIcon;	        //sub title 로고그림
    private TextView tvSubLogo;		        //sub title 제품, 소모품 등
    private LinearLayout llProductNo;       //제품이 없을 경우에 보이는 부분
    private LinearLayout llMainMenu;        //main menu 부분
    /**
     * Package-private, unlike the other views. Its first child, while the header is on screen, is
     * the inflated sticky header.
     */
    StaggeredGridView gv_view;              //상품 부분
    /**
     * Stays null until the end of initViews. The switch listeners are attached before it exists,
     * which is why onCheckChanged checks it for null.
     */
    private ProductAdapter _adapter;
    /**
     * Placeholder inside the grid header. Its top offset tells the scroll listener where the
     * pinned bar sits while the header is visible.
     */
    private View stickyViewSpacer;
    private LinearLayout ll_sticky_view;

    /**
     * The tags 0, 1 and 2 set on these switches in initViews are what onCheckChanged parses to
     * pick which button image to swap.
     */
    private SlideButton sbPaper; //A4/A3 선택
    private SlideButton sbColorType; //MC/MO 선택
    private SlideButton sbDeviceType; //PRT/MFP 선택

    private Button btnPaper; //A4/A3 선택에 따른 이미지 변경
    private Button btnColor; //MC/MO 선택에 따른 이미지 변경
    private Button btnDevice; //PRT/MFP 선택에 따른 이미지 변경

    private static EditText main_search_edit;

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(mNeedRefresh, new IntentFilter(AppGlobal.Companion.getInstance().getBR_FINISH_DOWNLOAD_IMAGE()));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mNeedRefresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Calls only notifyDataSetChanged. Visible cells run getView again and retry
     * UtilResource.drawAndUpdate for their images, but the product list is not queried again.
     */
    BroadcastReceiver mNeedRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateViews();
        }
    };

    protected void updateViews(){
        _adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        super.initViews();
        Activity a = getActivity();

        llMainTitle = (LinearLayout)a.findViewById(R.id.main_activity_main_title);
        llSubTitle = (LinearLayout)a.findViewById(R.id.main_activity_sub_title);
        ivSubIcon = (ImageView)a.findViewById(R.id.main_sub_top_logo);
        tvSubLogo = (TextView)a.findViewById(R.id.main_sub_top_logo_text);
        llProductNo = (LinearLayout)a.findViewById(R.id.ll_fragment_product_no);
        llMainMenu = (LinearLayout)a.findViewById(R.id.ll_main_menu_view);
        ll_sticky_view = (LinearLayout) getActivity().findViewById(R.id.ll_sticky_view);

        btnPaper = (Button)a.findViewById(R.id.main_slide_a34_btn);
        btnColor = (Button)a.findViewById(R.id.main_slide_mc_btn);
        btnDevice = (Button)a.findViewById(R.id.main_slide_prtmfp_btn);

        sbPaper = (SlideButton)a.findViewById(R.id.main_slide_a34);
        // The Integer tag is read back with parseInt in onCheckChanged. A switch without one of
        // these three tags would match no case there.
        sbPaper.setTag(0);
        sbPaper.setOnCheckChangedListner(this);

        sbColorType = (SlideButton)a.findViewById(R.id.main_slide_mc);
        sbColorType.setTag(1);
        sbColorType.setOnCheckChangedListner(this);

        sbDeviceType = (SlideButton)a.findViewById(R.id.main_slide_prtmfp);
        sbDeviceType.setTag(2);
        sbDeviceType.setOnCheckChangedListner(this);

        // All three switches start unchecked, which matches the unfiltered setDataTogle(false,
        // false, false) the adapter runs in its constructor.
        sbPaper.setCheckNoAni(false);
        sbColorType.setCheckNoAni(false);
        sbDeviceType.setCheckNoAni(false);

        //Menu Bottom
        llMenuProduct.setSelected(true);
        tvMenuProduct.setTextColor(0xff1428a0);

        //Main title PRODUCT
        ivSubIcon.setImageResource(R.drawable.menu1_product_off);
        tvSubLogo.setText(R.string.main_tab_btn_product);
        tvSubLogo.setTypeface(AppApplication.Companion.getFontRegular());
        main_search_edit = (EditText)getActivity().findViewById(R.id.main_search_edit);
        main_search_edit.setTypeface(AppApplication.Companion.getFontRegular());

        //한국용 이미지 리소스 붙이기
        String language_code = UtilLocalStorage.getString(getActivity(), "language_code");
        // For ko_kr the two switch backgrounds use the Korean-language drawables. onCheckChanged
        // applies the same language rule to the matching buttons.
        if(language_code.equals("ko_kr")){
            sbColorType.setBackgroundResource(R.drawable.product_category_2_ko);
            sbDeviceType.setBackgroundResource(R.drawable.product_category_3_ko);
        }

        main_search_edit.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged has already replaced the adapter list, so the count
                // checked here is the new search result.
                if(_adapter.getCount() == 0){
                    llProductNo.setVisibility(View.VISIBLE);
                } else{
                    llProductNo.setVisibility(View.GONE);
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs a name query against the whole table. The switch states play
                // no part, so any filter is dropped while searching.
                _adapter.setDataSearch(main_search_edit.getText().toString());
            }
        });

        iv_main_search_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting null text empties the box and fires the watcher, so the grid is reloaded
                // by a name query on the empty string.
                main_search_edit.setText(null);
            }
        });

        iv_btn_toggle_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only swaps the panels. The grid keeps its current rows until the first edit in
                // the search box.
                ll_main_search_view.setVisibility(View.VISIBLE);
                ll_main_filter_view.setVisibility(View.GONE);
            }
        });

        iv_btn_toggle_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_main_search_view.setVisibility(View.GONE);
                ll_main_filter_view.setVisibility(View.VISIBLE);
                // The order matters. Clearing the text fires the watcher's name query first, and
                // setDataTogle then overwrites that list with the switch query. Swapping the two
                // lines would leave the search result showing.
                main_search_edit.setText(null);
                hideKeyboard();

                _adapter.setDataTogle(sbPaper.isChecked(), sbColorType.isChecked(), sbDeviceType.isChecked());
            }
        });

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. The header row it becomes scrolls with the grid, and its
        // placeholder child marks the pinned bar's resting place.
        View stickyHeaderList = inflater.inflate(R.layout.list_header2, null);
        stickyViewSpacer = stickyHeaderList.findViewById(R.id.stickyViewPlaceholder); 

        //grid 박스 작업
        gv_view = (StaggeredGridView)a.findViewById(R.id.grid_view);

        gv_view.addHeaderView(stickyHeaderList);
        gv_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only while the header is the first visible row. Once it scrolls away (a fling may
                // skip past it between two calls), the bar pins to the top with the compact title
                // and the menu keeps its last position.
                if (gv_view.getFirstVisiblePosition() == 0 && firstVisibleItem==0) {
                    // With position 0 first, this child is the header. Its top goes from 0 to
                    // negative as the header scrolls up.
                    View view = gv_view.getChildAt(0);
                    int top = 0;
                    if( view != null ){
                        top = view.getTop();
                    }

                    int listTopHeaderHeight = stickyViewSpacer.getTop();
                    // Worked example: with the placeholder top at 300 and the header top at -120,
                    // the bar sits at 180. At a header top of -400 the sum is -100, which max
                    // clamps to 0, pinning the bar.
                    ll_sticky_view.setY(Math.max(0, listTopHeaderHeight + top));
                    // The menu moves at half the scroll distance for a parallax effect. A header
                    // top of -120 puts the menu at -60.
                    llMainMenu.setY(top * 0.5f);

                    // Any upward scroll, even one pixel, switches from the large main title to the
                    // compact sub title.
                    if( top < 0 ){
                        llMainTitle.setVisibility(View.GONE);
                        llSubTitle.setVisibility(View.VISIBLE);
                    } else{
                        llMainTitle.setVisibility(View.VISIBLE);
                        llSubTitle.setVisibility(View.GONE);
                    }
                } else {
                    ll_sticky_view.setY(0);
                    llMainTitle.setVisibility(View.GONE);
                    llSubTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        // Created last, so its constructor's first query fills the grid only after all listeners
        // are in place.
        _adapter = new ProductAdapter(a);
        gv_view.setAdapter(_adapter);
    }

    @Override
    public void onCheckChanged(View v, boolean isChecked) {
        if(_adapter != null){
            _adapter.setDataTogle(sbPaper.isChecked(), sbColorType.isChecked(), sbDeviceType.isChecked());
            if(_adapter.getCount() == 0){
                llProductNo.setVisibility(View.VISIBLE);
            } else{
                llProductNo.setVisibility(View.GONE);
            }
        }

        // The tag is always one of the Integers set in initViews. For example, the color switch
        // checked under ko_kr gives position 1 and shows product_category_2_c_ko.
        int position = Integer.parseInt(v.getTag().toString());

        String language_code =  UtilLocalStorage.getString(getActivity(), "language_code");
        switch( position ){
            case 0 : //a3/a4
                btnPaper.setBackgroundResource( (isChecked)? R.drawable.product_category_1_a3: R.drawable.product_category_1_a4 );
                break;

            case 1 : //mc/mc mono
                if( language_code.equals("ko_kr")){
                    btnColor.setBackgroundResource( (isChecked)? R.drawable.product_category_2_c_ko: R.drawable.product_category_2_m_ko );
                } else{
                    btnColor.setBackgroundResource( (isChecked)? R.drawable.product_category_2_c: R.drawable.product_category_2_m );
                }
                break;

            case 2 : //prt/mfp
                if( language_code.equals("ko_kr")){
                    btnDevice.setBackgroundResource( (isChecked)? R.drawable.product_category_3_mfp_ko: R.drawable.product_category_3_prt_ko );
                } else{
                    btnDevice.setBackgroundResource( (isChecked)? R.drawable.product_category_3_mfp: R.drawable.product_category_3_prt );
                }
                break;
        }
    }

    /**
     * Holds the rows currently shown. Every setData call discards the previous list for a new
     * query result, which may be null.
     */
    class ProductAdapter extends BaseAdapter{

        private Context context;
        private ArrayList<ProductObj> _list;
        private UtilSQLite sql;
        private LayoutInflater inflater;

        public ProductAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.sql = new UtilSQLite(context);
            _list = new ArrayList<ProductObj>();
            setDataTogle(false, false, false);
        }

        public void setDataTogle( boolean a34, boolean mc, boolean pm ){
            // Clears the old list and notifies, then swaps in the query result and notifies again.
            // getCount and getItem treat a null result as empty.
            if (_list != null) _list.clear();
            notifyDataSetChanged();
            _list = sql.getProductList( a34, mc, pm );
            notifyDataSetChanged();
        }

        public void setDataSearch( String str_search ){

            if (_list != null) _list.clear();
            notifyDataSetChanged();
            _list = sql.getProductListFromName(str_search);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero here is what the callers test to show llProductNo.
            return (_list == null)? 0 : _list.size();
        }

        @Override
        public ProductObj getItem(int position) {
            return (_list == null)? null : _list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item identity cannot come from ids.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ProductHolder holder = null;

            // A fresh cell gets a ProductHolder stored as its tag. Recycled cells reuse it, so
            // findViewById runs once per inflated cell.
            if(view == null){
                view = inflater.inflate(R.layout.product_grid_item, null);
                holder = new ProductHolder(view);
                view.setTag(holder);
            } else{
                holder = (ProductHolder) view.getTag();
            }

            // Read straight from _list. Callers pass only positions below getCount, so a null list
            // is never reached here.
            final ProductObj item = _list.get(position);
            holder.tvType.setText(item.type);
            holder.tvName.setText(item.name);
            holder.tvPrice.setText(item.price);
            UtilResource.drawAndUpdate(context, item.imageUri, holder.ivProduct);
            // The price block hides for null, empty or exactly "0". A value such as "0.00" is not
            // equal to "0" and stays visible.
            if (UtilString.isNullorEmpty(item.price) || item.price.equals("0")) {
                holder.llPriceCage.setVisibility(View.GONE);
            } else {
                holder.llPriceCage.setVisibility(View.VISIBLE);
            }

            //color값이 없거나 "0"이면 숨김
            if(UtilString.isNullorEmpty(item.colorValue) || item.colorValue.equals("0")){
                holder.tvColor.setVisibility(View.GONE);
            } else{
                holder.tvColor.setVisibility(View.VISIBLE);
                holder.tvColor.setText(item.colorValue);
            }

            // Unlike color, the mono value is always set and never hidden.
            holder.tvMono.setText(item.monoValue);

            // A new listener is attached on every bind, so a recycled cell always opens the item
            // it currently shows, captured in the final variable item.
            holder.rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilAnalysis.action(AppApplication.Companion.getAppContext(), "VIEW", "제품]상세보기", item.seq);

                    // The cast to Activity below holds because initViews builds the adapter with
                    // getActivity(). The extras TITLE, SEQ and TYPE are the keys
                    // ProductDetailActivity receives.
                    Intent intent = new Intent();
                    intent.setClass(context, ProductDetailActivity.class);
                    intent.putExtra("TITLE", item.name);
                    intent.putExtra("SEQ", item.seq);
                    intent.putExtra("TYPE", item.type);

                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, 0); 
                }
            });

            return view;
        }

        /**
         * Caches the cell's child views. The casts assume product_grid_item uses these view types
         * for these ids.
         */
        class ProductHolder{

            LinearLayout rlParent;
            LinearLayout llPriceCage;
            ImageView ivProduct;
            H5TextView tvType;
            H5TextView tvName;
            H5TextView tvPrice;
            H5TextView tvColor;
            H5TextView tvMono;

            ProductHolder(View view){
                rlParent = (LinearLayout)view.findViewById(R.id.product_listitem_rl_parent);
                llPriceCage = (LinearLayout)view.findViewById(R.id.ll_product_listitem_price_cage);
                ivProduct = (ImageView)view.findViewById(R.id.product_listitem_iv_thumb);
                tvType = (H5TextView)view.findViewById(R.id.product_listitem_tv_type);
                tvName = (H5TextView)view.findViewById(R.id.product_listitem_tv_name);
                tvPrice = (H5TextView)view.findViewById(R.id.product_listitem_tv_price);
                tvColor = (H5TextView)view.findViewById(R.id.product_listitem_tv_color);
                tvMono = (H5TextView)view.findViewById(R.id.product_listitem_tv_mono);
            }
        }
    }

}
