/*
 * The app's main screen hosts one of five catalog fragments in a content container and a header of
 * setting, notice, tip, CPP and option simulator buttons. onCreate runs a fixed sequence. It first
 * unzips rows 0 and 1 of the CPP/Tip table for the two special channels. It then builds the
 * layout, shows the product fragment and refreshes the notice badge. Finally it may open a
 * start-consent popup and one of two service-end popups. The badge is recomputed from the local
 * notice database in onCreate, in onResume and when NoticeActivity returns. channelType, read once
 * per instance, decides which tip and CPP buttons show and which CPP screen opens.
 */
package printing.catalog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import kr.co.melrario.base.BaseActivity;

import legacy.catalog.activity_2_0.Activity_CPP;
import legacy.catalog.activity_2_0.Activity_CPP_KR_PW;
import legacy.catalog.activity_2_0.Activity_itt_main;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import printing.catalog.analysis.DefineAnalysis;
import printing.catalog.analysis.UtilAnalysis;
import printing.catalog.main.IndustryFragment;
import printing.catalog.main.ProductFragment;
import printing.catalog.main.SamsungFragment;
import printing.catalog.main.SolutionFragment;
import printing.catalog.main.SupplyFragment;
import printing.catalog.notice.NoticeActivity;
import printing.catalog.obj.CppIttObj;
import printing.catalog.os.OptionSimulatorActivity;
import printing.catalog.popup.PopupServiceEnd2Activity;
import printing.catalog.popup.PopupServiceEndActivity;
import printing.catalog.popup.PopupStartAppActivity;
import printing.catalog.setting.SettingActivity;
import printing.catalog.ui.H5Dialog;
import printing.catalog.utils.UtilDecompress;
import printing.catalog.utils.UtilDevice;
import printing.catalog.utils.UtilFile;
import printing.catalog.utils.UtilLocalStorage;
import printing.catalog.utils.UtilSQLite;
import printing.catalog.utils.UtilSQLiteLocal;

@SuppressWarnings("ConstantConditions")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag; getFragment uses it for an unknown index.
     */
    final String TAG = "MainActivity";
    /**
     * Each button is looked up in onCreate with this activity as its click listener, so every tap
     * lands in the onClick switch.
     */
    private ImageView iv_btn_os, main_btn_setting, main_btn_notice, main_btn_itt, main_btn_cpp;

    /**
     * channelType is read from AppGlobal once, when the activity is constructed. It is compared
     * against the two literals in onCreate, onClick and channelTypeCheckForIttCpp, so a channel
     * change only takes effect in a new instance.
     */
    private String channelType = AppGlobal.Companion.getInstance().getChannelType(), specialChannel = "OA Reseller", specialKrAdminChannel = "삼성어드민";

    /**
     * Indices accepted by fragmentReplace and mapped to fragment classes by getFragment; any other
     * value gets no fragment.
     */
    public static final int FRAGMENT_PRODUCT = 0;
    public static final int FRAGMENT_SUPPLY = 1;
    public static final int FRAGMENT_SOLUTION = 2;
    public static final int FRAGMENT_INDUSTRY = 3;
    public static final int FRAGMENT_SAMSUNG = 4;

    /**
     * Request code for NoticeActivity, matched in onActivityResult to refresh the badge after the
     * notice list closes.
     */
    public static final int CHECK_NEW_NOTICE = 7777;
    private TextView tvNoticeCount;
    /**
     * Replaced by every getCppItt call, so it holds only the adapter of the last unzip.
     */
    private CppIttAdapter aCppItt;

    /**
     * Last index passed to fragmentReplace; it is stored before the fragment is built, so it is
     * set even for an index getFragment does not handle.
     */
    int mCurrentFragmentIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The archives are unpacked before setContentView and on the calling thread, so the screen
        // appears only after both unzips finish. Channels other than the two special ones skip
        // this step.
        super.onCreate(savedInstanceState);
        //CPP와 Tip 데이터 압축 해제
        if (channelType.equals(specialChannel) || channelType.equals(specialKrAdminChannel)) {
            getCppItt(0);
            getCppItt(1);
        }
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.main_activity);

        main_btn_setting = (ImageView) findViewById(R.id.main_btn_setting);
        main_btn_setting.setOnClickListener(this);
        main_btn_notice = (ImageView) findViewById(R.id.main_btn_notice);
        main_btn_notice.setOnClickListener(this);
        tvNoticeCount = (TextView) findViewById(R.id.main_badge_notice);

        main_btn_itt = (ImageView) findViewById(R.id.main_btn_tip);
        main_btn_itt.setOnClickListener(this);
        main_btn_cpp = (ImageView) findViewById(R.id.main_btn_cpp);
        main_btn_cpp.setOnClickListener(this);

        iv_btn_os = (ImageView) findViewById(R.id.iv_btn_os);
        iv_btn_os.setOnClickListener(this);

        // 프로덕트화면 나오게 하기
        fragmentReplace(FRAGMENT_PRODUCT);
        // 공지사항 확인
        NewNoticeCheck();
        // Must run after main_btn_itt and main_btn_cpp are looked up above, since it sets their
        // visibility.
        channelTypeCheckForIttCpp();

        // 중남미 스페인어권은 앱 시작동의가 없거나 동의 후 30일이 지나면 시작동의 내용 보여준다.
        String app_start_chcek_agree;
        String rLanguage;
        rLanguage = UtilLocalStorage.getString(MainActivity.this, "language_code");
        // Only these four locale codes get the consent check; every other language skips it.
        if (rLanguage.equals("es_CL") || rLanguage.equals("es_CO") || rLanguage.equals("es_AR") || rLanguage.equals("es_PE")) {
            app_start_chcek_agree = UtilLocalStorage.getString(this, "app_start_chcek_agree");

            // No stored agreement date means the user never agreed, so the popup is shown right
            // away.
            if (app_start_chcek_agree == null || app_start_chcek_agree.equals("")) {
                showPopupStartApp();
            } else {

                // The stored value must match yyyy-MM-dd; parseDateTime throws
                // IllegalArgumentException for any other text. An agreement stored as day D is
                // parsed to midnight of D, and the popup returns once the current time passes
                // midnight of D plus 30 days.
                DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
                DateTime d = dtf.parseDateTime(app_start_chcek_agree);
                d = d.plusDays(30);

                if (d.getMillis() < DateTime.now().getMillis()) {
                    showPopupStartApp();
                }
            }
        }

        // Before the fixed cutoff instant the first service-end popup shows until the stored
        // service_end_popup flag is true. From the cutoff on, the second popup is started on every
        // onCreate with no flag check.
        DateTime now = new DateTime();
        DateTime ar_end_time = new DateTime(2019, 6, 1, 0, 0, 0, 0);

        if (now.getMillis() < ar_end_time.getMillis()) {
            // The boolean is boxed and then unboxed by the negation on the next line.
            Boolean end_popup = Boolean.valueOf(UtilLocalStorage.getBoolean(this, "service_end_popup"));
            if (!end_popup) {
                showPopupServiceEnd();
            }
        } else {
            startActivity(new Intent(this, PopupServiceEnd2Activity.class));
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the badge current whenever the screen returns to the foreground, including right
        // after onCreate.
        NewNoticeCheck();
    }

    public void showPopupServiceEnd() {
        Intent i = new Intent(this, PopupServiceEndActivity.class);
        startActivity(i);
    }

    public void showPopupStartApp() {
        Intent i = new Intent(this, PopupStartAppActivity.class);
        startActivity(i);
    }


    /**
     * The new fragment replaces whatever the container holds. commit schedules the transaction
     * rather than running it at once, so the view changes after this method returns.
     */
    public void fragmentReplace(int frgType) {

        mCurrentFragmentIndex = frgType;

        Fragment newFragment = getFragment(frgType);

        // replace fragment
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_fragment_content, newFragment);
        transaction.commit();
    }

    /**
     * A new fragment instance is built on every call, so switching tabs never reuses an earlier
     * fragment's state. An unknown index is logged and yields null.
     */
    private Fragment getFragment(int idx) {
        Fragment newFragment = null;

        switch (idx) {
            case FRAGMENT_PRODUCT:
                newFragment = new ProductFragment();
                break;
            case FRAGMENT_SUPPLY:
                newFragment = new SupplyFragment();
                break;
            case FRAGMENT_SOLUTION:
                newFragment = new SolutionFragment();
                break;
            case FRAGMENT_INDUSTRY:
                newFragment = new IndustryFragment();
                break;
            case FRAGMENT_SAMSUNG:
                newFragment = new SamsungFragment();
                break;
            default:
                Log.d(TAG, "Unhandle case");
                break;
        }

        return newFragment;
    }


    @Override
    public void onClick(View v) {

        // Most targets slide in from the right. The CPP branch opens its screen with the default
        // transition, and for a channel that matches neither literal it does nothing.
        switch (v.getId()) {
            case R.id.iv_btn_os:
                Intent intent = new Intent(MainActivity.this, OptionSimulatorActivity.class);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, 0);
                break;
            case R.id.main_btn_cpp:
                // The CPP screen depends on the channel: specialChannel opens Activity_CPP and
                // specialKrAdminChannel opens Activity_CPP_KR_PW.
                if (channelType.equals(specialChannel)) {
                    intent = new Intent(MainActivity.this, Activity_CPP.class);
                    startActivity(intent);
                } else if (channelType.equals(specialKrAdminChannel)) {
                    intent = new Intent(MainActivity.this, Activity_CPP_KR_PW.class);
                    startActivity(intent);
                }
                break;
            // The view event is logged first, through UtilAnalysis, which sends it or queues it
            // locally. The list then opens for a result so the badge can be rechecked on return.
            case R.id.main_btn_notice:
                // 공지사항 리스트 진입


                UtilAnalysis.action(AppApplication.Companion.getAppContext(), DefineAnalysis.ACTION_VIEW, DefineAnalysis.NOTICE_LIST, "");

                intent = new Intent(MainActivity.this, NoticeActivity.class);
                startActivityForResult(intent, CHECK_NEW_NOTICE);
                overridePendingTransition(R.anim.slide_in_right, 0);
                break;
            case R.id.main_btn_setting:
                // The network state is checked at tap time. Without a connection, settings does
                // not open and a dialog explains why.
                if (UtilDevice.isNetworkAvailable()) {
                    // 환경설정 진입
                    intent = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, 0);
                } else {
                    // 네트워크 연결 안되있을때
                    new H5Dialog(this, R.string.network_connection_required, R.string.btn_ok, null).show();
                }
                break;
            case R.id.main_btn_tip:
                intent = new Intent(MainActivity.this, Activity_itt_main.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored, so any return from the notice list, including a
        // cancel, refreshes the badge.
        if (requestCode == CHECK_NEW_NOTICE) {
            NewNoticeCheck();
        }
    }

    /**
     * Three cases decide the header buttons: specialChannel shows tip and CPP,
     * specialKrAdminChannel shows only CPP, and every other channel hides both.
     */
    public void channelTypeCheckForIttCpp() {

        if (channelType.equals(specialChannel)) {
            main_btn_itt.setVisibility(View.VISIBLE);
            main_btn_cpp.setVisibility(View.VISIBLE);
        } else if (channelType.equals(specialKrAdminChannel)) {
            main_btn_itt.setVisibility(View.GONE);
            main_btn_cpp.setVisibility(View.VISIBLE);
        } else {
            main_btn_itt.setVisibility(View.GONE);
            main_btn_cpp.setVisibility(View.GONE);
        }
    }

    /**
     * getCppItt uses this adapter to read CppIttObj rows by position. The rows are loaded from
     * UtilSQLite once, when the adapter is constructed.
     */
    class CppIttAdapter extends BaseAdapter {
        private ArrayList<CppIttObj> alCppItt;

        public CppIttAdapter(Context context) {
            UtilSQLite sql = new UtilSQLite(context);
            this.alCppItt = sql.getCppItt();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return alCppItt == null ? 0 : alCppItt.size();
        }

        @Override
        public CppIttObj getItem(int position) {
            // A null list gives null. A position past the end makes ArrayList.get throw
            // IndexOutOfBoundsException.
            return alCppItt == null ? null : alCppItt.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    /*
    * 로컬 DB의 공지사항 번호로 새 공지사항 유무를 확인해 배지를 보여준다.*/
    public void NewNoticeCheck() {
        // A fresh helper is opened on each call to read the stored notice seq, which AppGlobal
        // compares to decide whether a notice is new.
        UtilSQLiteLocal sqlLocal = new UtilSQLiteLocal(this);

        // 새 공지사항 유무 확인
        if (AppGlobal.Companion.getInstance().isNoticeNew(sqlLocal.getNoticeSeq())) {
            tvNoticeCount.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the header does
            // not shift when the badge toggles.
            tvNoticeCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * num is a row position in the CppItt table. Each call builds a new adapter and so queries the
     * table again. The target directory is created first so the unzip has somewhere to write.
     */
    public void getCppItt(int num) {
        aCppItt = new CppIttAdapter(MainActivity.this);
        String rPath;
        CppIttObj aObj = aCppItt.getItem(num);
        // CPP 는 database 폴더에, 그 외(Tip)는 html/tip 폴더에 압축 해제
        if (aObj.etc.equals("CPP")) {
            rPath = UtilFile.pathForResource("database");
            File aFile = new File(rPath);
            if (!aFile.exists()) {
                /* mkdir : 디렉토리 1개 생성 */
                /* mkdirs : 디렉토리 여러개 생성 */
                aFile.mkdirs();
            }

            UtilDecompress decompress = new UtilDecompress();
            // zipUrl is resolved through pathForResource, so it is a path under the same resource
            // root as the target folder, not a remote address.
            decompress.unzip(UtilFile.pathForResource(aObj.zipUrl), rPath);
        } else {

            rPath = UtilFile.pathForResource("html" + File.separator + "tip");
            File aFile = new File(rPath);
            if (!aFile.exists()) {
                /* mkdir : 디렉토리 1개 생성 */
                /* mkdirs : 디렉토리 여러개 생성 */
                aFile.mkdirs();
            }

            UtilDecompress decompress = new UtilDecompress();
            // Same unzip as the CPP branch, only into the tip folder.
            decompress.unzip(UtilFile.pathForResource(aObj.zipUrl), rPath);
        }

    }

}
