/*
 * Deletes a file or a whole directory tree using the hot-update kit's FileUtils and returns its
 * result.
 */
package com.bellavo.wmstms.utils;

import com.soldavan.rnhotsdk.utils.FileUtils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 删除文件，或文件夹及其中的全部内容
     *
     * @param path 文件或文件夹路径
     */
    public static boolean delete(String path) {
        return FileUtils.Companion.deleteFiles(new File(path));
    }
}
