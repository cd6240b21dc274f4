package com.vk.stream.models;

/**
 * The user's live-income balance: the total and the part that can be withdrawn. Not persisted.
 */
public class LiveBalanceModel {

    private int balance;
    private int availableBalance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(int availableBalance) {
        this.availableBalance = availableBalance;
    }
}
