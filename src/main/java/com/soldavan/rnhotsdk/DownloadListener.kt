/*
 * Callbacks through which a download reports its progress, the finished file, or an error message.
 */
package com.soldavan.rnhotsdk

import java.io.File

/**
 * function: 下载回调
 */
interface DownloadListener {
    fun onProgress(progress: Int)

    fun onCompleted(downloadFile: File)

    fun onError(msg: String)
}
