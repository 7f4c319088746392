// Small stand-in for the Fuel 1.x HTTP library (com.github.kittinunf.fuel), written for this project.
package com.github.kittinunf.fuel

import com.github.kittinunf.fuel.core.Request

class Fuel {
    companion object {
        /** Parameters go into the query string. */
        @JvmStatic
        fun get(path: String, parameters: List<Pair<String, Any?>>?): Request = Request("GET", path, parameters)

        /** Parameters go as an application/x-www-form-urlencoded body. */
        @JvmStatic
        fun post(path: String, parameters: List<Pair<String, Any?>>?): Request = Request("POST", path, parameters)
    }
}
