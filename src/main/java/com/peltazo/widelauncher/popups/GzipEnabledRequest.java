package com.peltazo.widelauncher.popups;

import android.content.Context;

import org.json.JSONObject;

import okhttp3.Request;
import requests.PostRequestCommand;

public final class GzipEnabledRequest extends PostRequestCommand {

    public GzipEnabledRequest(Context context, String apiUrl) {
        super(context, apiUrl);
    }

    @Override
    public final void applyHeaders(JSONObject postData, Request.Builder builder) {
        builder.addHeader("Accept-Encoding", "gzip");
    }
}
