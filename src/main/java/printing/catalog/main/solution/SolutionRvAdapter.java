/*
 * Drives the RecyclerView of solutions. The constructor loads every SolutionObj from UtilSQLite,
 * onCreateViewHolder inflates a row, and SolutionHolder looks up its views once. onBindViewHolder
 * then fills that row and sets its click action. A tap logs a "VIEW" analytics action with the
 * solution's seq and opens SolutionDetailActivity with SEQ, TITLE and TITLE_DEPT 1, sliding it in
 * from the right. The list is static, so every instance shares it, and each new adapter replaces
 * it.
 */
package printing.catalog.main.solution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import printing.catalog.AppApplication;
import printing.catalog.R;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.obj.SolutionObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;

public class SolutionRvAdapter extends RecyclerView.Adapter<SolutionRvAdapter.SolutionHolder> {

    private Context context;
    private LayoutInflater inflater;

    private static ArrayList<SolutionObj> alSolution;

    public SolutionRvAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        UtilSQLite sql = new UtilSQLite(context);
        alSolution = sql.getSolutionList();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position it was created for.
        return position;
    }

    @Override
    public int getItemCount() {
        System.out.println("Solution item size = " + alSolution.size());
        // A null result from getSolutionList gives a count of zero here.
        return alSolution == null ? 0 : alSolution.size();
    }

    @Override
    public void onBindViewHolder(SolutionHolder holder, int position) {
        final SolutionObj item = alSolution.get(position);

        UtilResource.drawAndUpdate(context, item.imageUri, holder.ivIcon);
        // The category header shows only when categoryCount is at least 1; a count of 4 shows the
        // category name and "(4)", while 0 or less hides it.
        if (item.categoryCount >= 1) {
            holder.llCategory.setVisibility(View.VISIBLE);
            holder.tvCategoryName.setText(item.category);
            holder.tvCategoryCount.setText("(" + item.categoryCount + ")");
        } else {
            holder.llCategory.setVisibility(View.GONE);
        }
        // The type icon is set as the view's background, not as its image source.
        holder.ivType.setBackgroundResource(item.getTypeResource());
        holder.tvName.setText(item.name);

        // The listener is replaced on every bind, so it always captures the item now at this
        // position.
        holder.llSolutionItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The analytics call uses the application context rather than the adapter's
                // context.
                UtilAnalysis.action(AppApplication.Companion.getAppContext(), "VIEW", "솔루션]상세보기", item.seq);

                // context must be an Activity, since both starting the screen and the slide-in
                // transition go through a cast to Activity.
                Intent intent = new Intent();
                intent.setClass(context, SolutionDetailActivity.class);
                intent.putExtra("SEQ", item.seq);
                intent.putExtra("TITLE", item.name);
                // TITLE_DEPT 1 keeps SolutionDetailActivity's default title bar; only 2 switches
                // it.
                intent.putExtra("TITLE_DEPT", 1);

                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, 0);
            }
        });
    }

    @Override
    public SolutionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false gives the row the RecyclerView's layout params without
        // attaching it, since RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.solution_listitem, parent, false);
        return new SolutionHolder(view);
    }

    /**
     * Holds each row's view references, found once at creation so that binding avoids repeated
     * lookups.
     */
    public class SolutionHolder extends RecyclerView.ViewHolder {

        private LinearLayout llSolutionItem, llCategory;
        private H5TextView tvCategoryName, tvCategoryCount, tvName;
        private ImageView ivIcon, ivType;

        public SolutionHolder(final View itemView) {
            super(itemView);

            llSolutionItem = (LinearLayout) itemView.findViewById(R.id.ll_solution_item);

            llCategory = (LinearLayout) itemView.findViewById(R.id.solution_listitem_layout_category);
            tvCategoryName = (H5TextView) itemView.findViewById(R.id.solution_listitem_tv_category_name);
            tvCategoryCount = (H5TextView) itemView.findViewById(R.id.solution_listitem_tv_category_count);

            ivIcon = (ImageView) itemView.findViewById(R.id.solution_listitem_iv_icon);
            ivType = (ImageView) itemView.findViewById(R.id.solution_listitem_iv_type);
            tvName = (H5TextView) itemView.findViewById(R.id.solution_listitem_tv_name);
        }
    }
}
