/*
 * Stores a last-seen request date, a last-bell request date and whether the bell alert is on, as a
 * Realm-persisted record keyed by an integer id.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LatestNotifModel extends RealmObject {

    @PrimaryKey
    private int id;

    /**
     * Both dates are 32-bit ints, and nothing here orders them or compares one with the other.
     */
    private int latestSeenReqDate;
    private int latestBellReqDate;
    private boolean bellAlertOn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isBellAlertOn() {
        return bellAlertOn;
    }

    public void setBellAlertOn(boolean bellAlertOn) {
        this.bellAlertOn = bellAlertOn;
    }

    public int getLatestSeenReqDate() {
        return latestSeenReqDate;
    }

    public void setLatestSeenReqDate(int latestSeenReqDate) {
        this.latestSeenReqDate = latestSeenReqDate;
    }

    public int getLatestBellReqDate() {
        return latestBellReqDate;
    }

    public void setLatestBellReqDate(int latestBellReqDate) {
        this.latestBellReqDate = latestBellReqDate;
    }
}
