/*
 * Displays one feature section: a title, body text and an image. The constructor inflates the
 * layout and finds the three views. setData then fills them from a ContentsObj, handing the image
 * path to UtilResource.
 */
package printing.catalog.main.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.obj.ContentsObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;

public class FeatureContentLayout extends LinearLayout {
    
    private H5TextView  tvTitle;
    private H5TextView  tvContent;
    private ImageView   ivContent;
    
    public FeatureContentLayout(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.feature_content_layout, this, true);
        tvTitle = (H5TextView)findViewById(R.id.feature_contents_layout_tv_title);
        tvContent = (H5TextView)findViewById(R.id.feature_contents_layout_tv_content);
        ivContent = (ImageView)findViewById(R.id.feature_contents_layout_iv_content);
    }
    
    /**
     * Call only after construction, which FeatureActivity does; co and its fields are used
     * directly, so co must not be null.
     */
    public void setData(ContentsObj co) {
        tvTitle.setText(co.title);
        tvContent.setText(co.contents);
        UtilResource.drawAndUpdate(getContext(), co.imgPath, ivContent);
    }

}
