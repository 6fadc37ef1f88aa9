/*
 * Downloads a file over HTTP GET on a background thread and, through start, unzips it into the
 * directory it was saved in. start checks its arguments, then gives downloadFile a listener that
 * logs progress, runs ZipUtil.unzip on completion and passes the outcome to the caller's
 * UnZipFileListener. Every callback runs on the worker thread that downloadFile starts, not on the
 * caller's thread.
 */
package com.soldavan.rnhotsdk.utils

import android.text.TextUtils
import com.soldavan.rnhotsdk.DownloadListener
import com.soldavan.rnhotsdk.LogUtils
import com.soldavan.rnhotsdk.UnZipFileListener
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * function: 下载文件工具类
 */
class DownloadUtils {
    companion object {
        /**
         * fun: 开启下载任务
         * @param url 请求的地址
         * @param jsBundleDir 文件保存地址(文件夹的绝对路径)
         * @param unZipListener 回调接口
         */
        fun start(url: String?, jsBundleDir: String?, unZipListener: UnZipFileListener?) {
            // An empty or null url or directory ends the call with only a log line, and the
            // caller's listener is never notified.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(jsBundleDir)){
                LogUtils.e("download error: url:$url jsBundleDir:$jsBundleDir")
                return
            }
            // The elvis only narrows jsBundleDir to non-null for the code below, because the check
            // above has already returned on null.
            val path = jsBundleDir ?: run {
                LogUtils.e("获取内置存储目录为空")
                return
            }
            downloadFile(url!!, path, object : DownloadListener {
                override fun onProgress(progress: Int) {
                    LogUtils.e("bundle包下载进度$progress")
                }

                override fun onCompleted(downloadFile: File) {
                    // 解压压缩文件到指定目录
                    LogUtils.e("下载完成。开始解压新bundle文件 $downloadFile")
                    // ZipUtil.unzip is given the downloaded file and the same directory it was
                    // saved in. Its Boolean result picks onCompleted or onError.
                    if (ZipUtil.unzip(downloadFile.absolutePath, path)) {
                        unZipListener?.onCompleted()
                    } else {
                        unZipListener?.onError("解压失败")
                    }
                }

                override fun onError(msg: String) {
                    LogUtils.e("下载错误---$msg")
                    unZipListener?.onError(msg)
                }
            })
        }

        /**
         * fun: 下载文件
         * @param urlPath 文件的网络地址
         * @param downloadDir 文件保存地址(文件夹的绝对路径)
         * @param mDownloadListener 回调接口
         */
        fun downloadFile(
            urlPath: String,
            downloadDir: String,
            mDownloadListener: DownloadListener?
        ) {
            // The whole request runs on a new thread, so this method returns at once and results
            // arrive only through the listener.
            Thread {
                var inputStream: BufferedInputStream
                var outputStream: FileOutputStream
                try {
                    val url = URL(urlPath)
                    val conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = "GET"
                    conn.setRequestProperty("Charset", "UTF-8")
                    conn.connect()
                    // 文件大小
                    val fileLength = conn.contentLength
                    LogUtils.e("文件大小---$fileLength")
                    // 文件名
                    val filePathUrl = conn.url.file
                    LogUtils.e("文件url---$filePathUrl")
                    // conn.url.file holds the path plus any query. For example,
                    // /bundles/app.zip?v=2 gives app.zip?v=2 after the last separator, and the
                    // split below turns that into app.zip.
                    var fileFullName = filePathUrl.substring(filePathUrl.lastIndexOf(File.separatorChar) + 1)
                    LogUtils.e("文件名称01---$fileFullName")
                    fileFullName = fileFullName.split("?")[0]
                    LogUtils.e("文件名称02---$fileFullName")
                    url.openConnection()
                    inputStream = BufferedInputStream(conn.inputStream)
                    // The saved file keeps the URL's name, so FileOutputStream overwrites any file
                    // of that name already in downloadDir.
                    val fPath = downloadDir +  File.separator + fileFullName
                    val saveFile = File(fPath)
                    if (!saveFile.parentFile!!.exists()) {
                        saveFile.parentFile!!.mkdirs()
                    }
                    outputStream = FileOutputStream(saveFile)

                    //接收当前的大小
                    var total = 0
                    //定义缓冲区的长度
                    val buffer = ByteArray(1024)
                    var len: Int

                    // 接收数据
                    while (inputStream.read(buffer).also { len = it } > -1) {
                        // Progress is the percentage of contentLength received so far. For
                        // example, 1024 of 2048 bytes gives 1024*100/2048 = 50.
                        total += len
                        outputStream.write(buffer, 0, len)
                        //下载进度
                        mDownloadListener?.onProgress(total * 100 / fileLength)
                    }
                    inputStream.close()
                    outputStream.close()
                    mDownloadListener?.onCompleted(saveFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.e("下载错误 === $e")
                    // Any exception, including one from opening the connection or the file,
                    // reaches the listener as onError with its message, or an empty string when it
                    // has none.
                    mDownloadListener?.onError(e.message ?: "")
                }
            }.start()
        }
    }


}
