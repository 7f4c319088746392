/*
 * One content block of a solution detail page, built from a ContentsObj in the constructor. Title
 * and body text are always set, and the picture frame with its zoom button appears only when
 * imgPath is non-empty. The zoom button starts ImageDetailActivity with the path under
 * "IMAGE_URI", which requires the context passed in to be an Activity.
 */
package printing.catalog.main.solution;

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

public class SolutionDetailLayout extends LinearLayout {

    /**
     * Kept for inflation and for the zoom intent; it must be an Activity for the cast in the click
     * listener.
     */
    private Context context;
    private ContentsObj item;

    public SolutionDetailLayout(Context context, ContentsObj item) {
        super(context);

        this.context = context;
        this.item = item;

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.solution_detail_layout, this, true);

        H5TextView tvTitle = (H5TextView) findViewById(R.id.solution_detail_layout_tv_title);
        // The title view stays visible even for a null or empty title; nothing is hidden for it.
        tvTitle.setText(item.title);
        H5TextView tvContent = (H5TextView) findViewById(R.id.solution_detail_layout_tv_contents);
        tvContent.setText(item.contents);
        FrameLayout layoutPicture = (FrameLayout) findViewById(R.id.solution_detail_layout_picture);
        ImageView ivZoom = (ImageView) findViewById(R.id.solution_detail_layout_iv_zoom);

        if (UtilString.isNullorEmpty(item.imgPath)) {
            layoutPicture.setVisibility(View.GONE);
        } else {
            layoutPicture.setVisibility(View.VISIBLE);
            // The content image is looked up and drawn only on this branch, so an empty path
            // triggers no image load.
            ImageView ivContent = (ImageView) findViewById(R.id.solution_detail_layout_iv_content);
            UtilResource.drawAndUpdate(getContext(), item.imgPath, ivContent);

            ivZoom.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageDetailActivity.class);
                    intent.putExtra("IMAGE_URI", item.imgPath);
                    ((Activity) context).startActivity(intent);
                }
            });
        }

    }
}
