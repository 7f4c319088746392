/*
 * Takes an activation code split across three boxes, checks it with the server, and on success
 * opens CountryActivity. That intent carries the code, the stored language code and the channel
 * type returned by the server. If a user id and password are already in local storage, onCreate
 * skips straight to Login2Activity through next(). Focus moves from box one to box two, then to
 * box three, as each box reaches 4 characters. The on-screen back button also calls next(), so it
 * opens the login screen instead of just closing.
 */
package printing.catalog.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.view.View
import android.widget.EditText
import kr.co.melrario.base.BaseActivity
import printing.catalog.AppApplication
import printing.catalog.R
import printing.catalog.common.H5Toast
import printing.catalog.ui.H5Dialog
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilLocalStorage
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilString

class ActivationActivity : BaseActivity() {

    /**
     * These getters look up their views again on every access, so they are valid only after
     * setContentView.
     */
    private val et_activation_code_first get() = findViewById<EditText>(R.id.et_activation_code_first)
    private val et_activation_code_second get() = findViewById<EditText>(R.id.et_activation_code_second)
    private val et_activation_code_third get() = findViewById<EditText>(R.id.et_activation_code_third)
    private val activity_back_btn get() = findViewById<View>(R.id.activity_back_btn)
    private val activity_next_btn get() = findViewById<View>(R.id.activity_next_btn)
    private val join_activity_main_ll get() = findViewById<View>(R.id.join_activity_main_ll)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)

        initViews()

        val context: Context = this

        // Both values must be non-empty to skip activation; if either one is an empty string, the
        // activation form stays on screen.
        val id = UtilLocalStorage.getString(context, "user_id")
        val pw = UtilLocalStorage.getString(context, "user_pw")

        // Skip activation when login credentials are already stored
        if (id != "" && pw != "") {
            // initViews has already run by this point, so the listeners are attached even though
            // next() finishes this activity right away.
            next()
        }
    }

    override fun onBackPressed() {
        // System back only closes this screen, unlike activity_back_btn, which goes on to
        // Login2Activity.
        finish()
    }

    fun initViews() {

        et_activation_code_first.typeface = AppApplication.getRegularFont()
        et_activation_code_second.typeface = AppApplication.getRegularFont()
        et_activation_code_third.typeface = AppApplication.getRegularFont()

        // The private IME options string is handed to the keyboard as a hint to start in English
        // input; each keyboard decides whether to honour it.
        et_activation_code_first.setPrivateImeOptions("defaultInputmode=english;")
        et_activation_code_second.setPrivateImeOptions("defaultInputmode=english;")
        et_activation_code_third.setPrivateImeOptions("defaultInputmode=english;")

        et_activation_code_first.requestFocus()
        et_activation_code_first.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Checked on every text change, so typing or pasting a fourth character moves
                // focus forward. Deleting back to 3 characters does not move focus back.
                if (et_activation_code_first.length() == 4) {
                    et_activation_code_second.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // The third box has no watcher, so automatic focus movement stops at the last box.
        et_activation_code_second.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (et_activation_code_second.length() == 4) {
                    et_activation_code_third.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        activity_back_btn.setOnClickListener {
            next()
        }

        activity_next_btn.setOnClickListener {
            if (!UtilDevice.isNetworkAvailable()) {
                H5Dialog(
                        this,
                        R.string.network_connection_required,
                        R.string.btn_ok,
                        null
                ).show()
                return@setOnClickListener
            }

            // Each box is checked only for being empty. A box holding fewer than 4 characters
            // still passes, and the shorter code is sent as is.
            if (UtilString.isNullorEmpty(et_activation_code_first)) {
                H5Toast.getInstance(this).show(R.string.toast_code_empty)
                return@setOnClickListener
            }

            if (UtilString.isNullorEmpty(et_activation_code_second)) {
                H5Toast.getInstance(this).show(R.string.toast_code_empty)
                return@setOnClickListener
            }

            if (UtilString.isNullorEmpty(et_activation_code_third)) {
                H5Toast.getInstance(this).show(R.string.toast_code_empty)
                return@setOnClickListener
            }

            // The parts are joined with no separator. For example, ABCD, EFGH and IJ12 become
            // ABCDEFGHIJ12.
            val acticode: String = et_activation_code_first.text.toString() +
                    et_activation_code_second.text.toString() +
                    et_activation_code_third.text.toString()

            activationCodeCheck(acticode)
        }

        // Tapping the background layout hides the soft keyboard, using this layout's window token.
        join_activity_main_ll.setOnClickListener {
            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(join_activity_main_ll.windowToken, 0)
        }
    }

    fun next() {
        // The login screen is started before this one finishes, and the 0, 0 transition avoids an
        // animation between them.
        startActivity(Intent(this@ActivationActivity, Login2Activity::class.java))
        overridePendingTransition(0, 0)
        finish()
    }

    private fun activationCodeCheck(acticode: String) {
        val context: Context = this

        // Read from local storage here and forwarded as the nationCode extra; AccountActivity
        // later reads the value under that same key.
        val nationCode = UtilLocalStorage.getString(context, "language_code")

        val fields = ArrayList<Pair<String, String>>()
        fields.add(Pair("NATION_CODE", nationCode))
        // DEVICE is always sent as "M".
        fields.add(Pair("DEVICE", "M"))
        fields.add(Pair("ACTIVATION_CODE", acticode))
        val url: String = UtilNetwork.server("https://catalog-api.example/printing_catalog_api2/user/activate")
        request(context, url, true, getString(R.string.toast_code_request), fields) {
            if (UtilNetwork.isSuccess(it)) {
                val intent = Intent(applicationContext, CountryActivity::class.java)
                intent.putExtra("ActivationCode", acticode)
                intent.putExtra("nationCode", nationCode)
                // optString returns an empty string when CHANNEL_TYPE is missing from the response
                // data, so the extra is never null.
                intent.putExtra("ChannelType", UtilNetwork.getData(it).optString("CHANNEL_TYPE"))
                startActivity(intent) { success, retcd, reterrmsg, param ->
                    if (!success) {
                        finish()
                    }
                }
                // This screen finishes right after launching CountryActivity, no matter what the
                // callback later reports.
                finish()
                overridePendingTransition(0, 0)
            } else {
                // On a rejected code, the three boxes keep their text so the user can correct them
                // and try again.
                H5Dialog(
                        this,
                        R.string.not_match_activation_code_title,
                        R.string.not_match_activation_code,
                        R.string.btn_ok,
                        null
                ).show()
            }
        }

    }
}
