/*
 * Defines the view and presenter for a screen about one stream and its user. The view shows
 * loading, the stream, and the user with a friend-button state, and receives the stored stream id;
 * the presenter handles adding and removing the friend, closing, releasing and exposing its
 * StateController.
 */
package com.vk.stream.fragments.end;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;

public interface EndContract {
    interface View extends BaseView<Presenter> {
        void showLoading(boolean show);
        void bindStream(StreamModel streamModel);
        void bindUser(UserModel userModel, boolean canAdd);
        void setFriendAdded();
        void setFriendNotAdded();
        void setModel(String streamModel);
    }

    interface Presenter extends BasePresenter {
        void release();
        void addFriend();
        void removeFriend();
        void close();
        StateController getStateController();
    }
}
