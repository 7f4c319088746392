/*
 * Shows the solution tab as a list read from the local SQLite store, under a banner image and a
 * main menu that move as the list scrolls. initViews looks up shared header views on the hosting
 * activity and marks the solution tab as selected. It then installs a spacer header plus a scroll
 * listener that repositions the banner and menu and swaps the main and sub titles. SolutionAdapter
 * loads its rows once, when it is constructed, and binds each row's icon, optional category
 * heading, type badge and name. Tapping a row logs an analytics event and opens
 * SolutionDetailActivity with the row's seq and name, while tapping the banner logs an event and
 * opens a web page.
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

import java.util.ArrayList;

import printing.catalog.AppApplication;
import printing.catalog.R;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.main.solution.SolutionDetailActivity;
import printing.catalog.obj.SolutionObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilAppControl;
import printing.catalog.utils.UtilNetwork;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;

public class SolutionFragment extends BaseFragment {

    /**
     * Created at the end of initViews and kept for the fragment's life; it is the only data source
     * of lv_fragment_solution.
     */
    private SolutionAdapter _adapter = null;

    private LinearLayout llMainTitle;
    private LinearLayout llSubTitle;

    private ImageView ivSubIcon;
    private TextView tvSubLogo;

    private ImageView ivBanner;

    private ListView lv_fragment_solution;
    private View stickyViewSpacer;
    private LinearLayout llMainMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_solution, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void initViews() {
        super.initViews();

        // These lookups search the activity's window, not the fragment's own view, so they find
        // the views only once the activity layout and this fragment's layout are both attached to
        // that window.
        llMainTitle = (LinearLayout) getActivity().findViewById(R.id.main_activity_main_title);
        llSubTitle = (LinearLayout) getActivity().findViewById(R.id.main_activity_sub_title);


        ivSubIcon = (ImageView) getActivity().findViewById(R.id.main_sub_top_logo);
        tvSubLogo = (TextView) getActivity().findViewById(R.id.main_sub_top_logo_text);

        ivBanner = (ImageView) getActivity().findViewById(R.id.iv_solution_img_link);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner tap is logged before leaving the screen; the page address goes
                // through UtilNetwork.server before UtilAppControl.goWebURL opens it.
                UtilAnalysis.action(getActivity(), "VIEW", "\uc194\ub8e8\uc158]\ubca0\ub108", null);
                UtilAppControl.goWebURL(getActivity(), UtilNetwork.server("http://203.0.113.10/knowledge/Smart-UX-Center.html"));
            }
        });

        llMainMenu = (LinearLayout) getActivity().findViewById(R.id.ll_main_menu_view);

        lv_fragment_solution = (ListView) getActivity().findViewById(R.id.lv_fragment_solution);

        // Highlights the solution entry of the main menu and gives its label a fixed blue colour,
        // and the sub title bar then gets this tab's icon and name.
        llMenuSolution.setSelected(true);
        tvMenuSolution.setTextColor(0xFF1428A0);

        ivSubIcon.setImageResource(R.drawable.menu3_solution_off);
        tvSubLogo.setText(R.string.main_tab_btn_solution);
        tvSubLogo.setTypeface(AppApplication.Companion.getFontRegular());

        //1. 스크롤뷰 위에 붙어있는 뷰를 만들고, list_header.xml로 정의
        //2. Sticky 뷰 높이만큼의 공간을 확보하기 위해 stickyViewSpacer 정의
        //3. stickyViewSpacer를 리스트 헤더로 추가
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View stickyHeaderList = inflater.inflate(R.layout.list_header, null);
        stickyViewSpacer = stickyHeaderList.findViewById(R.id.stickyViewPlaceholder);
        // The header takes list position 0, and its spacer reserves room for the banner that is
        // drawn over the top of the list.
        lv_fragment_solution.addHeaderView(stickyHeaderList);
        //4. 스크롤 하면서 stickyView 가 드래그 되는 효과를 주기 위한 ScrollListener 정의
        lv_fragment_solution.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs only while the header is still the first visible row; once it scrolls off,
                // the banner and menu keep the positions set by the last call.
                if (lv_fragment_solution.getFirstVisiblePosition() == 0) {
                    View firstChild = lv_fragment_solution.getChildAt(0);
                    int topY = 0;
                    if (firstChild != null) {
                        topY = firstChild.getTop();
                    }

                    int height = stickyViewSpacer.getTop();
                    // The banner follows the spacer's on-screen top and is clamped at 0 so it
                    // sticks to the top. With the spacer 300 px into the header, scrolling 100 px
                    // gives topY -100 and a banner Y of 200, while scrolling 400 px gives -100,
                    // which is clamped to 0.
                    ivBanner.setY(Math.max(0, height + topY));

                    // The menu moves at half the scroll speed, so topY -100 places it at -50,
                    // giving a parallax effect.
                    llMainMenu.setY((float) (topY * 0.5));

                    // Any upward scroll of the header, even by one pixel, swaps the large main
                    // title for the compact sub title, and returning to the top restores it.
                    if(topY<0)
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
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
            }
        });

        _adapter = new SolutionAdapter(getActivity());
        // The adapter is set after addHeaderView, which keeps the header in place on Android
        // versions that require headers to be added first.
        lv_fragment_solution.setAdapter(_adapter);
    }

    /**
     * Read-only adapter over the solution rows; it never reloads, so new data needs a new adapter.
     */
    class SolutionAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<SolutionObj> _list;

        public SolutionAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

            UtilSQLite sql = new UtilSQLite(context);
            // The list is fetched synchronously, on the calling thread, while the adapter is being
            // built.
            _list = sql.getSolutionList();
        }

        @Override
        public int getCount() {
            // A null list from the query is treated as empty, which also keeps getView from ever
            // being called.
            return _list == null ? 0 : _list.size();
        }

        @Override
        public SolutionObj getItem(int position) {
            return _list == null ? null : _list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows must be identified by position or by the SolutionObj
            // itself.
            return 0;
        }


        /**
         * Caches a row's child views once per inflated row, so recycled rows skip the findViewById
         * calls.
         */
        class SolutionHolder{
            private LinearLayout llSolutionItem;
            private LinearLayout llCategory;
            private H5TextView tvCategoryName, tvCategoryCount;
            private ImageView ivIcon,ivType;
            private H5TextView tvName;

            public SolutionHolder(View v) {
                llSolutionItem   = (LinearLayout)v.findViewById(R.id.ll_solution_item);
                llCategory       = (LinearLayout)v.findViewById(R.id.solution_listitem_layout_category);
                tvCategoryName   = (H5TextView)v.findViewById(R.id.solution_listitem_tv_category_name);
                tvCategoryCount  = (H5TextView)v.findViewById(R.id.solution_listitem_tv_category_count);
                ivIcon = (ImageView)v.findViewById(R.id.solution_listitem_iv_icon);
                ivType = (ImageView)v.findViewById(R.id.solution_listitem_iv_type);
                tvName = (H5TextView)v.findViewById(R.id.solution_listitem_tv_name);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SolutionHolder holder;

            // A null convertView means a new row is inflated and its holder is stored as the tag;
            // otherwise the recycled row's holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.solution_listitem, null);
                holder=new SolutionHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (SolutionHolder)convertView.getTag();
            }

            final SolutionObj item = _list.get(position);

            UtilResource.drawAndUpdate(context, item.imageUri, holder.ivIcon);

            //카테고리별 자료수 표시
            if(item.categoryCount>=1)
            {
                holder.llCategory.setVisibility(View.VISIBLE);
                holder.tvCategoryName.setText(item.category);
                holder.tvCategoryCount.setText("("+item.categoryCount +")");
            }
            else
            {
                // The category row must be hidden explicitly, because a recycled view may still
                // show the previous item's category.
                holder.llCategory.setVisibility(View.GONE);
            }

            holder.ivType.setBackgroundResource(item.getTypeResource());
            holder.tvName.setText(item.name);
            // The listener is replaced on every bind, so a recycled row opens the item it now
            // shows rather than the one it was built for.
            holder.llSolutionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UtilAnalysis.action(AppApplication.Companion.getAppContext(), "VIEW", "\uc194\ub8e8\uc158]\uc0c1\uc138\ubcf4\uae30", item.seq);

                    Intent intent = new Intent();
                    intent.setClass(context, SolutionDetailActivity.class);
                    intent.putExtra("SEQ", item.seq);
                    intent.putExtra("TITLE", item.name);
                    // TITLE_DEPT is always 1 from this list; SEQ identifies the solution for the
                    // detail screen and TITLE labels it.
                    intent.putExtra("TITLE_DEPT", 1);
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_right, 0);
                }
            });

            return convertView;
        }

    }

}
