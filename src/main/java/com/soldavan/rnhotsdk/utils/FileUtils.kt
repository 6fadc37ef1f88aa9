/*
 * Copies files out of assets or between directories with java.io streams, and deletes directory
 * trees. copyfile copies one asset only when the target is absent, deleteFiles removes a tree by
 * recursion, and copyPatchImgs copies each direct child of a folder byte by byte. Failures are
 * printed rather than thrown.
 */
package com.soldavan.rnhotsdk.utils

import android.content.Context
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * function: 文件操作工具类
 */
class FileUtils {
    companion object {
        /**
         * 拷贝文件
         * @param context
         * @param filepath 存放目录
         * @param fileName 文件名（可改名）
         * @param assetsName assets文件夹下的文件名
         */
        fun copyfile(context: Context, filepath: String, fileName: String, assetsName: String) {
            try {
                val file = File("$filepath/$fileName")
                // An existing target is left untouched, so a file copied once is not refreshed by
                // later calls.
                if (!file.exists()) {
                    val `is` = context.resources.assets.open(assetsName)
                    val fos = FileOutputStream("$filepath/$fileName")
                    val buffer = ByteArray(1024)
                    var count: Int
                    while (`is`.read(buffer).also { count = it } > 0) {
                        fos.write(buffer, 0, count)
                    }
                    fos.close()
                    `is`.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // On a read or write failure the partly written target is removed, so the exists
                // check above does not skip it next time.
                File("$filepath/$fileName").delete()
            }
        }

        /**
         * 删除文件夹和文件夹里面的文件
         * @param file 要删除的文件目录
         */
        fun deleteFiles(file: File?): Boolean {
            try {
                // A null argument counts as nothing to delete and returns true.
                file ?: return true
                if (file.exists()) { //判断文件是否存在
                    if (file.isDirectory) { //判断是否是文件夹
                        val files = file.listFiles()
                        for (child in files!!) {
                            // Children are removed first because File.delete fails on a non-empty
                            // directory.
                            deleteFiles(child)
                            //递规的方式删除文件夹
                        }
                        file.delete() //删除目录本身
                    } else {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                // false reports only a thrown exception. The Boolean results of delete() are not
                // checked, so true does not prove everything is gone.
                return false
            }
            return true
        }

        /**
         * 拷贝文件到指定目录
         * @param srcFilePath 源文件地址（文件夹地址）
         * @param destFilePath 目标目录地址
         */
        fun copyPatchImgs(srcFilePath: String, destFilePath: String) {
            val srcFile = File(srcFilePath)
            if (srcFile.exists()) {
                //如果是文件夹，复制文件夹中所有文件
                if (File(srcFilePath).listFiles() == null) {
                    return
                }
                for (file in File(srcFilePath).listFiles()!!) {
                    // Paths are formed by appending the child name straight onto srcFilePath and
                    // destFilePath, so both must end with a separator. Only direct children are
                    // copied, and a child that cannot be opened, such as a subdirectory, is
                    // skipped by the catch below.
                    val srcChildFile = File(srcFilePath + file.name)
                    val destFile = File(destFilePath + file.name)
                    /***** 得到对象的引用和输出流的构造  */
                    var os: DataOutputStream? = null
                    var `is`: DataInputStream? = null
                    try {
                        os = DataOutputStream(FileOutputStream(destFile))
                        `is` = DataInputStream(FileInputStream(srcChildFile))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        os?.close()
                        continue
                    }
                    /***** 一边读，一边写  */
                    var temp = -1
                    try {
                        // Copies one byte per read call until read returns -1 at end of stream.
                        while (`is`!!.read().also { temp = it } > -1) {
                            os!!.write(temp)
                        }
                        `is`.close()
                        os!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        `is`?.close()
                        os?.close()
                    }
                }
            }
        }
    }
}
