// Stand-in for the SDK class com.vk.sdk.api.VKParameters (request parameters): a name -> value map sent with a VKRequest.
package com.vk.sdk.api;

import java.util.LinkedHashMap;

/**
 * Values are sent as String.valueOf(value) (a JSONArray as its JSON text); null values are left out.
 * Insertion order is kept.
 */
public class VKParameters extends LinkedHashMap<String, Object> {

    public VKParameters() {
        super();
    }
}
