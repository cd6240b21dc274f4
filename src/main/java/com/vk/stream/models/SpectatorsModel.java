package com.vk.stream.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of one heartbeat of a stream: its status (may be null), the balance collected, the
 * viewer count and the first viewer profiles. Not persisted.
 */
public class SpectatorsModel {

    private StreamModel.Status status;
    private int balance;
    private int count;
    /**
     * Never null, so callers can add to it directly.
     */
    private List<UserModel> users = new ArrayList<>();

    public StreamModel.Status getStatus() {
        return status;
    }

    public void setStatus(StreamModel.Status status) {
        this.status = status;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<UserModel> getUsers() {
        return users;
    }
}
