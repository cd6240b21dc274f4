/*
 * Declares the two sides of the screen for an ended stream. The view binds user and stream data
 * and shows loading, content and error states, and the presenter handles play, close, delete and
 * refresh.
 */
package com.vk.stream.fragments.endtrans;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface EndTransContract {

    interface View extends BaseView<Presenter> {


        void bindUser(UserModel userModel);

        /**
         * Duration arrives separately from the stream model; the presenter passes the value it was
         * given or restored.
         */
        void bindStream(StreamModel streamModel, int duration);


        void setErrorState(boolean isError, String errorText, String caption);

        void setProgress(boolean isLoading);

        void setContent(boolean isContent);

        void setModel(String streamId,int duration);

    }

    // удалить трансляцию
    // посмотреть трансляицю
    interface Presenter extends BasePresenter {

        void gotoPlay();

        void close();

        void delete();

        void release();

        void refresh();

        StateController getStateController();

    }
}
