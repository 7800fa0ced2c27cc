package app.social;

import com.facebook.GraphRequest;

/**
 * Interface for types that hold a Facebook GraphRequest reference.
 */
public interface RequestHolder {
    /**
     * Called to hand the holder its current GraphRequest.
     */
    void setCurrentRequest(GraphRequest request);
}
