/*
 * Shows a popup detail screen for one supply, using the supplies_detail_activity layout that the
 * option detail screen also uses. It parses an integer "SEQ" extra, loads the supply and its
 * related products through UtilSQLite, binds thumbnail, name, description and price, and appends
 * one SuppliesRelatedProductLayout row per related product. onCreate skips all binding and
 * finishes when extras are missing; the close icon and the back key both exit with a slide to the
 * right.
 */
package printing.catalog.main.supplies;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import printing.catalog.R;
import printing.catalog.obj.RelatedProductObj;
import printing.catalog.obj.SupplyObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;
import printing.catalog.utils.UtilString;

/**
 * 소모품 상세 팝업 화면.
 */
public class SuppliesDetailActivity extends Activity {

    private ImageView ivClose;
    private H5TextView tvTitle;
    private H5TextView tvProductCount;
    private LinearLayout llProduct;
    private ArrayList<RelatedProductObj> alProduct;
    /**
     * Supply loaded for SEQ; its price decides whether the price block of the shared layout is
     * shown.
     */
    private SupplyObj supplyItem;
    private LinearLayout llSuppliesDetailPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supplies_detail_activity);

        // Without extras there is no SEQ to parse, so the screen finishes at once and initViews is
        // never reached.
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

        // Any extra type works because its string form is parsed: an Integer 12 or the String "12"
        // both give 12, while "abc" throws NumberFormatException.
        int seq = Integer.parseInt(getIntent().getExtras().get("SEQ").toString());

        UtilSQLite db = new UtilSQLite(this);
        supplyItem = db.getSuppliesDetail(seq);
        alProduct = db.getSuppliesDetailRelatedProduct(seq);

        ImageView ivThumb = (ImageView) findViewById(R.id.supplies_detail_iv_thumb);
        UtilResource.drawAndUpdate(getBaseContext(), supplyItem.imageUri, ivThumb);

        H5TextView tvName = (H5TextView) findViewById(R.id.supplies_detail_tv_name);
        tvName.setText(supplyItem.name);

        H5TextView tvDesc = (H5TextView) findViewById(R.id.supplies_detail_tv_desc);
        tvDesc.setText(supplyItem.desc);

        llSuppliesDetailPrice = (LinearLayout) findViewById(R.id.ll_supplies_detail_price_cage);
        H5TextView tvPrice = (H5TextView) findViewById(R.id.supplies_detail_tv_price);
        tvPrice.setText(supplyItem.price);

        // The price text is set before this check, so a hidden block still holds it; null, empty
        // or exactly "0" hides the block, so "0" hides and "8900" shows.
        if (UtilString.isNullorEmpty(supplyItem.price) || supplyItem.price.equals("0")) {
            llSuppliesDetailPrice.setVisibility(View.GONE);
        } else {
            llSuppliesDetailPrice.setVisibility(View.VISIBLE);
        }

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
        // Shows the related product count in parentheses, for example "(2)" when two rows are
        // added below.
        tvProductCount.setText("(" + alProduct.size() + ")");

        llProduct = (LinearLayout) findViewById(R.id.supplies_detail_layout_products);
        // Rows follow the order returned by getSuppliesDetailRelatedProduct; an empty list adds
        // none.
        for (int i = 0; i < alProduct.size(); i++) {
            SuppliesRelatedProductLayout product =
                    new SuppliesRelatedProductLayout(this, alProduct.get(i));
            llProduct.addView(product);
        }
    }

    private void closeActivity() {
        this.finish();
        this.overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Same exit as closeActivity: finish, then slide out to the right with no enter animation.
        this.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
