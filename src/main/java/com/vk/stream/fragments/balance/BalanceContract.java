/*
 * Pairs the balance screen's presenter and view interfaces: the presenter loads the balance and
 * vote packs and handles back and purchase, then pushes results into the view through these
 * setters.
 */
package com.vk.stream.fragments.balance;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.VotePack;
import com.vk.stream.models.viewstates.StateController;

public interface BalanceContract {

    interface Presenter extends BasePresenter {

        void release();

        void goBack();

        void refresh();

        void doBuy(int voteCount);

        void loadBalance();

        StateController getStateController();

    }

    interface View extends BaseView<Presenter> {

        void setBalance(int balance);

        void addVotePack(VotePack votePack,int pos);

        void clearVotePacks();

        /**
         * True hides the description block, false shows it.
         */
        void hideDescription(boolean isEmty );

        void setContent(boolean isShow);

        void setErrorState(boolean isError, String errortext);

        void setProgress(boolean isProgress);

    }

}
