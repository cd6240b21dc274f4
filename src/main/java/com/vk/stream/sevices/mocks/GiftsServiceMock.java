/*
 * Serves gifts, stickers and vote packs by combining a NetworkService with a RepoService. Gift
 * lists are held in an in-memory map keyed by the combined stream id and are mirrored into the
 * repository; sticker packs live only in the repository. Network results are stored inside map
 * operators, so storing happens only when the returned Observable is subscribed and emits. Price
 * updates after a gift is sent read the gift from the repository and change it inside a repository
 * transaction.
 */
package com.vk.stream.sevices.mocks;

import com.orhanobut.logger.Logger;
import com.vk.sdk.api.VKError;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.PayResponse;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.VotePack;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class GiftsServiceMock implements GiftsService {

    public static final String TAG = "GIFTS_SERVICE";
    /**
     * Counts loadStickers calls. While it is 0 the network is always used, so the first call after
     * construction fetches stickers.
     */
    private int mTimesStickersAsked;
    private NetworkService mNetworkService;
    /**
     * Holds gift lists per stream id from StreamModel.combineId. It is filled only by the network
     * path of loadGifts.
     */
    private Map<String, List<GiftModel>> mGiftsCache = new HashMap<>();
    private RepoService mRepoService;

    public GiftsServiceMock(RepoService repoService, NetworkService networkService) {
        mRepoService = repoService;
        mNetworkService = networkService;
    }

    /**
     * A cached list is returned only when it is non-empty and resetCache is false. An empty
     * network result is stored but still counts as a miss. Example: after five gifts are fetched
     * for video 10 and owner 20, loadGifts(10, 20, any userId, false) emits those five without a
     * request, because the key ignores userId. With resetCache true it fetches again.
     */
    @Override
    public Observable<List<GiftModel>> loadGifts(
            int videoId, final int ownerId,
            int userId, boolean resetCache) {
        Logger.t(TAG).d("eriozz");
        final String streamId = StreamModel.combineId(videoId, ownerId);
        List<GiftModel> savedGifts = mGiftsCache.get(streamId);
        Observable<List<GiftModel>> loadGiftModelsObservable;
        if (savedGifts != null && savedGifts.size() > 0 && !resetCache) {
            Logger.t(TAG).d("eriozz from cache");
            loadGiftModelsObservable = Observable.just(savedGifts);
        } else {
            Logger.t(TAG).d("eriozz from net");
            loadGiftModelsObservable = mNetworkService.loadGifts(videoId, ownerId, userId)
                    .map(new Func1<List<GiftModel>, List<GiftModel>>() {
                        @Override
                        public List<GiftModel> call(List<GiftModel> giftModels) {
                            Logger.t(TAG).d("eriozz save giftModels=" + giftModels.size());
                            // Each gift also goes into the repository, so getGift can find it by
                            // id.
                            for (GiftModel giftModel : giftModels) {
                                mRepoService.addGift(giftModel);
                            }
                            mGiftsCache.put(streamId, giftModels);
                            return giftModels;
                        }
                    });
        }
        return loadGiftModelsObservable;
    }

    /**
     * Splits the stream id back into video and owner ids before the network call.
     */
    @Override
    public Observable<PayResponse> sendGift(int giftId, String streamId) {
        int videoId = StreamModel.getVideoIdFromStreamId(streamId);
        int ownerId = StreamModel.getUserIdFromStreamId(streamId);
        return mNetworkService.sendGift(giftId, videoId, ownerId);
    }


    @Override
    public synchronized void clearStickers() {
        mRepoService.clearStickerPacks();
    }

    /**
     * synchronized covers only choosing and building the Observable; the map below runs later,
     * when a subscriber triggers the request. The repository is used once it holds packs and this
     * is not the first call; otherwise the network is used. Either way mTimesStickersAsked grows
     * by one.
     */
    @Override
    public synchronized Observable<List<StickerPackModel>> loadStickers(
            boolean resetCache) {
        Logger.t(TAG).d("oooammmad mTimesStickersAsked=" + mTimesStickersAsked);

        List<StickerPackModel> stickerPackModelsToRet = mRepoService.getStickerPacks();
        Observable<List<StickerPackModel>> loadStickerPackModelsObservable;
        if (stickerPackModelsToRet != null && stickerPackModelsToRet.size() > 0
                && mTimesStickersAsked > 0) {
            Logger.t(TAG).d("oooammmad stickerPackModelsToRet from cache mTimesStickersAsked=" + mTimesStickersAsked);
            mTimesStickersAsked++;
            loadStickerPackModelsObservable = Observable.just(stickerPackModelsToRet);
        } else {
            Logger.t(TAG).d("oooammmad stickerPackModels from net mTimesStickersAsked=" + mTimesStickersAsked);
            mTimesStickersAsked++;
            loadStickerPackModelsObservable = mNetworkService.loadStickers()
                    .map(new Func1<List<StickerPackModel>, List<StickerPackModel>>() {
                        @Override
                        public List<StickerPackModel> call(List<StickerPackModel> stickerPackModels) {
                            // Clearing first leaves the repository holding exactly the new packs.
                            // The result is read back from the repository instead of returning the
                            // network list.
                            mRepoService.clearStickerPacks();
                            mRepoService.addStickerPacks(stickerPackModels);
                            List<StickerPackModel> stickerPackModelsRepos = mRepoService.getStickerPacks();
                            return stickerPackModelsRepos;
                        }
                    });
        }
        return loadStickerPackModelsObservable;
    }


    @Override
    public GiftModel getGift(int giftId) {
        return mRepoService.getGift(giftId);
    }

    @Override
    public StickerPackModel getStickerPack(int packId) {
        return mRepoService.getStickerPack(packId);
    }

    @Override
    public StickerModel getSticker(int stickerId) {
        return mRepoService.getSticker(stickerId);
    }

    @Override
    public void makePriceCalculationsAfterSend(int giftId, int freeLeftObj) {
        // giftId must exist in the repository; a null result throws NullPointerException at the
        // log call below.
        final GiftModel giftModel = getGift(giftId);

        Logger.d("tttyabv makePriceCalculationsAfterSend giftId=" + giftId
                + " giftModel.getGiftsLeft()=" + giftModel.getGiftsLeft()
                + " giftModel.getRealPrice()=" + giftModel.getRealPrice()
                + " freeLeft=" + freeLeftObj);

        // Only gifts with free copies left are changed, and freeLeftObj becomes the new count; when it
        // reaches 0 the real price is stored. Example: 3 left, freeLeftObj 2 gives 2 stored.
        if (giftModel.getGiftsLeft() > 0) {
            final int giftsLeftToSet = freeLeftObj;
            int priceTemp = giftModel.getPrice();
            if (giftsLeftToSet == 0) {
                priceTemp = giftModel.getRealPrice();
            }

            Logger.d("tttyabv giftsLeftToSet =" + giftsLeftToSet);
            Logger.d("tttyabv priceToSet =" + priceTemp);
            // priceTemp is reassigned, so this final copy is what the anonymous transaction can
            // capture.
            final int priceToSet = priceTemp;

            // The setters run inside a synchronous repository transaction, since a managed Realm
            // object's fields may change only within a write transaction.
            mRepoService.transactionSync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    giftModel.setGiftsLeft(giftsLeftToSet);
                    giftModel.setPrice(priceToSet);
                }
            });
        }
    }

    @Override
    public Observable<List<VotePack>> loadVotePacks() {
        return mNetworkService.loadVotePacks();
    }

    @Override
    public void makeCacheNotWar() {

    }

    @Override
    public Observable<VKError> buyVotes(int packId) {
        return mNetworkService.buyVotes(packId);
    }
}
