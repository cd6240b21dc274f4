/*
 * Keeps app settings in one SettingsModel fetched from the repo service, plus a launch counter and
 * a "rated" flag in a private SharedPreferences file. The constructor reads the Wi-Fi connection
 * state once, counts this launch, then loads the stored settings or creates and stores defaults.
 * Getters read the cached model directly, while each setter hands its change to the repo service's
 * transactionSync as a Realm.Transaction that modifies the cached model. Wi-Fi state lives only in
 * memory and feeds isAutoplay. reset clears the repo and rebuilds the defaults.
 */
package com.vk.stream.sevices.mocks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.orhanobut.logger.Logger;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.SettingsModel;
import com.vk.stream.models.StreamOptonsModel;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.nums.Autoplay;
import com.vk.stream.nums.CameraBitRate;
import com.vk.stream.nums.CameraDevice;
import com.vk.stream.nums.CameraDimensions;
import com.vk.stream.nums.CameraOrientations;
import com.vk.stream.nums.CameraSampleRate;
import com.vk.stream.nums.LanguageLocale;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;

import io.realm.Realm;

public class SettingsServiceMock implements SettingsService {

    public static final String TAG = "SETTINGS_SERVICE_MOCK";

    private RepoService mRepoService;
    private Context mContext;
    /**
     * Cached settings record that every model getter and setter dereferences, so it must be
     * non-null; the constructor and reset assign it through reinit.
     */
    private SettingsModel mSettingsModel;
    /**
     * Held only in memory and never persisted; set from the Wi-Fi state read at construction and
     * afterwards only through setWifiOn.
     */
    private boolean mWifiOn;
    private EventBus mEventBus;
    private ConnectivityManager mConnManager;
    /**
     * Wi-Fi network info taken once at construction; it can be null, and in that case mWifiOn
     * keeps its default of false.
     */
    private NetworkInfo mWifi;
    /**
     * Private "vklive" preferences holding the launch count under "times" and the rate-me flag
     * under "rated"; these values are separate from the repo, so reset does not touch them.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Launch count including the current launch, computed once in handleTimesStarted.
     */
    private int mTimes;



    /**
     * The order of steps matters: the connectivity manager needs mContext, handleTimesStarted
     * needs the preferences opened just before it, and reinit needs mRepoService, so every field
     * used later is set before any getter can run.
     */
    public SettingsServiceMock(RepoService repoService, EventBus eventBus, Context context) {
        mRepoService = repoService;

        mContext = context;
        mEventBus = eventBus;
        mConnManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifi = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // On devices that report no Wi-Fi network info, setWifiOn is skipped and autoplay in
        // ONLY_WIFI mode stays off until a caller sets the state.
        if (mWifi != null) {
            setWifiOn(mWifi.isConnected());
        }
        mSharedPreferences = mContext.getSharedPreferences("vklive", Context.MODE_PRIVATE);
        handleTimesStarted();
        reinit();
    }

    /**
     * Reads the stored count (0 when the key is absent), adds one and writes it back with a
     * synchronous commit; for example a first launch stores 1 and the next stores 2. With no
     * preferences, mTimes stays 0.
     */
    private void handleTimesStarted() {
        if (mSharedPreferences != null) {
            mTimes = mSharedPreferences.getInt("times", 0);
            mTimes++;
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putInt("times", mTimes);
            edit.commit();

        }
    }

    /**
     * Loads the single settings record and, only when the repo returns none, builds defaults that
     * depend on the API level: on 21 and above autoplay is ALWAYS, animations are on and the
     * sticker, like and comment limits are 4; below 21 autoplay is NEVER, animations are off and
     * those limits are 3. Both branches set the viewer limit to 1.
     */
    private void reinit() {
        mSettingsModel = mRepoService.getSettings();
        if (mSettingsModel == null) {
            mSettingsModel = new SettingsModel();

            if (Build.VERSION.SDK_INT >= 21) {
                mSettingsModel.setAutoplay(Autoplay.ALWAYS);
                mSettingsModel.setAnimationsEnabled((true));
                mSettingsModel.setMaxStickers((4));
                mSettingsModel.setMaxLikes((4));
                mSettingsModel.setMaxComments((4));
                mSettingsModel.setMaxViewers((1));
            } else {
                mSettingsModel.setAutoplay(Autoplay.NEVER);
                mSettingsModel.setAnimationsEnabled((false));
                mSettingsModel.setMaxStickers((3));
                mSettingsModel.setMaxLikes((3));
                mSettingsModel.setMaxComments((3));
                mSettingsModel.setMaxViewers((1));
            }
            mSettingsModel.setExtendedUser(false);
            mSettingsModel.setHideMoney(false);
            mSettingsModel.setId(0);
            mSettingsModel.setTorchOn(false);
            mSettingsModel.setCameraDevice(CameraDevice.FRONT);
            mSettingsModel.setCameraDimensions(CameraDimensions.d1080);
            mSettingsModel.setCameraOrientations(CameraOrientations.LOCK_IF_TRANSLATING);
            mSettingsModel.setBitRate(CameraBitRate.b1000000);
            mSettingsModel.setSampleRate(CameraSampleRate.b44100);
            // After storing the defaults the record is read back, so the cached model is the
            // instance the repo service returns, which later setters modify inside transactions.
            mRepoService.addSettings(mSettingsModel);
            mSettingsModel = mRepoService.getSettings();
        }
    }
    @Override
    public boolean isAnimationsEnabled() {
        return mSettingsModel.isAnimationsEnabled();
    }

    @Override
    public void setAnimationsEnabled(final boolean fastDevice) {
        Logger.d("oopd mmmi  setAnimationsEnabled fastDevice=" + fastDevice);
        // The parameter is final so the anonymous transaction can capture it, and the model is
        // changed only inside the transaction callback; every setter below follows this pattern.
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setAnimationsEnabled((fastDevice));
            }
        });
    }

    @Override
    public boolean isHideMoney() {
        return mSettingsModel.isHideMoney();
    }

    @Override
    public void setHideMoney(final boolean hideMoney) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setHideMoney((hideMoney));
            }
        });
    }


    @Override
    public boolean isTorchOn() {
        return mSettingsModel.isTorchOn();
    }

    @Override
    public void setTorchOn(final boolean torchOn) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setTorchOn((torchOn));
            }
        });
    }

    /**
     * Because the constructor reads Wi-Fi only once, callers must update this when connectivity
     * changes, or isAutoplay keeps using the startup value.
     */
    @Override
    public void setWifiOn(boolean wifionn) {
        mWifiOn = wifionn;
    }

    @Override
    public boolean isWifiOn() {
        return mWifiOn;
    }

    /**
     * ALWAYS returns true whatever the Wi-Fi state; ONLY_WIFI returns isWifiOn(); any other value,
     * including NEVER or null, returns false. For example, ONLY_WIFI with Wi-Fi disconnected at
     * startup and no later setWifiOn call gives false.
     */
    @Override
    public boolean isAutoplay() {
        boolean autoplayAllowed = false;
        if (getAutoplay() == Autoplay.ALWAYS) {
            return true;
        }
        if (getAutoplay() == Autoplay.ONLY_WIFI) {
            if (!isWifiOn()) {
                autoplayAllowed = false;
            } else {
                autoplayAllowed = true;

            }
        } else {
            autoplayAllowed = false;
        }
        return autoplayAllowed;
    }

    @Override
    public CameraDevice getCameraDevice() {
        return mSettingsModel.getCameraDevice();

    }

    @Override
    public void setCameraDevice(final CameraDevice cameraDevice) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setCameraDevice(cameraDevice);
            }
        });
    }

    @Override
    public Autoplay getAutoplay() {
        return mSettingsModel.getAutoplay();
    }

    @Override
    public void setAutoplay(final Autoplay autoplay) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setAutoplay(autoplay);
            }
        });
    }

    @Override
    public CameraOrientations getCameraOrientations() {
        return mSettingsModel.getCameraOrientations();
    }

    @Override
    public void setCameraOrientations(final CameraOrientations cameraOrientations) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setCameraOrientations(cameraOrientations);
            }
        });
    }

    @Override
    public LanguageLocale getLanguageLocale() {
        return mSettingsModel.getLanguageLocale();
    }

    @Override
    public void setLanguageLocale(final LanguageLocale languageLocale) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setLanguageLocale(languageLocale);
            }
        });
    }

    @Override
    public CameraDimensions getCameraDimensions() {
        return mSettingsModel.getCameraDimensions();
    }

    @Override
    public void setCameraDimensions(final CameraDimensions cameraDimensions) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setCameraDimensions(cameraDimensions);
            }
        });
    }

    @Override
    public CameraBitRate getBitRate() {
        return mSettingsModel.getBitRate();
    }

    @Override
    public void setBitRate(final CameraBitRate cameraBitRate) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setBitRate((cameraBitRate));
            }
        });
    }

    @Override
    public CameraSampleRate getSampleRate() {
        return mSettingsModel.getSampleRate();
    }

    @Override
    public void setSampleRate(final CameraSampleRate cameraSampleRate) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setSampleRate(cameraSampleRate);
            }
        });
    }

    @Override
    public int getOrientationOnTranslationStart() {
        return mSettingsModel.getOrientationOnTranslationStart();
    }

    @Override
    public void setOrientationOnTranslationStart(final int orientationOnTranslationStart) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setOrientationOnTranslationStart(orientationOnTranslationStart);
            }
        });
    }

    @Override
    public boolean isTutorNotNullIncomeDisplayed() {
        return mSettingsModel.isTutorNotNullIncomeDisplayed();
    }

    @Override
    public void setTutorNotNullIncomeDisplayed(final boolean tutorNotNullIncomeDisplayed) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setTutorNotNullIncomeDisplayed(tutorNotNullIncomeDisplayed);
            }
        });
    }

    @Override
    public boolean isTutorSwipeNextDisplayed() {
        return mSettingsModel.isTutorSwipeNextDisplayed();
    }

    @Override
    public void setTutorSwipeNextDisplayed(final boolean tutorSwipeNextDisplayed) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setTutorSwipeNextDisplayed(tutorSwipeNextDisplayed);
            }
        });
    }

    /**
     * A stored 0 counts as unset and falls back to 250 dp converted to pixels for this context by
     * Helper.convertDpToPixel; any other value, such as a measured 600, is returned unchanged.
     */
    @Override
    public int getKeyboardHeightPortrait() {
        return mSettingsModel.getKeyboardHeightPortrait() == 0 ? Helper.convertDpToPixel(250.0F, mContext) : mSettingsModel.getKeyboardHeightPortrait();
    }

    @Override
    public void setKeyboardHeightPortrait(final int keyboardHeight) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setKeyboardHeightPortrait(keyboardHeight);
            }
        });
    }


    @Override
    public int getKeyboardHeightLandscape() {
        // Same fallback as portrait, but with 160 dp when nothing has been stored.
        return mSettingsModel.getKeyboardHeightLandscape() == 0 ? Helper.convertDpToPixel(160.0F, mContext) : mSettingsModel.getKeyboardHeightLandscape();
    }



    @Override
    public void setKeyboardHeightLandscape(final int keyboardHeight) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setKeyboardHeightLandscape(keyboardHeight);
            }
        });
    }

    @Override
    public boolean isTokenSentToVK() {
        return mSettingsModel.isTokenSentToVk();
    }

    @Override
    public void setTokenSentToVK(final boolean sent) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setTokenSentToVk(sent);
            }
        });
    }

    @Override
    public int getActiveAppUser() {
        return mSettingsModel.getActiveAppUser();
    }

    @Override
    public void setActiveAppUser(final int userId) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setActiveAppUser(userId);
            }
        });
    }

    /**
     * Drops the cached model, clears the repo, then reinit reloads the settings and writes fresh
     * defaults if the repo now holds none. The Wi-Fi flag, launch count and rated flag are left as
     * they were.
     */
    @Override
    public void reset() {
        mSettingsModel = null;
        mRepoService.reset();
        reinit();
    }

    @Override
    public int getMaxLikes() {
        return mSettingsModel.getMaxLikes();
    }

    @Override
    public void setMaxLikes(final int maxLikes) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setMaxLikes((maxLikes));
            }
        });
    }

    @Override
    public int getMaxComments() {
        return mSettingsModel.getMaxComments();
    }

    @Override
    public void setMaxComments(final int maxComments) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setMaxComments((maxComments));
            }
        });
    }

    @Override
    public int getMaxViewers() {
        return mSettingsModel.getMaxViewers();
    }

    @Override
    public void setMaxViewers(final int maxViewers) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setMaxViewers((maxViewers));
            }
        });
    }

    @Override
    public int getMaxStickers() {
        return mSettingsModel.getMaxStickers();
    }

    @Override
    public void setMaxStickers(final int maxStickers) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setMaxStickers((maxStickers));
            }
        });
    }

    @Override
    public void updateCamSettings(StreamOptonsModel stream3Options) {
        Logger.t(TAG).d("opttatmm updateCamSettings");
    }

    @Override
    public boolean isExtendedUser() {
        return mSettingsModel.isExtendedUser();
    }

    @Override
    public void setExtendedUser(final boolean extendedUser) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setExtendedUser((extendedUser));
            }
        });
        // A toast event is posted after the transaction for both values, so subscribers hear of
        // every call, even when the value did not change.
        if (extendedUser) {
            mEventBus.post(ToastEvent.build("Swithed to super mode!"));
        } else {

            mEventBus.post(ToastEvent.build("Swithed to regular mode!"));
        }
    }

    /**
     * The value is fixed at construction and includes the current launch; it is 0 if no
     * preferences were available.
     */
    @Override
    public int getTimesStarted() {
        return mTimes;
    }

    /**
     * Stored in SharedPreferences rather than the model, so reset keeps it; commit writes it
     * synchronously.
     */
    @Override
    public void setRateMeDisplayed(boolean rated) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putBoolean("rated", rated);
            edit.commit();
        }
    }

    @Override
    public boolean isRateMeDisplayed() {
        // Reads false when the key was never written or no preferences exist.
        boolean res = false;
        if (mSharedPreferences != null) {
            res = mSharedPreferences.getBoolean("rated", false);
        }
        return res;
    }

    @Override
    public boolean isFirstGiftSent() {
        return mSettingsModel.isFirstGiftSent();
    }

    @Override
    public void setFirstGiftSent(final boolean firstGiftSent) {

        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setFirstGiftSent(firstGiftSent);
            }
        });
    }

    @Override
    public boolean isFirstSupCommentSent() {
        return mSettingsModel.isFirstSupCommentSent();
    }

    @Override
    public void setFirstSupCommentSent(final boolean firstSupCommentSent) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setFirstSupCommentSent(firstSupCommentSent);
            }
        });
    }

    @Override
    public boolean isTranslateDebug() {
        return mSettingsModel.isTranslateDebug();
    }

    @Override
    public void setTranslateDebug(final boolean translateDebug) {
        mRepoService.transactionSync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                mSettingsModel.setTranslateDebug(translateDebug);
            }
        });

    }


}
