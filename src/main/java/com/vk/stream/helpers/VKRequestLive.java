/*
 * Extends the SDK request with a pluggable parser and a way to run it as a single-item RxJava
 * Observable. When subscribed, toObservable executes the request synchronously on an io thread and
 * feeds the response through the parser. It delivers the item, completion or error on the Android
 * main thread. The parameter helpers return the request itself, so calls can be chained before
 * toObservable.
 */
package com.vk.stream.helpers;

import com.orhanobut.logger.Logger;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.stream.models.errors.VkErrorWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VKRequestLive<T> extends VKRequest {

    /**
     * Converts a response into the emitted item; it may stay null, in which case toObservable
     * emits a bare Object.
     */
    private Parser parser;


    public VKRequestLive(String method) {

        super(method, new VKParameters());

    }

    public VKRequestLive setParser(Parser parser) {
        this.parser = parser;
        return this;
    }

    public Parser getParser(){
        return parser;
    }


    /**
     * The cast to T is unchecked, so the parser must return an instance of T. The parser is used
     * without a null check, so one must be set before this is called.
     */
    public T parse(VKResponse response) throws Exception{
        return (T) parser.parse(response);
    }

    public io.reactivex.Observable<T> toObservable() {

        // Nothing runs until subscription, and each new subscriber executes the request again.
        return io.reactivex.Observable.create(new ObservableOnSubscribe<T>() {

                                                  @Override
                                                  public void subscribe(final ObservableEmitter<T> e) {

                                                      // The request runs on the thread that calls
                                                      // subscribe, which subscribeOn makes an io thread,
                                                      // keeping the network call off the main thread.
                                                      // observeOn then moves every emission to the main
                                                      // thread.
                                                      VKRequestLive.this.executeInSameThreadWithListener(new VKRequestListener() {

                                                                                                             @Override
                                                                                                             public void onComplete(final VKResponse response) {

                                                                                                                 try {
                                                                                                                     if (parser != null) {
                                                                                                                         e.onNext(VKRequestLive.this.parse(response));
                                                                                                                     } else {
                                                                                                                         // Without a parser, one placeholder Object is
                                                                                                                         // emitted so that subscribers still receive an item
                                                                                                                         // followed by completion.
                                                                                                                         e.onNext((T) new Object());
                                                                                                                     }
                                                                                                                     e.onComplete();

                                                                                                                 } catch (Exception exception) {
                                                                                                                     Logger.d("VKRequestLive exception=" + exception);


                                                                                                                     // An exception from the parser is routed to onError.
                                                                                                                     // The isDisposed check matters because RxJava 2
                                                                                                                     // hands an error sent to a disposed emitter to its
                                                                                                                     // global error handler instead of dropping it.
                                                                                                                     if (!e.isDisposed()){

                                                                                                                         e.onError(exception);

                                                                                                                     }
                                                                                                                 }
                                                                                                             }

                                                                                                             @Override
                                                                                                             public void onError(VKError error) {

                                                                                                                 Logger.d("VKRequestLive  onError exception=" + error);

                                                                                                                 if (!e.isDisposed()){

                                                                                                                     // SDK errors are wrapped by VkErrorWrapper.builder
                                                                                                                     // before they reach subscribers.
                                                                                                                     e.onError(VkErrorWrapper.builder(error));

                                                                                                                 }
                                                                                                             }

                                                                                                             @Override
                                                                                                             public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {

                                                                                                                 Logger.d("VKRequestLive  onError attemptFailed=" + request);


                                                                                                                 // Each failed attempt reported by the SDK ends the
                                                                                                                 // stream with a generic error. Once an error or
                                                                                                                 // completion has been delivered, the emitter reports
                                                                                                                 // disposed, so later callbacks skip onError.
                                                                                                                 if (!e.isDisposed()){

                                                                                                                     e.onError(new Exception("Attempt failed"));

                                                                                                                 }
                                                                                                             }
                                                                                                         }
                                                      );
                                                  }
                                              }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public VKRequestLive putMethodParameters(String key, Object val){
        // Stores the value in this request's method parameters and returns the request for
        // chaining.
        getMethodParameters().put(key, val);
        return this;
    }

    public VKRequestLive putMethodParameters(boolean isCondition, String key, Object val){

        // Adds the pair only when isCondition is true, so optional parameters fit into one chain:
        // putMethodParameters(offset > 0, "offset", offset) adds nothing when offset is 0.
        if (isCondition){
            putMethodParameters(key, val);
        }

        return this;
    }

    public interface Parser {
        /**
         * Receives the raw SDK response and returns the item to emit; anything thrown becomes the
         * stream's error.
         */
        Object parse(VKResponse response) throws Exception;
    }

}
