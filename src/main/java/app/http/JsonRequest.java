/*
 * Builds and runs a JSON command over OkHttp and turns the reply into a ProtocolResult. Each
 * constructor calls initRequest, which adds headers and default parameters through the static
 * ProtocolHandler; callers can then add multipart parts or a JSON body. execute goes to
 * runRequest, which hops to the main looper when needed, registers the request in pendingRequests
 * and starts a JsonRequestCommand. handleCommandMessage parses the stored response and calls
 * fireIfReady, where the handler can hold the request or trigger reauth before Fire. The client
 * cache, handler, pending list and Call map are static and shared by all requests.
 */
package app.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.DelayedCommand;

import app.ui.TextHelper;
import app.ui.FileUtil;
import app.ui.JsonHelper;
import app.ui.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class JsonRequest extends BaseCommand {
    /**
     * Error codes used by setErrorResult. Invalid format maps to app string 3, and every other
     * code maps to string 2.
     */
    public final static int ERR_JSON_SERVER_NO_RESPNSE = 3001;
    public final static int ERR_JSON_INVALID_FORMAT = 3002;

    /**
     * Cached client that every timeout-0 request shares. It is built lazily by
     * getSecureHttpClient.
     */
    public static OkHttpClient secureHttpClient;

    public static ProtocolHandler protocolHandler;
    /**
     * Raw list of requests in flight. runRequest adds to it, and Fire and cancel remove from it.
     */
    public final static ArrayList pendingRequests = new ArrayList();
    /**
     * Maps an OkHttp Call to its request. Every lookup and removal in this class locks on the map
     * itself.
     */
    public final static HashMap requestMap = new HashMap();

    /**
     * One event listener that is installed on every client built here.
     */
    public final static RequestEventListener listener = new RequestEventListener();

    public final OkHttpClient client;
    public Context context;

    public Request.Builder requestBuilder;
    public MultipartBody.Builder multipartBuilder;
    public JSONObject postJson;
    public String url;

    public Call call;

    public JSONObject responseJson;
    /**
     * Once set, Fire and handleReauthCommand return at once, so a request fires at most once.
     */
    public boolean fired;

    public ProtocolResult protocolResult;
    public Object resultObj;
    public Class resultClass;

    /**
     * Taken from BaseCommand.getCommandId. It is used as the message `what`, so
     * handleCommandMessage ignores messages meant for other commands.
     */
    public final int commandId;

    private final static int COMMAND_PARSE = 0;

    public JsonRequestCommand commandTask;
    public DelayedCommand mainLooperTask;
    /**
     * Held so that cancel and stopReqTimer can stop the request timer. stopReqTimer locks on this
     * request.
     */
    public DelayedCommand reqTimer;

    public EventState eventState = EventState.Init;
    public ErrorType requestErrorType = ErrorType.Etc;

    public static JsonRequest findByCall(Call call) {
        synchronized(requestMap) {
            return (JsonRequest)requestMap.get(call);
        }
    }

    public static void setSecureMode(boolean secure) {
        // nothing to do
    }

    /**
     * Every constructor gets its client here. A zero timeout means use the shared cached client.
     */
    public static OkHttpClient getClient(long timeout) {
        return getSecureHttpClient(timeout);
    }

    /**
     * A nonzero timeout builds a new client on each call with that connect timeout. Zero returns
     * the cached client, which has a 10000 ms connect timeout. Read timeout is always 20000 ms,
     * and the body-level logging interceptor is added only while AppLogger.canLog is true. For
     * example, getClient(5000) twice gives two separate clients, while getClient(0) twice gives
     * the same instance.
     */
    public static OkHttpClient getSecureHttpClient(long timeout) {
        if(timeout != 0) {
            if(AppLogger.canLog) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);

                return new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new GzipInterceptor())
                    .addNetworkInterceptor(logging)
                    .eventListener(listener)
                    .build();
            } else {
                return new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new GzipInterceptor())
                    .eventListener(listener)
                    .build();
            }

        } else {
            // Built on first use only. Later calls reuse it even if AppLogger.canLog has changed
            // since.
            if(secureHttpClient == null) {
                if(AppLogger.canLog) {
                    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                    logging.setLevel(HttpLoggingInterceptor.Level.BODY);

                    secureHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10000, TimeUnit.MILLISECONDS)
                        .readTimeout(20000, TimeUnit.MILLISECONDS)
                        .addInterceptor(new GzipInterceptor())
                        .addNetworkInterceptor(logging)
                        .eventListener(listener)
                        .build();

                } else {
                    secureHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10000, TimeUnit.MILLISECONDS)
                        .readTimeout(20000, TimeUnit.MILLISECONDS)
                        .addInterceptor(new GzipInterceptor())
                        .eventListener(listener)
                        .build();
                }
            }

            return secureHttpClient;
        }
    }

    /**
     * A null call returns null without locking. Otherwise the mapping is removed and the request
     * is returned, or null if the call was never mapped.
     */
    public static JsonRequest removeByCall(Call call) {
        if(call == null) return null;

        synchronized(requestMap) {
            JsonRequest req = (JsonRequest) requestMap.get(call);
            if(req != null) requestMap.remove(call);
            return req;
        }
    }

    /**
     * Whole-hour offset for the current instant, with division truncating toward zero. For
     * example, +9:00 is 32400000 ms / 3600000, giving "9"; +5:30 gives "5"; -3:30 gives "-3".
     */
    public static String getTimeOffset() {
        TimeZone tz = TimeZone.getDefault();
        long offsetMs = tz.getOffset(System.currentTimeMillis());
        long offsetHours = offsetMs / (60 * 60 * 1000);
        return "" + (int)offsetHours;
    }

    /**
     * commandId is set first. The client field is still null while initRequest and the handler's
     * default-parameter hook run, because it is assigned only afterward.
     */
    public JsonRequest(Context context, String url) {
        this.commandId = BaseCommand.getCommandId();
        initRequest(context, url, null);
        client = getClient(0);
    }

    public JsonRequest(Context context, String url, long timeout) {
        this.commandId = BaseCommand.getCommandId();
        initRequest(context, url, null);
        client = getClient(timeout);
    }

    public JsonRequest(Context context, String url, JSONObject postJson) {
        this.commandId = BaseCommand.getCommandId();
        initRequest(context, url, postJson);
        client = getClient(0);
    }

    /**
     * resultClass is set after initRequest, so the handler's default-parameter hook sees it as
     * null.
     */
    public JsonRequest(Context context, String url, Class clazz) {
        this.commandId = BaseCommand.getCommandId();
        initRequest(context, url, null);
        client = getClient(0);
        resultClass = clazz;
    }

    /**
     * The fired flag makes super.Fire run only once. The request then leaves pendingRequests.
     */
    @Override
    public void Fire() {
        if (fired) return;

        fired = true;

        super.Fire();
        pendingRequests.remove(this);
    }

    /**
     * If the handler asks to hold the request or to reauthenticate, Fire is skipped here.
     * handleReauthCommand is the method in this class that later fires or reruns it.
     */
    public final void fireIfReady() {
        if(protocolHandler.needPending(this)) return;
        if(protocolHandler.needReauth(this)) return;
        this.Fire();
    }

    public void addBitmapVariable(String name, Bitmap value) {
        addBitmapVariable(name, value, true);
    }

    /**
     * Defaults the quality to 85.
     */
    public void addBitmapVariable(String name, Bitmap value, boolean withHeader) {
        addBitmapVariable(name, value, 85, withHeader);
    }

    public void addBitmapVariable(String name, Bitmap value, int quality) {
        addBitmapVariable(name, value, quality, true);
    }

    /**
     * withHeader picks JPEG with the given quality, or PNG, where Android ignores quality. The
     * image is fully compressed into memory before the part is added under the fixed name
     * image.jpg or image.png.
     */
    public void addBitmapVariable(String name, Bitmap value, int quality, boolean withHeader) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if(withHeader)
            value.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        else
            value.compress(Bitmap.CompressFormat.PNG, quality, baos);
        byte[] imgData = baos.toByteArray();

        if(AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_COMM,
                    name + "=" +
                            "Image Width : " + value.getWidth() +
                            ", Height : " + value.getHeight() +
                            ", Quality : " + quality +
                            ", Size : " + TextHelper.getCommaNumber(imgData.length));
        }

        ensureMultipartBuilder();
        if(withHeader)
            multipartBuilder.addFormDataPart(name, "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), imgData));
        else
            multipartBuilder.addFormDataPart(name, "image.png", RequestBody.create(MediaType.parse("image/png"), imgData));
    }

    /**
     * A null fileName adds nothing. The content type comes from the lowercased original name, so
     * "Photo.JPG" goes out as image/jpeg even though the part name is then URL-encoded, for
     * example "a b.png" becomes "a+b.png".
     */
    public void addPostBodyFileVariable(String name, String fileName, byte[] file) {
        if(fileName == null) return;

        if(AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_COMM, name + "=" + fileName + ", Size : " + file.length);
        }

        ensureMultipartBuilder();

        String lowerName = fileName.toLowerCase();
        try {
            // If encoding fails, the raw name is kept.
            fileName = URLEncoder.encode(fileName, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(lowerName.endsWith(".png")) {
            multipartBuilder.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("image/png"), file));

        } else if(lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg")) {
            multipartBuilder.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("image/jpeg"), file));

        } else {
            multipartBuilder.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }

    }

    /**
     * Gzips the UTF-8 bytes of value and adds them as a file part. The content type therefore
     * still follows fileName's extension, and a null value adds nothing.
     */
    public void addPostBodyGZipVariable(String name, String fileName, String value) {
        if(value == null) return;

        OutputStream os = null;
        ByteArrayOutputStream baos = null;
        byte[] input = null;

        try {
            input = value.getBytes("utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        try {
            baos = new ByteArrayOutputStream(input.length);
            os = new GZIPOutputStream(baos);
            os.write(input);
            // Closing before toByteArray writes the gzip trailer; without it the bytes would be
            // truncated. The safe-close calls below also cover a failure before this point.
            os.close();
            addPostBodyFileVariable(name, fileName, baos.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
        }

        FileUtil.safeCloseOutputStream(os);
        FileUtil.safeCloseOutputStream(baos);
    }

    /**
     * A null value is sent as an empty string. The multipart builder is created on first use.
     */
    public void addPostBodyVariable(String name, String value) {
        ensureMultipartBuilder();
        multipartBuilder.addFormDataPart(name, value != null ? value : "");

        if(AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_COMM, name + "=" + value);
        }
    }

    /**
     * Only stores the body and logs it. It is not attached to requestBuilder here.
     */
    public void addPostJSONBody(JSONObject body) {
        this.postJson = body;

        if(AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_COMM, postJson.toString());
        }
    }

    /**
     * Off the main looper, nothing is registered yet. A DelayedCommand is scheduled instead, and
     * its completion goes to ClearRequestCallback.
     */
    public final void runRequest() {
        if(Looper.myLooper() != Looper.getMainLooper()) {
            mainLooperTask = new DelayedCommand(1);
            mainLooperTask.setOnCommandResult(new ClearRequestCallback(this));
            mainLooperTask.execute();
            return;
        }

        pendingRequests.add(this);

        // A response preset through setTestResult or setTestResultData skips the network. A
        // message tagged with commandId is sent to this command with delay 10, so
        // handleCommandMessage parses it.
        if(responseJson != null) {
            // test code
            this.sendMessage(this.obtainCommandMessage(commandId, COMMAND_PARSE, 0), 10);
        } else {
            // Otherwise a JsonRequestCommand does the exchange, and its completion is handled by
            // FinishRequestCallback.
            commandTask = new JsonRequestCommand(this);
            commandTask.setOnCommandResult(new FinishRequestCallback(this));
            commandTask.setJoinOnCancel(false);
            commandTask.execute();
        }
    }

    /**
     * The timer is stopped with a forced cancel, and both tasks are cancelled and dropped. The
     * Call is taken out of requestMap before it is cancelled, so findByCall stops returning this
     * request.
     */
    @Override
    public void cancel() {
        stopReqTimer(true);
        if(commandTask != null) {
            commandTask.cancel();
            commandTask = null;
        }
        if(mainLooperTask != null) {
            mainLooperTask.cancel();
            mainLooperTask = null;
        }
        pendingRequests.remove(this);

        if(this.call == null) {
            return;
        }
        removeByCall(this.call);
        this.call.cancel();
        this.call = null;
    }

    /**
     * The handler is fetched from AppBase once and kept static for all requests. applyHeaders uses
     * it, so it must be set before that call.
     */
    public final void initRequest(Context context, String url, JSONObject postJson) {
        this.context = context;
        this.url = url;

        if(AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_COMM, "JSON Request : " + url);
        }
        requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if(protocolHandler == null) {
            protocolHandler = AppBase.getInstance().getProtocolHandler();
        }
        applyHeaders(postJson, requestBuilder);
    }

    public final void ensureMultipartBuilder() {
        if(multipartBuilder == null)
            multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    }

    @Override
    public void execute() {
        runRequest();
    }

    /**
     * A null ProtocolResult counts as a parse failure. errorCode is copied even when nonzero. Only
     * on code 0 with resultClass set and a JSONObject body is the body mapped to resultClass, and
     * a null mapping throws. Any other body type, such as a JSONArray, leaves resultObj null
     * without error.
     */
    public void parseResponse(JSONObject res) throws JSONException {
        protocolResult = protocolHandler.parseProtocol(res);
        if(protocolResult == null) {
            throw new JSONException("No Result");
        }
        this.errorCode = protocolResult.getErrorCode();
        if(errorCode == 0) {
            if(resultClass != null) {
                Object bodyObj = protocolResult.getBodyData();
                if(bodyObj instanceof JSONObject) {
                    resultObj = JsonHelper.parseDataObject(resultClass, (JSONObject) bodyObj);
                    if(resultObj == null) {
                        throw new JSONException("Parse Error!!");
                    }
                }
            }
        }
    }

    /**
     * Builds the result through the handler so callers see the same shape as a server error. For
     * example, 3002 uses string 3, while 3001 or any unknown code uses string 2.
     */
    public final void setErrorResult(int code) {
        String errMsg = null;
        switch(code) {
            case ERR_JSON_INVALID_FORMAT:
                errMsg = AppBase.getInstance().getAppResString(3);
                break;

            case ERR_JSON_SERVER_NO_RESPNSE:
            default:
                errMsg = AppBase.getInstance().getAppResString(2);
                break;
        }

        protocolResult = protocolHandler.getErrorResult(code, errMsg);
        this.errorCode = code;
    }

    /**
     * Assumes protocolResult is set and its body is a JSONArray; any other non-null body throws
     * ClassCastException.
     */
    public JSONArray getArrayBody() {
        JSONArray arr = (JSONArray)protocolResult.getBodyData();
        return arr;
    }

    /**
     * Returns null rather than throwing when the body is not a JSONObject.
     */
    public JSONObject getBody() {
        if(protocolResult.getBodyData() instanceof JSONObject)
            return (JSONObject)protocolResult.getBodyData();
        else
            return null;
    }

    public String getErrorMsg() {
        return protocolResult.getErrorMsg();
    }

    /**
     * Locks on this request, the same lock setEventState takes.
     */
    synchronized public EventState getEventState() {
        return eventState;
    }

    public ProtocolResult getProtocolResult() {
        return protocolResult;
    }

    public ErrorType getRequestErrorType() {
        return this.requestErrorType;
    }

    public Object getResultObj() {
        return resultObj;
    }

    public String getUrl() { return this.url; }

    /**
     * Without JSON, the handler fills default parameters into this request and HTML-style Accept
     * headers are used. With JSON, the handler fills the given object, which is then stored as the
     * body with JSON headers. Both paths ask for gzip.
     */
    public void applyHeaders(JSONObject postJson, Request.Builder builder) {
        if(postJson == null) {
            protocolHandler.initDefaultJSONCommandParams(this);

            builder.addHeader("Accept", "text/html, */*");
            builder.addHeader("User-Agent", protocolHandler.getUserAgent());
            builder.addHeader("Accept-Encoding", "gzip");
        } else {
            protocolHandler.initDefaultJSONCommandParams(postJson);
            addPostJSONBody(postJson);
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json");
            builder.addHeader("Accept-Encoding", "gzip");
        }
    }

    @Override
    public final void handleCommandMessage(Message msg) {
        // Filters out messages sent for other command ids.
        if(msg.what != commandId) return;

        try {
            parseResponse(responseJson);

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure still fires, but now carries the invalid-format error result.
            setErrorResult(ERR_JSON_INVALID_FORMAT);
        }
        fireIfReady();
    }

    /**
     * Ignored after firing. A missing or failed reauth fires with the current result. A successful
     * one adds the handler's session token as a form field, when there is one, and runs the
     * request again.
     */
    public void handleReauthCommand(JsonRequest req) {
        if(fired) return;

        if(req == null || req.isSucceeded() == false) {
            Fire();
        } else {
            String sessionToken = protocolHandler.getSessionToken();
            if(sessionToken != null) {
                addPostBodyVariable("sessionToken", sessionToken);
            }
            runRequest();
        }
    }

    /**
     * result must be non-null, because its error code is read at once.
     */
    public void replaceProtocolResult(ProtocolResult result) {
        protocolResult = result;
        this.errorCode = result.getErrorCode();
    }

    synchronized public void setEventState(EventState eventState) {
        this.eventState = eventState;
    }

    public void setRequestErrorType (final ErrorType errorType) {
        this.requestErrorType = errorType;
    }

    /**
     * Reads an asset as canned response JSON. Text that is not valid JSON stores null, and then
     * runRequest takes the network path instead.
     */
    public void setTestResult(String fileName) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            StringBuffer sb = new StringBuffer();
            byte[] buf = new byte[4096];
            int len;

            while((len = is.read(buf)) != -1) {
                sb.append(new String(buf, 0, len));
            }

            JSONObject res = null;
            try {
                res = new JSONObject(sb.toString());
            } catch (JSONException e) {
            }
            setTestResultData(res);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileUtil.safeCloseInputStream(is);
    }

    public void setTestResultData(JSONObject json) {
        responseJson = json;
    }

    /**
     * forceStop cancels the timer. Without it, only the reference is dropped.
     */
    synchronized public void stopReqTimer(boolean forceStop) {
        if(reqTimer != null) {
            if(forceStop) reqTimer.cancel();
            reqTimer = null;
        }
    }
}
