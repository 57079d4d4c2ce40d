/*
 * Turns the HTTP library's callbacks for one ApiRequest into calls on its Callback. A JSON object
 * body goes to handleResponse; if that throws JSONException, the callback gets an error with the
 * HTTP status and a parse-failure message instead. The three failure overloads, for a raw string,
 * JSON object or JSON array body, each report the status code with a fixed message, and only the
 * raw string one logs the body here.
 */
package com.elrara.dsp.dtdsp.util.http;

import com.elrara.dsp.dtdsp.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApiResponseHandler extends JsonHttpResponseHandler {
    final ApiRequest apiRequest;

    ApiResponseHandler(ApiRequest apiRequest) {
        this.apiRequest = apiRequest;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.debug(ApiRequest.class.getSimpleName(), "onsucc."
                + "statusCode=" + statusCode
                + ",json=" + response);
        try {
            this.apiRequest.handleResponse(response, this.apiRequest.callback);
        } catch (JSONException e) {
            e.printStackTrace();
            this.apiRequest.notifyError(statusCode, "解析失败了", this.apiRequest.callback);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Logger.debug(ApiRequest.class.getSimpleName(), "onfail."
                + "statusCode=" + statusCode
                + ",responseString=" + responseString);
        // statusCode is passed as the error code, so Callback.onError receives an HTTP status from
        // these paths but the server's ret value from handleResponse.
        this.apiRequest.notifyError(statusCode, "加载失败", this.apiRequest.callback);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e,
                          JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        this.apiRequest.notifyError(statusCode, "网络加载失败", this.apiRequest.callback);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.apiRequest.notifyError(statusCode, "网络加载失败", this.apiRequest.callback);
    }
}
