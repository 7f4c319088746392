/*
 * Shows the videos for one seq, taken from the "SEQ" extra, under the "TITLE" extra. A tap on a
 * row logs a "VIEW" analytics action with the seq, then opens that row's videoUrl. The URL opens
 * as a web page when the stored language code is "cn_cn", otherwise in the YouTube player through
 * UtilAppControl. Missing extras close the screen straight away, and the close icon and back key
 * both leave with a slide to the right.
 */
package printing.catalog.main.samsung;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import printing.catalog.R;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilAppControl;
import printing.catalog.utils.UtilLocalStorage;

public class VideoDetailActivity extends Activity implements View.OnClickListener {

    private H5TextView tvTitle;
    private ImageView ivClose;

    private ListView lvVideo;
    private VideoAdapter aVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_activity);

        boolean missingExtras = (getIntent() == null);
        missingExtras |= (getIntent().getExtras() == null);

        // Without extras the views are never set up, so none of initViews runs.
        if (missingExtras) {
            closeActivity();
        } else {
            initViews();
        }
    }

    private void initViews() {
        tvTitle = (H5TextView) findViewById(R.id.video_detail_tv_title);
        tvTitle.setText(getIntent().getExtras().getString("TITLE"));
        ivClose = (ImageView) findViewById(R.id.video_detail_iv_close);
        ivClose.setOnClickListener(this);

        lvVideo = (ListView) findViewById(R.id.video_detail_lv);

        // seq is final so the click listener below can pass it to the analytics call.
        final int seq = Integer.parseInt(getIntent().getExtras().getString("SEQ"));
        aVideo = new VideoAdapter(this, seq);
        lvVideo.setAdapter(aVideo);

        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The language code is read on every tap, so a change saved while this screen is
                // open applies to the next tap.
                String languageCode = UtilLocalStorage.getString(VideoDetailActivity.this, "language_code");

                UtilAnalysis.action(VideoDetailActivity.this, "VIEW", "삼성]유튜브 연결", String.valueOf(seq));

                if (languageCode.equals("cn_cn")) {
                    // position indexes the adapter's list directly, since every row id is 0.
                    UtilAppControl.goWebURL(VideoDetailActivity.this, aVideo.getItem(position).videoUrl);
                } else {
                    UtilAppControl.goYoutubePlayer(VideoDetailActivity.this, aVideo.getItem(position).videoUrl);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_detail_iv_close:
                closeActivity();
                break;

            default:
                break;
        }
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }
}
