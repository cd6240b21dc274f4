/*
 * Declares starting an event queue for a user and stream as an RxJava 2 Observable.
 */
package com.vk.stream.sevices;

import com.vk.stream.models.TranslationEventModel;

public interface LongPollService {


    io.reactivex.Observable<TranslationEventModel> startQueue(int userId, int streamId);
}
