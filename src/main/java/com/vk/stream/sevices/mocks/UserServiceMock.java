/*
 * Implements the user service by joining network calls to a Realm-backed repository and a settings
 * store, then announcing changes on per-topic PublishSubject pipes. Most loaders fetch from the
 * network, write the result to the repository inside a synchronous transaction or through
 * addUsers, emit the affected user id or value on the matching pipe, and pass the data on. App
 * users, the accounts flagged by loadAppUsers, are protected: other loads store such a user only
 * when full data is supplied. The active user is the app user with the selected flag, and its id
 * is mirrored in settings. Friend and live-subscription actions subscribe to the network at once
 * and relay the outcome through a new subject.
 */
package com.vk.stream.sevices.mocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.vk.sdk.VKSdk;
import com.vk.stream.R;
import com.vk.stream.models.AccountInfoModel;
import com.vk.stream.models.AccountSettingsModel;
import com.vk.stream.models.DonatorModel;
import com.vk.stream.models.DonatorsResponseHolderModel;
import com.vk.stream.models.LiveBalanceModel;
import com.vk.stream.models.MoneyStateModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.UserService;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class UserServiceMock implements UserService {
    public static final String TAG = "USER_SERVICE";

    private NetworkService mNetworkService;
    private RepoService mRepoService;
    private LiveUserService mLiveUserService;
    private SettingsService mSettingsService;
    private StatService mStatService;
    private EventBus mEventBus;
    private Context mContext;

    /**
     * One pipe per kind of change. Most carry the affected user id, while the balance pipe carries
     * the new balance and the live-balance pipe the new model. As PublishSubjects they replay
     * nothing, so a subscriber sees only changes emitted after it subscribes.
     */
    private PublishSubject<Integer> mActiveUserChangedPipe;
    private PublishSubject<Integer> mUserBalanceUpdatedPipe;
    private PublishSubject<LiveBalanceModel> mUserLiveBalanceUpdatedPipe;
    private PublishSubject<Integer> mUserFriendshipUpdatedPipe;
    private PublishSubject<Integer> mUserStreamsCountUpdatedPipe;
    private PublishSubject<Integer> mUserDonatorsUpdatedPipe;
    private PublishSubject<Integer> mUserCommonInfoUpdatedPipe;
    private PublishSubject<Integer> mUserMuteUpdatedPipe;

    public UserServiceMock(NetworkService networkService, RepoService repoService, StatService statService, SettingsService settingsService, EventBus eventBus, Context context) {
        mNetworkService = networkService;
        mRepoService = repoService;
        mStatService = statService;
        mSettingsService = settingsService;
        mEventBus = eventBus;
        mContext = context;

        mActiveUserChangedPipe = PublishSubject.create();
        mUserBalanceUpdatedPipe = PublishSubject.create();
        mUserLiveBalanceUpdatedPipe = PublishSubject.create();
        mUserFriendshipUpdatedPipe = PublishSubject.create();
        mUserStreamsCountUpdatedPipe = PublishSubject.create();
        mUserDonatorsUpdatedPipe = PublishSubject.create();
        mUserCommonInfoUpdatedPipe = PublishSubject.create();
        mUserMuteUpdatedPipe = PublishSubject.create();
    }

    /**
     * Signs out of the SDK and drops stored app users and per-user repository state. It clears
     * streams stored under user 0 and writes 0 as the active id in settings; loadAppUsers later
     * compares that id with each loaded user id.
     */
    @Override
    public void logout() {
        VKSdk.logout();
        mRepoService.clearAppUsers();
        mRepoService.resetOnUserChange();
        mRepoService.clearStreamsForUser(0);
        mSettingsService.setActiveAppUser(0);
    }

    @Override
    public Observable<List<UserModel>> loadAppUsers() {
        // Both the subscription and the mapping step run on the Android main thread, so the
        // settings reads and repository writes below happen there.
        return mNetworkService.getUsers()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<UserModel>, List<UserModel>>() {
                    @Override
                    public List<UserModel> call(List<UserModel> userModels) {
                        // Deactivated users are gathered first and then removed with one removeAll
                        // call, because removing from the list inside its own for-each loop would
                        // throw ConcurrentModificationException.
                        ArrayList<UserModel> deactivatedUsers = new ArrayList<UserModel>();
                        for (UserModel userModel : userModels)
                            if (userModel.isDeactivated())
                                deactivatedUsers.add(userModel);

                        boolean haveSavedActiveUser = false;

                        userModels.removeAll(deactivatedUsers);

                        for (UserModel userModel : userModels) {
                            // Every remaining user is flagged as an app user. A user whose id
                            // equals the id saved in settings is also marked selected.
                            userModel.setAppUser(true);

                            if (mSettingsService.getActiveAppUser() == userModel.getId()) {
                                haveSavedActiveUser = true;
                                userModel.setSelected(true);
                            }
                        }

                        // Если не нашли предыдущего сохраненного активного юзера
                        if (!haveSavedActiveUser) {
                            // то сделаем активным того кто не группа
                            for (UserModel userModel : userModels) {
                                if (!userModel.isGroup()) {
                                    userModel.setSelected(true);
                                    // The chosen id is written back to settings, so the next load
                                    // matches it through the comparison above.
                                    mSettingsService.setActiveAppUser(userModel.getId());
                                }
                            }
                        }

                        // The filtered list, with its app-user and selected flags, is written to
                        // the repository before being passed on, so getAppUsers and
                        // getActiveAppUser read these results.
                        mRepoService.addUsers(userModels);

                        return userModels;
                    }
                });
    }

    @Override
    public List<UserModel> getAppUsers() {
        return mRepoService.getAppUsers();
    }

    @Override
    public UserModel getUser(int userId) {
        return mRepoService.getUser(userId);
    }

    @Override
    public Observable<UserModel> loadUser(int userId) {
        return mNetworkService.loadUser(userId)
                .map(new Func1<UserModel, UserModel>() {
                    @Override
                    public UserModel call(UserModel userModel) {
                        // fullData is false, so if this id belongs to an app user, addUsers leaves
                        // the stored record and its selected flag untouched.
                        addUser(userModel, false);
                        return userModel;
                    }
                });
    }

    @Override
    public Observable<UserModel> loadUserCached(int userId) {
        // A stored user is emitted synchronously as one item followed by completion, with no
        // network call. Only a repository miss falls through to loadUser, which also stores the
        // result.
        final UserModel userModel = getUser(userId);
        if (userModel == null) {
            return loadUser(userId);
        } else {
            // Each subscription emits the same instance captured at call time, even if the
            // repository changes later.
            return Observable.create(new Observable.OnSubscribe<UserModel>() {
                @Override
                public void call(Subscriber<? super UserModel> subscriber) {
                    subscriber.onNext(userModel);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * The network request starts as soon as this method is called, not when the returned subject
     * is subscribed. Events emitted before the caller subscribes are not replayed.
     */
    @Override
    public Observable<Void> liveUnsubscribe(int userId) {
        final PublishSubject<Void> publishSubject = PublishSubject.create();
        final int userIdFinal = userId;
        mNetworkService.liveUnsubscribe(userId).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                mRepoService.transactionSync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The user must already be in the repository, because the result of
                        // getUser is dereferenced without a null check.
                        getUser(userIdFinal).setNotificationsBlocked(true);
                    }
                });
                // The repository is updated before the mute pipe fires, so listeners that read the
                // stored user see the new notification flag.
                mUserMuteUpdatedPipe.onNext(userIdFinal);

                // Completion is forwarded only after the local update and the pipe event. Errors
                // pass straight through without touching the repository.
                publishSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                publishSubject.onError(e);
            }

            @Override
            public void onNext(Void aVoid) {
                publishSubject.onNext(aVoid);
            }
        });
        return publishSubject;
    }

    /**
     * Mirror of liveUnsubscribe, with the same eager start and event order, except that on success
     * notifications for the stored user are unblocked.
     */
    @Override
    public Observable<Void> liveSubscribe(int userId) {
        final PublishSubject<Void> publishSubject = PublishSubject.create();
        final int userIdFinal = userId;
        mNetworkService.liveSubscribe(userId).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                mRepoService.transactionSync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        getUser(userIdFinal).setNotificationsBlocked(false);
                    }
                });
                mUserMuteUpdatedPipe.onNext(userIdFinal);

                publishSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                publishSubject.onError(e);
            }

            @Override
            public void onNext(Void aVoid) {
                publishSubject.onNext(aVoid);
            }
        });
        return publishSubject;

    }

    /**
     * Adding is refused if the stored user is already a friend or is one of the app users. For
     * example, with app users 5 and 9, userId 9 gives false even when not a friend. The stored
     * user must exist, since it is dereferenced for logging.
     */
    @Override
    public boolean canAddFriend(int userId) {
        boolean canAdd = true;

        UserModel userModel = getUser(userId);
        Logger.t(TAG).d("btaasdft canAddFriend userModel.isFriendship()=" + userModel.isFriendship());
        if (userModel.isFriendship())
            canAdd = false;

        List<UserModel> userModels = getAppUsers();
        for (UserModel userModelApp : userModels) {
            if (userModelApp.getId() == userId) {
                Logger.t(TAG).d("btaasdft canAddFriend getAppUsers=true");
                canAdd = false;
            }
        }
        return canAdd;
    }

    /**
     * True when the owner id equals the id of any stored app user. Each call runs a linear scan
     * over getAppUsers.
     */
    @Override
    public boolean isStreamOwner(int videoOwnerId) {
        for (UserModel userModel : getAppUsers()) {
            if (userModel.getId() == videoOwnerId) return true;
        }

        return false;
    }

    /**
     * Emits the new active id each time setActiveAppUser runs.
     */
    @Override
    public Observable<Integer> activeUserChanged() {
        return mActiveUserChangedPipe;
    }

    /**
     * Emits the new balance value after loadBalance stores it, not a user id.
     */
    @Override
    public Observable<Integer> userBalanceUpdatesPipe() {
        return mUserBalanceUpdatedPipe;
    }

    /**
     * Emits each live-balance model after loadLiveBalance stores its totals.
     */
    @Override
    public Observable<LiveBalanceModel> userLiveBalanceUpdatesPipe() {
        return mUserLiveBalanceUpdatedPipe;
    }

    /**
     * Emits the user id after setStreamsCount, even if no stored user had that id.
     */
    @Override
    public Observable<Integer> userStreamsCountUpdatesPipe() {
        return mUserStreamsCountUpdatedPipe;
    }

    /**
     * Emits the user id only for loadTopDonators calls outside video scope, after the stored
     * donator list has been replaced.
     */
    @Override
    public Observable<Integer> userDonatorsUpdatedUpdatesPipe() {
        return mUserDonatorsUpdatedPipe;
    }

    /**
     * Emits the user id after a successful addFriend or unfollow has updated the stored flags.
     */
    @Override
    public Observable<Integer> userFriendshipUpdatedUpdatesPipe() {
        return mUserFriendshipUpdatedPipe;
    }

    /**
     * Emits the user id after liveSubscribe or liveUnsubscribe has updated the stored notification
     * flag.
     */
    @Override
    public Observable<Integer> userMuteUpdatedPipe() {
        return mUserMuteUpdatedPipe;
    }

    @Override
    public Observable<Integer> userCommonInfoUpdatesPipe() {
        return mUserCommonInfoUpdatedPipe;
    }

    /**
     * Returns the first stored app user with the selected flag, in repository order. Returns null
     * when none is selected, for example before loadAppUsers has stored any users.
     */
    @Override
    @Nullable
    public UserModel getActiveAppUser() {
        List<UserModel> userModels = mRepoService.getAppUsers();
        for (UserModel userModel : userModels) {
            if (userModel.isSelected()) {
                return userModel;
            }
        }

        return null;
    }

    /**
     * Returns the first stored app user whose id is greater than zero. Users with zero or negative
     * ids are never chosen, and null comes back when no such user exists.
     */
    @Override
    @Nullable
    public UserModel getMainAppUser() {
        List<UserModel> userModels = mRepoService.getAppUsers();
        for (UserModel userModel : userModels) {
            if (userModel.getId() > 0) {
                return userModel;
            }
        }

        return null;
    }

    /**
     * Updates the repository selection, then the id saved in settings, then notifies
     * activeUserChanged, so listeners react only after both stores hold the new id.
     */
    @Override
    public void setActiveAppUser(int userId) {
        Logger.t(TAG).d("setActiveAppUser");
        mRepoService.setUserActive(userId);
        mSettingsService.setActiveAppUser(userId);
        mActiveUserChangedPipe.onNext(userId);
    }

    @Override
    public void setStreamsCount(final int userId, final int count) {

        mRepoService.transactionSync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UserModel userModel = getUser(userId);
                // A missing user is skipped silently, yet the pipe below still emits the id.
                if (userModel != null) userModel.setStreamsCount(count);
            }
        });

        mUserStreamsCountUpdatedPipe.onNext(userId);
    }

    /**
     * The main app user must exist, as its id is read without a null check. Its money-state record
     * is looked up once here and captured without being created, so the record must already exist,
     * for example through getMainMoneyStateModel.
     */
    @Override
    public Observable<Integer> loadBalance() {
        UserModel userModel = getMainAppUser();
        final MoneyStateModel moneyStateModel = getMoneyStateModel(userModel.getId());

        return mNetworkService.getBalance()
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(final Integer balance) {
                        // The balance is written in a synchronous transaction before it is
                        // announced, so pipe listeners that read the stored record see the new
                        // value.
                        mRepoService.transactionSync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                moneyStateModel.setBalance(balance);
                            }
                        });
                        mUserBalanceUpdatedPipe.onNext(balance);

                        return balance;
                    }
                });
    }

    /**
     * Returns the settings from the network unchanged; nothing is stored and no pipe fires.
     */
    @Override
    public Observable<AccountSettingsModel> loadAccSettings() {
        UserModel userModel = getActiveAppUser();

        Observable<AccountSettingsModel> observable = mNetworkService.loadAccSettings();
        return observable.map(new Func1<AccountSettingsModel, AccountSettingsModel>() {
            @Override
            public AccountSettingsModel call(AccountSettingsModel accountSettingsModel) {
                return accountSettingsModel;
            }
        });
    }

    /**
     * Same pattern as loadBalance: it needs the main app user and an existing money-state record,
     * captured at call time.
     */
    @Override
    public Observable<LiveBalanceModel> loadLiveBalance() {
        UserModel userModel = getMainAppUser();
        final MoneyStateModel moneyStateModel = getMoneyStateModel(userModel.getId());

        Observable<LiveBalanceModel> observable = mNetworkService.getLiveBalance();
        return observable.map(new Func1<LiveBalanceModel, LiveBalanceModel>() {
            @Override
            public LiveBalanceModel call(final LiveBalanceModel liveBalanceModel) {
                mRepoService.transactionSync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Both the total and the available live balance are copied from the
                        // response in one transaction, before the model is emitted on the
                        // live-balance pipe.
                        moneyStateModel.setLiveBalance(liveBalanceModel.getBalance());
                        moneyStateModel.setLiveBalanceAvailable(liveBalanceModel.getAvailableBalance());
                    }
                });
                mUserLiveBalanceUpdatedPipe.onNext(liveBalanceModel);

                return liveBalanceModel;
            }
        });
    }

    /**
     * The target user is read from the repository at call time and must be stored, since its first
     * name is logged without a null check.
     */
    @Override
    public Observable<List<DonatorModel>> loadTopDonators(final int videoId, final int userId, final boolean videoScope) {
        final UserModel userModel = getUser(userId);
        Logger.t(TAG).d("earad loadTopDonators userService userModel=" + userModel.getFirstName());

        return mNetworkService.getTopDonators(videoId, userId, videoScope)
                .flatMap(new Func1<DonatorsResponseHolderModel, Observable<List<DonatorModel>>>() {
                    @Override
                    public Observable<List<DonatorModel>> call(final DonatorsResponseHolderModel donatorsResponseHolderModel) {
                        Logger.t(TAG).d("earad call donatorsResponseHolderModel=" + donatorsResponseHolderModel.getDonatorModels());
                        Logger.t(TAG).d("earad addUsers=" + donatorsResponseHolderModel.getUserModels().size());
                        // Users that appear in the response are stored without overwriting app
                        // users, because fullData is false.
                        addUsers(donatorsResponseHolderModel.getUserModels(), false);
                        // Only the user-wide scope updates storage: the user's donator list is
                        // cleared and refilled in one transaction, then the donators pipe fires.
                        // With videoScope true, the list is only returned.
                        if (!videoScope) {
                            mRepoService.transactionSync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    userModel.getDonatorModels().clear();
                                    Logger.t(TAG).d("noapl addAll donatorsResponseHolderModel.getDonatorModels()=" + donatorsResponseHolderModel.getDonatorModels());
                                    userModel.getDonatorModels().addAll(donatorsResponseHolderModel.getDonatorModels());
                                }
                            });
                            mUserDonatorsUpdatedPipe.onNext(userId);
                        }
                        // flatMap with Observable.just yields exactly one list per response, the
                        // same list whether or not it was stored.
                        return Observable.just(donatorsResponseHolderModel.getDonatorModels());
                    }
                });
    }

    /**
     * Keeps input order and size. Users that match an app user id are replaced by the stored copy,
     * and others pass through as given. For example, input ids 3 and 5 with app user 5 give the
     * input user 3 and the stored user 5.
     */
    @Override
    public List<UserModel> filterAppUsers(List<UserModel> userModels) {
        List<UserModel> userModelsApp = getAppUsers();

        List<UserModel> usersFiltered = new ArrayList<>();

        for (UserModel userModelToAdd : userModels) {
            boolean existAsAppUser = false;

            // Each input user is compared with every app user, so the work grows with the product
            // of both list sizes.
            for (UserModel userModelApp : userModelsApp) {
                if (userModelApp.getId() == userModelToAdd.getId()) {
                    existAsAppUser = true;
                }
            }

            if (!existAsAppUser) {
                Logger.t(TAG).d("popov ADD userModelToAdd=" + userModelToAdd.getLastName());
                usersFiltered.add(userModelToAdd);
            } else {
                usersFiltered.add(getUser(userModelToAdd.getId()));
            }
        }

        return usersFiltered;
    }

    /**
     * True when any stored app user has this id.
     */
    @Override
    public boolean isAppUser(int userId) {
        List<UserModel> userModelsApp = getAppUsers();

        for (UserModel appUserModel : userModelsApp) {
            if (appUserModel.getId() == userId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Non-app users are always stored. An app user is stored only when fullData is true; its
     * selected flag is then copied from the stored record and its app-user flag set, so the
     * overwrite keeps the current selection. For example, if app user 5 is selected and fullData
     * is true, the incoming 5 is stored as selected. With fullData false, app users stay as
     * stored.
     */
    @Override
    public void addUsers(List<UserModel> userModels, boolean fullData) {
        List<UserModel> userModelsApp = getAppUsers();

        List<UserModel> usersFiltered = new ArrayList<>();

        for (UserModel userModelToAdd : userModels) {
            boolean existAsAppUser = false;
            boolean appUserSelected = false;

            for (UserModel userModelApp : userModelsApp) {
                if (userModelApp.getId() == userModelToAdd.getId()) {
                    existAsAppUser = true;
                    appUserSelected = userModelApp.isSelected();
                }
            }

            if (!existAsAppUser) {
                Logger.t(TAG).d("fiopa ADD userModelToAdd=" + userModelToAdd.getLastName());
                usersFiltered.add(userModelToAdd);
            } else {
                if (fullData) {
                    userModelToAdd.setSelected(appUserSelected);
                    userModelToAdd.setAppUser(true);
                    usersFiltered.add(userModelToAdd);
                }

                Logger.t(TAG).d("fiopa SKIP userModelToAdd=" + userModelToAdd.getLastName());
            }
        }

        // All surviving users go to the repository in one call, even when the filtered list is
        // empty.
        mRepoService.addUsers(usersFiltered);
    }

    private void addTopDonatorsToUser(List<UserModel> userModels) {
        List<UserModel> userModelsApp = getAppUsers();

        List<UserModel> usersFiltered = new ArrayList<>();

        for (UserModel userModelToAdd : userModels) {
            boolean existAsAppUser = false;

            for (UserModel userModelApp : userModelsApp) {
                if (userModelApp.getId() == userModelToAdd.getId()) {
                    existAsAppUser = true;
                }
            }

            if (!existAsAppUser) {
                Logger.t(TAG).d("popov ADD userModelToAdd=" + userModelToAdd.getLastName());
                usersFiltered.add(userModelToAdd);
            } else {
                Logger.t(TAG).d("popov SKIP userModelToAdd=" + userModelToAdd.getLastName());
            }
        }
    }

    /**
     * Wraps the single user in a list so the same app-user rules from addUsers apply.
     */
    @Override
    public void addUser(UserModel userModel, boolean fullData) {
        List<UserModel> userModels = new ArrayList<>();
        userModels.add(userModel);
        addUsers(userModels, fullData);
    }

    /**
     * The stream id is split into its owner and video ids, which the network call takes in video,
     * owner order. The request starts at once and its result is relayed through a raw
     * PublishSubject.
     */
    @Override
    public Observable<Void> addFriend(final int userId, String streamId) {
        final PublishSubject subject = PublishSubject.create();
        int ownerId = StreamModel.getUserIdFromStreamId(streamId);
        int videoId = StreamModel.getVideoIdFromStreamId(streamId);
        mNetworkService.addFriend(userId, videoId, ownerId).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                // On success the event is tracked and the stored user, if present, is marked as a
                // friend and as just added. Only then does the friendship pipe fire and the
                // subject complete.
                mStatService.trackGAEvent("Application", "Follow", "", 0);
                mRepoService.transactionSync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        UserModel userModel = getUser(userId);
                        if (userModel != null) {
                            userModel.setFriendship(true);
                            userModel.setFriendJustAdded(true);
                            Logger.d("btaasdft service addFriend userModel.isFriendship=" + userModel.isFriendship());

                        }
                    }
                });
                mUserFriendshipUpdatedPipe.onNext(userId);
                subject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Logger.d("nbaha userService onError");
                // Failure posts a toast through the event bus before the error is forwarded, so
                // callers get the error after the message is already posted.
                mEventBus.post(ToastEvent.build(mContext.getString(R.string.user_add_error)));
                subject.onError(e);
            }

            @Override
            public void onNext(Void aVoid) {
                subject.onNext(aVoid);
            }
        });


        return subject;
    }

    /**
     * Mirror of addFriend for removal: on success both friendship flags are cleared on the stored
     * user, if present, and on failure a removal-error toast is posted.
     */
    @Override
    public Observable<Void> unfollow(final int userId) {
        final PublishSubject subject = PublishSubject.create();
        mNetworkService.unfollow(userId).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

                mStatService.trackGAEvent("Application", "Unfollow", "", 0);
                mRepoService.transactionSync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        UserModel userModel = getUser(userId);
                        if (userModel != null) {
                            userModel.setFriendship(false);
                            userModel.setFriendJustAdded(false);
                        }
                    }
                });
                mUserFriendshipUpdatedPipe.onNext(userId);
                subject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                mEventBus.post(ToastEvent.build(mContext.getString(R.string.user_remove_error)));
                subject.onError(e);
            }

            @Override
            public void onNext(Void aVoid) {
                subject.onNext(aVoid);
            }
        });


        return subject;
    }

    /**
     * Passes owner id then video id, the reverse of the order used for addFriend.
     */
    @Override
    public Observable<Void> repostVideo(String streamId) {
        int ownerId = StreamModel.getUserIdFromStreamId(streamId);
        int videoId = StreamModel.getVideoIdFromStreamId(streamId);
        return mNetworkService.repostVideo(ownerId, videoId);
    }

    /**
     * Nothing happens until subscription. Each subscription opens a share chooser with a link
     * built from the stream's owner and video ids, then completes without emitting an item. For
     * example, owner 12 and video 34 give a link ending in video12_34.
     */
    @Override
    public Observable<Void> shareVideo(final Activity activity, String streamId) {
        final int ownerId = StreamModel.getUserIdFromStreamId(streamId);
        final int videoId = StreamModel.getVideoIdFromStreamId(streamId);

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                String url = "";
                url = url + "https://vk.com/video" + ownerId + "_" + videoId;

                Intent s = new Intent(android.content.Intent.ACTION_SEND);
                s.setType("text/plain");

                s.putExtra(android.content.Intent.EXTRA_TEXT, url);
                activity.startActivity(Intent.createChooser(s, "Share with"));

                subscriber.onCompleted();
            }
        });


    }

    /**
     * Splits the stream id like the other video actions and passes the reason code on unchanged.
     */
    @Override
    public Observable<Void> videoReport(String streamId, int reason) {
        int ownerId = StreamModel.getUserIdFromStreamId(streamId);
        int videoId = StreamModel.getVideoIdFromStreamId(streamId);
        return mNetworkService.videoReport(ownerId, videoId, reason);
    }

    @Override
    public Observable<Void> videoCommentReport(int ownerId, int commentId, int reason) {
        return mNetworkService.videoCommentReport(ownerId, commentId, reason);
    }

    /**
     * Stores the returned owners without overwriting app users, then passes the list on as
     * received.
     */
    @Override
    public Observable<List<UserModel>> liveGetTopOwners(final int friends) {
        return mNetworkService.liveGetTopOwners(friends)
                .map(new Func1<List<UserModel>, List<UserModel>>() {
                    @Override
                    public List<UserModel> call(List<UserModel> userModels) {
                        addUsers(userModels, false);
                        return userModels;
                    }
                });
    }

    /**
     * Unlike the other loaders this uses fullData true, so an extended record for an app user
     * replaces the stored one while keeping its selected flag.
     */
    @Override
    public Observable<UserModel> getUserExtended(int userId) {
        return mNetworkService.getUserExtended(userId)
                .map(new Func1<UserModel, UserModel>() {
                    @Override
                    public UserModel call(UserModel userModel) {
                        addUser(userModel, true);
                        return userModel;
                    }
                });
    }

    /**
     * Returns null when there is no main app user. Otherwise it creates and stores an empty
     * money-state record for that user on first use, then reads it back, so the result is always
     * the stored record.
     */
    @Nullable
    @Override
    public MoneyStateModel getMainMoneyStateModel() {
        if (getMainAppUser() == null)
            return null;

        if (mRepoService.getMoneyStateModel(getMainAppUser().getId()) == null) {
            MoneyStateModel moneyStateModel = new MoneyStateModel();
            moneyStateModel.setUserId(getMainAppUser().getId());
            mRepoService.addMoneyStateModel(moneyStateModel);
        }

        return mRepoService.getMoneyStateModel(getMainAppUser().getId());
    }

    /**
     * Plain lookup that, unlike getMainMoneyStateModel, never creates a record, so it can return
     * null.
     */
    private MoneyStateModel getMoneyStateModel(int userId) {
        return mRepoService.getMoneyStateModel(userId);
    }

    /**
     * Exposes the subject itself rather than an Observable, so holders of this class can also emit
     * friendship events.
     */
    public PublishSubject<Integer> getmUserFriendshipUpdatedPipe() {
        return mUserFriendshipUpdatedPipe;
    }

    /**
     * The repository is checked when this method is called, not on subscription. A cached model is
     * emitted as is; otherwise the network result is saved to the repository on its way through.
     */
    @Override
    public Observable<AccountInfoModel> getAccountInfoModel() {
        Logger.t(TAG).d("muaaqed");

        AccountInfoModel accountInfoModel = mRepoService.getAccountInfoModel();
        Observable<AccountInfoModel> observable = null;

        if (accountInfoModel != null) {
            Logger.t(TAG).d("muaaqed from cache");
            observable = Observable.just(accountInfoModel);
        } else {
            Logger.t(TAG).d("muaaqed from net");
            observable = mNetworkService.getAccountInfoModel()
                    .map(new Func1<AccountInfoModel, AccountInfoModel>() {
                        @Override
                        public AccountInfoModel call(AccountInfoModel accountInfoModel) {
                            Logger.t(TAG).d("muaaqed save accountInfoModel1=" + accountInfoModel);
                            mRepoService.setAccountInfoModel(accountInfoModel);
                            return accountInfoModel;
                        }
                    });
        }

        return observable;
    }

    /**
     * After a 5000 ms timer, delivered on the main thread, this calls getAccountInfoModel and
     * discards the value. Its only effect is to fill the account-info cache when it is empty, and
     * errors at either step are printed.
     */
    @Override
    public void makeCacheNotWar() {
        Observable.timer(5000, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.d("muaaqed makeCacheNotWar load account info");
                        getAccountInfoModel().subscribe(new Subscriber<AccountInfoModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(AccountInfoModel accountInfoModel) {

                            }
                        });
                    }
                });
    }
}
