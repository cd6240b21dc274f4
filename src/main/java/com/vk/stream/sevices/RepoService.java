/*
 * Declares local storage built on Realm for sticker packs, gifts, translations, users, settings,
 * notifications, money state, streams, reposts, account info, device registration and the push
 * token. getRealm and the transaction pair expose Realm directly, and reset and resetOnUserChange
 * are separate clearing entry points.
 */
package com.vk.stream.sevices;

import com.vk.stream.models.AccountInfoModel;
import com.vk.stream.models.DeviceRegisterModel;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.LatestNotifModel;
import com.vk.stream.models.MoneyStateModel;
import com.vk.stream.models.RepostModel;
import com.vk.stream.models.SettingsModel;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.TokenModel;
import com.vk.stream.models.TranslationModel;
import com.vk.stream.models.UserModel;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

import java.util.List;

import rx.Observable;

public interface RepoService {


    void addStickerPacks(List<StickerPackModel> models);

    List<StickerPackModel> getStickerPacks();

    void clearStickerPacks();

    StickerPackModel getStickerPack(int stickerPackId);

    StickerModel getSticker(int stickerId);

    Realm getRealm();

    void addTranslation(TranslationModel model);

    /**
     * Takes a boxed Integer, so the signature allows a null stream id, unlike the int lookups
     * elsewhere.
     */
    TranslationModel getTranslation(Integer streamId);

    void addGift(GiftModel stickerModel);

    List<GiftModel> getGifts();

    GiftModel getGift(int giftId);

    /**
     * Returns nothing, unlike transactionAsync, whose RealmAsyncTask handle lets a caller cancel a
     * pending write.
     */
    void transactionSync(Realm.Transaction transaction);

    RealmAsyncTask transactionAsync(Realm.Transaction transaction);

    void addUsers(List<UserModel> users);

    UserModel getUser(int id);

    List<UserModel> getAppUsers();

    void clearAppUsers();

    void addSettings(SettingsModel model);

    SettingsModel getSettings();

    void addLatestNotifModel(LatestNotifModel model);

    LatestNotifModel getLatestNotifModel();

    void addMoneyStateModel(MoneyStateModel model);

    /**
     * Money state is keyed by user id, while getSettings and getLatestNotifModel take no key.
     */
    MoneyStateModel getMoneyStateModel(int userId);

    /**
     * Looks a stream up by a String named username; getReposted uses the same key type.
     */
    StreamModel getStream(String username);

    void setReposted(RepostModel model);

    RepostModel getReposted(String username);

    void setAccountInfoModel(AccountInfoModel accountInfoModel);

    AccountInfoModel getAccountInfoModel();

    void setDeviceRegisterModel(DeviceRegisterModel models);

    DeviceRegisterModel getDeviceRegisterModel();

    void setGCMToken(TokenModel deviceToken);

    TokenModel getGCMToken();

    void reset();

    void resetOnUserChange();

    void addStreams(List<StreamModel> models);

    void addStream(StreamModel streamModel);

    /**
     * The only read here that returns an Observable; the other getters return values directly.
     */
    Observable<List<StreamModel>> getStreamsForUser(int userId);

    void clearStreamsForUser(int userId);

    /**
     * Maps an endpoint string to an int post id that getStreamPostId reads back by the same
     * endpoint.
     */
    void setStreamPostId(String endPoint, int postId);

    int getStreamPostId(String endPoint);

    void setUserActive(int id);
}
