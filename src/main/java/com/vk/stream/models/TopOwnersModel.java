/*
 * Non-persisted container for two lists of UserModel, named top friends and top all.
 */
package com.vk.stream.models;

import java.util.ArrayList;
import java.util.List;

public class TopOwnersModel {
    /**
     * Both lists start empty, so the getters return a non-null list unless a setter has been given
     * null.
     */
    private List<UserModel> topFriends = new ArrayList<>();
    private List<UserModel> topAll = new ArrayList<>();

    public List<UserModel> getTopFriends() {
        return topFriends;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getTopFriends.
     */
    public void setTopFriends(List<UserModel> topFriends) {
        this.topFriends = topFriends;
    }

    public List<UserModel> getTopAll() {
        return topAll;
    }

    public void setTopAll(List<UserModel> topAll) {
        this.topAll = topAll;
    }
}
