/*
 * Declares tracking of screens and categorized events, plus VK events sent as one JSONObject or a
 * JSONArray.
 */
package com.vk.stream.sevices;

import org.json.JSONArray;
import org.json.JSONObject;

public interface StatService {
    void trackGAScreen(String screenName);

    void trackGAEvent(String category, String action, String label, int value);

    void trackVKEvents(JSONArray events);

    void trackVKEvent(JSONObject event);
}
