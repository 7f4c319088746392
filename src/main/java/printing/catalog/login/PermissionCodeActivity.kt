package printing.catalog.login

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import kr.co.melrario.base.BaseActivity
import printing.catalog.AppApplication
import printing.catalog.LoadingActivity
import printing.catalog.R
import printing.catalog.common.H5Toast
import printing.catalog.ui.H5Dialog
import printing.catalog.ui.H5TextView
import printing.catalog.utils.UtilAppControl
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilLocalStorage
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilString

/**
 * Opened by Login2Activity when the stored permission code of the "전문프린터" channel is refused.
 * The code typed here replaces the stored "code" that the login checks, and is checked with the
 * server: accepted opens LoadingActivity, refused shows the reply's MSG.
 */
class PermissionCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilAppControl.settingLanguage(this)
        setContentView(R.layout.activity_permission_code)

        initViews()
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, 0)
    }

    fun initViews() {
        findViewById<EditText>(R.id.permission_code_et).typeface = AppApplication.getRegularFont()

        findViewById<H5TextView>(R.id.permission_back_btn).setOnClickListener {
            finish()
            overridePendingTransition(0, 0)
        }

        findViewById<H5TextView>(R.id.permission_confirm_btn).setOnClickListener {
            if (!UtilDevice.isNetworkAvailable()) {
                H5Dialog(this, R.string.network_connection_required, R.string.btn_ok, null).show()
                return@setOnClickListener
            }

            val codeEt = findViewById<EditText>(R.id.permission_code_et)
            if (UtilString.isNullorEmpty(codeEt)) {
                H5Toast.getInstance(this).show(R.string.check_input)
                return@setOnClickListener
            }

            val code = codeEt.text.toString()
            UtilLocalStorage.setString(this, "code", code)
            checkPermission(code)
        }
    }

    private fun checkPermission(code: String) {
        val param = arrayListOf(Pair("CODE", code))

        val HttpsURL = UtilNetwork.server("https://printingapi.example/printing_catalog_api2/app/chkPermission")
        request(this, HttpsURL, true, param) { obj ->
            if (UtilNetwork.isSuccess(obj)) {
                next()
            } else {
                H5Dialog(this, UtilNetwork.getMessage(obj), R.string.btn_ok, null).show()
            }
        }
    }

    /**
     * Login2Activity stays open under this screen; the task is cleared so that Back from the
     * catalog does not return to the login.
     */
    private fun next() {
        val intent = Intent(this, LoadingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }
}
