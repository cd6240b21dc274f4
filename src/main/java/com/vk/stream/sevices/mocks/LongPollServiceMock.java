/*
 * Builds the event stream for one live video: it asks the network service for a long-poll URL,
 * then runs LongPollOnSubscribe rounds against that URL and delivers each trimmed batch on the
 * Android main thread. Completed rounds are repeated through RepeatFunction(300); an IOException
 * retries the same round after 3 seconds, while other errors are handed to the retryWhen in
 * startQueue, where a resubscription re-runs the URL lookup. LongPollOnSubscribe reads mClient and
 * calls eventsCleaner, which caps each batch by event type.
 */
package com.vk.stream.sevices.mocks;

import android.content.Context;

import com.vk.stream.helpers.RepeatFunction;
import com.vk.stream.helpers.RetryFunction;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.LongPollService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class LongPollServiceMock implements LongPollService {

    /**
     * A single client shared by every LongPollOnSubscribe of this service through package access.
     */
    final OkHttpClient mClient = new OkHttpClient();

    /**
     * Per-batch caps applied in eventsCleaner; the sticker cap is shared by two event types.
     */
    private static final int MAX_COMMENTS_IN_BATCH = 4;
    private static final int MAX_STICKERS_IN_BATCH = 5;
    private static final int MAX_LIKES_IN_BATCH = 5;
    private static final int MAX_VIEWS_IN_BATCH = 1;

    private NetworkService mNetworkService;
    private RepoService mRepoService;
    private StatService mStatService;
    private SettingsService mSettingsService;
    private EventBus mEventBus;
    private Context mContext;
    private LiveUserService mLiveUserService;

    public LongPollServiceMock(NetworkService networkService,
                               RepoService repoService,
                               StatService statService,
                               SettingsService settingsService,
                               EventBus eventBus,
                               Context context) {

        mNetworkService = networkService;
        mRepoService = repoService;
        mStatService = statService;
        mSettingsService = settingsService;
        mEventBus = eventBus;
        mContext = context;
    }


    /**
     * Запускаем цикл запросов к лонгпул серверу на получение событий
     */
    @Override
    public Observable<TranslationEventModel> startQueue(int videoId, int ownerId) {
        // Errors from the URL lookup meet the retryWhen inside getLongPollServer first; errors
        // from the rounds that the inner retry does not absorb reach the retryWhen below.
        return getLongPollServer(videoId, ownerId)
                .flatMap(new Function<String, ObservableSource<TranslationEventModel>>() {
                    @Override
                    public ObservableSource<TranslationEventModel> apply(@NonNull final String url) throws Exception {
                        return makeLongPollCall(url, videoId, ownerId);
                    }
                })
                .retryWhen(new RetryFunction(5000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * getLongPollServer - получить URL сервера для лонгпула
     */
    private Observable<String> getLongPollServer(final int videoId, final int ownerId) {
        return Observable
                .defer(new Callable<ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> call() throws Exception {
                        // defer makes each subscription and resubscription call the network
                        // service again instead of reusing one Observable built with the chain.
                        return mNetworkService.getLongPollServer(videoId, ownerId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryFunction(5000));
    }

    /**
     * Отдает наверх события, полученные с лонгпул сервера
     */
    private Observable<TranslationEventModel> makeLongPollCall(final String url, final int videoId, final int ownerId) {
        // repeatWhen and retryWhen both resubscribe the single LongPollOnSubscribe passed to
        // create, so its effectiveUrl with the latest ts survives repeats and IOException retries.
        return Observable
                .create(longPollCallExec(url, videoId, ownerId))
                .repeatWhen(new RepeatFunction(300))
                .retryWhen(longPollCallRetry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    private ObservableOnSubscribe<TranslationEventModel> longPollCallExec(final String url, final int videoId, final int ownerId) {
        // The combined stream id is computed once per URL and given to the JSON converter together
        // with the raw ids.
        final String streamId = StreamModel.combineId(videoId, ownerId);
        return new LongPollOnSubscribe(this, url, streamId, videoId, ownerId);
    }

    /**
     * Обработчик ошибок при выполнении запросов: при сетевой ошибке повтор через 3 секунды
     */
    private Function<Observable<Throwable>, ObservableSource<?>> longPollCallRetry() {
        return new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull Observable<Throwable> throwableObservable) throws Exception {
                return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                        Observable<?> listObservable;
                        // Only IOExceptions, such as those from OkHttp's execute(), are retried
                        // here; the timer's emission after 3000 ms triggers the resubscription.
                        if (throwable instanceof IOException) {
                            listObservable = Observable
                                    .just(new Object())
                                    .flatMap(new Function<Object, ObservableSource<?>>() {
                                        @Override
                                        public ObservableSource<?> apply(@NonNull Object o) throws Exception {
                                            return Observable.timer(3000, TimeUnit.MILLISECONDS);
                                        }
                                    });
                        } else {
                            // An error emitted here ends this retryWhen, so the error, for example
                            // the bare Exception for a failed model or a JSON parse error, reaches
                            // the outer retry in startQueue.
                            listObservable = Observable.error(throwable);
                        }
                        return listObservable;
                    }
                });
            }
        };
    }


    /**
     * eventsCleaner - ограничивает количество комментариев, стикеров, лайков
     * и событий зрителей в одной пачке лонгпул событий. Остальные события сохраняются.
     */
    final void eventsCleaner(final List<TranslationEventModel> liveEventModelsInput) {

        // Copies the input before clearing it, so the loop reads the original events while the
        // caller's own list is refilled with only the kept ones; empty input stays empty.
        final List<TranslationEventModel> liveEventModels = new ArrayList<>();
        liveEventModels.addAll(liveEventModelsInput);

        liveEventModelsInput.clear();

        // Counters start at zero on every call, so the caps apply per batch, not across rounds.
        int curLikes = 0;
        int curComments = 0;
        int curViewers = 0;
        int curStickers = 0;

        for (final TranslationEventModel translationEventModel : liveEventModels) {
            final int type = translationEventModel.getType();

            switch (type) {
                case 2:
                    // Type 2 events are split by stickerId: a non-zero id counts against the
                    // sticker cap, a zero id against the comment cap.
                    if (translationEventModel.getStickerId() != 0) {
                        if (curStickers < MAX_STICKERS_IN_BATCH) {
                            curStickers += 1;
                            liveEventModelsInput.add(translationEventModel);
                        }
                    } else {
                        if (curComments < MAX_COMMENTS_IN_BATCH) {
                            curComments += 1;
                            liveEventModelsInput.add(translationEventModel);
                        }
                    }
                    break;
                case 4:
                    // Only the first type 4 event in a batch is kept, since the cap is 1.
                    if (curViewers < MAX_VIEWS_IN_BATCH) {
                        curViewers += 1;
                        liveEventModelsInput.add(translationEventModel);
                    }
                    break;

                case 7:
                    // For example, 8 type 7 events keep the first 5 and drop the last 3.
                    if (curLikes < MAX_LIKES_IN_BATCH) {
                        curLikes += 1;
                        liveEventModelsInput.add(translationEventModel);
                    }
                    break;
                // Shares curStickers with stickered type 2 events, so 3 stickered type 2 events
                // followed by 4 type 12 events keep all 3 and the first 2 type 12 ones, 5 in
                // total.
                case 12:
                    if (curStickers < MAX_STICKERS_IN_BATCH) {
                        curStickers += 1;
                        liveEventModelsInput.add(translationEventModel);
                    }
                    break;
                // Any other type is kept without limit, and every kept event stays in its original
                // relative order.
                default:
                    liveEventModelsInput.add(translationEventModel);
                    break;
            }
        }

    }
}
