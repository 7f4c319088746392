/*
 * Displays one spec row as a localized label beside its value. The constructor inflates the layout
 * and finds both text views, and setData fills them. FullSpecGroupLayout creates and fills these
 * rows.
 */
package printing.catalog.main.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.ui.H5TextView;

public class FullSpecItemLayout extends LinearLayout {
    
    private H5TextView  tvTitle;
    private H5TextView  tvContent;
    
    public FullSpecItemLayout(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews() {
        // attachToRoot is true, so the inflated row becomes this view's own content and both ids
        // resolve on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.full_spec_item_layout, this, true);
        tvTitle = (H5TextView)findViewById(R.id.full_spec_item_tv_title);
        tvContent = (H5TextView)findViewById(R.id.full_spec_item_tv_content);

    }
    
    public void setData(int resId, String content) {
        // resId is a string resource id, so setText resolves it to the localized label.
        tvTitle.setText(resId);
        // The content string is shown as given, because FullSpecGroupLayout has already dropped
        // empty values.
        tvContent.setText(content);
    }

}
