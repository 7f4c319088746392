/*
 * Two local checks guard the request: network availability first, then a non-empty e-mail field.
 * Each check rejects with its own message and sends nothing. Only after both pass does
 * findPassword post the typed text as EMAIL. The on-screen back button and the system Back both
 * finish with no transition animation.
 */
package printing.catalog.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import kr.co.melrario.base.BaseActivity
import printing.catalog.AppApplication
import printing.catalog.R
import printing.catalog.common.H5Toast
import printing.catalog.ui.H5Dialog
import printing.catalog.ui.H5TextView
import printing.catalog.utils.UtilAppControl
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilString

/**
 * Asks the server to send the password of the account with the given e-mail, and shows the reply's
 * MSG. After a successful reply the dialog's OK closes this screen.
 */
class FindPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilAppControl.settingLanguage(this)
        setContentView(R.layout.activity_find_password)

        initViews()
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, 0)
    }

    fun initViews() {
        findViewById<EditText>(R.id.find_pw_email_et).typeface = AppApplication.getRegularFont()

        findViewById<H5TextView>(R.id.find_pw_back_btn).setOnClickListener {
            finish()
            overridePendingTransition(0, 0)
        }

        findViewById<H5TextView>(R.id.find_pw_send_btn).setOnClickListener {
            if (!UtilDevice.isNetworkAvailable()) {
                // When offline, this dialog gets no OK action and no request is made.
                H5Dialog(this, R.string.network_connection_required, R.string.btn_ok, null).show()
                return@setOnClickListener
            }

            val email = findViewById<EditText>(R.id.find_pw_email_et)
            // The check is on the raw length, so text of only spaces passes and is sent as typed,
            // untrimmed.
            if (UtilString.isNullorEmpty(email)) {
                H5Toast.getInstance(this).show(R.string.check_input)
                return@setOnClickListener
            }

            findPassword(email.text.toString())
        }
    }

    private fun findPassword(email: String) {
        val param = listOf(Pair("EMAIL", email))

        val API_URL = UtilNetwork.server("https://printingapi.example/printing_catalog_api2/user/findpw")
        request(this, API_URL, true, getString(R.string.loading), param) { obj ->
            val ok = if (UtilNetwork.isSuccess(obj)) View.OnClickListener { finish() } else null
            // Success and failure share this dialog. On failure the listener is null, so the
            // screen stays open for another try.
            H5Dialog(this, UtilNetwork.getMessage(obj), R.string.btn_ok, ok).show()
        }
    }
}
