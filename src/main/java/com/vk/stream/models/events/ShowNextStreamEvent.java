package com.vk.stream.models.events;

/**
 * Asks the viewer pager to move on from the stream with this id.
 */
public class ShowNextStreamEvent {

    private String streamId;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
