/*
 * Pairs the users popup's view and presenter. The view receives a list of users to render. The
 * presenter handles start, release and switching the active user by id.
 */
package com.vk.stream.widgets.users;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.UserModel;

import java.util.List;

public interface UsersPopupContract {

    interface View extends BaseView<Presenter>  {
        void populateUsers(List<UserModel> users);
    }

    interface Presenter extends BasePresenter {
        void release();
        void setActiveUser(int id);
    }
}
