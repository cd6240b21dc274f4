/*
 * Stores one broadcast as a Realm object keyed by its int id, holding its owner, texts, access
 * key, upload and ingest addresses, and an ended flag. Public accessors delegate to realmGet$ and
 * realmSet$, which on an unmanaged instance read and write the private fields. No method relates
 * one field to another; each value is only what callers last set.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.TranslationModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Persisted state of a running broadcast (ingest URL and key), stored by stream id.
 */
public class TranslationModel extends RealmObject implements TranslationModelRealmProxyInterface {

    /**
     * Primary key, so a broadcast with a given id is stored once.
     */
    @PrimaryKey
    private int id;
    /**
     * Not part of the key, so several rows can share one owner.
     */
    private int ownerId;
    private String name;
    private String description;
    private String accessKey;
    private String thumbUploadUrl;
    /**
     * Kept apart from streamUrl; nothing here joins or checks the two.
     */
    private String streamKey;
    private String streamUrl;
    /**
     * False on a new instance; only setEnded changes it.
     */
    private boolean ended;

    public int getId() {
        // Each getter here reads through its realmGet$ method, so a managed object returns the
        // stored value rather than the plain field.
        return realmGet$id();
    }

    public void setId(int id) {
        // Realm does not allow a primary key to change once the object is stored, so set the id
        // before the object is added.
        realmSet$id(id);
    }

    public int getOwnerId() {
        return realmGet$ownerId();
    }

    public void setOwnerId(int ownerId) {
        realmSet$ownerId(ownerId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getAccessKey() {
        return realmGet$accessKey();
    }

    public void setAccessKey(String accessKey) {
        // Stored as given with no check; null is accepted.
        realmSet$accessKey(accessKey);
    }

    public String getThumbUploadUrl() {
        return realmGet$thumbUploadUrl();
    }

    public void setThumbUploadUrl(String thumbUploadUrl) {
        realmSet$thumbUploadUrl(thumbUploadUrl);
    }

    public String getStreamKey() {
        return realmGet$streamKey();
    }

    public void setStreamKey(String streamKey) {
        realmSet$streamKey(streamKey);
    }

    public String getStreamUrl() {
        return realmGet$streamUrl();
    }

    public void setStreamUrl(String streamUrl) {
        realmSet$streamUrl(streamUrl);
    }

    public boolean isEnded() {
        return realmGet$ended();
    }

    public void setEnded(boolean ended) {
        realmSet$ended(ended);
    }

    /**
     * Accessors route through these methods so Realm's managed proxy can override them.
     */
    @Override
    public int realmGet$id() {
        // Defaults to 0, so unmanaged instances that never call setId all carry the key value 0.
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public int realmGet$ownerId() {
        return ownerId;
    }

    @Override
    public void realmSet$ownerId(int ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        // Plain assignment; an empty or null description is kept as is.
        this.description = description;
    }

    @Override
    public String realmGet$accessKey() {
        return accessKey;
    }

    @Override
    public void realmSet$accessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    @Override
    public String realmGet$thumbUploadUrl() {
        return thumbUploadUrl;
    }

    @Override
    public void realmSet$thumbUploadUrl(String thumbUploadUrl) {
        this.thumbUploadUrl = thumbUploadUrl;
    }

    @Override
    public String realmGet$streamKey() {
        return streamKey;
    }

    @Override
    public void realmSet$streamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    @Override
    public String realmGet$streamUrl() {
        return streamUrl;
    }

    @Override
    public void realmSet$streamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    @Override
    public boolean realmGet$ended() {
        return ended;
    }

    @Override
    public void realmSet$ended(boolean ended) {
        // No check on transitions; setting false after true is allowed.
        this.ended = ended;
    }
}
