/*
 * Realm-persisted status row for a stream, holding its string id, a status stored as a
 * StreamModel.Status name, and the video and owner ids. As in StreamModel, getters and setters go
 * through realmGet$/realmSet$ so Realm's proxy can back them with the database. Status decoding
 * follows the same rules: null reads as UNKNOWN, and an unrecognised name throws
 * IllegalArgumentException.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.StreamStatusModelRealmProxyInterface;

public class StreamStatusModel extends RealmObject implements StreamStatusModelRealmProxyInterface {
    private String streamId;

    private String status;
    private int videoId;
    private int ownerId;

    public String getStreamId() {
        return realmGet$streamId();
    }

    public void setStreamId(String streamId) {
        this.realmSet$streamId(streamId);
    }

    /**
     * Null reads as UNKNOWN, which is in StreamModel.G_FINISHED. A string that names no Status
     * constant throws IllegalArgumentException.
     */
    public StreamModel.Status getStatus() {
        return realmGet$status() != null ? StreamModel.Status.valueOf(realmGet$status()) : StreamModel.Status.UNKNOWN;
    }

    /**
     * Stores the constant's name string. A null argument throws NullPointerException.
     */
    public void setStatus(StreamModel.Status status)
    {
        realmSet$status(status.name());
    }

    public int getVideoId() {
        return realmGet$videoId();
    }

    public void setVideoId(int videoId) {
        this.realmSet$videoId(videoId);
    }

    public int getOwnerId() {
        return realmGet$ownerId();
    }

    public void setOwnerId(int ownerId) {
        this.realmSet$ownerId(ownerId);
    }

    @Override
    public int realmGet$ownerId() {
        return ownerId;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$streamId() {
        return streamId;
    }

    @Override
    public int realmGet$videoId() {
        return videoId;
    }

    @Override
    public void realmSet$ownerId(int ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$streamId(String streamId) {
        this.streamId = streamId;
    }

    @Override
    public void realmSet$videoId(int videoId) {
        this.videoId = videoId;
    }
}
