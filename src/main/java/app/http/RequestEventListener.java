/*
 * OkHttp event listener that maps DNS and connect callbacks onto the matching JsonRequest's event
 * state, found through the call registry. Calls with no registered request are ignored.
 */
package app.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * Event listener for JsonRequests
 */
public final class RequestEventListener extends EventListener {
	@Override
	public void dnsStart(Call call, String domainName) {
        JsonRequest req = JsonRequest.findByCall(call);
        if( req != null ) req.setEventState(EventState.DNSStart);
	}
	
	@Override
	public void dnsEnd(Call call, String domainName,List<InetAddress> inetAddresses) {
        JsonRequest req = JsonRequest.findByCall(call);
        if( req != null ) {
        		req.setEventState(EventState.DNSEnd);
        }
	}
	
	@Override
	public void connectStart(Call call,InetSocketAddress inetSocketAddress, Proxy proxy) {
        JsonRequest req = JsonRequest.findByCall(call);
        if( req != null ) req.setEventState(EventState.ConnectStart);
	}
	
	@Override
	public void connectFailed(Call call,InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        JsonRequest req = JsonRequest.findByCall(call);
        // A failed connect only records the state and leaves the request timer armed, so
        // TimeoutRequestCallback can still fire.
        if( req != null ) req.setEventState(EventState.ConnectFailed);
	}

	@Override
	public void connectEnd(Call call,InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // The call is removed here rather than only looked up, so later events for the same call
        // find no request. Once the connection is established, the 15-second request timer is
        // stopped.
        JsonRequest req = JsonRequest.removeByCall(call);
        if( req != null ) {
        	req.setEventState(EventState.ConnectEnd);
        	req.stopReqTimer(true);
        }
	}
}
