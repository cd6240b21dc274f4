/*
 * Stores a single integer vote price as a Realm-persisted record that has no primary key.
 */
package com.vk.stream.models;

import io.realm.RealmObject;

public class AccountSettingsModel extends RealmObject {

    private int votePrice;

    public int getVotePrice() {
        return votePrice;
    }

    public void setVotePrice(int votePrice) {
        this.votePrice = votePrice;
    }
}
