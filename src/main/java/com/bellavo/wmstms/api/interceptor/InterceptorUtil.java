/*
 * Supplies OkHttp interceptors for the gateway client: one logs full bodies, the other rewrites
 * every POST into a signed gateway envelope. The rewrite takes the original JSON body as params,
 * moves the per-call api header into the envelope, signs it, and adds app identification headers
 * before the request continues down the chain.
 */
package com.bellavo.wmstms.api.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.bellavo.wmstms.apigw.request.GwApiReq;
import com.bellavo.wmstms.utils.AppUtility;
import com.bellavo.wmstms.utils.SignUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

public class InterceptorUtil {
    public static String TAG = InterceptorUtil.class.getSimpleName() + ": ";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 网络日志
     *
     * @return
     */
    public static HttpLoggingInterceptor LogInterceptor() {
        // Level BODY logs the headers and full bodies of both requests and responses to logcat at
        // debug level.
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * 请求拦截器
     */
    public static Interceptor reqInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String method = request.method();
                Request.Builder builder = request.newBuilder();

                // Only POST bodies are rewrapped; other methods pass through with their original
                // headers and body.
                if ("POST".equals(method)) {
                    RequestBody oldRequestBody = request.body();
                    // The body is written into an in-memory buffer to get its JSON text.
                    Buffer buffer = new Buffer();
                    oldRequestBody.writeTo(buffer);
                    String oldParamsJson = buffer.readUtf8();
                    Gson gson = new Gson();
                    // The original body must be a JSON object. It becomes the params of the
                    // gateway envelope; whole numbers stay whole.
                    Map map = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                            .create().fromJson(oldParamsJson, Map.class);

                    String api = "";
                    // Only the first api header value is used, and removeHeader drops every api
                    // header so none is sent to the server; without one, the envelope carries an
                    // empty api.
                    List<String> apis = request.headers("api");
                    if (apis != null && apis.size() > 0) {
                        builder.removeHeader("api");
                        api = apis.get(0);
                    }

                    GwApiReq apiReq = new GwApiReq();
                    apiReq.setApi(api);
                    apiReq.setVersion("1.0");
                    apiReq.setParams(map);
                    // The sign is computed last, after api, version and params are set, because
                    // the whole apiReq is passed to SignUtil.
                    apiReq.setSign(SignUtil.formatUrlParam(apiReq));

                    String newReqJson = gson.toJson(apiReq);
                    // header() replaces any existing value for each of these names rather than
                    // adding a second one.
                    request = builder.
                            post(RequestBody.create(JSON, newReqJson))
                            .header("app-id", "YOUR_APP_ID")
                            .header("app-platform", "android")
                            .header("app-version-name", AppUtility.getVersionName())
                            .header("app-version", String.valueOf(AppUtility.getVersionCode()))
                            .build();
                }
                return chain.proceed(request);
            }
        };
    }
}
