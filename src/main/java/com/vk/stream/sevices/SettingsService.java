/*
 * Declares the app's settings: camera sample rate, bit rate, dimensions, orientation and device as
 * enums from com.vk.stream.nums, flags for debug, animations, tutorials, autoplay, Wi-Fi, torch,
 * hidden money and extended users, keyboard heights per orientation, and maximums for viewers,
 * stickers, comments and likes. updateCamSettings takes a StreamOptonsModel.
 */
package com.vk.stream.sevices;

import com.vk.stream.models.StreamOptonsModel;
import com.vk.stream.nums.Autoplay;
import com.vk.stream.nums.CameraBitRate;
import com.vk.stream.nums.CameraDevice;
import com.vk.stream.nums.CameraDimensions;
import com.vk.stream.nums.CameraOrientations;
import com.vk.stream.nums.CameraSampleRate;
import com.vk.stream.nums.LanguageLocale;

public interface SettingsService
{

    CameraSampleRate getSampleRate();

    CameraBitRate getBitRate();

    CameraDimensions getCameraDimensions();

    CameraOrientations getCameraOrientations();

    void setSampleRate(CameraSampleRate sampleRate);

    void setBitRate(CameraBitRate bitRate);

    void setCameraDimensions(CameraDimensions cameraDimensions);

    void setCameraOrientations(CameraOrientations cameraOrientations);

    void reset();

    boolean isTranslateDebug();

    CameraDevice getCameraDevice();

    void setCameraDevice(CameraDevice cameraDevice);

    void setTranslateDebug(boolean translateDebug);

    boolean isAnimationsEnabled();

    void setAnimationsEnabled(boolean animationsEnabled);

    void setMaxViewers(int max);

    void setMaxStickers(int max);

    void setMaxComments(int max);

    void setMaxLikes(int max);

    int getMaxViewers();

    int getMaxStickers();

    int getMaxComments();

    int getMaxLikes();

    int getTimesStarted();

    boolean isFirstGiftSent();

    void setFirstGiftSent(boolean firstGiftSent);

    boolean isFirstSupCommentSent();

    void setFirstSupCommentSent(boolean firstSupCommentSent);

    boolean isTutorSwipeNextDisplayed();

    void setTutorSwipeNextDisplayed(boolean tutorSwipeDisplayed);


    boolean isTutorNotNullIncomeDisplayed();

    void setTutorNotNullIncomeDisplayed(boolean tutorNotNullIncomeDisplayed);

    /**
     * Returns a boolean and has no setter, while getAutoplay and setAutoplay hold the three-way
     * Autoplay choice.
     */
    boolean isAutoplay();


    boolean isWifiOn();

    void setWifiOn(boolean wifiOn);

    boolean isTorchOn();

    void setTorchOn(boolean torchOn);

    /**
     * Takes and returns a plain int, so callers decide how the orientation is encoded.
     */
    int getOrientationOnTranslationStart();

    void setOrientationOnTranslationStart(int orientationOnTranslationStart);

    Autoplay getAutoplay();

    void setAutoplay(Autoplay autoplay);

    LanguageLocale getLanguageLocale();

    void setLanguageLocale(LanguageLocale locale);

    boolean isTokenSentToVK();

    void setTokenSentToVK(boolean tokenSentToVK);

    boolean isHideMoney();

    void setHideMoney(boolean hideMoney);

    boolean isExtendedUser();

    /**
     * SecretReceiver calls this with true when a SECRET_CODE broadcast's data after "://" equals
     * 999, ignoring case, and then shows a toast.
     */
    void setExtendedUser(boolean extendedUser);

    int getKeyboardHeightLandscape();

    void setKeyboardHeightLandscape(int keyboardHeightLandscape);

    int getKeyboardHeightPortrait();

    void setKeyboardHeightPortrait(int keyboardHeightPortrait);

    boolean isRateMeDisplayed();

    void setRateMeDisplayed(boolean rateMeDisplayed);

    /**
     * RepoService declares its own setUserActive(int); the two calls are separate.
     */
    void setActiveAppUser(int id);

    int getActiveAppUser();

    void updateCamSettings(StreamOptonsModel model);
}
