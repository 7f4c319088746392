// Small stand-in for the Fuel 1.x Android module (com.github.kittinunf.fuel.android.extension), written for this project.
package com.github.kittinunf.fuel.android.extension

import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.Handler
import com.github.kittinunf.fuel.core.Request

fun Request.responseJson(handler: Handler<Json>): Request = response({ Json(String(it, Charsets.UTF_8)) }, handler)
