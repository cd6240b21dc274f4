/*
 * Pairs the browser screen's view, which takes a url and title and loads pages, with a presenter
 * that exposes saved state and back navigation.
 */
package com.vk.stream.fragments.browser;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

public interface BrowserContract {
     interface View extends BaseView<Presenter> {
        void setModel (String url, String title);
        void loadUrl(String url);
    }

    interface Presenter extends BasePresenter {


        StateController getStateController ();

        void release ();

        void goBack ();
    }
}
