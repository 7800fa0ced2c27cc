/*
 * Outcome of one exchange: an error code, where 0 means success to JsonRequest.parseResponse, plus
 * the message, the raw response and the body. JsonRequest reads the body as either a JSONObject or
 * a JSONArray.
 */
package app.http;

import org.json.JSONObject;

public class ProtocolResult {
    public final int errorCode;
    public final String errorMsg;
    public final JSONObject response;
    public final Object bodyData;

    public ProtocolResult(int _errorCode, String _errorMsg, JSONObject _response, Object _bodyData) {
        errorCode = _errorCode;
        errorMsg = _errorMsg;
        response = _response;
        bodyData = _bodyData;
    }

    public Object getBodyData() {
        return bodyData;

    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public JSONObject getResponse() {
        return response;
    }
}
