/*
 * Inflates one solution row into itself. setData draws the icon from imageUri, sets the type badge
 * from SolutionObj.getTypeResource and shows the name. ProductDetailActivity creates one row per
 * solution and attaches its click listener. A null item leaves the row as inflated.
 */
package printing.catalog.main.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.obj.SolutionObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;

public class ProductDetailItemSolutionLayout extends LinearLayout {
	private ImageView ivIcon, ivType;
	private H5TextView tvTitle;
	
	public ProductDetailItemSolutionLayout(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.product_detail_item_solution_layout, this, true);
		
		ivIcon = (ImageView) findViewById(R.id.product_detail_item_solution_iv_icon);
		ivType = (ImageView) findViewById(R.id.product_detail_item_solution_iv_type);
		tvTitle = (H5TextView) findViewById(R.id.product_detail_item_solution_tv_title);
	}

	public void setData(SolutionObj data) {
		if (data == null) return;
		
		UtilResource.drawAndUpdate(getContext(), data.imageUri, ivIcon);
		// The type badge is set as the view's background resource, not as its image source.
		ivType.setBackgroundResource(data.getTypeResource());
		tvTitle.setText(data.name);
	}
}
