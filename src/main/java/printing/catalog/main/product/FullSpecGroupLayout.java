package printing.catalog.main.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilString;

/**
 * Renders one titled block of spec rows and counts the rows it actually shows. setTitle sets the
 * heading from a string resource or from text. addItem inflates a FullSpecItemLayout for each
 * non-empty value, and FullSpecActivity uses getItemCount to drop groups that stayed empty.
 */
public class FullSpecGroupLayout extends LinearLayout {
    
    private H5TextView  tvTitle;
    private LinearLayout llContents;
    
    /**
     * Incremented only in addItem after the empty check, so it equals the number of row views
     * added.
     */
    private int itemCount = 0;
    private Context context;
    
    public FullSpecGroupLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.full_spec_group_layout, this, true);
        tvTitle = (H5TextView)findViewById(R.id.full_spec_group_tv_title);
        llContents = (LinearLayout)findViewById(R.id.full_spec_group_layout_contents);
    }
    
    /**
     * Resolves the resource id through getResources; an id of 0 or an unknown id throws
     * Resources.NotFoundException.
     */
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }
    
    public void setTitle(String title) {
        tvTitle.setText(title);
    }
    
    public int getItemCount() {
        return itemCount;
    }
    
    public void addItem (int resId, String content) {
        // Values that UtilString.isNullorEmpty rejects add no row and are not counted.
        if (UtilString.isNullorEmpty(content)) return;
        itemCount++;
        FullSpecItemLayout fsl = new FullSpecItemLayout(context);
        fsl.setData(resId, content);
        llContents.addView(fsl);
    }


}
