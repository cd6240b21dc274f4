/*
 * Pairs the navigation Presenter and View interfaces. The view forwards menu actions to the
 * presenter, such as showing the feed, the top list, the balance or a user, switching the active
 * app user and logging out. The presenter pushes back counts, balances, the user list, the loading
 * state and donator rows.
 */
package com.vk.stream.widgets.navigation;

import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.UserModel;

import java.util.List;

public interface NavigationContract {

    /**
     * Interface defining the Presenter's interface for receiving input from the View and triggering
     * outcomes in the View.
     */
    interface Presenter extends BasePresenter {
        void release();
        void showLevel();
        void addFriend(int userId);
        /**
         * The only method in either interface that returns a value to its caller.
         */
        int getNumOfUsers();
        void gotoVk();
        void gotoSettings();
        void logOut();
        void setSelected(int position);
        void showIncome();
        void showBalance();
        void setActiveAppUser(int userId);
        void showFeed();
        void showTop();
        void showMy();
        void showUser(int userId);
        void toggleAdvancedSettings();
    }

    /**
     * Interface defining the Views's interface for triggering outcomes in the View.
     */
    interface View extends BaseView<Presenter> {
        void toggleState();
        void bindActiveUser(UserModel model, boolean registered);
        void setSubs(int count, String type);
        void setFollowers(int count, String type);
        void setSubUser(String name);
        void setStreamsCount(int count);
        void setLiveBalance(int count);
        void setBalance(int count);
        void setLoading(boolean active);
        void setUsers(List<UserModel> users);
        void setSelected(LiveFragment fragment);
        void clearDonators();
        void addDonator(int userId, int pos, UserModel userModel, boolean canAdd);
    }
}
