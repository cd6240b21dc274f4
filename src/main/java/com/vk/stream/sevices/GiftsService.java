/*
 * Declares sticker, gift and vote-pack operations: loads return RxJava 1 Observables, while
 * getSticker, getStickerPack and getGift return one model by id directly. buyVotes emits a VKError
 * and sendGift a PayResponse; makePriceCalculationsAfterSend takes a gift id and quantity, and
 * clearStickers and makeCacheNotWar return nothing.
 */
package com.vk.stream.sevices;

import com.vk.sdk.api.VKError;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.PayResponse;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.VotePack;

import java.util.List;

import rx.Observable;

public interface GiftsService {

    Observable<List<StickerPackModel>> loadStickers(boolean isTopic);

    StickerModel getSticker(int stickerId);

    StickerPackModel getStickerPack(int stickerPackId);

    Observable<List<GiftModel>> loadGifts(int page, int itemsPerPage, int giftPage, boolean isTopic);

    GiftModel getGift(int giftId);

    Observable<List<VotePack>> loadVotePacks();

    void clearStickers();

    Observable<VKError> buyVotes(int price);

    Observable<PayResponse> sendGift(int toUserId, String message);

    void makePriceCalculationsAfterSend(int giftId, int quantity);

    void makeCacheNotWar();
}
