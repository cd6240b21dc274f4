/*
 * Presents the navigation view: shows the active app user, follower, subscription and stream
 * counters, balances and top donators, and routes navigation actions to the scene service. The
 * constructor injects the services and subscribes to event-bus events and user-service update
 * pipes; those pipe subscribers move the service's cached models into the view. start() shows
 * cached data, then loads the app users. When that load completes, haveFreshUser runs a timed
 * chain of reloads. mLoadSuccess becomes true only when the extended user load completes, so every
 * navigation action retries the load until then. The expected order is construct, start, then
 * release, which cancels every stored subscription and drops the view.
 */
package com.vk.stream.widgets.navigation;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.DonatorModel;
import com.vk.stream.models.LiveBalanceModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.RefreshFromErrorEvent;
import com.vk.stream.models.events.ReloadLiveBalanceEvent;
import com.vk.stream.models.events.ReloadMyFanatsEvent;
import com.vk.stream.models.events.ReloadMyStreamsEvent;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the navigation contract. Data moves one way, from the user service's caches and pipes
 * into the view, and the view calls back through the navigation and user methods below.
 */
public class NavigationPresenter implements NavigationContract.Presenter {
    public static final String TAG = "NAVIGATION_PRESENTER";

    /**
     * Injected fields are null until Live.getActivityComponent().inject(this) runs in the
     * constructor.
     */
    @Inject
    SceneService mSceneService;

    @Inject
    UserService mUserService;

    @Inject
    LiveUserService mLiveUserService;

    @Inject
    EventBus mEventBus;

    @Inject
    StreamsService mStreamsService;

    @Inject
    SettingsService mSettingsService;

    /**
     * Set to null by release(). tryLoad, updateSubUser and the donator error handler test it
     * before use.
     */
    private NavigationContract.View mView;
    private Bundle mBundle;

    /**
     * True only after loadUserExtended completes. start(), loadUsers and the load error handlers
     * reset it to false. While it is true, tryLoad does nothing.
     */
    private boolean mLoadSuccess;
    private Context mContext;
    /**
     * One-shot load subscriptions, cancelled together by clearAllLoads. Each loader also cancels
     * its own previous subscription before it stores a new one, so at most one request of each
     * kind is in flight.
     */
    private Subscription mUsersLoadSubscription;
    private Subscription mUserExtendedLoadSubscription;
    private Subscription mDonatorsLoadSubscription;
    private Subscription mLiveBalanceLoadSubscription;
    private Subscription mBalanceLoadSubscription;
    private Subscription mFreshUserChainSubscription;

    /**
     * Long-lived listeners created in the constructor. They are cancelled only in release().
     */
    private Subscription mSceneChangedPipe;
    private Subscription mReloadMyStreamsSubscription;
    private Subscription mReloadBalanceEvent;
    private Subscription mReloadMyFanatsEvent;
    private Subscription mRefreshSubscription;
    private Subscription mActiveUserChangedSubscription;
    private Subscription mUserLiveBalanceSubscription;

    private Subscription mUserBalanceSubscription;

    private Subscription mUserStreamsSubscription;

    private Subscription mUserDonatorsSubscription;

    private Subscription mUserCommonInfoSubscription;

    private Subscription mUserFriendshipSubscription;

    /**
     * Registers itself with the view, then subscribes to every listener at once. Events are
     * handled from construction onward, even before start() is called.
     */
    public NavigationPresenter(NavigationContract.View view, Bundle bundle, Context context) {
        this.mView = view;
        this.mView.setPresenter(this);
        this.mBundle = bundle;
        this.mContext = context;

        // Must run before the subscriptions below, because they dereference mEventBus,
        // mUserService and mSceneService straight away.
        Live.getActivityComponent().inject(this);

        mReloadMyStreamsSubscription = mEventBus.getEventsPipe(ReloadMyStreamsEvent.class,
                new Action1<ReloadMyStreamsEvent>() {
                    @Override
                    public void call(ReloadMyStreamsEvent reloadMyStreamsEvent) {
                        // Reloads only when the event concerns the active user. For example, an
                        // event for user 5 is ignored while user 7 is active.
                        if (reloadMyStreamsEvent.getUserId() == mUserService.getActiveAppUser().getId())
                            loadUserExtended();
                    }
                });

        mReloadBalanceEvent = mEventBus.getEventsPipe(ReloadLiveBalanceEvent.class,
                new Action1<ReloadLiveBalanceEvent>() {
                    @Override
                    public void call(ReloadLiveBalanceEvent reloadBalanceEvent) {
                        Logger.t(TAG).d("mmnnana ReloadLiveBalanceEvent");
                        // The result is not read here; the view's value changes through the
                        // userLiveBalanceUpdatesPipe subscriber.
                        getLiveBalance();
                    }
                });
        mReloadMyFanatsEvent = mEventBus.getEventsPipe(ReloadMyFanatsEvent.class,
                new Action1<ReloadMyFanatsEvent>() {
                    @Override
                    public void call(ReloadMyFanatsEvent reloadMyFanatsEvent) {
                        Logger.t(TAG).d("mmnnana ReloadMyFanatsEvent");
                        getTopDonators();
                    }
                });
        mRefreshSubscription = mEventBus.getEventsPipe(RefreshFromErrorEvent.class,
                new Action1<RefreshFromErrorEvent>() {
                    @Override
                    public void call(RefreshFromErrorEvent refreshFromErrorEvent) {
                        Logger.t(TAG).d("mmnnana RefreshFromErrorEvent mLoadSuccess=" + mLoadSuccess);
                        // Restarts loading only when the last load failed or never completed. If
                        // mLoadSuccess is already true, tryLoad returns at once.
                        tryLoad();

                    }
                });
        mActiveUserChangedSubscription = mUserService.activeUserChanged()
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        Logger.t(TAG).d("noapl activeUserChanged");
                        // A null user list counts the same as a single user, so multipleUsers is
                        // false.
                        boolean multipleUsers = mUserService.getAppUsers() != null && mUserService.getAppUsers().size() > 1;
                        mView.bindActiveUser(mUserService.getActiveAppUser(), multipleUsers);
                        // After a user switch the four reloads fire back to back, without the 400
                        // ms spacing that haveFreshUser uses.
                        getTopDonators();
                        loadUserExtended();
                        getBalance();
                        getLiveBalance();

                    }
                });
        mUserLiveBalanceSubscription = mUserService.userLiveBalanceUpdatesPipe().subscribe(new Subscriber<LiveBalanceModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(LiveBalanceModel userModel) {
                Logger.t(TAG).d("noapl navigation userLiveBalanceUpdatesPipe balance=" + userModel + " mUserService.getMainAppUser()=" + mUserService.getMainAppUser());
                // The emitted model is only logged. The value shown comes from
                // getMainMoneyStateModel, and nothing is shown when that model is null.
                if (mUserService.getMainMoneyStateModel() != null) {
                    mView.setLiveBalance(mUserService.getMainMoneyStateModel().getLiveBalance());
                }
            }
        });
        mUserBalanceSubscription = mUserService.userBalanceUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Integer userId) {
                Logger.t(TAG).d("noapl navigation mUserBalanceSubscription userId=" + userId + " mUserService.getMainAppUser()=" + mUserService.getMainAppUser());
                // Same as the live balance pipe: the emitted user id is only logged, and the
                // balance comes from the main money state model.
                if (mUserService.getMainMoneyStateModel() != null) {
                    mView.setBalance(mUserService.getMainMoneyStateModel().getBalance());
                }
            }
        });
        mUserStreamsSubscription = mUserService.userStreamsCountUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Integer userId) {
                Logger.t(TAG).d("noapl userStreamsCountUpdatesPipe");
                // Ignores updates for users other than the active one. The count is read from the
                // active user model, not from the event.
                if (mUserService.getActiveAppUser().getId() == userId) {
                    mView.setStreamsCount(mUserService.getActiveAppUser().getStreamsCount());
                }
            }
        });
        mUserDonatorsSubscription = mUserService.userDonatorsUpdatedUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Integer userId) {
                // Rebuilds the donator list only when the update concerns the active user.
                if (mUserService.getActiveAppUser().getId() == userId) {
                    Logger.t(TAG).d("noapl getActiveAppUser().getId()==userId");
                    updateDonators();
                }
            }
        });
        mSceneChangedPipe = mSceneService.sceneChangedPipe().subscribe(new Subscriber<LiveFragment>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LiveFragment liveFragment) {
                Logger.t(TAG).d("hyasyd liveFragment=" + liveFragment.getTag());
                // Marks the navigation entry that matches the fragment now shown.
                mView.setSelected(liveFragment);
            }
        });

    }

    @Override
    public void start() {
        // Clearing the flag makes sure tryLoad below performs a full load, unless the view has
        // already been released.
        mLoadSuccess = false;
        // Cached values go to the view first, so it has content while the network loads run.
        initFromCache();
        tryLoad();
    }

    private void initFromCache() {
        bindUsers();
        updateFolowersSubsStreams();
        updateSubUser();
        if (mUserService.getMainMoneyStateModel() != null) {
            mView.setLiveBalance(mUserService.getMainMoneyStateModel().getLiveBalance());
            mView.setBalance(mUserService.getMainMoneyStateModel().getBalance());
        }
    }

    /**
     * Cancels the six one-shot loads, including the timed chain, but leaves the long-lived
     * listeners in place. Each field is set to null so that the loaders' own null checks skip it.
     */
    private void clearAllLoads() {
        if (mUsersLoadSubscription != null) {
            mUsersLoadSubscription.unsubscribe();
            mUsersLoadSubscription = null;
        }
        if (mUserExtendedLoadSubscription != null) {
            mUserExtendedLoadSubscription.unsubscribe();
            mUserExtendedLoadSubscription = null;
        }
        if (mDonatorsLoadSubscription != null) {
            mDonatorsLoadSubscription.unsubscribe();
            mDonatorsLoadSubscription = null;
        }
        if (mLiveBalanceLoadSubscription != null) {
            mLiveBalanceLoadSubscription.unsubscribe();
            mLiveBalanceLoadSubscription = null;
        }
        if (mBalanceLoadSubscription != null) {
            mBalanceLoadSubscription.unsubscribe();
            mBalanceLoadSubscription = null;
        }
        if (mFreshUserChainSubscription != null) {
            mFreshUserChainSubscription.unsubscribe();
            mFreshUserChainSubscription = null;
        }

    }

    /**
     * Called by start, by the refresh-from-error event and by most navigation actions, so each of
     * these retries the load until one has succeeded.
     */
    private void tryLoad() {
        if (mLoadSuccess || mView == null) {
            return;
        }
        // Cancels any earlier requests, so a retry cannot overlap with callbacks from a previous
        // attempt.
        clearAllLoads();

        loadUsers();
    }

    /**
     * Needs a non-null active user, because getStreamsCount is called on it directly.
     */
    private void bindUsers() {
        boolean multipleUsers = mUserService.getAppUsers() != null && mUserService.getAppUsers().size() > 1;
        mView.bindActiveUser(mUserService.getActiveAppUser(), multipleUsers);
        mView.setStreamsCount(mUserService.getActiveAppUser().getStreamsCount());
    }


    /**
     * Runs when loadAppUsers completes. It rebinds the user row and then starts the reload chain.
     */
    private void haveFreshUser() {
        bindUsers();
        Logger.t(TAG).d("naosad ");
        // Staggered reloads of the user data, 400 ms apart, on the main thread
        if (mFreshUserChainSubscription != null) {
            mFreshUserChainSubscription.unsubscribe();
        }
        // Each stage delays on the io scheduler and then runs one loader on the main thread.
        // Tracing the delays: loadUserExtended runs at about 400 ms, getBalance at about 800 ms,
        // getLiveBalance at about 1200 ms and getTopDonators at about 1600 ms. If the subscription
        // is cancelled by a later haveFreshUser or by clearAllLoads, the stages still pending do
        // not run.
        mFreshUserChainSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("naosad call");
                // Emits a single null item, so each map stage runs exactly once. The Void values
                // carry no data.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).delay(400, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).
                map(new Func1<Void, Void>() {
                    @Override
                    public Void call(Void o) {
                        Logger.t(TAG).d("naosad getBalance");
                        loadUserExtended();
                        return null;
                    }
                }).delay(400, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).map(new Func1<Void, Void>() {
            @Override
            public Void call(Void aVoid) {
                Logger.t(TAG).d("naosad getBalance");
                getBalance();
                return null;
            }
        }).delay(400, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).map(new Func1<Void, Void>() {
            @Override
            public Void call(Void aVoid) {
                Logger.t(TAG).d("naosad getLiveBalance");
                getLiveBalance();
                return null;
            }
        }).delay(400, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).map(new Func1<Void, Void>() {
            @Override
            public Void call(Void aVoid) {
                Logger.t(TAG).d("naosad getTopDonators");
                getTopDonators();
                return null;
            }
        })
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("naosad onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("naosad onError " + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Logger.t(TAG).d("naosad onNext ");

                    }
                });


    }

    /**
     * Rebuilds the donator list from the active user's donator models. A donator whose user the
     * service cannot return is skipped, but the index still advances. For example, if the donators
     * are A (known), B (unknown) and C (known), the view gets positions 0 and 2.
     */
    private void updateDonators() {

        UserModel userModel = mUserService.getActiveAppUser();
        Logger.t(TAG).d("earad updateDonators userModel=" + userModel.getFirstName());
        mView.clearDonators();
        int i = 0;
        for (DonatorModel donatorModel : userModel.getDonatorModels()) {
            Logger.t(TAG).d("earad donatorModel.getUserId() =" + donatorModel.getUserId());
            UserModel userModelDon = mUserService.getUser(donatorModel.getUserId());
            Logger.t(TAG).d("fiopa donatorModel.userModelDon =" + userModelDon);
            if (userModelDon != null) {
                // Passes the hide-money setting so the view can decide how to show the donation
                // sum.
                mView.addDonator(i, donatorModel.getDonationSum(), userModelDon, mSettingsService.isHideMoney());
                Logger.t(TAG).d("fiopa donatorModel=" + donatorModel.getDonationSum() + " " + donatorModel.getUserId());

            }
            i++;
        }
    }

    /**
     * Sets the subtitle. A user with a positive id and a non-empty city gets the city. Every other
     * user, including ids of zero or below, gets the follower count followed by the word returned
     * for that count.
     */
    private void updateSubUser() {
        if (mContext == null || mView == null) return;
        if (mUserService.getActiveAppUser() == null) return;

        int followerCount = UserModel.getFollowers(mUserService.getActiveAppUser());
        String subAppTitle = followerCount +
                " " +
                Sklonyator.getPodipschikov(followerCount, mContext);

        String city = mUserService.getActiveAppUser().getCity();

        if (mUserService.getActiveAppUser().getId() > 0) {
            if (city != null && !city.isEmpty()) {
                mView.setSubUser(city);
            } else {
                mView.setSubUser(subAppTitle);
            }
        } else {
            mView.setSubUser(subAppTitle);
        }
    }

    /**
     * Pushes the subscription and follower counts, each with its count-dependent word, and the
     * stream count of the active user.
     */
    private void updateFolowersSubsStreams() {
        if (mContext == null) return;
        int subsCount = UserModel.getSubscriptions(mUserService.getActiveAppUser());
        int followersCount = UserModel.getFollowers(mUserService.getActiveAppUser());
        mView.setSubs(subsCount,
                Sklonyator.getPodipsok(subsCount, mContext));
        mView.setFollowers(followersCount,
                Sklonyator.getPodipschikov(followersCount, mContext));
        int streamsCount = mUserService.getActiveAppUser().getStreamsCount();
        Logger.t(TAG).d("irasdf streamsCount=" + streamsCount);

        mView.setStreamsCount(streamsCount);
    }

    @Override
    public void gotoSettings() {
        // Navigation actions retry the load first. This is a no-op once a load has succeeded.
        tryLoad();
        mSceneService.showSettings();
    }

    @Override
    public void release() {
        clearAllLoads();
        if (mReloadMyFanatsEvent != null) {
            mReloadMyFanatsEvent.unsubscribe();
            mReloadMyFanatsEvent = null;
        }
        if (mReloadBalanceEvent != null) {
            mReloadBalanceEvent.unsubscribe();
            mReloadBalanceEvent = null;
        }

        if (mReloadMyStreamsSubscription != null) {
            mReloadMyStreamsSubscription.unsubscribe();
            mReloadMyStreamsSubscription = null;
        }

        if (mRefreshSubscription != null) {
            mRefreshSubscription.unsubscribe();
            mRefreshSubscription = null;
        }

        if (mSceneChangedPipe != null) {
            mSceneChangedPipe.unsubscribe();
            mSceneChangedPipe = null;
        }
        if (mActiveUserChangedSubscription != null) {
            mActiveUserChangedSubscription.unsubscribe();
            mActiveUserChangedSubscription = null;
        }
        if (mUserBalanceSubscription != null) {
            mUserBalanceSubscription.unsubscribe();
            mUserBalanceSubscription = null;
        }
        if (mUserLiveBalanceSubscription != null) {
            mUserLiveBalanceSubscription.unsubscribe();
            mUserLiveBalanceSubscription = null;
        }
        if (mUserStreamsSubscription != null) {
            mUserStreamsSubscription.unsubscribe();
            mUserStreamsSubscription = null;
        }
        if (mUserDonatorsSubscription != null) {
            mUserDonatorsSubscription.unsubscribe();
            mUserDonatorsSubscription = null;
        }
        if (mUserCommonInfoSubscription != null) {
            mUserCommonInfoSubscription.unsubscribe();
            mUserCommonInfoSubscription = null;
        }
        if (mUserFriendshipSubscription != null) {
            mUserFriendshipSubscription.unsubscribe();
            mUserFriendshipSubscription = null;
        }

        // With the view gone, the guarded callbacks stop touching it.
        mView = null;
    }

    @Override
    public void gotoVk() {
        mSceneService.gotoVk(UserModel.combineUrl(mUserService.getActiveAppUser()));
    }

    @Override
    public void showMy() {
        tryLoad();
        mSceneService.showMy();
    }

    @Override
    public void showFeed() {
        tryLoad();
        mSceneService.showFeed();
    }

    @Override
    public void showTop() {
        tryLoad();
        mSceneService.showTop();

    }

    @Override
    public void showIncome() {
        tryLoad();
        // Uses the main app user's id, whereas showLevel uses the active user's id.
        mSceneService.showIncome(mUserService.getMainAppUser().getId());

    }

    @Override
    public void showLevel() {
        mSceneService.showLevel(mUserService.getActiveAppUser().getId());
    }

    @Override
    public void toggleAdvancedSettings() {
        mSettingsService.setExtendedUser(!mSettingsService.isExtendedUser());
    }

    @Override
    public void showBalance() {
        tryLoad();
        mSceneService.showBalance();
    }

    @Override
    public void showUser(int userId) {
        mSceneService.showStreamer("", userId, true, false, false);
    }

    @Override
    public void addFriend(int userId) {
        // The result is only logged, and the subscription is not kept in a field.
        mUserService.addFriend(userId, "").subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("noapl onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("addFriend exception e=" + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });

    }

    @Override
    public void logOut() {
        mUserService.logout();
        // Logs out and then hands control back to the scene service's start flow, passing false.
        mSceneService.handleStart(false);
    }

    @Override
    public void setSelected(int pos) {
    }

    @Override
    public void setActiveAppUser(int userId) {
        mUserService.setActiveAppUser(userId);
    }

    @Override
    public int getNumOfUsers() {
        // Returns zero when the service has no user list.
        return mUserService.getAppUsers() != null ? mUserService.getAppUsers().size() : 0;
    }

    /**
     * Cancels any earlier balance request before starting a new one. The emitted balance is
     * ignored; the view's balance changes through the userBalanceUpdatesPipe subscriber or
     * initFromCache.
     */
    private void getBalance() {

        if (mBalanceLoadSubscription != null) {
            mBalanceLoadSubscription.unsubscribe();
            mBalanceLoadSubscription = null;
        }

        mBalanceLoadSubscription = mUserService.loadBalance()
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("loadBalance exception e=" + e.getMessage());
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(Integer balance) {

                    }
                });
    }

    /**
     * Follows the same pattern as getBalance. The live balance reaches the view through
     * userLiveBalanceUpdatesPipe, not through this subscriber.
     */
    private void getLiveBalance() {
        if (mLiveBalanceLoadSubscription != null) {
            mLiveBalanceLoadSubscription.unsubscribe();
            mLiveBalanceLoadSubscription = null;
        }

        mLiveBalanceLoadSubscription = mUserService.loadLiveBalance()
                .subscribe(new Subscriber<LiveBalanceModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("getLiveBalance exception e=" + e.getMessage());
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(LiveBalanceModel balance) {

                    }
                });
    }

    /**
     * Starts the load sequence. The loaded users go to the view in onNext, and completion triggers
     * haveFreshUser. An error leaves mLoadSuccess false and skips haveFreshUser, so the next
     * tryLoad starts again from here.
     */
    private void loadUsers() {
        mLoadSuccess = false;

        if (mUsersLoadSubscription != null) {
            mUsersLoadSubscription.unsubscribe();
            mUsersLoadSubscription = null;
        }

        mUsersLoadSubscription = mUserService.loadAppUsers()
                .subscribe(new Subscriber<List<UserModel>>() {
                    @Override
                    public void onCompleted() {
                        haveFreshUser();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("loadAppUsers exception e=" + e.getMessage());
                        mLoadSuccess = false;
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<UserModel> userModels) {
                        mView.setUsers(userModels);

                    }
                });
    }

    /**
     * Requests the active user's top donators. The emitted list is ignored; the view list is
     * rebuilt by updateDonators when userDonatorsUpdatedUpdatesPipe reports the active user. On
     * error the view's donators are cleared, unless the view has been released.
     */
    private void getTopDonators() {
        Logger.t(TAG).d("earad getTopDonators");
        if (mDonatorsLoadSubscription != null) {
            mDonatorsLoadSubscription.unsubscribe();
            mDonatorsLoadSubscription = null;
        }

        int userId = mUserService.getActiveAppUser().getId();
        mDonatorsLoadSubscription = mUserService.loadTopDonators(0, userId, false)
                .subscribe(new Subscriber<List<DonatorModel>>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("earad getTopDonators onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("earad getTopDonators exception e=" + e.getMessage());
                        e.printStackTrace();
                        if (mView != null) {
                            mView.clearDonators();
                        }
                    }

                    @Override
                    public void onNext(List<DonatorModel> donatorModels) {
                    }
                });

    }

    /**
     * The only place that sets mLoadSuccess to true. It cancels any earlier request for the
     * extended user data and requests it for the active user's id.
     */
    private void loadUserExtended() {
        if (mUserExtendedLoadSubscription != null) {
            mUserExtendedLoadSubscription.unsubscribe();
            mUserExtendedLoadSubscription = null;
        }

        mUserExtendedLoadSubscription = mUserService.getUserExtended(mUserService.getActiveAppUser().getId())
                .subscribe(new Subscriber<UserModel>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("irasdf loadUserExtended onCompleted");
                        // Completion marks the whole load as successful. From then on, tryLoad
                        // calls do nothing until start() clears the flag again.
                        mLoadSuccess = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("earad loadUserExtended exception e=" + e.getMessage());
                        e.printStackTrace();
                        mLoadSuccess = false;
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        // Only the stream count of the emitted model is logged. The refreshes
                        // below read the service's active user rather than this model.
                        Logger.t(TAG).d("irasdf userModel=" + userModel.getStreamsCount());

                        updateFolowersSubsStreams();
                        updateSubUser();
                    }
                });
    }

}
