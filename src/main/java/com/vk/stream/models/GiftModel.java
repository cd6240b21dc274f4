/*
 * Stores one gift catalogue entry as a Realm-persisted record keyed by an integer id. It holds a
 * name, three thumbnail strings of different sizes, an integer price, a price string, a real price
 * and a remaining count.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GiftModel extends RealmObject {

    /**
     * Primary key, so each gift id maps to at most one stored row.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String thumbBig;
    private String thumbMid;
    private String thumbSmall;
    /**
     * Kept apart from priceStr and realPrice; nothing here keeps the three in agreement, so each
     * one must be set on its own.
     */
    private int price;
    private String priceStr;
    /**
     * Remaining count with no lower bound, so zero or negative values are stored as given.
     */
    private int giftsLeft;
    private int realPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbBig() {
        return thumbBig;
    }

    public void setThumbBig(String thumbBig) {
        this.thumbBig = thumbBig;
    }

    public String getThumbMid() {
        return thumbMid;
    }

    public void setThumbMid(String thumbMid) {
        this.thumbMid = thumbMid;
    }

    public String getThumbSmall() {
        return thumbSmall;
    }

    public void setThumbSmall(String thumbSmall) {
        this.thumbSmall = thumbSmall;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public int getGiftsLeft() {
        return giftsLeft;
    }

    public void setGiftsLeft(int giftsLeft) {
        this.giftsLeft = giftsLeft;
    }

    public int getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(int realPrice) {
        this.realPrice = realPrice;
    }

}
