/*
 * Builds and sends signed POST requests through one shared AsyncHttpClient. initClient must
 * succeed once before any send, because the client is a single static set up with an https scheme
 * built on a keystore loaded from assets; send on an uninitialised client only logs and returns. A
 * request is made with create, filled with addParam and setCallback, then send signs the
 * parameters and posts them. ApiResponseHandler hands the result back to handleResponse or
 * notifyError, which call the Callback.
 */
package com.elrara.dsp.dtdsp.util.http;

import android.content.Context;
import android.os.Build;

import com.elrara.dsp.dtdsp.DspAdConfigCenter;
import com.elrara.dsp.dtdsp.config.ServerConfig;
import com.elrara.dsp.dtdsp.util.Logger;
import com.elrara.dsp.dtdsp.util.Signer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 封装了网络请求
 */
public class ApiRequest<T> {
    private String url;
    /**
     * Static and created once by initClient; shared by every request.
     */
    private static AsyncHttpClient client;
    private RequestParams params;
    private TreeMap<String, String> signParams;
    Callback callback;


    /**
     * @param url 请求的路径，会拼接在 baseUrl 之后
     */
    public static <T> ApiRequest<T> create(String url) {
        ApiRequest apiRequest = new ApiRequest(url);
        return apiRequest;
    }

    /**
     * 初始化网络请求
     *
     * @return init成功与否
     */
    public static boolean initClient(Context context) {
        boolean success = true;
        if (client == null) {
            try {
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                String trustStoreName = "clienttrust";
                // A non-zero ServerConfig.env picks the alternate truststore asset.
                if (ServerConfig.env != 0) {
                    trustStoreName = "clienttrust_t";
                }
                KeyStore truststore = KeyStore.getInstance("BKS");
                truststore.load(context.getResources().getAssets().open(trustStoreName),
                        "TRUSTSTORE_PASSWORD".toCharArray());
                // Only https on port 443 is registered with this scheme registry.
                schemeRegistry.register(new Scheme("https", createSocketFactory(truststore), 443));
                client = new AsyncHttpClient(schemeRegistry);
            } catch (Exception e) {
                // Any failure, such as a missing asset, leaves client null, so a later call tries
                // again.
                Logger.debug(ApiRequest.class.getSimpleName(), "error:" + e);
                success = false;
            }
        }
        return success;
    }

    private static SSLSocketFactory createSocketFactory(KeyStore truststore) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        SSLSocketFactory sslSocketFactory;
        // Below SDK 11 the library factory is replaced by CompatSslSocketFactory, which builds its
        // sockets from its own TLS context.
        if (Build.VERSION.SDK_INT >= 11) {
            sslSocketFactory = new SSLSocketFactory(truststore);
        } else {
            sslSocketFactory = new CompatSslSocketFactory(truststore);
        }
        if (ServerConfig.env == 1) {
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
        }
        return sslSocketFactory;
    }

    private ApiRequest(String url) {
        // The path is appended to ServerConfig.baseUrl as is, with no separator added.
        this.url = ServerConfig.baseUrl + url;
        params = new RequestParams();
        this.signParams = new TreeMap<String, String>();
    }

    /**
     * 添加普通参数
     *
     * @param key 参数名
     * @param value 参数值
     * @return 网络请求对象
     */
    public ApiRequest<T> addParam(String key, String value) {
        params.put(key, value);
        // Each parameter is kept twice: params is posted, and signParams is the sorted copy used
        // only for the signature.
        this.signParams.put(key, value);
        return this;
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     * @return 网络请求对象
     */
    public ApiRequest<T> setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * TreeMap keeps keys sorted, so the signed string is key-ordered: params b=2 and a=1 with
     * appkey K give a=1&appkey=K&b=2 once the trailing & is cut. appkey goes into the signed
     * string only; sign is the one value added to the posted params. With no params nothing is
     * signed, and the map is cleared afterwards.
     */
    private void appendSign() {
        if (this.signParams == null || this.signParams.size() == 0) {
            return;
        }
        this.signParams.put("appkey", DspAdConfigCenter.getAppKey());
        StringBuffer postData = new StringBuffer();
        Iterator it = this.signParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) it.next();
            postData.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        String post_data = postData.substring(0, postData.toString().length() - 1);
        String sign = Signer.sign(post_data);
        this.params.put("sign", sign);
        this.signParams.clear();
    }

    public void send() {
        if (client == null) {
            Logger.warn(ApiRequest.class.getSimpleName(), "_client without init");
            return;
        }
        Logger.debug(ApiRequest.class.getSimpleName(), "send._url=" + this.url);
        appendSign();
        client.post(this.url, this.params, new ApiResponseHandler(this));
    }

    /**
     * ret 0 means success: the callback parses the whole JSON and receives the result. Any other
     * ret is passed on with the message field or a default text. A missing ret throws
     * JSONException, which ApiResponseHandler turns into an error.
     */
    void handleResponse(JSONObject response, Callback callback) throws JSONException {
        if (callback == null) {
            return;
        }
        int ret = response.getInt("ret");
        if (ret == 0) {
            T resp = (T)callback.parseResponse(response);
            callback.onSuccess(resp);
        } else {
            String errMsg = response.optString("message", "网络加载失败");
            callback.onError(ret, errMsg);
        }
    }

    final void notifyError(int statusCode, String errMsg, Callback callback) {
        if (callback != null)
            callback.onError(statusCode, errMsg);
    }
}
