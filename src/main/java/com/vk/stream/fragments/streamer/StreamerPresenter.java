/*
 * Drives the streamer profile screen. The constructor takes its arguments either from the caller
 * on first creation or from a saved StateController, then reads the cached user and stream models.
 * start and refresh then fetch the extended user and push content or an error into the view. The
 * friend, unfriend and notification toggles subscribe to UserService observables and update the
 * mute control when they complete. mView is shared with every callback and is nulled by release,
 * so each callback that updates the view checks it first, and two navigation actions are replaced
 * by a toast while mImTranslating is set.
 */
package com.vk.stream.fragments.streamer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Subscriber;

public class StreamerPresenter implements StreamerContract.Presenter {
    public static String TAG = "STREAMER_PRESENTER";

    @Inject
    UserService mUserService;
    @Inject
    EventBus mEventBus;
    @Inject
    SceneService mSceneService;
    @Inject
    TranslationService mTranslationService;
    @Inject
    StreamsService mStreamsService;
    /**
     * Used in doMute only as a second non-null check before toasts are posted.
     */
    @Inject
    AppCompatActivity mActivity;

    private Context mContext;
    private StateController mStateController;
    private StreamerContract.View mView;
    /**
     * On restore these come from the StateController, not from the constructor arguments; mMini
     * and mVideoScope are only kept so they can be passed back through setModel.
     */
    private boolean mMini;
    private boolean mVideoScope;
    private boolean mImTranslating;
    /**
     * Replaced in loadUserExtended's onNext with a fresh read from UserService, so after a refresh
     * it may differ from the model read in the constructor.
     */
    private UserModel mUserToShowModel;
    private int mUserToShowId;
    private String mStreamId;
    private StreamModel mStreamModel;

    /**
     * wobj is stored as the id of the user to show, and videoId as the stream id.
     */
    public StreamerPresenter(StreamerContract.View view, Context context, Bundle bundle, String videoId,
                             int wobj, boolean isMini, boolean isVideoScope, boolean imTranslating) {
        Logger.t("LIFECYCLE",1).d("");
        mView = view;
        mContext = context;
        // Must run before the service lookups at the end of the constructor, because mUserService
        // and mStreamsService stay null until injection fills them.
        Live.getActivityComponent().inject(this);
        mStateController = StateController.get(bundle);

        // A null bundle means first creation: the arguments are written into the StateController
        // so that a later restore can read them back.
        if (bundle == null) {
            Logger.t(TAG).d("mopl bundle==null videoId=" + videoId);
            mStateController.setMainModelSrt(videoId);
            mStateController.setMainModelInt(wobj);
            mStateController.setMainModelBool(isMini);
            mStateController.setMainModelBool2(isVideoScope);
            mStateController.setMainModelBool3(imTranslating);
            mStreamId = videoId;
            mMini = isMini;
            mVideoScope = isVideoScope;
            mImTranslating = imTranslating;
            mUserToShowId = wobj;
        } else {
            Logger.t(TAG).d("mopl bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelInt());
            mStreamId = mStateController.getMainModelSrt();
            mUserToShowId = mStateController.getMainModelInt();
            mMini = mStateController.isMainModelBool();
            mVideoScope = mStateController.isMainModelBool2();
            mImTranslating = mStateController.isMainModelBool3();
             mView.setModel(mStreamId, mUserToShowId, mMini, mVideoScope, mImTranslating);
        }

        mUserToShowModel = mUserService.getUser(mUserToShowId);
        mStreamModel = mStreamsService.getStream(mStreamId);
    }


    /**
     * The first load goes through refresh, so it is skipped if the view has already been released.
     */
    @Override
    public void start() {
        refresh();
    }

    /**
     * Pending subscriptions still finish after this, but each one skips its view updates once
     * mView is null.
     */
    @Override
    public void release() {
        mView = null;
    }


    @Override
    public void addFriend() {
        // The stream id is sent along with the user id. On completion updateMuted runs again,
        // because canAddFriend decides whether the mute control is shown.
        mUserService.addFriend(mUserToShowModel.getId(), mStreamId)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.setFriendAdded();
                        }
                        Logger.d("btaasdft addFriend mUserToShowModel.isFriendship="+mUserToShowModel.isFriendship());
                        updateMuted(mUserToShowModel);


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; the view keeps its current friend state.
                        Logger.d("nbaha addFriend onError");
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    @Override
    public void removeFriend() {
        mUserService.unfollow(mUserToShowModel.getId())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.setFriendNotAdded();
                        }
                        updateMuted(mUserToShowModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("nbaha removeFriend onError");
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    @Override
    public void goBack() {
        mSceneService.handleBack();
    }

    @Override
    public void showLevel() {
        mSceneService.showLevel(mUserToShowId);
    }

    @Override
    public void gotoVk() {
        Logger.t(TAG).d("mdasdasd mImTranslating=" + mImTranslating);
        // While the current user is streaming, leaving for the profile page is replaced by a
        // toast.
        if (mImTranslating) {
            mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_dontdo)));
        } else {
            mSceneService.gotoVk(UserModel.combineUrl(mUserToShowModel));
        }
    }

    @Override
    public void refresh() {
        // Puts the view into the loading state before the request; loadUserExtended's callbacks
        // then switch it to content or to error.
        if (mView != null) {
            mView.setContent(false);
            mView.setProgress(true);
            mView.setErrorState(false, null);
            loadUserExtended();
        }
    }

    @Override
    public void doMute() {
        // positive ids are users, the rest are groups
        final int userId = mUserToShowModel.getId();
        // Toggles notifications: if they are blocked, liveSubscribe turns them on, otherwise
        // liveUnsubscribe turns them off. userId is final so that the callbacks can read it; for
        // example userId = -5 picks the group text for the toast.
        if (mUserToShowModel.isNotificationsBlocked()) {
            mUserService.liveSubscribe(userId)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                if (mActivity != null) {
                                    if (userId > 0)
                                        mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_notif_user_on) + " " + mUserToShowModel.getFirstName()));
                                    else
                                        mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_notif_group_on) + " " + mUserToShowModel.getFirstName()));

                                    // The subscribe branch goes through updateMuted, which checks
                                    // canAddFriend again, while the unsubscribe branch below only
                                    // sets the mute state.
                                    updateMuted(mUserToShowModel);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        } else {
            mUserService.liveUnsubscribe(userId).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                    if (mView != null) {
                        if (mActivity != null) {
                            if (userId > 0)
                                mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_notif_user_off) + " " + mUserToShowModel.getFirstName()));
                            else
                                mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_notif_group_off) + " " + mUserToShowModel.getFirstName()));
                            mView.setMuted(mUserToShowModel.isNotificationsBlocked());
                        }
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
    }

    @Override
    public void showUserStreams() {
        // The same streaming guard as in gotoVk.
        if (mImTranslating) {
            mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_dontdo)));
        } else {
            mSceneService.showUserStreams(mUserToShowModel.getId());
        }
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    /**
     * Callers reach this only inside a mView != null check, which is why mView is not checked
     * here. Each count is paired with the word string Sklonyator returns for that count.
     */
    private void updateFolowersSubsStreams(UserModel userModel) {
        if (mContext != null) {
            int subscriptions = UserModel.getSubscriptions(userModel);
            int followers = UserModel.getFollowers(userModel);

            mView.setSubs(subscriptions, Sklonyator.getPodipsok(subscriptions, mContext));
            mView.setFollowers(followers, Sklonyator.getPodipschikov(followers, mContext));
            mView.setTransCount(userModel.getStreamsCount(), Sklonyator.getTranslyatsi(userModel.getStreamsCount(), mContext));
        }
    }

    /**
     * When canAddFriend is true the mute control is hidden; otherwise it is shown. The blocked
     * flag is read from mUserToShowModel rather than from the argument, so it reflects the model
     * stored in the field.
     */
    private void updateMuted(UserModel userModel) {
        if (mContext != null) {
            if (mView != null) {
                if (userModel != null) {
                    boolean canAdd = mUserService.canAddFriend(userModel.getId());
                    Logger.d("btaasdft updateMuted canAdd="+canAdd);
                    if (canAdd) {
                        mView.hideMuted(true);
                    } else {
                        mView.hideMuted(false);
                        mView.setMuted(mUserToShowModel.isNotificationsBlocked());
                    }
                }
            }

        }
    }

    private void loadUserExtended() {
        // onNext fills the view, then onCompleted shows the content; on failure onError shows the
        // error text instead.
        mUserService.getUserExtended(mUserToShowId)
                .subscribe(new Subscriber<UserModel>() {
                               @Override
                               public void onCompleted() {
                                   Logger.t(TAG).d("irasdf loadUserExtended onCompleted");
                                   if (mView != null) {
                                       mView.setContent(true);
                                       mView.setProgress(false);
                                       mView.setErrorState(false, null);
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Logger.t(TAG).d("earad loadUserExtended exception e=" + e.getMessage());
                                   e.printStackTrace();
                                   if (mView != null) {
                                       mView.setContent(false);
                                       mView.setProgress(false);
                                       mView.setErrorState(true, mContext.getString(R.string.error_view_text));
                                   }
                               }

                               @Override
                               public void onNext(UserModel userModel) {
                                   Logger.t(TAG).d("irasdf userModel=" + userModel);
                                   if (mView != null) {
                                       if (userModel != null) {
                                           // Re-reads the cached model by id rather than binding
                                           // the emitted one, so bindUser receives the service's
                                           // copy while the counts and level come from the emitted
                                           // userModel.
                                           mUserToShowModel = mUserService.getUser(mUserToShowId);
                                           boolean canAdd = mUserService.canAddFriend(mUserToShowModel.getId());
                                           boolean transEnabled = mUserService.isAppUser(mUserToShowModel.getId());
                                           mView.bindUser(mUserToShowModel, canAdd, transEnabled);
                                           updateMuted(userModel);

                                           updateFolowersSubsStreams(userModel);

                                           mView.setLevel(userModel.getVideoLiveLevel());
                                       }
                                   }
                               }
                           }
                );
    }
}
