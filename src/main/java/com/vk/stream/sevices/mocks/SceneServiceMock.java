/*
 * Runs screen navigation for one activity. Each show method does one of three things: pushes a
 * fragment onto the activity's fragment-manager back stack, swaps the fragment inside the main
 * area held by the start screen, or nests a fragment in the top fragment's child manager. It then
 * publishes the new screen on a subject that callers read through sceneChangedPipe. The back-stack
 * listener hides whatever sits under a newly pushed top and re-shows and resumes the top after a
 * pop, using mPrevBackStackCount to tell the two apart. Back presses pass a 350 ms click debounce,
 * then fragment-level handling, then a plain pop. handleStart clears the stack and picks the start
 * screen or the tutorial from user and login state.
 */
package com.vk.stream.sevices.mocks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKSdk;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.VkBalanaceActivity;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.MainArea;
import com.vk.stream.fragments.aboutfan.AboutFanView;
import com.vk.stream.fragments.balance.BalanceView;
import com.vk.stream.fragments.browser.BrowserView;
import com.vk.stream.fragments.income.IncomeView;
import com.vk.stream.fragments.level.LevelView;
import com.vk.stream.fragments.lists.notif.NotifView;
import com.vk.stream.fragments.lists.reccomended.ReccomendedView;
import com.vk.stream.fragments.lists.userstreams.UserStreamsView;
import com.vk.stream.fragments.rate.RateView;
import com.vk.stream.fragments.see.SeeView;
import com.vk.stream.fragments.settings.SettingsView;
import com.vk.stream.fragments.start.StartView;
import com.vk.stream.fragments.streamersheet.StreamerSheetFragmentRec;
import com.vk.stream.fragments.topowners.TopOwnersView;
import com.vk.stream.fragments.translate.TranslateView;
import com.vk.stream.fragments.tutorial.TutorialView;
import com.vk.stream.fragments.video.VideoContract;
import com.vk.stream.fragments.video.VideoView;
import com.vk.stream.fragments.wrapper.WrapperView;
import com.vk.stream.models.AccountInfoModel;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * SceneService implementation bound to one activity, its fragment manager, the container id that
 * receives top-level fragments and a view group handed back by getTop. updateScene can rebind the
 * activity and manager later, and onDestroy drops them. Methods that check for a null manager or
 * activity then do nothing.
 */
public class SceneServiceMock implements SceneService {

    /**
     * Logger tag for this class's messages; the fragment tags used in transactions are separate
     * strings.
     */
    public static final String TAG = "SCENE_SERVICE";
    /**
     * Filled by Live.getServices().inject(this) in the constructor; onDestroy sets this and four
     * other service fields back to null.
     */
    @Inject
    StatService mStatService;

    @Inject
    UserService mUserService;

    @Inject
    GiftsService mGiftsService;

    @Inject
    StreamsService mStreamsService;

    @Inject
    NotifyService mNotifyService;

    @Inject
    EventBus mEventBus;

    @Inject
    SettingsService mSettingsService;

    /**
     * Pending 350 ms timer started by pauseClick that ends the current click pause; read and
     * written only while holding this object's lock.
     */
    private Subscription mClickPause;
    /**
     * True from pauseClick until that timer ends or the pause is reset; set under the same lock as
     * mLatestClick.
     */
    private boolean mClickPausedFlag;

    private Subscription mTranslateStartSubsription;
    /**
     * Cached video fragment tagged "VIDEO_VIEW". addVideo fills it, or getVideo looks it up
     * lazily; onDestroy clears it.
     */
    private VideoView mVideoView;
    private AppCompatActivity mActivity;
    private FragmentManager mFragmentManager;
    /**
     * Back-stack depth seen at the end of the last listener run. A new count above it means a
     * push; an equal or lower count takes the pop branch.
     */
    private int mPrevBackStackCount;
    private long mStartTime;
    @IdRes
    private int mContainerViewId;
    /**
     * Opaque view group from the activity, only stored here and returned by getTop.
     */
    private ViewGroup mTop;
    /**
     * Handle of the delayed rate prompt scheduled by doRate, kept so a repeated call or onDestroy
     * can cancel it.
     */
    private Subscription mRateSubscription;
    /**
     * Kept in a field so updateScene can unregister it from the old manager and register it on a
     * new one.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    /**
     * Wall-clock millis of the latest pauseClick; 0 means no pause is in effect, which makes
     * isClickPaused see a huge gap and return false.
     */
    private long mLatestClick = 0;
    /**
     * PublishSubject with no replay: a subscriber only receives screens shown after it subscribes,
     * and each show method emits the fragment it created.
     */
    private PublishSubject<LiveFragment> mSceneChangedPipe = PublishSubject.create();

    /**
     * Stores the scene, injects the services and registers the back-stack listener; no fragment is
     * added until a show method or handleStart runs.
     */
    public SceneServiceMock(@NonNull AppCompatActivity activity,
                            @NonNull FragmentManager fragmentManager,
                            @IdRes int containerViewId,
                            ViewGroup top) {
        Logger.t("LIFECYCLESCENE_SERVICE").d("");
        mActivity = activity;
        mFragmentManager = fragmentManager;
        mContainerViewId = containerViewId;
        mTop=top;
        mStartTime = System.currentTimeMillis();

        // Injected fields are null until this call returns.
        Live.getServices().inject(this);
        Logger.t(TAG).d("htaydyd inti mPrevBackStackCount=" + mPrevBackStackCount);

        // Runs after every back-stack change on the current manager. Example push: stack [Start,
        // See] and Notif is pushed, so count 3 > previous 2. Index 1 (See) gets onPause and is
        // hidden with Notif's under-animation type, and index 0 (Start) is hidden with no
        // animation, each only if hideable. Example pop: Notif is popped, count 2, and See is
        // shown with its stored animation and resumed.
        mFragmentManager.addOnBackStackChangedListener(mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                if (mFragmentManager != null) {
                    int count = mFragmentManager.getBackStackEntryCount();
                    Logger.t(TAG).d("htaydyd count=" + count);
                    Logger.t(TAG).d("htaydyd mPrevBackStackCount=" + mPrevBackStackCount);
                    if (count > mPrevBackStackCount) {
                        Logger.t(TAG).d("htaydyd ADDED");
                        Logger.t(TAG).d("htaydyd mFragmentManager.getBackStackEntryCount()=" + mFragmentManager.getBackStackEntryCount());
                        // With a single entry there is nothing beneath the top to hide.
                        if (mFragmentManager.getBackStackEntryCount() > 1) {
                            Logger.t(TAG).d("htaydyd mFragmentManager.getBackStackEntryAt(count - 1)=" + mFragmentManager.getBackStackEntryAt(count - 1));
                            String nameCur = mFragmentManager.getBackStackEntryAt(count - 1).getName();
                            Logger.t(TAG).d("htaydyd mFragmentManagernameCur=" + nameCur);
                            // Back-stack entry names double as fragment tags; the cast expects
                            // each such fragment to be a LiveFragment, and any other type would
                            // throw ClassCastException here.
                            LiveFragment curFragment = (LiveFragment) mFragmentManager.findFragmentByTag(nameCur);
                            if (curFragment != null) {
                                Logger.t(TAG).d("htaydyd curFragment=" + curFragment.getTag());
                                // Walks every entry except the top one, from bottom to just below
                                // the top.
                                for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
                                    Logger.t(TAG).d("htaydyd i=" + i);
                                    if (i < mFragmentManager.getBackStackEntryCount() - 1) {
                                        String underName = mFragmentManager.getBackStackEntryAt(i).getName();
                                        LiveFragment underFragment = (LiveFragment) mFragmentManager.findFragmentByTag(underName);
                                        if (underFragment != null) {
                                            Logger.t(TAG).d("htaydyd underFragment=" + underFragment.getTag());
                                            // Only the entry directly under the new top plays the
                                            // top's under-animation and receives onPause.
                                            if (i == mFragmentManager.getBackStackEntryCount() - 2) {//if previous
                                                Logger.t(TAG).d("htaydyd HIDE WITH ANIM");
                                                if (underFragment.isHideable()) {
                                                    // Hiding a fragment does not run its lifecycle
                                                    // pause, so onPause is called by hand;
                                                    // unhideFragment calls onResume to balance it.
                                                    underFragment.onPause();
                                                    hideFragment(underFragment, curFragment.getUnderAnimateType());
                                                }
                                            } else {
                                                // Deeper entries are hidden again without animation,
                                                // so after a push each hideable entry below the top
                                                // is hidden.
                                                if (underFragment.isHideable()) {
                                                    Logger.t(TAG).d("htaydyd HIDE FAST");
                                                    hideFragment(underFragment, null);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Logger.t(TAG).d("htaydyd POPPED");
                        // An empty stack after a pop leaves nothing to re-show.
                        if (mFragmentManager.getBackStackEntryCount() > 0) {
                            String name = mFragmentManager.getBackStackEntryAt(count - 1).getName();
                            Logger.t(TAG).d("htaydyd POPPED name = " + name);
                            LiveFragment curFragment = (LiveFragment) mFragmentManager.findFragmentByTag(name);
                            // A pop executed before a pending add reports an entry whose fragment
                            // is not added yet; the add reports again once it is.
                            if (curFragment != null)
                                unhideFragment(curFragment);
                        }
                    }

                    Logger.t(TAG).d("htaydyd set mPrevBackStackCount =" + count);
                    // Saves the depth as the baseline for the next change; setPrevCount can
                    // overwrite it between changes.
                    mPrevBackStackCount = mFragmentManager.getBackStackEntryCount();
                }
            }
        });
    }

    /**
     * True only when the fragment tagged with the top entry's name is this exact instance. Returns
     * false for an empty stack, for any lower entry and for fragments living in a child or
     * main-area manager. The first loop only logs each entry.
     */
    @Override
    public boolean isImOnTop(final Fragment fragment) {
        for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
            Fragment fragmentIter = mFragmentManager.findFragmentByTag(mFragmentManager.getBackStackEntryAt(i).getName());
            Logger.t(TAG).d("iooasaf isImOnTop iter fragment=" + fragmentIter);
        }
        int count = mFragmentManager.getBackStackEntryCount();
        if (count > 0) {
            Logger.t(TAG).d("iooasaf isImOnTop.getBackStackEntryAt(count - 1)=" + mFragmentManager.getBackStackEntryAt(count - 1));
            String nameCur = mFragmentManager.getBackStackEntryAt(count - 1).getName();
            Logger.t(TAG).d("iooasaf isImOnTop=" + nameCur);
            LiveFragment curFragment = (LiveFragment) mFragmentManager.findFragmentByTag(nameCur);
            Logger.t(TAG).d("iooasaf isImOnTop curFragment=" + curFragment);
            if (curFragment != null) {
                if (curFragment == fragment) {
                    Logger.t(TAG).d("iooasaf isImOnTop curFragment == fragment");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans entries bottom to top and returns true as soon as an entry's name resolves to no
     * fragment in the manager; returns false for an empty stack.
     */
    private boolean haveHullInBackStack() {
        for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
            Logger.t(TAG).d("htaydyd haveHullInBackStack i=" + i);
            Fragment fragment = mFragmentManager.findFragmentByTag(mFragmentManager.getBackStackEntryAt(i).getName());
            Logger.t(TAG).d("htaydyd haveHullInBackStack fragment=" + fragment);
            if (fragment == null) {
                return true;
            }
        }

        return false;
    }


    /**
     * Makes the entry second from the top visible again without animation. Unlike unhideFragment
     * it neither calls onResume nor touches the stored animate type. With fewer than two entries
     * nothing happens.
     */
    @Override
    public void showUnder() {
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            String namePrev = mFragmentManager.getBackStackEntryAt(mFragmentManager
                    .getBackStackEntryCount() - 2).getName();
            Fragment prevFragment = mFragmentManager.findFragmentByTag(namePrev);
            mFragmentManager.beginTransaction().show(prevFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The back-stack listener moves to the new manager. It reads the mFragmentManager field, so
     * it queries whichever manager is current.
     */
    @Override
    public void updateScene(@NonNull AppCompatActivity activity,
                            @NonNull FragmentManager fragmentManager,
                            @IdRes int containerViewId,
                            ViewGroup top) {
        mActivity = activity;
        // The listener is moved only when the manager really changes, so rebinding to the same
        // manager does not register it twice.
        if (mFragmentManager != fragmentManager) {
            if (mFragmentManager != null) {
                mFragmentManager.removeOnBackStackChangedListener(mBackStackListener);
            }
            fragmentManager.addOnBackStackChangedListener(mBackStackListener);
        }
        mFragmentManager = fragmentManager;
        mContainerViewId = containerViewId;
        mTop = top;
    }

    /**
     * Hides a fragment that has just been covered, playing the exit animation that matches the
     * type. The type is recorded on the fragment so unhideFragment can later play the matching
     * enter animation. Nothing happens once the activity is gone or destroyed.
     */
    private void hideFragment(LiveFragment fragment, LiveFragment.AnimateType animateType) {
        Logger.t(TAG).d("htaydyd fragment.isHideable()=" + fragment.isHideable() + " animateType=" + animateType + " fragment=" + fragment.getTag());
        if (mActivity!=null && mFragmentManager!=null && !mActivity.isDestroyed()) {
            if (animateType != null) {
                // Stored before the transaction so the information survives until the fragment is
                // uncovered.
                fragment.setAnimateTypeOver(animateType);
                switch (animateType) {
                    case ALPHA:
                        mFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.stack_exit_alpha, R.anim.stack_exit_alpha)
                                .hide(fragment).commitAllowingStateLoss();
                        break;
                    case MOVE:
                        mFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.stack_exit_move, R.anim.stack_exit_move)
                                .hide(fragment).commitAllowingStateLoss();
                        break;
                    case DELAY:
                        mFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.stack_exit_delay, R.anim.stack_exit_delay)
                                .hide(fragment).commitAllowingStateLoss();
                        break;
                    // Any other AnimateType is still stored on the fragment, but no transaction is
                    // made for it and the fragment stays visible.
                    default:
                }
            } else {
                mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Reverses hideFragment for a fragment that is on top again: the enter animation is picked
     * from the type stored when it was hidden, and a fragment with no stored type is shown
     * plainly. The type is cleared and the fragment is resumed.
     */
    private void unhideFragment(LiveFragment fragment) {
        Logger.t(TAG).d("htaydyd showFragment fragment = " + fragment.getTag());
        LiveFragment.AnimateType animateType = fragment.getAnimateTypeOver();
        if (animateType != null) {
            fragment.setAnimateTypeOver(animateType);
            switch (animateType) {
                case ALPHA:
                    mFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.stack_enter_alpha, R.anim.stack_enter_alpha)
                            .show(fragment).commitAllowingStateLoss();
                    break;
                case MOVE:
                    mFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.stack_enter_move, R.anim.stack_enter_move)
                            .show(fragment).commitAllowingStateLoss();
                    break;
                case DELAY:
                    mFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.stack_enter_delay, R.anim.stack_enter_delay)
                            .show(fragment).commitAllowingStateLoss();
                    break;
                default:
            }
        } else {
            mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        // Cleared so a later show of this fragment does not replay an old animation unless it is
        // hidden again first.
        fragment.setAnimateTypeOver(null);
        Logger.t(TAG).d("htaydyd showFragment onResume = " + fragment.getTag());
        // Pairs with the manual onPause in the listener, since showing a fragment does not resume
        // it by itself.
        fragment.onResume();
    }

    /**
     * Ensures one video fragment exists under tag "VIDEO_VIEW", reusing one already in the
     * manager. It is added without addToBackStack, so back-stack pops, clearBackStack and the
     * back-stack listener never touch it.
     */
    @Override
    public void addVideo() {
        Logger.t(TAG).d("utrafc addVideo");
        if (mFragmentManager != null) {
            if (mFragmentManager.findFragmentByTag("VIDEO_VIEW") != null) {
                mVideoView = (VideoView) mFragmentManager.findFragmentByTag("VIDEO_VIEW");
            } else {
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                mVideoView = new VideoView();
                fragmentTransaction.add(mContainerViewId, mVideoView, "VIDEO_VIEW");
                fragmentTransaction.commitAllowingStateLoss();
                // Runs the add now, so getVideo and findFragmentByTag see the fragment as soon as
                // this returns.
                mFragmentManager.executePendingTransactions();
            }

        }
    }

    /**
     * Returns the cached video fragment, looking it up by tag when the cache is empty. Gives null
     * when none was added or when the manager is gone after onDestroy.
     */
    @Override
    public VideoContract.View getVideo() {
        if (mVideoView == null) {
            if (mFragmentManager != null) {
                mVideoView = (VideoView) mFragmentManager.findFragmentByTag("VIDEO_VIEW");
            }
        }
        return mVideoView;
    }

    /**
     * Requires, in short-circuit order, an injected user service, an active user, a non-empty user
     * list and an SDK login. handleStart uses the result to choose between the start screen and
     * the tutorial.
     */
    @Override
    public boolean checkPreConditions() {
        return mUserService != null
                && mUserService.getActiveAppUser() != null
                && mUserService.getAppUsers() != null
                && mUserService.getAppUsers().size() > 0
                && VKSdk.isLoggedIn();
    }

    /**
     * Service start-up tied to the start screen; it runs each time showStart really adds a
     * StartView. It also turns on token tracking, so a later token loss restarts the flow through
     * handleStart.
     */
    private void makeInits() {
        startVkTokenTracking();
        mGiftsService.makeCacheNotWar();
        mNotifyService.registerDevice();
        mStreamsService.makeLateInits();
        mUserService.makeCacheNotWar();
    }

    /**
     * Adds the StartView and runs makeInits, unless a StartView is already present and not being
     * removed. A StartView in the middle of removal counts as absent, so a new one is added beside
     * it.
     */
    @Override
    public void showStart() {
        Logger.t(TAG).d("iooasaf showStart");
        if (mFragmentManager != null) {
            if (mFragmentManager.findFragmentByTag(StartView.TAG) != null
                    && !mFragmentManager.findFragmentByTag(StartView.TAG).isRemoving()) {
                Logger.t(TAG).d("iooasaf StartView!=null");
            } else {
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction
                        .setCustomAnimations(
                                R.anim.enter_alpha,
                                R.anim.exit_alpha,
                                R.anim.pop_enter_alpha,
                                R.anim.pop_exit_alpha);
                StartView startView = new StartView();
                fragmentTransaction.add(mContainerViewId, startView, StartView.TAG).addToBackStack(StartView.TAG);
                fragmentTransaction.commitAllowingStateLoss();
                // The add must be done before this returns, because showFeed right after it (in
                // setToStart) finds the main area by StartView.TAG.
                mFragmentManager.executePendingTransactions();
                mSceneChangedPipe.onNext(startView);
                makeInits();
            }
        }
    }

    /**
     * Reuses an existing tutorial by resetting its state. Otherwise it adds a new one on the back
     * stack, recording the screen only in that case. The commit is not executed at once, so the
     * new TutorialView is not yet findable by tag when this returns.
     */
    @Override
    public void showTutor() {
        if (mFragmentManager != null) {
            Logger.t(TAG).d("mewaadp showTutor");
            if (mFragmentManager.findFragmentByTag(TutorialView.TAG) != null &&
                    !mFragmentManager.findFragmentByTag(TutorialView.TAG).isRemoving()) {
                Logger.t(TAG).d("mewaadp showTutor TutorialView.TAG) != null");
                TutorialView tutorialView = (TutorialView) mFragmentManager.findFragmentByTag(TutorialView.TAG);
                tutorialView.resetState();
            } else {
                mStatService.trackGAScreen("Tutor screen");
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction
                        .setCustomAnimations(
                                R.anim.enter_alpha_long,
                                R.anim.enter_alpha_long,
                                R.anim.pop_enter_alpha,
                                R.anim.pop_exit_alpha);
                TutorialView tutorialView = new TutorialView();
                fragmentTransaction.add(mContainerViewId, tutorialView, TutorialView.TAG).addToBackStack(TutorialView.TAG);
                fragmentTransaction.commitAllowingStateLoss();
                mSceneChangedPipe.onNext(tutorialView);
            }
        }
    }

    /**
     * Works asynchronously from the account-info observable. If live streaming is disabled, a
     * toast event is posted. Otherwise the video player is fully released, and then one of two
     * things happens. An existing translate screen is stopped only when stop is true. With no
     * translate screen, a new one is pushed and published. Errors from the observable are ignored.
     */
    @Override
    public void showTranslate(final boolean stop) {
        Logger.t(TAG).d("muaaqed showTranslate");
        mUserService.getAccountInfoModel().subscribe(new Subscriber<AccountInfoModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(AccountInfoModel accountInfoModel) {
                Logger.t(TAG).d("muaaqed showTranslate accountInfoModel.isLiveStreamingDisabled=" + accountInfoModel.isLiveStreamingDisabled());
                // The account info may arrive after the activity is destroyed, so the activity
                // state is checked inside the callback rather than before subscribing.
                if (mActivity!=null && !mActivity.isDestroyed()) {
                    if (accountInfoModel.isLiveStreamingDisabled()) {
                        mEventBus.post(ToastEvent.build(mActivity
                                .getString(R.string.device_not_supported)));
                    } else {
                        if (getVideo() != null) {
                            getVideo().releaseVideoView();
                            getVideo().stopVideo();
                            getVideo().completeRelease();
                        }
                        // Unlike showStart, this check has no isRemoving test, so a TranslateView
                        // being removed still counts as present.
                        if (mFragmentManager.findFragmentByTag(TranslateView.TAG) != null) {
                            Logger.t(TAG).d("moobbvv TranslateView.TAG!=null stop=" + stop);
                            if (stop) {
                                TranslateView oldTranslateView = (TranslateView) mFragmentManager.findFragmentByTag(TranslateView.TAG);
                                oldTranslateView.stopTranslation();
                            }

                        } else {
                            mStatService.trackGAScreen("Translation screen");
                            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                            TranslateView translateView = new TranslateView();
                            fragmentTransaction.add(mContainerViewId, translateView, TranslateView.TAG).addToBackStack(TranslateView.TAG);
                            fragmentTransaction.commitAllowingStateLoss();
                            mSceneChangedPipe.onNext(translateView);
                        }
                    }
                }
            }
        });

    }

    /**
     * Delegates to the translate screen; false when there is none or when it is being removed.
     */
    @Override
    public boolean isTranslating() {
        boolean translating = false;
        if (mFragmentManager.findFragmentByTag(TranslateView.TAG) != null
                && !mFragmentManager.findFragmentByTag(TranslateView.TAG).isRemoving()) {
            TranslateView translateView = (TranslateView) mFragmentManager.findFragmentByTag(TranslateView.TAG);
            translating = translateView.isTranslating();
        }
        return translating;
    }

    /**
     * Pops entries one by one with immediate pops. Each pop completes before the next, and the
     * back-stack listener runs for each resulting stack. Does nothing when the manager is gone or
     * the stack is empty.
     */
    private void clearBackStack() {
        if (mFragmentManager != null) {
            if (mFragmentManager.getBackStackEntryCount() >= 1) {
                // the count shrinks with every pop, so take it once
                int count = mFragmentManager.getBackStackEntryCount();
                for (int i = 0; i < count; i++) {
                    mFragmentManager.popBackStackImmediate();
                }
            }
        }
    }

    /**
     * Returns to the feed on the start screen. If a live StartView exists, every entry above it is
     * popped, it is reset and the feed is shown. Otherwise the stack is cleared and the start
     * screen and feed are built fresh. Any exception is logged and swallowed, leaving the stack as
     * far as it got.
     */
    @Override
    public void setToStart() {
        Logger.t(TAG).d("moobbvv setToStart");
        try {
            if (mFragmentManager.findFragmentByTag(StartView.TAG) != null
                    && !mFragmentManager.findFragmentByTag(StartView.TAG).isRemoving()) {
                Logger.t(TAG).d("moobbvv setToStart StartView.TAG) != null 1 mFragmentManager=" + mFragmentManager.getBackStackEntryCount());
                // Flags 0 keep the named entry: [Start, See, Notif] becomes [Start].
                mFragmentManager.popBackStackImmediate(StartView.TAG, 0);
                LiveFragment startView = (LiveFragment) mFragmentManager.findFragmentByTag(StartView.TAG);
                startView.resetBackToDefault();
                Logger.t(TAG).d("moobbvv setToStart StartView.TAG) != null 2 mFragmentManager=" + mFragmentManager.getBackStackEntryCount());
                showFeed();
            } else {
                Logger.t(TAG).d("moobbvv setToStart StartView.TAG) == null 1");
                clearBackStack();
                Logger.t(TAG).d("moobbvv setToStart StartView.TAG) == null 2");
                showStart();
                Logger.t(TAG).d("moobbvv setToStart StartView.TAG) == null 3");
                showFeed();
                Logger.t(TAG).d("moobbvv setToStart StartView.TAG) == null 4");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.t(TAG).d("moobbvv setToStart Exception e=" + e);
        }
    }

    /**
     * One stream screen per stream id, tagged "SEE_VIEW" plus the id; stream "42" gives
     * "SEE_VIEW42". If that screen is already live, every entry above it is popped so it becomes
     * the top again. Otherwise a new SeeView with the given model is pushed. Nothing happens
     * without a manager, an activity, a stat service, or once the activity is destroyed.
     */
    @Override
    public void showSee(final String streamId,
                        final List<String> streamIds,
                        final boolean needAnimate,
                        final boolean havePrimaryVideoUrl,
                        final String prevHolderId,
                        final int[] prevHolderDimen) {

        Logger.t(TAG).d("moobbvv showSee");
        if (mFragmentManager!=null && mActivity != null && mStatService!=null && !mActivity.isDestroyed()) {
            mStatService.trackGAScreen("Stream screen");
            String tag = "SEE_VIEW" + streamId;
            if (mFragmentManager.findFragmentByTag(tag) != null
                    && !mFragmentManager.findFragmentByTag(tag).isRemoving()) {
                Logger.t(TAG).d("moobbvv findFragmentByTag not null");
                try {
                    // An immediate pop throws IllegalStateException once the activity state is
                    // saved; the exception is ignored and the stack stays as it was.
                    mFragmentManager.popBackStackImmediate(tag, 0);
                } catch (Exception e) {
                }
            } else {
                Logger.t(TAG).d("moobbvv showSee 1");
                // This branch also runs when a fragment with this tag exists but is being removed.
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                SeeView seeView = new SeeView();
                seeView.setModel(streamId, streamIds, needAnimate, havePrimaryVideoUrl, prevHolderId, prevHolderDimen);
                fragmentTransaction
                        .setCustomAnimations(
                                R.anim.enter_alpha_see_open,
                                R.anim.exit_alpha_see_open,
                                R.anim.pop_enter_alpha,
                                R.anim.pop_exit_alpha);

                fragmentTransaction
                        .add(mContainerViewId, seeView, tag)
                        .addToBackStack(tag);
                fragmentTransaction.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
                mSceneChangedPipe.onNext(seeView);
                //SeeView exists.
            }
        }
    }

    /**
     * Stops the video and pushes the notification screen only if none is tagged in the manager. A
     * NotifView being removed still blocks a new one here.
     */
    @Override
    public void showNotif() {
        Logger.t(TAG).d("showNotif");
        if (getVideo() != null) {
            getVideo().releaseVideoView();
            getVideo().stopVideo();
        }
        if (mFragmentManager.findFragmentByTag(NotifView.TAG) == null) {
            mStatService.trackGAScreen("Notification screen");
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction
                    .setCustomAnimations(
                            R.anim.enter_alpha,
                            R.anim.exit_alpha,
                            R.anim.pop_enter_alpha,
                            R.anim.pop_exit_alpha);
            NotifView notifView = new NotifView();
            fragmentTransaction.add(mContainerViewId, notifView, NotifView.TAG)
                    .addToBackStack(NotifView.TAG);
            fragmentTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            mSceneChangedPipe.onNext(notifView);
            //NotifView exists.
        }
    }

    /**
     * Opens the store entry for this app's package through the store URI scheme. If no app handles
     * that intent, it falls back to the web page for the same package id. Does nothing without an
     * activity.
     */
    @Override
    public void gotoPlay() {
        if (mActivity != null) {
            String appPackageName = mActivity.getPackageName();
            try {
                mActivity.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                mActivity.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

    }

    @Override
    public void gotoSupport() {

    }

    /**
     * Puts the recommended feed into the start screen's main area unless it is already there,
     * stopping video first. If no StartView exists, the check returns false and putToMainArea does
     * nothing, yet the new view is still published.
     */
    @Override
    public void showFeed() {
        if (!checkIfExistInMainArea(ReccomendedView.TAG)) {
            if (getVideo() != null) {
                getVideo().releaseVideoView();
                getVideo().stopVideo();
            }
            Logger.t(TAG).d("mmnn showFeed");
            mStatService.trackGAScreen("Reccomended feed screen");

            ReccomendedView reccomendedView = new ReccomendedView();
            // Main-area screens replace one another and are not added to any back stack. Back from
            // them is therefore decided by backHandler's MainArea branch.
            putToMainArea(reccomendedView, ReccomendedView.TAG, mActivity.getString(R.string.live_feed));
            mSceneChangedPipe.onNext(reccomendedView);
        }

    }

    /**
     * Same main-area pattern as showFeed, for the top owners screen.
     */
    @Override
    public void showTop() {
        Logger.t(TAG).d("uttatajn showTop");
        if (!checkIfExistInMainArea(TopOwnersView.TAG)) {
            if (getVideo() != null) {
                getVideo().releaseVideoView();
                getVideo().stopVideo();
            }
            mStatService.trackGAScreen("Top users screen");
            TopOwnersView topUsersView = new TopOwnersView();
            putToMainArea(topUsersView, TopOwnersView.TAG, mActivity.getResources().getString(R.string.live_top));
            mSceneChangedPipe.onNext(topUsersView);
        }

    }

    /**
     * Same main-area pattern, for the balance screen under the literal tag "BALANCE_VIEW".
     */
    @Override
    public void showBalance() {
        Logger.t(TAG).d("showBalance");
        if (!checkIfExistInMainArea("BALANCE_VIEW")) {
            if (getVideo() != null) {
                getVideo().stopVideo();
                getVideo().releaseVideoView();
            }
            mStatService.trackGAScreen("Balance screen");
            BalanceView balanceView = new BalanceView();
            putToMainArea(balanceView, "BALANCE_VIEW", mActivity.getString(R.string.live_add_balance));
            mSceneChangedPipe.onNext(balanceView);
        }
    }

    /**
     * Pushes a BalanceView wrapped in a WrapperView onto the top-level back stack. The tag carries
     * the current millis, so each call adds a new window unless two calls land in the same
     * millisecond. The local TAG shadows the class's logger tag for the rest of the method.
     */
    @Override
    public void showBalanceWindow() {
        Logger.t(TAG).d("showBalanceWindow");
        String TAG = "WRAPPER_VIEW" + System.currentTimeMillis();
        if (mFragmentManager.findFragmentByTag(TAG) == null) {
            mStatService.trackGAScreen("Balance screen");
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction
                    .setCustomAnimations(
                            R.anim.enter_alpha,
                            R.anim.exit_alpha,
                            R.anim.pop_enter_alpha,
                            R.anim.pop_exit_alpha);
            WrapperView wrapperView = new WrapperView();
            BalanceView balanceView = new BalanceView();
            wrapperView.setFragment(balanceView);
            fragmentTransaction.add(mContainerViewId, wrapperView, TAG)
                    .addToBackStack(TAG);
            fragmentTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            // Publishes the inner BalanceView, not the WrapperView that is on the back stack.
            mSceneChangedPipe.onNext(balanceView);
            //BalanceView exists.
        }
    }

    /**
     * Leaves the fragment flow: starts a separate activity and passes the pack id under the extra
     * key "packId".
     */
    @Override
    public void showVKBalanceWindow(final int packId) {
        Logger.t(TAG).d("showVKBalanceWindow");
        Intent myIntent = new Intent(mActivity, VkBalanaceActivity.class);
        myIntent.putExtra("packId", packId);
        mActivity.startActivity(myIntent);
    }


    /**
     * Pushes a BrowserView, given the url and title and wrapped in a WrapperView, under a
     * time-based tag. Repeated calls stack windows as in showBalanceWindow. Skipped once the
     * activity is gone or destroyed.
     */
    @Override
    public void showBrowser(String url, String title) {
        Logger.t(TAG).d("showBrowser");
        if (mActivity!=null && !mActivity.isDestroyed()) {
            String tag = "WRAPPER_VIEWBROWSER_VIEW" + System.currentTimeMillis();
            if (mFragmentManager.findFragmentByTag(tag) == null) {
                mStatService.trackGAScreen("Browser displyed");
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction
                        .setCustomAnimations(
                                R.anim.enter_alpha,
                                R.anim.exit_alpha,
                                R.anim.pop_enter_alpha,
                                R.anim.pop_exit_alpha);
                WrapperView wrapperView = new WrapperView();
                BrowserView browserView = new BrowserView();
                browserView.setModel(url, title);
                wrapperView.setFragment(browserView);
                fragmentTransaction.add(mContainerViewId, wrapperView, tag)
                        .addToBackStack(tag);
                fragmentTransaction.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
                mSceneChangedPipe.onNext(browserView);
            }
        }
    }


    /**
     * No presence check: each call replaces the main area's content with a fresh IncomeView for
     * the given user under tag "INCOME_VIEW".
     */
    @Override
    public void showIncome(int userId) {
        Logger.t(TAG).d("showIncome");
        mStatService.trackGAScreen("Income screen");
        IncomeView incomeView = new IncomeView();
        incomeView.setModel(userId);
        putToMainArea(incomeView, "INCOME_VIEW", mActivity.getString(R.string.live_income));
        mSceneChangedPipe.onNext(incomeView);
    }

    /**
     * Nested rather than pushed: the level screen goes into the top fragment's child manager and
     * child back stack. popChild can unwind it there, and the top-level listener never sees it.
     */
    @Override
    public void showLevel(int userId) {
        Logger.t(TAG).d("showLevel");
        mStatService.trackGAScreen("Level screen");
        LevelView levelView = new LevelView();
        levelView.setModel(userId);
        putIntoCurrent(levelView, "LEVEL_VIEW");
        mSceneChangedPipe.onNext(levelView);
    }

    /**
     * Nested into the current top like showLevel, under the same child tag "LEVEL_VIEW".
     */
    @Override
    public void showAboutFan() {
        mStatService.trackGAScreen("About fan screen");
        AboutFanView aboutFanView = new AboutFanView();
        putIntoCurrent(aboutFanView, "LEVEL_VIEW");
        mSceneChangedPipe.onNext(aboutFanView);
    }

    /**
     * Shows the active user's own streams in the main area, passing true as the second model
     * argument, while showUserStreams passes false. Nothing happens without an active user or when
     * the screen is already there.
     */
    @Override
    public void showMy() {
        if (mUserService.getActiveAppUser() != null) {
            Logger.t(TAG).d("mmnn showMy");
            if (!checkIfExistInMainArea(UserStreamsView.TAG)) {
                if (getVideo() != null) {
                    getVideo().releaseVideoView();
                    getVideo().stopVideo();
                }
                mStatService.trackGAScreen("My streams screen");
                UserStreamsView userStreamsView = new UserStreamsView();
                userStreamsView.setModel(mUserService.getActiveAppUser().getId(), true);
                putToMainArea(userStreamsView, UserStreamsView.TAG, mActivity.getString(R.string.live_my_streams));
                mSceneChangedPipe.onNext(userStreamsView);
            }
        }

    }

    /**
     * Overrides the listener's baseline depth. Example: setting 5 while the stack holds 2 makes
     * the next push to 3 compare 3 > 5 as false, so it is handled as a pop.
     */
    @Override
    public void setPrevCount(int prevCount) {
        Logger.t(TAG).d("htaydyd setPrevCount=" + prevCount);
        mPrevBackStackCount = prevCount;

    }

    /**
     * The streamer sheet is shown after 450 ms, and the callback runs on the main thread where
     * fragment transactions are made. The subscription is not kept, so the call cannot be
     * cancelled; it is skipped once onDestroy has run.
     */
    @Override
    public void showStreamerDelayed(final String streamId, final int userToShowId, final boolean mini, final boolean videoScope, final boolean imTranslating) {
        Observable.timer(450, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.d("oooaaamz showDonator2 showStreamer");
                        if (mStatService != null) {
                            showStreamer(streamId, userToShowId, mini, videoScope, imTranslating);
                        }
                    }
                });
    }

    /**
     * Nests a streamer sheet in the current top fragment. The tag carries the current millis, so
     * each call adds a new child entry instead of reusing an old sheet.
     */
    @Override
    public void showStreamer(
            final String streamId,
            final int userToShowId,
            final boolean mini,
            final boolean videoScope,
            final boolean imTranslating) {
        Logger.t(TAG).d("showStreamer");
        mStatService.trackGAScreen("Streamer screen");
        String tag = "STREAMER_SHEET_VIEW" + System.currentTimeMillis();

        StreamerSheetFragmentRec streamerSheetFragmentRec = new StreamerSheetFragmentRec();
        streamerSheetFragmentRec.setModel(streamId, userToShowId,
                mini, videoScope, imTranslating);

        putIntoCurrent(streamerSheetFragmentRec, tag);
        mSceneChangedPipe.onNext(streamerSheetFragmentRec);
    }


    /**
     * One wrapped user-streams window per user, tagged "WRAPPER_VIEW" + UserStreamsView.TAG + the
     * id. If that window is live, the stack is popped back to it. Otherwise a new one is pushed,
     * with the model flag false and action bar correction skipped. Video is stopped in both cases.
     */
    @Override
    public void showUserStreams(final int userId) {
        if (getVideo() != null) {
            getVideo().releaseVideoView();
            getVideo().stopVideo();
        }
        String tag = "WRAPPER_VIEW" + UserStreamsView.TAG + userId;
        Logger.t(TAG).d("bnnna showUserStreams tag=" + tag);
        if (mFragmentManager.findFragmentByTag(tag) != null
                && !mFragmentManager.findFragmentByTag(tag).isRemoving()) {
            Logger.t(TAG).d("bnnna findFragmentByTag not null");
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            Logger.t(TAG).d("bnnna findFragmentByTag not null fragment.isRemoving()=" + fragment.isRemoving());
            Logger.t(TAG).d("bnnna findFragmentByTag not null fragment.isDetached()=" + fragment.isDetached());
            mFragmentManager.popBackStackImmediate(tag, 0);
        } else {
            Logger.t(TAG).d("bnnna showUserStreams do news");
            mStatService.trackGAScreen("User streams");
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction
                    .setCustomAnimations(
                            R.anim.enter_alpha,
                            R.anim.exit_alpha,
                            R.anim.pop_enter_alpha,
                            R.anim.pop_exit_alpha);
            WrapperView wrapperView = new WrapperView();
            UserStreamsView userStreamsView = new UserStreamsView();
            userStreamsView.setModel(userId, false);
            userStreamsView.setSkipActionBarCorrection(true);
            wrapperView.setFragment(userStreamsView);
            fragmentTransaction.add(mContainerViewId, wrapperView, tag)
                    .addToBackStack(tag);

            fragmentTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            mSceneChangedPipe.onNext(userStreamsView);
        }

    }

    /**
     * Same main-area pattern for settings; the screen view is recorded before the video is
     * stopped.
     */
    @Override
    public void showSettings() {
        Logger.t(TAG).d("mmnn showSetiings");
        if (!checkIfExistInMainArea(SettingsView.TAG)) {
            mStatService.trackGAScreen("Settings screen");
            if (getVideo() != null) {
                getVideo().releaseVideoView();
                getVideo().stopVideo();
            }
            SettingsView settingsView = new SettingsView();
            putToMainArea(settingsView, SettingsView.TAG, mActivity.getString(R.string.live_settings));
            mSceneChangedPipe.onNext(settingsView);
        }
    }

    /**
     * Opens a fixed external page through ACTION_VIEW in whatever app handles it.
     */
    @Override
    public void gotoBank() {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://appscentrum.com/"));
        mActivity.startActivity(browse);
    }

    @Override
    public void gotoRules() {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.vk.com/page-135678176_53862095"));
        mActivity.startActivity(browse);
    }

    /**
     * Opens any given url through ACTION_VIEW, with no checks on the url.
     */
    @Override
    public void gotoVk(String url) {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mActivity.startActivity(browse);
    }

    /**
     * Lets the top fragment consume back first. If it declines, the newest entry of its child back
     * stack is popped. Returns true when either step consumed the press. Example: after showLevel
     * nested LEVEL_VIEW, a declined handleBack pops that child entry and returns true. Any
     * exception yields false.
     */
    public boolean popChild() {
        Logger.t(TAG).d("mmnn popCurrent ");
        boolean childPopped = false;
        try {
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                String nameCur = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1).getName();
                LiveFragment curFragment = (LiveFragment) mFragmentManager.findFragmentByTag(nameCur);
                if (curFragment != null) {
                    Logger.t(TAG).d("mmnn popCurrent curFragment " + curFragment);
                    boolean handled = curFragment.handleBack();
                    Logger.t(TAG).d("mmnn popCurrent handled " + handled);
                    if (handled) {
                        childPopped = true;
                    } else {
                        Logger.t(TAG).d("mmnn popCurrent DOO POP CHILD ");
                        FragmentManager childFragmentManager = curFragment.getChildFragmentManager();
                        childPopped = childFragmentManager.popBackStackImmediate();
                    }
                }
            }
        } catch (Exception e) {
            //swallow
        }
        return childPopped;
    }

    /**
     * Adds a fragment to the top entry's child manager and child back stack. It uses the id of the
     * top fragment's root view as the container, so that root view must carry an id. Does nothing
     * without a manager or with an empty stack.
     */
    private void putIntoCurrent(Fragment fragment, String tag) {
        Logger.t(TAG).d("mmnn putIntoCurrent " + tag);
        if (mFragmentManager != null) {
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                String nameCur = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1).getName();
                LiveFragment curFragment = (LiveFragment) mFragmentManager.findFragmentByTag(nameCur);
                Logger.t(TAG).d("mmnn putIntoCurrent curFragment " + curFragment.getTag());
                FragmentManager childFragmentManager = curFragment.getChildFragmentManager();
                FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                fragmentTransaction
                        .setCustomAnimations(
                                R.anim.enter_alpha,
                                R.anim.exit_alpha,
                                R.anim.pop_enter_alpha,
                                R.anim.pop_exit_alpha);
                fragmentTransaction.add(
                        curFragment.getView().getId(),
                        fragment,
                        tag)
                        .addToBackStack(tag);
                fragmentTransaction.commitAllowingStateLoss();
                // Runs the child add now, so the fragment is attached before the callers publish
                // it on the scene pipe.
                childFragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Replaces the main-area content inside the StartView's own manager and container; the old
     * content is removed and not kept on a back stack. The fragment tagged StartView.TAG is
     * expected to be a MainArea. Nothing happens when no StartView exists.
     */
    private void putToMainArea(Fragment fragment, String tag, String toolBarTitle) {
        Logger.t(TAG).d("mmnn putToMainArea " + tag);
        MainArea mainArea = (MainArea) mFragmentManager.findFragmentByTag(StartView.TAG);
        if (mainArea != null) {
            FragmentManager mainAreafragmentManager = mainArea.getMainAreaFragmentManager();
            FragmentTransaction fragmentTransaction = mainAreafragmentManager.beginTransaction();
            fragmentTransaction
                    .setCustomAnimations(
                            R.anim.enter_alpha,
                            R.anim.exit_alpha,
                            R.anim.pop_enter_alpha,
                            R.anim.pop_exit_alpha);
            fragmentTransaction.replace(
                    mainArea.getContainerId(),
                    fragment,
                    tag);
            fragmentTransaction.commitAllowingStateLoss();
            // Done at once so checkIfExistInMainArea sees the new tag on the very next call.
            mainAreafragmentManager.executePendingTransactions();
        }
    }

    /**
     * True only when a StartView exists and its main-area manager holds a fragment with this tag.
     * Example: after showTop, showFeed's check for the feed tag returns false, so the feed is put
     * back.
     */
    private boolean checkIfExistInMainArea(String tag) {
        MainArea mainArea = (MainArea) mFragmentManager.findFragmentByTag(StartView.TAG);
        if (mainArea != null) {
            FragmentManager mainAreafragmentManager = mainArea.getMainAreaFragmentManager();
            if (mainAreafragmentManager.findFragmentByTag(tag) != null) {
                Logger.t(TAG).d("mmnn return((");
                return true;
            }
        }
        return false;
    }

    /**
     * The first back press opens a 350 ms pause, and further presses inside it are dropped.
     * backHandler decides first, and only an unconsumed press pops the top entry asynchronously.
     * Exceptions from either step are swallowed.
     */
    @Override
    public void handleBack() {
        if (!isClickPaused()) {
            pauseClick();
            try {
                boolean backHandled = backHandler();
                if (!backHandled) {
                    mFragmentManager.popBackStack();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Without immediate, the pop is queued for the next frame. With immediate, the top entry is
     * popped now and any other queued transactions are flushed.
     */
    @Override
    public void pop(boolean immediate) {
        Logger.d("fbnv pop immediate=" + immediate);
        if (mFragmentManager != null) {
            try {
                if (!immediate) {
                    mFragmentManager.popBackStack();
                } else {
                    mFragmentManager.popBackStackImmediate();
                    mFragmentManager.executePendingTransactions();
                }
            } catch (Exception e) {
                Logger.d("fbnv pop Exception=" + e);
            }
        }
    }

    /**
     * Returns true when back was consumed, false when the caller should pop the top entry. The
     * checks run in order on the top fragment. A LiveFragment may handle back itself. If the top
     * is a MainArea: a non-feed screen falls back to the feed, while a visible feed or an empty
     * area finishes the activity. If the top is a TutorialView, the activity finishes. Example: on
     * the start screen showing top owners, back shows the feed, and back again finishes.
     */
    private boolean backHandler() {
        Logger.t(TAG).d("fbnv backHandler");
        boolean result = true;

        boolean childPopped = false;
        if (childPopped) {
            return result;
        }

        // An empty stack skips every check and returns false, so handleBack's plain pop has
        // nothing to remove.
        int count = mFragmentManager.getBackStackEntryCount();
        Logger.t(TAG).d("mmnn count=" + count);
        if (count > 0) {
            String name = mFragmentManager.getBackStackEntryAt(count - 1).getName();
            Logger.t(TAG).d("mmnn name=" + name);
            int id = mFragmentManager.getBackStackEntryAt(count - 1).getId();
            Fragment curFragment = mFragmentManager.findFragmentByTag(name);
            boolean wasHandledByLiveFragment = false;
            if (curFragment != null) {
                if (curFragment instanceof LiveFragment) {
                    Logger.t(TAG).d("mmnn instanceof BackHandler");
                    LiveFragment liveFragment = (LiveFragment) curFragment;
                    wasHandledByLiveFragment = liveFragment.handleBack();
                }
            }

            if (wasHandledByLiveFragment) {
                return result;
            }

            if (curFragment != null) {
                if (curFragment instanceof MainArea) {
                    Logger.t(TAG).d("fbnv curFragment instanceof MainArea");
                    FragmentManager mainAreaFragmentManager = ((MainArea) curFragment).getMainAreaFragmentManager();
                    // An empty main area means the start screen has no content yet; back then
                    // finishes the activity.
                    if (mainAreaFragmentManager.getFragments().size() > 0) {
                        Fragment fragmentInMain = getVisibleFragment(mainAreaFragmentManager);
                        Logger.t(TAG).d("fbnv fragmentInMain=" + fragmentInMain);
                        if (!(fragmentInMain instanceof ReccomendedView)) {
                            Logger.t(TAG).d("fbnv fragmentInMain instanceof ReccomendedView");
                            showFeed();
                        } else {
                            Logger.t(TAG).d("fbnv fragmentInMain instanceof preFinish");
                            preFinish();
                        }
                    } else {
                        preFinish();
                    }

                    return result;
                }
            }

            if (curFragment != null) {
                if (curFragment instanceof TutorialView) {
                    Logger.t(TAG).d("fbnv curFragment instanceof TutorialView");
                    preFinish();
                    return result;
                }
            }

        }

        return false;
    }

    /**
     * Returns the first entry in the manager's fragment list that is non-null and visible. Visible
     * here means added, not hidden and with a shown view. Returns null when the list is null or no
     * fragment qualifies.
     */
    @Nullable
    public Fragment getVisibleFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    private boolean mQuiting = false;

    /**
     * Finishes the activity; does nothing once onDestroy has cleared it.
     */
    public void preFinish() {
        Logger.d("nnbaap mQuiting=" + mQuiting);
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Nests a RateView into the current top fragment and publishes it. doRate's delayed callback
     * calls this, so the null guards cover a run after onDestroy.
     */
    @Override
    public void showRate() {
        Logger.t(TAG).d("miiiaxx showRate");
        if (mActivity != null && mStatService != null && mSceneChangedPipe != null) {
            mStatService.trackGAScreen("Rate app screen");
            RateView rateView = new RateView();
            putIntoCurrent(rateView, "RATE_VIEW");
            mSceneChangedPipe.onNext(rateView);
        }
    }

    /**
     * Shows the rate prompt on the fourth and later starts until it has been marked displayed.
     * getTimesStarted 4 passes, 3 does not. The prompt waits 2 s and appears only if the stack
     * then holds at most one entry. It is marked displayed just before showing, so it appears
     * once. If the user went deeper in those 2 s, nothing is marked and a later start tries again.
     */
    private void doRate() {
        Logger.t(TAG).d("miiiaxx mTimes = " + mSettingsService.getTimesStarted());
        Logger.t(TAG).d("miiiaxx isRateMeDisplayed = " + mSettingsService.isRateMeDisplayed());
        if (mSettingsService.getTimesStarted() > 3) {
            Logger.t(TAG).d("miiiaxx mTimes MORE THAN 3 mSettingsService.isRateMeDisplayed()" + mSettingsService.isRateMeDisplayed());
            if (!mSettingsService.isRateMeDisplayed()) {
                Logger.t(TAG).d("miiiaxx DOOOO");
                // Cancels a still-pending earlier timer so two prompts cannot be queued.
                if (mRateSubscription != null) {
                    mRateSubscription.unsubscribe();
                    mRateSubscription = null;
                }
                mRateSubscription =
                        Observable.timer(2000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Long>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        Logger.t(TAG).d("miiiaxx DOOOO onNext");
                                        if (mFragmentManager != null) {
                                            Logger.t(TAG).d("miiiaxx DOOOO onNext mFragmentManager.getBackStackEntryCount()=" + mFragmentManager.getBackStackEntryCount());
                                            if (mFragmentManager.getBackStackEntryCount() <= 1) {
                                                if (mSettingsService != null) {
                                                    Logger.t(TAG).d("miiiaxx DOOOO set rateMeDisplayed");
                                                    mSettingsService.setRateMeDisplayed(true);
                                                }
                                                showRate();
                                            }
                                        }
                                    }
                                });
            }
        }
    }

    /**
     * Pops the whole stack, since a null name with the inclusive flag removes every entry, and
     * retries once after a pause if the pop throws. If the activity is still alive, it then shows
     * the start screen plus the rate check when preconditions hold, or the tutorial otherwise. A
     * destroyed activity is recreated instead. Below API 17, destroyed is never detected and stays
     * false.
     */
    @Override
    public void handleStart(boolean doFast) {
        Logger.t(TAG).d("mewaadp handleStart");
        try {
            Logger.t(TAG).d("mewaadp mFragmentManager.popBackStack try 1");
            mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            Logger.t(TAG).d("mewaadp mFragmentManager.popBackStack exception 1");
            try {
                // Blocks the calling thread for one second before the second attempt.
                Thread.sleep(1000);
                Logger.t(TAG).d("mewaadp mFragmentManager.popBackStack try 2");
                mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e1) {
                Logger.t(TAG).d("mewaadp mFragmentManager.popBackStack exception 2");
                e1.printStackTrace();
            }
        }
        boolean destroyed = false;
        if (mActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                destroyed = mActivity.isDestroyed();
            }
        }
        Logger.t(TAG).d("mewaadp  destroyed = " + destroyed);
        if (!destroyed) {
            if (checkPreConditions()) {
                Logger.t(TAG).d("mewaadp  showStart");
                showStart();
                doRate();
            } else {
                Logger.t(TAG).d("mewaadp  showTutor");
                // Token tracking stays off on the tutorial path; showStart's makeInits turns it
                // back on once a start screen is added.
                stopVkTokenTracking();
                showTutor();
            }
        } else {
            if (mActivity != null) {
                mActivity.recreate();
            }
        }
    }

    /**
     * Watches the SDK access token. When the new token is null, the user service logs out and the
     * start flow reruns through handleStart, which rechecks preconditions. Other token changes are
     * only logged.
     */
    VKAccessTokenTracker mVkAccessTokenTracker = new VKAccessTokenTracker() {
        @Override
        public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
            Logger.t(TAG).d("mewaadp onVKAccessTokenChanged oldToken=" + oldToken + " newToken=" + newToken);
            if (newToken == null) {
                mUserService.logout();
                handleStart(false);
            }
        }
    };

    private void initVideo() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
        WindowManager.LayoutParams videoParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        videoParams.gravity = Gravity.TOP | Gravity.LEFT;
        videoParams.x = 0;
        videoParams.y = 0;
    }

    /**
     * Paused means less than 350 ms has passed since the last pauseClick. Example: a pause at
     * t=1000 checked at 1300 gives 300, so paused; checked at 1351 gives 351, so free. With
     * mLatestClick at 0 the gap is the whole epoch time, so it is never paused.
     */
    @Override
    public boolean isClickPaused() {
        synchronized (this) {
            long current = System.currentTimeMillis();
            long duration = current - mLatestClick;
            if (duration > 350) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Ends any pause at once: cancels the timer and zeroes the click time, so the next click
     * passes.
     */
    @Override
    public void resetClick() {
        synchronized (this) {
            if (mClickPause != null) {
                mClickPause.unsubscribe();
                mClickPause = null;
            }
            mClickPausedFlag = false;
            mLatestClick = 0;
        }
    }

    /**
     * Returns whether a pause was already running and restarts the 350 ms window in both cases.
     * Clicks arriving every 200 ms therefore keep the pause alive, and each returns true except
     * the first.
     */
    public boolean isPausedSetPauseClick() {
        boolean result;
        if (isClickPaused()) {
            pauseClick();
            result = true;
        } else {
            pauseClick();
            result = false;
        }
        return result;
    }

    /**
     * Starts or restarts the 350 ms click pause. The previous timer is cancelled first, so an
     * older timer cannot zero mLatestClick before the new window ends. The timer fires on an io
     * thread and clears the state under the same lock, whichever of its callbacks runs.
     */
    @Override
    public void pauseClick() {
        synchronized (this) {
            if (mClickPause != null) {
                mClickPause.unsubscribe();
                mClickPause = null;
            }
            mClickPausedFlag = true;
            mLatestClick = System.currentTimeMillis();
            mClickPause =
                    Observable.timer(350, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Subscriber<Long>() {
                                @Override
                                public void onCompleted() {
                                    synchronized (SceneServiceMock.this) {
                                        mClickPausedFlag = false;
                                        mClickPause = null;
                                        mLatestClick = 0;
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    synchronized (SceneServiceMock.this) {
                                        mClickPausedFlag = false;
                                        mClickPause = null;
                                        mLatestClick = 0;
                                    }
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    synchronized (SceneServiceMock.this) {
                                        mClickPausedFlag = false;
                                        mClickPause = null;
                                        mLatestClick = 0;
                                    }
                                }
                            });
        }
    }

    /**
     * From API 21: sets the status and navigation bars to black with alpha 0x55 of 0xFF and lets
     * the layout extend under the status bar. It also sets the flag that makes the window draw the
     * system bar backgrounds, without which the colors are not applied.
     */
    @Override
    public void fullScreenSystemUI() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (mActivity != null) {
                mActivity.getWindow().setStatusBarColor(0x55000000);
                mActivity.getWindow().setNavigationBarColor(0x55000000);
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    /**
     * From API 21: restores the grey bar color from resources and clears every system UI
     * visibility flag, so content lays out below the bars again.
     */
    @Override
    public void notFullScreenSystemUI() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (mActivity != null) {
                mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.live_grey_dark));
                mActivity.getWindow().setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.live_grey_dark));
                mActivity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }


    /**
     * Stops SDK token callbacks, so a token change no longer triggers logout and handleStart.
     */
    @Override
    public void stopVkTokenTracking() {
        if (mVkAccessTokenTracker != null) {
            mVkAccessTokenTracker.stopTracking();
        }
    }

    /**
     * Resumes SDK token callbacks; makeInits calls this each time a start screen is added.
     */
    @Override
    public void startVkTokenTracking() {
        if (mVkAccessTokenTracker != null) {
            mVkAccessTokenTracker.startTracking();
        }
    }

    /**
     * Clears the click pause on pause, like resetClick, so the first click after returning to the
     * activity is not dropped.
     */
    @Override
    public void onPause() {
        synchronized (this) {
            if (mClickPause != null) {
                mClickPause.unsubscribe();
                mClickPause = null;
            }
            mClickPausedFlag = false;
            mLatestClick = 0;
        }

    }


    /**
     * From API 21: immersive sticky full screen. Bars are hidden and laid out over, a swipe shows
     * them briefly, and they hide again by themselves.
     */
    @Override
    public void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= 21) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * From API 21: brings the bars back while keeping the stable full-screen layout, so content
     * does not jump when the bars appear.
     */
    @Override
    public void showSystemUI() {
        if (Build.VERSION.SDK_INT >= 21) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Exposes the subject only as an Observable, so callers can subscribe but cannot emit; it is
     * hot and replays nothing.
     */
    @Override
    public Observable<LiveFragment> sceneChangedPipe() {
        return mSceneChangedPipe;
    }

    @Override
    public ViewGroup getTop() {
        return mTop;
    }

    /**
     * Stops token tracking first, so a token change cannot rerun handleStart with the services
     * already nulled. It then cancels the click and rate timers and drops the activity, manager,
     * video and top references.
     */
    @Override
    public void onDestroy() {
        stopVkTokenTracking();
        mStatService = null;
        mUserService = null;
        mGiftsService = null;
        mStreamsService = null;
        mNotifyService = null;
        resetClick();
        if (mRateSubscription != null) {
            mRateSubscription.unsubscribe();
            mRateSubscription = null;
        }
        mVideoView = null;
        mActivity = null;
        // The listener stays registered on the old manager, but it checks this field and does
        // nothing once it is null.
        mFragmentManager = null;
        mTop=null;
    }
}
