/*
 * Declares the two interfaces through which the streamer sheet's view and presenter talk. The view
 * side takes display commands such as progress, error, user binding, friend and mute status,
 * height and exit states and the list adapter. The presenter side takes user actions plus refresh
 * and release calls.
 */
package com.vk.stream.fragments.streamersheet;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface StreamerSheetContract {

    /**
     * View is tied to this contract's Presenter through BaseView's type parameter, so an
     * implementation receives a presenter of exactly this kind.
     */
    interface View extends BaseView<Presenter> {

        void setProgress(boolean active);

        void setContent(boolean failed);

        void setErrorState(boolean active, String message);

        void bindUser(UserModel user);

        void setFriendStatusToolbar(boolean availbl, boolean status);

        void setFriendStatus(boolean availbl, boolean status);

        void setModel(String viewer_url, int level, boolean isFollower, boolean showIcon, boolean showFriendStatus);

        void setHeightState(StreamerSheetFragmentRec.HeightState state);

        void setExitState(StreamerSheetFragmentRec.ExitState state);

        void hideIt();

        void setMuteStatusToolbar(boolean availbl, boolean status, boolean isSelfMute);

        void setPeekProps();

        /**
         * The adapter handed in is built around a Presenter, and the rows it binds receive that
         * presenter.
         */
        void setAdapter(StreamerSheetListAdapter adapter);

        void stateControllerPost();

        void hideFab();
    }

    interface Presenter extends BasePresenter {

        void refresh();

        boolean canAddFriend();

        void gotoVk();

        void addFriend();

        void handleFriendship();

        void handleMute();

        void showUserStreams();

        void showUserStreams2();

        StateController getStateController();

        void removeFriend();

        void gotoVk2();

        void showLevel();

        void showDonator(int position);

        void showDonator2();

        void release();

        int getDonatorToShow();
    }

}
