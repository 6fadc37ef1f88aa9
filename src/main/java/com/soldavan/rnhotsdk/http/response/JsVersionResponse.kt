/*
 * Holds a JS bundle version, its download URL and description.
 */
package com.soldavan.rnhotsdk.http.response

data class JsVersionResponse(
    var jsVersion: String,
    var url: String,
    var desc: String
)
