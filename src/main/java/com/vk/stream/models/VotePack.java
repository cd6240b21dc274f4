/*
 * Stores a pack record in Realm, made of an id, a vote count, a currency amount, a title and a
 * purchase flag, each with plain accessors. No @PrimaryKey is declared, so Realm does not stop two
 * stored packs from sharing the same id.
 */
package com.vk.stream.models;

import io.realm.RealmObject;

public class VotePack extends RealmObject{
    private int id;
    private int votes;
    private int currency;
    private String title;
    private boolean canPurchase;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCanPurchase() {
        return canPurchase;
    }

    public void setCanPurchase(boolean canPurchase) {
        this.canPurchase = canPurchase;
    }
}
