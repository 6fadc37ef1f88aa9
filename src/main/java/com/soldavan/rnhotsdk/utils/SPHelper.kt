/*
 * Stores and reads two version strings in one private SharedPreferences file, each under its own
 * key.
 */
package com.soldavan.rnhotsdk.utils

import android.content.Context

class SPHelper {
    companion object {

        private val RN_HOTUPDATE_SP = "RN_HOTUPDATE_SP"
        private val versionNameKey = "VERSION_NAME"
        private val localJsVersion = "LOCAL_JS_VERSION"

        fun writeVersionName(context: Context, versionN: String) {
            val sharedPreferences = context.getSharedPreferences(RN_HOTUPDATE_SP, Context.MODE_PRIVATE)
            // apply updates the in-memory values at once and writes to disk in the background
            // without reporting failure.
            sharedPreferences.edit().putString(versionNameKey, versionN).apply()
        }

        fun readVersionName(context: Context): String? {
            // Returns an empty string when no version name has been written yet.
            return context.getSharedPreferences(RN_HOTUPDATE_SP, Context.MODE_PRIVATE).getString(
                versionNameKey,
                ""
            )
        }

        fun writeJsVersionName(context: Context, versionN: String){
            val sharedPreferences = context.getSharedPreferences(RN_HOTUPDATE_SP, Context.MODE_PRIVATE)
            sharedPreferences.edit().putString(localJsVersion, versionN).apply()
        }

        fun readJsVersionName(context: Context): String{
            val name = context.getSharedPreferences(RN_HOTUPDATE_SP, Context.MODE_PRIVATE).getString(
                localJsVersion,
                "0.0.0"
            )
            // Never returns null: a missing or null value becomes 0.0.0.
            return name ?: "0.0.0"
        }
    }
}
