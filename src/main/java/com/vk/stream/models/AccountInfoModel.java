/*
 * Stores one flag, whether live streaming is disabled, as a Realm-persisted record found by an
 * integer id.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AccountInfoModel extends RealmObject {

    /**
     * Primary key, so Realm keeps at most one stored row for each id value.
     */
    @PrimaryKey
    private int id;

    private boolean liveStreamingDisabled;

    public boolean isLiveStreamingDisabled() {
        return liveStreamingDisabled;
    }

    public void setLiveStreamingDisabled(boolean liveStreamingDisabled) {
        this.liveStreamingDisabled = liveStreamingDisabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
