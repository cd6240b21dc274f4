/*
 * Non-persisted container that pairs a StreamModel with a UserModel so both can travel together;
 * either field is null until its setter is called.
 */
package com.vk.stream.models;

public class StreamResponseHolder {
    private StreamModel streamModel;
    private UserModel userModel;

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
}
