/*
 * Builds one row view for an option related to a product. The constructor stores the context and
 * item, then initViews inflates product_detail_item_option_layout into this LinearLayout and binds
 * icon, description and title from the OptionObj. It does not touch that layout's price container,
 * so its visibility is whatever the layout defines.
 */
package printing.catalog.main.supplies;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.obj.OptionObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;

public class ProductsRelatedOptionsLayout extends LinearLayout {
    private Context context;
    private OptionObj item;

    public ProductsRelatedOptionsLayout(Context context, OptionObj item) {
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
        // Attaching to this makes the inflated views children of the row, so the lookups below
        // search them; item must already be set when this runs.
        inflater.inflate(R.layout.product_detail_item_option_layout, this, true);

        /** 아이콘 세팅 */
        ImageView ivIcon = (ImageView) findViewById(R.id.product_detail_item_option_iv_icon);
        UtilResource.drawAndUpdate(context, item.imageUri, ivIcon);

        /** string 세팅 */
        H5TextView tvDesc = (H5TextView) findViewById(R.id.product_detail_item_option_tv_desc);
        tvDesc.setText(item.desc);

        /** string 세팅. */
        H5TextView tvTitle = (H5TextView) findViewById(R.id.product_detail_item_option_tv_title);
        tvTitle.setText(item.name);
    }
}
