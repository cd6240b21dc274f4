/*
 * Declares the two sides of the translate screen's model-view-presenter pair. The View exposes
 * state setters for not started, starting, running and ended, along with debug statistics, the
 * current user, access to the texture surface and its container, and a connection status. The
 * Presenter adds a StateController getter and a release hook to BasePresenter.
 */
package com.vk.stream.fragments.translate;

import android.view.Surface;
import android.view.TextureView;

import com.vk.stream.helpers.BasePresenter;
import com.vk.stream.helpers.BaseView;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.widgets.AspectFrameLayout;
import com.dorsara.libstream.Streamer;

import rx.Observable;

public interface TranslateContract {
    interface View extends BaseView<Presenter> {
        void setDebugData(long currentTimeMs, double bpsP,
                          long downstreamDroppedFrames, long pendingSize, long currentStalls);
        void setTranslateNoStarted();
        void setTranslateStarting();
        void setTranslating();
        void setTranslatingEnd(StreamModel stream);
        boolean isTranslating();
        void setUser(UserModel user, boolean justChanged);
        Streamer.Size getSurfaceContainerSize();

        public void setVideoViewVisibility(boolean visible);

        TextureView getSurfaceView();

        Observable<Surface> recreateTextureView();
        void setConnectionStatus(TranslateContract.ConnectionStatus status);
        public AspectFrameLayout getAspectLayout();
    }

    interface Presenter extends BasePresenter {
        StateController getStateController();
        void release();
    }
    /**
     * The three values that View.setConnectionStatus accepts for displaying the link state.
     */
    public static enum ConnectionStatus{
        DISCONNECTED,
        RECONNECTING,
        CONNECTED
    }
}
