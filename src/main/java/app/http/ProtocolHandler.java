/*
 * Pluggable app protocol that JsonRequest depends on. It parses server JSON into a ProtocolResult,
 * builds error results, fills default parameters and the user agent, and via needPending and
 * needReauth decides whether a finished request may fire.
 */
package app.http;

import org.json.JSONException;
import org.json.JSONObject;

public interface ProtocolHandler {
    /* protocol parser */
    public ProtocolResult parseProtocol(JSONObject res) throws org.json.JSONException;
    public ProtocolResult getErrorResult(int errorCode, String errorMsg);

    public void initDefaultJSONCommandParams(JsonRequest command);
    public void initDefaultJSONCommandParams(JSONObject params);

    public String formatAPIUrl(String url);
    public String formatPhotoUrl(String url);
    public String formatResUrl(String url);
    public String formatWebPageUrl(String url);

    public boolean needPending(JsonRequest command);
    public boolean needReauth(JsonRequest command);
    public String getSessionToken();

    public String getUserAgent();
}
