/*
 * Full-screen detail page for one item, chosen by the "SEQ" extra (a numeric string) and titled by
 * the "TITLE" extra. When extras are missing, onCreate closes the screen; otherwise it builds the
 * page. For seq 61 it switches to a WebView showing a local HTML page. For every seq it reads
 * ContentsObj rows from UtilSQLite and adds one SamsungContentLayout per row. The close icon and
 * the back key both finish with the same slide-out-right animation.
 */
package printing.catalog.main.samsung;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;

import printing.catalog.R;
import printing.catalog.obj.ContentsObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilFile;
import printing.catalog.utils.UtilSQLite;

public class SamsungDetailActivity extends Activity implements View.OnClickListener {

    private ScrollView scBody;
    private WebView wvBody;
    private H5TextView tvTitle;
    private ImageView ivClose;

    private LinearLayout llContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.samsung_detail_activity);

        boolean missingExtras = (getIntent() == null);
        missingExtras |= (getIntent().getExtras() == null);

        // Without extras there is no SEQ or TITLE to show, so the activity closes instead of
        // building views.
        if (missingExtras) {
            closeActivity();
        } else {
            initViews();
        }
    }

    private void initViews() {

        scBody = (ScrollView) findViewById(R.id.samsung_detail_scrollview);
        wvBody = (WebView) findViewById(R.id.samsung_detail_webview);

        tvTitle = (H5TextView) findViewById(R.id.samsung_detail_tv_title);
        tvTitle.setText(getIntent().getExtras().getString("TITLE"));
        ivClose = (ImageView) findViewById(R.id.samsung_detail_iv_close);
        ivClose.setOnClickListener(this);

        // SEQ arrives as a string; a value that is not a whole number makes parseInt throw
        // NumberFormatException here.
        int seq = Integer.parseInt(getIntent().getExtras().getString("SEQ"));

        // Only seq 61 gets the web page; its path is built from single characters plus "main.html"
        // and is relative to the assets folder that setWebView prefixes.
        if (seq == 61) {
            setWebView(File.separator + 'B' + '2' + 'B' + '_' + 'S' + 'e' + 'r' + 'v' + 'i' + 'c' + 'e' + '_' + 'H' + 'o' + 't' + 'l' + 'i' + 'n' + 'e' + File.separator + "main.html");
        }

        llContents = (LinearLayout) findViewById(R.id.samsung_detail_layout_contents);

        // Rows are loaded for every seq, including 61 after the web view is set up; an empty list
        // adds nothing.
        UtilSQLite sql = new UtilSQLite(SamsungDetailActivity.this);
        ArrayList<ContentsObj> alContents = sql.getSamsungDetail(seq);

        for (ContentsObj obj : alContents) {
            SamsungContentLayout contentLayout = new SamsungContentLayout(SamsungDetailActivity.this, obj);
            llContents.addView(contentLayout);
        }
    }

    private void setWebView(String path) {

        wvBody.setVisibility(View.VISIBLE);
        scBody.setVisibility(View.GONE);

        // Calling loadUrl and returning true keeps every clicked link inside this WebView instead
        // of handing it to another app.
        wvBody.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        wvBody.getSettings().setSupportZoom(false);
        wvBody.setHorizontalScrollBarEnabled(false);
        wvBody.setVerticalScrollBarEnabled(false);
        wvBody.getSettings().setBuiltInZoomControls(true);

        // A wide viewport with overview mode fits the page's width to the screen on first load.
        wvBody.getSettings().setUseWideViewPort(true);
        wvBody.getSettings().setLoadWithOverviewMode(true);

        wvBody.getSettings().setJavaScriptEnabled(true);
        wvBody.getSettings().setBlockNetworkImage(false);
        wvBody.getSettings().setSupportMultipleWindows(true);
        wvBody.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        wvBody.getSettings().setDomStorageEnabled(true);

        wvBody.getSettings().setAllowFileAccess(true);

        wvBody.loadUrl("file://" + UtilFile.getInternalPathFile() + File.separator + "assets" + path);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.samsung_detail_iv_close:
                closeActivity();
                break;

            default:
                break;
        }
    }

    /**
     * A zero enter animation plus slide_out_right makes this screen slide off to the right as it
     * finishes; onBackPressed repeats the same two calls.
     */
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
