package com.vk.stream.fragments.donators;

import com.vk.stream.models.UserModel;

/**
 * One row model of the donators list, where only the fields for its Type matter. USER uses the
 * user model, canAdd and count (the donation sum), DELIMITER uses delimiterText.
 */
public class DonatorsElement {
    //bind DonatorsUserView
    private UserModel userModel;
    private boolean canAdd;
    private int count;
    //bind DonatorsDelimiterView
    private String delimiterText;
    // type ui view
    private Type type;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDelimiterText() {
        return delimiterText;
    }

    public void setDelimiterText(String delimiterText) {
        this.delimiterText = delimiterText;
    }

    /**
     * Ordinals serve as RecyclerView view types, so DonatorsListAdapter.getType turns them back
     * into constants.
     */
    public enum Type {
        USER, DELIMITER
    }
}
