/*
 * Pairs a start-screen view with its presenter, which exposes a state controller, a release hook
 * and a notification trigger.
 */
package com.vk.stream.fragments.start;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

public interface StartContract {
    interface View extends BaseView<Presenter> {}
    interface Presenter extends BasePresenter {
        StateController getStateController();
        void release();
        void showNotif();
    }
}
