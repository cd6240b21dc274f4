/*
 * Declares the screen-navigation layer: updateScene receives the activity, its FragmentManager and
 * an @IdRes container id, show and goto methods switch screens, and pop and handleBack go back. It
 * also covers click pausing, the video view, system UI visibility and lifecycle hooks, and
 * sceneChangedPipe publishes scene changes as LiveFragment items.
 */
package com.vk.stream.sevices;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.video.VideoContract;

import java.util.List;

import rx.Observable;

public interface SceneService {


    /**
     * The last parameter is a ViewGroup despite its name, so no Bundle reaches this method.
     */
    void updateScene(@NonNull AppCompatActivity activity, @NonNull FragmentManager fragmentManager,@IdRes int container, ViewGroup savedInstanceState);

    ViewGroup getTop();

    VideoContract.View getVideo();

    void addVideo();

    boolean checkPreConditions();

    boolean isTranslating();

    void gotoBank();

    void gotoPlay();

    void gotoSupport();

    void startVkTokenTracking();

    void stopVkTokenTracking();

    void gotoRules();

    /**
     * Same parameter shape as showStreamerDelayed, whose booleans are named isOwn, isPaid and
     * isTutor.
     */
    void showStreamer(String userId, int streamId, boolean b, boolean isPaid, boolean b1);

    void showTutor();

    void showSettings();

    void showAboutFan();

    void pop(boolean animated);

    /**
     * userId is a String here and in showStreamer, but an int in showUserStreams and showIncome.
     */
    void showSee(String userId, List<String> quality, boolean isOwn, boolean isPaid, String title, int[] coordinates);

    boolean isImOnTop(Fragment fragment);

    void resetClick();

    void pauseClick();

    void showTranslate(boolean isPaid);

    boolean isClickPaused();

    void showMy();

    void showFeed();

    void showTop();

    void onDestroy();

    void showUnder();

    void showUserStreams(int userId);

    void showStart();

    void showRate();

    void showLevel(int level);

    void showBalanceWindow();

    void showBrowser(String url, String type);

    void setToStart();

    void handleBack();

    void setPrevCount(int count);

    void handleStart(boolean isResumed);

    void showBalance();

    void showIncome(int userId);

    Observable<LiveFragment> sceneChangedPipe();

    void showNotif();

    void hideSystemUI();

    void showSystemUI();

    void fullScreenSystemUI();

    void notFullScreenSystemUI();

    void onPause();

    void showVKBalanceWindow(int userId);

    void gotoVk(String url);

    void showStreamerDelayed(String userId, int streamId, boolean isOwn, boolean isPaid, boolean isTutor);
}
