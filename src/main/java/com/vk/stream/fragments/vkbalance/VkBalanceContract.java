/*
 * Pairs the balance screen's View, which shows a balance and loads a web page by URI, with its
 * Presenter, which reloads the balance, navigates back and releases.
 */
package com.vk.stream.fragments.vkbalance;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

public interface VkBalanceContract {
    interface View extends BaseView<Presenter> {

        void setModel(int balance);

        void initWeb(String uri);

    }
    interface Presenter extends BasePresenter {

        void goBack();

        void loadBalance();

        StateController getStateController();
        
        void release();
    }
    
}
