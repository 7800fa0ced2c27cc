/*
 * JSON request that replaces normal reply parsing: the raw reply is wrapped together with the
 * screen number given at construction, so later steps see both.
 */
package com.peltazo.widelauncher.cafe;

import android.content.Context;

import app.http.JsonRequest;
import okhttp3.Request;

import com.qualavik.appframework.base.JsonVersionedCommand;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenSaveCommand extends JsonRequest {

	public final int screenNo;

	public ScreenSaveCommand(final Context context, final String url, final int screenNo) {
		super(context, url);
		this.screenNo = screenNo;
	}

	@Override
	public final void parseResponse(final JSONObject json) throws JSONException {
		// Result shape: screenNo from the constructor, status fixed at 2, and the whole reply
		// serialized as the data string.
		final JSONObject result = new JSONObject();
		result.put("screenNo", screenNo);
		result.put("status", 2);
		result.put("data", json.toString());
		final JsonVersionedCommand versionedCommand = new JsonVersionedCommand(0, "OK", json, result);
		protocolResult = versionedCommand;
		// The error code comes from the wrapper built with 0 and "OK", not from the reply itself.
		errorCode = versionedCommand.getErrorCode();
	}

	@Override
	public final void applyHeaders(final JSONObject postJson, final Request.Builder requestBuilder) {
		// Only the gzip header is added; postJson is not used.
		requestBuilder.addHeader("Accept-Encoding", "gzip");
	}

}
