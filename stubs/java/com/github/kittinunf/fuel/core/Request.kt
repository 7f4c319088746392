// Small stand-in for the Fuel 1.x HTTP library (com.github.kittinunf.fuel.core), written for this project.
package com.github.kittinunf.fuel.core

import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

interface Handler<in T : Any> {
    fun success(request: Request, response: Response, value: T)
    fun failure(request: Request, response: Response, error: FuelError)
}

/**
 * Only the status code and message are kept here; Fuel's own Response also carries the URL,
 * headers and body bytes, so code reading those would not compile against this stub.
 */
class Response(val statusCode: Int = -1, val responseMessage: String = "")

class FuelError(val exception: Exception) : Exception(exception.message, exception)

class Request(val method: String, val url: String, val parameters: List<Pair<String, Any?>>?) {

    fun responseString(handler: Handler<String>): Request = response({ String(it, Charsets.UTF_8) }, handler)

    /**
     * Runs the request on a background thread and calls the handler on the main thread:
     * success for a 2xx status, failure for any other status or an I/O error.
     */
    fun <T : Any> response(deserialize: (ByteArray) -> T, handler: Handler<T>): Request {
        val main = android.os.Handler(Looper.getMainLooper())
        Thread {
            var response = Response()
            try {
                val query = parameters.orEmpty().filter { it.second != null }.joinToString("&") {
                    URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second.toString(), "UTF-8")
                }
                val target = if (method == "GET" && query.isNotEmpty()) url + (if ('?' in url) "&" else "?") + query else url
                val conn = URL(target).openConnection() as HttpURLConnection
                conn.requestMethod = method
                conn.connectTimeout = 15000
                conn.readTimeout = 15000
                if (method == "POST") {
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    conn.outputStream.use { it.write(query.toByteArray(Charsets.UTF_8)) }
                }
                val code = conn.responseCode
                response = Response(code, conn.responseMessage ?: "")
                val ok = code in 200..299
                val data = (if (ok) conn.inputStream else conn.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
                conn.disconnect()
                if (!ok) throw IOException("HTTP Exception $code ${response.responseMessage}")
                val value = deserialize(data)
                val r = response
                main.post { handler.success(this, r, value) }
            } catch (e: Exception) {
                val r = response
                main.post { handler.failure(this, r, FuelError(e)) }
            }
        }.start()
        return this
    }
}
