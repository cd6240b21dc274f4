/*
 * Holds the app's settings as one Realm object keyed by id. Enum-valued choices such as camera
 * device, bit rate, sample rate and language locale are stored as the enum constant's name string
 * and turned back into enums with valueOf when read. Counters, keyboard heights and on/off flags
 * are stored as plain ints and booleans. Every public getter and setter goes through the
 * realmGet$/realmSet$ methods of SettingsModelRealmProxyInterface, which read and write the
 * fields. The constructor seeds the four max limits; everything else starts at Java defaults (0,
 * false, null) until set.
 */
package com.vk.stream.models;

import com.orhanobut.logger.Logger;
import com.vk.stream.nums.Autoplay;
import com.vk.stream.nums.CameraBitRate;
import com.vk.stream.nums.CameraDevice;
import com.vk.stream.nums.CameraDimensions;
import com.vk.stream.nums.CameraOrientations;
import com.vk.stream.nums.CameraSampleRate;
import com.vk.stream.nums.LanguageLocale;

import io.realm.RealmObject;
import io.realm.SettingsModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class SettingsModel extends RealmObject implements SettingsModelRealmProxyInterface {

    /**
     * Realm primary key, so this value identifies which stored settings record is read or
     * overwritten; left unset it is 0.
     */
    @PrimaryKey
    private int id;
    /**
     * This and the six String fields after it hold enum constant names rather than enum values,
     * because the typed getters and setters convert in each direction; a null field means the
     * setting was never assigned.
     */
    private String cameraDevice;
    private String autoplay;
    private String cameraOrientations;
    private String cameraDimensions;
    private String bitRate;
    private String sampleRate;
    private String languageLocale;
    /**
     * The ints and booleans from here on are stored as-is with no conversion, and start at 0 or
     * false unless the constructor sets them.
     */
    private int orientationOnTranslationStart;
    private boolean torchOn;
    private boolean tutorNotNullIncomeDisplayed;
    private boolean tutorSwipeNextDisplayed;
    private boolean tokenSentToVk;
    private int activeAppUser;
    private boolean extendedUser;
    private int keyboardHeightPortrait;
    private int keyboardHeightLandscape;
    /**
     * The four max fields get their starting values in the constructor, not in field initializers,
     * so the defaults are written through realmSet$ like any later change.
     */
    private int maxLikes;
    private int maxComments;
    private int maxViewers;
    private int maxStickers;
    private boolean translateDebug;
    private boolean hideMoney;
    private boolean animationsEnabled;
    private boolean  firstGiftSent;
    private boolean  firstSupCommentSent;

    /**
     * Seeds maxLikes 4, maxComments 4, maxViewers 1 and maxStickers 4. A fresh instance therefore
     * reports getMaxViewers() == 1 and getMaxLikes() == 4 before any setter runs, while every
     * other int is 0.
     */
    public SettingsModel(){
        realmSet$maxLikes(4);
        realmSet$maxComments(4);
        realmSet$maxViewers(1);
        realmSet$maxStickers(4);
    }

    /**
     * Each public accessor delegates to the matching realmGet$ or realmSet$ method instead of
     * touching the field, so a subclass that overrides those accessors supplies or receives the
     * value.
     */
    public boolean isTorchOn() {
        return realmGet$torchOn();
    }

    public void setTorchOn(boolean torchOn) {
        realmSet$torchOn(torchOn);
    }

    public int getId(){
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    /**
     * Turns the stored name back into a constant with valueOf. A null field yields null; a stored
     * string that matches no CameraDevice constant, for example one left after a constant was
     * renamed, throws IllegalArgumentException instead.
     */
    public CameraDevice getCameraDevice() {
        return realmGet$cameraDevice() != null ? CameraDevice.valueOf(realmGet$cameraDevice()) : null;
    }

    /**
     * Stores cameraDevice.name(). A null argument throws NullPointerException, so this setter
     * cannot put the field back to null; only realmSet$cameraDevice can.
     */
    public void setCameraDevice(CameraDevice cameraDevice) {
        realmSet$cameraDevice(cameraDevice.name());
    }

    /**
     * Same null-or-valueOf conversion as getCameraDevice, against the Autoplay constants.
     */
    public Autoplay getAutoplay() {
        return realmGet$autoplay() != null ?  Autoplay.valueOf(realmGet$autoplay()) : null;
    }

    /**
     * Like setCameraDevice, a null argument throws NullPointerException before anything is stored.
     */
    public void setAutoplay(Autoplay autoplay) {
        realmSet$autoplay(autoplay.name());
    }

    /**
     * Same conversion as getCameraDevice; an unknown stored name throws IllegalArgumentException.
     */
    public CameraOrientations getCameraOrientations() {
        return realmGet$cameraOrientations() != null ? CameraOrientations.valueOf(realmGet$cameraOrientations()) : null;
    }

    public void setCameraOrientations(CameraOrientations cameraOrientations) {
        realmSet$cameraOrientations(cameraOrientations.name());
    }

    /**
     * Same null-or-valueOf conversion, against the CameraDimensions constants.
     */
    public CameraDimensions getCameraDimensions() {
        return  realmGet$cameraDimensions() != null ? CameraDimensions.valueOf(realmGet$cameraDimensions()) : null;
    }

    public void setCameraDimensions(CameraDimensions cameraDimensions) {
        realmSet$cameraDimensions(cameraDimensions.name());
    }

    /**
     * The field is named bitRate but holds a CameraBitRate constant name, converted as in
     * getCameraDevice.
     */
    public CameraBitRate getBitRate() {
        return  realmGet$bitRate() != null ? CameraBitRate.valueOf(realmGet$bitRate()) : null;
    }

    public void setBitRate(CameraBitRate bitRate) {
        realmSet$bitRate(bitRate.name());
    }

    /**
     * Converts against CameraSampleRate; a null field gives null.
     */
    public CameraSampleRate getSampleRate() {
        return realmGet$sampleRate() != null ? CameraSampleRate.valueOf(realmGet$sampleRate()) : null;
    }

    public void setSampleRate(CameraSampleRate sampleRate) {
        realmSet$sampleRate(sampleRate.name());
    }

    /**
     * Converts against LanguageLocale; a null field gives null and a name with no matching
     * constant throws.
     */
    public LanguageLocale getLanguageLocale() {
        return realmGet$languageLocale() != null ? LanguageLocale.valueOf(realmGet$languageLocale()) : null;
    }

    /**
     * Stores languageLocale.name(); a null argument throws NullPointerException.
     */
    public void setLanguageLocale(LanguageLocale languageLocale) {
        realmSet$languageLocale(languageLocale.name());
    }

    /**
     * Returned as the raw int with no enum conversion, unlike the camera orientation setting
     * above; 0 until set.
     */
    public int getOrientationOnTranslationStart() {
        return realmGet$orientationOnTranslationStart();
    }

    public void setOrientationOnTranslationStart(int orientationOnTranslationStart) {
        realmSet$orientationOnTranslationStart(orientationOnTranslationStart);
    }


    public boolean isTutorNotNullIncomeDisplayed() {
        return realmGet$tutorNotNullIncomeDisplayed();
    }

    public void setTutorNotNullIncomeDisplayed(boolean tutorNotNullIncomeDisplayed) {
        realmSet$tutorNotNullIncomeDisplayed(tutorNotNullIncomeDisplayed);
    }
    public boolean isTutorSwipeNextDisplayed() {
        return realmGet$tutorSwipeNextDisplayed();
    }

    public void setTutorSwipeNextDisplayed(boolean tutorSwipeNextDisplayed) {
        realmSet$tutorSwipeNextDisplayed(tutorSwipeNextDisplayed);
    }

    public boolean isTokenSentToVk() {
        return realmGet$tokenSentToVk();
    }

    public void setTokenSentToVk(boolean tokenSentToVk) {
        realmSet$tokenSentToVk(tokenSentToVk);
    }

    public int getActiveAppUser() {
        return realmGet$activeAppUser();
    }

    public void setActiveAppUser(int activeAppUser) {
        realmSet$activeAppUser(activeAppUser);
    }

    public boolean isTranslateDebug() {
        return realmGet$translateDebug();
    }

    public void setTranslateDebug(boolean translateDebug) {
        realmSet$translateDebug(translateDebug);
    }

    public boolean isHideMoney() {
        return realmGet$hideMoney();
    }

    public void setHideMoney(boolean hideMoney) {
        realmSet$hideMoney(hideMoney);
    }

    /**
     * Returns 4 on a newly constructed instance until setMaxLikes changes it.
     */
    public int getMaxLikes() {
        return realmGet$maxLikes();
    }

    public void setMaxLikes(int maxLikes) {
        realmSet$maxLikes(maxLikes);
    }

    public int getMaxComments() {
        return realmGet$maxComments();
    }

    public void setMaxComments(int maxComments) {
        realmSet$maxComments(maxComments);
    }

    /**
     * Starts at 1 rather than 4, unlike the other three max limits.
     */
    public int getMaxViewers() {
        return realmGet$maxViewers();
    }

    public void setMaxViewers(int maxViewers) {
        realmSet$maxViewers(maxViewers);
    }

    public int getMaxStickers() {
        return realmGet$maxStickers();
    }

    public void setMaxStickers(int maxStickers) {
        realmSet$maxStickers(maxStickers);
    }

    public boolean isAnimationsEnabled() {
        return realmGet$animationsEnabled();
    }

    /**
     * The only setter that does more than store: it logs the new value at debug level first, then
     * writes it.
     */
    public void setAnimationsEnabled(boolean animationsEnabled) {
        Logger.d("oopd mmmi  setAnimationsEnabled model animationsEnabled=" + animationsEnabled);
        realmSet$animationsEnabled(animationsEnabled);
    }

    /**
     * Portrait and landscape heights are kept in separate fields; each reads 0 until its own
     * setter runs.
     */
    public int getKeyboardHeightPortrait() {
        return realmGet$keyboardHeightPortrait();
    }

    public void setKeyboardHeightPortrait(int keyboardHeightPortrait) {
        realmSet$keyboardHeightPortrait(keyboardHeightPortrait);
    }

    public int getKeyboardHeightLandscape() {
        return realmGet$keyboardHeightLandscape();
    }

    public void setKeyboardHeightLandscape(int keyboardHeightLandscape) {
        realmSet$keyboardHeightLandscape(keyboardHeightLandscape);
    }

    public boolean isExtendedUser() {
        return realmGet$extendedUser();
    }

    public void setExtendedUser(boolean extendedUser) {
        realmSet$extendedUser(extendedUser);
    }

    public boolean isFirstGiftSent() {
        return realmGet$firstGiftSent();
    }

    public void setFirstGiftSent(boolean firstGiftSent) {
        realmSet$firstGiftSent(firstGiftSent);
    }

    public boolean isFirstSupCommentSent() {
        return realmGet$firstSupCommentSent();
    }

    public void setFirstSupCommentSent(boolean firstSupCommentSent) {
        realmSet$firstSupCommentSent(firstSupCommentSent);
    }

    /**
     * The realmGet$/realmSet$ methods implement SettingsModelRealmProxyInterface by reading and
     * writing the fields directly; for enum-backed settings they deal in the stored name strings,
     * not enum values.
     */
    @Override
    public int realmGet$activeAppUser() {
        return activeAppUser;
    }

    @Override
    public boolean realmGet$animationsEnabled() {
        return animationsEnabled;
    }

    @Override
    public String realmGet$autoplay() {
        return autoplay;
    }

    @Override
    public String realmGet$bitRate() {
        return bitRate;
    }

    @Override
    public String realmGet$cameraDevice() {
        return cameraDevice;
    }

    @Override
    public String realmGet$cameraDimensions() {
        return cameraDimensions;
    }

    @Override
    public String realmGet$cameraOrientations() {
        return cameraOrientations;
    }

    @Override
    public boolean realmGet$extendedUser() {
        return extendedUser;
    }

    @Override
    public boolean realmGet$firstGiftSent() {
        return firstGiftSent;
    }

    @Override
    public boolean realmGet$firstSupCommentSent() {
        return firstSupCommentSent;
    }

    @Override
    public boolean realmGet$hideMoney() {
        return hideMoney;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$keyboardHeightLandscape() {
        return keyboardHeightLandscape;
    }

    @Override
    public int realmGet$keyboardHeightPortrait() {
        return keyboardHeightPortrait;
    }

    @Override
    public String realmGet$languageLocale() {
        return languageLocale;
    }

    @Override
    public int realmGet$maxComments() {
        return maxComments;
    }

    @Override
    public int realmGet$maxLikes() {
        return maxLikes;
    }

    @Override
    public int realmGet$maxStickers() {
        return maxStickers;
    }

    @Override
    public int realmGet$maxViewers() {
        return maxViewers;
    }

    @Override
    public int realmGet$orientationOnTranslationStart() {
        return orientationOnTranslationStart;
    }

    @Override
    public String realmGet$sampleRate() {
        return sampleRate;
    }

    @Override
    public boolean realmGet$tokenSentToVk() {
        return tokenSentToVk;
    }

    @Override
    public boolean realmGet$torchOn() {
        return torchOn;
    }

    @Override
    public boolean realmGet$translateDebug() {
        return translateDebug;
    }

    @Override
    public boolean realmGet$tutorNotNullIncomeDisplayed() {
        return tutorNotNullIncomeDisplayed;
    }

    @Override
    public boolean realmGet$tutorSwipeNextDisplayed() {
        return tutorSwipeNextDisplayed;
    }

    @Override
    public void realmSet$activeAppUser(int activeAppUser) {
        this.activeAppUser = activeAppUser;
    }

    @Override
    public void realmSet$animationsEnabled(boolean animationsEnabled) {
        this.animationsEnabled = animationsEnabled;
    }

    /**
     * Unlike setAutoplay, this accepts any string including null; a string that names no Autoplay
     * constant is stored as given and makes getAutoplay throw on the next read.
     */
    @Override
    public void realmSet$autoplay(String autoplay) {
        this.autoplay = autoplay;
    }

    @Override
    public void realmSet$bitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    @Override
    public void realmSet$cameraDevice(String cameraDevice) {
        this.cameraDevice = cameraDevice;
    }

    @Override
    public void realmSet$cameraDimensions(String cameraDimensions) {
        this.cameraDimensions = cameraDimensions;
    }

    @Override
    public void realmSet$cameraOrientations(String cameraOrientations) {
        this.cameraOrientations = cameraOrientations;
    }

    @Override
    public void realmSet$extendedUser(boolean extendedUser) {
        this.extendedUser = extendedUser;
    }

    @Override
    public void realmSet$firstGiftSent(boolean firstGiftSent) {
        this.firstGiftSent = firstGiftSent;
    }

    @Override
    public void realmSet$firstSupCommentSent(boolean firstSupCommentSent) {
        this.firstSupCommentSent = firstSupCommentSent;
    }

    @Override
    public void realmSet$hideMoney(boolean hideMoney) {
        this.hideMoney = hideMoney;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$keyboardHeightLandscape(int keyboardHeightLandscape) {
        this.keyboardHeightLandscape = keyboardHeightLandscape;
    }

    @Override
    public void realmSet$keyboardHeightPortrait(int keyboardHeightPortrait) {
        this.keyboardHeightPortrait = keyboardHeightPortrait;
    }

    @Override
    public void realmSet$languageLocale(String languageLocale) {
        this.languageLocale = languageLocale;
    }

    @Override
    public void realmSet$maxComments(int maxComments) {
        this.maxComments = maxComments;
    }

    @Override
    public void realmSet$maxLikes(int maxLikes) {
        this.maxLikes = maxLikes;
    }

    @Override
    public void realmSet$maxStickers(int maxStickers) {
        this.maxStickers = maxStickers;
    }

    @Override
    public void realmSet$maxViewers(int maxViewers) {
        this.maxViewers = maxViewers;
    }

    @Override
    public void realmSet$orientationOnTranslationStart(int orientationOnTranslationStart) {
        this.orientationOnTranslationStart = orientationOnTranslationStart;
    }

    @Override
    public void realmSet$sampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public void realmSet$tokenSentToVk(boolean tokenSentToVk) {
        this.tokenSentToVk = tokenSentToVk;
    }

    @Override
    public void realmSet$torchOn(boolean torchOn) {
        this.torchOn = torchOn;
    }

    @Override
    public void realmSet$translateDebug(boolean translateDebug) {
        this.translateDebug = translateDebug;
    }

    @Override
    public void realmSet$tutorNotNullIncomeDisplayed(boolean tutorNotNullIncomeDisplayed) {
        this.tutorNotNullIncomeDisplayed = tutorNotNullIncomeDisplayed;
    }

    @Override
    public void realmSet$tutorSwipeNextDisplayed(boolean tutorSwipeNextDisplayed) {
        this.tutorSwipeNextDisplayed = tutorSwipeNextDisplayed;
    }
}
