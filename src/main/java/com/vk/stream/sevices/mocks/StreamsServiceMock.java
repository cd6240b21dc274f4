/*
 * Implements the stream service by wrapping NetworkService calls, saving what they return through
 * RepoService (a Realm-backed store written in transactionSync blocks) and UserService, and
 * holding per-stream live data in in-memory maps. Every read goes through getStream, which always
 * asks the repo, so a write made in a transaction is seen by later readers. Heartbeat and event
 * pipes are opened on the first start for a stream, cached by stream id, and pruned so only the
 * latest stream keeps an entry. Their handlers write to the repo first and then push the stream id
 * on BehaviorSubject pipes, so listeners re-read the updated model.
 */
package com.vk.stream.sevices.mocks;

import android.location.Location;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.LatestNotifModel;
import com.vk.stream.models.RepostModel;
import com.vk.stream.models.ResponseHolder;
import com.vk.stream.models.SpectatorsModel;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StreamExtendedModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.StreamOptonsModel;
import com.vk.stream.models.StreamResponseHolder;
import com.vk.stream.models.StreamStatusModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

public class StreamsServiceMock implements StreamsService {

    /**
     * Log tag for every Logger call in this class; SpectatorsStatusTransaction also logs under
     * StreamsServiceMock.TAG, so both share one tag. The field is public and not final, so any
     * code can reassign it.
     */
    public static String TAG = "STREAM_SERVICE_MOCK";

    @Inject
    UserService mUserService;
    @Inject
    SettingsService mSettingsService;
    @Inject
    NetworkService mNetworkService;

    @Inject
    LiveUserService mLiveUserService;
    /**
     * Not injected: it comes from the constructor argument, and every stored stream, post id,
     * repost flag and notification date goes through it.
     */
    RepoService mRepoService;

    /**
     * Picture url per stream id, kept only in memory and lost with this instance.
     */
    private Map<String, String> mPicsOnOpen = new HashMap<String, String>();
    /**
     * Latest filtered spectator list per stream, replaced on each heartbeat. getSpectators hands
     * out this same list object, and stopHeartBeat clears it before removing it.
     */
    private Map<String, List<UserModel>> mSpectators = new HashMap<String, List<UserModel>>();
    /**
     * Latest heartbeat count per stream, read by getLiveViews without touching the repo.
     */
    private Map<String, Integer> mLiveViews = new HashMap<String, Integer>();

    /**
     * Events subject per stream id; once pruning has run, at most the one for the last started
     * stream is left. The send methods echo events into it only while an entry is present.
     */
    private Map<String, ReplaySubject<TranslationEventModel>> eventsPipes = new HashMap<String, ReplaySubject<TranslationEventModel>>();

    private BehaviorSubject<List<StreamModel>> streamsPipe;
    /**
     * PublishSubject, so only subscribers attached when a delete succeeds get the id; the
     * BehaviorSubject pipes below also give a new subscriber the last id at once.
     */
    private PublishSubject<String> mDeletedStreamsPipe;
    /**
     * These pipes carry only a stream id; a listener has to re-read the model through getStream to
     * see what changed.
     */
    private BehaviorSubject<String> mViewsUpdatedPipe;
    private BehaviorSubject<String> mSpectatorsUpdatedPipe;
    private BehaviorSubject<String> mBalanceUpdatedPipe;
    private BehaviorSubject<String> mStatusUpdatedPipe;
    private BehaviorSubject<String> mDurationLiveUpdatedPipe;

    /**
     * Heartbeat subject per stream id; once pruning has run, at most the one for the last started
     * stream is left.
     */
    private Map<String, BehaviorSubject<SpectatorsModel>> mHeartBeatPipes = new HashMap<String, BehaviorSubject<SpectatorsModel>>();

    /**
     * The subjects are created before injection, so they exist even if an injected service is used
     * early.
     */
    public StreamsServiceMock(RepoService repoService) {
        Logger.t(TAG).d("Init and create pipe");
        this.streamsPipe = BehaviorSubject.create();
        this.mDeletedStreamsPipe = PublishSubject.create();
        this.mViewsUpdatedPipe = BehaviorSubject.create();
        this.mSpectatorsUpdatedPipe = BehaviorSubject.create();
        this.mBalanceUpdatedPipe = BehaviorSubject.create();
        this.mStatusUpdatedPipe = BehaviorSubject.create();
        this.mDurationLiveUpdatedPipe = BehaviorSubject.create();
        this.mRepoService = repoService;

        // Fills the @Inject fields; mRepoService is already set one line above and is not touched
        // by injection.
        Live.getServices().inject(this);
    }

    @Override
    public void makeLateInits() {
        // Only logs; no setup here has to run before the other methods.
        Logger.t(TAG).d("opttatmm makeLateInits");
    }

    @Override
    public boolean isReposted(String streamId) {
        RepostModel repostModel = mRepoService.getReposted(streamId);
        // A stream with no stored repost record counts as not reposted.
        return repostModel != null ? repostModel.isReposted() : false;
    }

    @Override
    public void setReposted(String streamId, boolean reposted) {
        // A new RepostModel is built on every call with just the stream id and flag, then handed
        // to the repo.
        RepostModel repostModel = new RepostModel();
        repostModel.setStreamId(streamId);
        repostModel.setReposted(reposted);
        mRepoService.setReposted(repostModel);
    }

    @Override
    public Observable<List<StreamStatusModel>> getLiveStatus(List<String> streamIds) {
        // Passed straight to the network service, with nothing stored.
        return mNetworkService.getLiveStatus(streamIds);
    }

    @Override
    @Nullable
    public String getPicOnOpen(String streamId) {
        // A null id returns null without a map lookup.
        return streamId != null ? mPicsOnOpen.get(streamId) : null;
    }

    @Override
    public void setPicOnOpen(String streamId, String picUrl) {
        // Both values are required; a call with a null url is ignored and keeps any earlier url
        // for that stream.
        if (streamId != null && picUrl != null) {
            mPicsOnOpen.put(streamId, picUrl);
        }
    }

    /**
     * Builds its result synchronously on the io scheduler: one ResponseHolder with count 50, limit
     * 10 and four entries, each pairing StreamsServiceHelperMock.getMock(i) with
     * LiveUserServiceHelperMock.getMock(i) for i from 0 to 3.
     */
    private Observable<ResponseHolder<StreamExtendedModel>> getStreamsFromNet(final int offset,
                                                                              final int limit) {

        Logger.t(TAG).d("");
        Observable<ResponseHolder<StreamExtendedModel>> observable = Observable.create(new Observable.OnSubscribe<ResponseHolder<StreamExtendedModel>>() {
            @Override
            public void call(Subscriber<? super ResponseHolder<StreamExtendedModel>> subscriber) {
                Logger.t(TAG).d("Call start, start blocking");
                ResponseHolder<StreamExtendedModel> responseHolder = new ResponseHolder<>();

                responseHolder.setCount(50);
                responseHolder.setLimit(10);

                StreamExtendedModel streamExtendedModel1 = new StreamExtendedModel();
                streamExtendedModel1.setStreamModel(StreamsServiceHelperMock.getMock(0));
                streamExtendedModel1.setUserModel(LiveUserServiceHelperMock.getMock(0));
                responseHolder.getResponse().add( streamExtendedModel1 );

                StreamExtendedModel streamExtendedModel2 = new StreamExtendedModel();
                streamExtendedModel2.setStreamModel(StreamsServiceHelperMock.getMock(1));
                streamExtendedModel2.setUserModel(LiveUserServiceHelperMock.getMock(1));
                responseHolder.getResponse().add( streamExtendedModel2 );

                StreamExtendedModel streamExtendedModel3 = new StreamExtendedModel();
                streamExtendedModel3.setStreamModel(StreamsServiceHelperMock.getMock(2));
                streamExtendedModel3.setUserModel(LiveUserServiceHelperMock.getMock(2));
                responseHolder.getResponse().add( streamExtendedModel3 );

                StreamExtendedModel streamExtendedModel4 = new StreamExtendedModel();
                streamExtendedModel4.setStreamModel(StreamsServiceHelperMock.getMock(3));
                streamExtendedModel4.setUserModel(LiveUserServiceHelperMock.getMock(3));
                responseHolder.getResponse().add( streamExtendedModel4 );

                Logger.t(TAG).d("Call pre end, end blocking");

                // Emits exactly one holder and then completes.
                subscriber.onNext(responseHolder);
                subscriber.onCompleted();
                Logger.t(TAG).d("Call end, end blocking");
            }
        }).subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<ResponseHolder<StreamModel>> getRecommendedStreams(final int offset, final int limit) {
        Logger.t(TAG).d("");

        // subscribeOn starts the network call on the main thread. Of the two observeOn calls the
        // later one decides, so the map and flatMap below run on the main thread, where the repo
        // and user writes happen.
        return mNetworkService.getRecommendedStreams(offset, limit)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ResponseHolder<StreamExtendedModel>, ResponseHolder<StreamExtendedModel>>() {
                    @Override
                    public ResponseHolder<StreamExtendedModel> call(ResponseHolder<StreamExtendedModel> streamExtendedResponseHolder) {
                        // Identity step: returns the holder unchanged.
                        return streamExtendedResponseHolder;
                    }
                })
                .flatMap(new Func1<ResponseHolder<StreamExtendedModel>, Observable<ResponseHolder<StreamModel>>>() {
                    @Override
                    public Observable<ResponseHolder<StreamModel>> call(ResponseHolder<StreamExtendedModel> streamExtendedResponseHolder) {
                        Logger.t(TAG).d("kikop flatMap call responseHolder=" + streamExtendedResponseHolder);
                        ResponseHolder<StreamModel> responseHolderStreams = new ResponseHolder<StreamModel>();
                        ResponseHolder.copyFrom(streamExtendedResponseHolder, responseHolderStreams);

                        List<StreamModel> streamModels = new ArrayList<StreamModel>();
                        List<UserModel> userModels = new ArrayList<UserModel>();
                        for (StreamExtendedModel streamExtendedModel : streamExtendedResponseHolder.getResponse()) {
                            if (streamExtendedModel.getStreamModel() != null) {
                                StreamModel streamModel = streamExtendedModel.getStreamModel();
                                // Only streams whose status is in StreamModel.G_LIVE are kept,
                                // both in the returned holder and in what is stored. A non-live
                                // stream is dropped, but its user is still collected below.
                                if (StreamModel.G_LIVE.contains(streamModel.getStatus())) {
                                    streamModels.add(streamExtendedModel.getStreamModel());
                                    responseHolderStreams.getResponse().add(streamExtendedModel.getStreamModel());
                                }
                            }

                            if (streamExtendedModel.getUserModel() != null) {
                                Logger.t(TAG).d("kikop  add to repo streamExtendedModel.getLiveUserModel() = " +
                                        streamExtendedModel.getUserModel().getId());
                                userModels.add(streamExtendedModel.getUserModel());
                            }
                        }
                        // Users are stored in one batch before the streams, so anything reacting
                        // to the stored streams can already find their owners.
                        mUserService.addUsers(userModels, false);
                        addStreams(streamModels);

                        return Observable.just(responseHolderStreams);
                    }
                })
                .onErrorReturn(new Func1<Throwable, ResponseHolder<StreamModel>>() {
                    @Override
                    public ResponseHolder<StreamModel> call(Throwable throwable) {
                        Logger.t(TAG).d("kikop onErrorReturn 1");

                        // Any error becomes a single null emission followed by completion, so
                        // subscribers never get onError here and must check for null.
                        return null;
                    }

                });
    }

    @Override
    public Observable<ResponseHolder<StreamModel>> getUserStreams(final int userId, int offset, int limit) {

        // Unlike getRecommendedStreams there is no hop to io; both subscription and delivery are
        // on the main thread.
        return mNetworkService.getUserStreams(userId, offset, limit)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ResponseHolder<StreamModel>, ResponseHolder<StreamModel>>() {
                    @Override
                    public ResponseHolder<StreamModel> call(ResponseHolder<StreamModel> streamModelResponseHolder) {
                        Logger.t(TAG).d("kikop responseHolder=" + streamModelResponseHolder);
                        // Stores the page, then sets the user's stream count to the holder's total
                        // count, not the page size. A page of 10 streams with count 37 stores 37.
                        addStreams(streamModelResponseHolder.getResponse());
                        mUserService.setStreamsCount(userId, streamModelResponseHolder.getCount());
                        Logger.t(TAG).d("kikop streamModels=" + streamModelResponseHolder.getResponse().size());

                        return streamModelResponseHolder;
                    }
                })
                .onErrorReturn(new Func1<Throwable, ResponseHolder<StreamModel>>() {
                    @Override
                    public ResponseHolder<StreamModel> call(Throwable throwable) {
                        Logger.t(TAG).d("kikop onErrorReturn 1");

                        // As above, a failure is delivered as one null holder.
                        return null;
                    }

                });

    }

    @Override
    public StreamModel getStream(String streamId) {
        Logger.t(TAG).d("yhiss getStream streamId");
        // Nothing is cached here; every caller, including the transaction bodies below, gets the
        // repo's current object.
        return mRepoService.getStream(streamId);
    }

    @Override
    public void addStream(StreamModel streamModel) {
        mRepoService.addStream(streamModel);
    }

    @Override
    public void addStreams(List<StreamModel> streamModels) {
        mRepoService.addStreams(streamModels);
    }

    /**
     * Reads the stream inside the transaction so the Realm object is changed while a write
     * transaction is open, as Realm requires.
     */
    private void setImTranslating(final String streamId, final boolean translating) {
        mRepoService.transactionSync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                StreamModel streamModel = getStream(streamId);
                streamModel.setImTranslating(translating);
            }
        });
    }

    @Override
    public void setStreamEnded(final String streamId, final boolean eneded) {
        // The eneded flag is only logged; the status is set to FINISHED for either value.
        Logger.t(TAG).d("lilin setStreamEnded streamId = " + streamId + " eneded=" + eneded);
        mRepoService.transactionSync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                StreamModel streamModel = getStream(streamId);
                streamModel.setStatus(StreamModel.Status.FINISHED);
            }
        });

        // Fired after transactionSync returns, so a listener that calls getStream already sees
        // FINISHED.
        mStatusUpdatedPipe.onNext(streamId);
    }

    @Override
    public Observable<StreamModel> loadStream(final String streamId) {
        Logger.t(TAG).d("ytatatc loadStream");
        // Video and owner ids are parsed out of the stream id by StreamModel helpers, so the
        // stream does not have to be stored yet.
        final int videoId = StreamModel.getVideoIdFromStreamId(streamId);
        final int userId = StreamModel.getUserIdFromStreamId(streamId);
        // The network subscription starts right here, at call time, not when the caller
        // subscribes. A PublishSubject does not replay, so a value emitted before the caller
        // subscribes is not delivered to it.
        final PublishSubject<StreamModel> publishSubject = PublishSubject.create();
        mNetworkService.loadStream(streamId, videoId, userId).subscribe(new Subscriber<StreamResponseHolder>() {
            @Override
            public void onCompleted() {
                publishSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("buaulaxxx onError");
                publishSubject.onError(e);
            }

            @Override
            public void onNext(StreamResponseHolder streamResponseHolder) {
                Logger.t(TAG).d("ytatatc loadStream onNext");

                // A null holder, or one without a stream, emits nothing; completion is still
                // forwarded by onCompleted.
                if (streamResponseHolder != null) {
                    if (streamResponseHolder.getStreamModel() != null) {
                        // The stream and its user are stored before the stream is emitted, so a
                        // subscriber can look either up at once.
                        addStream(streamResponseHolder.getStreamModel());
                        mUserService.addUser(streamResponseHolder.getUserModel(), false);
                        publishSubject.onNext(streamResponseHolder.getStreamModel());
                    }
                }
            }
        });
        return publishSubject;
    }

    @Override
    public List<UserModel> getSpectators(String streamId) {
        // Returns the stored list object itself, or null before the first heartbeat for this
        // stream and after stopHeartBeat.
        return mSpectators.get(streamId);
    }

    @Override
    public int getLiveViews(String streamId) {
        // Falls back to 0 when no heartbeat count has been stored for the stream.
        return mLiveViews.get(streamId) != null ? mLiveViews.get(streamId) : 0;
    }


    @Override
    public Observable<String> deleteStream(final String streamId) {
        Logger.t(TAG).d("bbbvvaadd deleteStream streamId=" + streamId);
        getStream(streamId);
        final int userId = StreamModel.getUserIdFromStreamId(streamId);
        final int videoId = StreamModel.getVideoIdFromStreamId(streamId);
        // The post id comes from the repo, where startStream saved it through setStreamPostId.
        int postIt = getStreamPostId(streamId);
        return mNetworkService.deleteStream(streamId, videoId, userId, postIt).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String streamId) {
                mDeletedStreamsPipe.onNext(streamId);
                // The owner's stream count drops by one but stays at or above zero: 3 becomes 2,
                // and 0 stays 0.
                int streamsCount = mUserService.getUser(userId).getStreamsCount();
                if (streamsCount > 0) {
                    streamsCount--;
                }
                mUserService.setStreamsCount(userId, streamsCount);
                return Observable.just(streamId);
            }
        });
    }

    @Override
    public Observable<String> deletedStreamsPipe() {
        return mDeletedStreamsPipe;
    }

    @Override
    public Observable<List<StreamModel>> getStreamsByIds(ArrayList<String> streamIds) {

        // Synchronous repo lookups wrapped in a single emission; the list keeps the order of the
        // ids and repeats a duplicate id.
        List<StreamModel> streamModels = new ArrayList<StreamModel>();
        for (String streamId : streamIds) {
            streamModels.add(mRepoService.getStream(streamId));
        }
        return Observable.just(streamModels);
    }


    @Override
    public Observable<Void> sendSticker(StickerModel stickerModel, String streamId) {
        // The stream is read first because its id, video id and owner id fill both the local echo
        // and the network call.
        StreamModel streamModel = getStream(streamId);
        // The echo happens only while an events subject is held for this stream: after
        // startStreamEvents for it, and before stopStreamEvents or a start for another stream
        // removes the entry.
        if (eventsPipes.get(streamId) != null) {
            ReplaySubject<TranslationEventModel> eventsPipe = eventsPipes.get(streamId);
            TranslationEventModel translationEventModel = new TranslationEventModel();
            translationEventModel.setStreamId(streamModel.getId());
            translationEventModel.setVideoId(streamModel.getVideoId());
            translationEventModel.setOwnerId(streamModel.getUserId());
            // Stickers use event type 2, the same type as comments, with empty text and the
            // sticker attached. The handler added in startStreamEvents is subscribed to this
            // subject, so the echo also passes through it and the user is stored.
            translationEventModel.setType(2);
            translationEventModel.setUserModel(mUserService.getActiveAppUser());
            translationEventModel.setCommentText("");
            translationEventModel.setEmittedByApp(true);
            translationEventModel.setStickerModel(stickerModel);
            eventsPipe.onNext(translationEventModel);
        }
        // The network send happens whether or not a local echo was made.
        return mNetworkService.sendSticker(stickerModel.getId(), streamModel.getVideoId(), streamModel.getUserId());
    }

    @Override
    public Observable<Void> sendComment(String streamId, String comment, boolean superSpecial) {
        StreamModel streamModel = getStream(streamId);
        // Comments with superSpecial set are not echoed locally, but they are still sent with the
        // flag.
        if (!superSpecial) {
            if (eventsPipes.get(streamId) != null) {
                ReplaySubject<TranslationEventModel> eventsPipe = eventsPipes.get(streamId);
                TranslationEventModel translationEventModel = new TranslationEventModel();
                translationEventModel.setStreamId(streamModel.getId());
                translationEventModel.setVideoId(streamModel.getVideoId());
                translationEventModel.setOwnerId(streamModel.getUserId());
                translationEventModel.setType(2);
                // Comment echoes carry the main app user, while sticker and like echoes carry the
                // active app user.
                translationEventModel.setUserModel(mUserService.getMainAppUser());
                // This event goes through the startStreamEvents handler, so a comment longer than
                // 200 characters is trimmed on this same object in the echo; the network call
                // below still gets the full comment.
                translationEventModel.setCommentText(comment);
                translationEventModel.setEmittedByApp(true);
                eventsPipe.onNext(translationEventModel);
            }
        }
        return mNetworkService.sendComment(streamModel.getVideoId(), streamModel.getUserId(), comment, superSpecial);
    }

    @Override
    public Observable<Void> sendLike(String streamId) {
        StreamModel streamModel = getStream(streamId);
        Logger.t(TAG).d("lhbamsd sendLike streamModel=" + streamModel.getTitle());
        if (eventsPipes.get(streamId) != null) {
            Logger.t(TAG).d("lhbamsd sendLikeDDD");
            Logger.t(TAG).d("lhbamsd start sendLike=" + eventsPipes.get(streamId));
            ReplaySubject<TranslationEventModel> eventsPipe = eventsPipes.get(streamId);
            TranslationEventModel translationEventModel = new TranslationEventModel();
            translationEventModel.setStreamId(streamModel.getId());
            translationEventModel.setVideoId(streamModel.getVideoId());
            translationEventModel.setOwnerId(streamModel.getUserId());
            // Likes use event type 7 and carry no text.
            translationEventModel.setType(7);
            translationEventModel.setUserModel(mUserService.getActiveAppUser());
            translationEventModel.setEmittedByApp(true);
            Logger.t(TAG).d("lhbamsd sendLikeDDD 2");
            eventsPipe.onNext(translationEventModel);
        }

        return mNetworkService.sendLike(streamModel.getVideoId(), streamModel.getUserId());
    }

    @Override
    public Observable<Void> setCommentLike(TranslationEventModel translationEventModel, boolean like) {
        // The liked flag is set on the event object before the request, so it stays set even if
        // the request fails.
        translationEventModel.setLiked(like);
        return mNetworkService.sendCommentLike(translationEventModel.getVideoId(),
                translationEventModel.getOwnerId(),
                translationEventModel.getUserModel().getId(),
                translationEventModel.getCommentId(),
                like);
    }


    @Override
    public Observable<SpectatorsModel> startHeartBeat(final String streamId) {

        Logger.t(TAG).d("podb getEventsPipe streamId=" + streamId);
        StreamModel streamModel = getStream(streamId);
        Logger.t(TAG).d("podb heartBeatPipes =" + mHeartBeatPipes + mHeartBeatPipes.size());


        BehaviorSubject<SpectatorsModel> heartBeatPipe;
        // Only the first call for a stream opens the network heartbeat and attaches the handler.
        // Later calls return the cached subject and add no handler, so each update is applied
        // once.
        if (mHeartBeatPipes.get(streamId) == null) {
            Logger.t(TAG).d("podb heartBeatPipes.get(streamId)==null streamId=" + streamId);

            heartBeatPipe = mNetworkService.startHeartBeatEvents(streamModel.getId(),
                    streamModel.getVideoId(),
                    streamModel.getUserId());
            // Cached before the handler is attached, so a call made while the handler runs finds
            // the entry.
            mHeartBeatPipes.put(streamId, heartBeatPipe);
            heartBeatPipe.subscribe(new Subscriber<SpectatorsModel>() {

                @Override
                public void onCompleted() {
                    Logger.t(TAG).d("podb steramsService onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.t(TAG).d("podb steramsService onError e=" + e);
                    e.printStackTrace();
                }

                @Override
                public void onNext(final SpectatorsModel spectatorsModel) {
                    Logger.t(TAG).d("ytatatc steramsService onNext spectatorsModel size=" + spectatorsModel.getUsers().size());
                    // Copies count into views, status and balance in one synchronous transaction.
                    // These are the same writes SpectatorsStatusTransaction performs.
                    mRepoService.transactionSync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            StreamModel streamModel = getStream(streamId);
                            streamModel.setViews(spectatorsModel.getCount());
                            streamModel.setStatus(spectatorsModel.getStatus());
                            streamModel.setBalance(spectatorsModel.getBalance());
                            Logger.t(TAG).d("ytatatc steramsService onNext spectatorsModel TRANSACTION OK");

                        }
                    });

                    // UserService.filterAppUsers filters the spectators, and the result replaces
                    // any earlier list.
                    mSpectators.put(streamId, mUserService.filterAppUsers(spectatorsModel.getUsers()));
                    mLiveViews.put(streamId, spectatorsModel.getCount());
                    // The pipes fire only after the repo and maps are updated, in the order views,
                    // status, balance, spectators, each with the same stream id.
                    mViewsUpdatedPipe.onNext(streamId);
                    Logger.t(TAG).d("ytatatc steramsService onNext spectatorsModel VIEWS PIPE INFORMED OK");
                    mStatusUpdatedPipe.onNext(streamId);
                    mBalanceUpdatedPipe.onNext(streamId);
                    mSpectatorsUpdatedPipe.onNext(streamId);

                    Logger.t(TAG).d("ytatatc steramsService onNext spectatorsModel SPECT PIPE INFORMED OK");
                }
            });

        } else {
            heartBeatPipe = mHeartBeatPipes.get(streamId);
        }

        // keep only the pipe of the current stream
        Set<String> toDelSet = new HashSet<String>();
        // Entries for other stream ids are only dropped from the map: their subjects are not
        // completed and their network heartbeats are not stopped here. A later stopHeartBeat for
        // such an id finds no entry and only calls the network stop.
        for (String key : mHeartBeatPipes.keySet()) {
            if (!key.equals(streamId)) {
                toDelSet.add(key);
            }
        }
        // Removing keys through keySet removes those mappings from the map itself.
        mHeartBeatPipes.keySet().removeAll(toDelSet);

        return heartBeatPipe;


    }

    @Override
    public void stopHeartBeat(final String streamId) {
        // A null id does nothing, not even the network stop.
        if (streamId != null) {
            if (mSpectators.get(streamId) != null) {
                // The list is cleared before removal because getSpectators handed out this same
                // object, so earlier holders see it empty.
                mSpectators.get(streamId).clear();
                mSpectators.remove(streamId);
            }
            if (mHeartBeatPipes.get(streamId) != null) {
                // Completing the subject reaches the handler's onCompleted, which only logs.
                mHeartBeatPipes.get(streamId).onCompleted();
                mHeartBeatPipes.remove(streamId);
            }
            final int ownerId = StreamModel.getUserIdFromStreamId(streamId);
            final int videoId = StreamModel.getVideoIdFromStreamId(streamId);
            // For any non-null id the network stop is sent, whether or not a heartbeat was cached.
            mNetworkService.stopHeartBeatEvents(videoId, ownerId);
        }
    }

    @Override
    public ReplaySubject<TranslationEventModel> startStreamEvents(final String streamId) {
        Logger.t(TAG).d("mopl getEventsPipe streamId=" + streamId);
        StreamModel streamModel = getStream(streamId);
        Logger.t(TAG).d("mopl eventsPipes =" + eventsPipes + eventsPipes.size());


        ReplaySubject<TranslationEventModel> eventsPipe;
        // As with heartbeats, only the first call for a stream opens the network events and
        // attaches a handler; later calls reuse the cached subject.
        if (eventsPipes.get(streamId) == null) {
            Logger.t(TAG).d("mopl eventsPipes.get(streamId)==null streamId=" + streamId);

            eventsPipe = mNetworkService.startStreamEvents(streamId,
                    streamModel.getVideoId(),
                    streamModel.getUserId());
            eventsPipe.subscribe(new Subscriber<TranslationEventModel>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(final TranslationEventModel translationEventModel) {
                    Logger.t(TAG).d("mopl StreamsService startStreamEvents onNext translationEventModel=" + translationEventModel);
                    // Type 2 text longer than 200 characters is cut to substring(0, 199), its
                    // first 199 characters: 250 characters become 199, and exactly 200 are kept
                    // unchanged. The event is changed in place.
                    if (translationEventModel.getType() == 2) {
                        if (translationEventModel.getCommentText() != null &&
                                translationEventModel.getCommentText().length() > 200) {
                            String trimmedText = translationEventModel.getCommentText().substring(0, 199);
                            translationEventModel.setCommentText(trimmedText);
                        }
                    }

                    // Every event that carries a user stores that user, whatever the event type.
                    if (translationEventModel.getUserModel() != null) {
                        mUserService.addUser(translationEventModel.getUserModel(), false);
                    }

                    // Type 4 events carry a view count, which is written into the stored stream
                    // before the views pipe fires.
                    if (translationEventModel.getType() == 4) {
                        mRepoService.transactionSync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                StreamModel streamModel = getStream(streamId);
                                streamModel.setViews(translationEventModel.getViewCount());
                            }
                        });
                        mViewsUpdatedPipe.onNext(streamId);
                    }
                }
            });

            eventsPipes.put(streamId, eventsPipe);
        } else {
            Logger.t(TAG).d("mopl StreamsService eventsPipes.get(streamId)!=null streamId=" + streamId);
            eventsPipe = eventsPipes.get(streamId);
        }

        // keep only the pipe of the current stream
        Set<String> toDelSet = new HashSet<String>();
        // Same pruning as for heartbeats. Dropped subjects are not completed, and from then on
        // sends for those streams are not echoed locally.
        for (String key : eventsPipes.keySet()) {
            if (!key.equals(streamId)) {
                toDelSet.add(key);
            }
        }
        eventsPipes.keySet().removeAll(toDelSet);

        Logger.t(TAG).d("mopl StreamsService eventsPipes=" + eventsPipe);


        return eventsPipe;
    }

    @Override
    public void stopStreamEvents(String streamId) {
        Logger.t(TAG).d("mopl releaseEventsPipe");
        // stopStreamEvents on the network takes no stream id and is called for any id, even one
        // with no cached subject.
        if (eventsPipes.get(streamId) != null) {
            eventsPipes.get(streamId).onCompleted();
            eventsPipes.remove(streamId);
        }
        mNetworkService.stopStreamEvents();
    }

    @Override
    public Observable<Boolean> getBellStatus(boolean cached, int mainAppuserId) {
        //latest seen < latest bell  ->do bell ON else OFF
        Observable<Boolean> observable;
        Logger.t(TAG).d("sytra getBellStatus cached=" + cached);
        // The cached path makes no network call. A missing model means OFF. For example, bell date
        // 1500 and seen date 1400 give ON, and equal dates give OFF.
        if (cached) {
            LatestNotifModel latestNotifModel = mRepoService.getLatestNotifModel();
            if (latestNotifModel != null) {
                if (latestNotifModel.getLatestBellReqDate() > latestNotifModel.getLatestSeenReqDate()) {
                    Logger.t(TAG).d("sytra bell ON");
                    observable = Observable.just(true);
                } else {
                    Logger.t(TAG).d("sytra bell OFF");
                    observable = Observable.just(false);
                }
            } else {
                observable = Observable.just(false);
            }
        } else {
            // Fetches the first page as if the user is away. That path runs handleSeen, which
            // creates the model when missing and sets the bell date from the page, so the lookup
            // below finds a model. ON means that date is newer than the last seen date.
            observable = getNotifStreams(false, "", mainAppuserId).flatMap(new Func1<ResponseHolder<StreamModel>, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(ResponseHolder<StreamModel> streamModelResponseHolder) {
                    Logger.t(TAG).d("sytra getBellStatus call");
                    Observable<Boolean> observable;
                    LatestNotifModel latestNotifModel = mRepoService.getLatestNotifModel();
                    if (latestNotifModel.getLatestBellReqDate() > latestNotifModel.getLatestSeenReqDate()) {
                        Logger.t(TAG).d("sytra bell ON");
                        observable = Observable.just(true);
                    } else {
                        Logger.t(TAG).d("sytra bell OFF");
                        observable = Observable.just(false);
                    }
                    return observable;
                }
            });
        }
        return observable;

    }

    @Override
    public Observable<ResponseHolder<StreamModel>> getNotifStreams(final boolean userPresentedInFrontOfPhone,
                                                                   String nextFrom,
                                                                   final int mainAppuserId) {
        Logger.t(TAG).d("sytra getNotifStreams");
        return mNetworkService.getNotifStreams(nextFrom, mainAppuserId).flatMap(new Func1<ResponseHolder<StreamExtendedModel>, Observable<ResponseHolder<StreamModel>>>() {
            @Override
            public Observable<ResponseHolder<StreamModel>> call(ResponseHolder<StreamExtendedModel> streamExtendedModelResponseHolder) {
                ResponseHolder<StreamModel> responseHolderStreams = new ResponseHolder<StreamModel>();
                ResponseHolder.copyFrom(streamExtendedModelResponseHolder, responseHolderStreams);
                // Stays 0 unless a kept stream is found, and then holds the date of the first kept
                // stream in response order.
                int latestSeenDate = 0;

                List<StreamModel> streamModels = new ArrayList<StreamModel>();
                List<UserModel> userModels = new ArrayList<UserModel>();
                for (StreamExtendedModel streamExtendedModel : streamExtendedModelResponseHolder.getResponse()) {
                    if (streamExtendedModel.getStreamModel() != null) {
                        StreamModel streamModel = streamExtendedModel.getStreamModel();
                        // Streams owned by the main app user are skipped, though their users are
                        // still stored. With main user 7 and [owner 7 date 500, owner 9 date 480,
                        // owner 9 date 460], the last two are kept and latestSeenDate becomes 480.
                        if (streamModel.getUserId() != mUserService.getMainAppUser().getId()) {
                            streamModels.add(streamModel);
                            responseHolderStreams.getResponse().add(streamModel);
                            if (latestSeenDate == 0) {
                                Logger.t(TAG).d("sytra set latestSeenDate = " + streamModel.getDate());
                                latestSeenDate = streamModel.getDate();
                            }
                        }
                    }
                    if (streamExtendedModel.getUserModel() != null) {
                        Logger.t(TAG).d("kikop  add to repo streamExtendedModel.getLiveUserModel() = " + streamExtendedModel.getUserModel().getId());
                        userModels.add(streamExtendedModel.getUserModel());
                    }
                }
                mUserService.addUsers(userModels, false);
                addStreams(streamModels);

                // Runs after the page is stored. It writes 480 from the example as the seen date
                // if the user is present, otherwise as the bell date; a page with no kept streams
                // writes 0.
                handleSeen(userPresentedInFrontOfPhone, latestSeenDate);

                return Observable.just(responseHolderStreams);
            }
        });
    }


    @Override
    public Observable<StreamModel> startStream(String name,
                                               final Location location,
                                               final boolean comments,
                                               final boolean privacy) {

        // A non-empty name is used as given. An empty name becomes the active user's trimmed
        // combined name plus " - Live", so "N" gives "N - Live". With no active user it stays
        // empty.
        String nameCombined = "";
        if (name.length() > 0) {
            nameCombined = name;
        } else {
            UserModel userModel = mUserService.getActiveAppUser();
            if (userModel != null) {
                nameCombined = UserModel.combineNameTrimmed(userModel) + " - Live";
            }
        }
        return mNetworkService.startTranslation(nameCombined, mUserService.getActiveAppUser().getId(),
                location, comments, privacy).map(new Func1<StreamModel, StreamModel>() {
            @Override
            public StreamModel call(StreamModel streamModel) {
                // These flags and the location are set before addStream, so the stored copy
                // carries them as well.
                streamModel.setStatus(StreamModel.Status.LIVE);
                streamModel.setFriendPrivacy(privacy);
                streamModel.setCanComment(comments);
                streamModel.setImTranslating(true);
                streamModel.setBalanceAvailable(true);
                if (location != null) {
                    streamModel.setLocationLat(location.getLatitude());
                    streamModel.setLocationLon(location.getLongitude());
                }
                // Store, then record the post id that deleteStream will need. The returned model
                // is the repo's instance rather than the network object.
                addStream(streamModel);
                setStreamPostId(streamModel.getId(), streamModel.getPostId());
                return getStream(streamModel.getId());
            }
        });
    }


    @Override
    public void setStreamPostId(final String streamId, final int postId) {
        // Post ids are kept in the repo per stream id; startStream writes them and deleteStream
        // reads them.
        mRepoService.setStreamPostId(streamId, postId);
    }

    @Override
    public int getStreamPostId(final String streamId) {
        return mRepoService.getStreamPostId(streamId);
    }


    @Override
    public Observable<Void> stopStream(final String streamId) {

        Logger.t(TAG).d("xxg stopTranslation");
        // The stream is read once, at call time, and its video and owner ids address the stop
        // request.
        final StreamModel streamModel = getStream(streamId);

        return mNetworkService.stopTranslation(streamModel.getVideoId(), streamModel.getUserId())
                .map(new Func1<Void, Void>() {
                    @Override
                    public Void call(Void nothing) {

                        // On success the stream is marked ended and then not translating. The
                        // status pipe fires inside setStreamEnded, before imTranslating is
                        // cleared, so a listener that reacts at once still reads it as true.
                        setStreamEnded(streamId, true);
                        setImTranslating(streamId, false);
                        return null;
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The same marking runs on failure, but doOnError does not swallow the
                        // error, so subscribers still get onError.
                        Logger.t(TAG).d("fbcos stopStream doOnError");
                        setStreamEnded(streamId, true);
                        setImTranslating(streamId, false);
                    }
                });

    }

    @Override
    public Observable<StreamOptonsModel> getStreamOptions() {
        return mNetworkService.getStreamOptions();
    }

    private void handleSeen(final boolean userPresentedInFrontOfPhone, final int latestSeenDate) {
        Logger.t(TAG).d("sytra userPresentedInFrontOfPhone=" + userPresentedInFrontOfPhone);
        // Makes sure a LatestNotifModel with id 0 exists before either date is written.
        if (mRepoService.getLatestNotifModel() == null) {
            LatestNotifModel currentLatestNotifModel = new LatestNotifModel();
            currentLatestNotifModel.setId(0);
            mRepoService.addLatestNotifModel(currentLatestNotifModel);
        }
        // Read again after the possible add, so the transaction changes the stored instance.
        final LatestNotifModel currentLatestNotifModelFin = mRepoService.getLatestNotifModel();
        // A present user moves the seen date and an absent user moves the bell date; getBellStatus
        // compares the two.
        if (userPresentedInFrontOfPhone) {
            Logger.t(TAG).d("sytra setLatestSeenReqDate=" + latestSeenDate);
            mRepoService.transactionSync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    currentLatestNotifModelFin.setLatestSeenReqDate(latestSeenDate);
                }
            });
        } else {
            Logger.t(TAG).d("sytra setLatestBellReqDate=" + latestSeenDate);
            mRepoService.transactionSync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    currentLatestNotifModelFin.setLatestBellReqDate(latestSeenDate);
                }
            });
        }
    }

    @Override
    public BehaviorSubject<String> getViewsUpdatedPipe() {
        return mViewsUpdatedPipe;
    }

    @Override
    public BehaviorSubject<String> getSpectatorsUpdatedPipe() {
        return mSpectatorsUpdatedPipe;
    }

    @Override
    public BehaviorSubject<String> getDurationLiveUpdatedPipe() {
        return mDurationLiveUpdatedPipe;
    }


    @Override
    public BehaviorSubject<String> getBalanceUpdatedPipe() {
        return mBalanceUpdatedPipe;
    }

    @Override
    public void setDurationLive(final int timeSecs, final String streamId) {
        // The stream is read before the transaction; its field is set inside it. The pipe fires
        // within the transaction body, so listeners run before transactionSync returns.
        final StreamModel streamModel = getStream(streamId);
        mRepoService.transactionSync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                streamModel.setDurationLive(timeSecs);
                mDurationLiveUpdatedPipe.onNext(streamId);
            }
        });
    }

    @Override
    public Observable<String> getStatusUpdatedPipe() {
        // The status pipe fires from setStreamEnded and from each heartbeat update.
        return mStatusUpdatedPipe;
    }



}
