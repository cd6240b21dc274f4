/*
 * Pairs a hearts presenter, which exposes its StateController and releases its subscriptions, with
 * a view that emits plain or sticker hearts and takes the stream id and translating flag.
 */
package com.vk.stream.fragments.hearts;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.viewstates.StateController;

public interface HeartsContract {
    interface Presenter extends BasePresenter {
        void release();
        StateController getStateController();
    }

    interface View extends BaseView<Presenter> {
        void emitHeart();
        void emitHeart(StickerModel stickerModel);
        void setModel(String streamId, boolean imTranslating);
    }
}
