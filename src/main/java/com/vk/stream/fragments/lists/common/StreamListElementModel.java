package com.vk.stream.fragments.lists.common;

import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;

import java.util.List;

/**
 * One row model of a stream list. REGULAR uses the stream and user models and the own flag, ANY
 * uses only the stream ids, LOADER carries nothing. streamIds is the adapter's live list of
 * REGULAR stream ids, handed to every element by StreamListAdapter.addElement.
 */
public class StreamListElementModel {
    //bind StreamView
    private StreamModel streamModel;
    private UserModel userModel;
    private boolean own;
    //bind StreamView and AnyView
    private List<String> streamIds;
    // type ui view
    private Type type;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public StreamModel getStreamModel() {
        return streamModel;
    }

    public void setStreamModel(StreamModel streamModel) {
        this.streamModel = streamModel;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public List<String> getStreamIds() {
        return streamIds;
    }

    public void setStreamIds(List<String> streamIds) {
        this.streamIds = streamIds;
    }

    /**
     * Ordinals serve as RecyclerView view types, so StreamListAdapter.getStreamElementModelType
     * turns them back into constants.
     */
    public enum Type {
        ANY, REGULAR, LOADER
    }
}
