package app.social;

/**
 * Represents auth request parameters.
 */
public interface AuthRequestParams {
    /**
     * Returns the correct graph path from the auth request parameters.
     *
     * @return auth graph path.
     */
    String getGraphPath();

    /**
     * Returns the grant type from the auth request parameters.
     *
     * @return grant type
     */
    String getGrantType();
}
