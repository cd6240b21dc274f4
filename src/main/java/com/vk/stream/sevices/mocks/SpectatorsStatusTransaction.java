package com.vk.stream.sevices.mocks;

import com.orhanobut.logger.Logger;
import com.vk.stream.models.SpectatorsModel;
import com.vk.stream.models.StreamModel;

import io.realm.Realm;

/**
 * Realm transaction that copies a heartbeat update into a stored stream. The count goes into
 * views, like startHeartBeat's inline transaction. Status and balance are copied too.
 */
class SpectatorsStatusTransaction implements Realm.Transaction {

    final StreamsServiceMock streamsService;
    final String streamId;
    final SpectatorsModel spectatorsModel;

    SpectatorsStatusTransaction(StreamsServiceMock streamsService, String streamId, SpectatorsModel spectatorsModel) {
        this.streamsService = streamsService;
        this.streamId = streamId;
        this.spectatorsModel = spectatorsModel;
    }

    @Override
    public void execute(Realm realm) {
        Logger.t(StreamsServiceMock.TAG).d("vikikad steramsService onNext spectatorsModel TRANSACTION START spectatorsModel.getCount()="
        +spectatorsModel.getCount() );
        StreamModel streamModel = streamsService.getStream(streamId);
        streamModel.setViews(spectatorsModel.getCount());
        streamModel.setStatus(spectatorsModel.getStatus());
        streamModel.setBalance(spectatorsModel.getBalance());
        Logger.t(StreamsServiceMock.TAG).d("ytatatc spectatorsModel.getBalance()="+spectatorsModel.getBalance());

    }
}
