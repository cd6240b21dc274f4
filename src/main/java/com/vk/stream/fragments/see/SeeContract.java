package com.vk.stream.fragments.see;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.viewstates.StateController;

import java.util.List;

/**
 * Contract between the stream watching screen and its presenter. The view owns the shared video,
 * the child screens (chat, hearts, spectators, reply, end) and the swipe container. The presenter
 * loads the stream, keeps its heartbeat and events running and tells the view which UI to show.
 */
public interface SeeContract {

    interface View extends BaseView<Presenter> {

        /**
         * Can be called before the view is attached; the values are only stored.
         */
        void setModel(String streamId, List<String> streamIds, boolean needAnimate, boolean havePrimaryVideoUrl, String prevHolderId, int[] prevHolderDimen);

        void forcePrev();

        void doLiveUI();

        void doPlayUI();

        void doFinishLiveUI();

        void doErrorUI();

        void removeFocus();

        void hideKeyboard();

        void setSeekPos(long seekPos);

        void setNeedAnimation(boolean needAnimation);

        void setResetStreamId(String streamId);

        /**
         * Opens the stream set by setResetStreamId with the current seek and animation settings.
         */
        void handleUIOpenBehaviour();

        void setStreamModel(StreamModel streamModel);

        void startVideoPlay();
    }

    interface Presenter extends BasePresenter {

        boolean isBalanceAvailable();

        boolean isOwn();

        void handleLoadedStreamModel();

        void release();

        void sendLike();

        void hideKeyboard();

        void deleteStream();

        StateController getStateController();

        void stopHeartBeat();

        void stopStreamEvents();

        void setKeyboardHeightPortrait(int keyboardHeight);

        void setKeyboardHeightLandscape(int keyboardHeight);

        boolean isTutorSwipeDisplayed();

        void setTutorSwipeDisplayed();

        void doRestart(String streamId);

        StreamModel getPrevStream();

        StreamModel getNextStream();

        void setViewAnimationOk(boolean viewAnimationOk);
    }
}
