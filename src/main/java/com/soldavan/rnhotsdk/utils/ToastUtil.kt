/*
 * Shows a short or long Android toast through two public wrappers around private helpers.
 */
package com.soldavan.rnhotsdk.utils

import android.content.Context
import android.widget.Toast

/**
 * function: toast 封装
 */
class ToastUtil {
    companion object {
        private fun showShortToast(context: Context, msg: String) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        private fun showLongToast(context: Context, msg: String) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }

        /**
         * Like any Toast call, these must run on a thread with a Looper, normally the main thread.
         */
        fun showToast(context: Context, msg: String) {
            showShortToast(context, msg)
        }

        fun showToastLong(context: Context, msg: String) {
            showLongToast(context, msg)
        }
    }



}
