/*
 * OkHttp interceptor that gzips outgoing bodies whose Content-Encoding mentions zip and inflates
 * gzip-encoded responses into plain text. Outgoing, it wraps the body in GzipRequestBody and sets
 * the header to exactly gzip. Incoming, it reads the whole inflated body and rebuilds the response
 * without encoding or length headers.
 */
package app.http;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

public class GzipInterceptor implements Interceptor {
	@Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse;
        Request request = chain.request();

        if (request.body() != null) {
            String requestEncoding = request.header("Content-Encoding");

            // The test is contains, not equals, so a value such as gzip or x-gzip both trigger
            // compression.
            if (requestEncoding != null && requestEncoding.contains("zip")) {
                Request.Builder builder = request.newBuilder().header("Content-Encoding", "gzip");

                GzipRequestBody requestBody = new GzipRequestBody(request.body());
                String method = request.method();
                request = builder.method(method, requestBody).build();

                originalResponse = chain.proceed(request);
            } else {
                originalResponse = chain.proceed(request);
            }
        } else {
            originalResponse = chain.proceed(request);
        }
        if (originalResponse == null) return null;

        String responseEncoding = originalResponse.header("Content-Encoding");

        if (responseEncoding != null && responseEncoding.contains("gzip")) {
            if (originalResponse.body() == null) {
                return originalResponse;
            }

            // The entire inflated stream is read into one UTF-8 string before the new body is
            // created.
            String bodyString = Okio.buffer(new GzipSource(originalResponse.body().source())).readUtf8();
            ResponseBody newBody =
            		ResponseBody.create(originalResponse.body().contentType(), bodyString);
            
            // Content-Length described the compressed size and Content-Encoding would invite a
            // second inflate, so both are dropped.
            Headers newHeaders = originalResponse.headers().newBuilder()
                    .removeAll("Content-Encoding").removeAll("Content-Length").build();

            Response newOriginalResponse = originalResponse.newBuilder()
                    .headers(newHeaders)
                    .body(newBody)
                    .message(originalResponse.message())
                    .build();
            return newOriginalResponse;
        } else {
            return originalResponse;
        }

    }
}
