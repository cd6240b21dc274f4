/*
 * Wraps an SDK request so it can take a parser and run as an RxJava Observable that yields one
 * parsed item. Subscribing executes the request synchronously on an io thread, where the response
 * is also parsed. The item, completion or error is then delivered on the Android main thread. SDK
 * errors become plain exceptions carrying the SDK's message, and failed attempts end the stream
 * only on the last one. The parameter setters return the request for chaining.
 */
package com.vk.stream.helpers;

import com.orhanobut.logger.Logger;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VKRequestLive2<T> extends VKRequest {

    /**
     * Optional; when it is null, toObservable emits a bare Object instead of a parsed value.
     */
    private Parser parser;


    public VKRequestLive2(String method) {

        // Starts with an empty parameter set; values are added later through putMethodParameters.
        super(method, new VKParameters());

    }

    public VKRequestLive2 setParser(Parser parser) {
        this.parser = parser;
        return this;
    }

    public Parser getParser(){
        return parser;
    }


    /**
     * The cast to T is unchecked, and parser is used without a null check, so this must only be
     * called once a parser is set, as toObservable does.
     */
    public T parse(VKResponse response) throws Exception{
        return (T) parser.parse(response);
    }

    public io.reactivex.Observable<T> toObservable() {

        // Deferred: each subscription runs the request anew, so a resubscribe, for example from a
        // retry operator, sends another call.
        return io.reactivex.Observable.create(new ObservableOnSubscribe<T>() {

                                                  @Override
                                                  public void subscribe(final ObservableEmitter<T> e) {

                                                      // The request runs on the subscribing thread, which
                                                      // subscribeOn puts on the io pool, and observeOn
                                                      // moves each emission to the main thread.
                                                      VKRequestLive2.this.executeInSameThreadWithListener(new VKRequestListener() {

                                                                                                              @Override
                                                                                                              public void onComplete(final VKResponse response) {

                                                                                                                  // Logs the whole response body at debug level before
                                                                                                                  // parsing.
                                                                                                                  Logger.d("vikikad res = " + response.json.toString());
                                                                                                                  try {
                                                                                                                      Logger.d("vikikad parse try parser=" + String.valueOf(parser));
                                                                                                                      if (parser != null) {
                                                                                                                          Logger.d("vikikad VKRequestLive subscribe e.onNext 1");
                                                                                                                          e.onNext(VKRequestLive2.this.parse(response));
                                                                                                                          Logger.d("vikikad VKRequestLive subscribe e.onNext 2");
                                                                                                                      } else {
                                                                                                                          Logger.d("vikikad e.onNext((T) new Object()) e=" + e.hashCode());
                                                                                                                          // With no parser, a placeholder Object is emitted so
                                                                                                                          // that the subscriber still gets one item before
                                                                                                                          // completion.
                                                                                                                          e.onNext((T) new Object());
                                                                                                                      }

                                                                                                                      Logger.d("vikikad VKRequestLive subscribe e.onNext 3 e=" + e.hashCode());
                                                                                                                      // Completion follows the single onNext, so each
                                                                                                                      // execution emits at most one item.
                                                                                                                      e.onComplete();
                                                                                                                      Logger.d("vikikad VKRequestLive subscribe e.onNext 4");

                                                                                                                  } catch (Exception exception) {
                                                                                                                      Logger.d("vikikad parse error=" + exception.toString());

                                                                                                                      // Parser exceptions become the stream error. The
                                                                                                                      // guard keeps an error away from a disposed emitter,
                                                                                                                      // which RxJava 2 would pass to its global error
                                                                                                                      // handler.
                                                                                                                      if (!e.isDisposed()){

                                                                                                                          e.onError(exception);

                                                                                                                      }
                                                                                                                  }
                                                                                                              }

                                                                                                              @Override
                                                                                                              public void onError(VKError error) {


                                                                                                                  if (!e.isDisposed()){

                                                                                                                          // Only the SDK's message text is kept, and the
                                                                                                                          // VKError object itself does not reach subscribers.
                                                                                                                          // A null message gives an exception whose message is
                                                                                                                          // null.
                                                                                                                          e.onError(new Exception(error.errorMessage));

                                                                                                                  }

                                                                                                                  Logger.d("vikikad onError error=" + error.toString());
                                                                                                              }

                                                                                                              @Override
                                                                                                              public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {


                                                                                                                  // With totalAttempts 3, attempts 1 and 2 pass
                                                                                                                  // silently and attempt 3 ends the stream. When
                                                                                                                  // totalAttempts is 0 or less, this branch never
                                                                                                                  // fires.
                                                                                                                  if (!e.isDisposed() && totalAttempts > 0 && attemptNumber >= totalAttempts){

                                                                                                                      // A failed attempt ends the stream with a generic
                                                                                                                      // error only when no attempts remain.
                                                                                                                      e.onError(new Exception("Attempt failed"));

                                                                                                                  }

                                                                                                                  Logger.d("vikikad attemptFailed error=" + e.toString());

                                                                                                              }
                                                                                                          }
                                                      );
                                                  }
                                              }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public VKRequestLive2 putMethodParameters(String key, Object val){
        // Stores the value in the request's method parameters and returns this for chaining.
        getMethodParameters().put(key, val);
        return this;
    }

    public VKRequestLive2 putMethodParameters(boolean isCondition, String key, Object val){

        // Skips the put when isCondition is false, so optional parameters can be added in one
        // chain without wrapping each one in an if.
        if (isCondition){
            putMethodParameters(key, val);
        }

        return this;
    }

    public interface Parser {
        /**
         * Implementations turn the SDK response into the item; anything they throw is caught in
         * onComplete and reported through onError.
         */
        Object parse(VKResponse response) throws Exception;
    }

}
