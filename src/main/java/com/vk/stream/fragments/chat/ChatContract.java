/*
 * Declares the chat screen's view and presenter pair: the view takes a stream id with an online
 * flag, a ChatListAdapter, incoming comments and gifts, and scroll requests, while the presenter
 * can be released and exposes a StateController.
 */
package com.vk.stream.fragments.chat;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;

public interface ChatContract {
    interface View extends BaseView<Presenter> {
        void setModel(String streamId, boolean isOnline);

        void setAdapter(ChatListAdapter adapter);

        void addCommentSpecial(String comment, UserModel userModel, boolean isHashtag, boolean isReply);

        void addGift(GiftModel gift, UserModel userModel, boolean isHashtag, boolean isReply);

        void scrollToLast(boolean notify);
    }

    interface Presenter extends BasePresenter {
        void release();

        StateController getStateController();
    }
}
