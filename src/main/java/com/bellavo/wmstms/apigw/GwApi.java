/*
 * Builds one Retrofit gateway client when the class loads and hands out the same GwApiService
 * instance from get.
 */
package com.bellavo.wmstms.apigw;

import com.bellavo.wmstms.api.config.HttpConfig;
import com.bellavo.wmstms.api.interceptor.InterceptorUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class GwApi {
    private static GwApiService mApiService;

    static {
        // The request interceptor is added before the logger, so the log shows the rewritten
        // envelope and its added headers.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(40L, TimeUnit.SECONDS)
                .connectTimeout(40L, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.reqInterceptor())
                .addInterceptor(InterceptorUtil.LogInterceptor())
                .build();

        String baseUrl = HttpConfig.BASE_URL_GT;
        // Retrofit rejects a base URL whose path does not end in a slash, so one is appended when
        // it is missing.
        if(!baseUrl.endsWith("/")){
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mApiService = retrofit.create(GwApiService.class);
    }

    public static GwApiService get() {
        return mApiService;
    }
}
