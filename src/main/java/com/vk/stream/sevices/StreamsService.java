/*
 * Declares the contract for live streams. Synchronous getters and setters are keyed by a String
 * stream id, and RxJava 1 Observable calls load, start, stop and act on streams. Several start
 * calls have stop partners keyed the same way. The parameterless ...Pipe methods return
 * Observable<String> streams that a caller subscribes to.
 */
package com.vk.stream.sevices;

import android.location.Location;

import com.vk.stream.models.ResponseHolder;
import com.vk.stream.models.SpectatorsModel;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.StreamOptonsModel;
import com.vk.stream.models.StreamStatusModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface StreamsService {
    StreamModel getStream(String streamId);

    void addStream(StreamModel sm);

    void addStreams(List<StreamModel> list);

    /**
     * Paging differs by source: user and recommended streams take an offset and count, while
     * notification streams take a String cursor.
     */
    Observable<ResponseHolder<StreamModel>> getUserStreams(int userId, int offset, int count);

    Observable<ResponseHolder<StreamModel>> getNotifStreams(boolean isBell, String cursor, int count);

    Observable<ResponseHolder<StreamModel>> getRecommendedStreams(int offset, int count);

    Observable<StreamOptonsModel> getStreamOptions();

    Observable<StreamModel> startStream(String thumb, Location location, boolean sharePost, boolean isRepost);

    Observable<StreamModel> loadStream(String streamId);

    /**
     * startHeartBeat and stopHeartBeat are paired by the same String owner id, while
     * startStreamEvents and stopStreamEvents are paired by a url.
     */
    Observable<SpectatorsModel> startHeartBeat(String ownerId);

    void setStreamPostId(String streamId, int postId);

    int getStreamPostId(String streamId);

    void setPicOnOpen(String streamId, String url);

    String getPicOnOpen(String streamId);

    void setReposted(String streamId, boolean isReposted);

    boolean isReposted(String streamId);

    void setStreamEnded(String streamId, boolean isDeleting);

    void stopHeartBeat(String ownerId);

    int getLiveViews(String streamId);

    List<UserModel> getSpectators(String streamId);

    Observable<List<StreamStatusModel>> getLiveStatus(List<String> streamIds);

    Observable<Boolean> getBellStatus(boolean isAdding, int streamOwner);

    void setDurationLive(int secs, String streamId);

    Observable<String> getDurationLiveUpdatedPipe();

    Observable<String> getStatusUpdatedPipe();

    Observable<Void> stopStream(String streamId);

    void stopStreamEvents(String url);

    Observable<String> deleteStream(String streamId);

    Observable<TranslationEventModel> startStreamEvents(String url);

    Observable<String> getViewsUpdatedPipe();

    Observable<String> deletedStreamsPipe();

    Observable<String> getSpectatorsUpdatedPipe();

    Observable<String> getBalanceUpdatedPipe();

    Observable<Void> sendSticker(StickerModel stickerobj, String streamId);

    Observable<Void> sendComment(String streamId, String text, boolean share_vk);

    Observable<Void> sendLike(String streamId);

    Observable<Void> setCommentLike(TranslationEventModel tem, boolean remove);

    void makeLateInits();

    /**
     * Takes an ArrayList rather than a List, so callers must pass that concrete type.
     */
    Observable<List<StreamModel>> getStreamsByIds(ArrayList<String> streamsIds);
}
