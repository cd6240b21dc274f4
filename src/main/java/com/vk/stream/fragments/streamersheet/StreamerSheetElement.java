package com.vk.stream.fragments.streamersheet;

import com.vk.stream.models.DonatorModel;
import com.vk.stream.models.UserModel;

/**
 * One row model of the streamer sheet. Every row carries the shown user; DONATOR rows add the
 * donator and its place, DONATORS_TITLE rows add the title.
 */
public class StreamerSheetElement {
    private UserModel userModel;
    //bind StreamerSheetUserDonatorView
    private DonatorModel donatorModel;
    private int pos;
    //bind StreamerSheetDonatorsTitleView
    private String title;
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

    public DonatorModel getDonatorModel() {
        return donatorModel;
    }

    public void setDonatorModel(DonatorModel donatorModel) {
        this.donatorModel = donatorModel;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Ordinals serve as RecyclerView view types, so StreamerSheetListAdapter.getType turns them
     * back into constants.
     */
    public enum Type {
        USER_MAIN, USER_SUBS, DONATOR, DONATORS_EMPTY, DONATORS_TITLE, DELIMITER
    }
}
