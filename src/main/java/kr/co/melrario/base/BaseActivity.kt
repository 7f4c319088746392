/*
 * Gives activities a base that replaces onActivityResult with a broadcast-based callback, posts
 * HTTP requests with Fuel, and shows toasts, dialogs and a progress spinner. Each instance
 * registers a receiver in onCreate under its own action string. It passes that string to the
 * activity it launches through startActivity(intent, callback). That activity's finish broadcasts
 * success, code, message and data back to the string, where the stored callback runs once and is
 * cleared. request shows the shared progress dialog and hands the parsed JSON object to the caller
 * only when CODE is Y, S, F or N; other outcomes log, toast and hide the dialog.
 */
package kr.co.melrario.base

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.widget.Toast

import cc.cloudist.acplibrary.ACProgressFlower

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.android.extension.responseJson
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Handler
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap

import kr.co.melrario.common.util.UtilString

import org.json.JSONObject

import printing.catalog.R

/**
 * Android 애플리케이션 필수 구성 요소인 Activity와 Context 클래스의 기본적인 기능들을 처리한다.
 * 이 클래스는 Activity 를 상속받는 다른 클래스들에서 상속받아 사용한다.
 */

// Java전용의 onActivityResult 를 대체하기 위한 클래스를 만듦..
open class BaseActivity : Activity() {


// region Activity Callback Interface - onActivityResult 를 대체하기 위한 코드
/*
    Activity 는 startActivity(Intent, Bundle)와 같은 메소드와 startActivityForResult(Intent, Int, Bundle)와 같은
    메소드로 호출할 수 있다. startActivity()로 실행한 액티비티의 종료 시점을 알 길이 없고 그에 따라 처리해야할 작업도
    없으므로 당연히 값을 리턴 받을 필요도 없다.
    하지만 startActivityForResult()로 실행한 액티비는 종료 시점에서 새로운 작업을 위해 입력된 정보를
    요청한 곳에 넘겨줘야 한다. 이때 사용자가 직접 finish시킬 수도 있지만 시스템에 의해 종료되기도 하므로
    일정 데이터를 임시 저장한 후 요청한 곳에 리턴하도록 만들어야 한다.
    사용자에 의해 종료될 때는 입력값을 저장하고 onPause() 메소드로 제어권이 이동된다.
    남은 일은 startActivityForResult()를 호출한 곳에서 리턴값을 받아 동일한 작업을 수행하면 된다.
*/
    protected var _callbackFunc: ((success: Boolean, code: Int, msg: String, data: HashMap<String, String>?) -> Unit)?
                    = {_, _, _, _ -> }
    /**
     * Base action string that onCreate extends with eight characters from
     * UtilString.getRandomString, so each live instance listens on a different action.
     */
    private var _br_activity_callback_id: String = "br.base.activity.callback"
    // Java전용의 onActivityResult 를 대체하기 위한 클래스를 만듦..
    val _base_activity_callback: BroadcastReceiver
                    = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reads the extras written by finish(success, code, msg, data); a missing r defaults
            // to false and a missing c to 0.
            val success = intent.getBooleanExtra("r", false)
            val code = intent.getIntExtra("c", 0)
            val msg = intent.getStringExtra("m")
            @Suppress("UNCHECKED_CAST")
            val data = intent.getSerializableExtra("d") as HashMap<String, String>?

            _callbackFunc?.invoke(success, code, msg, data)
            // Clearing after one call means a second broadcast to the same id does nothing until
            // startActivity stores a new callback.
            _callbackFunc = null
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // The id must be extended before the receiver is registered, so the filter and the extra
        // sent in startActivity carry the same string.
        super.onCreate(savedInstanceState)
        // 여러개 실행이 되는 경우를 감안하여 고유 id 값을 할당해줌 : callback 에러 방지용
        _br_activity_callback_id = _br_activity_callback_id + UtilString.getRandomString(8)
        // 브로드캐스트 리시버 등록
        registerReceiver(_base_activity_callback, IntentFilter(_br_activity_callback_id))
    }


    override fun onDestroy() {
        // After this the receiver is gone, so a result broadcast to this instance's id is no
        // longer delivered. A spinner still shown for a pending request closes with the screen.
        hideProgressDialog()
        super.onDestroy()
        // 브로드캐스트 리시버 해지
        unregisterReceiver(_base_activity_callback)

    }


    fun startActivity(intent: Intent, callbackFunc: (success: Boolean, code: Int, msg: String, data: HashMap<String, String>?) -> Unit){
        // Overwrites any earlier pending callback, so only the most recent launch gets its result.
        this._callbackFunc = callbackFunc
        // 실행할 액티비티에 이 액티비티의 고유 id 값을 전달함 : callback 에러 방지용
        intent.putExtra("_br_activity_callback_id", _br_activity_callback_id)
        // Resolves to the platform startActivity(Intent), not this overload, because the argument
        // count differs.
        startActivity(intent)
    }

    override fun finish() {
        // Plain finish reports success with code 0, an empty message and no data, so a waiting
        // caller is notified whenever this activity closes this way.
        finish(true, 0, "", null)
    }

    protected fun finish(success: Boolean, code: Int, msg: String, data: HashMap<String, String>?) {
        // The broadcast still goes out after super.finish because finishing only schedules
        // destruction.
        super.finish()
        // 호출한 액티비티의 고유 id 값으로 결과를 전달함 : callback 에러 방지용
        val id = intent.getStringExtra("_br_activity_callback_id")
        // The result's action is the caller's id, read from this activity's launch intent; the
        // local name shadows the activity's intent property from here on.
        val intent = Intent(id)
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(packageName)
        intent.putExtra("r", success)
        intent.putExtra("c", code)
        intent.putExtra("m", msg)
        // data travels as a Serializable HashMap, which matches the cast in onReceive.
        intent.putExtra("d", data)
        sendBroadcast(intent)
    }

// endregion Activity Callback Interface

// region Http Request
    fun request(context: Context
                , url: String
                , progress:Boolean, msg: String
                , params: List<Pair<String, Any?>>? = null
                , callbackFunc: (response: JSONObject) -> Unit) {
        // The spinner is built with the passed context and stored in the shared _dialog field.
        if (progress) showProgressDialog(context, msg)

        Log.d("BaseActivity", "url = $url")
        Log.d("BaseActivity", "params = $params")

        // Fuel sends params as form fields, and this handler gets the result once the response
        // body has been parsed as JSON.
        Fuel.post(url, params).responseJson(object : Handler<Json> {
            override fun success(request: Request, response: Response, value: Json) {
                hideProgressDialog()

                Log.d("BaseActivity", "response = " + value.obj().toString())
                try {

                    // getString throws if CODE is missing, and the catch turns that into a network
                    // error. For example, CODE "F" still reaches the callback, which must tell
                    // failure from success itself.
                    val res_code:String = value.obj().getString("CODE")
                    when(res_code) {
                        "Y","S","F","N" -> {
                            // 콜백함수의 파라미터에 전달
                            callbackFunc(value.obj())
                        }
                        else -> {
                            // Codes outside the four known ones never reach the caller's callback.
                            handle_network_error(context, "unknown error")
                        }
                    }
                } catch(e: Exception) {
                    handle_network_error(context, "$e")
                }
            }

            override fun failure(request: Request, response: Response, error: FuelError) {
                // Covers connection errors and non-2xx responses; the spinner is hidden inside
                // handle_network_error.
                handle_network_error(context, "$error")
            }
        })

    }

    fun request(context: Context
                , url: String
                , progress:Boolean
                , params: List<Pair<String, Any?>>? = null
                , callbackFunc: (response: JSONObject) -> Unit) {
        // Delegates with an empty spinner message.
        this.request(context, url, progress, "", params, callbackFunc)
    }

    /**
     * Shared error path: logs the cause, shows the network string resource and hides the spinner;
     * the caller's callback is not invoked.
     */
    private fun handle_network_error(context: Context, error: String) {
        // 콘솔에 오류메시지 출력
        Log.e("BaseActivity", "error = " + error)
        // toast 메시지 처리
        Toast.makeText(context, R.string.network_is_no_availble, Toast.LENGTH_SHORT).show()
        // progress hide
        hideProgressDialog()
    }
// endregion Http Request

// region Show Component
    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showConfirmDialog(title: String, message: String, callbackFunc: (success: Boolean) -> Unit){
        // Each button reports the choice through callbackFunc; closing the dialog with back or an
        // outside touch calls neither.
        AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_ok),{ dialog, which ->
                    callbackFunc(true)
                })
                .setNegativeButton(getString(R.string.btn_cancel),{ dialog, which ->
                    callbackFunc(false)
                })
                .show()

    }

    fun showAlertDialog(title: String, message: String, callbackFunc: () -> Unit){
        // Only the OK button runs callbackFunc.
        AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_ok),{ dialog, which ->
                    callbackFunc()
                })
                .show()

    }

// 파라미터가 1개 이상으로 2개 이상의 값을 갖게하기 위해
// 'fun 메소드명 (매개변수 = 값)' 의 형식으로 '값' 부분을 작성해야 한다.
    fun showProgressDialog(context: Context, msg: String = "") {
        // Each call closes any spinner still shown and builds a fresh one in _dialog, which
        // hideProgressDialog later closes.
        _dialog?.dismiss()
        _dialog = ACProgressFlower.Builder(context)
                .direction(100)
                .themeColor(Color.WHITE)
                .text(msg)
                .fadeColor(Color.DKGRAY).build()

        _dialog?.show()
    }

    protected var _dialog: ACProgressFlower? = null

    fun hideProgressDialog() {
        // Does nothing when _dialog is null; dismiss after hide removes the dialog from the
        // window.
        _dialog?.hide()
        _dialog?.dismiss()
    }
// endregion Show Component

// region etc
    private fun createKeyHash() {
        try {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.e(localClassName, "createKeyHash() - " + Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

    }
// endregion etc

// region doAsync : Kotlin call java's AsyncTask
    /* The task SHOULD ...
		- NOT use VIEW!
		- GET NO PARAM, NO RETURN!
	 */
    inner class doAsync(val handler: () -> Unit): AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // Runs handler on AsyncTask's background thread with no result, so it must not touch
            // views; start it with execute().
            handler()
            return null
        }
    }

// endregion Kotlin call java's AsyncTask

}
