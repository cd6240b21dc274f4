/*
 * Presenter for the account-switching popup. Its constructor registers itself with the view and
 * then obtains UserService from the activity component. start pushes the app's user list into the
 * view, and setActiveUser forwards a chosen user id to the service.
 */
package com.vk.stream.widgets.users;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

public class UserPopupPresenter implements UsersPopupContract.Presenter {

    public static final String TAG = "USER_POPUP_PRESENTER";

    @Inject
    UserService mUserService;

    private UsersPopupContract.View mView;

    public UserPopupPresenter(UsersPopupContract.View view) {
        Logger.t(TAG).d("");

        mView = view;
        mView.setPresenter(this);
        // The view receives this presenter before mUserService is injected, so the view must not
        // call setActiveUser from inside setPresenter.
        Live.getActivityComponent().inject(this);
    }

    @Override
    public void start() {
        Logger.t(TAG).d("start");
        mView.populateUsers(mUserService.getAppUsers());
    }

    @Override
    public void release() {

    }

    @Override
    public void setActiveUser(int id) {
        mUserService.setActiveAppUser(id);
    }
}
