/*
 * Holds the result of a payment as a plain object that is not persisted: a success flag, the
 * number of withdrawn votes and a freeLeft count.
 */
package com.vk.stream.models;

public class PayResponse {

    private int withdrawnVotes;
    private boolean success;
    private int freeLeft;

    public int getWithdrawnVotes() {
        return withdrawnVotes;
    }

    public void setWithdrawnVotes(int withdrawnVotes) {
        this.withdrawnVotes = withdrawnVotes;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getFreeLeft() {
        return freeLeft;
    }

    public void setFreeLeft(int freeLeft) {
        this.freeLeft = freeLeft;
    }
}
