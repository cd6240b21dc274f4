package com.vk.stream.models.events;

/**
 * Tells screens to reload the stream list and counters of the given user.
 */
public class ReloadMyStreamsEvent {

    private int userId;

    public static ReloadMyStreamsEvent builder(int userId) {
        ReloadMyStreamsEvent reloadMyStreamsEvent = new ReloadMyStreamsEvent();
        reloadMyStreamsEvent.userId = userId;
        return reloadMyStreamsEvent;
    }

    public int getUserId() {
        return userId;
    }
}
