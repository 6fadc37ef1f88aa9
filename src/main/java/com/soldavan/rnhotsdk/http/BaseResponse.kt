/*
 * Generic wrapper holding a status code, message and typed payload.
 */
package com.soldavan.rnhotsdk.http

data class BaseResponse<T>(
    var code: String,
    var msg: String,
    var data: T
)
