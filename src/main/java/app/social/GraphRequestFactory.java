package app.social;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.json.JSONObject;

/**
 * Factory interface for creating Facebook API requests.
 */
public interface GraphRequestFactory {
    /**
     * Creates a POST request to the Facebook Graph API.
     *
     * @param accessToken current access token for authentication
     * @param graphPath   graph path of the request
     * @param parameters  request parameters
     * @param callback    callback invoked when request completes
     * @return the created GraphRequest
     */
    GraphRequest createPostRequest(
            AccessToken accessToken,
            String graphPath,
            JSONObject parameters,
            GraphRequestCallback callback
    );
}
