/*
 * Collects a company name, the user's first and last name and a sales channel, then creates the
 * account on the server. The activation code, country code, ID and password arrive as intent
 * extras, and the channel choices come from the comma-separated "ChannelType" extra. confirm()
 * checks network and channel choice, posts everything to the join endpoint, and on success stores
 * the ID and password locally and opens Login2Activity.
 */
package printing.catalog.login

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import kr.co.melrario.base.BaseActivity
import printing.catalog.AppApplication
import printing.catalog.R
import printing.catalog.common.DialogList
import printing.catalog.ui.H5Dialog
import printing.catalog.ui.H5TextView
import printing.catalog.utils.UtilAppControl
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilLocalStorage
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilString
import java.util.ArrayList
import java.util.Arrays

class JoinInfoActivity : BaseActivity() {
    /**
     * Rebuilt from the intent each time the channel selector is tapped.
     */
    var alChannel = ArrayList<String>()
    /**
     * -1 means no channel is chosen; confirm() refuses to proceed in that state.
     */
    internal var selectIndex = -1

    internal var activationCode = ""
    internal var nationCode = ""
    internal var Id = ""
    internal var Pw = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UtilAppControl.settingLanguage(this)

        setContentView(R.layout.activity_join_info)

        initViews()
    }

    /**
     * Finishes without a transition animation; the close button calls finish() without overriding
     * the transition.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, 0)
    }

    fun initViews() {
        // All four extras are required; a missing one throws here through !!.
        activationCode = intent.getStringExtra("ActivationCode")!!
        nationCode = intent.getStringExtra("nationCode")!!
        Id = intent.getStringExtra("Id")!!
        Pw = intent.getStringExtra("Pw")!!

        (findViewById<EditText>(R.id.company_name_et)).setTypeface(AppApplication.getRegularFont())
        (findViewById<EditText>(R.id.first_name_et)).setTypeface(AppApplication.getRegularFont())
        (findViewById<EditText>(R.id.last_name_et)).setTypeface(AppApplication.getRegularFont())

        val btnClose = findViewById<H5TextView>(R.id.join_user_info_bakc_btn)
        btnClose.setOnClickListener { finish() }

        val btnConfirm = findViewById<H5TextView>(R.id.join_user_info_confirm_btn)
        btnConfirm.setOnClickListener { confirm() }

        val llChannelType = findViewById<LinearLayout>(R.id.ll_select_channel_type)
        llChannelType.setOnClickListener {
            UtilAppControl.settingLanguage(this@JoinInfoActivity)
            val list = this@JoinInfoActivity.intent.getStringExtra("ChannelType")

            // A null or empty extra gives an empty dialog.
            val arrList: Array<String> = if (UtilString.isNullorEmpty(list)) {
                arrayOf()
            } else {
                // Trailing empty pieces are dropped, e.g. "A,B," gives A and B; empty pieces in
                // the middle are kept.
                list!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }

            alChannel = ArrayList(Arrays.asList<String>(*arrList))

            val arrayChannelTypeList = alChannel.toTypedArray()

            val dialogList = DialogList(this, arrayChannelTypeList) { _, _, position, _ ->
                selectIndex = position - 1

                // Position 0 maps to -1, which shows a toast and clears the choice for confirm()
                // while the previous label stays visible; position 2 selects alChannel[1].
                if (selectIndex < 0) {
                    Toast.makeText(applicationContext, R.string.select_channel_empty, Toast.LENGTH_SHORT).show()
                } else {
                    val tvSelectChannelType = findViewById<H5TextView>(R.id.tv_select_channel_type)
                    tvSelectChannelType.text = alChannel[selectIndex]
                }
            }
            dialogList.setTitle(R.string.country_select_title)
            dialogList.show()
        }
    }

    fun didJoin() {
        val intent = Intent(this, Login2Activity::class.java)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish(false, 0, "", null)
    }

    fun confirm() {
        val companyName = findViewById<EditText>(R.id.company_name_et).text.toString()
        // The two names are joined with one space, so two empty fields send a single space.
        val userName = findViewById<EditText>(R.id.first_name_et).text.toString() + " " + findViewById<EditText>(R.id.last_name_et).text.toString()

        if (!UtilDevice.isNetworkAvailable()) {
            H5Dialog(this@JoinInfoActivity, R.string.network_connection_required, R.string.btn_ok, null).show()
            return
        } else if (selectIndex == -1) {
            H5Dialog(this@JoinInfoActivity, R.string.select_channel_empty, R.string.btn_ok, null).show()
            return
        }

        val params = ArrayList<Pair<String, String>>()
        params.add(Pair("EMAIL", Id))
        params.add(Pair("PASSWD", Pw))
        params.add(Pair("USERNAME", userName))
        // The channel sent is the label text set by the dialog, not a value looked up by
        // selectIndex.
        params.add(Pair("CHANNEL_TYPE", findViewById<H5TextView>(R.id.tv_select_channel_type).text.toString()))
        params.add(Pair("COMPANY_NAME", companyName))
        params.add(Pair("NATION_CODE", nationCode))
        params.add(Pair("APP_ACTIVATION_CODE", activationCode))

        val apiName = UtilNetwork.server("https://printingapi.example/printing_catalog_api2/user/join")
        val progressMessage = getString(R.string.login_create_an_account)

        // On success the ID and password are stored before navigating; on failure the server's
        // message is shown and the screen stays open.
        request(this, apiName, true, progressMessage, params)  { result ->
            if (UtilNetwork.isSuccess(result)) {
                UtilLocalStorage.setString(this@JoinInfoActivity, "user_id", Id)
                UtilLocalStorage.setString(this@JoinInfoActivity, "user_pw", Pw)
                didJoin()
            } else {
                val message = UtilNetwork.getMessage(result)
                val dialog = H5Dialog(this@JoinInfoActivity, message, R.string.btn_ok, null)
                dialog.show()
            }

        }

    }
}
