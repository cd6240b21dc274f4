/*
 * Carries the data for one row of the spectator list; the type picks which view the adapter
 * builds, and only that view's fields are read. COUNT rows use only count. USER rows read the
 * user, stream, imTranslating and needAnimate, and VLOGGER rows read these plus liveViews,
 * balanceAvailable and canAdd. Every field starts at its Java default, so if the type is never set
 * it stays null and the adapter's getType().ordinal() call throws.
 */
package com.vk.stream.fragments.spect;

import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;

public class SpectListElement {
    //bind MoreSpect
    private int count;
    //bind User
    private UserModel userModel;
    private StreamModel streamModel;
    //bind Vlogger
    private boolean canAdd;
    private boolean imTranslating;
    /**
     * Set to request an animation on bind; the adapter clears it after a full vlogger bind so the
     * animation does not repeat.
     */
    private boolean needAnimate;
    private int liveViews;
    private boolean balanceAvailable;
    // type ui view
    private Type type;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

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

    public StreamModel getStreamModel() {
        return streamModel;
    }

    public void setStreamModel(StreamModel streamModel) {
        this.streamModel = streamModel;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public boolean isImTranslating() {
        return imTranslating;
    }

    public void setImTranslating(boolean imTranslating) {
        this.imTranslating = imTranslating;
    }

    public boolean isNeedAnimate() {
        return needAnimate;
    }

    public void setNeedAnimate(boolean needAnimate) {
        this.needAnimate = needAnimate;
    }

    public int getLiveViews() {
        return liveViews;
    }

    public void setLiveViews(int liveViews) {
        this.liveViews = liveViews;
    }

    public boolean isBalanceAvailable() {
        return balanceAvailable;
    }

    public void setBalanceAvailable(boolean balanceAvailable) {
        this.balanceAvailable = balanceAvailable;
    }

    /**
     * The adapter uses these ordinals as RecyclerView view types, so the constant order must stay
     * fixed for a view type to map back to the same view.
     */
    public enum Type {
        COUNT, USER, VLOGGER
    }
}
