// Small stand-in for the Fuel 1.x Android module (com.github.kittinunf.fuel.android.core), written for this project.
package com.github.kittinunf.fuel.android.core

import org.json.JSONObject

/** The response body as text; obj() parses it on each call and throws if it is not a JSON object. */
class Json(val content: String) {
    fun obj(): JSONObject = JSONObject(content)
}
