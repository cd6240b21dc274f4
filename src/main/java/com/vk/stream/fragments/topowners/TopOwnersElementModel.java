package com.vk.stream.fragments.topowners;

import com.vk.stream.models.UserModel;

import java.util.List;

/**
 * One row model of the top-owners list, where only the fields for its Type matter.
 * FRIENDS_SLIDER uses userModels, USER uses userModel and canAdd, DELIMITER uses delimiterText.
 */
public class TopOwnersElementModel {
    //bind TopOwnersFriends
    private List<UserModel> userModels;
    //bind TopOwnersUser
    private UserModel userModel;
    private boolean canAdd;
    //bind TopOwnersDelimiter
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

    public List<UserModel> getUserModels() {
        return userModels;
    }

    public void setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public String getDelimiterText() {
        return delimiterText;
    }

    public void setDelimiterText(String delimiterText) {
        this.delimiterText = delimiterText;
    }

    /**
     * Ordinals serve as RecyclerView view types, so TopOwnersAdapter.getType turns them back into
     * constants.
     */
    public enum Type {
        FRIENDS_SLIDER, USER, DELIMITER
    }
}
