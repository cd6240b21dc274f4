/*
 * Drives the swipe screen. Its constructor binds itself to the view and gets its services
 * injected. Without a saved Bundle it seeds a StateController with the incoming stream id and
 * list; with one it restores both from that controller. start() makes sure the list holds the
 * current id, builds the pager adapter with that id's index as the start page, installs it and
 * selects that page. goBack hands off to SceneService, and the pause, resume and release hooks do
 * nothing.
 */
package com.vk.stream.fragments.swipe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SwipePresenter implements SwipeContract.Presenter {
    private SwipeContract.View mView;
    @Inject
    UserService mUserService;
    @Inject
    GiftsService mGiftsService;
    @Inject
    TranslationService mTranslationService;
    @Inject
    StreamsService mStreamsService;

    @Inject
    AppCompatActivity mActivity;
    @Inject
    RepoService mRepoService;
    @Inject
    SceneService mSceneService;

    private String mStreamId;
    private List<String> mStreamIds;
    private SwipePagerAdapter mAdapter;
    public static String TAG = "SWIPE_PRESENTER";
    private boolean mNeedAnimate;
    private StateController mStateController;
    private boolean mHavePrimaryVideoUrl;
    private int[] mPrevHolderDimem;
    private String mPrevHolderId;

    public SwipePresenter(SwipeContract.View view, String streamId, List<String> streamIds,
                          boolean needAnimate, boolean havePrimaryVideoUrl,
                          String prevHolderId, int[] prevHolderDimen, Bundle state) {
        Logger.t("LIFECYCLE", 1).d("");
        mView = view;
        mView.setPresenter(this);
        Live.getActivityComponent().inject(this);
        // StateController.get receives the Bundle whether or not it is null; SwipeView writes the
        // controller back in onSaveInstanceState.
        mStateController = StateController.get(state);

        if (state == null) {
            mStateController.setMainModelSrt(streamId);
            mStateController.setMainModelsStr((ArrayList) streamIds);
            mStreamId = streamId;
            mStreamIds = streamIds;
            mNeedAnimate = needAnimate;
            mHavePrimaryVideoUrl = havePrimaryVideoUrl;
            mPrevHolderDimem = prevHolderDimen;
            mPrevHolderId = prevHolderId;
        } else {
            mStreamId = mStateController.getMainModelSrt();
            mStreamIds = mStateController.getMainModelsStr();
        }
        Logger.t(TAG).d("lllehhe mStreamId="+mStreamId);
    }


    @Override
    public void start() {
        // A null list becomes empty and a missing current id goes in at index 0, changing the list
        // in place: id c with list [a, b] gives [c, a, b] and start page 0.
        if (mStreamIds == null) {
            mStreamIds = new ArrayList<String>();
        }
        if (!mStreamIds.contains(mStreamId)) {
            mStreamIds.add(0, mStreamId);
        }
        mAdapter = new SwipePagerAdapter(mView.getChildFragmentManager(), mStreamId, mStreamIds, mNeedAnimate, mHavePrimaryVideoUrl, mPrevHolderId, mPrevHolderDimem, mStreamIds.indexOf(mStreamId), this);

        Logger.t(TAG).d("lllehhe start mStreamIds.indexOf(mStreamId)="+mStreamIds.indexOf(mStreamId));
        mView.setAdapter(mAdapter);
        // Must follow setAdapter, since the pager has no pages to select before an adapter is set.
        mView.setPage(mStreamIds.indexOf(mStreamId));
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void release() {

    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    @Override
    public void goBack() {
        mSceneService.handleBack();
    }
}
