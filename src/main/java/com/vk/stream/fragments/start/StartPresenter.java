/*
 * Presenter for the start view. Its constructor binds itself to the view, fills its service fields
 * through the activity component, and builds a state controller from the saved bundle. After that
 * it hands that controller out and forwards notification requests to the scene service.
 */
package com.vk.stream.fragments.start;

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

import javax.inject.Inject;

public class StartPresenter implements StartContract.Presenter {
    public static String TAG = "START_PRESENTER";

    private StartContract.View mView;

    private boolean mFromBundle;

    private StateController mStateController;

    @Inject UserService mUserService;

    @Inject SceneService mSceneService;

    @Inject GiftsService mGiftsService;

    @Inject TranslationService mTranslationService;

    @Inject StreamsService mStreamsService;

    @Inject AppCompatActivity mActivity;

    @Inject RepoService mRepoService;

    public StartPresenter(StartContract.View view, Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("erio StickersPresenter");
        this.mView = view;
        // Registers with the view before injection runs, so every service field is still null at
        // this point.
        mView.setPresenter(this);
        // Fills the package-private @Inject fields; showNotif relies on mSceneService being set
        // here.
        Live.getActivityComponent().inject(this);
        this.mStateController = StateController.get(savedInstanceState);
        // A null bundle means a fresh creation, so mFromBundle is false; any restored bundle sets
        // it true.
        if (savedInstanceState==null) {
            Logger.t(TAG).d("euin bundle==null ");
            this.mFromBundle = false;
        } else {
            this.mFromBundle = true;
        }
    }

    @Override
    public void release() {

    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    @Override
    public void start() {
        Logger.t(TAG).d("euin start");
    }

    @Override
    public void showNotif() {
        mSceneService.showNotif();
    }
}
