/*
 * Builds one content block of a detail screen from a ContentsObj. It inflates its layout into
 * itself, fills the title and body text, and shows a picture with a zoom button only when an image
 * path exists. Text and visibility are set once in the constructor, so the object must be complete
 * before construction. Tapping zoom opens ImageDetailActivity with the image path under
 * "IMAGE_URI".
 */
package printing.catalog.main.samsung;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.obj.ContentsObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.ui.ImageDetailActivity;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilString;

public class SamsungContentLayout extends LinearLayout {

    private H5TextView tvTitle, tvContent;
    private View vLine;
    private FrameLayout fmPicture;
    private ImageView ivContent, ivZoom;

    /**
     * The item being shown; the zoom listener reads its imgPath at click time, not at
     * construction.
     */
    private ContentsObj _obj;

    public SamsungContentLayout(Context context, ContentsObj obj) {
        super(context);

        _obj = obj;

        initViews();
    }

    private void initViews() {
        // Passing this with true attaches the inflated views as children of this layout, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.samsung_content_layout, this, true);

        tvTitle = (H5TextView) findViewById(R.id.samsung_content_layout_tv_title);
        vLine = findViewById(R.id.samsung_content_layout_v_line);
        tvContent = (H5TextView) findViewById(R.id.samsung_content_layout_tv_content);
        fmPicture = (FrameLayout) findViewById(R.id.samsung_content_layout_picture);
        ivContent = (ImageView) findViewById(R.id.samsung_content_layout_iv_content);
        ivZoom = (ImageView) findViewById(R.id.samsung_content_layout_iv_zoom);

        // A null or empty title hides both the title and the divider line, so no lone line is left
        // above the body text.
        if (UtilString.isNullorEmpty(_obj.title)) {
            tvTitle.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);

        } else {
            tvTitle.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);

            tvTitle.setText(_obj.title);
        }
        tvContent.setText(_obj.contents);

        if (UtilString.isNullorEmpty(_obj.imgPath)) {
            fmPicture.setVisibility(View.GONE);
        } else {
            fmPicture.setVisibility(View.VISIBLE);
            UtilResource.drawAndUpdate(getContext(), _obj.imgPath, ivContent);

            // The listener is set only on this branch, so the zoom button has no action when no
            // image is shown.
            ivZoom.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The context is cast to Activity to start the screen, so this layout must be
                    // built with an Activity context.
                    Intent intent = new Intent(getContext(), ImageDetailActivity.class);
                    intent.putExtra("IMAGE_URI", _obj.imgPath);
                    ((Activity) getContext()).startActivity(intent);
                }
            });
        }
    }
}
