/*
 * Talks to the VK API for a live-streaming client and exposes each call as an RxJava Observable,
 * so callers never touch VKRequest or JSON directly. Most methods follow one pattern: build
 * VKParameters, run a VKRequest, turn the JSON into app models through JSONConverter, and signal
 * the subscriber; most of these Observables subscribe on the io scheduler and deliver on the
 * Android main thread. Two long-running loops keep shared state in fields. The events loop
 * (startStreamEvents, getLongPollServer, startStreamLongPoll, mRunnableEvents) polls a long-poll
 * URL over OkHttp, caps each answer with eventsCleaner and feeds mEventsPipe. The heartbeat loop
 * (startHeartBeatEvents, startHeartBeatRepeat, mRunnableHearBeat) feeds mHeartBeatPipe every 5000
 * ms. Only one session of each loop exists at a time, because each start method first calls its
 * stop method.
 */
package com.vk.stream.sevices.mocks;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKBatchRequest;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.stream.models.AccountInfoModel;
import com.vk.stream.models.AccountSettingsModel;
import com.vk.stream.models.DeviceRegisterModel;
import com.vk.stream.models.DonatorModel;
import com.vk.stream.models.DonatorsResponseHolderModel;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.LiveBalanceModel;
import com.vk.stream.models.PayResponse;
import com.vk.stream.models.ResponseHolder;
import com.vk.stream.models.SpectatorsModel;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.StreamExtendedModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.StreamOptonsModel;
import com.vk.stream.models.StreamResponseHolder;
import com.vk.stream.models.StreamStatusModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.VideoLongPollModel;
import com.vk.stream.models.VotePack;
import com.vk.stream.models.errors.VkErrorWrapper;
import com.vk.stream.models.events.ErrorEvent;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.JSONConverter;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.SettingsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

/**
 * The same instance must not be shared by two independent stream sessions, because the events loop
 * and the heartbeat loop each keep a single set of ids, a single pipe and a single pending
 * runnable in the fields below.
 */
public class NetworkServiceMock implements NetworkService{
    /**
     * Tag passed to Logger.t for every log line written by this class.
     */
    public static final String TAG = "NETWORK_SERVICE";
    private Context mContext;
    private EventBus mEventBus;
    private SettingsService mSettingsService;
    /**
     * Subject that receives the capped long-poll events of the current stream; it is null whenever
     * no events session is open, and the polling code checks it for null at each step, so setting
     * it to null is what stops the loop.
     */
    ReplaySubject<TranslationEventModel> mEventsPipe;
    /**
     * Subject of the current heartbeat session. Its identity, not just its null state, decides
     * whether a finished round may schedule the next one (see scheduleHeartBeat).
     */
    BehaviorSubject<SpectatorsModel> mHeartBeatPipe;
    /**
     * Separate OkHttp client used only for the long-poll GET; the 30 second read timeout bounds
     * how long one poll may hang before an IOException ends that round.
     */
    private OkHttpClient mClient;
    /**
     * Subscription of the latest poll round, kept so stopStreamEvents can unsubscribe it and drop
     * its callbacks.
     */
    private Subscription mLongPollSubscription;
    /**
     * Response of the latest long-poll call. It is closed before the next call starts and again in
     * stopStreamEvents, so at most one response body stays open.
     */
    private Response mStreamLongPollResponse;
    /**
     * Ids of the stream the events loop serves: read by getLongPollServer() when it is subscribed
     * and passed to JSONConverter.getVideoLongPoll for each answer; stopStreamEvents resets them.
     */
    private String mStreamIdEvents;
    private int mVideoIdEvents;
    private int mOwnerIdEvents;
    /**
     * Arguments of the latest heartbeat round, saved by startHeartBeatRepeat so mRunnableHearBeat
     * can repeat the same request without parameters.
     */
    private String mStreamIdHearBeat;
    private int mVideoIdHearBeat;
    private int mOwnerIdHearBeat;
    /**
     * URL for the next poll round, written in the poll subscriber's onCompleted. It is null only
     * after a round that also set mFailedEvents, so mRunnableEvents then takes the restart path
     * and never polls a null URL.
     */
    private String mNewUrlEvents;
    /**
     * Chooses what the next scheduled events step does: true makes mRunnableEvents fetch a fresh
     * long-poll server URL, false makes it poll mNewUrlEvents. A successful answer is the only
     * place it becomes false again.
     */
    private boolean mFailedEvents;

    /**
     * Per-answer caps used by eventsCleaner. They are read from SettingsService once in the
     * constructor, so a settings change takes effect only for a new instance.
     */
    int mMaxLikes;
    int mMaxComments;
    int mMaxViewers;
    int mMaxStickers;

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that builds this object, and mRunnableEvents runs on that thread. Every post first removes
     * the pending copy, so at most one step of the events loop waits at a time.
     */
    Handler mHandlerEvents = new Handler();
    /**
     * Next step of the events loop, posted 1000 ms after a good round or 3000 ms after a failure.
     * After a failure it asks for a new server URL instead of polling the old one again.
     */
    Runnable mRunnableEvents = new Runnable() {
        @Override
        public void run() {
            Logger.d("nnbbade mRunnableEvents mFailedEvents=" + mFailedEvents);
            if (mFailedEvents) {
                reStartStreamEvents();
            }else{
                // Polls the URL stored by the last successful round, which already carries the
                // newest ts value.
                startStreamLongPoll(mNewUrlEvents);
            }
        }
    };

    /**
     * Heartbeat scheduler, bound the same way as mHandlerEvents; scheduleHeartBeat posts
     * mRunnableHearBeat on it and stopHeartBeatEvents removes it.
     */
    Handler mHandlerHearBeat = new Handler();
    /**
     * Repeats the heartbeat with the ids saved by the previous round; startHeartBeatRepeat itself
     * ends the chain when mHeartBeatPipe is null.
     */
    Runnable mRunnableHearBeat = new Runnable() {
        @Override
        public void run() {
            startHeartBeatRepeat(mStreamIdHearBeat,mVideoIdHearBeat,mOwnerIdHearBeat);
        }
    };



    /**
     * Stores the collaborators, copies the four event caps out of SettingsService and builds the
     * OkHttp client; no request is sent until a method is called.
     */
    public NetworkServiceMock(Context context, EventBus eventBus, SettingsService settingsService){
        mContext = context;
        mEventBus = eventBus;
        mSettingsService = settingsService;

        // The caps bound how many events of each kind one poll answer may pass on; see
        // eventsCleaner for how each cap is applied.
        mMaxLikes = mSettingsService.getMaxLikes();
        mMaxComments = mSettingsService.getMaxComments();
        mMaxViewers = mSettingsService.getMaxViewers();
        mMaxStickers = mSettingsService.getMaxStickers();

        // Connect, read and write timeouts of 30 seconds each apply to every long-poll call made
        // through this client.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the signed-in user followed by the groups that user administers. No schedulers are
     * applied here, so the result arrives on whatever thread the VK SDK uses for its batch
     * listener.
     */
    @Override
    public Observable<List<UserModel>> getUsers() {
        Logger.t(TAG).d("");
        return Observable.create(new Observable.OnSubscribe<List<UserModel>>(){

            @Override
            public void call(final Subscriber<? super List<UserModel>> subscriber) {

                Logger.t(TAG).d("call");
                VKParameters parametersGroup = new VKParameters();
                // filter=admin limits groups.get to groups the user administers; extended=1 makes
                // the answer carry full group objects under response.items instead of bare ids.
                parametersGroup.put("filter", "admin");
                parametersGroup.put("extended", 1);
                parametersGroup.put("fields", "deactivated,video_live_level,members_count,counters,screen_name,domain,photo_50,photo_100,photo_200,name,city,country, sex");


                VKParameters parametersUser = new VKParameters();
                parametersUser.put("fields", "video_live_level,friend_status,counters,screen_name,domain,first_name_gen,first_name,last_name,nickname,photo_50,photo_100,photo_200,photo_small,photo_medium,photo_big,bdate,city,country, sex");
                VKRequest requestUser = VKApi.users().get(parametersUser);
                VKRequest requestGroups = VKApi.groups().get(parametersGroup);
                // The order given to the batch fixes the indexes used below: responses[0] is the
                // users.get answer and responses[1] the groups.get answer.
                final VKBatchRequest batch = new VKBatchRequest(requestUser, requestGroups);


                batch.executeWithListener(new VKBatchRequest.VKBatchRequestListener() {
                    public void onComplete(VKResponse[] responses) {
                        super.onComplete(responses);
                        // Both parts are parsed independently: a JSON failure in one only drops
                        // that part, and the list is emitted either way, empty if both fail.
                        List<UserModel> userModels = new ArrayList<>();
                        Logger.t(TAG).d(responses[0].json);
                        try {
                            // users.get without ids answers with an array holding the current
                            // user, so only element 0 is read.
                            JSONObject res = responses[0].json.getJSONArray("response").getJSONObject(0);
                            Logger.t(TAG).d("res="+res );
                            Logger.t(TAG).d(res );
                            userModels.add(JSONConverter.getUser(res));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray res = responses[1].json.getJSONObject("response").getJSONArray("items");
                            Logger.t(TAG).d("res="+res );
                            // Groups are appended after the user, so index 0 of the emitted list
                            // is the user when its part parsed.
                            userModels.addAll(JSONConverter.getGroups(res));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        subscriber.onNext(userModels);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("onError");
                        // The VK error text reaches the app through the event bus, while the
                        // subscriber only gets a plain Throwable with no details.
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                });

            }
        });
    }

    /**
     * The sign of userId picks the request: a positive id is a person and gets friends.add, any
     * other id is treated as a group and gets groups.join with the id negated. For example userId
     * 15 sends user_id=15, while userId -42 sends group_id=42. Both branches complete without a
     * value.
     */
    @Override
    public Observable<Void> addFriend(final int userId, final int videoId, final int ownerId) {
        return (userId > 0) ?
                Observable.create(new Observable.OnSubscribe<Void>(){

            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("ppsad addFriend");
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("user_id", userId);
                // video_id and owner_id are optional context and are sent only when non-zero, so
                // callers pass 0 to leave them out.
                if(videoId != 0){
                    vkParameters.put("video_id", videoId);
                }
                if(ownerId != 0){
                    vkParameters.put("owner_id", ownerId);
                }

                VKRequest request = new VKRequest("friends.add", vkParameters);
                // executeInSameThreadWithListener runs the request on the current thread, which is
                // the io thread chosen by subscribeOn, and the listener then ends the subscriber.
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("nbaha fiopa " + response.json );
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("nbaha ppsad error " + error.toString() + " subscriber="+subscriber );
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        // Here the subscriber receives the VKError wrapped by
                        // VkErrorWrapper.builder, so callers can inspect the cause, unlike most
                        // methods that pass a bare Throwable.
                        subscriber.onError(VkErrorWrapper.builder(error));
                    }
                    // Declared without @Override but with the signature of the SDK listener
                    // callback, so a failed attempt also ends the subscriber with an error.
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("nbaha attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                :
                Observable.create(new Observable.OnSubscribe<Void>(){
                    @Override
                    public void call(final Subscriber<? super Void> subscriber) {
                        Logger.t(TAG).d("fiopa addFriend");
                        VKParameters vkParameters = new VKParameters();
                        // Negating turns the signed owner id into the positive group id the
                        // request expects: -42 becomes 42.
                        vkParameters.put("group_id", -userId);
                        if(videoId != 0){
                            vkParameters.put("video_id", videoId);
                        }
                        if(ownerId != 0){
                            vkParameters.put("owner_id", ownerId);
                        }
                        VKRequest request = new VKRequest("groups.join", vkParameters);
                        request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                            @Override
                            public void onComplete(VKResponse response) {
                                Logger.t(TAG).d("nbaha fiopa " + response.json );
                                subscriber.onCompleted();
                            }
                            @Override
                            public void onError(VKError error) {
                                Logger.t(TAG).d("nbaha error " + error.toString() );
                                mEventBus.post(ErrorEvent.build(error.toString()));
                                subscriber.onError(VkErrorWrapper.builder(error));
                            }
                            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                                Logger.t(TAG).d("nbaha attemptFailed");
                                subscriber.onError(new Throwable());
                            }
                        });
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads one profile by signed id and emits it as a UserModel: positive ids go to users.get,
     * other ids to groups.getById with the id negated. Both branches emit element 0 of the parsed
     * list and complete.
     */
    @Override
    public Observable<UserModel> loadUser(final int userId) {
        Logger.t(TAG).d("skik userId=" + userId);
        return Observable.create(new Observable.OnSubscribe<UserModel>(){
            @Override
            public void call(final Subscriber<? super UserModel> subscriber) {
                if(userId > 0){
                    VKParameters parametersUser = new VKParameters();
                    // user_ids takes the positive id as is; the listener parses element 0 of the
                    // returned array.
                    parametersUser.put("user_ids", userId);
                    parametersUser.put("extended", 1);
                    parametersUser.put("fields", "is_video_live_notifications_blocked,video_live_level,friend_status,counters,screen_name,domain,first_name_gen,first_name,last_name,nickname,photo_50,photo_100,photo_200,photo_small,photo_medium,photo_big,bdate,city,country, sex");
                    VKRequest requestUser = VKApi.users().get(parametersUser);

                    requestUser.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                        @Override
                        public void onComplete(VKResponse responses) {
                            super.onComplete(responses);
                            List<UserModel> userModels = new ArrayList<>();
                            Logger.t(TAG).d(responses.json);
                            try {
                                JSONObject res = responses.json.getJSONArray("response").getJSONObject(0);
                                Logger.t(TAG).d("skik res="+res );
                                Logger.t(TAG).d(res );
                                userModels.add(JSONConverter.getUser(res));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            subscriber.onNext(userModels.get(0));
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(VKError error) {
                            Logger.t(TAG).d("onError");
                            mEventBus.post(ErrorEvent.build(error.toString()));
                            subscriber.onError(null);
                        }
                    });
                }else{
                    VKParameters parametersGroup = new VKParameters();
                    parametersGroup.put("extended", 1);
                    // group_ids gets the negated id, so userId -30 asks for group 30.
                    parametersGroup.put("group_ids", -userId);
                    parametersGroup.put("fields", "is_video_live_notifications_blocked,video_live_level,members_count,counters,screen_name,domain,photo_50,photo_100,photo_200,name,city,country, sex");
                    VKRequest requestGroups = VKApi.groups().getById(parametersGroup);

                    requestGroups.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                        @Override
                        public void onComplete(VKResponse responses) {
                            super.onComplete(responses);
                            List<UserModel> userModels = new ArrayList<>();
                            Logger.t(TAG).d("skik " + responses.json);
                            try {
                                JSONObject res = responses.json.getJSONArray("response").getJSONObject(0);
                                Logger.t(TAG).d("skik res="+res );
                                Logger.t(TAG).d(res );
                                // Groups are parsed with getGroup rather than getUser, so the same
                                // UserModel type carries either kind of owner.
                                userModels.add(JSONConverter.getGroup(res));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            subscriber.onNext(userModels.get(0));
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(VKError error) {
                            Logger.t(TAG).d("onError error" + error.toString());
                            mEventBus.post(ErrorEvent.build(error.toString()));
                            subscriber.onError(null);
                        }
                    });
                }

            }
        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one page of recommended live videos and pairs each stream with its owner model.
     * offset and limit go straight into the request, and the holder's count is the server's total,
     * which callers can compare with offset plus page size to know whether more pages exist.
     */
    @Override
    public Observable<ResponseHolder<StreamExtendedModel>>  getRecommendedStreams(final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResponseHolder<StreamExtendedModel>>(){
            @Override
            public void call(final Subscriber<? super ResponseHolder<StreamExtendedModel>> subscriber) {
                Logger.t(TAG).d("call");
                VKParameters vkParameters = new VKParameters();
                // extended=true makes the server add profiles and groups arrays next to items,
                // which the listener uses to attach owners.
                vkParameters.put("extended", true);
                vkParameters.put("fields","can_comment,friend_status,photo_50,photo_100,photo_200,first_name_gen,first_name,last_name,nickname,photo_small,photo_medium,photo_big,bdate,city,country, sex");
                vkParameters.put("offset", offset);
                vkParameters.put("count", limit);

                VKRequest request = new VKRequest("video.getRecommendedLiveVideos", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        Logger.t(TAG).d(response.responseString);
                        try {
                            ResponseHolder<StreamExtendedModel> responseHolder = new ResponseHolder<>();
                            int count = response.json.getJSONObject("response").getInt("count");
                            Logger.t(TAG).d("call count="+count+" offset="+offset+" limit="+limit);
                            JSONArray streamsJson = response.json.getJSONObject("response").getJSONArray("items");
                            List<StreamModel> streamModels = JSONConverter.getStreams(streamsJson);
                            Logger.t(TAG).d("call streamsJson= "+streamsJson);
                            JSONArray profilesJson = response.json.getJSONObject("response").getJSONArray("profiles");
                            List<UserModel> userModels = JSONConverter.getUsers(profilesJson);
                            Logger.t(TAG).d("call profilesJson= "+profilesJson);
                            JSONArray groupsJson = response.json.getJSONObject("response").getJSONArray("groups");
                            List<UserModel> userGroups = JSONConverter.getGroups(groupsJson);
                            Logger.t(TAG).d("call groupsJson= "+groupsJson);
                            List<StreamExtendedModel> streamExtendedModels = new ArrayList<>();
                            for (StreamModel streamModel : streamModels) {
                                StreamExtendedModel streamExtendedModel = new StreamExtendedModel();
                                streamExtendedModel.setStreamModel(streamModel);
                                // A negative owner id is searched among the groups and any other
                                // among the profiles. Matching uses equality with the stream's id
                                // as is, so stream owner -5 is found only if the parsed group
                                // model also carries id -5.
                                if(streamModel.getUserId() < 0) {
                                    for (UserModel userModel : userGroups) {
                                        if (userModel.getId() == streamModel.getUserId()) {
                                            // The loop does not break, so if several models share
                                            // the id the last one wins; if none matches, the
                                            // stream is still added with no user model.
                                            streamExtendedModel.setUserModel(userModel);
                                        }
                                    }
                                }else{
                                    for (UserModel userModel : userModels) {
                                        if (userModel.getId() == streamModel.getUserId()) {
                                            streamExtendedModel.setUserModel(userModel);
                                        }
                                    }
                                }
                                // Streams keep the order of the server's items array.
                                responseHolder.getResponse().add(streamExtendedModel);

                            }
                            responseHolder.setCount(count);
                            subscriber.onNext(responseHolder);
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            // Any missing key or bad value ends the whole page with an error; no
                            // partial page is emitted.
                            subscriber.onError(null);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Exception());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        subscriber.onError(new Exception());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads a page of a user's videos through the stored procedure execute.getUserVideos. The
     * items array is merged with a parallel statuses array by JSONConverter.getUserStreams, and
     * count holds the server total for paging.
     */
    @Override
    public Observable<ResponseHolder<StreamModel>> getUserStreams(final int userId, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResponseHolder<StreamModel>>(){
            @Override
            public void call(final Subscriber<? super ResponseHolder<StreamModel>> subscriber) {
                Logger.t(TAG).d("call userId="+userId+" offset="+offset+" limit="+limit);
                VKParameters vkParameters = new VKParameters();
                // album_id is sent as -3 together with owner_id, offset and count; the value is
                // passed through unchanged.
                vkParameters.put("album_id", -3);
                vkParameters.put("fields","can_comment,members_count,counters,screen_name,domain,photo_50,photo_100,photo_200,name,city,country, friend_status,counters,screen_name,domain,first_name_gen,first_name,last_name,nickname,photo_100,photo_200,photo_small,photo_medium,photo_big,bdate,city,country, sex");
                vkParameters.put("owner_id", userId);
                vkParameters.put("offset", offset);
                vkParameters.put("count", limit);
                vkParameters.put("extended", true);

                VKRequest request = new VKRequest("execute.getUserVideos", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        Logger.t(TAG).d(response.responseString);
                        ResponseHolder<StreamModel> responseHolder = new ResponseHolder<>();
                        try {
                            int count = response.json.getJSONObject("response").getInt("count");
                            Logger.t(TAG).d("kikop count="+count);
                            JSONArray streamsJson = response.json.getJSONObject("response").getJSONArray("items");
                            JSONArray statusesJson = response.json.getJSONObject("response").getJSONArray("statuses");
                            List<StreamModel> streamModels = JSONConverter.getUserStreams(streamsJson, statusesJson);
                            Logger.t(TAG).d("kikop streamModels="+streamModels);
                            responseHolder.setCount(count);
                            responseHolder.getResponse().addAll(streamModels);
                            Logger.t(TAG).d("kikop responseHolder="+responseHolder);
                            subscriber.onNext(responseHolder);
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            Logger.t(TAG).d("kikop JSONException="+e);
                            responseHolder.setCount(0);
                            subscriber.onNext(responseHolder);
                            subscriber.onCompleted();
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Exception());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Exception());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads one page of the live-stream feed with a cursor: nextFrom is the cursor from the
     * previous page, null or empty for the first page. The emitted holder carries the next cursor
     * and the streams with their owner models attached.
     */
    @Override
    public Observable<ResponseHolder<StreamExtendedModel>> getNotifStreams(final String nextFrom, final int mainUserId) {
       return Observable.create(new Observable.OnSubscribe<ResponseHolder<StreamExtendedModel>>(){
            @Override
            public void call(final Subscriber<? super ResponseHolder<StreamExtendedModel>> subscriber) {
                Logger.t(TAG).d("call");
                VKParameters vkParameters = new VKParameters();

                Logger.t(TAG).d("opioav getNextFrom nextFrom=" + nextFrom);
                // Without start_from the server returns the first page; the page size is fixed at
                // 15 and mainUserId goes out as userid.
                if (nextFrom != null && !nextFrom.isEmpty()) {
                    vkParameters.put("start_from", nextFrom);
                }

                vkParameters.put("count", 15);
                vkParameters.put("userid", mainUserId);
                VKRequest request = new VKRequest("execute.newsfeedGetExtended", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        Logger.t(TAG).d(response.responseString);
                        try {
                            ResponseHolder<StreamExtendedModel> responseHolder = new ResponseHolder<>();
                            // Set when the server hands back the cursor that was sent. For example
                            // sending "x" and receiving "x" leaves the holder with a null cursor
                            // and no items, which the caller can treat as the end of the feed.
                            boolean soNamedEnd = false;
                            if(response.json.getJSONObject("response").has("next_from")) {
                                String nextFromReturned = response.json.getJSONObject("response").getString("next_from");

                                // The same next_from coming back means there is nothing new: treat it as the end.
                                if (nextFrom != null
                                        && !nextFrom.isEmpty()
                                        && nextFromReturned != null
                                        && !nextFromReturned.isEmpty()
                                        && nextFromReturned.equals(nextFrom))
                                {
                                    nextFromReturned = null;
                                    soNamedEnd = true;
                                }
                                // When next_from is absent the holder's cursor is never set and
                                // keeps whatever default ResponseHolder gives it.
                                responseHolder.setNextFrom(nextFromReturned);
                            }
                            // The items are parsed only when the cursor moved, so an unchanged
                            // cursor produces an empty page even if the server sent items.
                            if (!soNamedEnd) {
                                JSONArray feedItemsArray = response.json.getJSONObject("response").getJSONArray("items");
                                JSONArray feedStatusesArray = response.json.getJSONObject("response").getJSONArray("statuses");
                                // Items and statuses are passed together so
                                // JSONConverter.getNotifyStreams can combine each feed item with
                                // its status.
                                List<StreamModel> streamModels = JSONConverter.getNotifyStreams(feedItemsArray, feedStatusesArray);

                                JSONArray profilesJson = response.json.getJSONObject("response").getJSONArray("profiles");
                                List<UserModel> userModels = JSONConverter.getUsers(profilesJson);

                                JSONArray groupsJson = response.json.getJSONObject("response").getJSONArray("groups");
                                List<UserModel> userGroups = JSONConverter.getGroups(groupsJson);
                                List<StreamExtendedModel> streamExtendedModels = new ArrayList<>();
                                for (StreamModel streamModel : streamModels) {
                                    StreamExtendedModel streamExtendedModel = new StreamExtendedModel();
                                    streamExtendedModel.setStreamModel(streamModel);
                                    Logger.t(TAG).d("mitradf streamModel=" + streamModel.getId() + " status=" + streamModel.getStatus());

                                    // Same owner lookup as getRecommendedStreams: negative ids
                                    // search groups, others search profiles, with the last equal
                                    // id winning and no user model set when none matches.
                                    if (streamModel.getUserId() < 0) {
                                        for (UserModel userModel : userGroups) {
                                            if (userModel.getId() == streamModel.getUserId()) {
                                                Logger.t(TAG).d("kikop  URA USER NAIDEN! liveUserModel.getId()=" + userModel.getId() + userModel.getFirstName());
                                                streamExtendedModel.setUserModel(userModel);
                                            }
                                        }
                                    } else {
                                        for (UserModel userModel : userModels) {
                                            if (userModel.getId() == streamModel.getUserId()) {
                                                Logger.t(TAG).d("kikop  URA USER NAIDEN! liveUserModel.getId()=" + userModel.getId() + userModel.getFirstName());
                                                streamExtendedModel.setUserModel(userModel);
                                            }
                                        }
                                    }
                                    responseHolder.getResponse().add(streamExtendedModel);
                                }
                            }
                            subscriber.onNext(responseHolder);
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            // A JSON failure anywhere in the page ends the subscriber with an
                            // error and no value.
                            subscriber.onError(null);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads one stream by its string id and owner. The first item becomes the StreamModel, and the
     * holder's user model comes from the first group or the first profile in the answer.
     */
    @Override
    public Observable<StreamResponseHolder> loadStream(final String streamId, final int videoId, final int userId) {
        return Observable.create(new Observable.OnSubscribe<StreamResponseHolder>(){
            @Override
            public void call(final Subscriber<? super StreamResponseHolder> subscriber) {
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("fields", "can_comment,members_count,counters,screen_name,domain,photo_50,photo_100,photo_200,name,city,country, friend_status,counters,screen_name,domain,first_name_gen,first_name,last_name,nickname,photo_100,photo_200,photo_small,photo_medium,photo_big,bdate,city,country, sex");
                // videos carries the stream id string as given, next to the owner id.
                vkParameters.put("videos", streamId);
                vkParameters.put("owner_id", userId);
                vkParameters.put("extended", true);

                VKRequest request = new VKRequest("video.get", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG + "bvyyayya").d("bvyyayya loadStream "+response.json);
                        Logger.t(TAG).d(response.responseString);
                        StreamResponseHolder streamResponseHolder = new StreamResponseHolder();
                        try {
                            // An empty items array is treated as an error, since there is no
                            // stream to show.
                            if(response.json.getJSONObject("response").getJSONArray("items").length() > 0) {
                                JSONObject streamObject = response.json.getJSONObject("response").getJSONArray("items").getJSONObject(0);
                                StreamModel streamModel = JSONConverter.getStream(streamObject);
                                streamResponseHolder.setStreamModel(streamModel);
                            }else{
                                Logger.t(TAG).d("loadStream error no items");
                                subscriber.onError(new Exception());
                            }
                        } catch (JSONException e) {
                            Logger.t(TAG).d("loadStream error no items exception");
                            subscriber.onError(new Exception());
                        }
                        // Groups are read before profiles, so when both arrays are non-empty the
                        // profile overwrites the group as the holder's user model. Failures in
                        // either array are ignored and leave the user model unset.
                        try {
                            if(response.json.getJSONObject("response").getJSONArray("groups").length() > 0) {
                                JSONObject groupObject = response.json.getJSONObject("response").getJSONArray("groups").getJSONObject(0);
                                UserModel userModelGroup = JSONConverter.getGroup(groupObject);
                                streamResponseHolder.setUserModel(userModelGroup);
                            }
                        } catch (JSONException e) {}
                        try {
                            if(response.json.getJSONObject("response").getJSONArray("profiles").length() > 0) {
                                JSONObject userObject = response.json.getJSONObject("response").getJSONArray("profiles").getJSONObject(0);
                                UserModel userModelUser = JSONConverter.getUser(userObject);
                                streamResponseHolder.setUserModel(userModelUser);
                            }
                        } catch (JSONException e) {}
                        subscriber.onNext(streamResponseHolder);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("buaula onError 1 loadStream VKError " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        Logger.t(TAG).d("buaula onError 2");
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("loadStream attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks the server to create a live broadcast and emits the resulting StreamModel, whose stream
     * URL the caller uses to start sending video. The owner sign chooses between group and
     * personal parameters, as traced below.
     */
    @Override
    public Observable<StreamModel> startTranslation(final String name, final int userId,final Location location,final boolean comments,final boolean privacy) {
        return Observable.create(new Observable.OnSubscribe<StreamModel>(){
            @Override
            public void call(final Subscriber<? super StreamModel> subscriber) {
                Logger.t(TAG).d("yuuasus net startTranslation userId=" + userId);
                Logger.t(TAG).d("call startTranslation privacy=" + privacy);
                Logger.t(TAG).d("call startTranslation location=" + location);
                Logger.t(TAG).d("call startTranslation comments=" + comments);
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("name", name);

                // A negative userId means a group: userId -77 sends group_id=77, userId 12 sends
                // user_id=12. Both cases also ask for a wall post.
                if (userId < 0) {
                    vkParameters.put("group_id", userId * -1);
                    vkParameters.put("wallpost", 1);
                } else {
                    vkParameters.put("user_id", userId);
                    vkParameters.put("wallpost", 1);
                }
                // privacy=true limits viewing to friends; false sends no privacy_view at all,
                // leaving the server's default.
                if (privacy) {
                    vkParameters.put("privacy_view", "friends");
                }
                // Turning comments off uses different parameters per owner kind: no_comments=true
                // for a group, privacy_comment=nobody for a person.
                if (!comments)
                {
                    if (userId < 0) {
                        vkParameters.put("no_comments", true);
                    } else {
                        vkParameters.put("privacy_comment", "nobody");
                    }
                }
                // Coordinates are sent only when a Location is given; otherwise the broadcast
                // carries no place.
                if(location != null) {
                    vkParameters.put("latitude", location.getLatitude());
                    vkParameters.put("longitude", location.getLongitude());
                }
                VKRequest request = new VKRequest("video.startStreaming", vkParameters);
                // Unlike most requests here, this one sets shouldInterruptUI to true.
                request.shouldInterruptUI = true;
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        Logger.t(TAG).d(response.responseString);
                        Logger.t(TAG).d("yuuasus net stonComplete");
                        try {
                            // The stream is parsed from the response object itself, not from an
                            // items array, because the answer describes a single new broadcast.
                            StreamModel streamModel = JSONConverter.getStream(response.json.getJSONObject("response"));
                            Logger.t(TAG).d("call streamModel= " + streamModel.getStreamUrl());
                            Logger.t(TAG).d("yuuasus net done parsing");

                            subscriber.onNext(streamModel);
                            subscriber.onCompleted();
                        }catch (Exception e){
                            Logger.t(TAG).d("Exception e= " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(new Throwable());
                        }

                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ends a broadcast: emits a single null and completes once the server accepts the call.
     */
    @Override
    public Observable<Void> stopTranslation(final int videoId, final int ownerId) {
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("call stopTranslation ownerId=" + ownerId );
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("video_id", videoId);
                // The group id is sent only for group owners, negated: ownerId -77 sends
                // group_id=77. For a personal broadcast only video_id is sent.
                if (ownerId < 0) {
                    vkParameters.put("group_id", ownerId * -1);
                }
                VKRequest request = new VKRequest("video.stopStreaming", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        Logger.t(TAG).d(response.responseString);
                        try {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }

                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }



        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes a stream's video and, when postId is non-zero, the wall post made for it. Both
     * requests are combined with zip, so the result is one emission of streamId after both
     * succeed, and an error from either request fails the whole Observable.
     */
    @Override
    public Observable<String> deleteStream(final String streamId, final int videoId, final int ownerId, final int postId) {

        Logger.t(TAG).d("bbbvvaadd deleteStream Nettwork");

        Observable<String> deleteVideo =  Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                Logger.t(TAG).d("bbbvvaadd call deleteStream videoId=" + videoId);
                Logger.t(TAG).d("bbbvvaadd call deleteStream getUserId=" + ownerId);
                VKParameters vkParameters = new VKParameters();
                // video.delete identifies the video by video_id and owner_id; streamId is only
                // echoed back as the value.
                vkParameters.put("video_id", videoId);
                vkParameters.put("owner_id", ownerId);
                VKRequest request = new VKRequest("video.delete", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("bbbvvaadd response" + response.json);
                        Logger.t(TAG).d(response.responseString);
                        subscriber.onNext(streamId);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("bbbvvaadd error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("bbbvvaadd attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        });

        Observable<String> deletePost =  Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                Logger.t(TAG).d("bbbvvaadd call deletePost postId=" + postId);
                VKParameters vkParameters = new VKParameters();
                // wall.delete uses the same owner, so the post is looked up on the wall of the
                // stream's owner.
                vkParameters.put("post_id", postId);
                vkParameters.put("owner_id", ownerId);
                VKRequest request = new VKRequest("wall.delete", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("bbbvvaadd " + response.json);
                        Logger.t(TAG).d(response.responseString);
                        subscriber.onNext(streamId);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("bbbvvaadd error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("bbbvvaadd attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        });
        Observable<String> dummyPost = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                subscriber.onNext(streamId);
                subscriber.onCompleted();
            }
        });

        Logger.t(TAG).d("bbbvvaadd postId==0");
        // postId 0 means the stream has no wall post, so no wall.delete request is sent.
        if(postId == 0){
            deletePost = dummyPost;
        }

        // zip waits for one value from each source; both carry streamId, and the video side's
        // value is returned. The schedulers are applied after zip, so subscribing to both sources
        // happens on the io thread, deleteVideo first.
        return Observable.zip(deleteVideo, deletePost, new Func2<String, String, String>() {
            @Override
            public String call(String deleteVideoResp, String deletePostResp) {
                Logger.t(TAG).d("bbbvvaadd zip deleteVideoResp=" + deleteVideoResp);
                Logger.t(TAG).d("bbbvvaadd zip deletePostResp=" + deletePostResp);
                return deleteVideoResp;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs one long-poll round and arranges the next. On the io scheduler it closes the previous
     * response, GETs url, parses the body into a VideoLongPollModel, caps it with eventsCleaner
     * and emits it. On the main thread the subscriber forwards the events to mEventsPipe, derives
     * the next URL from the answer's ts, and posts mRunnableEvents 1000 ms later; a failure posts
     * it 3000 ms later with mFailedEvents set.
     */
    private void startStreamLongPoll(final String url) {
        Logger.t(TAG).d("nnbbade startStreamLongPoll mEventsPipe=" + mEventsPipe);
        // Poll only while an events pipe is open
        if(mEventsPipe != null) {
            mLongPollSubscription = Observable.create(new Observable.OnSubscribe<VideoLongPollModel>() {
                @Override
                public void call(Subscriber<? super VideoLongPollModel> subscriber) {
                    if (mStreamLongPollResponse != null) {
                        // Closing the previous response first releases its connection before a new
                        // call opens one.
                        mStreamLongPollResponse.close();
                    }
                    Logger.t(TAG).d("mopl startStreamLongPoll url=" + url);
                    // A null url makes the round do nothing: the Observable neither emits nor
                    // completes, so no further step is scheduled from this round.
                    if (url != null) {
                        Request request = new Request.Builder()
                                .url(url)
                                .build();

                        try {
                            // execute() blocks this io thread until the server answers or the 30
                            // second read timeout fires.
                            mStreamLongPollResponse = mClient.newCall(request).execute();
                            String res = mStreamLongPollResponse.body().string();
                            Logger.t(TAG).d("mopl startStreamLongPoll videoLongPollModel res=" + res);
                            // The stored events ids go along so the parsed events can be tied to
                            // the current stream.
                            VideoLongPollModel videoLongPollModel = JSONConverter.getVideoLongPoll(res, mStreamIdEvents, mVideoIdEvents, mOwnerIdEvents);

                            // Caps are applied before emission, so the subscriber and the pipe
                            // only ever see the capped list.
                            eventsCleaner(videoLongPollModel);
                            subscriber.onNext(videoLongPollModel);
                            subscriber.onCompleted();
                        } catch (IOException e) {
                            Logger.t(TAG).d("mopl " +
                                    "startStreamLongPoll IOException=" + e.getMessage());
                            mFailedEvents = true;
                            mHandlerEvents.removeCallbacks(mRunnableEvents);
                            // 3000 ms later mRunnableEvents sees mFailedEvents and asks for a new
                            // server URL instead of reusing this one.
                            mHandlerEvents.postDelayed(mRunnableEvents, 3000);
                            e.printStackTrace();
                        }
                    }
                }
            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<VideoLongPollModel>() {
                                // Set in onNext and read in onCompleted, which always follows on
                                // the same subscriber. It stays null when the answer failed or
                                // was null.
                                private String newUrl;

                                @Override
                                public void onCompleted() {
                                    Logger.t(TAG).d("mopl  " +
                                            "startStreamLongPoll onCompleted");
                                    // mNewUrlEvents is null after a round whose answer failed,
                                    // which is safe because that round also set mFailedEvents and
                                    // the runnable will take the restart path.
                                    mNewUrlEvents = newUrl;
                                    mHandlerEvents.removeCallbacks(mRunnableEvents);
                                    // Removing before posting keeps a single pending step, so a
                                    // good round replaces any retry that an earlier path had
                                    // queued.
                                    mHandlerEvents.postDelayed(mRunnableEvents, 1000);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.t(TAG).d("oyyac startStreamLongPoll onError");
                                    // The same 3000 ms restart as the IOException path, for errors
                                    // the Observable reports.
                                    mFailedEvents = true;
                                    mHandlerEvents.removeCallbacks(mRunnableEvents);
                                    mHandlerEvents.postDelayed(mRunnableEvents, 3000);
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(VideoLongPollModel videoLongPollModel) {
                                    Logger.t(TAG).d("mopl startStreamLongPoll onNext videoLongPollModel =" + videoLongPollModel);
                                    if (videoLongPollModel != null) {
                                        // Only an answer that parsed and is not marked failed
                                        // clears the failure flag and yields a next URL.
                                        if(!videoLongPollModel.isFailed()) {
                                            mFailedEvents = false;
                                            if(mEventsPipe != null) {
                                                // The pipe is checked again here because
                                                // stopStreamEvents may have cleared it while the
                                                // request was in flight.
                                                delayEmitter(videoLongPollModel.getTranslationEventModels(),mEventsPipe);
                                            }

                                            // A ts of 0 keeps polling the same URL.
                                            if(videoLongPollModel.getTs() != 0){
                                                // The answer's ts replaces the one in the URL so the
                                                // next poll asks only for later events; for example
                                                // a query part "a=1&ts=12&b=2" with ts 57 becomes
                                                // "a=1&ts=57&b=2".
                                                newUrl = setTsToLongPollURL(url, videoLongPollModel.getTs());
                                            }else{
                                                newUrl = url;
                                            }
                                        }else{
                                            // A failed answer leaves newUrl null and marks the
                                            // loop failed, so the next step asks for a new server.
                                            mFailedEvents = true;
                                        }
                                    }else{
                                        mFailedEvents = true;
                                    }
                                    Logger.t(TAG).d("mopl startStreamLongPoll onNext newUrl =" + newUrl);
                                }
                            });
        }

    }


    /**
     * Replays the items of an Iterable to an Observer one at a time, spaced 150 ms apart, so a
     * burst of events arrives as a steady trickle; five events take about 750 ms. Items are
     * emitted on the io scheduler and handed to observer.onNext on the main thread. The observer
     * only gets onNext: completion and errors of this inner Observable stay here, so a pipe fed by
     * it stays open across rounds.
     */
    public <T> void delayEmitter(final Iterable<T> iterator, final Observer<T> observer) {
        Observable.create(new Observable.OnSubscribe<T>(){
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                Logger.t(TAG).d("varasdq call");
                // The sleep follows each emission, including the last, so one call keeps the io
                // thread busy for about 150 ms per item.
                for(T t : iterator){
                    Logger.t(TAG).d("varasdq call emit T");
                    subscriber.onNext(t);
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {

            @Override
            public void onCompleted() {
                Logger.t(TAG).d("varasdq onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.t(TAG).d("varasdq onError");
            }

            @Override
            public void onNext(T t) {
                Logger.t(TAG).d("varasdq onNext");
                // A null observer is allowed; the items are then drained and dropped.
                if(observer != null){
                    observer.onNext(t);
                }
            }
        });


    }

    /**
     * Filters the model's event list in place: it copies the list, clears the original, and adds
     * back the events that fit under the per-answer caps, keeping the original order. Counters
     * start at zero on every call, so the caps apply to each poll answer on its own, not to the
     * whole stream. For example with mMaxLikes 3, an answer holding five type-7 events keeps the
     * first three and drops the last two. A cap of 0 or less drops every event of its kind.
     */
    public void eventsCleaner(VideoLongPollModel videoLongPollModel) {
        List<TranslationEventModel> translationEventModels = new ArrayList<>();
        translationEventModels.addAll(videoLongPollModel.getTranslationEventModels());
        // The original list object is kept and refilled, so anyone holding a reference to it sees
        // the filtered result.
        videoLongPollModel.getTranslationEventModels().clear();

        int curLikes = 0;
        int curComments = 0;
        int curViewers = 0;
        int curStickers = 0;

        Logger.t(TAG).d("varasdq eventsCleaner");

        for (TranslationEventModel translationEventModel : translationEventModels) {
            switch (translationEventModel.getType()) {
                // Type 2 is split by content: an event with a StickerModel counts against
                // mMaxStickers, any other against mMaxComments, so stickers cannot use up the
                // comment budget.
                case 2:
                    Logger.t(TAG).d("varasdq eventsCleaner " +
                            "COMMENT mMaxComments="+mMaxComments + " mMaxStickers=" + mMaxStickers);
                    Logger.t(TAG).d("varasdq eventsCleaner " +
                            "COMMENT curStickers="+curStickers + " curComments=" + curComments);
                    if (translationEventModel.getStickerModel() != null) {
                        if (curStickers < mMaxStickers) {
                            curStickers++;
                            videoLongPollModel.getTranslationEventModels().add(translationEventModel);
                        }
                    }else{
                        if (curComments < mMaxComments) {
                            curComments++;
                            Logger.t(TAG).d("varasdq eventsCleaner COMMENT DOOO");
                            videoLongPollModel.getTranslationEventModels().add(translationEventModel);
                        }
                    }
                    break;
                // Type 4 events count against mMaxViewers.
                case 4:
                    if (curViewers < mMaxViewers) {
                        curViewers++;
                        videoLongPollModel.getTranslationEventModels().add(translationEventModel);
                    }
                    break;
                // Type 7 events count against mMaxLikes.
                case 7:
                    if (curLikes < mMaxLikes) {
                        curLikes++;
                        videoLongPollModel.getTranslationEventModels().add(translationEventModel);
                    }
                    break;
                // Events of any other type are never capped and always pass through.
                default:
                    videoLongPollModel.getTranslationEventModels().add(translationEventModel);
                    break;
            }
        }

        videoLongPollModel.getTranslationEventModels();
    }

    /**
     * Posts a text comment on a video and completes with no value. superSpecial adds
     * live_special=true; when it is false the flag is not sent at all.
     */
    @Override
    public Observable<Void> sendComment(final int videoId, final int ownerId, final String comment, final boolean superSpecial) {
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("video_id", videoId);
                vkParameters.put("owner_id", ownerId);
                vkParameters.put("message", comment);
                if (superSpecial) {
                    vkParameters.put("live_special", true);
                }
                VKRequest request = new VKRequest("video.createComment", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Likes a video: likes.add with type video, where item_id is the video id passed as streamId.
     * It completes with no value, or errors with a plain Throwable.
     */
    @Override
    public Observable<Void> sendLike(final int streamId, final int ownerId) {
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("item_id", streamId);
                vkParameters.put("owner_id", ownerId);
                vkParameters.put("type", "video");
                VKRequest request = new VKRequest("likes.add", vkParameters);
                // shouldInterruptUI is false here, where startTranslation sets it true.
                request.shouldInterruptUI = false;
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Likes or unlikes a comment under a live video and completes with no value.
     */
    @Override
    public Observable<Void> sendCommentLike(
            final int streamId,
            final int streamOwnerId,
            final int commentOwnerId,
            final int commentId,
            final boolean like) {
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("opmnasuf like="+like);
                Logger.t(TAG).d("opmnasuf commentId="+commentId);
                Logger.t(TAG).d("opmnasuf streamOwnerId="+streamOwnerId);
                VKParameters vkParameters = new VKParameters();
                // The comment is addressed by its id plus the owner of the stream, with type
                // video_comment.
                vkParameters.put("item_id", commentId);
                vkParameters.put("owner_id", streamOwnerId);
                vkParameters.put("type", "video_comment");
                // One flag chooses the method: like=true sends likes.add, like=false sends
                // likes.delete with the same parameters.
                String req = like ? "likes.add" : "likes.delete";
                VKRequest request = new VKRequest(req, vkParameters);
                request.shouldInterruptUI = true;
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        Logger.t(TAG).d("opmnasuf onComplete="+response);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        Logger.t(TAG).d("opmnasuf onError="+error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("opmnasuf attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Replaces the first "ts=" followed by any run of digits; a URL without "ts=" comes back
     * unchanged. Only the first match is replaced, so later parameters are untouched.
     */
    private String setTsToLongPollURL(String url, int ts) {
        return url.replaceFirst("ts=\\d*", "ts=" + ts);
    }

    /**
     * Lets a finished heartbeat round queue the next one only while the pipe it started with is
     * still current. For example after start (pipe A), stop, start (pipe B), a late answer from A
     * compares A with B, posts nothing, and only B's loop continues.
     */
    private void scheduleHeartBeat(BehaviorSubject<SpectatorsModel> pipe) {
        if (pipe == mHeartBeatPipe) {
            mHandlerHearBeat.postDelayed(mRunnableHearBeat, 5000);
        }
    }

    /**
     * One heartbeat round. It saves its arguments so mRunnableHearBeat can repeat the same call.
     * While the pipe it started with is still current, every outcome schedules the next round
     * 5000 ms later: an answer, a VK error, or a failed attempt. The loop ends when mHeartBeatPipe
     * is null at the start of a round.
     */
    private void startHeartBeatRepeat(final String streamId, final int videoId, final int userId) {
        Logger.t(TAG).d("ytatatc startHeartBeatRepeat");
        // A null pipe is the stop signal: nothing is saved, no request is sent and nothing is
        // scheduled.
        if(mHeartBeatPipe != null) {
            mStreamIdHearBeat = streamId;
            mVideoIdHearBeat = videoId;
            mOwnerIdHearBeat = userId;
            // The pipe is captured now so every callback of this round can prove it still belongs
            // to the current session.
            final BehaviorSubject<SpectatorsModel> pipe = mHeartBeatPipe;
            VKParameters vkParameters = new VKParameters();
            vkParameters.put("video_id", videoId);
            vkParameters.put("owner_id", userId);
            vkParameters.put("extended", true);
            // spectators_count asks the server for up to 10 spectator entries, with the profile
            // fields below.
            vkParameters.put("spectators_count", 10);
            vkParameters.put("fields", "members_count,counters,screen_name,domain,photo_50,photo_100,photo_200,name,city,country, friend_status,counters,screen_name,domain,first_name_gen,first_name,last_name,nickname,photo_small,photo_medium,photo_big,bdate,city,country, sex");
            VKRequest request = new VKRequest("video.liveHeartbeat", vkParameters);
            // executeWithListener is used here, not the same-thread variant, because this method
            // runs on the handler's thread rather than inside an io subscription.
            request.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    Logger.t(TAG).d("ytatatc startHeartBeatRepeat " + response.json);
                    // Parsing moves to the io scheduler, and the result comes back on the main
                    // thread where the pipe is fed and the next round is scheduled.
                    Observable.create(new Observable.OnSubscribe<SpectatorsModel>() {
                        @Override
                        public void call(Subscriber<? super SpectatorsModel> subscriber) {
                            // reponseJSON stays null when the response object is missing, and that
                            // null is what JSONConverter.getSpeatators receives.
                            JSONObject reponseJSON = null;
                            try {
                                Logger.t(TAG).d("rfads reponseJSON");
                                reponseJSON = response.json.getJSONObject("response");
                                Logger.t(TAG).d("ytatatc reponseJSON=" + reponseJSON);
                            } catch (JSONException e) {
                                Logger.t(TAG).d("oyyacmb error");
                                e.printStackTrace();
                            }
                            SpectatorsModel spectatorsModel = JSONConverter.getSpeatators(reponseJSON);
                            subscriber.onNext(spectatorsModel);
                            subscriber.onCompleted();
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<SpectatorsModel>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed parse still schedules the next round, so one bad
                                    // answer does not end the heartbeat.
                                    scheduleHeartBeat(pipe);
                                }

                                @Override
                                public void onNext(SpectatorsModel spectatorsModel) {
                                    Logger.t(TAG).d("ytatatc spectatorsModel.getUsers().size()" + spectatorsModel.getUsers().size());
                                    // The model goes to whatever pipe is current when the answer
                                    // lands, and only if one exists.
                                    if (spectatorsModel != null && mHeartBeatPipe != null) {
                                        Logger.t(TAG).d("ytatatc nnnrrsd mHeartBeatPipes.containsKey(streamId)");
                                        mHeartBeatPipe.onNext(spectatorsModel);
                                    }
                                    scheduleHeartBeat(pipe);
                                }
                            });
                }

                @Override
                public void onError(VKError error) {
                    Logger.t(TAG).d("ytatatc vk onError " + error.toString());
                    // VK errors and failed attempts reschedule too; only a stop or a replaced pipe
                    // ends the loop.
                    scheduleHeartBeat(pipe);
                }

                public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                    scheduleHeartBeat(pipe);
                }
            });
        }
    }

    /**
     * Starts a new heartbeat session and returns its subject right away. BehaviorSubject gives
     * each new subscriber the latest SpectatorsModel, so a screen that subscribes late still sees
     * the last count.
     */
    @Override
    public BehaviorSubject<SpectatorsModel> startHeartBeatEvents(final String streamId, final int videoId, final int userId) {
        // Zero ids stop the old session locally (pipe completed, pending round removed) without
        // sending a stop request to the server.
        stopHeartBeatEvents(0,0);
        mHeartBeatPipe = BehaviorSubject.create();
        // The first round is sent immediately; later rounds follow 5000 ms after each answer.
        startHeartBeatRepeat(streamId, videoId, userId);
        return mHeartBeatPipe;
    }

    /**
     * Completes and drops the pipe and cancels a pending round. The server is told to stop only
     * when both ids are non-zero. A round already in flight does not post its follow-up when it
     * returns, because its pipe is no longer current.
     */
    @Override
    public void stopHeartBeatEvents(final int videoId, final int ownerId) {
        Logger.t(TAG).d("mooammaarx stopHeartBeatEvents videoId="+videoId+" ownerId="+ownerId);
        if(mHeartBeatPipe != null) {
            // Subscribers get onCompleted before the field is cleared, so they learn the session
            // ended instead of just seeing no more values.
            mHeartBeatPipe.onCompleted();
            mHeartBeatPipe = null;
        }

        if(mHandlerHearBeat != null && mRunnableHearBeat != null) {
            // Removing the pending runnable stops a round that was queued but not yet started.
            mHandlerHearBeat.removeCallbacks(mRunnableHearBeat);
        }
        if(videoId != 0 && ownerId != 0) {
            VKParameters vkParameters = new VKParameters();
            vkParameters.put("video_id", videoId);
            vkParameters.put("owner_id", ownerId);
            VKRequest request = new VKRequest("video.liveStopHeartbeat", vkParameters);
            // The stop request's answer is only logged; nothing is reported to the caller either
            // way.
            request.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    Logger.t(TAG).d("mooammaarx liveStopHeartbeat " + response.json);
                }

                @Override
                public void onError(VKError error) {
                    Logger.t(TAG).d("mooammaarx vk onError " + error.toString());
                }

                public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                }
            });
        }
    }

    /**
     * Recovers the events loop after a failure: it cancels any pending step, asks for a new
     * long-poll URL with the stored events ids, and starts polling it. A failure to get the URL
     * schedules another attempt 3000 ms later, so the recovery keeps retrying while the pipe
     * exists.
     */
    private void reStartStreamEvents() {
        Logger.t(TAG).d("nnbbade reStartStreamEvents");
        if(mHandlerEvents != null && mRunnableEvents != null){
            mHandlerEvents.removeCallbacks(mRunnableEvents);
        }
        // Without a pipe the session has been stopped, so the loop ends here instead of fetching a
        // server.
        if(mEventsPipe != null) {
            getLongPollServer().subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Logger.t(TAG).d("nnbbade reStartStreamEvents onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.t(TAG).d("nnbbade reStartStreamEvents onError e="+e.getMessage());
                    e.printStackTrace();
                    // The flag stays true so the next step retries the server request instead of
                    // polling an old URL.
                    mFailedEvents = true;
                    mHandlerEvents.removeCallbacks(mRunnableEvents);
                    mHandlerEvents.postDelayed(mRunnableEvents, 3000);
                }

                @Override
                public void onNext(String url) {
                    Logger.t(TAG).d("nnbbade reStartStreamEvents onNext url="+url);
                    // mFailedEvents stays true until this new round returns a good answer in its
                    // onNext.
                    startStreamLongPoll(url);
                }
            });
        }
    }

    /**
     * Opens an events session and returns its pipe before any event exists; events arrive later
     * through delayEmitter. The pipe replays its last 100 events to each new subscriber.
     */
    @Override
    public ReplaySubject<TranslationEventModel> startStreamEvents(String streamId, int videoId, int userId) {
        Logger.t(TAG).d("mopl getStreamEvents put eventPipe");
        // Stopping first ensures the old pipe is completed, its pending step removed and its poll
        // unsubscribed before the fields are reused.
        stopStreamEvents();
        // The ids must be stored before getLongPollServer() is subscribed, because it reads
        // mVideoIdEvents and mOwnerIdEvents at that moment.
        mStreamIdEvents = streamId;
        mVideoIdEvents = videoId;
        mOwnerIdEvents = userId;
        mEventsPipe = ReplaySubject.createWithSize(100);


        getLongPollServer().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("mopl startStreamEvents onCompleted");
            }
            @Override
            public void onError(Throwable e) {
                // A failed server request starts the retry cycle: 3000 ms later mRunnableEvents
                // sees the failed flag and calls reStartStreamEvents.
                Logger.t(TAG).d("mopl startStreamEvents onError e="+e);
                e.printStackTrace();
                mFailedEvents = true;
                mHandlerEvents.removeCallbacks(mRunnableEvents);
                mHandlerEvents.postDelayed(mRunnableEvents,3000);
            }
            @Override
            public void onNext(String url) {
                Logger.t(TAG).d("mopl startStreamEvents onNext url="+url);
                // The server URL from this request starts the first poll round; every later round
                // is started by the runnable.
                startStreamLongPoll(url);
            }
        });
        return mEventsPipe;
    }

    /**
     * Ends the events session. Clearing mEventsPipe is what makes an in-flight round and any later
     * step stop at their null checks; the pending step is removed, the open long-poll response is
     * closed, and the current poll subscription is cancelled. The stored ids are reset at the end.
     */
    @Override
    public void stopStreamEvents() {
        if (mEventsPipe != null) {
            // Subscribers get onCompleted before the pipe is dropped, so they learn the session
            // ended.
            mEventsPipe.onCompleted();
            mEventsPipe = null;
        }
        if (mHandlerEvents != null && mRunnableEvents != null) {
            mHandlerEvents.removeCallbacks(mRunnableEvents);
        }
        if (mStreamLongPollResponse != null) {
            // The response is closed inside an Observable on the io scheduler rather than directly
            // on the caller's thread.
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    mStreamLongPollResponse.close();
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                        @Override
                        public void onNext(Void aVoid) {
                        }
                    });
        }
        if (mLongPollSubscription != null) {
            // Unsubscribing drops the main-thread callbacks of a round still in flight, so it
            // cannot write mNewUrlEvents or post another step.
            mLongPollSubscription.unsubscribe();
            mLongPollSubscription = null;
        }

        mStreamIdEvents = "";
        mVideoIdEvents = 0;
        mOwnerIdEvents = 0;
    }

    /**
     * RxJava 1 form used by the events loop: it passes the stored events ids to
     * requestLongPollServer when subscribed, not when created, and delivers on the main thread.
     */
    private Observable<String> getLongPollServer(){
        return Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                requestLongPollServer(mVideoIdEvents, mOwnerIdEvents, subscriber);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same video.getLongPollServer request for the given ids, as an RxJava 2 Observable with
     * no schedulers applied.
     */
    @Override
    public io.reactivex.Observable<String> getLongPollServer(final int videoId, final int ownerId) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<String> emitter) {
                // The RxJava 1 Subscriber adapter lets both forms share requestLongPollServer.
                requestLongPollServer(videoId, ownerId, new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        emitter.onComplete();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // tryOnError drops the error quietly if the emitter is already disposed,
                        // instead of sending it to the global RxJavaPlugins error handler.
                        emitter.tryOnError(e);
                    }
                    @Override
                    public void onNext(String url) {
                        emitter.onNext(url);
                    }
                });
            }
        });
    }

    /**
     * Sends video.getLongPollServer and reports a single URL to the given subscriber. A null URL,
     * a parse failure, a VK error or a failed attempt each end the subscriber with an error, and a
     * parse exception is passed on as is.
     */
    private void requestLongPollServer(final int videoId, final int ownerId, final Subscriber<? super String> subscriber) {
                Logger.t(TAG).d("nnbbade call getLongPollServer videoId="+videoId+" ownerId="+ownerId);
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("video_id", videoId);
                vkParameters.put("owner_id", ownerId);
                VKRequest request = new VKRequest("video.getLongPollServer",vkParameters);
                // executeWithListener is used, so the result arrives through the listener instead
                // of blocking the thread that subscribed.
                request.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("nnbbade response "+response.json);
                        try {
                            String url = JSONConverter.getUrl(response.json.getJSONObject("response"));
                            Logger.t(TAG).d("nnbbade url="+url);
                            // A missing URL counts as a failure, so the events loop retries
                            // instead of polling with a null URL.
                            if(url != null) {
                                subscriber.onNext(url);
                                subscriber.onCompleted();
                            }else{
                                subscriber.onError(new Throwable());
                            }
                        } catch (Exception e) {
                            Logger.t(TAG).d("nnbbade = " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("nnbbade error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("nnbbade attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
    }

    /**
     * Builds the sticker panels from two batched requests: recently used stickers and the store's
     * sticker packs. The emitted list starts with a pack made from the recent stickers, followed
     * by the store packs in server order. No schedulers are applied, so the callbacks run on the
     * thread the VK SDK uses for batch listeners.
     */
    @Override
    public Observable<List<StickerPackModel>> loadStickers() {
        Logger.t(TAG).d("erio loadGifts");
        return Observable.create(new Observable.OnSubscribe<List<StickerPackModel>>(){
            @Override
            public void call(final Subscriber<? super List<StickerPackModel>> subscriber) {
                Logger.t(TAG).d("call");

                VKParameters parametersStockStickers = new VKParameters();
                // The store request asks for sticker products with merchant google, filtered to
                // purchased and active packs, so the filtering happens on the server.
                parametersStockStickers.put("type", "stickers");
                parametersStockStickers.put("merchant", "google");
                parametersStockStickers.put("filters", "purchased");
                parametersStockStickers.put("extended", 1);
                parametersStockStickers.put("active", 1);


                VKParameters parametersRecentStickers = new VKParameters();
                parametersRecentStickers.put("extended", true);


                final VKRequest recentStickers = new VKRequest("messages.getRecentStickers", parametersRecentStickers);
                final VKRequest stockStickers = new VKRequest("store.getProducts", parametersStockStickers);
                // responses[0] is the recent-stickers answer and responses[1] the store answer, in
                // the order given here.
                final VKBatchRequest batch = new VKBatchRequest(recentStickers, stockStickers);



                batch.executeWithListener(new VKBatchRequest.VKBatchRequestListener() {
                    public void onComplete(VKResponse[] responses) {
                        super.onComplete(responses);
                        Logger.t(TAG).d("vcdss res=" + responses);
                        List<StickerPackModel> stickerPackModels = new ArrayList<>();
                        Logger.t(TAG).d(responses[0].json);
                        try {
                            JSONObject recentJson = responses[0].json.getJSONObject("response");
                            Logger.t(TAG).d("recentJson="+recentJson );
                            List<StickerModel> stickerRecentModels = JSONConverter.getStickerModels(recentJson);

                            StickerPackModel stickerPackRecent = new StickerPackModel();
                            // The recent pack is built locally rather than parsed, and its
                            // purchased value is set to Integer.MAX_VALUE.
                            stickerPackRecent.setPurchased(Integer.MAX_VALUE);
                            stickerPackRecent.getStickerModels().addAll(stickerRecentModels);
                            stickerPackModels.add(stickerPackRecent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray stickersArray = responses[1].json.getJSONObject("response").getJSONArray("items");
                            Logger.t(TAG).d("oooammmad stickerPacksJSON="+stickersArray );
                            List<StickerPackModel> stickerPackOwnedModels = JSONConverter.getStickerPacks(stickersArray);

                            List<StickerPackModel> onlyPurschasedActive = new ArrayList<>();

                            // Every parsed pack is copied as is; the purchased and active
                            // filtering comes from the request parameters.
                            for (StickerPackModel stickerPackModel : stickerPackOwnedModels) {
                                Logger.t(TAG).d("oooammmad add=" + stickerPackModel.getId() + " " + stickerPackModel.getTitle());
                                onlyPurschasedActive.add(stickerPackModel);
                            }
                            stickerPackModels.addAll(onlyPurschasedActive);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The list is emitted even when both parts fail to parse, and it is then
                        // empty.
                        subscriber.onNext(stickerPackModels);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("onError error="+error.toString());
                        subscriber.onError(new Throwable());
                    }
                });

            }
        });
    }

    /**
     * Loads the vote packs on sale and emits them as a list; a parse failure emits an empty list
     * instead of an error.
     */
    @Override
    public Observable<List<VotePack>> loadVotePacks() {
        Logger.t(TAG).d("erio loadVotePacks");
        return Observable.create(new Observable.OnSubscribe<List<VotePack>>(){
            @Override
            public void call(final Subscriber<? super List<VotePack>> subscriber) {
                Logger.t(TAG).d("call");

                VKParameters parameters = new VKParameters();
                parameters.put("type", "votes");
                parameters.put("extended", true);
                parameters.put("active", true);


                VKRequest votesRequest = new VKRequest("store.getStockItems", parameters);

                votesRequest.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);
                        Logger.t(TAG).d("vcdss res=" + response.json);
                        List<VotePack> votePacks = new ArrayList<>();
                        try {
                            JSONArray votesPacksJSON = response.json.getJSONObject("response").getJSONArray("items");
                            List<VotePack> votePacksParsed = JSONConverter.getVotePacks(votesPacksJSON);
                            votePacks.addAll(votePacksParsed);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        subscriber.onNext(votePacks);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("onError error="+error.toString());
                        subscriber.onError(new Throwable());
                    }
                });

                }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Buys a vote pack. The outcome is carried as a value: null on success or the VKError on
     * failure, and both paths complete. Callers therefore check the value instead of using
     * onError.
     */
    @Override
    public Observable<VKError> buyVotes(final int packId) {
        return Observable.create(new Observable.OnSubscribe<VKError>(){
            @Override
            public void call(final Subscriber<? super VKError> subscriber) {
                Logger.t(TAG).d("yuiasd buyVotes packId=" + packId);
                Logger.t(TAG).d("call");
                VKParameters parameters = new VKParameters();
                parameters.put("type", "votes");
                parameters.put("product_id", packId);
                Random r = new Random();
                // The guid is drawn inside call, so each subscription makes a new purchase attempt
                // with its own guid.
                int guid = r.nextInt();
                parameters.put("guid", guid);

                VKRequest votesRequest = new VKRequest("store.buyVotes", parameters);
                votesRequest.shouldInterruptUI = false;
                votesRequest.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);
                        Logger.t(TAG).d("vcdss res=" + response.json);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("onError tyahs error="+error.toString());
                        subscriber.onNext(error);
                        subscriber.onCompleted();
                    }
                });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends account.getSettings with extended=true; the answer is only written to the log.
     */
    @Override
    public Observable<AccountSettingsModel> loadAccSettings() {
        Logger.t(TAG).d("erio loadGifts");
        return Observable.create(new Observable.OnSubscribe<AccountSettingsModel>(){
            @Override
            public void call(final Subscriber<? super AccountSettingsModel> subscriber) {
                Logger.t(TAG).d("erio loadGifts");
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("extended", true);
                VKRequest request = new VKRequest("account.getSettings", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("erio " + response.json);
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        // A VK error is posted to the event bus and ends the subscriber with an
                        // error.
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Registers the device for push notifications with the given token, device id, settings string
     * and model name. It completes only when the response is the integer 1: any other number ends
     * it with an error, and a missing or non-integer response ends it with the parsing exception.
     */
    @Override
    public Observable<Void> registerDevice(final String token, final String deviceId, final String settings, final String deviceName) {
        Logger.t(TAG).d("iiioanm registerDevice");
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("iiioanm registerDevice call");
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("token", token);
                vkParameters.put("device_model", deviceName);
                vkParameters.put("device_id", deviceId);
                vkParameters.put("settings", settings);
                VKRequest request = new VKRequest("account.registerDevice", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("iiioanm " + response.json);
                        try {
                            if( response.json.getInt("response") == 1){
                                subscriber.onCompleted();
                            }else{
                                subscriber.onError(new Exception());
                            }
                        }catch (Exception e){
                            Logger.t(TAG).d("Error = " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("iiioanm error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("iiioanm attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Void> unRegisterDevice(final DeviceRegisterModel deviceRegisterModel) {
        Logger.t(TAG).d("iiioanm unRegisterDevice");
        // Made on the caller's thread, so it is sent for the session it was made in even when the
        // caller logs out right after (reset does).
        VKParameters vkParameters = new VKParameters();
        // getDeviceId is read when this method is called, so a DeviceRegisterModel changed later
        // does not affect a request already built.
        vkParameters.put("device_id", deviceRegisterModel.getDeviceId());
        final VKRequest request = new VKRequest("account.unregisterDevice", vkParameters);
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("iiioanm unRegisterDevice call");
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("iiioanm " + response.json);
                        try {
                            // The same rule as registerDevice: only an integer response of 1
                            // counts as success.
                            if( response.json.getInt("response") == 1){
                                subscriber.onCompleted();
                            }else{
                                subscriber.onError(new Exception());
                            }
                        }catch (Exception e){
                            Logger.t(TAG).d("Error = " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("iiioanm error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("iiioanm attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns off live notifications for one owner and completes only when the response is 1; VK
     * errors are also posted to the event bus.
     */
    @Override
    public Observable<Void> liveUnsubscribe(final int userId) {
        Logger.t(TAG).d("iiioanm liveUnsubscribe");
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("iiioanm liveUnsubscribe call");
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("owner_id", userId);
                VKRequest request = new VKRequest("video.liveUnsubscribe", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("iiioanm " + response.json);
                        try {
                            if( response.json.getInt("response") == 1){
                                subscriber.onCompleted();
                            }else{
                                subscriber.onError(new Exception());
                            }
                        }catch (Exception e){
                            Logger.t(TAG).d("Error = " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("iiioanm error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("iiioanm attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns live notifications back on for one owner, with the same success rule and error
     * handling as liveUnsubscribe.
     */
    @Override
    public Observable<Void> liveSubscribe(final int userId) {
        Logger.t(TAG).d("iiioanm liveUnsubscribe");
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("iiioanm liveUnsubscribe call");
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("owner_id", userId);
                VKRequest request = new VKRequest("video.liveSubscribe", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("iiioanm " + response.json);
                        try {
                            if( response.json.getInt("response") == 1){
                                subscriber.onCompleted();
                            }else{
                                subscriber.onError(new Exception());
                            }
                        }catch (Exception e){
                            Logger.t(TAG).d("Error = " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("iiioanm error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("iiioanm attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends analytics events to stats.trackEvents and completes with no value. The JSONArray
     * itself is put into the parameters; its string form is built only for the log.
     */
    @Override
    public Observable<Void> trackVKEvent(final JSONArray events) {
        Logger.t(TAG).d("ytakdfg trackVKEvent");
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                VKParameters vkParameters = new VKParameters();
                String eventPrams = events.toString();
                Logger.t(TAG).d("ytakdfg eventPrams=" + eventPrams);
                vkParameters.put("events", events);
                VKRequest request = new VKRequest("stats.trackEvents", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("ytakdfg " + response.json);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("iiioanm error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("iiioanm attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the top live-stream owners; friends is passed through to the server, and
     * JSONConverter.getTopOwners turns the response object into the emitted list.
     */
    @Override
    public Observable<List<UserModel> > liveGetTopOwners(final int friends) {
        Logger.t(TAG).d("uttatajn liveGetTopOwners");
        return Observable.create(new Observable.OnSubscribe<List<UserModel> >(){
            @Override
            public void call(final Subscriber<? super List<UserModel> > subscriber) {
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("extended", 1);
                vkParameters.put("friends", friends);
                vkParameters.put("fields","video_live_count,followers_count,is_video_live_notifications_blocked,members_count,counters,can_comment,friend_status,first_name_gen,first_name,last_name,nickname,photo_small,photo_medium,photo_big,photo_50,photo_100,photo_200,bdate,city,country, sex");
                VKRequest request = new VKRequest("video.liveGetTopOwners", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        try {
                            JSONObject res = response.json.getJSONObject("response");
                            Logger.t(TAG).d("uttatajn " + response.json);
                            subscriber.onNext(JSONConverter.getTopOwners(res));
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("uttatajn error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("uttatajn attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads one profile through the stored procedure execute.getUserExtended and emits the model
     * parsed from the response object.
     */
    @Override
    public Observable<UserModel> getUserExtended(final int userId) {
        return Observable.create(new Observable.OnSubscribe<UserModel>(){
            @Override
            public void call(final Subscriber<? super UserModel> subscriber) {
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("owner_id", userId);
                VKRequest request = new VKRequest("execute.getUserExtended", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        try {
                            JSONObject res = response.json.getJSONObject("response");
                            Logger.t(TAG).d("irasdf " + response.json);
                            subscriber.onNext(JSONConverter.getUserExtended(res));
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("uttatajn error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("uttatajn attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the server's stream options; the request has no parameters, and the response object is
     * parsed into a StreamOptonsModel.
     */
    @Override
    public Observable<StreamOptonsModel> getStreamOptions() {
        return Observable.create(new Observable.OnSubscribe<StreamOptonsModel>(){
            @Override
            public void call(final Subscriber<? super StreamOptonsModel> subscriber) {
                VKParameters vkParameters = new VKParameters();
                VKRequest request = new VKRequest("video.getStreamOptions", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        try {
                            JSONObject res = response.json.getJSONObject("response");
                            Logger.t(TAG).d("opttatmm " + response.json);
                            subscriber.onNext(JSONConverter.getStreamOptionsModel(res));
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("uttatajn error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("uttatajn attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks for the live status of several streams at once. The ids are joined with commas, so
     * ["a", "b"] is sent as "a,b", and the answer is an array parsed into one model per entry.
     */
    @Override
    public Observable<List<StreamStatusModel>> getLiveStatus(final List<String> streamIds) {
        return Observable.create(new Observable.OnSubscribe<List<StreamStatusModel>>(){
            @Override
            public void call(final Subscriber<? super List<StreamStatusModel> > subscriber) {
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("video_ids", TextUtils.join(",", streamIds));
                VKRequest request = new VKRequest("video.getLiveStatus", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        try {
                            JSONArray res = response.json.getJSONArray("response");
                            Logger.t(TAG).d("niiiasd " + response.json);
                            subscriber.onNext(JSONConverter.getStreamStatusModels(res));
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("uttatajn error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("uttatajn attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads account information from account.getInfo and emits it; a parse failure passes the
     * JSONException to the subscriber.
     */
    @Override
    public Observable<AccountInfoModel> getAccountInfoModel() {
        Logger.t(TAG).d("muaaqed getAccountInfoModel");
        return Observable.create(new Observable.OnSubscribe<AccountInfoModel>(){
            @Override
            public void call(final Subscriber<? super AccountInfoModel> subscriber) {
                VKParameters vkParameters = new VKParameters();
                VKRequest request = new VKRequest("account.getInfo", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        try {
                            Logger.t(TAG).d("muaaqed " + response.json);
                            JSONObject res = response.json.getJSONObject("response");
                            AccountInfoModel accountInfoModel = JSONConverter.getAccountInfoModel(res);
                            Logger.t(TAG).d("muaaqed accountInfoModel =" + accountInfoModel);
                            subscriber.onNext(accountInfoModel);
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            Logger.t(TAG).d("muaaqed JSONException" + e);
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("muaaqed error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("muaaqed attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the gift catalog for a live video, using both the video's owner and the given user id;
     * the response is a bare array parsed into GiftModels.
     */
    @Override
    public Observable<List<GiftModel> > loadGifts(final int videoId, final int ownerId, final int userId) {
        Logger.t(TAG).d("erio loadGifts");
        return Observable.create(new Observable.OnSubscribe<List<GiftModel> >(){
            @Override
            public void call(final Subscriber<? super List<GiftModel> > subscriber) {
                Logger.t(TAG).d("erio loadGifts");
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("owner_id", ownerId);
                vkParameters.put("video_id", videoId);
                vkParameters.put("user_id", userId);
                vkParameters.put("extended", true);
                VKRequest request = new VKRequest("video.liveGetGiftCatalog", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("erio " + response.json);
                        try {
                            JSONArray giftsArray = response.json.getJSONArray("response");
                            List<GiftModel> gifts = JSONConverter.getGifts(giftsArray);
                            subscriber.onNext(gifts);
                            subscriber.onCompleted();
                        }catch (Exception e){
                            Logger.t(TAG).d("Error = " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a gift and returns a PublishSubject that receives the PayResponse. The request starts
     * at once, not on subscription, and a PublishSubject does not replay, so the caller must
     * subscribe before the answer arrives.
     */
    @Override
    public Observable<PayResponse> sendGift(final int giftId,final int videoId,final int ownerId) {
        Random r = new Random();
        // One guid is drawn per gift and reused by the confirmation retry, so both attempts carry
        // the same guid.
        int guid = r.nextInt();
        Logger.t(TAG).d("polw guid=" + guid );
        PublishSubject<PayResponse> publishSubject = PublishSubject.create();
        sendGiftExec(giftId, videoId, ownerId, 0, guid, publishSubject);
        return publishSubject;
    }

    /**
     * Sends one attempt of video.liveSendGift and routes the outcome to publishSubject. attempt is
     * 0 for the first try; the confirmation retry passes 1, which adds confirm=1. Trace: the first
     * call gets error 24, calls itself with attempt 1 and confirm=1; a second error 24 then ends
     * the subject with the wrapped error.
     */
    private void sendGiftExec(final int giftId, final int videoId, final int ownerId, final int attempt, final int guid,final PublishSubject<PayResponse> publishSubject) {
        Logger.t(TAG).d("polw sendGift");
        Logger.t(TAG).d("polw sendGift");
        VKParameters vkParameters = new VKParameters();
        vkParameters.put("video_id", videoId);
        vkParameters.put("owner_id", ownerId);
        vkParameters.put("gift_id", giftId);
        vkParameters.put("guid", guid);
        if(attempt != 0) {
            vkParameters.put("confirm", 1);
        }
        VKRequest request = new VKRequest("video.liveSendGift", vkParameters);
        // executeWithListener is used, since this runs outside any Observable and must not block
        // the caller.
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                Logger.t(TAG).d("tttyabv res= " + response.json);
                PayResponse payResponse = null;
                try {
                    Logger.t(TAG).d("res=  try parse");
                    JSONObject responseObj = response.json.getJSONObject("response");
                    // The PayResponse is parsed from the response object and emitted before
                    // completion; any parse exception becomes onError on the subject.
                    payResponse = JSONConverter.getPayResponse(responseObj);
                    publishSubject.onNext(payResponse);
                    publishSubject.onCompleted();
                }catch (Exception e){
                    Logger.t(TAG).d("res= polw " + e.getMessage());
                    e.printStackTrace();
                    publishSubject.onError(e);
                }
            }
            @Override
            public void onError(VKError error) {
                // Error 24 asks for confirmation: retry once with confirm=1
                if(error != null && error.apiError != null) {
                    if (error.apiError.errorCode == 24) {
                        if (attempt == 0) {
                            sendGiftExec(giftId, videoId, ownerId, 1, guid, publishSubject);
                        } else {
                            publishSubject.onError(VkErrorWrapper.builder(error));
                        }
                    } else {
                        publishSubject.onError(VkErrorWrapper.builder(error));
                    }
                }
            }
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                Logger.t(TAG).d("attemptFailed");
                // A failed attempt ends the subject with a plain Throwable and no retry.
                publishSubject.onError(new Throwable());
            }
        });
    }

    /**
     * Reads the account balance and emits the number that JSONConverter.getVotes extracts from the
     * response object.
     */
    @Override
    public Observable<Integer> getBalance(){
        Logger.t(TAG).d("polw getBalance");
        return Observable.create(new Observable.OnSubscribe<Integer>(){
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                Logger.t(TAG).d("polw getBalance");
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("extended", true);
                VKRequest request = new VKRequest("account.getBalance", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("polw getBalance loiu " + response.json);
                        try {
                            int balance = JSONConverter.getVotes(response.json.getJSONObject("response"));
                            subscriber.onNext(balance);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            Logger.t(TAG).d("polw getBalance  Error = " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("polw getBalance error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("polw getBalance attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the live balance from video.liveGetBalance and emits it as a LiveBalanceModel.
     */
    @Override
    public Observable<LiveBalanceModel> getLiveBalance() {
        Logger.t(TAG).d("loiu video.liveGetBalance");
        return Observable.create(new Observable.OnSubscribe<LiveBalanceModel>(){
            @Override
            public void call(final Subscriber<? super LiveBalanceModel> subscriber) {
                Logger.t(TAG).d("loiu loadGifts");
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("extended", true);
                VKRequest request = new VKRequest("video.liveGetBalance", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("loiu " + response.json);
                        try {
                            LiveBalanceModel liveBalanceModel = JSONConverter.getLiveBalance(response.json.getJSONObject("response"));
                            subscriber.onNext(liveBalanceModel);
                            subscriber.onCompleted();
                        }catch (Exception e){
                            Logger.t(TAG).d("Error = " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Loads the top donors for an owner, optionally limited to one video. The response sections
     * are all optional: items fills the donor list and creates an empty owner list, then profiles
     * and groups are appended to that owner list.
     */
    @Override
    public Observable<DonatorsResponseHolderModel> getTopDonators(final int videoId, final int userId, final boolean videoScope) {
        return Observable.create(new Observable.OnSubscribe<DonatorsResponseHolderModel>(){
            @Override
            public void call(final Subscriber<? super DonatorsResponseHolderModel> subscriber) {
                Logger.t(TAG).d("earad loadTopDonators networks videoId="+videoId+" userId"+userId);
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("owner_id", userId);
                // video_scope is sent only when true; false leaves the parameter out.
                if(videoScope){
                    vkParameters.put("video_scope", videoScope);
                }
                // video_id is sent only for a positive id, so 0 asks for the owner's donors across
                // all videos.
                if(videoId > 0){
                    vkParameters.put("video_id", videoId);
                }
                vkParameters.put("extended", true);
                vkParameters.put("fields","friend_status,counters,screen_name,domain,first_name_gen,first_name,last_name,nickname,photo_50,photo_100,photo_200,photo_small,photo_medium,photo_big,bdate,city,country, sex");
                VKRequest request = new VKRequest("video.liveGetTopDonators", vkParameters);
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("earad fiopa " + response.json );
                        DonatorsResponseHolderModel donatorsResponseHolderModel = new DonatorsResponseHolderModel();
                        try {
                            // Without a response key the holder is emitted empty and the
                            // subscriber still completes.
                            if(response.json.has("response")) {
                                if (response.json.getJSONObject("response").has("items")) {
                                    JSONArray itemsArray = response.json.getJSONObject("response").getJSONArray("items");
                                    List<DonatorModel> donatorModels = JSONConverter.getDonatorModels(itemsArray);
                                    donatorsResponseHolderModel.setDonatorModels(donatorModels);
                                    donatorsResponseHolderModel.setUserModels(new ArrayList<UserModel>());
                                }
                                if (response.json.getJSONObject("response").has("profiles")) {
                                    JSONArray profilesArray = response.json.getJSONObject("response").getJSONArray("profiles");
                                    List<UserModel> userModels = JSONConverter.getUsers(profilesArray);
                                    donatorsResponseHolderModel.getUserModels().addAll(userModels);

                                }
                                if (response.json.getJSONObject("response").has("groups")) {
                                    JSONArray profilesArray = response.json.getJSONObject("response").getJSONArray("groups");
                                    List<UserModel> userModels = JSONConverter.getGroups(profilesArray);
                                    donatorsResponseHolderModel.getUserModels().addAll(userModels);

                                }
                            }
                            subscriber.onNext(donatorsResponseHolderModel);
                            subscriber.onCompleted();
                        }catch (Exception e){
                            Logger.t(TAG).d("earad noapl Error = " + e.getMessage());
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("earad error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("earad attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Posts a sticker as a video comment with an empty message and the sticker id. A new random
     * guid is drawn on each subscription.
     */
    @Override
    public Observable<Void> sendSticker(final int stickerId, final int videoId, final int userId) {
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("video_id", videoId);
                vkParameters.put("owner_id", userId);
                vkParameters.put("message", "");
                vkParameters.put("sticker_id", stickerId);
                Random r = new Random();
                vkParameters.put("guid", r.nextInt());
                Logger.t(TAG).d("sendSticker sticker_id="+stickerId);
                VKRequest request = new VKRequest("video.createComment", vkParameters);
                request.shouldInterruptUI = false;
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reverses addFriend by the same sign rule: a positive id sends friends.delete, any other id
     * sends groups.leave with the id negated, so -42 leaves group 42.
     */
    @Override
    public Observable<Void> unfollow(final int userId) {
        return (userId > 0) ?
                Observable.create(new Observable.OnSubscribe<Void>(){
                    @Override
                    public void call(final Subscriber<? super Void> subscriber) {
                        VKParameters vkParameters = new VKParameters();
                        vkParameters.put("user_id", userId);
                        VKRequest request = new VKRequest("friends.delete", vkParameters);
                        request.shouldInterruptUI = false;
                        request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                            @Override
                            public void onComplete(VKResponse response) {
                                Logger.t(TAG).d("nbaha " + response.json );
                                subscriber.onCompleted();
                            }
                            @Override
                            public void onError(VKError error) {
                                Logger.t(TAG).d("nbaha error " + error.toString() );
                                mEventBus.post(ErrorEvent.build(error.toString()));
                                subscriber.onError(VkErrorWrapper.builder(error));
                            }
                            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                                Logger.t(TAG).d("nbaha attemptFailed");
                                subscriber.onError(new Throwable());
                            }
                        });
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                :
                Observable.create(new Observable.OnSubscribe<Void>(){
                    @Override
                    public void call(final Subscriber<? super Void> subscriber) {
                        VKParameters vkParameters = new VKParameters();
                        vkParameters.put("group_id", -userId);
                        VKRequest request = new VKRequest("groups.leave", vkParameters);
                        request.shouldInterruptUI = false;
                        // The group branch uses executeWithListener, where the user branch uses
                        // executeInSameThreadWithListener.
                        request.executeWithListener(new VKRequest.VKRequestListener() {
                            @Override
                            public void onComplete(VKResponse response) {
                                Logger.t(TAG).d("nbaha " + response.json);
                                subscriber.onCompleted();
                            }
                            @Override
                            public void onError(VKError error) {
                                Logger.t(TAG).d("nbaha error " + error.toString() );
                                mEventBus.post(ErrorEvent.build(error.toString()));
                                subscriber.onError(VkErrorWrapper.builder(error));
                            }
                            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                                Logger.t(TAG).d("nbaha attemptFailed");
                                subscriber.onError(new Throwable());
                            }
                        });
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Reposts a video to the user's wall. The object string joins owner and video ids: ownerId -10
     * and videoId 456 give "video-10_456".
     */
    @Override
    public Observable<Void> repostVideo(final int ownerId, final int videoId) {
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("object", "video" + ownerId + "_" + videoId);
                VKRequest request = new VKRequest("wall.repost", vkParameters);
                request.shouldInterruptUI = false;
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reports a video; reason is sent as the given number, with no check here.
     */
    @Override
    public Observable<Void> videoReport(final int ownerId, final int videoId,final int reason) {
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("video_id", videoId);
                vkParameters.put("owner_id", ownerId);
                vkParameters.put("reason", reason);
                VKRequest request = new VKRequest("video.report", vkParameters);
                request.shouldInterruptUI = false;
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d(response.json);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reports a comment under a video, addressed by comment id and owner, with the given reason;
     * it completes with no value.
     */
    @Override
    public Observable<Void> videoCommentReport(final int ownerId, final int commentId, final int reason) {
        return Observable.create(new Observable.OnSubscribe<Void>(){
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("opmnasuf videoCommentReport" + commentId);
                VKParameters vkParameters = new VKParameters();
                vkParameters.put("comment_id", commentId);
                vkParameters.put("owner_id", ownerId);
                vkParameters.put("reason", reason);
                VKRequest request = new VKRequest("video.reportComment", vkParameters);
                request.shouldInterruptUI = false;
                request.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        Logger.t(TAG).d("opmnasuf " + response.json);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onError(VKError error) {
                        Logger.t(TAG).d("opmnasuf  error " + error.toString());
                        mEventBus.post(ErrorEvent.build(error.toString()));
                        subscriber.onError(new Throwable());
                    }
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        Logger.t(TAG).d("opmnasuf attemptFailed");
                        subscriber.onError(new Throwable());
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
