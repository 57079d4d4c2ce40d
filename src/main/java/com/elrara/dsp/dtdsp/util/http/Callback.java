/*
 * Receives a request's parsed result on success, or its error code and message.
 */
package com.elrara.dsp.dtdsp.util.http;

import org.json.JSONObject;

public interface Callback<T> {
    T parseResponse(JSONObject response);

    void onSuccess(T data);

    void onError(int errCode, String errMsg);
}
