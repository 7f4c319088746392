/*
 * Lists notices fetched from the server and opens one in NoticeDetailActivity when tapped.
 * onResume calls requestNoticeList, which posts the channel type and hands the returned JSON array
 * to NoticeAdapter. A tap logs an analytics view event, then starts the detail screen for a
 * result, passing the item's SEQ. The detail screen records the notice as read in the local store,
 * and onActivityResult redraws the list so each row's new mark is checked again. Without a network
 * the screen shows a toast and closes instead.
 */
package printing.catalog.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kr.co.melrario.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import printing.catalog.AppApplication;
import printing.catalog.AppGlobal;
import printing.catalog.R;
import printing.catalog.analysis.DefineAnalysis;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.common.H5Toast;
import printing.catalog.utils.UtilDevice;
import printing.catalog.utils.UtilNetwork;

public class NoticeActivity extends BaseActivity {
    /**
     * Request code for the detail screen. onActivityResult does not check it and redraws on any
     * result.
     */
    public static final int ACTIVITY_CALL_REFRESH_NOTICE = 8888;

    // Layout Resource ID
    private ImageView ivClose;
    private ListView lvNotice;

    /**
     * Created in initViews before the first onResume, so the request callback always has an
     * adapter to fill.
     */
    private NoticeAdapter aNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        initViews();
    }

    /**
     * The list is requested again each time the screen resumes, so it is fetched when the screen
     * opens and again whenever the user comes back to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestNoticeList();
    }
    private void initViews() {
        ivClose = (ImageView) findViewById(R.id.notice_iv_close);
        lvNotice = (ListView) findViewById(R.id.notice_lv);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        aNotice = new NoticeAdapter(this);
        lvNotice.setAdapter(aNotice);

        lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Rows exist only after setData, so getItem(pos) returns a parsed item here. Its
                // seq is logged and then passed on.
                UtilAnalysis.action(AppApplication.Companion.getAppContext(), DefineAnalysis.ACTION_VIEW, DefineAnalysis.NOTICE_DETAIL, aNotice.getItem(pos).seq);
                Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                // The seq is sent as a String. The detail screen parses it to an int and also
                // appends the raw text to its URL.
                intent.putExtra("SEQ", aNotice.getItem(pos).seq);
                startActivityForResult(intent, ACTIVITY_CALL_REFRESH_NOTICE);
                overridePendingTransition(R.anim.slide_in_right, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only redraws rows, so each new mark is read again from the local store. onResume,
        // which Android runs after this, then fetches the list again.
        aNotice.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestNoticeList() {
        // When offline, no request is made and the screen closes right after the toast.
        if (!UtilDevice.isNetworkAvailable()) {
            H5Toast.getInstance(NoticeActivity.this).show(R.string.network_is_no_availble);
            closeActivity();
        } else {
            // Set Params
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>("CHANNEL_TYPE", AppGlobal.Companion.getInstance().getChannelType()));

            // Run Request
            request(this, UtilNetwork.server("https://api.host.example/printing_catalog_api2/notice/newlist"), false, getString(R.string.loading),
                    params, new Function1<JSONObject, Unit>() {
                        @Override
                        public Unit invoke(JSONObject jsonObject) {
                            // Get JSONArray Data
                            JSONArray jsonData = UtilNetwork.getArray(jsonObject, null);
                            // An empty or missing array leaves the adapter untouched, so rows from
                            // an earlier fetch stay on screen.
                            if (jsonData == null || jsonData.length() == 0)
                                return null;

                            aNotice.setData(jsonData);
                            return null;
                        }
                    });

        }
    }

    private void closeActivity() {
        finish();
        // Called after finish so the closing screen slides out to the right. The 0 gives the
        // screen underneath no enter animation.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit path, so its animation matches the close button's.
        closeActivity();
    }
}
