/*
 * Implements LiveUserService and holds only the RepoService passed to its constructor, with no
 * methods of its own.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.RepoService;

public class LiveUserServiceMock implements LiveUserService {
    public static final String TAG = "LIVE_USER_SERVICE";


    private RepoService mRepoService;

    public LiveUserServiceMock(RepoService repoService) {
        mRepoService = repoService;
    }
}
