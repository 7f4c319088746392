/*
 * Shows one notice in a WebView. It takes the SEQ extra, records that notice as read in the local
 * SQLite store, and then loads the detail page for it. The list screen redraws its new marks when
 * this screen returns.
 */
package printing.catalog.notice;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import printing.catalog.R;
import printing.catalog.utils.UtilNetwork;
import printing.catalog.utils.UtilSQLiteLocal;

public class NoticeDetailActivity extends Activity {
    // Layout Resource ID
    private ImageView ivClose;
    private WebView wvNoticeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity);
        // If there are no extras, the screen closes at once and no views are wired.
        if (getIntent() == null | getIntent().getExtras() == null)
            closeActivity();
        else {
            // Search Resource ID
            initViews();
        }
    }

    private void initViews() {
        // Get Intent Extra
        Bundle bundle = getIntent().getExtras();
        // For example, the extra "12" gives 12. A non-numeric value, such as an empty string,
        // makes parseInt throw.
        int seq = Integer.parseInt(bundle.get("SEQ").toString());

        // Mark Read
        UtilSQLiteLocal local = new UtilSQLiteLocal(this);
        // The notice is marked read before the page loads, so it counts as read even if loading
        // fails.
        local.readNotice(seq);

        ivClose = (ImageView) findViewById(R.id.notice_detail_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        wvNoticeDetail = (WebView) findViewById(R.id.notice_detail_wv_content);
        // Mixed content mode and setAcceptThirdPartyCookies exist only from API 21, so older
        // devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvNoticeDetail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(wvNoticeDetail, true);
        }
        // Appends the raw extra text, not the parsed int. An extra of "12" ends the URL with
        // NOTICE_SEQ=12.
        wvNoticeDetail.loadUrl(UtilNetwork.server("https://api.host.example/printing_catalog_api2/notice/detail?NOTICE_SEQ=") + bundle.get("SEQ").toString());

    }

    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }
}
