/*
 * A full-screen image viewer. It reads an image URI from the IMAGE_URI intent extra and loads it
 * into a TouchImageView added to the body layout. It closes when the close icon is tapped.
 */
package printing.catalog.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import printing.catalog.R;
import printing.catalog.utils.UtilResource;

/**
 * 이미지 상세 보기 화면
 * 확대를 할 수 있다.
 *
 */
public class ImageDetailActivity extends Activity {

    private RelativeLayout rlBody;
    private ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_activity);

        // Without extras there is no image to show, so the activity finishes before building any
        // views.
        if( getIntent()==null | getIntent().getExtras() == null ) {
            finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        rlBody = (RelativeLayout) findViewById(R.id.image_detail_layout);
        ivClose = (ImageView) findViewById(R.id.image_detail_iv_close);

        // The zoomable view is created in code and sized to fill the body layout before the image
        // is loaded into it.
        TouchImageView imageView = new TouchImageView( this );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT );
        imageView.setLayoutParams(params);
        UtilResource.drawAndUpdate( ImageDetailActivity.this , getIntent().getExtras().getString("IMAGE_URI") , imageView  );

        rlBody.addView(imageView);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
