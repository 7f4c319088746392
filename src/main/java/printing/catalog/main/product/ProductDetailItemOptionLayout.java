/*
 * Inflates one option row into itself and fills it from an OptionObj: the image from imageUri
 * through UtilResource, then the name and description. ProductDetailActivity creates one row per
 * option and adds it to its option list. setData ignores null, which leaves the row as inflated.
 */
package printing.catalog.main.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.obj.OptionObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;

public class ProductDetailItemOptionLayout extends LinearLayout {
	private ImageView ivIcon;
	private H5TextView tvTitle, tvDesc;
	
	public ProductDetailItemOptionLayout(Context context) {
		super(context);
		initViews();
	}
	private void initViews() {
		// Inflating with attach set to true makes the row's views children of this layout, which
		// the lookups below rely on.
		LayoutInflater.from(getContext()).inflate(R.layout.product_detail_item_option_layout, this, true);
		
		ivIcon = (ImageView) findViewById(R.id.product_detail_item_option_iv_icon);
		tvTitle = (H5TextView) findViewById(R.id.product_detail_item_option_tv_title);
		tvDesc = (H5TextView) findViewById(R.id.product_detail_item_option_tv_desc);
	}

	public void setData(OptionObj data) {
		if (data == null) return;
		
		UtilResource.drawAndUpdate(getContext(), data.imageUri, ivIcon);
		tvTitle.setText(data.name);
		tvDesc.setText(data.desc);
	}
}
