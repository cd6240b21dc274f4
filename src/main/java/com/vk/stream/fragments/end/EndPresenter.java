/*
 * Drives a screen for one stream and its broadcaster. The constructor restores or records the
 * stream id in a StateController and takes whatever StreamsService.getStream returns for that id.
 * start loads the stream and its user's extended profile together; once both arrive, the view is
 * bound with the stream and with the user plus a can-add flag. addFriend and removeFriend share
 * one subscription slot, so a new request cancels the previous one. release detaches the view and
 * cancels pending work, and callbacks check the view for null so nothing touches it afterwards.
 */
package com.vk.stream.fragments.end;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.foreground.TranslatorService;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;

public class EndPresenter implements EndContract.Presenter {

    @Inject
    UserService mUserService;
    @Inject
    SceneService mSceneService;
    @Inject
    TranslationService mTranslationService;
    @Inject
    StreamsService mStreamsService;
    @Inject
    AppCompatActivity mActivity;


    private UserModel mUserModel;
    private String mStreamId;

    private StreamModel mStreamModel;
    private Subscription mLoadUserAndStreamSubscription;
    private StateController mStateController;
    private Subscription mAddUserSubscription;

    private EndContract.View mView;

    public static String TAG = "END_PRESENTER";
    private TranslatorService mTranslatorService;
    private int mUserId;

    public EndPresenter(EndContract.View view, Bundle savedInstanceState, String streamId) {
        Logger.t("LIFECYCLE", 1).d("");
        mView = view;
        Live.getActivityComponent().inject(this);
        mStateController = StateController.get(savedInstanceState);

        // With no saved state, the given streamId is stored in the StateController so a later
        // construction from saved state can read it back; with saved state, the argument is
        // ignored and the stored id is used and also handed to the view.
        if (savedInstanceState == null){
            Logger.t(TAG).d("mopl bundle==null streamId=" + streamId);
            mStateController.setMainModelSrt(streamId);
            mStreamId = streamId;
        } else {
            Logger.t(TAG).d("mopl bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelSrt());
            mStreamId = mStateController.getMainModelSrt();
            mView.setModel(mStreamId);
        }

        Logger.t(TAG).d("mStreamId=" + mStreamId);

        // This can be null if StreamsService has no stream for the id, and mUserId then stays 0.
        // addFriend and removeFriend dereference mStreamModel, so they need it non-null.
        mStreamModel = mStreamsService.getStream(mStreamId);
        if (mStreamModel != null) {
            mUserId = mStreamModel.getUserId();
        }

    }


    @Override
    public void start() {
        loadUserExtendedAndStream();
    }

    @Override
    public void release() {
        // Clearing the view first makes any callback that still arrives see null and skip its view
        // updates.
        mView = null;
        if (mLoadUserAndStreamSubscription != null) {
            mLoadUserAndStreamSubscription.unsubscribe();
            mLoadUserAndStreamSubscription = null;
        }
        if (mAddUserSubscription != null) {
            mAddUserSubscription.unsubscribe();
            mAddUserSubscription = null;
        }
    }

    @Override
    public void addFriend() {
        // Cancels any pending add or remove request first, so only the latest friend action can
        // update the view.
        if (mAddUserSubscription != null) {
            mAddUserSubscription.unsubscribe();
            mAddUserSubscription = null;
        }
        mAddUserSubscription = mUserService.addFriend(mStreamModel.getUserId(), mStreamModel.getId()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                // The view is null after release, so a late completion does nothing; the toast
                // needs the activity as its context.
                if (mView != null && mActivity != null){
                    mView.setFriendAdded();
                    Toast.makeText(mActivity, mActivity.getString(R.string.friend_added), Toast.LENGTH_SHORT).show();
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
    public void removeFriend() {
        Logger.t(TAG).d("iutit removeFriend");
        if (mAddUserSubscription != null) {
            mAddUserSubscription.unsubscribe();
            mAddUserSubscription = null;
        }
        mAddUserSubscription = mUserService.unfollow(mStreamModel.getUserId()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iutit removeFriend onCompleted");
                // Uses the same null guard as addFriend; here the toast shows before the view
                // switches to the not-added state.
                if (mView != null && mActivity != null){
                    Toast.makeText(mActivity, mActivity.getString(R.string.friend_not_added), Toast.LENGTH_SHORT).show();
                    mView.setFriendNotAdded();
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
    public void close() {
        mSceneService.handleBack();
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    /**
     * Binds only when both models are present; if either is null, the view is left untouched.
     */
    private void handleModels() {
        if (mStreamModel != null) {
            if (mUserModel != null) {
                mView.bindStream(mStreamModel);
                boolean canAdd = mUserService.canAddFriend(mUserModel.getId());
                mView.bindUser(mUserModel, canAdd);
            }
        }
    }

    private void loadUserExtendedAndStream() {
        // cache makes the stream request run only once, even though it can be subscribed twice: by
        // zip and by the flatMap below.
        Observable<StreamModel> stream = mStreamsService.loadStream(mStreamId).cache();
        // If a stream was found at construction, its user id lets the user load run alongside the
        // stream load; otherwise the user load waits for the loaded stream to supply the user id.
        Observable<UserModel> user = mStreamModel != null
                ? mUserService.getUserExtended(mStreamModel.getUserId())
                : stream.flatMap(new Func1<StreamModel, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(StreamModel loaded) {
                        return mUserService.getUserExtended(loaded.getUserId());
                    }
                });

        // zip pairs each user emission with a stream emission and stores both models; the view is
        // bound only in onCompleted, after the models are set, and only if release has not cleared
        // the view.
        mLoadUserAndStreamSubscription = Observable.zip(user, stream, new Func2<UserModel, StreamModel, Void>() {
            @Override
            public Void call(UserModel userModel, StreamModel streamModel2) {
                mUserModel = userModel;
                mStreamModel = streamModel2;
                return null;
            }
        }).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                if (mView != null) {
                    handleModels();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("washjkas loadUserExtended exception e=" + e.getMessage());
                e.printStackTrace();
                if (mView == null) {
                }
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Reloads the stream by the current model's id and binds each emitted stream straight to the
     * view.
     */
    private void loadStream() {
        mStreamsService.loadStream(mStreamModel.getId()).subscribe(new Subscriber<StreamModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(StreamModel streamModel) {
                mView.bindStream(streamModel);

            }
        });
    }

}
