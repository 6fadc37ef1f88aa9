/*
 * Checks a remote gateway for a newer React Native JS bundle and downloads it into an app-private
 * hotload folder. The host calls init, then setListener, then startCheck. startCheck picks the
 * gateway from env. Unless in debug mode, it compares the installed app version with the stored
 * one, clearing the hotload folder when the app version is higher, and posts a check request on a
 * background thread. When the response asks for a forced hot update, the bundle is downloaded and
 * its version kept in memory until writeJsVersion persists it. getJsBundleFile and
 * getJsBundleFilePath give the loader the bundle location.
 */
package com.soldavan.rnhotsdk

import android.content.Context
import com.soldavan.rnhotsdk.http.HttpRequest
import com.soldavan.rnhotsdk.utils.DownloadUtils
import com.soldavan.rnhotsdk.utils.FileUtils
import com.soldavan.rnhotsdk.utils.SPHelper
import java.io.File
import org.json.JSONException
import org.json.JSONObject

object RNHotKit {

    private var mApp: Context? = null
    private var DEBUG = false
    private var fileName = "index.android.jsbundle"
    /**
     * Built by init from the app's files directory; every bundle path and the folder deletion
     * depend on it.
     */
    private var jsBundleDir: String? = null
    private var mParams: Hotparams? = null;
    /**
     * Must be set through setListener before a download finishes, because the callbacks in
     * startUpdate read it and an unset lateinit property throws.
     */
    lateinit var mListen: UnZipFileListener
    private var baseUrl:String = "https://apigw.freshmarket.example/request"
    private var app_uid = "ypzg"
    /**
     * Version announced by the last update response, held in memory until writeJsVersion stores
     * it.
     */
    private var downJsBundleVersion = "0.0.0"//更新成功后，写入本地存储

    /**
     * Must run first, because the other methods read the context or folder stored here; debug mode
     * later makes startCheck skip the whole check.
     */
    fun init(app: Context?, debug: Boolean): RNHotKit {
        mApp = app
        DEBUG = debug
        jsBundleDir = app?.filesDir?.absolutePath + File.separator + "hotload"
        LogUtils.e("rnhotupdate init")
        return this
    }

    /**
     * Needs init to have run, since the stored JS version is read through the saved context;
     * returns the same object for chaining.
     */
    fun startCheck(env: String?, shopId: String?, userId: String?, ipv4: String?): RNHotKit {
        val jsVersion = SPHelper.readJsVersionName(mApp!!.applicationContext)
        val hotParams = Hotparams(jsVersion, "");
        LogUtils.e("////////////////  -------- start : ---- $jsVersion, params is ---- $hotParams")
        LogUtils.e("////////////////  -------- env : ---- $env")
        mParams = hotParams;
        // Any env other than "prod", null included, replaces baseUrl for the rest of the process;
        // only "prod" keeps the default.
        baseUrl = if (env != "prod") "https://apigw-sit.freshmarket.example/request" else baseUrl
        if (DEBUG) {
            LogUtils.e(" ---- DEBUG 环境 跳过 ZIP 包下载 直接更新 jsVersion ----")
        } else {
            checkVersion(shopId, userId, ipv4)
        }
        return this
    }

    private fun checkVersion(shopId: String?, userId: String?, ipv4: String?) {
        mApp?.let {
            val newVersion = getAppVersion();
            val oldVersion = SPHelper.readVersionName(it.applicationContext) ?: "0.0.0";
            LogUtils.e("newVersion is ---- $newVersion, oldVersion is ---- $oldVersion")
            // Padded keys make the string comparison numeric per segment, e.g. a new 2.0.1 against
            // a stored 2.0.0 gives the larger key and triggers the cleanup; with nothing stored
            // the comparison is against 0.0.0.
            if (versionKey(newVersion) > versionKey(oldVersion)) {
                // The stored app version advances only when the hotload folder was deleted, so a
                // failed delete is retried on the next check.
                Thread(Runnable {
                    if (deleteJsBundleForLocal()) {
                        SPHelper.writeVersionName(mApp!!.applicationContext, newVersion)
                    }
                }).start()
            }
        }
        // Runs whether or not the app version changed, in parallel with the deletion thread above.
        versionRequest(shopId, userId, ipv4)
    }

    private fun versionRequest(shopId: String?, userId: String?, ipv4: String?) {
        val jsonObject = JSONObject()
        try {
            val params = JSONObject()
            params.put("appId", "YOUR_APP_ID")
            params.put("appVersion", getAppVersion())
            params.put("jsVersion", mParams?.jsBundleVersion)
            // A blank shopId is sent as the number 0, while a blank userId becomes the string "0".
            params.put("shopId", if (shopId.isNullOrBlank()) 0 else shopId)
            params.put("openId", if (userId.isNullOrBlank()) "0" else userId)
            params.put("isHotUpdate", true)
            params.put("ip", ipv4)
            jsonObject.put("params", params)
            jsonObject.put("timestamp", System.currentTimeMillis())
            jsonObject.put("version", "1.0")
            jsonObject.put("nonce", "")
            jsonObject.put("api", "ypsx.terminal.client.CheckUpdateService.check")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The blocking POST and the parsing run off the caller's thread; a non-JSON body or a
        // missing key lands in the catch and the check ends silently.
        Thread(Runnable {
            val webResult: String = HttpRequest.sendPost(baseUrl, jsonObject.toString())
            LogUtils.e("request url is $baseUrl , request is $jsonObject , response is $webResult")

            try {
                val result = JSONObject(webResult)
                val success = result.getBoolean("success")
                val json = result.getJSONObject("result")
                if (success && json != null) {
                    if (json.getBoolean("needUpdate")) {
                        val updateCheck = json.getJSONObject("updateCheck")
                        val isForceUpdate = updateCheck.getBoolean("isForceUpdate")//是否强制
                        val isHotUpdate = updateCheck.getBoolean("isHotUpdate")//热更新
                        // Only a response flagged both forced and hot starts a download; other
                        // update kinds are ignored here.
                        if (isForceUpdate && isHotUpdate) {
                            val appVersion = updateCheck.getString("appVersion")//js 版本号
                            val downloadUrl = updateCheck.getString("downloadUrl")//js zip url
                            val oldJsVersion = SPHelper.readJsVersionName(mApp!!.applicationContext)
                            LogUtils.e(" ---- 本地缓存版本号：$oldJsVersion, 新JS版本: $appVersion  开始更新 ----")
                            // Kept so writeJsVersion can record this version once the host
                            // confirms the new bundle.
                            downJsBundleVersion = appVersion//缓存一份
                            startUpdate(downloadUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    private fun startUpdate(downloadUrl: String) {
        // Downloads into the hotload folder, or an empty path if init never set it, and relays the
        // result to the host listener after logging.
        DownloadUtils.start(downloadUrl, jsBundleDir ?: "", object : UnZipFileListener {
            override fun onCompleted() {
                LogUtils.e("+++++++++++++++++++++++++++ 解压结果： 成功 ")
                mListen.onCompleted()
            }

            override fun onError(msg: String) {
                LogUtils.e("+++++++++++++++++++++++++++ 解压结果： 失败 ")
                mListen.onError(msg)
            }
        })
    }

    fun setListener(listener: UnZipFileListener) {
        mListen = listener
    }

    //更新完成后，写入 js 版本号
    fun writeJsVersion() {
        // Persists the version from the last update response; if called before any response
        // arrives, it writes 0.0.0.
        SPHelper.writeJsVersionName(mApp!!.applicationContext, downJsBundleVersion)
    }

    //返回本地 js bundle file 文件
    fun getJsBundleFile(): File {
        return File(jsBundleDir + File.separator + fileName)
    }

    //返回本地 js bundle 文件路径
    fun getJsBundleFilePath(): String {
        return jsBundleDir + File.separator + fileName
    }

    //版本号逐段按数字比较：1.10.0 高于 1.9.0
    private fun versionKey(version: String): String {
        // Each segment is left-padded to nine digits, so "1.2" becomes "000000001.000000002"; a
        // shorter version sorts below a longer one that shares its prefix.
        return version.split(".").joinToString(".") { it.padStart(9, '0') }
    }

    //删除本地 jsbundle 文件
    private fun deleteJsBundleForLocal(): Boolean {
        val folder = File(jsBundleDir!!)
        // In checkVersion, this result decides whether the new app version is recorded.
        return FileUtils.deleteFiles(folder)
    }

    //获取当前版本号
    private fun getAppVersion(): String {
        // Fallback when there is no context or package info, or the lookup throws; an empty
        // version never compares as newer, so no cleanup happens.
        val versionName = ""
        try {
            val packageName = mApp?.packageName
            if (packageName != null) {
                val verName: String = mApp?.packageManager?.getPackageInfo(packageName, 0)?.versionName ?: return versionName;
                return verName
            }
        } catch (e: Exception) {
        }
        return versionName
    }
    /**
     * Reads the persisted value, so a freshly downloaded bundle's version appears here only after
     * writeJsVersion.
     */
    fun getJsBundleVersion():String {
        return SPHelper.readJsVersionName(mApp!!.applicationContext)
    }
}
