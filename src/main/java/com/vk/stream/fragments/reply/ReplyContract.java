/*
 * Defines the presenter/view pair for the reply screen as two nested interfaces. The View is bound
 * to its Presenter through BaseView<Presenter>. The Presenter handles commenting, reposting,
 * following, sharing, reporting and moving to the next stream. The View receives user models and
 * capability flags back from it.
 */
package com.vk.stream.fragments.reply;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;

public interface ReplyContract {

    interface Presenter extends BasePresenter {

        void release();

        /**
         * The boolean result tells the caller whether the comment was accepted for sending.
         */
        boolean sendComment(String text, boolean clearCookie);

        boolean canRepost();

        void repost();

        void follow();

        void unfollow();

        void nextStream();

        void share();

        void report(int type, String text);

        StateController getStateController();

        /**
         * Keyboard heights are stored separately for portrait and landscape, and each has its own
         * getter.
         */
        void setKeyboardHeightPortrait(int keyboardHeightPortrait);

        void setKeyboardHeightLandscape(int keyboardHeightLandscape);

        int getKeyboardHeightPortrait();

        int getKeyboardHeightLandscape();

        void setFirtsSupCommentSent();
    }

    /**
     * Named View inside the contract, so using it alongside android.view.View requires qualified
     * names.
     */
    interface View extends BaseView<Presenter> {

        void bindActiveUser(UserModel model);

        void bindStreamUser(UserModel model, boolean isClubPlaylist);

        void setCanSendGifts(boolean value);

        void setCanComment(boolean value);

        void showGifts();

        void hideGiftsAndStickers();

        void showFirstSupComment(String text, int textColor);

        void setModel(String model);

        void keyboardHidden();

        void keyboardShown();

        void hideKeyboard();

        void removeFocus();

    }
}
