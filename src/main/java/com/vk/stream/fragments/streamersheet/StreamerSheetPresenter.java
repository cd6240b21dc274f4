/*
 * Presenter behind a streamer/user sheet that loads one user's extended profile and, unless in
 * mini mode, that user's top donators, then turns them into rows of a list adapter and keeps
 * friend and mute buttons in sync. The constructor fixes its arguments in a StateController so a
 * recreated screen restores the same user and stream; start() subscribes to the service-wide
 * friendship and mute update pipes and then calls refresh(). refresh() picks one of two loaders,
 * and on success handleModels() binds the user and builds a new StreamerSheetListAdapter. Friend,
 * mute and navigation actions call services and push fresh statuses back to the view. Calls go
 * constructor, start(), then release(), which nulls the view so every pending callback checks
 * mView and does nothing.
 */
package com.vk.stream.fragments.streamersheet;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.DonatorModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements the contract presenter; mView doubles as the "still attached" flag, since release()
 * sets it to null and almost every asynchronous callback below checks it before touching the view.
 */
public class StreamerSheetPresenter implements StreamerSheetContract.Presenter {

    public static String TAG = "STREAMER_SHEET_PRESENTER";

    @Inject
    AppCompatActivity mActivity;
    /**
     * Used only to resolve string resources for titles and toasts; several paths check it for null
     * before use.
     */
    private Context mContext;

    private StreamerSheetContract.View mView;

    @Inject
    UserService mUserService;
    @Inject
    StreamsService mStreamsService;
    @Inject
    EventBus mEventBus;
    @Inject
    SceneService mSceneService;
    @Inject
    TranslationService mTranslationService;

    /**
     * Id of the user whose sheet is shown; when it is 0, loadUserExtendedAndDonators takes the
     * streamer id from the stream model instead, and the mute toasts treat a positive id as a user
     * and any other as a group.
     */
    private int mUserToShowId;
    /**
     * Re-read from mUserService.getUser after each load rather than taken from the emitted value,
     * so it reflects whatever the service has cached for mUserToShowId.
     */
    private UserModel mUserToShowModel;

    private StreamModel mStreamModel;
    /**
     * Replaced by a new adapter on every handleModels() call, so rows from an earlier refresh are
     * never appended to.
     */
    private StreamerSheetListAdapter mAdapter;


    /**
     * Subscription of the mini-mode load; release() unsubscribes it.
     */
    private Subscription mUserExtendedSubscription;
    /**
     * Subscription of the zipped user-plus-donators load; replaced on each non-mini refresh and
     * cancelled in release().
     */
    private Subscription mUserAndDonatorsSubscription;

    /**
     * Stays null until the zip combiner runs; handleModels() treats null and an empty list alike,
     * showing the empty title and an empty row.
     */
    private List<DonatorModel> mDonatorModels;

    /**
     * Long-lived listener on the mute update pipe, set up in start().
     */
    private Subscription mMuteUpdatesSubscription;
    /**
     * One-off liveSubscribe/liveUnsubscribe call from handleMute(); a new toggle cancels the
     * previous one first.
     */
    private Subscription mMuteSubsription;

    /**
     * Long-lived listener on the friendship update pipe, set up in start().
     */
    private Subscription mFriendShipUpdatesSubscription;
    /**
     * One-off addFriend/unfollow call; addFriend() and removeFriend() share it, so starting one
     * cancels the other.
     */
    private Subscription mFriendShipSubscription;

    /**
     * Holds the constructor arguments so they survive recreation of the screen; the view reads it
     * through getStateController().
     */
    private StateController mStateController;

    private String mStreamId;
    /**
     * When true the sheet shows only the user rows and skips the donators request entirely.
     */
    private boolean mMini;
    /**
     * Passed straight to loadTopDonators as its scope flag.
     */
    private boolean mVideoScope;
    /**
     * When true, the navigation actions (gotoVk, showUserStreams, showDonator) post the
     * streamer_dontdo toast instead of leaving the screen.
     */
    private boolean mImTranslating;
    /**
     * Set by showDonator() and read later by getDonatorToShow() and showDonator2().
     */
    private int mDonatorToShow;

    /**
     * With a null bundle the passed arguments are written into the state controller and used; with
     * a bundle the passed arguments are ignored and all five values are read back from it, so a
     * recreated sheet keeps showing the same user and stream even if called with other arguments.
     */
    public StreamerSheetPresenter(StreamerSheetContract.View view, Context context, Bundle stateControllerBundle, String streamerId, int userId, boolean mini, boolean videoScope, boolean imTranslating) {
        Logger.t("LIFECYCLE", 1).d("");

        this.mView = view;
        this.mContext = context;

        // Injection must happen before StateController use and before the service lookups at the
        // end of the constructor.
        Live.getActivityComponent().inject(this);

        // The controller comes from the bundle; the branch below decides whether it is written to
        // (fresh start) or read from (restore).
        mStateController = StateController.get(stateControllerBundle);

        Logger.d("washjkas StreamerSheetPresenter");


        // Fresh start: the five arguments are stored into the controller slots, string, int and
        // three booleans, in the same order they are read back in the restore branch.
        if (stateControllerBundle == null) {
            Logger.t(TAG).d("mopl bundle==null videoId=" + streamerId);

            mStateController.setMainModelSrt(streamerId);
            mStateController.setMainModelInt(userId);
            mStateController.setMainModelBool(mini);
            mStateController.setMainModelBool2(videoScope);
            mStateController.setMainModelBool3(imTranslating);

            mStreamId = streamerId;
            mMini = mini;
            mVideoScope = videoScope;
            mImTranslating = imTranslating;


            mUserToShowId = userId;
        } else {
            // Restore path: each field is read back from the slot it was written to in the
            // fresh-start branch.
            Logger.t(TAG).d("mopl bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelInt());
            mStreamId = mStateController.getMainModelSrt();
            mUserToShowId = mStateController.getMainModelInt();
            mMini = mStateController.isMainModelBool();
            mVideoScope = mStateController.isMainModelBool2();
            mImTranslating = mStateController.isMainModelBool3();

            // Only the restore path pushes the values to the view, so the view ends up with the
            // same stream, user and flags as the presenter.
            view.setModel(mStreamId, mUserToShowId, mMini, mVideoScope, mImTranslating);

        }

        // Synchronous lookups from the services; the user model may be a partial one here and is
        // re-read after the extended load completes.
        mUserToShowModel = mUserService.getUser(mUserToShowId);
        mStreamModel = mStreamsService.getStream(mStreamId);
    }

    /**
     * Both update pipes are subscribed before refresh() so friendship or mute changes that arrive
     * during loading still reach the view.
     */
    @Override
    public void start() {

        handleFriendshipSubscription();
        handleMuteSubsription();
        // The FAB is hidden when the service reports the shown user as the app user.
        boolean isAppUser = mUserService.isAppUser(mUserToShowId);
        if (isAppUser) {
            mView.hideFab();
        }
        refresh();
    }

    /**
     * Nulling mView first turns every later onCompleted/onError/onNext below into a no-op; each
     * subscription is then cancelled and cleared so a second release() call does nothing.
     */
    @Override
    public void release() {
        mView = null;

        if (mUserAndDonatorsSubscription != null) {
            mUserAndDonatorsSubscription.unsubscribe();
            mUserAndDonatorsSubscription = null;
        }
        if (mUserExtendedSubscription != null) {
            mUserExtendedSubscription.unsubscribe();
            mUserExtendedSubscription = null;
        }
        if (mMuteSubsription != null) {
            mMuteSubsription.unsubscribe();
            mMuteSubsription = null;
        }
        if (mFriendShipUpdatesSubscription != null) {
            mFriendShipUpdatesSubscription.unsubscribe();
            mFriendShipUpdatesSubscription = null;
        }
        if (mFriendShipSubscription != null) {
            mFriendShipSubscription.unsubscribe();
            mFriendShipSubscription = null;
        }
        if (mMuteUpdatesSubscription != null) {
            mMuteUpdatesSubscription.unsubscribe();
            mMuteUpdatesSubscription = null;
        }
    }

    /**
     * Shows the loading state (no content, progress on, error off) and chooses the loader by
     * mMini; nothing happens once release() has run.
     */
    @Override
    public void refresh() {
        if (mView != null) {

            Logger.d("washjkas mMini=" + mMini);
            mView.setContent(false);
            mView.setProgress(true);
            mView.setErrorState(false, null);

            if (mMini) {
                loadUserExtended();
            } else {
                loadUserExtendedAndDonators();
            }
        }
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    private void updateFolowersSubsStreams(UserModel userModel) {
        if (mContext == null) return;

    }

    /**
     * Each add* helper appends one element carrying the current user model and notifies an insert
     * at the last index; e.g. with 2 rows already present, getItemCount() - 1 is 2 after the add,
     * the new third row.
     */
    private void addUserMain() {
        StreamerSheetElement el = new StreamerSheetElement();
        el.setType(StreamerSheetElement.Type.USER_MAIN);
        el.setUserModel(mUserToShowModel);
        mAdapter.addElement(el);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    /**
     * Second row, of type USER_SUBS, right under the main user row.
     */
    private void addUserSub() {
        StreamerSheetElement el = new StreamerSheetElement();
        el.setType(StreamerSheetElement.Type.USER_SUBS);
        el.setUserModel(mUserToShowModel);
        mAdapter.addElement(el);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    /**
     * Separates the user rows from the donators section; added only when not in mini mode.
     */
    private void addDelimiter() {
        StreamerSheetElement el = new StreamerSheetElement();
        el.setType(StreamerSheetElement.Type.DELIMITER);
        el.setUserModel(mUserToShowModel);
        mAdapter.addElement(el);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    /**
     * Placeholder row shown under the empty title when there are no donators.
     */
    private void addEmpty() {
        StreamerSheetElement el = new StreamerSheetElement();
        el.setType(StreamerSheetElement.Type.DONATORS_EMPTY);
        el.setUserModel(mUserToShowModel);
        mAdapter.addElement(el);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    /**
     * pos is the donator's zero-based index in the list returned by loadTopDonators, so the first
     * donator gets 0.
     */
    private void addDonator(DonatorModel donatorModel, int pos) {
        StreamerSheetElement el = new StreamerSheetElement();
        el.setType(StreamerSheetElement.Type.DONATOR);
        el.setUserModel(mUserToShowModel);
        el.setPos(pos);
        el.setDonatorModel(donatorModel);
        mAdapter.addElement(el);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    /**
     * Chooses the donators heading: empty gives live_donators_empty; otherwise live_donators_my
     * when the shown user's id equals the active app user's id, else live_donators_user. The title
     * stays "" when mContext is null, or when not empty and the user model is null.
     */
    private void addTitle(boolean empty) {
        String title = "";
        if (!empty) {
            if (mUserToShowModel != null) {
                if (mUserToShowModel.getId() == mUserService.getActiveAppUser().getId()) {
                    if (mContext != null)
                        title = mContext.getString(R.string.live_donators_my);
                } else {
                    if (mContext != null)
                        title = mContext.getString(R.string.live_donators_user);
                }
            }
        } else {
            if (mContext != null)
                title = mContext.getString(R.string.live_donators_empty);
        }

        StreamerSheetElement el = new StreamerSheetElement();
        el.setType(StreamerSheetElement.Type.DONATORS_TITLE);
        el.setUserModel(mUserToShowModel);
        el.setTitle(title);
        mAdapter.addElement(el);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    /**
     * Runs only after a successful load; pushes friend and mute statuses, binds the user, installs
     * a new adapter and adds rows in order. Example: non-mini with 3 donators gives USER_MAIN,
     * USER_SUBS, DELIMITER, DONATORS_TITLE and DONATOR 0..2, seven rows; mini mode gives just the
     * first two.
     */
    private void handleModels() {
        if (mView != null) {

            Logger.d("washjkas handleModels");

            boolean canAddFriend = mUserService.canAddFriend(mUserToShowId);
            boolean isAppUser = mUserService.isAppUser(mUserToShowId);
            // The value passed to setMuteStatusToolbar as its first argument is the model's
            // notifications-blocked flag.
            boolean notifOn = mUserToShowModel.isNotificationsBlocked();

            mView.setFriendStatus(canAddFriend, isAppUser);
            mView.setFriendStatusToolbar(canAddFriend, isAppUser);
            mView.setMuteStatusToolbar(notifOn, canAddFriend, isAppUser);



            mView.bindUser(mUserToShowModel);
            // The adapter gets the presenter itself.
            mAdapter = new StreamerSheetListAdapter(StreamerSheetPresenter.this);
            mView.setAdapter(mAdapter);

            addUserMain();

            addUserSub();

            if (!mMini) {
                addDelimiter();

                if (mDonatorModels != null) {
                    if (mDonatorModels.size() > 0) {

                        addTitle(false);

                        int i = 0;
                        for (DonatorModel donatorModel : mDonatorModels) {
                            addDonator(donatorModel, i);
                            i++;
                        }

                    } else {
                        addTitle(true);
                        addEmpty();
                    }
                } else {
                    addTitle(true);
                    addEmpty();
                }
            }

            // Called after all rows are inserted, so the view acts on a populated list.
            mView.stateControllerPost();
        }
    }

    /**
     * Zips the extended-user and top-donators requests; the combiner only stores results, and the
     * view switches to content on onCompleted or to the error state if either request fails.
     */
    private void loadUserExtendedAndDonators() {
        Logger.d("washjkas loadUserExtendedAndDonators");

        int streamerId;
        // A zero user id falls back to the stream's owner for the donators request; the
        // extended-user request still uses mUserToShowId as is.
        if (mUserToShowId != 0) {
            streamerId = mUserToShowId;
        } else {
            streamerId = mStreamModel.getUserId();
        }

        Observable<UserModel> o1 = mUserService.getUserExtended(mUserToShowId);
        Observable<List<DonatorModel>> o2 = mUserService.loadTopDonators(mStreamModel.getVideoId(), streamerId, mVideoScope);

        // Cancels a previous zipped load so a repeated refresh() does not deliver twice and build
        // the list twice.
        if (mUserAndDonatorsSubscription != null) {
            mUserAndDonatorsSubscription.unsubscribe();
        }
        mUserAndDonatorsSubscription = Observable.zip(o1, o2, new Func2<UserModel, List<DonatorModel>, Void>() {
            @Override
            public Void call(UserModel userModel, List<DonatorModel> donatorModels) {
                // The emitted userModel is not used; the cached model is re-read for
                // mUserToShowId.
                mUserToShowModel = mUserService.getUser(mUserToShowId);
                mDonatorModels = donatorModels;
                return null;
            }
        }).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                if (mView != null) {

                    Logger.d("washjkas loadUserExtendedAndDonators onCompleted mUserToShowModel=" + mUserToShowModel);
                    Logger.d("washjkas loadUserExtendedAndDonators onCompleted mDonatorModels=" + mDonatorModels);

                    mView.setContent(true);
                    mView.setProgress(false);
                    mView.setErrorState(false, null);

                    // handleModels() checks mView again and builds the rows from the stored
                    // fields.
                    handleModels();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error path shows the error_view_text string in the error state.
                Logger.t(TAG).d("washjkas loadUserExtended exception e=" + e.getMessage());
                e.printStackTrace();
                if (mView != null) {

                    mView.setContent(false);
                    mView.setProgress(false);
                    mView.setErrorState(true, mContext.getString(R.string.error_view_text));
                }
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Mini-mode loader: onNext re-reads the cached model when the view is attached and a user was
     * emitted, and onCompleted switches to content and builds the rows.
     */
    private void loadUserExtended() {
        mUserExtendedSubscription = mUserService.getUserExtended(mUserToShowId)
                .subscribe(new Subscriber<UserModel>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {

                            Logger.t(TAG).d("washjkas loadUserExtended onCompleted mUserToShowModel=" + mUserToShowModel);

                            mView.setContent(true);
                            mView.setProgress(false);
                            mView.setErrorState(false, null);

                            handleModels();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("washjkas loadUserExtended exception e=" + e.getMessage());
                        e.printStackTrace();
                        if (mView != null) {

                            mView.setContent(false);
                            mView.setProgress(false);
                            mView.setErrorState(true, mContext.getString(R.string.error_view_text));
                        }
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        Logger.t(TAG).d("washjkas userModel=" + userModel);

                        if (mView != null && userModel != null) {
                            mUserToShowModel = mUserService.getUser(mUserToShowId);
                        }
                    }
                });
    }


    /**
     * Toggles friendship: adds when the service says the user can be added, otherwise unfollows;
     * does nothing while the model is null.
     */
    @Override
    public void handleFriendship() {
        if (mUserToShowModel != null) {

            boolean canAddFriend = mUserService.canAddFriend(mUserToShowModel.getId());

            if (canAddFriend) {
                addFriend();
            } else {
                removeFriend();
            }
        }
    }

    /**
     * Toggles notifications: blocked means liveSubscribe, otherwise liveUnsubscribe; a pending
     * toggle is cancelled first so only the latest one reports back.
     */
    @Override
    public void handleMute() {
        final int userId = mUserToShowModel.getId();

        if (mMuteSubsription != null) {
            mMuteSubsription.unsubscribe();
            mMuteSubsription = null;
        }

        if (mUserToShowModel.isNotificationsBlocked()) {

            // On success all three statuses are pushed again from the service and the model, then
            // a toast names the user by first name.
            mMuteSubsription = mUserService.liveSubscribe(userId)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                if (mUserToShowModel != null) {

                                    boolean canAddFriend = mUserService.canAddFriend(mUserToShowId);
                                    boolean isAppUser = mUserService.isAppUser(mUserToShowId);
                                    boolean notifOn = mUserToShowModel.isNotificationsBlocked();

                                    mView.setFriendStatus(canAddFriend, isAppUser);
                                    mView.setFriendStatusToolbar(canAddFriend, isAppUser);
                                    mView.setMuteStatusToolbar(notifOn, canAddFriend, isAppUser);


                                    if (mContext != null) {
                                        // A positive id gets the user string and any other id the
                                        // group string; e.g. userId -5 posts
                                        // streamer_notif_group_on.
                                        if (userId > 0) {
                                            mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_notif_user_on) + " " + mUserToShowModel.getFirstName()));
                                        } else {

                                            mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_notif_group_on) + " " + mUserToShowModel.getFirstName()));
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null && mContext != null) {
                                mEventBus.post(ToastEvent.build(mContext.getString(R.string.error_view_text)));
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                        }
                    });
        } else {
            // Mirror of the branch above, posting the matching "off" strings after unsubscribing.
            mMuteSubsription = mUserService.liveUnsubscribe(userId)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                if (mUserToShowModel != null) {

                                    boolean canAddFriend = mUserService.canAddFriend(mUserToShowId);
                                    boolean isAppUser = mUserService.isAppUser(mUserToShowId);
                                    boolean notifOn = mUserToShowModel.isNotificationsBlocked();

                                    mView.setFriendStatus(canAddFriend, isAppUser);
                                    mView.setFriendStatusToolbar(canAddFriend, isAppUser);
                                    mView.setMuteStatusToolbar(notifOn, canAddFriend, isAppUser);

                                    if (mContext != null) {
                                        if (userId > 0) {
                                            mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_notif_user_off) + " " + mUserToShowModel.getFirstName()));
                                        } else {
                                            mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_notif_group_off) + " " + mUserToShowModel.getFirstName()));
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null && mContext != null) {
                                mEventBus.post(ToastEvent.build(mContext.getString(R.string.error_view_text)));
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        }
    }

    /**
     * Opens the profile link built by UserModel.combineUrl, but only with a model and an attached
     * view, and never while mImTranslating is set, which shows a toast instead.
     */
    @Override
    public void gotoVk() {

        Logger.d("oouyyuyadx presenter gotoVk");
        if (mUserToShowModel != null) {
            if (mView != null) {
                Logger.d("oouyyuyadx presenter gotoVk 2");

                if (mImTranslating) {
                    mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_dontdo)));
                } else {
                    Logger.d("oouyyuyadx presenter gotoVk GOO");
                    mSceneService.gotoVk(UserModel.combineUrl(mUserToShowModel));
                }
            }
        }
    }

    /**
     * Navigates straight away with none of the checks gotoVk() makes.
     */
    @Override
    public void gotoVk2() {
        mSceneService.gotoVk(UserModel.combineUrl(mUserToShowModel));
    }

    /**
     * Sends the stream id along with the user id; on completion the three statuses are re-read and
     * pushed, while a failure is only logged and the view keeps its old state.
     */
    @Override
    public void addFriend() {
        if (mUserToShowModel != null) {

            if (mFriendShipSubscription != null) {
                mFriendShipSubscription.unsubscribe();
                mFriendShipSubscription = null;
            }

            mFriendShipSubscription = mUserService.addFriend(mUserToShowModel.getId(), mStreamId)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                if (mUserToShowModel != null) {

                                    boolean canAddFriend = mUserService.canAddFriend(mUserToShowId);
                                    boolean isAppUser = mUserService.isAppUser(mUserToShowId);
                                    boolean notifOn = mUserToShowModel.isNotificationsBlocked();

                                    mView.setFriendStatus(canAddFriend, isAppUser);
                                    mView.setFriendStatusToolbar(canAddFriend, isAppUser);
                                    mView.setMuteStatusToolbar(notifOn, canAddFriend, isAppUser);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d("nbaha addFriend onError");
                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        }
    }

    /**
     * Same flow as addFriend() but through unfollow, sharing the same subscription field.
     */
    @Override
    public void removeFriend() {
        if (mUserToShowModel != null) {

            if (mFriendShipSubscription != null) {
                mFriendShipSubscription.unsubscribe();
                mFriendShipSubscription = null;
            }


            mFriendShipSubscription = mUserService.unfollow(mUserToShowModel.getId())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                if (mUserToShowModel != null) {

                                    boolean canAddFriend = mUserService.canAddFriend(mUserToShowId);
                                    boolean isAppUser = mUserService.isAppUser(mUserToShowId);
                                    boolean notifOn = mUserToShowModel.isNotificationsBlocked();

                                    mView.setFriendStatus(canAddFriend, isAppUser);
                                    mView.setFriendStatusToolbar(canAddFriend, isAppUser);
                                    mView.setMuteStatusToolbar(notifOn, canAddFriend, isAppUser);
                                }
                            }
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
    }

    /**
     * The pipe emits user ids; only an id equal to mUserToShowId updates the view, and only the
     * mute toolbar state, not the friend buttons.
     */
    private void handleMuteSubsription() {
        if (mMuteUpdatesSubscription != null) {
            mMuteUpdatesSubscription.unsubscribe();
            mMuteUpdatesSubscription = null;
        }

        mMuteUpdatesSubscription = mUserService.userMuteUpdatedPipe()
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer userId) {
                        Logger.d("washjkas userId=" + userId);
                        if (mView != null) {
                            if (mUserToShowModel != null) {
                                // The Integer from the pipe is unboxed for the comparison.
                                if (mUserToShowId == (int) userId) {

                                    boolean canAddFriend = mUserService.canAddFriend(mUserToShowId);
                                    boolean isAppUser = mUserService.isAppUser(mUserToShowId);
                                    boolean notifOn = mUserToShowModel.isNotificationsBlocked();

                                    mView.setMuteStatusToolbar(notifOn, canAddFriend, isAppUser);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Like the mute pipe, but a matching id refreshes all three friend and mute statuses.
     */
    private void handleFriendshipSubscription() {
        if (mFriendShipUpdatesSubscription != null) {
            mFriendShipUpdatesSubscription.unsubscribe();
            mFriendShipUpdatesSubscription = null;
        }

        mFriendShipUpdatesSubscription = mUserService.userFriendshipUpdatedUpdatesPipe()
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer userId) {
                        Logger.d("washjkas userId=" + userId);
                        if (mView != null) {
                            if (mUserToShowModel != null) {
                                if (mUserToShowId == (int) userId) {

                                    boolean canAddFriend = mUserService.canAddFriend(mUserToShowId);
                                    boolean isAppUser = mUserService.isAppUser(mUserToShowId);
                                    boolean notifOn = mUserToShowModel.isNotificationsBlocked();

                                    mView.setFriendStatus(canAddFriend, isAppUser);
                                    mView.setFriendStatusToolbar(canAddFriend, isAppUser);
                                    mView.setMuteStatusToolbar(notifOn, canAddFriend, isAppUser);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Opens the shown user's streams unless mImTranslating is set, in which case the
     * streamer_dontdo toast is posted instead.
     */
    @Override
    public void showUserStreams() {
        if (mView != null) {
            if (mUserToShowModel != null) {

                if (mImTranslating) {
                    mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_dontdo)));
                } else {
                    mSceneService.showUserStreams(mUserToShowModel.getId());
                }
            }
        }
    }

    /**
     * Waits 50 ms on the io scheduler, then navigates on the main thread; the subscription is not
     * stored, so release() does not cancel it.
     */
    @Override
    public void showUserStreams2() {
        Observable.timer(50, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        mSceneService.showUserStreams(mUserToShowModel.getId());
                    }
                });
    }


    /**
     * Returns the id stored by the last showDonator() call, 0 before any.
     */
    @Override
    public int getDonatorToShow() {
        return mDonatorToShow;
    }

    /**
     * Stores the donator id, sets the GO_DONATOR exit state and asks the view to hide the sheet;
     * showDonator2() later uses the stored id.
     */
    @Override
    public void showDonator(int userId) {

        if (mImTranslating) {
            mEventBus.post(ToastEvent.build(mContext.getString(R.string.streamer_dontdo)));
        } else {
            mDonatorToShow = userId;

            Logger.d("oooaaamz showDonator mDonatorToShow=" + mDonatorToShow);
            mView.setExitState(StreamerSheetFragmentRec.ExitState.GO_DONATOR);
            mView.hideIt();
        }
    }

    /**
     * False whenever the user model is null; otherwise the service's answer for the model's id.
     */
    @Override
    public boolean canAddFriend() {
        boolean add = false;
        if (mUserToShowModel != null) {
            add = mUserService.canAddFriend(mUserToShowModel.getId());
        }
        return add;
    }


    /**
     * Opens the donator stored by showDonator() through showStreamerDelayed, together with the
     * current stream id.
     */
    @Override
    public void showDonator2() {
        Logger.d("oooaaamz showDonator2");
        mSceneService.showStreamerDelayed(mStreamId, mDonatorToShow, true, false, false);
    }

    /**
     * Uses the raw mUserToShowId, so it works even before the user model is loaded.
     */
    @Override
    public void showLevel() {
        mSceneService.showLevel(mUserToShowId);
    }

}
