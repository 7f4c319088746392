/*
 * Builds one row view for a product compatible with a supply. The constructor stores the context
 * and item, then initViews inflates supplies_related_product_layout into this LinearLayout and
 * binds thumbnail, type, name and price from the RelatedProductObj. The type label is hidden when
 * it is empty, and the price block is hidden when the price is null, empty or "0", so callers only
 * construct the row and add it to a container.
 */
package printing.catalog.main.supplies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import printing.catalog.R;
import printing.catalog.obj.RelatedProductObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilFile;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLiteLocal;
import printing.catalog.utils.UtilString;

/**
 * 소모품 - 관련 제품 레이아웃 뷰 클래스.
 */
public class SuppliesRelatedProductLayout extends LinearLayout {

    private Context context;
    private RelatedProductObj item;


    public SuppliesRelatedProductLayout(Context context, RelatedProductObj item) {
        super(context);
        this.context = context;
        this.item = item;
        initViews();
    }

    /**
     * 클래스 내부에서 사용하는 전역 변수 초기화.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Using this as root with attach true places the views under this row, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.supplies_related_product_layout, this, true);

        /** 썸네일 세팅 */
        ImageView ivThumb = (ImageView) findViewById(R.id.supplies_related_product_layout_iv_thumb);

        String downloadedUri =
                "file:///" + UtilFile.getInternalPathFile() + File.separator + item.imageUri;

        UtilSQLiteLocal local = new UtilSQLiteLocal(context);
        local.getPhotoInfo(item.imageUri);

        // The thumbnail is drawn from item.imageUri as it is stored in the item, the same value
        // the other row views pass.
        UtilResource.drawAndUpdate(context, item.imageUri, ivThumb);

        /** 카테고리 string 세팅 */
        H5TextView tvType = (H5TextView) findViewById(R.id.supplies_related_product_layout_tv_type);
        tvType.setText(item.type);
        // The text is set first, then the label is removed from the layout when the type is empty,
        // so an empty type takes no space in the row.
        if (UtilString.isNullorEmpty(item.type))
            tvType.setVisibility(View.GONE);

        /** 제품명 세팅.*/
        H5TextView tvName = (H5TextView) findViewById(R.id.supplies_related_product_layout_tv_name);
        tvName.setText(item.name);

        /** 가격 세팅 */
        H5TextView tvPrice = (H5TextView) findViewById(R.id.supplies_related_product_layout_tv_price);
        tvPrice.setText(item.price);

        LinearLayout llPriceCage = (LinearLayout) findViewById(R.id.ll_supplies_related_product_layout_price_cage);

        // Null, empty or exactly "0" hides the price block; other strings such as "0.00" or
        // "12000" keep it visible.
        if (UtilString.isNullorEmpty(item.price) || item.price.equals("0")) {
            llPriceCage.setVisibility(View.GONE);
        } else {
            llPriceCage.setVisibility(View.VISIBLE);
        }
    }
}
