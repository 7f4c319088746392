/*
 * Builds one row view for a product related to an option. The constructor stores the context and
 * item, then initViews inflates supplies_related_product_layout into this LinearLayout and fills
 * thumbnail, type, name and price from the item. The price block and the type label are hidden
 * when their values are absent, so callers only construct the view and add it to a container.
 */
package printing.catalog.main.supplies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.obj.RelatedProductObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilString;

/**
 * 옵션 - 관련 제품 레이아웃 뷰 클래스.
 */
public class OptionsRelatedProductLayout extends LinearLayout {

    private Context context;
    private RelatedProductObj item;


    public OptionsRelatedProductLayout(Context context, RelatedProductObj item) {
        super(context);
        // Both are stored before initViews runs; item must be non-null because every binding step
        // dereferences it.
        this.context = context;
        this.item = item;
        // Views are bound once here, so changes made to item after construction are not reflected
        // in the row.
        initViews();
    }

    /**
     * 클래스 내부에서 사용하는 전역 변수 초기화.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root and attach true makes the layout's views children of this
        // row, which lets the findViewById calls below find them.
        inflater.inflate(R.layout.supplies_related_product_layout, this, true);

        /** 썸네일 세팅 */
        ImageView ivThumb = (ImageView) findViewById(R.id.supplies_related_product_layout_iv_thumb);
        UtilResource.drawAndUpdate(this.getContext(), item.imageUri, ivThumb);

        /** 카테고리 string 세팅 */
        H5TextView tvType = (H5TextView) findViewById(R.id.supplies_related_product_layout_tv_type);
        tvType.setText(item.type);

        /** 제품명 세팅.*/
        H5TextView tvName = (H5TextView) findViewById(R.id.supplies_related_product_layout_tv_name);
        tvName.setText(item.name);

        /** 가격 세팅 */
        H5TextView tvPrice = (H5TextView) findViewById(R.id.supplies_related_product_layout_tv_price);
        tvPrice.setText(item.price);

        LinearLayout llPriceCage = (LinearLayout) findViewById(R.id.ll_supplies_related_product_layout_price_cage);

        // Null, empty, or exactly the string "0" hides the price block; any other string shows it,
        // so "15000" is visible, "0" is hidden, and "0.0" stays visible because it is not equal to
        // "0".
        if (UtilString.isNullorEmpty(item.price) || item.price.equals("0")) {
            llPriceCage.setVisibility(View.GONE);
        } else {
            llPriceCage.setVisibility(View.VISIBLE);
        }

        /** 카테고리 글자가 비어있으면 해당 영역 숨김 처리 */
        if (UtilString.isNullorEmpty(item.type))
            tvType.setVisibility(View.GONE);
    }
}
