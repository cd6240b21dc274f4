/*
 * Declares the app's server calls for streams, comments, likes, reports, stickers, gifts, votes,
 * users, subscriptions, balances and device registration. Most return RxJava 1 Observables;
 * startStreamEvents returns a ReplaySubject and startHeartBeatEvents a BehaviorSubject, each with
 * a matching stop method, and getLongPollServer returns an RxJava 2 Observable.
 */
package com.vk.stream.sevices;

import android.location.Location;

import com.vk.sdk.api.VKError;
import com.vk.stream.models.AccountInfoModel;
import com.vk.stream.models.AccountSettingsModel;
import com.vk.stream.models.DeviceRegisterModel;
import com.vk.stream.models.DonatorsResponseHolderModel;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.LiveBalanceModel;
import com.vk.stream.models.PayResponse;
import com.vk.stream.models.ResponseHolder;
import com.vk.stream.models.SpectatorsModel;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.StreamExtendedModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.StreamOptonsModel;
import com.vk.stream.models.StreamResponseHolder;
import com.vk.stream.models.StreamStatusModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.VotePack;

import java.util.List;

import org.json.JSONArray;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.ReplaySubject;

public interface NetworkService {

    Observable<StreamModel> startTranslation(String title, int externalOwnerId, Location lastLocation, boolean is3D, boolean isPaid);

    /**
     * This and the other Observable<Void> methods carry no useful value, so callers can only act
     * on completion or error.
     */
    Observable<Void> stopTranslation(int userId, int streamId);

    /**
     * A ReplaySubject hands every earlier event to late subscribers; the matching stopStreamEvents
     * takes no ids.
     */
    ReplaySubject<TranslationEventModel> startStreamEvents(String endPoint, int streamId, int userId);

    Observable<Void> repostVideo(int userId, int videoId);

    Observable<Void> sendComment(int userId, int videoId, String text, boolean own);

    Observable<Void> sendCommentLike(int userId, int videoId, int cid, int ownerId, boolean like);

    Observable<Void> sendLike(int userId, int videoId);

    Observable<Void> videoCommentReport(int userId, int videoId, int commentId);

    Observable<Void> videoReport(int userId, int videoId, int reason);

    /**
     * A BehaviorSubject gives each new subscriber the latest SpectatorsModel first;
     * stopHeartBeatEvents takes the same stream and user ids.
     */
    BehaviorSubject<SpectatorsModel> startHeartBeatEvents(String endPoint, int streamId, int userId);

    void stopHeartBeatEvents(int streamId, int userId);

    void stopStreamEvents();

    Observable<List<StickerPackModel>> loadStickers();

    Observable<List<GiftModel>> loadGifts(int page, int offset, int giftType);

    Observable<StreamResponseHolder> loadStream(String endPoint, int streamId, int userId);

    Observable<List<VotePack>> loadVotePacks();

    Observable<VKError> buyVotes(int price);

    Observable<Void> sendSticker(int id, int ownerId, int count);

    /**
     * Takes a gift id and quantity, while GiftsService.sendGift takes a recipient id and a message
     * instead.
     */
    Observable<PayResponse> sendGift(int ownerId, int giftId, int giftQty);

    Observable<UserModel> loadUser(int id);

    Observable<ResponseHolder<StreamExtendedModel>> getRecommendedStreams(int offset, int count);

    /**
     * The offset here is a String, unlike the int offsets of getRecommendedStreams and
     * getUserStreams.
     */
    Observable<ResponseHolder<StreamExtendedModel>> getNotifStreams(String offset, int count);

    Observable<ResponseHolder<StreamModel>> getUserStreams(int userId, int offset, int count);

    Observable<List<StreamStatusModel>> getLiveStatus(List<String> endPoints);

    Observable<Void> trackVKEvent(JSONArray body);

    Observable<Void> registerDevice(String token, String lang, String pkg, String vkSdkVersionName);

    /**
     * Takes a whole DeviceRegisterModel rather than the strings registerDevice takes; RepoService
     * stores such a model through setDeviceRegisterModel.
     */
    Observable<Void> unRegisterDevice(DeviceRegisterModel registerModel);

    Observable<StreamOptonsModel> getStreamOptions();

    Observable<List<UserModel>> getUsers();

    Observable<Void> unfollow(int id);

    Observable<Void> liveSubscribe(int id);

    Observable<Void> liveUnsubscribe(int id);

    Observable<Void> addFriend(int id, int streamId, int postId);

    Observable<LiveBalanceModel> getLiveBalance();

    Observable<List<UserModel>> liveGetTopOwners(int count);

    Observable<AccountSettingsModel> loadAccSettings();

    /**
     * Takes the post id as a String, while RepoService stores stream post ids as ints.
     */
    Observable<String> deleteStream(String postId, int streamId, int ownerId, int userId);

    Observable<UserModel> getUserExtended(int userId);

    Observable<DonatorsResponseHolderModel> getTopDonators(int ownerId, int streamId, boolean isPaid);

    Observable<AccountInfoModel> getAccountInfoModel();

    Observable<Integer> getBalance();

    /**
     * Uses RxJava 2's io.reactivex.Observable, unlike the rx.Observable of the other methods, so
     * combining them needs conversion.
     */
    io.reactivex.Observable<String> getLongPollServer(int videoId, int ownerId);
}
