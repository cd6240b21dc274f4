/*
 * Connects the settings screen to the stored settings and to app-wide services. The constructor
 * keeps the view and context, then asks the activity component to inject the service fields.
 * start() reads the stored settings and pushes them to the view, and each update method turns a
 * view choice back into a stored value. The remaining actions open pages, rate flows or
 * notifications through the scene and notify services, while logout and reset clear user state
 * before restarting the app flow.
 */
package com.vk.stream.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.TosHelper;
import com.vk.stream.nums.Autoplay;
import com.vk.stream.nums.CameraBitRate;
import com.vk.stream.nums.CameraDevice;
import com.vk.stream.nums.CameraDimensions;
import com.vk.stream.nums.CameraOrientations;
import com.vk.stream.nums.CameraSampleRate;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

public class SettingsPresenter implements SettingsContract.Presenter {


    /*
* Services
* */
    @Inject
    UserService mUserService;
    @Inject
    StatService mStatService;
    @Inject
    SceneService mSceneService;
    @Inject
    SettingsService mSettingsService;
    @Inject
    NotifyService mNotifyService;
    @Inject
    EventBus mEventBus;
    @Inject
    AppCompatActivity mActivity;

    private Context mContext;
    private SettingsContract.View mView;

    public static String TAG = "SETTINGS_PRESENTER";

    /**
     * Injection runs last, so no service may be used before this constructor finishes;
     * savedInstanceState is never read.
     */
    public SettingsPresenter(SettingsContract.View view, Context appContext, Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");
        mView = view;
        mContext = appContext;
        Live.getActivityComponent().inject(this);
    }



    @Override
    public void updateCurrentSelectedDimen(int postition) {
        // The position indexes the enum's declaration order, matching the ordinal() that start()
        // sends. For example, start() sends 2 for the third constant, and picking that row passes
        // 2 back, which values()[2] maps to the same constant. A position outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        mSettingsService.setCameraDimensions(CameraDimensions.values()[postition]);
    }

    @Override
    public void updateCurrentSelectedCamera(int postition) {
        mSettingsService.setCameraDevice(CameraDevice.values()[postition]);
    }

    @Override
    public void updateCurrentSelectedAutoplay(int postition) {
        mSettingsService.setAutoplay(Autoplay.values()[postition]);
    }

    @Override
    public void updateCurrentSelectedOrientation(int postition) {
        mSettingsService.setCameraOrientations(CameraOrientations.values()[postition]);
    }

    @Override
    public void updateCurrentSelectedBit(int postition) {
        mSettingsService.setBitRate(CameraBitRate.values()[postition]);
    }

    @Override
    public void updateCurrentSelectedLocale(int postition) {

    }

    @Override
    public void updateCurrentSelectedSamle(int postition) {
        mSettingsService.setSampleRate(CameraSampleRate.values()[postition]);
    }



    @Override
    public void updateTorch(boolean selected) {
        mSettingsService.setTorchOn(selected);
    }

    @Override
    public void updateTranslateDebug(boolean selected) {
        mSettingsService.setTranslateDebug(selected);
    }

    @Override
    public void updateFastDevice(boolean selected) {
        Logger.t(TAG).d("oopd mmmi updateFastDevice selected="+selected);
        // The fast-device toggle is stored as the animations-enabled flag, and start() reads that
        // same flag back into setFastDevice.
        mSettingsService.setAnimationsEnabled(selected);
    }

    @Override
    public void showTos() {
        mSceneService.showBrowser(TosHelper.getTosLink(),mContext.getString(R.string.live_tos));
    }

    @Override
    public void showRate() {
        mSceneService.gotoPlay();
    }

    @Override
    public void showLic() {
        // The license page is loaded from the app's bundled assets.
        mSceneService.showBrowser("file:///android_asset/license.html", mContext.getString(R.string.settings_lic));
    }




    @Override
    public void logout() {
        // Token tracking stops and the logout event is recorded while the session still exists;
        // handleStart(false) runs last, after notifications and user state are cleared.
        mSceneService.stopVkTokenTracking();
        mStatService.trackGAEvent("Application","Logout","",0);
        mNotifyService.clearAllNotifications();
        mUserService.logout();
        mSceneService.handleStart(false);
    }

    @Override
    public void reset() {
        mNotifyService.clearAllNotifications();
        // Unlike logout, reset also unregisters the device from notifications and resets the
        // stored settings, and it records no stat event.
        mNotifyService.unRegisterDevice();
        mSettingsService.reset();
        mUserService.logout();
        mSceneService.handleStart(false);
    }

    @Override
    public void release() {

    }

    @Override
    public void sendNotif() {
        mNotifyService.liveStarted("Сообщество Aurora","начало трансляцию bhhhh",456239684,-23742946);
        mNotifyService.liveStarted("Сообщество Aurora 2","начало трансляцию bhhhh 2" + "",456243635, -118599543);
        mNotifyService.liveNotify("Заголовок","Тело тестовой уведомляющей нотификиции");
    }

    @Override
    public void showRateWindow() {
        mSceneService.showRate();
    }

    @Override
    public void start() {
        // Each list setting is sent as its enum ordinal, so the view's rows must follow each
        // enum's declaration order.
        mView.setCurrentSelectedCamera(mSettingsService.getCameraDevice().ordinal());
        mView.setCurrentSelectedDimen(mSettingsService.getCameraDimensions().ordinal());
        mView.setCurrentSelectedOrientation(mSettingsService.getCameraOrientations().ordinal());
        mView.setCurrentSelectedSample(mSettingsService.getSampleRate().ordinal());
        mView.setCurrentSelectedBit(mSettingsService.getBitRate().ordinal());

        mView.setTorch(mSettingsService.isTorchOn());
        mView.setTranslateDebug(mSettingsService.isTranslateDebug());
        mView.setCurrentSelectedAutoplay(mSettingsService.getAutoplay().ordinal());
        mView.setFastDevice(mSettingsService.isAnimationsEnabled());
    }
}
