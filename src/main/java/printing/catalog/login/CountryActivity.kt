/*
 * Lets the user pick a country during activation, then fetches that country's policy before moving
 * on to account creation. On create it applies the stored language, shows the last chosen country
 * name, and requests the country list for the activation code passed in the intent. Picking from
 * the list saves the code and name to local storage and restarts this activity so the stored
 * language takes effect. Confirming calls getPolicy, whose download callback calls next() to open
 * AccountActivity with the activation code, country code and channel type, while back returns to
 * ActivationActivity.
 */
package printing.catalog.login

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import com.koushikdutta.async.future.FutureCallback
import kr.co.melrario.base.BaseActivity
import printing.catalog.R
import printing.catalog.common.DialogList
import printing.catalog.obj.CountryObj
import printing.catalog.ui.H5Dialog
import printing.catalog.ui.H5TextView
import printing.catalog.utils.UtilAppControl
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilLocalStorage
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilResource
import printing.catalog.utils.UtilString
import java.io.File
import java.util.ArrayList

class CountryActivity : BaseActivity() {
    /**
     * Filled only by the response in initNation; selectCountry builds its dialog from it, so
     * before the response arrives the dialog has no entries.
     */
    private var alCountry = ArrayList<CountryObj>()
    /**
     * Zero-based index into alCountry, derived from the dialog position minus one.
     */
    private var mSelectIndex = -1
    /**
     * Starts as the stored "language_code"; confirming is refused while it is empty, so a country
     * must have been picked in this or an earlier run.
     */
    private var mNationCode: String = ""
    private var mNationName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
        initNation()
    }

    fun initViews() {
        // Applied before setContentView so the layout inflates with the chosen language.
        UtilAppControl.settingLanguage(this)

        setContentView(R.layout.activity_country)

        mNationCode = UtilLocalStorage.getString(this, "language_code")

        mNationName = UtilLocalStorage.getString(this, "language_name")
        // An empty stored name leaves the layout's default label in place.
        if (mNationName != "") {
            val tvSelect = findViewById<H5TextView>(R.id.tv_select)
            tvSelect.text = mNationName
        }

        val btnBack = findViewById<H5TextView>(R.id.select_country_back_btn)
        btnBack.setOnClickListener {
            val intent = Intent(this@CountryActivity, ActivationActivity::class.java)
            startActivity(intent)
            overridePendingTransition(0, 0)
            finish()
        }

        val btnConfirm = findViewById<H5TextView>(R.id.select_country_next_btn)
        btnConfirm.setOnClickListener {
            // The network check comes first, so an offline tap shows the network dialog even when
            // no country is chosen.
            if (!UtilDevice.isNetworkAvailable()) {
                H5Dialog(this@CountryActivity, R.string.network_connection_required, R.string.btn_ok, null).show()
                return@setOnClickListener
            }

            if (mNationCode == "") {
                val dialog = H5Dialog(this@CountryActivity, R.string.select_country_empty, R.string.btn_ok, null)
                dialog.show()
            } else {
                getPolicy(mNationCode)
            }

        }

        val llSelectCountry = findViewById<LinearLayout>(R.id.ll_select_country)
        llSelectCountry.setOnClickListener { selectCountry() }
    }

    fun next() {
        // Read from this activity's intent before the local intent below shadows that name.
        val activationCode = intent.getStringExtra("ActivationCode")

        val intent = Intent(this, AccountActivity::class.java)
        intent.putExtra("ActivationCode", activationCode)
        intent.putExtra("nationCode", mNationCode)
        // ChannelType is read through extras with !!, so this activity must have been started with
        // extras.
        intent.putExtra("ChannelType", this.intent.extras!!.getString("ChannelType"))

        // The callback finishes this activity only when its first argument is false.
        startActivity(intent) { isAnimation, _, _, _ ->
            if (!isAnimation) {
                finish(true, 0, "", null)
            }
        }
    }

    private fun initNation() {
        val activationCode = intent.getStringExtra("ActivationCode")

        val params = ArrayList<Pair<String, String?>>()
        params.add(Pair("ACTIVATION_CODE", activationCode))

        // This particular activation code reads the nation list from the DB endpoint
        val nationCode = if (activationCode!!.lowercase() == "q23r5yu8op09")
            0
        else
            1
        val apiName = UtilNetwork.server("https://printingapi.example/printing_catalog_api2") + if (nationCode == 0) "/app/getNationInDBM" else "/app/getNationListM"

        val progressMessage = getString(R.string.loading)

        // The callback replaces alCountry rather than appending to it, so a repeated request does
        // not duplicate entries.
        request(this, apiName, true, progressMessage, params) { result ->
            alCountry = ArrayList()

            val items = UtilNetwork.getArray(result, null)
            for (i in 0 until items!!.length()) {
                // A malformed entry is logged and skipped, so the list can be shorter than the
                // response array.
                try {
                    val item = items.getJSONObject(i)

                    val obj = CountryObj(item.optString("NATION_CODE"), item.optString("NATION_NAME"))
                    alCountry.add(obj)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Marks the first country only; mSelectIndex and mNationCode are left unchanged here.
            if (alCountry.isNotEmpty()) alCountry[0].isSelected = true
        }
    }

    private fun selectCountry() {
        if (!UtilDevice.isNetworkAvailable()) {
            H5Dialog(this@CountryActivity, R.string.network_connection_required, R.string.btn_ok, null).show()
            return
        }

        // Names are copied in list order, so a dialog position maps straight back to an alCountry
        // index.
        val selectList = arrayOfNulls<String>(alCountry.size)
        for (i in selectList.indices) {
            val obj = alCountry[i]
            selectList[i] = obj.nationName
        }

        val dialogList = DialogList(this, selectList) { _, _, position, _ ->
            mSelectIndex = position - 1

            // Position 0 maps to -1 and counts as no choice: a toast is shown and the label is
            // reset to the stored name. Position 3 maps to alCountry[2].
            if (mSelectIndex < 0) {
                Toast.makeText(applicationContext, R.string.select_country_empty, Toast.LENGTH_SHORT).show()

                val tvSelect = findViewById<H5TextView>(R.id.tv_select)
                tvSelect.text = mNationName
            } else {
                val countryObj = alCountry[mSelectIndex]

                // Saved under the same keys initViews reads, so the restarted activity shows and
                // uses the new choice.
                UtilLocalStorage.setString(this@CountryActivity, "language_code", countryObj.nationCode)
                UtilLocalStorage.setString(this@CountryActivity, "language_name", countryObj.nationName)

                // Restarting lets settingLanguage and the layout run again with the new value; the
                // three extras are copied so next() still finds them.
                val intent = Intent(applicationContext, CountryActivity::class.java)
                intent.putExtra("ActivationCode", this@CountryActivity.intent.getStringExtra("ActivationCode"))
                intent.putExtra("nationCode", this@CountryActivity.intent.getStringExtra("nationCode"))
                intent.putExtra("ChannelType", this@CountryActivity.intent.getStringExtra("ChannelType"))
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
            }
        }
        dialogList.show()
    }

    private fun getPolicy(nationCode: String) {
        val params = ArrayList<Pair<String, String>>()
        params.add(Pair("NATION_CODE", if (UtilString.isNullorEmpty(nationCode)) "" else nationCode))

        val apiName = UtilNetwork.server("https://printingapi.example/printing_catalog_api2/app/getPolicyOne")
        val progressMessage = getString(R.string.loading)
        // The policy response goes to downloadPolicy, whose callback ignores both of its arguments
        // and calls next().
        request(this, apiName, true, progressMessage, params) { result -> UtilResource.downloadPolicy(this@CountryActivity, result, FutureCallback<File> { _, _ -> next() }) }
    }
}
