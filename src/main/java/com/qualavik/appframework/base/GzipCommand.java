/*
 * Sends its JSON request with an Accept-Encoding gzip header. The JSON object passed to
 * applyHeaders is ignored.
 */
package com.qualavik.appframework.base;

import android.content.Context;

import app.http.JsonRequest;
import okhttp3.Request;

import org.json.JSONObject;

public final class GzipCommand extends JsonRequest
{
	@Override
	public void applyHeaders(JSONObject jsonObject, Request.Builder httpRequestBuilder) {
		httpRequestBuilder.addHeader("Accept-Encoding", "gzip");
	}

	public GzipCommand(Context context, String str) {
		super(context, str);
	}
}
