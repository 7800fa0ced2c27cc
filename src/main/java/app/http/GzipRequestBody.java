package app.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * A request body that gzips the content of another request body.
 */
public final class GzipRequestBody extends RequestBody {
    public final RequestBody body;

    public GzipRequestBody(RequestBody body) {
        this.body = body;
    }
    
    @Override public MediaType contentType() {
        // The wrapped body's content type is kept; only the encoding changes.
        return this.body.contentType();
    }

    @Override public long contentLength() {
        // We don't know the compressed length in advance!
        return -1;
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        body.writeTo(gzipSink);
        // Closing writes the gzip trailer and also closes the sink passed in; without it the
        // compressed stream is incomplete.
        gzipSink.close();
    }
}
