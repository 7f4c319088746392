/*
 * Collects an email and a password typed twice, checks them on the device, asks the server whether
 * the email can be used, and on success passes everything to JoinInfoActivity. The activation code
 * and nation code arrive as intent extras in initViews and stay in fields until next() copies them
 * into the outgoing intent. The next button's listener checks in a fixed order: network, empty
 * fields, email shape, matching passwords. Only after all of these pass does it call checkEmail,
 * and only that call's success callback calls next.
 */
package printing.catalog.login

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import android.view.View
import android.widget.EditText
import kr.co.melrario.base.BaseActivity
import printing.catalog.AppApplication
import printing.catalog.R
import printing.catalog.common.H5Toast
import printing.catalog.ui.H5Dialog
import printing.catalog.utils.UtilAppControl
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilString

class AccountActivity : BaseActivity() {

    /**
     * Each getter calls findViewById again on every access, so these work only after
     * setContentView has run in onCreate.
     */
    private val create_id_et get() = findViewById<EditText>(R.id.create_id_et)
    private val create_pw_et get() = findViewById<EditText>(R.id.create_pw_et)
    private val create_re_pw_et get() = findViewById<EditText>(R.id.create_re_pw_et)
    private val join_info_back_btn get() = findViewById<View>(R.id.join_info_back_btn)
    private val join_info_next_btn get() = findViewById<View>(R.id.join_info_next_btn)

    var activationCode = ""
    var nationCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so any language change it makes is already in place when the
        // layout is inflated.
        UtilAppControl.settingLanguage(this)
        setContentView(R.layout.activity_account)

        initViews()
    }

    override fun onBackPressed() {
        finish()
        // Passing 0, 0 turns off the transition animation when this screen closes.
        overridePendingTransition(0, 0)
    }

    fun initViews() {

        // Read once here and kept in the fields; next() later copies both values unchanged into
        // the JoinInfoActivity intent.
        activationCode = intent.getStringExtra("ActivationCode")
        nationCode = intent.getStringExtra("nationCode")

        create_id_et.typeface = AppApplication.getRegularFont()
        create_pw_et.typeface = AppApplication.getRegularFont()
        create_re_pw_et.typeface = AppApplication.getRegularFont()

        join_info_back_btn.setOnClickListener {
            finish()
        }

        join_info_next_btn.setOnClickListener {
            val id = create_id_et.text.toString()
            val pw = create_pw_et.text.toString()
            val rePw = create_re_pw_et.text.toString()
            if (!UtilDevice.isNetworkAvailable()) {
                H5Dialog(
                        this,
                        R.string.network_connection_required,
                        R.string.btn_ok,
                        null
                ).show()
                return@setOnClickListener
            }
            if (UtilString.isNullorEmpty(create_id_et) || UtilString.isNullorEmpty(create_pw_et) || UtilString.isNullorEmpty(create_re_pw_et)) {
                H5Toast.getInstance(this).show(R.string.check_input)
                return@setOnClickListener
            }
            // Only checks that '@' and '.' appear somewhere, in any order: "a.b@c" passes, "a@b"
            // does not.
            if (!isValidEmail(id)) {
                Toast.makeText(this, R.string.toast_email_wrong, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (pw != rePw) {
                H5Toast.getInstance(this).show(R.string.toast_pw_change_not_sync)
                return@setOnClickListener
            }
            checkEmail(id, pw)
        }
    }
    fun next(id: String, pw: String) {
        val intent = Intent(this@AccountActivity, JoinInfoActivity::class.java)
        intent.putExtra("Id", id)
        intent.putExtra("Pw", pw)
        // The ChannelType line below uses !!, so next() throws if this screen was started with an
        // intent that has no extras at all.
        intent.putExtra("ActivationCode", activationCode)
        intent.putExtra("nationCode", nationCode)
        // Channel type is carried over from the intent that started this screen
        intent.putExtra("ChannelType", this.intent.extras!!.getString("ChannelType"))

        // The lambda receives a success flag from BaseActivity's startActivity overload. On false,
        // this screen ends through the four-argument finish. On true, it stays open.
        startActivity(intent) { success, retcd, reterrmsg, param ->
            if (!success) {
                finish(true, 0, "", null)
            }
        }
    }

    fun checkEmail(email: String, passwd: String ) {
        // Only the email is sent to the server; the password stays on the device until next() puts
        // it into the intent.
        val fields = ArrayList<Pair<String, String>>()
        fields.add(Pair("EMAIL", email))
        val url = UtilNetwork.server("https://catalog-api.example/printing_catalog_api2/user/emailchk")
        // BaseActivity.request sends the fields and runs this block with the response.
        // UtilNetwork.isSuccess decides between moving on and showing the error dialog, which
        // leaves the user on this screen.
        request(this, url, true, getString(R.string.toast_code_request), fields) {
            if (UtilNetwork.isSuccess(it)) {
                next(email, passwd)
            } else {
                H5Dialog(
                        this,
                        R.string.error_check_email_title,
                        R.string.error_check_email_msg,
                        R.string.btn_ok,
                        null
                ).show()
            }
        }
    }

    fun isValidEmail(email: String): Boolean {
        return email.contains("@") && email.contains(".")
    }
}
