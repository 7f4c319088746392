/*
 * Hosts a web-based option simulator in an AdvancedWebView. initViews enables JavaScript,
 * script-opened windows and file access. It also attaches a WebViewClient that only logs
 * navigation and page completion, and passes downloads to the system DownloadManager. The start
 * address goes through UtilNetwork.server before loading. The close button finishes the activity
 * with a slide-out animation.
 */
package printing.catalog.os

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import im.delight.android.webview.AdvancedWebView

import kr.co.melrario.base.BaseActivity

import printing.catalog.R
import printing.catalog.utils.UtilNetwork

class OptionSimulatorActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_option_simulator)

        initViews()
    }

    fun initViews() {
        findViewById<AdvancedWebView>(R.id.wv_os).settings.javaScriptEnabled = true
        findViewById<AdvancedWebView>(R.id.wv_os).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<AdvancedWebView>(R.id.wv_os).settings.javaScriptEnabled = true
        findViewById<AdvancedWebView>(R.id.wv_os).settings.allowFileAccess = true
        findViewById<AdvancedWebView>(R.id.wv_os).webChromeClient = WebChromeClient()
        findViewById<AdvancedWebView>(R.id.wv_os).webViewClient = WebViewClientClass()

        // The transition is set right after finish: no enter animation, and the screen slides out
        // to the right.
        findViewById<ImageView>(R.id.setting_iv_close).setOnClickListener {
            finish()
            overridePendingTransition(0, R.anim.slide_out_right)
        }

        // The file name is guessed from the URL, content disposition and MIME type, and the file
        // is saved under that name in the public Downloads directory. The notification stays
        // visible after completion, and the toast appears at enqueue time, not when the download
        // ends.
        findViewById<AdvancedWebView>(R.id.wv_os).setDownloadListener{ url, userAgent, contentDisposition, mimeType, contentLength ->
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)

            val request = DownloadManager.Request(Uri.parse(url))
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

            val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(request)
            Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_LONG).show()
        }

        val url = UtilNetwork.server("http://203.0.113.10:8080/")

        findViewById<AdvancedWebView>(R.id.wv_os).loadUrl(url)

    }

    /**
     * Both overrides log and then defer to WebViewClient's defaults, so links keep loading inside
     * this WebView rather than being handed to another app.
     */
    private class WebViewClientClass : WebViewClient() {

        override fun shouldOverrideUrlLoading (view: WebView?, request: WebResourceRequest?): Boolean {
            Log.e("test", "shouldOverrideUrlLoading = ")


            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            Log.e("test", "onPageFinished = ${url}")
            super.onPageFinished(view, url)
        }
    }

}
