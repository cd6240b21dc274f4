/*
 * Stores and reads the app's local data in a Realm database that is opened once in the constructor
 * and kept in one field that every method uses. Each write wraps its copyToRealmOrUpdate or delete
 * calls in its own begin and commit, so one call is one atomic change. Reads run queries directly
 * and return Realm-backed objects or results, and findFirst gives null when nothing matches.
 * Callers must use an instance on the thread that built it, because the Realm it holds is bound to
 * that thread.
 */
package com.vk.stream.sevices.mocks;

import android.content.Context;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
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
import com.vk.stream.models.StreamVsPostId;
import com.vk.stream.models.TokenModel;
import com.vk.stream.models.TranslationModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.RepoService;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RepoServiceMock implements RepoService {

    /**
     * Passed to Logger.t so every message from this class carries the same label.
     */
    public static final String TAG = "REPO_SERVICE";
    /**
     * Opened in the constructor and shared by all methods; a Realm instance belongs to the thread
     * that opened it, so calls on this field from another thread fail.
     */
    private Realm realm;


    public RepoServiceMock(Context context){
        // Realm.init has to run before the configuration builder and getDefaultInstance are used.
        Realm.init(context);
        int REALM_VERSION = 1;


        // With deleteRealmIfMigrationNeeded, a stored file whose schema no longer matches the
        // models is deleted and recreated empty instead of migrated, so any model change wipes all
        // cached data on the next launch.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(REALM_VERSION)
                .build();

        Realm.setDefaultConfiguration(config);
        // Opens the default Realm with the configuration just set; it stays open for as long as
        // this object is used.
        realm = Realm.getDefaultInstance();

        Logger.t(TAG).d("");
    }


    @Override
    public StreamModel getStream(String Id) {
        return realm.where(StreamModel.class)
                .equalTo("id", Id)
                .findFirst();
    }

    @Override
    public Observable<List<StreamModel>> getStreamsForUser(int userId) {
        Logger.t(TAG).d("userId="+userId);

        RealmResults<StreamModel> userStreamModels = realm.where(StreamModel.class)
                .equalTo("userId", userId)
                .findAll();

        List<StreamModel> streamsModelsToRet = new ArrayList<>();

        // An empty result keeps the new empty ArrayList; otherwise subList over the whole range
        // gives a list view of the query results, which Observable.just emits once.
        if(userStreamModels.size()>0){
            streamsModelsToRet = userStreamModels.subList(0, userStreamModels.size());
        }

        return Observable.just(streamsModelsToRet);
    }




    @Override
    public void addStreams(List<StreamModel> streamModels) {
        Logger.t(TAG).d("addStreams streamModels="+(streamModels != null ? streamModels.size() : 0));
        if(streamModels!=null){
            // Upserts by primary key: rows whose key already exists are overwritten and new ones
            // are inserted; a null list writes nothing and opens no transaction.
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(streamModels);
            realm.commitTransaction();
        }
    }

    @Override
    public void addStream(StreamModel streamModel) {
        Logger.t(TAG).d("addStream streamModel="+(streamModel != null ? streamModel.getTitle() : null));
        if(streamModel!=null){
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(streamModel);
            realm.commitTransaction();
        }
    }

    @Override
    public void clearAppUsers(){
        Logger.t(TAG).d("clearAppUsers");
        // Deletes only users flagged appUser; other cached users stay.
        realm.beginTransaction();
        realm.where(UserModel.class)
                .equalTo("appUser", true)
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
    }

    @Override
    public void setUserActive(int userId) {
        // The query runs before the transaction, but the results are live managed objects, so the
        // setSelected calls below must run inside the transaction that follows.
        List<UserModel> userModelsRealm = realm.where(UserModel.class)
                .equalTo("appUser", true)
                .findAll();

        realm.beginTransaction();

        // When the id matches, exactly one app user ends up selected: app users 5 and 7 with
        // userId 7 leave 7 selected and 5 not, and an id not in the list leaves none selected.
        for(UserModel userModel: userModelsRealm){
            if(userModel.getId()==userId){
                userModel.setSelected(true);
            } else {
                userModel.setSelected(false);
            }

        }

        realm.commitTransaction();
    }

    @Override
    public List<UserModel> getAppUsers() {
        Logger.t(TAG).d("getAppUsers ");
        // Returns live RealmResults as a List; they reflect later writes and can be read only on
        // this Realm's thread.
        return realm.where(UserModel.class)
                .equalTo("appUser", true)
                .findAll();
    }

    @Override
    public UserModel getUser(int userId) {
        return realm.where(UserModel.class)
                .equalTo("id", userId)
                .findFirst();
    }


    @Override
    public void clearStreamsForUser(int userId){


    }


    @Override
    public void addUsers(List<UserModel> userModels) {
        Logger.t(TAG).d("userModels " + (userModels != null ? userModels.size() : 0));
        if(userModels!=null){
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(userModels);
            realm.commitTransaction();
        }
    }

    @Override
    public void addTranslation(TranslationModel translationModel) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(translationModel);
        realm.commitTransaction();
    }

    @Override
    public TranslationModel getTranslation(Integer id) {
        return realm.where(TranslationModel.class)
                .equalTo("id", id)
                .findFirst();
    }

    @Override
    public Realm getRealm() {
        return realm;
    }

    @Override
    public RealmAsyncTask transactionAsync(Realm.Transaction transaction) {
        // Runs the transaction on a background thread with its own Realm instance; the returned
        // task can be used to cancel it.
        return realm.executeTransactionAsync(transaction);
    }



    @Override
    public void transactionSync(Realm.Transaction transaction) {
        // Runs the transaction on the calling thread and commits it, rolling it back if the
        // transaction throws.
        realm.executeTransaction(transaction);
    }

    @Nullable
    @Override
    public SettingsModel getSettings() {
        // Settings are treated as a single record: the first stored SettingsModel is returned, or
        // null when none is stored.
        return realm.where(SettingsModel.class).findFirst();
    }

    @Override
    public void addSettings(SettingsModel settingsModel) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(settingsModel);
        realm.commitTransaction();
    }

    @Override
    public void addGift(GiftModel giftModel) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(giftModel);
        realm.commitTransaction();
    }

    @Override
    public GiftModel getGift(int giftId) {
        return realm.where(GiftModel.class).equalTo("id", giftId).findFirst();
    }

    @Override
    public List<GiftModel> getGifts() {
        return realm.where(GiftModel.class).findAll();
    }

    @Override
    public void clearStickerPacks() {
        realm.beginTransaction();
        // Realm delete does not cascade, so StickerModel rows linked from the removed packs are
        // left in place.
        realm.delete(StickerPackModel.class);
        realm.commitTransaction();
    }

    @Override
    public void addStickerPacks(List<StickerPackModel> stickerPackModels) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(stickerPackModels);
        realm.commitTransaction();
    }

    @Override
    public List<StickerPackModel> getStickerPacks() {
        // Sorted on purchased in descending order, so higher values come first, which puts true
        // before false when the field is a boolean.
        return realm.where(StickerPackModel.class)
                .findAll()
                .sort("purchased", Sort.DESCENDING);
    }

    @Override
    public StickerPackModel getStickerPack(int stickerPackId) {
        return realm.where(StickerPackModel.class)
                .equalTo("id", stickerPackId)
                .findFirst();
    }

    @Override
    public StickerModel getSticker(int id) {
        return realm.where(StickerModel.class)
                .equalTo("id", id)
                .findFirst();
    }

    @Override
    public void addLatestNotifModel(LatestNotifModel latestNotifModel) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(latestNotifModel);
        realm.commitTransaction();
    }


    @Override
    public LatestNotifModel getLatestNotifModel() {
        return  realm.where(LatestNotifModel.class).findFirst();
    }

    @Override
    public void reset() {
        realm.beginTransaction();

        // Clears gifts, sticker packs, settings, streams and users in one transaction; tokens,
        // translations, notifications, reposts, money state, device registration, account info and
        // stream-to-post links are kept.
        realm.delete(GiftModel.class);
        realm.delete(StickerPackModel.class);
        realm.delete(SettingsModel.class);
        realm.delete(StreamModel.class);
        realm.delete(UserModel.class);
        realm.commitTransaction();
    }

    @Override
    public void resetOnUserChange() {
        realm.beginTransaction();

        // Unlike reset, keeps settings and users but also removes account info, so data tied to
        // the signed-in account goes while the stored user list survives.
        realm.delete(GiftModel.class);
        realm.delete(StickerPackModel.class);
        realm.delete(StreamModel.class);
        realm.delete(AccountInfoModel.class);

        realm.commitTransaction();
    }

    @Override
    public void setGCMToken(TokenModel tokeModel) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(tokeModel);
        realm.commitTransaction();
    }

    @Override
    public TokenModel getGCMToken() {
        return realm.where(TokenModel.class).findFirst();
    }

    @Override
    public void setStreamPostId(String streamId, int postId) {
        // A null streamId is ignored; otherwise a new mapping object is upserted by the primary
        // key of StreamVsPostId.
        if (streamId != null) {
            StreamVsPostId streamVsPostId = new StreamVsPostId();
            streamVsPostId.setPostId(postId);
            streamVsPostId.setStreamId(streamId);
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(streamVsPostId);
            realm.commitTransaction();
        }
    }

    @Override
    public int getStreamPostId(String streamId) {
        StreamVsPostId streamVsPostId = realm.where(StreamVsPostId.class)
                .equalTo("streamId", streamId).findFirst();

        // 0 stands for no stored mapping, so callers cannot tell it apart from a stored post id of
        // 0.
        return streamVsPostId == null ? 0 : streamVsPostId.getPostId();
    }

    @Override
    public RepostModel getReposted(String streamId) {
        return realm.where(RepostModel.class)
                .equalTo("streamId", streamId).findFirst();
    }

    @Override
    public void setReposted(RepostModel repostModel) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(repostModel);
        realm.commitTransaction();
    }

    @Override
    public void addMoneyStateModel(MoneyStateModel moneyStateModel) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(moneyStateModel);
        realm.commitTransaction();
    }

    @Override
    public MoneyStateModel getMoneyStateModel(int userId) {
        // One money state is looked up per userId, giving null when none is stored.
        return realm.where(MoneyStateModel.class)
                .equalTo("userId", userId)
                .findFirst();
    }

    @Override
    public void setDeviceRegisterModel(DeviceRegisterModel deviceRegisterModel) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(deviceRegisterModel);
        realm.commitTransaction();
    }

    @Override
    public DeviceRegisterModel getDeviceRegisterModel() {
        return realm.where(DeviceRegisterModel.class).findFirst();
    }

    @Override
    public void setAccountInfoModel(AccountInfoModel accountInfoModel) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(accountInfoModel);
        realm.commitTransaction();
    }

    @Override
    public AccountInfoModel getAccountInfoModel() {
        // Only the record with id 0 is read, so account info stored under any other id is never
        // returned here.
        return realm.where(AccountInfoModel.class)
                .equalTo("id", 0)
                .findFirst();
    }


}
