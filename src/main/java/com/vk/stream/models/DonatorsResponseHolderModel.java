package com.vk.stream.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Top donators of a user: the donator entries plus the user and group profiles they reference.
 * Both lists start empty and are never null. Not persisted.
 */
public class DonatorsResponseHolderModel {

    private List<DonatorModel> donatorModels = new ArrayList<>();
    private List<UserModel> userModels = new ArrayList<>();

    public List<DonatorModel> getDonatorModels() {
        return donatorModels;
    }

    public void setDonatorModels(List<DonatorModel> donatorModels) {
        this.donatorModels = donatorModels;
    }

    public List<UserModel> getUserModels() {
        return userModels;
    }

    public void setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
    }
}
