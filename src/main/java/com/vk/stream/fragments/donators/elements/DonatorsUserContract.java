/*
 * Pairs a view and presenter for one donor row: the presenter receives the user, rank position,
 * amount and stream, decides whether a friend button applies, and drives the view through
 * bindModel and setFriendAdded.
 */
package com.vk.stream.fragments.donators.elements;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;

public interface DonatorsUserContract {
    interface View extends BaseView<DonatorsUserContract.Presenter> {

        void bindModel(UserModel model, int pos, int amount, boolean canAdd, StreamModel streamModel);

        void setFriendAdded();

    }

    interface Presenter extends BasePresenter {
        void setModels(UserModel model, int pos, int amount, StreamModel streamModel);

        void addFriend();

        void gotoUser();
    }
}
