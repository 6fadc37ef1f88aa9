/*
 * Checks a gateway for a newer app build and runs the update flow. checkVersion posts a JSON
 * request on the calling thread and parses the reply. If an update is offered, it posts
 * showDownloadDialog to the UI thread, which opens a dialog on the current activity wired to
 * mDownloadListener. The listener sends progress to that dialog and, on completion, starts the
 * package installer for the downloaded file. One shared instance holds the dialog references, so
 * listener callbacks act on the dialog created last.
 */
package com.bellavo.wmstms.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.ixlevia.scan.LoadingDialog;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.R;
import com.bellavo.wmstms.api.config.HttpConfig;
import com.bellavo.wmstms.constant.AppConstant;
import com.bellavo.wmstms.download.DownloadListener;
import com.bellavo.wmstms.model.CheckUpdateGatewayResponse;
import com.bellavo.wmstms.model.CheckVersionEntity;
import com.bellavo.wmstms.utils.handler.Dispatch;
import com.bellavo.wmstms.view.UpdateDownloadDialog;
import com.soldavan.rnhotsdk.http.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateHelper {

    private static UpdateHelper sInstance = null;
    private static String TAG = "UpdateHelper";
    private LoadingDialog mLoadingDialog;
    private UpdateDownloadDialog mDownloadDialog;

    /**
     * Lazily creates the single shared instance, taking the class lock only while it is still
     * null.
     */
    public static UpdateHelper getInstance() {
        if (sInstance == null) {
            synchronized (UpdateHelper.class) {
                if (sInstance == null) {
                    sInstance = new UpdateHelper();
                }
            }
        }
        return sInstance;
    }

    //检查更新
    public void checkVersion(boolean hasToast, String userId, String openId,String loginName) {
        // Forwards to the other overload; note the userId and openId parameters come in a
        // different order in the two signatures.
        checkVersion(openId, userId, hasToast,loginName);
    }

    /**
     * sendPost returns the response body directly, so this call blocks the thread it runs on; only
     * the dialog is handed to the UI thread through Dispatch.
     */
    public void checkVersion(final String openId, final String userId,
                             final boolean hasToast,final String loginName) {

        Log.d(TAG, "start request check version");

        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("appId", "com.bellavo.wmstms");
        conditionMap.put("appVersion", AppUtility.getVersionName());
        // Empty or null ids are sent as "0".
        conditionMap.put("shopId", TextUtils.isEmpty(userId) ? "0" : userId);
        conditionMap.put("openId", TextUtils.isEmpty(openId) ? "0" : openId);
        // The login name is sent under the "ip" key.
        conditionMap.put("ip", loginName);

        Map<String, Object> gwApiReqMap = new HashMap<>();
        gwApiReqMap.put("params", conditionMap);
        // The timestamp is a millisecond long and the nonce is left empty.
        gwApiReqMap.put("timestamp", System.currentTimeMillis());
        gwApiReqMap.put("version", "1.0");
        gwApiReqMap.put("nonce", "");
        gwApiReqMap.put("api", "ypsx.terminal.client.CheckUpdateService.check");

        // 发起网络请求
        String jsonRes = HttpRequest.sendPost(
                HttpConfig.BASE_URL_CHECK,
                new Gson().toJson(gwApiReqMap));

        CheckUpdateGatewayResponse checkUpdateGatewayResponse = new Gson().fromJson(
                jsonRes, CheckUpdateGatewayResponse.class);
        // Both the gateway's outer success flag and the inner result's flag must hold; otherwise,
        // including when parsing yields null, the service-error toast is shown.
        if (checkUpdateGatewayResponse != null && checkUpdateGatewayResponse.isSuccess()
                && checkUpdateGatewayResponse.getResult().isSuccess()) {
            if (!checkUpdateGatewayResponse.getResult().isNeedUpdate()) {
                // When no toast is wanted, this returns before the old-download cleanup as well,
                // so cleanup runs only on the toasted path.
                if(!hasToast)return;
                Toast.makeText(MainApplication.instance,"当前已是最新版本",Toast.LENGTH_SHORT).show();
                deleteUseLessApkFile();

                return;
            }

            // An update flagged without details is silently ignored.
            if (null == checkUpdateGatewayResponse.getResult().getUpdateCheck()) return;

            Dispatch.getInstance().postByUIThread(() -> {
                showDownloadDialog(checkUpdateGatewayResponse.getResult().getUpdateCheck());
            });
        }else {
            Toast.makeText(MainApplication.instance,"更新检查服务异常",Toast.LENGTH_SHORT).show();
        }
    }

    protected void showLoading() {

        // Skips if a loading dialog is already visible, and does nothing without a live,
        // non-finishing activity.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) return;


        Activity activity = MainApplication.instance.getCurrentActivity();
        if (null == activity || activity.isFinishing()) {
            Log.d(TAG, "finish");
            return;
        }

        mLoadingDialog = new LoadingDialog(activity, R.style.LoadingDialog);
        mLoadingDialog.show();
    }

    protected void dismissLoading() {

        if (null != mLoadingDialog) mLoadingDialog.dismiss();
    }

    private void deleteUseLessApkFile() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deletes the whole download directory off the calling thread.
                FileUtil.delete(AppConstant.APP_ROOT_PATH + AppConstant.DOWNLOAD_DIR);
            }
        }).start();
    }

    /**
     * 展示下载对话框
     */
    public void showDownloadDialog(CheckVersionEntity checkVersionEntity) {

        // Prevents stacking a second dialog while one is showing; a new dialog replaces the field,
        // so later listener callbacks target it.
        if (null != mDownloadDialog && mDownloadDialog.isShowing()) return;

        Activity activity = MainApplication.instance.getCurrentActivity();
        if (null == activity || activity.isFinishing()) {
            Log.d(TAG, "finish");
            return;
        }

        // The dialog receives the listener below, through which it reports download start,
        // progress, completion and errors.
        mDownloadDialog = new UpdateDownloadDialog(activity, R.style.CommonDialog);
        mDownloadDialog
                .setDownloadUrl(checkVersionEntity.getDownloadUrl())
                .setDownloadDesc(checkVersionEntity.getUpdateDesc())
                .setDownloadForce(checkVersionEntity.isForceUpdate())
                .setDownloadListener(mDownloadListener);
        mDownloadDialog.show();
    }

    DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(int totalSize) {
            Log.d(TAG, "onDownloadStart：  " + totalSize);
            updateProgress(0);
        }

        @Override
        public void onProgress(int percent) {

            Log.d(TAG, "onProgress：  " + percent);
            updateProgress(percent);
        }

        @Override
        public void onCompleted(File file) {
            Log.d(TAG, "onCompleted");

            // Marks the dialog complete before the file is handed to the installer.
            mDownloadDialog.refreshDownloadComplete();
            installApp(file);
        }

        @Override
        public void onError(String message) {

            Log.d(TAG, "onError:  " + message);
            // An error only closes the dialog; nothing here retries.
            dismissDownloadDialog();
        }
    };

    //安装应用
    private void installApp(File mAPKFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果 SDK 版本>=24
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(MainApplication.instance, "com.bellavo.wmstms.fileprovider", mAPKFile),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(mAPKFile),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The activity is started from the application context, which is why both branches set
        // FLAG_ACTIVITY_NEW_TASK.
        MainApplication.instance.startActivity(intent);
    }
    private void dismissDownloadDialog() {

        if (null != mDownloadDialog) mDownloadDialog.dismiss();
    }

    /**
     * 更新下载进度
     */
    private void updateProgress(int percent) {

        // Progress updates are dropped when no dialog is showing, e.g. after it was dismissed.
        if (null != mDownloadDialog && mDownloadDialog.isShowing()) {
            mDownloadDialog.refreshDownloadProgress(percent);
        }
    }
}
