/*
 * Background command that builds and runs one HTTP call for its JsonRequest owner, picking POST
 * JSON, POST multipart or GET from whichever payload is set. Before executing, it arms a 15-second
 * timer handled by TimeoutRequestCallback and registers the call in JsonRequest.requestMap so
 * RequestEventListener can find the owner. Transport failures set an ErrorType and error 3001.
 * Unparseable bodies set PacketError and error 3002 and send an analytics event. A parsed
 * JSONObject goes to parseResponse.
 */
package app.http;

import android.os.Bundle;

import app.ui.AppLogger;

import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import analytics.AnalyticsManager;
import util.StringUtils;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.ThreadCommand;

/**
 * Internal thread command that handles actual http requests
 */
public final class JsonRequestCommand extends ThreadCommand {

	public JsonRequestCommand( final JsonRequest owner) { this.owner = owner; }
	public final JsonRequest owner;
	
	@Override
	public void handleCommand() {
		if( isCancelled() == false ) {
			if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_COMM, "JSONCommand : start - " + owner.url);
			
			// postJson wins over multipartBuilder; with neither set the request is a GET.
			if( owner.postJson != null ) {
				owner.requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), owner.postJson.toString()));
			}
			else if( owner.multipartBuilder != null ) {
				owner.requestBuilder.post(owner.multipartBuilder.build());
			}
			else {
				owner.requestBuilder.get();
			}
			
			// call URL
		    owner.call = owner.client.newCall(owner.requestBuilder.build());

		    Call currentCall = owner.call;
		    
		    // The previous timer is stopped before a new 15000 ms DelayedCommand replaces it, so a
		    // rerun does not leave the earlier timer armed.
		    synchronized(owner)
		    {
		    	// set delayed timeout handler
		    	owner.stopReqTimer(true);
		    	owner.reqTimer = new DelayedCommand(15000);
		    	owner.reqTimer.setOnCommandResult(new TimeoutRequestCallback(owner));
		    	owner.reqTimer.execute();
		    	
		    	// register the call
			    synchronized(JsonRequest.requestMap) { 
			    		JsonRequest.requestMap.put(currentCall, owner); 
			    }
		    }

		    synchronized (JsonRequest.requestMap) { JsonRequest.requestMap.put(owner.call, owner); }
		    
		    String resStr;
		    try {
		    	if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_COMM, "JSONCommand : request start - " + owner.url);
		    	Response res = owner.call.execute();
		    	resStr = res.body().string();
		    	if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_COMM, "Response : "+resStr); 
		    	if( resStr == null ) throw new Exception("no result");
		    }
		    catch(Throwable th){
		    	String errStr = th.toString();
		    	// The message text is checked first: any throwable whose text contains timeout, in
		    	// any letter case, counts as Timeout even if it is also an UnknownHostException.
		    	if( errStr.toLowerCase().contains("timeout") ) owner.requestErrorType = ErrorType.Timeout;
		    	else if( th instanceof UnknownHostException )  owner.requestErrorType = ErrorType.UnknownHost;
		    	else owner.requestErrorType = ErrorType.Etc;
		    	if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_COMM, "JSONCommand : error - " + owner.url + " - " + errStr);
		    	th.printStackTrace();
		    	owner.setErrorResult(3001);
		    	if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_COMM, "Request Failed : " + th); 
		    	return;
		    } // try

		    if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_COMM, "JSONCommand : request end - " + owner.url);
		    	
		    // parsing JSON response
			if (isCancelled() == false) {
				try {
					JSONObject obj = new JSONObject(resStr);
					owner.parseResponse(obj);
				} catch (Throwable th) {
					th.printStackTrace();
					owner.requestErrorType = ErrorType.PacketError;
					owner.setErrorResult(3002);
					if (AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_COMM, "Request Failed : " + th);
					// The raw response text is sent under the message key of the comm_error event.
					Bundle params = StringUtils.makeBundle("message", resStr);
					AnalyticsManager.getInstance().reportEvent("comm_error", params);
				}
			}
		    
		} // if isCancelled()
	} // handleCommand	
} // JsonRequestCommand
