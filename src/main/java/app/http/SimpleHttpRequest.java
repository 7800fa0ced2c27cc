/*
 * Plain-string HTTP command. execute leads to dispatchRequest, which off the main looper defers
 * itself through a DelayedCommand handled by DelayedStartListener. On the main looper it registers
 * the request, takes the shared client and starts a SimpleHttpTask, whose completion
 * SimpleHttpTaskListener turns into Fire. The task fills result, or errorMsg and errorCode;
 * subclasses override onResult to consume the text. For the body, postString wins over postParams,
 * and with neither a GET is sent.
 */
package app.http;

import android.os.Looper;
import android.util.Pair;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.DelayedCommand;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings("unused")
public class SimpleHttpRequest extends BaseCommand
{
    public final static ArrayList pendingRequests = new ArrayList();

    public final String url;
    public String result;
    public String errorMsg;
    /**
     * Set by Fire, not by cancel. It only makes Fire run once.
     */
    public boolean canceled;

    public ArrayList headers;
    public HashMap postParams;
    public String postString;
    public String mediaType;

    /**
     * Set by SimpleHttpTask once the call is created, so cancel can abort it mid-flight.
     */
    public Call call;
    public OkHttpClient client;

    public SimpleHttpTask task;
    public DelayedCommand timer;

    @Override
    public void Fire()
    {
        if (canceled) return;

        canceled = true;
        super.Fire();

        pendingRequests.remove(this);
    }

    public final void dispatchRequest()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            final DelayedCommand timer = this.timer = new DelayedCommand(1);
            timer.setOnCommandResult(new DelayedStartListener(this));
            timer.execute();
            return;
        }

        pendingRequests.add(this);

        // Timeout 0, so every request shares JsonRequest's cached client.
        client = JsonRequest.getClient(0);

        final SimpleHttpTask task = this.task = new SimpleHttpTask(this);
        task.setOnCommandResult(new SimpleHttpTaskListener(this));
        task.execute();
    }

    /**
     * Headers keep insertion order and allow duplicates. Each one becomes its own addHeader.
     */
    public void addHeader(String key, String value)
    {
        if (headers == null)
            headers = new ArrayList();

        headers.add(new Pair(key, value));
    }

    public SimpleHttpRequest(String url)
    {
        this.url = url;
    }

    /**
     * Aborts the call, the task and any pending deferred start in that order, and leaves
     * pendingRequests. It does not set canceled.
     */
    @Override
    public void cancel()
    {
        if (this.call != null)
        {
            this.call.cancel();
            this.call = null;
        }

        if (this.task != null)
        {
            this.task.cancel();
            this.task = null;
        }

        if (this.timer != null)
        {
            this.timer.cancel();
            this.timer = null;
        }

        pendingRequests.remove(this);
    }

    @Override
    public void execute()
    {
        dispatchRequest();
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public String getResult()
    {
        return result;
    }

    /**
     * Called by SimpleHttpTask after the body is read, unless the task was cancelled. Anything it
     * throws turns into ERR_JSON_INVALID_FORMAT.
     */
    public void onResult(final String result)
    {
        // override this method to process the result
    }

    /**
     * Same code-to-string mapping as JsonRequest.setErrorResult, but it stores only the message
     * text.
     */
    public final void setErrorResult(int code)
    {
        String errMsg = null;
        switch (code)
        {
            case JsonRequest.ERR_JSON_INVALID_FORMAT:
                errMsg = AppBase.getInstance().getAppResString(3);
                break;

            case JsonRequest.ERR_JSON_SERVER_NO_RESPNSE:
            default:
                errMsg = AppBase.getInstance().getAppResString(2);
                break;
        }

        this.errorMsg = errMsg;
        this.errorCode = code;
    }

    public void setPostParams(HashMap<String, String> params)
    {
        this.postParams = params;
    }

    /**
     * type goes through MediaType.parse when the body is built. A postString takes precedence over
     * any postParams.
     */
    public void setPostString(String data, String type)
    {
        this.mediaType = type;
        this.postString = data;
    }
}
