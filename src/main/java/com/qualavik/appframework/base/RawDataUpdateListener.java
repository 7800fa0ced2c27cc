/*
 * Finishes a request that DefaultProtocolHandler.needPending held back. The raw-data fetch carries
 * that request as its data, and whatever the fetch's outcome, the held request is fired once at
 * the end.
 */
package com.qualavik.appframework.base;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.ErrorType;
import app.http.JsonRequest;

import org.json.JSONException;

public final class RawDataUpdateListener implements OnCommandCompletedListener
{
	public final DefaultProtocolHandler owner;

	public RawDataUpdateListener(DefaultProtocolHandler protocolHandler) {
		owner = protocolHandler;
	}

	@Override
	public void onCommandCompleted(Command command) {
		JsonRequest jsonCommand = (JsonRequest)command;
		DefaultProtocolHandler protocolHandler = owner;
		JsonRequest originalCommand = (JsonRequest)jsonCommand.getData();
		// A failed fetch marks the held request with RawDataError and gives it the fetch's result.
		// A JSONException while storing gives it error 3002 with resource string 3 instead.
		if (!jsonCommand.isSucceeded()) {
			originalCommand.setRequestErrorType(ErrorType.RawDataError);
			originalCommand.replaceProtocolResult(jsonCommand.getProtocolResult());
		} else {
			try {
				protocolHandler.dataStore.updateRawData((JsonVersionedCommand)jsonCommand.getProtocolResult());
			} catch (JSONException e) {
				originalCommand.replaceProtocolResult(protocolHandler.getErrorResult(3002, AppBase.getInstance().getAppResString(3)));
			}
		}
		originalCommand.Fire();
	}
}
