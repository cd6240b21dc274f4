/*
 * Declares a getter and setter pair for each stored column of a settings record, using Realm's
 * realmGet$ and realmSet$ naming, through which the persisted values are read and written. The
 * pairs fall into camera and stream choices, counters and sizes, and one-off flags.
 */
package io.realm;

/**
 * Enum-backed settings are plain String columns holding constant names and may be null; the int
 * and boolean settings are primitives and always carry a value.
 */
public interface SettingsModelRealmProxyInterface {
    /**
     * A primitive key; every record carries a value, 0 when none was set.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$cameraDevice();
    public void realmSet$cameraDevice(String value);
    public String realmGet$autoplay();
    public void realmSet$autoplay(String value);
    public String realmGet$cameraOrientations();
    public void realmSet$cameraOrientations(String value);
    public String realmGet$cameraDimensions();
    public void realmSet$cameraDimensions(String value);
    public String realmGet$bitRate();
    public void realmSet$bitRate(String value);
    public String realmGet$sampleRate();
    public void realmSet$sampleRate(String value);
    public String realmGet$languageLocale();
    public void realmSet$languageLocale(String value);
    /**
     * An int, unlike the String choices above it, so it cannot hold null.
     */
    public int realmGet$orientationOnTranslationStart();
    public void realmSet$orientationOnTranslationStart(int value);
    public boolean realmGet$torchOn();
    public void realmSet$torchOn(boolean value);
    /**
     * One-time flags for tutorial hints and first actions; they start false.
     */
    public boolean realmGet$tutorNotNullIncomeDisplayed();
    public void realmSet$tutorNotNullIncomeDisplayed(boolean value);
    public boolean realmGet$tutorSwipeNextDisplayed();
    public void realmSet$tutorSwipeNextDisplayed(boolean value);
    public boolean realmGet$tokenSentToVk();
    public void realmSet$tokenSentToVk(boolean value);
    /**
     * An int identifier of the active user, not a reference to another record.
     */
    public int realmGet$activeAppUser();
    public void realmSet$activeAppUser(int value);
    public boolean realmGet$extendedUser();
    public void realmSet$extendedUser(boolean value);
    /**
     * Stored apart for each orientation, since the two heights differ.
     */
    public int realmGet$keyboardHeightPortrait();
    public void realmSet$keyboardHeightPortrait(int value);
    public int realmGet$keyboardHeightLandscape();
    public void realmSet$keyboardHeightLandscape(int value);
    /**
     * Limits held as plain ints, each with 0 as its unset value.
     */
    public int realmGet$maxLikes();
    public void realmSet$maxLikes(int value);
    public int realmGet$maxComments();
    public void realmSet$maxComments(int value);
    public int realmGet$maxViewers();
    public void realmSet$maxViewers(int value);
    public int realmGet$maxStickers();
    public void realmSet$maxStickers(int value);
    public boolean realmGet$translateDebug();
    public void realmSet$translateDebug(boolean value);
    public boolean realmGet$hideMoney();
    public void realmSet$hideMoney(boolean value);
    public boolean realmGet$animationsEnabled();
    public void realmSet$animationsEnabled(boolean value);
    public boolean realmGet$firstGiftSent();
    public void realmSet$firstGiftSent(boolean value);
    public boolean realmGet$firstSupCommentSent();
    public void realmSet$firstSupCommentSent(boolean value);
}
