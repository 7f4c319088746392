/*
 * Builds one row view for a supply related to a product. The constructor stores the context and
 * item, then initViews inflates product_detail_item_supplies_layout into this LinearLayout and
 * binds icon, description and title from the SupplyObj. channelType is read from the AppGlobal
 * singleton during field initialization, which runs after super(context) returns and before the
 * item is stored.
 */
package printing.catalog.main.supplies;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.AppGlobal;
import printing.catalog.R;
import printing.catalog.obj.SupplyObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;

/**
 * 소모품 - 관련 제품 레이아웃 뷰 클래스.
 */
public class ProductsRelatedSuppliesLayout extends LinearLayout {

    private Context context;
    private SupplyObj item;
    private LinearLayout llProductsDetailSuppliesPrice;

    private String channelType = AppGlobal.Companion.getInstance().getChannelType();
    private String specialKrChannelSeller = "제조사판매";
    private String specialKrChannelGandC = "G&C";

    public ProductsRelatedSuppliesLayout(Context context, SupplyObj item) {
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
        // Attaching to this makes the row the parent of the inflated views, which the findViewById
        // calls below rely on.
        inflater.inflate(R.layout.product_detail_item_supplies_layout, this, true);

        /** 아이콘 세팅 */
        ImageView ivIcon = (ImageView) findViewById(R.id.product_detail_item_supplies_iv_icon);
        UtilResource.drawAndUpdate(context, item.imageUri, ivIcon);

        /** string 세팅 */
        H5TextView desc = (H5TextView) findViewById(R.id.product_detail_item_supplies_tv_desc);
        desc.setText(item.desc);

        /** 제품명 세팅. */
        H5TextView title = (H5TextView) findViewById(R.id.product_detail_item_supplies_tv_title);
        title.setText(item.name);

        /** 가격 세팅 */
        H5TextView price = (H5TextView) findViewById(R.id.product_detail_item_supplies_tv_price);
        price.setText("100.000원");

        llProductsDetailSuppliesPrice =
                (LinearLayout) findViewById(R.id.ll_products_detail_supplies_price_cage);
    }

    public void setData() {

    }
}
