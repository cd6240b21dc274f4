/*
 * Implements TranslationService by keeping the four services passed to its constructor and
 * creating one PublishSubject for Integer values.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import rx.subjects.PublishSubject;

public class TranslationServiceMock implements TranslationService {

    public static final String TAG = "TRANSLATION_SERVICE_MOCK";

    private RepoService mRepoService;
    private NetworkService mNetworkService;
    private UserService mUserService;
    private StreamsService mStreamsService;


    /**
     * Created in the constructor; as a PublishSubject it delivers to a subscriber only the items
     * emitted after that subscriber joins.
     */
    private PublishSubject<Integer> mTranslationEndedPipe;


    public TranslationServiceMock(StreamsService streamsService, RepoService repoService,
                                  NetworkService networkService, UserService userService) {
        mRepoService = repoService;
        mStreamsService = streamsService;
        mNetworkService = networkService;
        mUserService = userService;
        mTranslationEndedPipe = PublishSubject.create();
    }

}
