/*
 * Defines the two-way link between the stickers screen and its logic: the view gets a pager
 * adapter and a restored stream id, and the presenter loads packs, exposes saved state and returns
 * the pack at a page position.
 */
package com.vk.stream.fragments.stickers;

import com.vk.stream.fragments.stickers.page.StickersPagerAdapter;
import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.viewstates.StateController;

public interface StickersContract {

    interface View extends BaseView<Presenter> {
        void setAdapter(StickersPagerAdapter stickersPagerAdapter);

        void setModel(String streamId);

    }

    interface Presenter extends BasePresenter {

        void loadStickers();

        void release();

        StateController getStateController();

        StickerPackModel getStickerPackModel(int position);
    }

}
