/*
 * Pairs the stream list screen's view and presenter. The presenter hands the view an adapter and
 * sets its empty, error and refresh states. The view reports idleness and runs autoplay, and
 * getStateController exposes presenter state.
 */
package com.vk.stream.fragments.lists.common;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

public interface StreamListContract {

    interface View extends BaseView<Presenter> {
        void setAdapter(StreamListAdapter adapter);
        void setEmptyState(boolean empty, String text);
        void setErrorState(boolean show, String text);
        void setRefresh(Boolean refresh);
        boolean isIdle();
        void doAutoplay();
    }

    interface Presenter extends BasePresenter {
        void next();
        void refresh();
        void doOnIdle();
        void removeStream(String id);
        void release();
        StateController getStateController();
    }
}
