/*
 * Callback contract for reporting a download's start size, progress, finished file or error.
 */
package com.bellavo.wmstms.download;

import java.io.File;

public interface DownloadListener {
    void onDownloadStart(int totalSize);
    void onProgress(final int progress);
    void onCompleted(File file);
    void onError(String error);
}
