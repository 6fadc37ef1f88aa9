/*
 * Adapts an RxJava Observer of gateway responses into four callbacks. A subscription triggers
 * onRequestStart. A response or an error first triggers onRequestComplete, then onSuccess with the
 * result or onFailure with a message. Exceptions thrown inside onSuccess or onFailure are caught
 * and printed, so they do not reach RxJava's error path.
 */
package com.bellavo.wmstms.apigw;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.R;
import com.bellavo.wmstms.utils.AppUtility;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * Api-gw 基本过滤器包装类
 * @param <T>
 */
public abstract class ApiGwObserver<T> implements Observer<GwBaseResp<T>> {

    @Override
    public void onSubscribe(Disposable d) {
        // 开启等待框，禁用视图
        onRequestStart();
    }

    @Override
    public void onNext(GwBaseResp<T> response) {
        // 关闭等待框，可用视图
        onRequestComplete();

        // 判断请求状态
        if(response.getSuccess()){
            // 请求成功
            try {
                // Subclasses receive only the unwrapped result, not the envelope.
                onSuccess(response.getResult());
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // 请求失败
            try {
                Log.d("ApiGwObserver", "failMsg: errorMsg = " + response.getError().getMessage() + ", errorCode = " + response.getError().getCode());
                // Server-reported failures pass a null Throwable, which lets subclasses tell them
                // apart from transport errors raised through onError.
                onFailure(null, response.getError().getMessage());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.d("ApiGwObserver", e.toString());

        // 关闭等待框，可用视图
        onRequestComplete();

        // 分析错误类型
        try {
            // Connection, timeout, missing-network and unknown-host errors get a message from
            // AppUtility.getHttpError; any other error gets the system-exception string with the
            // exception message appended.
            if(e instanceof ConnectException || e instanceof TimeoutException || e instanceof NetworkErrorException || e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
                onFailure(e, AppUtility.getHttpError(e));
            }else {
                onFailure(e, MainApplication.instance.getString(R.string.api_system_exception) + e.getMessage());
            }
            // UnknownHostException(无网络/中断/域名错误)
            // ConnectException(连接不到服务器)
            // TimeoutException(网络请求超时，比如上传下载等耗时操作)
            // NetworkErrorException(无可用网络提示)
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Left empty because onNext has already ended the loading state.
     */
    @Override
    public void onComplete() {}


    /**
     * 请求成功
     * @param json
     */
    protected abstract void onSuccess(T json);


    /**
     * 请求失败
     * @param e (可能为null)
     * @param errorMsg
     */
    protected abstract void onFailure(Throwable e, String errorMsg);


    /**
     * 请求开始
     */
    protected abstract void onRequestStart();


    /**
     * 请求完成
     */
    protected abstract void onRequestComplete();

}
