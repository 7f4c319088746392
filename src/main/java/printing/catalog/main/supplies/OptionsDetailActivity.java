/*
 * Shows a popup detail screen for one option. It reads an integer "SEQ" extra from the launching
 * intent, loads the option and its related products through UtilSQLite, and fills the
 * supplies_detail_activity layout that the supplies detail screen also uses. onCreate inflates the
 * layout first, then finishes without building views when the intent has no extras; otherwise
 * initViews binds the header and appends one OptionsRelatedProductLayout row per related product.
 * The close icon and the back key both finish with the same slide-out animation.
 */
package printing.catalog.main.supplies;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import printing.catalog.R;
import printing.catalog.obj.OptionObj;
import printing.catalog.obj.RelatedProductObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;

/**
 * 옵션 상세 팝업 화면.
 */
public class OptionsDetailActivity extends Activity {

    /**
     * Option loaded for the SEQ passed in; its imageUri, name and desc feed the header views.
     */
    private OptionObj optionItem;
    private H5TextView tvTitle;
    private H5TextView tvProductCount;
    private LinearLayout llProduct;
    private LinearLayout llSuppliesDetailPrice;
    private ImageView ivClose;
    /**
     * Related products for the same SEQ; the list size drives both the count label and the number
     * of rows added.
     */
    private ArrayList<RelatedProductObj> alProduct;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supplies_detail_activity);

        // Extras are required because initViews reads SEQ from them; returning after closeActivity
        // keeps initViews from running on a finishing activity.
        if (getIntent() == null | getIntent().getExtras() == null) {
            closeActivity();
            return;
        }

        initViews();
    }

    /**
     * 클래스 내부에서 사용하는 전역 변수 초기화.
     */
    private void initViews() {

        // Any extra type works because its string form is parsed, so an Integer 7 or the String
        // "7" both give 7, while a non-numeric value makes parseInt throw NumberFormatException.
        int seq = Integer.parseInt(getIntent().getExtras().get("SEQ").toString());
        llSuppliesDetailPrice = (LinearLayout) findViewById(R.id.ll_supplies_detail_price_cage);
        // This screen shows no price, so the price block of the shared layout is hidden here.
        llSuppliesDetailPrice.setVisibility(View.GONE);

        UtilSQLite db = new UtilSQLite(this);
        optionItem = db.getOptionsDetail(seq);
        alProduct = db.getOptionsDetailRelatedProduct(seq);

        ImageView ivThumb = (ImageView) findViewById(R.id.supplies_detail_iv_thumb);
        UtilResource.drawAndUpdate(getBaseContext(), optionItem.imageUri, ivThumb);

        H5TextView tvName = (H5TextView) findViewById(R.id.supplies_detail_tv_name);
        tvName.setText(optionItem.name);

        H5TextView tvDesc = (H5TextView) findViewById(R.id.supplies_detail_tv_desc);
        tvDesc.setText(optionItem.desc);

        tvTitle = (H5TextView) findViewById(R.id.supplies_detail_tv_title);
        tvTitle.setText(R.string.supplies_detail_title);

        ivClose = (ImageView) findViewById(R.id.supplies_detail_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        tvProductCount = (H5TextView) findViewById(R.id.supplies_detail_compatible_tv_count);
        // The count is shown in parentheses: three related products give "(3)", and an empty list
        // gives "(0)" with no rows added.
        tvProductCount.setText("(" + alProduct.size() + ")");

        llProduct = (LinearLayout) findViewById(R.id.supplies_detail_layout_products);
        // Rows are appended in list order, so the order returned by getOptionsDetailRelatedProduct
        // is the display order.
        for (int i = 0; i < alProduct.size(); i++) {
            OptionsRelatedProductLayout product =
                    new OptionsRelatedProductLayout(this, alProduct.get(i));
            llProduct.addView(product);
        }
    }

    private void closeActivity() {
        this.finish();
        // An enter animation of 0 leaves the screen underneath still while this one slides out to
        // the right; the call comes after finish so that it applies to this exit.
        this.overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // Repeats closeActivity instead of calling super, so the back key gets the same slide-out
        // exit.
        this.finish();
        this.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
