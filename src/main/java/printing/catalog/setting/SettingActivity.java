package printing.catalog.setting;

import android.os.Bundle;
import android.view.View;

import kr.co.melrario.base.BaseActivity;

import printing.catalog.AppGlobal;
import printing.catalog.R;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilAppControl;
import printing.catalog.utils.UtilDevice;
import printing.catalog.utils.UtilFile;

/**
 * Shows the signed-in account (name, country, company, channel), the latest and the running app
 * version with an update button when a newer one exists, and the stored privacy policy's title and
 * date.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    private void initViews() {
        AppGlobal global = AppGlobal.Companion.getInstance();

        ((H5TextView) findViewById(R.id.setting_tv_name)).setText(global.getUserName());
        ((H5TextView) findViewById(R.id.setting_tv_nation)).setText(global.getNationName());
        ((H5TextView) findViewById(R.id.setting_tv_company)).setText(global.getCompany());
        ((H5TextView) findViewById(R.id.setting_tv_channel)).setText(global.getChannelType());
        ((H5TextView) findViewById(R.id.setting_tv_latest_version)).setText(global.getLatestAppVersion());
        ((H5TextView) findViewById(R.id.setting_tv_app_version)).setText(UtilDevice.getAppVersion());
        ((H5TextView) findViewById(R.id.setting_tv_privacy_title)).setText(UtilFile.getPrivacyTitle(this));
        ((H5TextView) findViewById(R.id.setting_tv_privacy_date)).setText(UtilFile.getPrivacyDate(this));

        // The update button shows only when the server named a newer version than this one.
        H5TextView tvUpdate = (H5TextView) findViewById(R.id.setting_tv_update);
        tvUpdate.setVisibility(global.isUpdate() ? View.VISIBLE : View.GONE);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilAppControl.goMarket(SettingActivity.this);
            }
        });

        findViewById(R.id.setting_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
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
