/*
 * Tests the gateway client against a local GatewayServer stub. A goods query must leave as a
 * signed envelope with the app headers and come back parsed. The request interceptor must pass
 * GETs through unchanged and keep whole numbers whole in a POST body. ApiGwObserver must turn a
 * failed response, a refused connection and a stream error into failure messages. Rec records what
 * the observer hands to its hooks.
 */
package com.bellavo.wmstms.apigw;

import static org.junit.Assert.*;

import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.R;
import com.bellavo.wmstms.api.config.HttpConfig;
import com.bellavo.wmstms.api.interceptor.InterceptorUtil;
import com.bellavo.wmstms.model.WaitPrinterEntity;
import com.bellavo.wmstms.utils.AppUtility;
import com.bellavo.wmstms.utils.SignUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gateway.GatewayServer;
import io.reactivex.Observable;
import java.io.File;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GwApiTest {
    // GwApi reads the gateway address once per JVM, so every test that uses it serves on this port.
    static final int PORT = 18631;
    static final String URL = "http://127.0.0.1:" + PORT;

    static GatewayServer startGateway() {
        // Answers come from the data file, and files are served from stubs/gateway; both paths are
        // relative to the directory the tests run in.
        return GatewayServer.start(PORT, new File("stubs/gateway/gateway-data.json"), new File("stubs/gateway"));
    }

    /**
     * Keeps the last success value, the last error and message, and counts completions, so one Rec
     * can serve several subscriptions in turn, as observerFailures uses it.
     */
    static class Rec<T> extends ApiGwObserver<T> {
        T result;
        Throwable error;
        String msg;
        int done;

        @Override protected void onSuccess(T json) { result = json; }
        @Override protected void onFailure(Throwable e, String errorMsg) { error = e; msg = errorMsg; }
        @Override protected void onRequestStart() {}
        @Override protected void onRequestComplete() { done++; }
    }

    @Test
    public void queryReachesGatewayAsSignedEnvelope() throws Exception {
        GatewayServer server = startGateway();
        try {
            // Each test sets the address itself, because the test that reaches GwApi first decides
            // the address for the whole run.
            HttpConfig.BASE_URL_GT = URL;
            Map<String, String> params = new HashMap<>();
            params.put("userId", "");
            params.put("goodsCode", "200118");
            Rec<List<WaitPrinterEntity>> rec = new Rec<>();
            // The result is read straight after subscribe, so the request and the parsing must
            // finish on this thread before subscribe returns.
            GwApi.get().queryGoodsForPrintBarcode(params).subscribe(rec);
            assertEquals(1, rec.result.size());
            assertEquals("6907654321018", rec.result.get(0).getBarCode());

            Map<String, Object> req = server.requests().get(0);
            Map<?, ?> h = (Map<?, ?>) req.get("headers");
            assertEquals("/request", req.get("path"));
            // The api name travels in the body envelope, not as a header.
            assertNull(h.get("api"));
            assertEquals("YOUR_APP_ID", h.get("app-id"));
            assertEquals("android", h.get("app-platform"));
            assertEquals("1.0.0", h.get("app-version-name"));
            assertEquals("1", h.get("app-version"));
            JsonObject env = new Gson().fromJson((String) req.get("body"), JsonObject.class);
            String ts = env.get("timestamp").getAsString();
            // The timestamp is in epoch milliseconds and must lie within a minute of now.
            assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(ts)) < 60000);
            assertEquals("goods.queryGoodsForPrintBarcode", env.get("api").getAsString());
            assertEquals("1.0", env.get("version").getAsString());
            assertEquals(params, new Gson().fromJson(env.get("params"), Map.class));
            // The expected sign is the MD5 of the fields sorted by name as key=value pairs joined
            // by &. params is flattened the same way (goodsCode before userId), nonce is empty,
            // and token appears as the text null.
            assertEquals(SignUtil.MD5("api=goods.queryGoodsForPrintBarcode&nonce=&params=goodsCode=200118&userId="
                    + "&timestamp=" + ts + "&token=null&version=1.0"), env.get("sign").getAsString());

            // A GET passes the interceptor unchanged
            new OkHttpClient.Builder().addInterceptor(InterceptorUtil.reqInterceptor()).build()
                    .newCall(new Request.Builder().url(URL + "/files/gateway-data.json").header("api", "x").build())
                    .execute().close();
            // The second recorded request is the GET: it keeps its own api header and gains none
            // of the app headers.
            h = (Map<?, ?>) server.requests().get(1).get("headers");
            assertEquals("GET", server.requests().get(1).get("method"));
            assertEquals("x", h.get("api"));
            assertNull(h.get("app-id"));

            // Whole numbers in a POST body stay whole in the envelope
            new OkHttpClient.Builder().addInterceptor(InterceptorUtil.reqInterceptor()).build()
                    .newCall(new Request.Builder().url(URL + "/request").post(RequestBody.create(null, "{\"orderId\":123}")).build())
                    .execute().close();
            // If the body were parsed into doubles, 123 would come out as 123.0. The first
            // argument prints the body when the check fails.
            assertTrue((String) server.requests().get(2).get("body"),
                    ((String) server.requests().get(2).get("body")).contains("\"params\":{\"orderId\":123}"));
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void observerFailures() {
        Rec<Object> rec = new Rec<>();
        // A response with success false is not an exception: onFailure receives a null throwable
        // and the server's error message.
        Observable.just((GwBaseResp<Object>) new Gson().fromJson(
                "{success:false,error:{code:404,message:'unknown api: x'}}", GwBaseResp.class)).subscribe(rec);
        assertNull(rec.error);
        assertEquals("unknown api: x", rec.msg);

        // No gateway is listening now: the connection is refused
        HttpConfig.BASE_URL_GT = URL;
        // Raw types let the Rec<Object> accept this observable. With nothing listening, the
        // refused connection reaches onFailure as a ConnectException, and its message comes from
        // AppUtility.getHttpError.
        GwApi.get().preProcess(new HashMap()).subscribe((ApiGwObserver) rec);
        assertTrue(rec.error instanceof ConnectException);
        assertEquals(AppUtility.getHttpError(rec.error), rec.msg);

        Observable.<GwBaseResp<Object>>error(new IllegalStateException("bad json")).subscribe(rec);
        // Any other error gets the api_system_exception string with the exception's own message
        // appended.
        assertEquals(MainApplication.instance.getString(R.string.api_system_exception) + "bad json", rec.msg);
        // onRequestComplete ran once for each of the three subscriptions, the failures included.
        assertEquals(3, rec.done);
    }
}
