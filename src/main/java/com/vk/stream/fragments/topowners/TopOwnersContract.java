/*
 * Defines the contract between the top-owners screen and its presenter: the view takes an adapter
 * and shows refresh and error state, and the presenter can refresh, release and expose its
 * StateController.
 */
package com.vk.stream.fragments.topowners;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

public interface TopOwnersContract {
    interface View extends BaseView<Presenter> {
        void setAdapter(TopOwnersAdapter adapter);
        void setErrorState(boolean enabled, String message);
        void setRefresh(boolean enabled);
    }

    interface Presenter extends BasePresenter {
        void release();
        void refresh();
        StateController getStateController();
    }
}
