/*
 * Declares the user contract. Synchronous lookups by int id, including app-user checks, sit beside
 * RxJava 1 Observable calls that load users, balances, settings and donators, or that report,
 * follow and subscribe. The parameterless ...Pipe methods and activeUserChanged return Observable
 * streams for callers to subscribe to; all but one emit Integer.
 */
package com.vk.stream.sevices;

import android.app.Activity;

import com.vk.stream.models.AccountInfoModel;
import com.vk.stream.models.AccountSettingsModel;
import com.vk.stream.models.DonatorModel;
import com.vk.stream.models.LiveBalanceModel;
import com.vk.stream.models.MoneyStateModel;
import com.vk.stream.models.UserModel;

import java.util.List;

import rx.Observable;

public interface UserService {

    /**
     * filterAppUsers takes and returns a List<UserModel> synchronously, unlike loadAppUsers, which
     * returns an Observable.
     */
    List<UserModel> filterAppUsers(List<UserModel> users);

    Observable<List<UserModel>> loadAppUsers();

    List<UserModel> getAppUsers();

    UserModel getActiveAppUser();

    UserModel getMainAppUser();

    void setActiveAppUser(int i);

    UserModel getUser(int id);

    Observable<UserModel> getUserExtended(int id);

    /**
     * loadUserCached and loadUser take the same int id and both return Observable<UserModel>,
     * while getUser returns a UserModel directly.
     */
    Observable<UserModel> loadUserCached(int userId);

    Observable<UserModel> loadUser(int userId);

    Observable<List<UserModel>> liveGetTopOwners(int userId);

    Observable<AccountInfoModel> getAccountInfoModel();

    /**
     * addUser and addUsers take an isAppUser flag alongside the models, applying to the single
     * user or to the whole list.
     */
    void addUser(UserModel um, boolean isAppUser);

    void addUsers(List<UserModel> usersList, boolean isAppUser);

    Observable<Integer> loadBalance();

    Observable<LiveBalanceModel> loadLiveBalance();

    Observable<Void> shareVideo(Activity activity, String videoLinkToShare);

    Observable<Void> repostVideo(String videoLinkToShare);

    Observable<Void> videoReport(String link, int reason_code);

    Observable<Void> videoCommentReport(int videoOwnerId, int videoId, int commentId);

    Observable<Void> addFriend(int id, String name);

    Observable<Void> unfollow(int id);

    boolean isAppUser(int id);

    boolean canAddFriend(int id);

    boolean isStreamOwner(int id);

    Observable<AccountSettingsModel> loadAccSettings();

    Observable<Void> liveSubscribe(int owner_id);

    Observable<Void> liveUnsubscribe(int owner_id);

    void setStreamsCount(int userId, int sc);


    Observable<Integer> userBalanceUpdatesPipe();

    Observable<LiveBalanceModel> userLiveBalanceUpdatesPipe();

    Observable<Integer> userDonatorsUpdatedUpdatesPipe();

    Observable<Integer> userCommonInfoUpdatesPipe();

    Observable<Integer> userStreamsCountUpdatesPipe();

    Observable<Integer> userFriendshipUpdatedUpdatesPipe();

    Observable<Integer> userMuteUpdatedPipe();

    Observable<Integer> activeUserChanged();

    void logout();

    Observable<List<DonatorModel>> loadTopDonators(int place, int userStanding, boolean forceReload);

    MoneyStateModel getMainMoneyStateModel();

    void makeCacheNotWar();
}
