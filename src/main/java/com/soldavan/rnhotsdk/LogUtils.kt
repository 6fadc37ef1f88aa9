/*
 * Writes error-level messages to the Android log under one fixed tag while printing stays enabled.
 */
package com.soldavan.rnhotsdk

import android.util.Log

class LogUtils {

    companion object{
        private var isPrint = true
        private var TAG = "rn_hotsdk"

        fun e(error: String) {
            if (isPrint) {
                Log.e(TAG, error)
            }
        }
    }
}
