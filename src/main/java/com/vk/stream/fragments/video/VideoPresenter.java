/*
 * Holds the state behind the video screen. The constructor keeps the view, has the activity
 * component fill the injected service fields, and takes a StateController built from the saved
 * Bundle. When a Bundle is present, the stream id is read back from the controller's main-model
 * string. start only marks the presenter as started, and release drops the view reference, so
 * mView is null from then on.
 */
package com.vk.stream.fragments.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.nums.VideoType;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

public class VideoPresenter implements VideoContract.Presenter {
    public static String TAG = "VIDEO_PRESENTER";

    @Inject    UserService mUserService;
    @Inject    SettingsService mSettingsService;
    @Inject    SceneService mSceneService;
    @Inject    TranslationService mTranslationService;
    @Inject    LiveUserService mLiveUserService;
    @Inject    StreamsService mStreamsService;
    @Inject    AppCompatActivity mActivity;

    private VideoContract.View mView;
    private StateController mStateController;
    private VideoType mVideoType;
    private boolean mLive = false;
    private String mUrl;
    private String mStreamId;
    private boolean mUrlOk = false;
    private boolean mStartOk = false;
    private boolean mModelBinded = false;

    public VideoPresenter(VideoContract.View view, Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");

        mView = view;
        // Injection must run before any injected service is read. The fields are package-private
        // so that the members injector in this package can assign them directly.
        Live.getActivityComponent().inject(this);

        mStateController = StateController.get(savedInstanceState);
        if(savedInstanceState == null){
            Logger.t(TAG).d("mopl bundle==null");
        }
        else {
            Logger.t(TAG).d("mopl bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelSrt());
            // Only a restored screen gets a stream id here; on a first launch mStreamId stays
            // null.
            mStreamId = mStateController.getMainModelSrt();
        }
    }

    @Override
    public void start() {
        mStartOk = true;
    }


    @Override
    public void release() {
        mView = null;
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }
}
