// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

/**
 * Only the error is kept; the SDK's GraphResponse also carries the JSON answer and its request.
 */
public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    /**
     * The error, null when the request succeeded.
     */
    public FacebookException getError() {
        return error;
    }
}
