/*
 * Groups a StreamModel with its LocationModel and UserModel in one plain object. It holds ordinary
 * references with no persistence, unlike the Realm models, and each field is null until its setter
 * runs.
 */
package com.vk.stream.models;

public class StreamExtendedModel {

    private StreamModel streamModel;
    private LocationModel locationModel;
    private UserModel userModel;

    public StreamModel getStreamModel() {
        return streamModel;
    }

    public void setStreamModel(StreamModel streamModel) {
        this.streamModel = streamModel;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}
