/*
 * Detail page for one solution. It reads "SEQ", "TITLE" and "TITLE_DEPT" from the intent extras,
 * styles the title bar, then fills two sections from UtilSQLite: the solution's content blocks,
 * and its related products with their count. Both sections load in runnables posted to a Handler
 * on the thread running onCreate. They run after onCreate returns, contents first and then
 * products, and share the one UtilSQLite held in sql. An empty product list hides the whole
 * product section. Closing by icon or back key slides the screen out to the right.
 */
package printing.catalog.main.solution;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import printing.catalog.R;
import printing.catalog.obj.ContentsObj;
import printing.catalog.obj.RelatedProductObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilSQLite;

public class SolutionDetailActivity extends Activity {

    private LinearLayout llContents;
    private LinearLayout llProductCage;
    private LinearLayout llProduct;
    private ImageView ivClose;
    private H5TextView tvTitle;

    private H5TextView tvProductCount;

    private UtilSQLite sql;

    private ArrayList<ContentsObj> alContents;
    private ArrayList<RelatedProductObj> alProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solution_detail_activity);

        boolean missingExtras = (getIntent() == null);
        missingExtras |= (getIntent().getExtras() == null);

        if (missingExtras) {
            closeActivity();
        } else {
            initViews();
        }
    }

    private void initViews() {

        Bundle bundle = getIntent().getExtras();

        // SEQ is read through get().toString() and then parsed, so it works whether the sender
        // stored a string or a number; a non-numeric value throws NumberFormatException.
        final int seq = Integer.parseInt(bundle.get("SEQ").toString());
        // getInt returns 0 when TITLE_DEPT is absent, which keeps the default title bar, as the
        // value 1 sent by SolutionRvAdapter also does.
        int titleDept = bundle.getInt("TITLE_DEPT");

        // Department 2 uses the alternate title bar and icon margin
        if (titleDept == 2) {
            LinearLayout llTitle = (LinearLayout) findViewById(R.id.solution_detail_layout_title);
            ImageView ivTitle = (ImageView) findViewById(R.id.solution_detail_iv_title);

            llTitle.setBackgroundResource(R.drawable.sub_top_bar_2);

            ((LinearLayout.LayoutParams) ivTitle.getLayoutParams()).leftMargin = (int) getResources().getDimension(R.dimen.sub_title_icon_margin_left_1);
        }

        // sql must be set before the posted runnables run, because both of them read it.
        sql = new UtilSQLite(this);

        tvTitle = (H5TextView) findViewById(R.id.solution_detail_tv_title);
        tvTitle.setText(bundle.get("TITLE").toString());
        ivClose = (ImageView) findViewById(R.id.solution_detail_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        tvProductCount = (H5TextView) findViewById(R.id.solution_detail_compatible_tv_count);

        llContents = (LinearLayout) findViewById(R.id.solution_detail_layout_contents);
        llProductCage = (LinearLayout) findViewById(R.id.solution_detail_product_cage);
        llProduct = (LinearLayout) findViewById(R.id.solution_detail_layout_products);

        // new Handler() binds to the current thread's Looper, so this work runs on that same
        // thread after onCreate returns, not in the background.
        Handler contentsHandler = new Handler();
        contentsHandler.post(new Runnable() {

            @Override
            public void run() {

                alContents = sql.getSolutionDetail(seq);

                for (int i = 0; i < alContents.size(); i++) {

                    SolutionDetailLayout contentLayout = new SolutionDetailLayout(SolutionDetailActivity.this, alContents.get(i));
                    llContents.addView(contentLayout);
                }
            }
        });

        // This second Handler posts to the same queue, so products load only after every content
        // block has been added.
        Handler productHandler = new Handler();
        productHandler.post(new Runnable() {

            @Override
            public void run() {

                alProduct = sql.getSolutionDetailRelatedProduct(seq);

                // The count is shown in parentheses; three products give "(3)", and "(0)" is set
                // even though the section is then hidden.
                tvProductCount.setText("(" + alProduct.size() + ")");

                if (alProduct.size() > 0) {
                    for (int i = 0; i < alProduct.size(); i++) {

                        SolutionRelatedProductLayout product = new SolutionRelatedProductLayout(SolutionDetailActivity.this, alProduct.get(i));
                        llProduct.addView(product);
                    }

                } else {
                    llProductCage.setVisibility(View.GONE);
                }
            }
        });
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }
}
