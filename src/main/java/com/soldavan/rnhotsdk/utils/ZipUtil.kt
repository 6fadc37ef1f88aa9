/*
 * Writes every entry of a zip file under a target directory, creating folders as needed, and
 * reports success as a boolean. Any exception is logged and gives false.
 */
package com.soldavan.rnhotsdk.utils

import com.soldavan.rnhotsdk.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

/**
 * function: 解压工具类
 */
class ZipUtil {
    companion object {
        /**
         * fun: 解压 zip 文件到指定目录
         * @param zipPath zip 文件路径
         * @param destDir 解压目录
         * @return 是否解压成功
         */
        fun unzip(zipPath: String, destDir: String): Boolean {
            try {
                ZipFile(zipPath).use { zip ->
                    for (entry in zip.entries()) {
                        val file = File(destDir, entry.name)
                        if (entry.isDirectory) {
                            file.mkdirs()
                            continue
                        }
                        // The parent folders are made first, because a file entry may come before
                        // its folder entry, or the zip may have no folder entry for it at all.
                        file.parentFile?.mkdirs()
                        zip.getInputStream(entry).use { input ->
                            FileOutputStream(file).use { output -> input.copyTo(output) }
                        }
                    }
                }
                // Files written before a failure stay on disk; a false result only says that the
                // run stopped.
                return true
            } catch (e: Exception) {
                LogUtils.e("解压错误 === $e")
            }
            return false
        }
    }
}
