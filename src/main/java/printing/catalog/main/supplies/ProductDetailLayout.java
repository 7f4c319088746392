/*
 * Builds the header view for the selected product on the product detail screen. Given a
 * ProductObj, the constructor inflates products_related_items_layout into itself and fills
 * thumbnail, type, name and price. Unlike the related-product rows, the type label stays visible
 * even when it is empty; only the price block is hidden, for a missing or zero price.
 */
package printing.catalog.main.supplies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.obj.ProductObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilString;

public class ProductDetailLayout extends LinearLayout{
    private Context context;
    private ProductObj item;
    /**
     * Price container looked up at the start of initViews; its visibility is the only view state
     * decided after the text is bound.
     */
    private LinearLayout llSuppliesRelatedProductPriceCage;

    public ProductDetailLayout(Context context, ProductObj item) {
        super(context);
        this.context = context;
        this.item = item;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this places the inflated views under the header, so the lookups that follow
        // resolve against them.
        inflater.inflate(R.layout.products_related_items_layout, this, true);
        llSuppliesRelatedProductPriceCage = (LinearLayout) findViewById(R.id.ll_product_related_supplies_price_cage);

        /** 썸네일 세팅 */
        ImageView ivThumb = (ImageView) findViewById(R.id.product_related_supplies_layout_iv_thumb);
        UtilResource.drawAndUpdate(context, item.imageUri, ivThumb);

        /** 카테고리 string 세팅 */
        H5TextView tvType = (H5TextView) findViewById(R.id.product_related_supplies_layout_tv_type);
        tvType.setText(item.type);

        /** 제품명 세팅.*/
        H5TextView tvName = (H5TextView) findViewById(R.id.product_related_supplies_layout_tv_name);
        tvName.setText(item.name);

        /** 가격 세팅 */
        H5TextView tvPrice = (H5TextView) findViewById(R.id.product_related_supplies_layout_tv_price);
        tvPrice.setText(item.price);

        // Same rule as the row views: null, empty or exactly "0" hides the price block, and any
        // other text shows it, so "0" hides and "1200" shows.
        if (UtilString.isNullorEmpty(item.price) || item.price.equals("0")) {
            llSuppliesRelatedProductPriceCage.setVisibility(View.GONE);
        } else {
            llSuppliesRelatedProductPriceCage.setVisibility(View.VISIBLE);
        }
    }
}
