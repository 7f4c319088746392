/*
 * Shows a popup detail screen for one product. It reads a string "SEQ" extra, loads the product,
 * its supplies and its options through UtilSQLite, and fills three containers of
 * supplies_product_detail_activity. onCreate finishes when the intent has no extras; otherwise
 * initViews adds a ProductDetailLayout header, then one row per supply built by makeItemViewSupply
 * and one row per option built by makeItemViewOption, and finally wires the close icon. Both
 * builders inflate the same product_detail_item_option_layout and differ only in whether a price
 * is filled in and shown. Close and back share one slide-out exit.
 */
package printing.catalog.main.supplies;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import printing.catalog.R;
import printing.catalog.obj.OptionObj;
import printing.catalog.obj.ProductObj;
import printing.catalog.obj.SupplyObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLite;
import printing.catalog.utils.UtilString;

public class ProductsDetailActivity extends Activity {
    private ImageView ivClose;
    /**
     * Containers that are each filled once in initViews: the selected product header, its supplies
     * and its options.
     */
    private LinearLayout llProduct;
    private LinearLayout llSupply;
    private LinearLayout llOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supplies_product_detail_activity);

        // initViews reads SEQ from the extras, so with none the screen finishes at once and
        // returns before building anything.
        if (getIntent() == null | getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        initViews();
    }

    private void initViews() {
        llProduct = (LinearLayout) findViewById(R.id.supply_product_detail_layout_products_contents);
        llSupply = (LinearLayout) findViewById(R.id.supply_product_detail_layout_supplies_contents);
        llOption = (LinearLayout) findViewById(R.id.supply_product_detail_layout_option_contents);
        ivClose = (ImageView) findViewById(R.id.supplies_products_detail_iv_close);

        Bundle bundle = getIntent().getExtras();
        // Unlike the option and supply screens, SEQ is read as a String and passed unchanged to
        // all three product queries.
        String seq = bundle.getString("SEQ").toString();

        UtilSQLite dbUtil = new UtilSQLite(this);
        ProductObj itemProduct = dbUtil.getProductsDetail(seq);

        /** 선택한 제품 정보 call. */
        ProductDetailLayout product = new ProductDetailLayout(this, itemProduct);
        llProduct.addView(product);

        /** 선택한 제품의 소모품 리스트 call. */
        ArrayList<SupplyObj> itemSupply = dbUtil.getProductDetailSupply(seq);

        // Each supply is unpacked into plain strings before its row is built; the order from
        // getProductDetailSupply becomes the display order, and an empty list leaves the supplies
        // container empty.
        for (int i = 0; i < itemSupply.size(); i++) {
            String name = itemSupply.get(i).name;
            String desc = itemSupply.get(i).desc;
            String imageUri = itemSupply.get(i).imageUri;
            String price = itemSupply.get(i).price;

            llSupply.addView(makeItemViewSupply(this, name, desc, price, imageUri));
        }

        /** 선택한 제품의 관련 옵션 call. */
        ArrayList<OptionObj> itemOption = dbUtil.getProductDetailOption(seq);
        // Options are unpacked the same way but without a price, because makeItemViewOption never
        // shows one.
        for (int i = 0; i < itemOption.size(); i++) {
            String name = itemOption.get(i).name;
            String desc = itemOption.get(i).desc;
            String imageUri = itemOption.get(i).imageUri;

            llOption.addView(makeItemViewOption(this, name, desc, imageUri));
        }

        // Tapping the close icon runs the same exit as the back key.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }

    /**
     * With a null root the attach flag has no effect, so the returned row is not attached to any
     * parent and the caller must add it, as initViews does with llOption.
     */
    private View makeItemViewOption(Context context, String name, String desc, String imageUri) {
        LinearLayout llItem = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llItem = (LinearLayout) inflater.inflate(R.layout.product_detail_item_option_layout, null, true);

        H5TextView tvTitle = (H5TextView) llItem.findViewById(R.id.product_detail_item_option_tv_title);
        H5TextView tvDesc = (H5TextView) llItem.findViewById(R.id.product_detail_item_option_tv_desc);
        ImageView ivIcon = (ImageView) llItem.findViewById(R.id.product_detail_item_option_iv_icon);
        LinearLayout llPriceCage = (LinearLayout) llItem.findViewById(R.id.product_detail_item_option_tv_price_cage);

        /** 아이콘 세팅 */
        UtilResource.drawAndUpdate(context, imageUri, ivIcon);

        /** string 세팅 */
        tvDesc.setText(desc);

        /** string 세팅 */
        tvTitle.setText(name);

        /** 가격은 무조건 GONE */
        llPriceCage.setVisibility(View.GONE);

        return llItem;
    }

    /**
     * Uses the same inflation and layout as makeItemViewOption but also fills the price text, then
     * sets the price block's visibility from that value, so "35000" is shown.
     */
    private LinearLayout makeItemViewSupply(Context context, String name, String desc, String price, String imageUri) {

        LinearLayout llItem = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llItem = (LinearLayout) inflater.inflate(R.layout.product_detail_item_option_layout, null, true);
        H5TextView tvPrice = (H5TextView) llItem.findViewById(R.id.product_detail_item_option_tv_price);
        H5TextView tvTitle = (H5TextView) llItem.findViewById(R.id.product_detail_item_option_tv_title);
        H5TextView tvDesc = (H5TextView) llItem.findViewById(R.id.product_detail_item_option_tv_desc);
        ImageView ivIcon = (ImageView) llItem.findViewById(R.id.product_detail_item_option_iv_icon);
        LinearLayout llPriceCage = (LinearLayout) llItem.findViewById(R.id.product_detail_item_option_tv_price_cage);

        /** 아이콘 세팅 */
        UtilResource.drawAndUpdate(context, imageUri, ivIcon);

        /** string 세팅 */
        tvDesc.setText(desc);

        /** string 세팅. */
        tvTitle.setText(name);

        /** string 세팅 */
        tvPrice.setText(price);

        /** price가 null, empty, 0 일경우에는 Gone 처리 */
        if (UtilString.isNullorEmpty(price) || price.equals("0"))
            llPriceCage.setVisibility(View.GONE);
        else
            llPriceCage.setVisibility(View.VISIBLE);

        return llItem;
    }

    private void closeActivity() {
        this.finish();
        // An enter animation of 0 leaves the returning screen still while this one slides out to
        // the right.
        this.overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // Same finish and transition as closeActivity, in place of the default back behaviour.
        this.finish();
        this.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
