/*
 * Signs a user in, either automatically from a stored id and password or from the email and
 * password fields, and then routes them onward. onCreate wires the views and then calls autoLogin,
 * and both autoLogin and the next button feed into login. login posts the credentials, the device
 * token and the language to the login API. On success it loads the response into AppGlobal, saves
 * credentials, channel, DB and language values locally, and lets check_for_permission choose
 * between LoadingActivity and PermissionCodeActivity. On failure it hides the auto-login
 * indicator, and for codes other than "N" it clears the stored credentials.
 */
package printing.catalog.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import kr.co.melrario.base.BaseActivity

import printing.catalog.AppApplication
import printing.catalog.AppGlobal
import printing.catalog.LoadingActivity
import printing.catalog.R
import printing.catalog.analysis.UtilAnalysis
import printing.catalog.common.H5Toast
import printing.catalog.gcm.util.PreferenceUtil
import printing.catalog.ui.H5Dialog
import printing.catalog.ui.H5TextView
import printing.catalog.utils.UtilAppControl
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilLocalStorage
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilString

class Login2Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilAppControl.settingLanguage(this)
        setContentView(R.layout.activity_login2)

        // The views are wired before autoLogin runs, so a stored login starts as soon as the
        // screen is created, with no tap.
        initViews()
        autoLogin()
    }


    fun initViews() {
        findViewById<EditText>(R.id.login_signin_email_et).typeface = AppApplication.getRegularFont()
        findViewById<EditText>(R.id.login_signin_password_et).typeface = AppApplication.getRegularFont()
        // Back returns to ActivationActivity and finishes this screen, with no transition
        // animation.
        findViewById<H5TextView>(R.id.activity_back_btn).setOnClickListener {
            startActivity(Intent(this, ActivationActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
        // The checks run in order (network, email shape, non-empty password), and the first one
        // that fails shows its message and stops, so login is reached only when all three pass.
        findViewById<H5TextView>(R.id.activity_next_btn).setOnClickListener {

            if(!UtilDevice.isNetworkAvailable()){
                H5Dialog(this, R.string.network_connection_required, R.string.btn_ok, null).show()
                return@setOnClickListener
            }

            val email = findViewById<EditText>(R.id.login_signin_email_et).text.toString()
            if(UtilString.isNullorEmpty(email) || !(email.contains("@") && email.contains("."))){
                H5Toast.getInstance(this).show(R.string.toast_email_wrong)
                return@setOnClickListener
            }

            if(UtilString.isNullorEmpty(findViewById<EditText>(R.id.login_signin_password_et))){
                H5Toast.getInstance(this).show(R.string.toast_pw_empty)
                return@setOnClickListener
            }

            login(findViewById<EditText>(R.id.login_signin_email_et).text.toString(),
                    findViewById<EditText>(R.id.login_signin_password_et).text.toString())
        }
        // Forgot-password also needs the network, and it does not finish this screen, so going
        // back from FindPasswordActivity returns here.
        findViewById<H5TextView>(R.id.login_signin_forgot_btn).setOnClickListener {

            if(!UtilDevice.isNetworkAvailable()){
                H5Dialog(this, R.string.network_connection_required, R.string.btn_ok, null).show()
                return@setOnClickListener
            }

            val intent = Intent(this, FindPasswordActivity::class.java)
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }



    /**
     * The indicator is shown first and stays visible while a stored login is in flight; it is
     * hidden here only when either stored value is empty, and otherwise by login's failure branch.
     */
    private fun autoLogin() {
        val id = UtilLocalStorage.getString(this, "user_id")
        val pw = UtilLocalStorage.getString(this, "user_pw")
        findViewById<ImageView>(R.id.login_sign_iv_autologin).visibility = View.VISIBLE
        // 아이디, 비밀번호 값이 있으면 로그인 시도
        if(!UtilString.isNullorEmpty(id) && !UtilString.isNullorEmpty(pw)){
            login(id, pw)
        }else{
            findViewById<ImageView>(R.id.login_sign_iv_autologin).visibility = View.GONE
        }
    }

    private fun login(email : String, pw : String){

        // Analytics data is sent before the login request is built, on every attempt, including
        // automatic ones.
        UtilAnalysis.sendAllData(this)
        val API_URL = UtilNetwork.server("https://printingapi.example/printing_catalog_api2/user/login")

        // 디바이스 토큰 값
        val token = PreferenceUtil.instance(applicationContext).regId() ?: ""
        // This is the stored language_code, which a successful login overwrites with nationCode,
        // so later logins send the server's nation code.
        val langCode = UtilLocalStorage.getString(this, "language_code")
        val param = listOf(
                Pair("EMAIL", email),
                Pair("PASSWD", pw),
                Pair("OS_TYPE", "Android"),
                Pair("VER_OS", "${UtilDevice.getAppOSVersion()}"),
                Pair("LANGUAGE", langCode),
                Pair("DEVICE", "M"),
                Pair("TOKEN", token)
        )

        request(this, API_URL, true, getString(R.string.network_login), param) { obj ->
            if(UtilNetwork.isSuccess(obj)) {
                H5Toast.getInstance(this).show(obj)
                val global = AppGlobal.instance
                // setData fills the AppGlobal fields that are read on the next lines, so those
                // reads must stay after this call.
                global.setData(obj)

                val versionDb  = global.dbVersion
                val dbName = global.getDbName()
                val channel_type  = global.channelType
                val nationName = global.nationName
                val nationCode = global.nationCode


                // These saved values are what autoLogin reads the next time this screen is
                // created.
                UtilLocalStorage.setString(this , "user_id",email)
                UtilLocalStorage.setString(this , "user_pw",pw)
                UtilLocalStorage.setString(this , "channel_type", global.channelType)
                UtilLocalStorage.setString(this , "sever_db_ver",dbName)
                UtilLocalStorage.setString(this , "language_name", nationName)
                UtilLocalStorage.setString(this , "language_code", nationCode)
                UtilLocalStorage.setInt(this,"sever_ver",versionDb)

                println( "선택된 국가코드 = " + dbName )
                println( "선택된 국가의 디비 버전 = " + versionDb)
                println( "선택된 국가채널 타입 = " + channel_type )


                check_for_permission(channel_type)

            }else {
                // For code "N" the stored credentials are kept. Any other failure code blanks
                // both, so the next autoLogin hides its indicator and sends no request.
                if(UtilNetwork.getCode(obj) == "N") {
                    findViewById<ImageView>(R.id.login_sign_iv_autologin).visibility = View.GONE
                    Toast.makeText(this, R.string.toast_email_wrong, Toast.LENGTH_LONG).show()
                } else {
                    findViewById<ImageView>(R.id.login_sign_iv_autologin).visibility = View.GONE
                    H5Dialog(this, R.string.sing_in_deactivated_email, R.string.btn_ok, null).show()
                    UtilLocalStorage.setString(this, "user_id", "")
                    UtilLocalStorage.setString(this, "user_pw", "")
                }
            }
        }
    }

    /**
     * Only the one channel type compared below goes through the server permission check; every
     * other value, null included, goes straight to next.
     */
    private fun check_for_permission(channel_type : String?)
    {
        // 전문프린터 채널은 권한 코드 확인 후 진행
        if(channel_type == "전문프린터"){


            var code = UtilLocalStorage.getString(this, "code")

            // A missing stored code defaults to "0000" and is saved, so later checks send the same
            // value until it is replaced.
            if(UtilString.isNullorEmpty(code)){
                code = "0000"
                UtilLocalStorage.setString(this,"code",code)
            }

            var param = arrayListOf(
                    Pair("CODE", code.toString())
            )

            val HttpsURL = UtilNetwork.server("https://printingapi.example/printing_catalog_api2/app/chkPermission")
            // A successful check proceeds to loading; any failure opens PermissionCodeActivity
            // instead.
            request(this, HttpsURL, true, param) {obj ->
                if(UtilNetwork.isSuccess(obj)){
                    next()
                }else {
                    next_for_permission()

                }
            }

        }else {

            next()
        }

    }


    /**
     * This finishes the login screen, so back from LoadingActivity cannot return to it.
     */
    private fun next(){
        val intent = Intent(this, LoadingActivity::class.java)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Unlike next, this does not finish, so the login screen stays beneath PermissionCodeActivity.
     */
    private fun next_for_permission(){
        val intent = Intent(this,PermissionCodeActivity::class.java)
        startActivity(intent)
        overridePendingTransition(0,0)
    }

}
