/*
 * Runs one long-poll HTTP round per subscription: it requests effectiveUrl, parses the reply into
 * a batch of translation events, trims the batch and emits the events one by one before
 * completing. The service resubscribes this same instance on every repeat and every IOException
 * retry, so effectiveUrl carries the ts from one round into the next request. The call and
 * response are kept in fields so that the end of a round or a disposal can release them through
 * closeConnections. Invalid JSON, a null or failed model and any thrown exception end the round
 * with onError.
 */
package com.vk.stream.sevices.mocks;

import com.orhanobut.logger.Logger;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.VideoLongPollModel;
import com.vk.stream.sevices.JSONConverter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

class LongPollOnSubscribe implements ObservableOnSubscribe<TranslationEventModel> {

    final LongPollServiceMock mService;
    final String mUrl;
    final String mStreamId;
    final int mVideoId;
    final int mOwnerId;
    private String effectiveUrl;
    private Call mLongPollCall;
    private Response mLongPollResponse;

    LongPollOnSubscribe(LongPollServiceMock service, String url, String streamId, int videoId, int ownerId) {
        this.mService = service;
        this.mUrl = url;
        this.mStreamId = streamId;
        this.mVideoId = videoId;
        this.mOwnerId = ownerId;

        effectiveUrl = mUrl;
    }


    /**
     * setTsToLongPollURL - установит ts в URL запроса
     */
    private String setTsToLongPollURL(final String url, final int ts) {
        // Replaces only the first "ts=" followed by any digits, so a URL with ts=17 and a ts of 42
        // yields ts=42; a bare "ts=" also matches, and a URL without "ts=" comes back unchanged.
        return url.replaceFirst("ts=\\d*", "ts=" + ts);
    }

    /**
     * Nulls each field after releasing it, so a second call, for example from the cancellable
     * after a finished round, finds nothing to release.
     */
    final void closeConnections() {
        if (mLongPollResponse != null) {
            mLongPollResponse.close();
            mLongPollResponse = null;
        }
        if (mLongPollCall != null) {
            mLongPollCall.cancel();
            mLongPollCall = null;
        }

    }

    @Override
    public void subscribe(final ObservableEmitter<TranslationEventModel> e) {

        // Registered before the blocking execute() so that disposing while the request waits
        // cancels the call; exceptions from that cleanup are dropped.
        e.setCancellable(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                try {
                    closeConnections();
                } catch (final Exception ex) {

                }
            }
        });

        closeConnections();

        final Request request = new Request.Builder()
                .url(effectiveUrl)
                .build();

        try {
            mLongPollCall = mService.mClient.newCall(request);
            mLongPollResponse = mLongPollCall.execute();
            final String res = mLongPollResponse.body().string();
            // The body is already read into res, so the connection is released before parsing and
            // before the slow emission loop.
            closeConnections();
            Logger.d("biitreer res=" + res);
            // throws if the response is not valid JSON
            new JSONObject(res);
            final VideoLongPollModel videoLongPollModel = JSONConverter
                    .getVideoLongPoll(res, mStreamId, mVideoId, mOwnerId);

            if (e != null && !e.isDisposed()) {
                if (videoLongPollModel == null) {
                    e.onError(new Exception());
                } else {
                    if (videoLongPollModel.isFailed()) {
                        e.onError(new Exception());
                    } else {
                        // Always rebuilt from the original mUrl, so only ts changes between
                        // rounds, e.g. a reply with ts 42 makes the next repeat request ts=42.
                        effectiveUrl = setTsToLongPollURL(mUrl, videoLongPollModel.getTs());
                        mService.eventsCleaner(videoLongPollModel.getTranslationEventModels());
                        for (final TranslationEventModel translationEventModel : videoLongPollModel.getTranslationEventModels()) {
                            e.onNext(translationEventModel);
                            // Spaces emissions 200 ms apart on the subscribing thread, so a batch
                            // of n events takes about n × 200 ms before onComplete lets the next
                            // round start.
                            Thread.sleep(200);

                        }
                        e.onComplete();
                    }
                }

            }
        } catch (final Exception ex) {
            // A failure after disposal is not reported, because the emitter no longer has a
            // downstream.
            if (e != null && !e.isDisposed()) {
                e.onError(ex);
            }
        }

    }
}
