// Stand-in for the SDK class com.vk.sdk.api.VKResponse (API response): the whole JSON answer of an API method.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {

    /**
     * The whole answer object, i.e. the envelope {"response": ...}.
     */
    public JSONObject json;

    /**
     * The answer's text as received.
     */
    public String responseString;

    VKResponse(JSONObject json, String responseString) {
        this.json = json;
        this.responseString = responseString;
    }
}
