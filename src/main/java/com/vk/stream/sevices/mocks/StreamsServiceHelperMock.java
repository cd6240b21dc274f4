/*
 * Returns null for every id; no stream model is built.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.models.StreamModel;

public class StreamsServiceHelperMock {

    public static StreamModel getMock(int id) {

        StreamModel streamModel = null;

        return streamModel;
    }
}
