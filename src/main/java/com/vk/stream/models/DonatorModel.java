/*
 * Stores a user id and that user's donation sum as a Realm-persisted pair. It has no primary key,
 * so several rows may share one user id.
 */
package com.vk.stream.models;

import io.realm.RealmObject;

public class DonatorModel extends RealmObject {

    private int donationSum;
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDonationSum() {
        return donationSum;
    }

    public void setDonationSum(int donationSum) {
        this.donationSum = donationSum;
    }
}
