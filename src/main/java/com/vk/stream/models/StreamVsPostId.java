/*
 * Realm-persisted lookup row that maps a stream's string id to an int post id. Because the stream
 * id is the primary key, each stream id has at most one post id.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.StreamVsPostIdRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class StreamVsPostId extends RealmObject implements StreamVsPostIdRealmProxyInterface {

    /**
     * Primary key, so Realm rejects a second row with the same streamId.
     */
    @PrimaryKey
    private String streamId;
    /**
     * Defaults to 0 until it is set.
     */
    private int postId;

    public String getStreamId() {
        return realmGet$streamId();
    }

    public void setStreamId(String streamId) {
        this.realmSet$streamId(streamId);
    }

    public int getPostId() {
        return realmGet$postId();
    }

    public void setPostId(int postId) {
        this.realmSet$postId(postId);
    }

    @Override
    public int realmGet$postId() {
        return postId;
    }

    @Override
    public String realmGet$streamId() {
        return streamId;
    }

    @Override
    public void realmSet$postId(int postId) {
        this.postId = postId;
    }

    @Override
    public void realmSet$streamId(String streamId) {
        this.streamId = streamId;
    }
}
