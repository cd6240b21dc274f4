/*
 * Declares the presenter and view pair for a gift-sending screen. The presenter loads gifts and
 * the balance, tracks the selected gift by id, sends it and exposes a StateController for saving
 * state. The view receives the pager adapter, balance, combo visibility, send-button state and
 * no-money notice, and supplies its DotIndicator.
 */
package com.vk.stream.fragments.gifts;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.vk.stream.fragments.gifts.elements.GiftGift;
import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.viewstates.StateController;

public interface GiftsContract {
    interface Presenter extends BasePresenter {
        void loadGifts();
        void setFirtsGiftSent();

        void loadBalance();

        void sendGift();

        GiftModel getSelectedGift();
        void setSelectedGift(int giftId);

        void showBalance();
        void addGiftView(GiftGift giftView);

        /**
         * Called when the view is torn down, so that later callbacks no longer reach it.
         */
        void release();

        StateController getStateController();
    }

    interface View extends BaseView<Presenter> {
        void setAdapter(GiftsPagerAdapter adapter);
        void showFirstGift(int index);
        void hideCombo();
        void showCombo();
        void setModel(String mStreamId);
        void setBalance(int balance);
        void setGiftButtonEnabled(boolean i);

        void showNoMoney();

        DotIndicator getDotIndicator();
    }
}
