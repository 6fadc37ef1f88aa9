/*
 * Declares gateway calls as Retrofit POSTs to one endpoint; each call names its operation in an
 * api header, which the request interceptor moves into the envelope.
 */
package com.bellavo.wmstms.apigw;

import com.bellavo.wmstms.model.PreProcess;
import com.bellavo.wmstms.model.WaitPrinterEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * API Gw 协议
 */
public interface GwApiService {

    /**
     * The leading slash in the paths resolves against the host root, replacing any path in the
     * base URL.
     */
    String END = "request";

    /**
     * 行为预处理
     */
    @Headers("api: usercenter.behavior.preProcess")
    @POST("/" + END)
    Observable<GwBaseResp<PreProcess>> preProcess(@Body Map params);

    @Headers("api: goods.queryGoodsForPrintBarcode")
    @POST("/" + END)
    Observable<GwBaseResp<List<WaitPrinterEntity>>> queryGoodsForPrintBarcode(@Body Map params);

}
