/*
 * Shows a progress screen at launch, decides whether a database file for the stored server version
 * and name must be fetched, and then opens MainActivity. startLoading reads the stored server and
 * local values. With no network it goes straight to next. When the expected file is missing it
 * starts DownloadDBFileAsync and a policy request. Otherwise it records the existing file as
 * current and calls did_download. Both the download path and the existing-file path end in
 * did_download, which runs the database upgrade and then next, which opens MainActivity and
 * finishes this screen.
 */
package printing.catalog

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.SeekBar
import com.koushikdutta.async.future.FutureCallback
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kr.co.melrario.base.BaseActivity
import printing.catalog.ui.H5TextView
import printing.catalog.utils.UtilAppControl
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilFile
import printing.catalog.utils.UtilLocalStorage
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilResource
import printing.catalog.utils.UtilSQLite

class LoadingActivity : BaseActivity() {

    /**
     * Copies one remote file into local storage and reports percent progress to the seek bar.
     * execute must receive three strings in this order: source URL, local URI, version. The result
     * is the string "YES" or "NO", which onPostExecute checks.
     */
    inner class DownloadDBFileAsync : AsyncTask<String, String, String>() {

        /**
         * mUri and mVer are set in doInBackground and read later in onPostExecute, so they carry
         * the arguments across to the UI thread.
         */
        private var mUri = ""
        private var mVer = ""

        override fun onPreExecute() {
            // Runs on the UI thread before any bytes arrive, so the bar always starts from zero.
            val sb = findViewById<SeekBar>(R.id.loading_sb)
            sb.progress = 0

            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String): String {
            var count: Int
            var input: BufferedInputStream? = null
            var output: FileOutputStream? = null

            try {
                val url = URL(params[0])
                mUri = params[1]
                mVer = params[2]
                val path = UtilFile.pathForResource(mUri)

                // A file already present counts as success: nothing is fetched, and onPostExecute
                // still stores the version and URI.
                if (UtilFile.fileExistsAtPath(mUri)) {
                    return "YES"
                }

                val connection = url.openConnection()
                connection.connect()
                // this will be useful so that you can show a tipical 0-100% progress bar
                val fileLength = connection.contentLength

                // download the file
                input = BufferedInputStream(url.openStream())
                output = FileOutputStream(path)

                val data = ByteArray(1024)

                // Kept as Long so that total * 100 stays in range for files larger than about 21
                // MB.
                var total: Long = 0

                // Reads in 1024-byte chunks until read returns -1. For example, after 512000 of
                // 1024000 bytes, 512000 * 100 / 1024000 = 50, which is published as "50".
                count = input.read(data)
                while (count != -1) {
                    total += count.toLong()
                    // publishing the progress.... (only when the server declared the length)
                    if (fileLength > 0) publishProgress("" + (total * 100 / fileLength).toInt())
                    output.write(data, 0, count)

                    count = input.read(data)
                }

                // These run only after the loop ends; any exception before this point jumps to the
                // catch, which closes the streams and yields "NO".
                output.flush()
                output.close()
                input.close()

                return "YES"
            } catch (e: Exception) {
                Log.e("LoadingActivity", "error = $e")
                runCatching { output?.close() }
                runCatching { input?.close() }
                // A partial file must not stay at the path, or the next launch takes it as downloaded.
                File(UtilFile.pathForResource(mUri)).delete()
            }

            return "NO"
        }

        /**
         * Receives the percent string from publishProgress, so parseInt only ever sees a whole
         * number.
         */
        override fun onProgressUpdate(vararg progress: String) {
            val count = progress[0]
            val sb = findViewById<SeekBar>(R.id.loading_sb)
            sb.progress = Integer.parseInt(count)

            val left = findViewById<H5TextView>(R.id.loading_tv_left)
            left.text = ""

            val right = findViewById<H5TextView>(R.id.loading_tv_right)
            right.text = "$count%"
        }

        /**
         * The bar is set to 100 whatever the outcome. Only on "YES" do the stored server name and
         * mVer become the local name and version, which the next startLoading compares against.
         * did_download runs in both cases.
         */
        override fun onPostExecute(state: String) {
            val sb = findViewById<SeekBar>(R.id.loading_sb)
            sb.progress = 100

            if (state == "YES") {
                val db = UtilLocalStorage.getString(this@LoadingActivity, "sever_db_ver")
                UtilLocalStorage.setString(this@LoadingActivity, "local_db_name", db)
                UtilLocalStorage.setInt(this@LoadingActivity, "local_ver", mVer.toInt())
                UtilLocalStorage.setString(this@LoadingActivity, "last_db_version", mUri)
            }

            did_download()
        }
    }

    //region - 2. life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UtilAppControl.settingLanguage(this)

        // 사용할 레이아웃을 지정한다.
        setContentView(R.layout.loading_activity)

        val left = findViewById<H5TextView>(R.id.loading_tv_left)
        left.text = ""

        val right = findViewById<H5TextView>(R.id.loading_tv_right)
        right.text = ""

        val center = findViewById<H5TextView>(R.id.loading_tv_center)
        center.text = "Database Downloading..."

        val sb = findViewById<SeekBar>(R.id.loading_sb)
        // Consumes every touch so the user cannot drag the bar; only code sets its progress.
        sb.setOnTouchListener { _, _ -> true }

        // Called after setContentView, because startLoading and its callbacks look up views by id.
        startLoading()
    }
    //endregion

    private fun startLoading() {
        val serverDBVer = UtilLocalStorage.getInt(this, "sever_ver")
        val serverDB = UtilLocalStorage.getString(this, "sever_db_ver").lowercase()
        val localDBVer = UtilLocalStorage.getInt(this, "local_ver")
        val localDB = UtilLocalStorage.getString(this, "local_db_name").lowercase()
        val locale = UtilLocalStorage.getString(this, "language_code")

        println("서버 버전 = $serverDBVer")
        println("로컬 버전 = $localDBVer")
        println("서버 이름 = $serverDB")
        println("로컬 이름 = $localDB")

        // The path a downloaded file would have for this version and name; whether it exists
        // decides between downloading and reusing it.
        val localURI = UtilSQLite.getDBURI(serverDBVer, serverDB)
        println("예상 로컬 URI = $localURI")

        // Offline, both the download and the upgrade are skipped, and whatever values are already
        // stored stay in place.
        if (!UtilDevice.isNetworkAvailable()) {
            next()
        } else if (!UtilFile.fileExistsAtPath(localURI)) {
            startUpdateDB(serverDBVer, serverDB)
            // The policy request is made only on the download path, alongside the database fetch.
            downloadPrivacyPolicy(locale)
        } else {
            // Writes the same three keys that onPostExecute writes after a successful download, so
            // both paths leave the same stored state.
            UtilLocalStorage.setString(this, "local_db_name", serverDB)
            UtilLocalStorage.setInt(this, "local_ver", serverDBVer)
            UtilLocalStorage.setString(this, "last_db_version", localURI)
            did_download()
        }
    }

    private fun startUpdateDB(db_ver: Int, db_lang: String) {
        val uri = UtilSQLite.getDBURI(db_ver, db_lang)
        // The remote address is the CDN host plus the same URI that serves as the local path.
        val url = UtilNetwork.server("https://cdn.example") + uri
        println("다운로드 시작")
        println("다운로드 예정 URL = $url")

        DownloadDBFileAsync().execute(url, uri, db_ver.toString())
    }

    /**
     * Reached from both the download and existing-file paths; updates the labels, then calls
     * upgradeDatabase and next inside the doAsync block.
     */
    private fun did_download() {
        println("다운 로드 완료된 국가코드 = " + AppGlobal.instance.getDbName())
        println("다운 로드 완료된 DB버전 = " + UtilLocalStorage.getInt(this, "local_ver"))
        println("다운 로드 완료된 DB URI = " + UtilLocalStorage.getString(this, "last_db_version"))

        val center = findViewById<H5TextView>(R.id.loading_tv_center)
        center.text = "Database Processing..."

        val sb = findViewById<SeekBar>(R.id.loading_sb)
        sb.progress = 100

        val lite = UtilSQLite(this)
        doAsync {
            lite.upgradeDatabase()
            next()
        }.execute()
    }

    private fun next() {
        startActivity(Intent(this, MainActivity::class.java))
        // Passing 0 and 0 turns off the transition animation, and finish drops this screen from
        // the back stack.
        overridePendingTransition(0, 0)

        finish()
    }

    /**
     * Sends the stored language code as NATION_CODE; the response goes to downloadPolicy, whose
     * callback ignores both result and error.
     */
    private fun downloadPrivacyPolicy(locale: String) {

        val items = mutableListOf<Pair<String, String>>()
        items.add("NATION_CODE" to locale)

        request(this@LoadingActivity, UtilNetwork.server("https://api.example/printing_catalog_api2/app/getPolicyOne"), true, getString(R.string.loading), items) {
            UtilResource.downloadPolicy(applicationContext, it, FutureCallback<File> { _, _ -> })
        }
    }
}
