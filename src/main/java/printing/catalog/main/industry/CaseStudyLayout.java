/*
 * Builds one clickable case-study card for a list. It inflates its layout into itself and fills
 * the icon, title, country and product name from a CaseStudyItemObj. A tap opens
 * CaseStudyDetailActivity for that item's seq, sliding in from the right.
 */
package printing.catalog.main.industry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import printing.catalog.R;
import printing.catalog.obj.CaseStudyItemObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;

public class CaseStudyLayout extends FrameLayout {
    
    private Context          context;
    private CaseStudyItemObj item;  

    /**
     * context must be an Activity, because the click handler casts it in order to start the detail
     * screen.
     */
    public CaseStudyLayout(Context context, CaseStudyItemObj item) {
        super(context);
        this.context = context;
        this.item = item;
        initViews();
    }
    
    private void initViews() {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.casestudy_layout, this, true);
        ImageView ivIcon = (ImageView)findViewById(R.id.casestudy_item_iv_icon); 
        UtilResource.drawAndUpdate(context, item.imgPath, ivIcon);        	
        
        H5TextView tvTitle = (H5TextView)findViewById(R.id.casestudy_item_tv_title);
        tvTitle.setText(item.title);
        
        H5TextView tvCountry = (H5TextView)findViewById(R.id.casestudy_item_tv_country);
        tvCountry.setText(item.nation);
        
        H5TextView tvProduct = (H5TextView)findViewById(R.id.casestudy_item_tv_product);
        tvProduct.setText(item.productName);
        
        setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CaseStudyDetailActivity.class);
				// The key "SEQ" matches what CaseStudyDetailActivity reads with getString, so seq
				// has to arrive there as a digit string.
				intent.putExtra("SEQ", item.seq);
				((Activity)context).startActivity(intent);
				((Activity)context).overridePendingTransition (R.anim.slide_in_right, 0);
			}
		});
    }
}
