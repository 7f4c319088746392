/*
 * Lists content entries loaded once through UtilSQLite in a ListView, with the main menu added as
 * a scrolling first row. Each row can open a category section showing a count, and item.type
 * chooses between a title-and-description layout and a single title line. Tapping a row logs an
 * analytics action and opens one of two detail activities, first extracting a zip archive for one
 * specific entry. Scrolling moves the menu at half speed and swaps the main title for the sub
 * title.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import printing.catalog.AppApplication;
import printing.catalog.R;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.common.ViewHolder;
import printing.catalog.main.samsung.SamsungDetailActivity;
import printing.catalog.main.samsung.VideoDetailActivity;
import printing.catalog.obj.SamsungObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilDecompress;
import printing.catalog.utils.UtilFile;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;

public class SamsungFragment extends BaseFragment {
    private ListView lv_fragment_samsung;
    private SamsungAdapter aSamsung;
    private LinearLayout llMainTitle;   //Main title
    private LinearLayout llSubTitle;    //sub title : logo 아이콘 + 제목
    private ImageView ivSubIcon;        //sub title 로고그림
    private TextView tvSubLogo;         //sub title 제품, 소모품 등
    private LinearLayout llMainMenu;    //main menu부분

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_samsung, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // The menu header is inflated here, not found on the activity, so llMainMenu is this
        // list's row 0. It is added before the adapter is set.
        lv_fragment_samsung = (ListView)getActivity().findViewById(R.id.lv_fragment_samsung);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llMainMenu = (LinearLayout)inflater.inflate(R.layout.main_menu, null);
        lv_fragment_samsung.addHeaderView(llMainMenu);


        super.initViews();
        llMainTitle = (LinearLayout)getActivity().findViewById(R.id.main_activity_main_title);
        llSubTitle = (LinearLayout)getActivity().findViewById(R.id.main_activity_sub_title);
        ivSubIcon = (ImageView)getActivity().findViewById(R.id.main_sub_top_logo);
        tvSubLogo = (TextView)getActivity().findViewById(R.id.main_sub_top_logo_text);

        //Menu Bottom
        llMenuSamsung.setSelected(true);
        tvMenuSamsung.setTextColor(0xff1428a0);

        //Main title SAMSUNG
        ivSubIcon.setImageResource(R.drawable.menu5_samsung_off);
        tvSubLogo.setText(R.string.main_tab_btn_samsung);
        tvSubLogo.setTypeface(AppApplication.Companion.getFontRegular());

        // The adapter loads its whole list in the constructor, and nothing in this class reloads
        // it later.
        aSamsung = new SamsungAdapter(getActivity());
        lv_fragment_samsung.setAdapter(aSamsung);

        lv_fragment_samsung.setOnScrollListener( new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // There is no else branch here. Once the header scrolls out of view, the titles
                // and the menu offset keep whatever the last in-range call set.
                if( lv_fragment_samsung.getFirstVisiblePosition()== 0 ){
                    View child = lv_fragment_samsung.getChildAt(0);
                    int top = 0;
                    if( child != null){
                        top = child.getTop();
                    }
                    // Half-speed offset: a header top of -80 places the menu at -40.
                    llMainMenu.setY(top * 0.5f);
                    if( top < 0 ){
                        llMainTitle.setVisibility(View.GONE);
                        llSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        llMainTitle.setVisibility(View.VISIBLE);
                        llSubTitle.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    class SamsungAdapter extends BaseAdapter{
        private Context context;
        /**
         * Filled once from getSamsungList. It may be null, and getCount then reports 0.
         */
        private ArrayList<SamsungObj> alSamsung;
        private LayoutInflater inflater;

        public SamsungAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            UtilSQLite sql = new UtilSQLite(context);
            alSamsung = sql.getSamsungList();
        }

        @Override
        public int getCount() {
            return (alSamsung == null)? 0: alSamsung.size();
        }

        @Override
        public SamsungObj getItem(int position) {
            return (alSamsung == null)? null: alSamsung.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item identity cannot come from ids.
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // No holder is stored here. Each child is looked up through ViewHolder.get on every
            // bind.
            if(v == null){
                v = inflater.inflate(R.layout.samsung_listitem, null);
            }

            final SamsungObj item = getItem(position);

            LinearLayout llItem = ViewHolder.get(v, R.id.ll_list_item);

            LinearLayout llCategory = ViewHolder.get(v, R.id.samsung_listitem_layout_category);
            H5TextView tvCategoryName = ViewHolder.get(v, R.id.samsung_listitem_tv_category_name);
            H5TextView tvCategoryCount = ViewHolder.get(v, R.id.samsung_listitem_tv_category_count);

            // A count of at least 1 shows the section header with that count, for example 3 shows
            // "(3)". The name is set only when type2 matches one of the four literals. Otherwise
            // the TextView keeps the text from the layout or from a recycled row.
            if (item.categoryCount >= 1 ){
                llCategory.setVisibility(View.VISIBLE);
                if( item.type2.equals("Why Samsung") ){
                    tvCategoryName.setText(context.getString(R.string.samsung_whysamsung));	//"왜 삼성"
                }
                if( item.type2.equals("Brand Guide") ){
                    tvCategoryName.setText(context.getString(R.string.samsung_brandguide));			//"브랜드 가이드"
                }
                if( item.type2.equals("Partner Resources") ){
                    tvCategoryName.setText(context.getString(R.string.samsung_partnerresources));		//"파트너 리소스"
                }
                if( item.type2.equals("VIDEO") ){
                    tvCategoryName.setText(context.getString(R.string.samsung_video));					//"비디오"
                }
                tvCategoryCount.setText("(" + item.categoryCount + ")");
            }else {
                llCategory.setVisibility(View.GONE);
            }

            ImageView ivIcon = ViewHolder.get(v, R.id.samsung_listitem_iv_icon);
            UtilResource.drawAndUpdate(context, item.imageUri, ivIcon);

            LinearLayout llSamsung = ViewHolder.get(v, R.id.samsung_listitem_layout_samsung);
            H5TextView tvVideoTitle = ViewHolder.get(v, R.id.samsung_listitem_tv_video_title);

            // Only this exact type gets the title-and-description block. Every other type, video
            // or not, shows just the single title line.
            if (item.type.equals("SAMSUNG")) {
                llSamsung.setVisibility(View.VISIBLE);
                tvVideoTitle.setVisibility(View.GONE);
                TextView tvTitle = ViewHolder.get(v, R.id.samsung_listitem_tv_title);
                tvTitle.setText( item.title );
                TextView tvContent = ViewHolder.get(v, R.id.samsung_listitem_tv_desc);
                tvContent.setText(item.content);
            } else {
                llSamsung.setVisibility(View.GONE);
                tvVideoTitle.setVisibility(View.VISIBLE);
                tvVideoTitle.setText(item.title);
            }

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is captured once and used to start the detail screen after the
                    // optional extraction.
                    Activity a = getActivity();
                    UtilAnalysis.action(getActivity(), "VIEW", "삼성]상세보기", item.seq);

                    Intent intent = new Intent();
                    // Any type other than the one checked here opens VideoDetailActivity.
                    if (item.type.equals("SAMSUNG")) {
                        intent.setClass(getActivity(), SamsungDetailActivity.class);
                    } else {
                        intent.setClass(getActivity(), VideoDetailActivity.class);
                    }
                    intent.putExtra("SEQ", item.seq);
                    intent.putExtra("TITLE", item.title);

                    //B2B_Service_Hotline 폴더 만들고 그 안에 압축풀기
                    if( item.seq.equals("61")){
                        String hotlineFolder = "assets" + File.separator + "B2B_Service_Hotline";
                        String destinPath = UtilFile.pathForResource(hotlineFolder);
                        File f = new File(destinPath);
                        if( !f.exists() ){
                            f.mkdirs();
                        }
                        UtilDecompress uzip = new UtilDecompress();
                        uzip.unzip(UtilFile.pathForResource(item.b2bPath), destinPath );
                    }

                    // Slides the new screen in from the right. 0 means the outgoing screen has no
                    // exit animation.
                    a.startActivity(intent);
                    a.overridePendingTransition(R.anim.slide_in_right, 0);
                }
            });

            return v;
        }
    }
}
