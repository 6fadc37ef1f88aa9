/*
 * Callbacks through which unpacking reports that it finished, or failed with a message.
 */
package com.soldavan.rnhotsdk

/**
 * function: 解压结果回调
 */
interface UnZipFileListener {
    fun onCompleted()

    fun onError(msg: String)
}
