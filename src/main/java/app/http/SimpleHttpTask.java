/*
 * Worker body for SimpleHttpRequest. It builds an OkHttp request from the request's headers and
 * body fields, runs it synchronously on the shared client and stores the body text in
 * request.result. Transport failures record ERR_JSON_SERVER_NO_RESPNSE. A cancellation seen after
 * the read skips onResult, and failures inside onResult record ERR_JSON_INVALID_FORMAT.
 */
package app.http;

import android.util.Pair;

import com.qualavik.appframework.pattern.ThreadCommand;

import app.ui.AppLogger;

import java.util.ArrayList;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class SimpleHttpTask extends ThreadCommand
    {
        public final SimpleHttpRequest request;

        public SimpleHttpTask(final SimpleHttpRequest request)
        {
            this.request = request;
        }

        @Override
        public void handleCommand() {
            if (isCancelled())
                return;

            if(AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_COMM, "SimpleHttp : " + request.url);
            final Request.Builder builder = new Request.Builder().url(request.url);
            final ArrayList headers = request.headers;

            if(headers != null) {
                for(Object o : headers) {
                    Pair pair =(Pair)o;
                    builder.addHeader((String) pair.first, (String) pair.second);
                }
            }

            // A postString wins, then postParams as multipart form fields, and otherwise GET.
            if(request.postString != null) {
                final RequestBody body = RequestBody.create(MediaType.parse(request.mediaType), request.postString);
                builder.post(body);

            } else if(request.postParams != null) {
                final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for(String key : (Set<String>)request.postParams.keySet()) {
                    String value = (String)request.postParams.get(key);
                    if(AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_COMM, key + " : " + value);
                    multipartBuilder.addFormDataPart(key, value);
                }
                builder.post(multipartBuilder.build());
            } else {
                builder.get();
            }

            // Published to the request so cancel can abort the blocking execute from another
            // thread.
            final Call call = request.client.newCall(builder.build());
            request.call = call;

            try {
                // Any Throwable here, including a missing body, counts as no response, and result
                // stays unset.
                request.result = call.execute().body().string();

            } catch (Throwable e) {
                e.printStackTrace();

                request.setErrorResult(JsonRequest.ERR_JSON_SERVER_NO_RESPNSE);
                if(AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_COMM, "Request Failed : " + e);
                }
                return;
            }

            // A cancel that arrives during the read still skips onResult.
            if(isCancelled())
                return;

            try {
                request.onResult(request.result);

            } catch (Throwable e) {
                e.printStackTrace();
                request.setErrorResult(JsonRequest.ERR_JSON_INVALID_FORMAT);

                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_COMM, "Request Failed : " + e);
                }
            }
        }
    }
