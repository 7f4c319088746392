/*
 * Inflates one supplies row into itself. setData fills the icon, name, description and price from
 * a SupplyObj and ignores null. The price text is always set, but the container around it is shown
 * only for a nonzero price.
 */
package printing.catalog.main.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.obj.SupplyObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilString;

public class ProductDetailItemSuppliesLayout extends LinearLayout {
	private ImageView ivIcon;
	private H5TextView tvTitle, tvDesc, tvPrice;
	private LinearLayout llProductsDetailSuppliesPrice;
	
	public ProductDetailItemSuppliesLayout(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.product_detail_item_supplies_layout, this, true);
		llProductsDetailSuppliesPrice = (LinearLayout) findViewById(R.id.ll_products_detail_supplies_price_cage);	
		ivIcon = (ImageView) findViewById(R.id.product_detail_item_supplies_iv_icon);
		tvTitle = (H5TextView) findViewById(R.id.product_detail_item_supplies_tv_title);
		tvDesc = (H5TextView) findViewById(R.id.product_detail_item_supplies_tv_desc);
		tvPrice = (H5TextView) findViewById(R.id.product_detail_item_supplies_tv_price);
	}

	public void setData(SupplyObj data) {
		if (data == null) return;
		
		UtilResource.drawAndUpdate(getContext(), data.imageUri, ivIcon);
		tvTitle.setText(data.name);
		tvDesc.setText(data.desc);
		tvPrice.setText(data.price);

		// The price counts only when UtilString.isNullorEmpty rejects it and it is not exactly
		// "0". For example, "12.50" shows the price container, while "0" hides it with GONE so it
		// takes no space in the row.
		if (!UtilString.isNullorEmpty(data.price) && !data.price.equals("0"))
			llProductsDetailSuppliesPrice.setVisibility(View.VISIBLE);
		else
			llProductsDetailSuppliesPrice.setVisibility(View.GONE);
	}
}
