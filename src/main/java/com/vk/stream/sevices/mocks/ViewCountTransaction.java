package com.vk.stream.sevices.mocks;

import com.vk.stream.models.StreamModel;
import com.vk.stream.models.TranslationEventModel;

import io.realm.Realm;

/**
 * Realm transaction that writes an event's view count into the stream's views field. It must run
 * inside a Realm write transaction.
 */
class ViewCountTransaction implements Realm.Transaction {

    final StreamsServiceMock streamsService;
    final String streamId;
    final TranslationEventModel translationEventModel;

    ViewCountTransaction(StreamsServiceMock streamsService, String streamId, TranslationEventModel translationEventModel) {
        this.streamsService = streamsService;
        this.streamId = streamId;
        this.translationEventModel = translationEventModel;
    }

    @Override
    public void execute(Realm realm) {
        StreamModel streamModel = streamsService.getStream(streamId);
        streamModel.setViews(translationEventModel.getViewCount());
    }
}
