package com.qualavik.appframework.base;

import android.content.Context;

import app.http.JsonRequest;
import k4.T_2;

import org.json.JSONObject;

public final class GzipCommand extends JsonRequest
{
	@Override
	public void applyHeaders(JSONObject jsonObject, T_2.a_2 httpRequestBuilder) {
		httpRequestBuilder.addHeader("Accept-Encoding", "gzip");
	}

	public GzipCommand(Context context, String str) {
		super(context, str);
	}
}
