/*
 * Presents one donor row. setModels stores the user, amount and stream, asks UserService whether
 * the user can be added as a friend, and passes everything to the view. addFriend sends a friend
 * request and switches the view to its added state when the request completes. gotoUser opens the
 * streamer scene for the stored stream and user. setModels must run before addFriend or gotoUser,
 * since both read the stored models.
 */
package com.vk.stream.fragments.donators.elements;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Subscriber;

public class DonatorsUserPresenter implements DonatorsUserContract.Presenter {

    public static final String TAG = "DONATORS_USER_PRESENTER";
    private DonatorsUserContract.View mView;

    @Inject
    UserService mUserService;

    @Inject
    StreamsService mStreamsService;

    @Inject
    SceneService mSceneService;

    private UserModel mUserModel;
    private StreamModel mStreamModel;
    private int mCount;

    /**
     * Injection runs inside the constructor, so the injected services are already set when
     * setModels is first called.
     */
    public DonatorsUserPresenter(DonatorsUserContract.View view) {
        mView = view;
        Live.getActivityComponent().inject(this);
    }

    @Override
    public void start() {

    }


    @Override
    public void setModels(UserModel userModel, int pos, int amount, StreamModel streamModel) {
        mUserModel = userModel;
        mCount = amount;
        mStreamModel = streamModel;
        Logger.t(TAG).d("setModels mUserService=" + mUserService);
        boolean canAdd = mUserService.canAddFriend(mUserModel.getId());
        mView.bindModel(userModel, pos, amount, canAdd, streamModel);
    }

    @Override
    public void addFriend() {
        Logger.t(TAG).d("addFriend mUserService=" + mUserService + " mUserModel=" + mUserModel);
        // Captures the user at request time; if setModels rebinds the row to another user before
        // the request completes, the identity check below keeps the added state off that other
        // user.
        final UserModel requestedUser = mUserModel;
        mUserService.addFriend(mUserModel.getId(), "").subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                if (requestedUser == mUserModel) {
                    mView.setFriendAdded();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    @Override
    public void gotoUser() {
        mSceneService.showStreamer(mStreamModel.getId(), mUserModel.getId(), true, true, false);
    }
}
