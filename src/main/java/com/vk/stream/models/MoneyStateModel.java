/*
 * Stores a money state as a Realm-persisted record with one row per user id. It holds a balance, a
 * live balance and a live-available amount, all as ints.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MoneyStateModel extends RealmObject {

    private int balance;
    private int liveBalance;
    private int liveBalanceAvailable;

    /**
     * Primary key, so each user has at most one stored money state; the balances above get no
     * range checks.
     */
    @PrimaryKey
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getLiveBalance() {
        return liveBalance;
    }

    public void setLiveBalance(int liveBalance) {
        this.liveBalance = liveBalance;
    }

    public int getLiveBalanceAvailable() {
        return liveBalanceAvailable;
    }

    public void setLiveBalanceAvailable(int liveBalanceAvailable) {
        this.liveBalanceAvailable = liveBalanceAvailable;
    }
}
