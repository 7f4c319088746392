/*
 * Runs the launch screen. It resets the badge, copies bundled assets into internal storage on
 * first install, records the data folders and sets the language, then picks the next screen. With
 * no network it opens main if a language, user id and password are stored, and opens
 * ActivationActivity otherwise. Online, it starts GCM setup and asks the server about the app
 * version: a forced update sends the user to the market, other replies continue to activation, and
 * a request failure takes the offline path. GCM registration runs on an AsyncTask that saves the
 * token with the app versionCode, which the registrationId getter later compares.
 */
package printing.catalog

import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.android.extension.responseJson
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Handler
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.gcm.GoogleCloudMessaging

import java.io.File
import java.io.IOException

import kr.co.melrario.base.BaseActivity

import legacy.catalog.global_2_0.GlobalValue

import printing.catalog.analysis.UtilAnalysis
import printing.catalog.gcm.GcmIntentService
import printing.catalog.gcm.util.PreferenceUtil
import printing.catalog.login.ActivationActivity
import printing.catalog.ui.H5Dialog
import printing.catalog.utils.UtilAppControl
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilFile
import printing.catalog.utils.UtilLocalStorage
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilString

class IntroActivity : BaseActivity() {

    // gcm
    private var _gcm: GoogleCloudMessaging? = null
    /**
     * Request code passed to getErrorDialog when Play Services needs a fix from the user.
     */
    private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    private val SENDER_ID = "YOUR_GCM_SENDER_ID"

    // 내부저장소에 글로벌 변수 생성자.
    private val globalValue = GlobalValue.getInstance()

    /**
     * Only the setter is private; when this is true, onCreate skips GCM and the version check and
     * goes straight to next().
     */
    var isChinaAPK: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_intro2)


        // GCM -
        GcmIntentService.setBadge(this@IntroActivity, 0)

        // Runs before setFolder and before any screen change, so the base assets are in internal
        // storage before later screens start.
        prepareAssets()

        setFolder()
        // 언어 체크
        UtilAppControl.settingLanguage(this)

        UtilAnalysis.action(AppApplication.appContext, "CLICK", "앱실행", "")


        // Every branch ends in a screen change or the market dialog; the online branch still
        // reaches handleNoNetwork if the version request fails.
        if (!UtilDevice.isNetworkAvailable()) {
            handleNoNetwork()
        } else {
            if (isChinaAPK) {
                next()
            } else {
                initGCM()
                checkAppVersion()
            }

        }

    }

    /**
     * Opens activation with no transition animation and finishes the intro so Back does not return
     * here; next_to_main does the same for MainActivity.
     */
    internal fun next() {
        val intent = Intent(this, ActivationActivity::class.java)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun next_to_main() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Treats stored credentials as proof of an earlier login. If language_code, user_id or user_pw
     * is null or empty it goes to activation; otherwise it puts the saved login_data JSON back
     * into AppGlobal before opening main. It is also the failure path of checkAppVersion, so a
     * server error behaves like being offline.
     */
    internal fun handleNoNetwork() {
        val languageCode = UtilLocalStorage.getString(this, "language_code")
        val user_id = UtilLocalStorage.getString(this, "user_id")
        val user_pw = UtilLocalStorage.getString(this, "user_pw")
        UtilLocalStorage.getString(this, "channel_type")

        if (UtilString.isNullorEmpty(languageCode) || UtilString.isNullorEmpty(user_id) || UtilString.isNullorEmpty(user_pw)) {
            next()
        } else {

            //정보 다시 세팅
            AppGlobal.instance.setData(UtilLocalStorage.getJSONObject(this, "login_data"))

            this.next_to_main()
        }
    }


    private fun checkAppVersion() {
        // The version goes as a string query parameter built from the numeric app version.
        val params = listOf("OS_TYPE" to "Android", "DEVICE" to "M", "VER_APP" to UtilDevice.getAppVersionNumber().toString())
        Fuel.get(UtilNetwork.server("https://printingapi.example/printing_catalog_api2/app/newCheckVersion"), params)
                .responseJson(object : Handler<Json> {
                    override fun success(request: Request, response: Response, value: Json) {
                        Log.d("BaseActivity", "response = " + value.obj().toString())
                        val data = value.obj()
                        val code = data.getString("CODE")
                        // Only CODE "S" or "Y" is read further, and then DATA must hold F_UPDATE.
                        // For example, CODE "S" with F_UPDATE "Y" shows the dialog, while CODE "N"
                        // calls next() without reading DATA.
                        if (code == "S" || code == "Y") {
                            val dataResponse = data.getJSONObject("DATA")

                            //강제업데이트
                            val F_UPDATE = dataResponse.getString("F_UPDATE")
                            // The dialog's only button opens the store and closes this screen, so
                            // the user cannot continue past a forced update.
                            if (F_UPDATE == "Y") {
                                H5Dialog(this@IntroActivity, R.string.compulsion_update, R.string.btn_ok, object :View.OnClickListener{
                                    override fun onClick(view:View?) {
                                        UtilAppControl.goMarket(this@IntroActivity)
                                     finish()
                                    }
                                }).show()
                            } else {
                                next()
                            }
                        } else {
                            next()
                        }
                    }

                    // Network and HTTP errors fall back to the stored-login check instead of
                    // blocking startup.
                    override fun failure(request: Request, response: Response, error: FuelError) {
                        handleNoNetwork()
                    }
                })
    }


    /**
     * folder_data is folder_base plus "/database/", so a canonical base of X gives X/database/.
     */
    private fun setFolder() {
        val baseFolder = UtilFile.getInternalPathFile()
        globalValue.folder_base = baseFolder.getCanonicalPath()
        globalValue.folder_data = globalValue.folder_base + "/database/"
    }

    /**
     * Copies the bundled "base" asset folder once per install, tracked by the "installed" boolean
     * in the default SharedPreferences.
     */
    private fun prepareAssets() {
        val LAST_DBVER = 728

        var isInstalled = true

        // The first launch without this flag stores "y" and clears "installed", which forces the
        // asset copy to run one more time even where it had already run.
        if (UtilLocalStorage.getString(this@IntroActivity, "update_version_2_00_35") != "y") {
            UtilLocalStorage.setString(this@IntroActivity, "update_version_2_00_35", "y")
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean("installed", false).commit()
        }

        // Reads "installed" after the one-time reset above, so a reset on this launch is seen
        // here.
        isInstalled = PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean("installed", false)


        // 처음이면 에셋 복사
        if (!isInstalled) {
            //저장할 상태값들을 지정
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean("installed", true).commit()

            //경로 만들기
            UtilFile.makeDefaultPath()

            try {
                //에셋에 있는 것을 내부저장소로 복사
                val path = UtilFile.getInternalPathFile()

                val dir = path.getCanonicalPath() + File.separator
                if (!UtilFile.copyAssetFolder(assets, "base", dir)) throw IOException("base assets not copied")

            } catch (e: IOException) {
                e.printStackTrace()
                // Not installed, so the next launch copies again; the starting database is not recorded.
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean("installed", false).commit()
                return
            }

            // %04d pads the version to four digits: 728 gives "/database/DB_0728.db", stored with
            // local_ver 728 as the starting database.
            val defaultDbFilename = String.format("/database/DB_%04d.db", LAST_DBVER)
            UtilLocalStorage.setInt(this, "local_ver", LAST_DBVER)
            UtilLocalStorage.setString(this, "last_db_version", defaultDbFilename)
        }
    }

    /**
     * Tries GCM only when Play Services is usable, and starts a new registration only when the
     * stored id reads as empty.
     */
    private fun initGCM() {
        // Check device for Play Services APK. If check succeeds,
        // proceed with GCM registration.
        if (checkPlayServices()) {
            _gcm = GoogleCloudMessaging.getInstance(this)


            // Reading registrationId can itself start registerInBackground when no id is stored.
            AppGlobal.instance.deviceToken = registrationId

            Log.e("=================", "DeviceID = " + AppGlobal.instance.deviceToken)

            if (TextUtils.isEmpty(AppGlobal.instance.deviceToken)) {
                registerInBackground()
            }
        } else {
            Log.i("onCreate", "|No valid Google Play Services APK found.|")
        }
    }

    /**
     * Returns true only on SUCCESS. A resolvable error shows Google's dialog, or a toast if no
     * dialog comes back; any other error finishes the activity. Both of these return false.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)

        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                val dialog = googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST)

                if (dialog != null) {
                    dialog.show()
                } else {
                    Toast.makeText(this, "error googleAPI", Toast.LENGTH_SHORT).show()
                }
            } else {
                Log.i("checkPlayService", "|This device is not supported.|")
                finish()
            }
            return false
        }
        return true
    }

    // 저장된 등록 ID를 반환함. 없으면 백그라운드 등록을 시작함
    // 앱이 업데이트 되었다면 기존 등록 ID 대신 빈 값을 반환함
    private val registrationId: String
        get() {
            val registrationId = PreferenceUtil.instance(applicationContext).regId()
            if (TextUtils.isEmpty(registrationId)) {
                Log.i("getRegistrationId", "|Registration not found.|")
                registerInBackground()
            } else {
                Log.i("===========", "registrationId = " + registrationId)
            }

            // A stored id is only valid for the versionCode it was saved with. After an upgrade
            // the getter returns "", so initGCM registers again, while the old id stays stored
            // until it is overwritten.
            val registeredVersion = PreferenceUtil.instance(applicationContext).appVersion()
            val currentVersion = getAppVersion()
            if (registeredVersion != currentVersion) {
                Log.i("getRegistrationId", "|App version changed.|")
                return ""
            }

            return registrationId
        }

    /**
     * Reads this package's own versionCode; a NameNotFoundException is rethrown as a
     * RuntimeException.
     */
    private fun getAppVersion(): Int {
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            return packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException("Could not get package name: $e")
        }

    }

    /**
     * Registers off the main thread because register makes a network call, then saves the token
     * with the current versionCode so the getter can detect upgrades. On IOException nothing is
     * saved and only the error text reaches onPostExecute.
     */
    private fun registerInBackground() {
        object : AsyncTask<Void, Void, String>() {
            override fun doInBackground(vararg params: Void): String {
                var msg: String

                try {
                    // Creates the client from applicationContext if this runs before one was
                    // assigned.
                    if (_gcm == null) {
                        _gcm = GoogleCloudMessaging.getInstance(applicationContext)
                    }

                    AppGlobal.instance.deviceToken = _gcm!!.register(SENDER_ID)

                    msg = "Device registered, registration ID=" + AppGlobal.instance.deviceToken

                    Log.i("registration ID", "registration ID= " + AppGlobal.instance.deviceToken)

                    val appVersion = getAppVersion()
                    Log.i("storeRegistrationId", "|Saving regId on app version $appVersion|")

                    PreferenceUtil.instance(applicationContext).putRegId(AppGlobal.instance.deviceToken)
                    PreferenceUtil.instance(applicationContext).putAppVersion(appVersion)
                } catch (e: IOException) {
                    msg = "Error :" + e.message
                }

                return msg
            }

            override fun onPostExecute(msg: String) {
                Log.i("onPostExecute", "|$msg|")
            }
        }.execute(null, null, null)
    }
}
