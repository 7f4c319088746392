/*
 * Renders one related-product row for SolutionDetailActivity. It shows a thumbnail from imageUri,
 * plus the type, name and price, all set once in the constructor from the RelatedProductObj.
 */
package printing.catalog.main.solution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.obj.RelatedProductObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;

public class SolutionRelatedProductLayout extends LinearLayout {

    private Context context;

    private RelatedProductObj item;

    public SolutionRelatedProductLayout(Context context, RelatedProductObj item) {
        super(context);

        this.context = context;
        this.item = item;

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.solution_related_product_layout, this, true);

        ImageView ivThumb = (ImageView) findViewById(R.id.solution_related_product_layout_iv_thumb);
        // The thumbnail is drawn for every product; there is no empty check on imageUri here.
        UtilResource.drawAndUpdate(context, item.imageUri, ivThumb);
        H5TextView tvType = (H5TextView) findViewById(R.id.solution_related_product_layout_tv_type);
        tvType.setText(item.type);

        H5TextView tvName = (H5TextView) findViewById(R.id.solution_related_product_layout_tv_name);
        tvName.setText(item.name);

        // The price block is shown only when the price text is longer than four characters
        LinearLayout llPriceCage = (LinearLayout) findViewById(R.id.ll_solution_related_product_layout_price_cage);
        H5TextView tvPrice = (H5TextView) findViewById(R.id.solution_related_product_layout_tv_price);
        tvPrice.setText(item.price);

        // length() counts the text just set, so "1,000" (5 characters) shows the price block,
        // while "0" or an empty price hides it.
        if (tvPrice.length() > 4) {
            llPriceCage.setVisibility(View.VISIBLE);
        } else {
            llPriceCage.setVisibility(View.GONE);
        }

    }
}
