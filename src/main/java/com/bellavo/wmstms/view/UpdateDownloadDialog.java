/*
 * Shows an app update prompt, downloads the package file with progress, and hands the file to a
 * DownloadListener. The caller configures the dialog through the chained setters and must set the
 * listener before confirm is pressed. Confirm starts a Retrofit download on an IO thread. saveFile
 * streams the body to disk and posts start and percent callbacks to the main thread, and the final
 * result is posted there too. The dialog never updates its own progress bar;
 * refreshDownloadProgress and refreshDownloadComplete exist for the caller. Once a file exists,
 * confirm reports it again instead of downloading.
 */
package com.bellavo.wmstms.view;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellavo.wmstms.R;
import com.bellavo.wmstms.api.ApiService;
import com.bellavo.wmstms.api.config.HttpConfig;
import com.bellavo.wmstms.constant.AppConstant;
import com.bellavo.wmstms.download.DownloadListener;
import com.bellavo.wmstms.utils.AppUtility;
import com.bellavo.wmstms.utils.handler.Dispatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 应用更新对话框：展示更新说明，下载安装包并显示进度
 */
public class UpdateDownloadDialog extends Dialog {

    private final TextView mDescView;
    private final ProgressBar mProgressBar;
    private final Button mCancelBtn;
    private final Button mConfirmBtn;

    /**
     * Must be an absolute http(s) URL when confirm is pressed; otherwise HttpUrl.get throws
     * IllegalArgumentException on the main thread.
     */
    private String mDownloadUrl;
    private DownloadListener mDownloadListener;
    /**
     * Disposed only by the cancel button.
     */
    private Disposable mDisposable;
    /**
     * Set once a download succeeds; from then on, confirm re-reports this file instead of
     * downloading.
     */
    private File mApkFile;

    public UpdateDownloadDialog(Activity activity, int theme) {
        super(activity, theme);
        setContentView(R.layout.dialog_update_download);
        mDescView = findViewById(R.id.tv_update_desc);
        mProgressBar = findViewById(R.id.pb_update_progress);
        mCancelBtn = findViewById(R.id.btn_update_cancel);
        mConfirmBtn = findViewById(R.id.btn_update_confirm);

        // Stops the download chain, if one has started, and then closes the dialog; nothing
        // deletes a partly written file.
        mCancelBtn.setOnClickListener(v -> {
            if (null != mDisposable) mDisposable.dispose();
            dismiss();
        });
        mConfirmBtn.setOnClickListener(v -> {
            // 下载完成后再次点击：重新安装
            if (null != mApkFile) {
                mDownloadListener.onCompleted(mApkFile);
            } else {
                startDownload();
            }
        });
    }

    public UpdateDownloadDialog setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public UpdateDownloadDialog setDownloadDesc(String downloadDesc) {
        mDescView.setText(downloadDesc);
        return this;
    }

    /**
     * 强制更新时不显示取消按钮，也不能关闭
     */
    public UpdateDownloadDialog setDownloadForce(boolean force) {
        // With force on, the back key and outside taps no longer close the dialog, so confirm is
        // the only action left.
        mCancelBtn.setVisibility(force ? View.GONE : View.VISIBLE);
        setCancelable(!force);
        return this;
    }

    public UpdateDownloadDialog setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
        return this;
    }

    /**
     * 刷新下载进度（百分比）
     */
    public void refreshDownloadProgress(int percent) {
        // Shows the bar on the first call. The button text uses the bar's stored progress, which
        // ProgressBar clamps to its max, so 130 shows as 100.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(percent);
        mConfirmBtn.setText(getContext().getString(R.string.update_downloading, mProgressBar.getProgress()));
    }

    /**
     * 下载完成
     */
    public void refreshDownloadComplete() {
        // Enables confirm again after startDownload disabled it. A later press then re-reports
        // mApkFile if the download set it.
        mProgressBar.setProgress(100);
        mConfirmBtn.setText(R.string.update_install);
        mConfirmBtn.setEnabled(true);
    }

    private void startDownload() {
        // Disabled so a second press cannot start a parallel download; the error path and
        // refreshDownloadComplete enable it again.
        mConfirmBtn.setEnabled(false);
        // Builds a new client for each download, with connect and read timeouts of
        // HttpConfig.HTTP_TIME seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.HTTP_TIME, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.HTTP_TIME, TimeUnit.SECONDS)
                .build();
        // 下载地址是完整链接(@Url)，baseUrl 取其根路径
        ApiService apiService = new Retrofit.Builder()
                .client(client)
                .baseUrl(HttpUrl.get(mDownloadUrl).resolve("/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);

        // The header bytes=0- asks for the whole file from the start. map runs saveFile on the IO
        // thread, so an IOException there reaches the error handler the same way a network error
        // does. Both outcomes are posted to the main thread before touching views or the listener.
        mDisposable = apiService.downloadFile("bytes=0-", mDownloadUrl)
                .subscribeOn(Schedulers.io())
                .map(this::saveFile)
                .subscribe(file -> Dispatch.getInstance().postByUIThread(() -> {
                    // Stored before the callback, so any later confirm press re-reports this file.
                    mApkFile = file;
                    mDownloadListener.onCompleted(file);
                }), e -> Dispatch.getInstance().postByUIThread(() -> {
                    // Makes confirm usable for a retry; mApkFile stays null, so the retry
                    // downloads again.
                    mConfirmBtn.setEnabled(true);
                    mDownloadListener.onError(AppUtility.getHttpError(e));
                }));
    }

    /**
     * 写入下载目录，并回调开始(总大小)与进度(百分比)
     */
    private File saveFile(ResponseBody body) throws IOException {
        File dir = new File(AppConstant.APP_ROOT_PATH + AppConstant.DOWNLOAD_DIR);
        // If the directory cannot be created, opening the output stream below throws, and the
        // error handler receives it.
        if (!dir.exists()) dir.mkdirs();
        String name = Uri.parse(mDownloadUrl).getLastPathSegment();
        File file = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);

        // contentLength is -1 when the server sends no length; the start callback then gets -1 and
        // the percent stays 0.
        long total = body.contentLength();
        Dispatch.getInstance().postByUIThread(() -> mDownloadListener.onDownloadStart((int) total));
        // try-with-resources closes both streams even when a read or write fails; the exception
        // then travels to the Rx error handler.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int len, last = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // For example, 500,000 bytes read of 2,000,000 gives 25. The product sum*100 is
                // computed as a long, so it cannot overflow int.
                int percent = total > 0 ? (int) (sum * 100 / total) : 0;
                // Posting only when the whole percent changes keeps main-thread callbacks to about
                // 101 per download instead of one per 8 KB buffer.
                if (percent != last) {
                    last = percent;
                    // percent is a new local on each pass, so the lambda can capture it.
                    Dispatch.getInstance().postByUIThread(() -> mDownloadListener.onProgress(percent));
                }
            }
        }
        return file;
    }
}
