// Stand-in for the LinkedIn SDK's ApiResponse: the response body as JSON.
package com.c.b.c;

import org.json.JSONObject;

public class b_2 {
    private final JSONObject data;

    public b_2(JSONObject data) {
        this.data = data;
    }

    /**
     * getResponseDataAsJson.
     */
    public JSONObject a() {
        return data;
    }
}
