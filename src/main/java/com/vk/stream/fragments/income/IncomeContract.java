/*
 * Declares the contract between the income screen's view and its presenter. The presenter loads
 * and refreshes the balance and navigates to the bank, the rules or back. The view shows the
 * balance, the progress, error and content states, and takes the user id.
 */
package com.vk.stream.fragments.income;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;

public interface IncomeContract {

    interface Presenter extends BasePresenter {
        void release();

        void gotoBank();

        void goBack();

        void gotoRules();

        void refresh();

        StateController getStateController();
    }

    interface View extends BaseView<Presenter> {
        void setBalance(int balance, int diamonds);

        void setErrorState(boolean error, String errorText);

        void setProgress(boolean progress);

        void setContent(boolean content);

        void setModel(int userId);
    }
}
