/*
 * Wraps the presenter's stream load as an Rx Func1: it ignores the Long it receives and returns
 * the StreamsService observable for the presenter's current stream id.
 */
package com.vk.stream.fragments.see;

import com.vk.stream.models.StreamModel;

import rx.Observable;
import rx.functions.Func1;

class LoadStreamFunction implements Func1<Long, Observable<StreamModel>> {
    final SeePresenter seePresenter;

    LoadStreamFunction(SeePresenter seePresenter) {
        this.seePresenter = seePresenter;
    }

    @Override
    public Observable<StreamModel> call(Long aLong) {
        return seePresenter.mStreamsService.loadStream(seePresenter.getStreamId());
    }
}
