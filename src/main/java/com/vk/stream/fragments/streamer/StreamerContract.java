/*
 * Defines the two sides of the streamer profile screen: a View that only receives display updates
 * (loading, content, error, counts with their word strings, friend, mute and level state) and a
 * Presenter that takes the user's actions and exposes the StateController holding its saved
 * arguments.
 */
package com.vk.stream.fragments.streamer;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;

public interface StreamerContract {

    interface View extends BaseView<StreamerContract.Presenter> {

        void setProgress(boolean isNeed);

        void setContent(boolean isNeed);

        void setSubs(int count, String sclon);

        void setFollowers(int count, String sclon);

        void setTransCount(int count, String sclon);

        void setErrorState(boolean isNeed, String errorMsg);

        void bindUser(UserModel userModel, boolean addEnalbed, boolean transEnabled);

        void hideMuted(boolean isNeed);

        void setMuted(boolean isNeed);

        void setFriendAdded();

        void setFriendNotAdded();

        void setLevel(int levelInt);

        /**
         * The presenter calls this only when it restores from a saved bundle, passing back the
         * stored stream id, user id and three flags in the order the constructor saved them.
         */
        void setModel(String videoId, int levelInt, boolean levelBool, boolean levelBool2, boolean levelBool3);
    }

    interface Presenter extends BasePresenter {

        void addFriend();

        void removeFriend();

        void goBack();

        void showLevel();

        void gotoVk();

        void refresh();

        void doMute();

        void showUserStreams();

        void release();

        StateController getStateController();
    }

}
