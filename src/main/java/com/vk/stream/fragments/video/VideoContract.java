/*
 * Declares the two sides of the video screen's view–presenter pair. The View owns the video
 * surface and the playback, sizing, loading and mute controls that a presenter may drive. The
 * Presenter exposes release and the StateController that carries saved screen state. View is tied
 * to Presenter through BaseView's type parameter.
 */
package com.vk.stream.fragments.video;

import android.widget.FrameLayout;

import com.vk.stream.foreground.MediaPlayerInteface;
import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.nums.VideoFitType;
import com.vk.stream.widgets.DetachableFrameLayout;

import rx.Observable;

public interface VideoContract  {
    interface View extends BaseView<Presenter> {

        /**
         * This method and playVideo return Observable<Void>, so callers react to the stream's
         * completion or error rather than to its values, since a Void stream can carry nothing but
         * null.
         */
        Observable<Void> claimVideoView(DetachableFrameLayout mTextureHolder, FrameLayout.LayoutParams mLp, float width, float height, String logo);

        Observable<Void> playVideo(String logo, VideoFitType mFitState);

        void stopVideo();

        void releaseVideoView();

        void completeRelease();

        void showLoading(boolean doShow, boolean withAnimation);

        void textureViewSizeAnimate(VideoFitType view, int dur, float px, float py, int dw, int dh);

        void textureViewSizeSet();

        void videoPrepared();

        FrameLayout getHolder();
        void loadBackImage(String imageUrl, boolean withAnimation);

        void seekTo(long l);

        long getPos();

        void setMuted(boolean muted, boolean withAnimation);

        MediaPlayerInteface getCurrentPlayer();

        void setVideoSize(int mVideoWidth, int mVideoHeight);
    }

    interface Presenter extends BasePresenter {

        void release();

        StateController getStateController();

    }
}
