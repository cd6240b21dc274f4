/*
 * Records, as a Realm-persisted flag, whether a stream was reposted, keyed by its string stream
 * id.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RepostModel extends RealmObject {

    /**
     * String primary key, so there is one row, and one flag, per stream id.
     */
    @PrimaryKey
    private String streamId;

    private boolean reposted;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public boolean isReposted() {
        return reposted;
    }

    public void setReposted(boolean reposted) {
        this.reposted = reposted;
    }
}
