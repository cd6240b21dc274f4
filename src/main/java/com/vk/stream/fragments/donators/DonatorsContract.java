/*
 * Declares the view and presenter pair for the donators list: the view receives the adapter, the
 * empty state and restored ids, while the presenter exposes release and its saved state.
 */
package com.vk.stream.fragments.donators;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

public interface DonatorsContract {

    interface View extends BaseView<Presenter> {

        void setAdapter(DonatorsListAdapter adapter);

        void setDonatorsEmpty();

        void hide();

        void setModel(String streamId, int userId, boolean videoScope);

    }

    interface Presenter extends BasePresenter {

        void release();

        StateController getStateController();

    }

}
