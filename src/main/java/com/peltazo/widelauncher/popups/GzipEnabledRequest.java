/*
 * JSON request that adds an Accept-Encoding gzip header when headers are applied; it ignores the
 * post data and does not call the superclass applyHeaders.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;

import org.json.JSONObject;

import okhttp3.Request;
import app.http.JsonRequest;

public final class GzipEnabledRequest extends JsonRequest {

    public GzipEnabledRequest(Context context, String apiUrl) {
        super(context, apiUrl);
    }

    @Override
    public final void applyHeaders(JSONObject postData, Request.Builder builder) {
        builder.addHeader("Accept-Encoding", "gzip");
    }
}
