/*
 * Sends a JSON body by POST with HttpURLConnection and returns the response text. Any exception is
 * logged and becomes an empty string, so a caller cannot tell a failed request from an empty
 * reply.
 */
package com.soldavan.rnhotsdk.http

import com.soldavan.rnhotsdk.LogUtils
import java.net.HttpURLConnection
import java.net.URL

/**
 * function: 网络请求
 */
object HttpRequest {
    private const val TIME_OUT = 15 * 1000

    /**
     * fun: 以 JSON 发送 POST 请求
     * @param url 请求的地址
     * @param json 请求体
     * @return 响应内容，请求失败时为空字符串
     */
    @JvmStatic
    fun sendPost(url: String, json: String): String {
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            // The connect and read limits are each 15 000 ms; running past either throws, and the
            // method then returns "".
            conn.connectTimeout = TIME_OUT
            conn.readTimeout = TIME_OUT
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            conn.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            // HttpURLConnection.getInputStream throws for codes of 400 and up, so those bodies are
            // read from errorStream and returned as text like any other reply.
            val stream = if (conn.responseCode >= 400) conn.errorStream else conn.inputStream
            val result = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            conn.disconnect()
            return result
        } catch (e: Exception) {
            LogUtils.e("sendPost error === $e")
        }
        return ""
    }
}
