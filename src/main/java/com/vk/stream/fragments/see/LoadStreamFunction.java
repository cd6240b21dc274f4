package com.vk.stream.fragments.see;

import com.vk.stream.models.StreamModel;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Maps each Long tick to a fresh loadStream of the presenter's stream id. The tick value is
 * ignored, and the id is read on every call.
 */
class LoadStreamFunction implements Function<Long, ObservableSource<StreamModel>> {
    final SeePresenter seePresenter;

    LoadStreamFunction(SeePresenter seePresenter) {
        this.seePresenter = seePresenter;
    }

    @Override
    public ObservableSource<StreamModel> apply(Long aLong) throws Exception {
        return seePresenter.mStreamsService.loadStream(seePresenter.getStreamId());
    }
}
