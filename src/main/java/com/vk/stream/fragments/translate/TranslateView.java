package com.vk.stream.fragments.translate;

import android.Manifest;
import android.animation.Animator;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.foreground.TranslatorService;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.chat.ChatView;
import com.vk.stream.fragments.endtrans.EndTransView;
import com.vk.stream.fragments.hearts.HeartsView;
import com.vk.stream.fragments.spect.SpectView;
import com.vk.stream.helpers.Formatter;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.widgets.AspectFrameLayout;
import com.vk.stream.widgets.TransStartProgress;
import com.vk.stream.widgets.tooltip.LiveToolTip;
import com.vk.stream.widgets.users.UserPopupPresenter;
import com.vk.stream.widgets.users.UsersPopupContract;
import com.vk.stream.widgets.users.UsersPopupView2;
import com.dorsara.libstream.Streamer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class TranslateView extends LiveFragment implements TranslateContract.View {
    /**
     * Used as the logger tag, alone or joined with "LIFECYCLE".
     */
    public static String TAG = "TRANSLATE_VIEW";
    /**
     * Passed to requestPermissions in onResume; onRequestPermissionsResult matches the literal 1
     * rather than this field, so changing the value means changing that case too.
     */
    public static int MY_PERMISSIONS_REQUEST_CAMERA = 1;

    private TranslateContract.Presenter mPresenter;
    private boolean mCameraReady = false;

    SharedPreferences sp;
    /**
     * Wraps the SurfaceTexture of the current mSurfaceView. It is set in onSurfaceTextureAvailable
     * and cleared when the texture is destroyed, in onPause and at the start of
     * recreateTextureView; handleStart does nothing while it is null.
     */
    private Surface mSurface;

    private AspectFrameLayout mSurfaceHolder;
    /**
     * Not taken from the layout: recreateTextureView creates a new TextureView on each makeStarts
     * and places it inside mSurfaceHolder.
     */
    private TextureView mSurfaceView;

    private EditText mName;
    private ImageView mCamOn;
    private MaterialProgressBar mProgress;
    /**
     * Built from the configuration locale in onCreateView and used only to format the traffic and
     * bandwidth figures in setDebugData.
     */
    private Formatter mFormatter;

    private LinearLayout mDebug;
    private TextView mDebugFps;
    private TextView mDebugVideoPacketsLost;
    private TextView mDebugBytesSentTotal;
    private TextView mDebugBytesSentPerSecond;
    private TextView mDebugBps;

    /**
     * False while the camera-pauser timer is pending. Start and Flip post a "wait for camera"
     * toast instead of acting until the timer sets it back to true after 2700 ms.
     */
    private boolean mInited;
    private boolean mFirstTime;
    private AppCompatButton mStart;
    private FrameLayout mTooltipsHolder;

    @Inject
    EventBus mEventBus;

    private ScrollView mScroll;

    private ImageButton mFlip;
    private ImageButton mClose;
    private CircleImageView mUser;

    private FrameLayout mUserHolder;
    private ImageButton mUserChevron;
    private FrameLayout mPrivateHolder;

    @Inject
    SettingsService mSettingsService;

    private TextView mUserName;
    /**
     * Holds at most one tooltip; hideTutorTooltiop dismisses it and nulls the field, and
     * showTutorTooltiop always hides the old one before creating a new one.
     */
    private LiveToolTip mLiveToolTip;

    private FrameLayout mControlsHolder;
    private TransStartProgress mTransStartProgress;

    private LinearLayout mSettings;

    private ImageButton mChatOn;
    private ImageButton mChatOff;

    private ImageButton mNavOn;
    private ImageButton mNavOff;

    private ImageButton mPrivateOn;
    private ImageButton mPrivateOff;

    /**
     * These three flags are sent to startTranslation when the start countdown finishes.
     * initButtonsState resets them to location on, chat on and private off, and setUser forces
     * private off again.
     */
    private boolean mChatSetting = true;
    private boolean mNavSetting = true;
    private boolean mPrivateSetting = true;

    private EndTransView mEndView;
    private SpectView mSpectView;
    private ChatView mChatView;
    private HeartsView mHeartsView;


    private RelativeLayout mTopView;

    @Inject
    SceneService mSceneService;


    @Inject
    TranslationService mTranslationService;
    /**
     * Created in onViewCreated and dropped in onDestroyView, so each new view hierarchy binds with
     * its own connection object.
     */
    private ServiceConnection mServiceConnection;
    private TranslatorService.MyBinder mServiceBinder;
    /**
     * Non-null only between onServiceConnected and onDestroyView. Click handlers and timers can
     * fire outside that window, which is why most uses check it for null first.
     */
    private TranslatorService mTranslatorService;
    /**
     * Timer started by startCameraPauser; stopCameraPauser cancels it and clears the field, and
     * the timer does the same itself when it fires.
     */
    private Subscription mCameraCheckerSubscription;

    private UsersPopupView2 mUsersPopupView;
    private Subscription mCamSubscription;
    /**
     * The 650 ms delay between a Start tap and the stream-options request; it is cancelled on a
     * repeated tap and in catchBack.
     */
    private Subscription mStartDelayerSubscription;
    /**
     * Pending delay before a tutorial tooltip appears. Cancelling it on each new request means
     * only the last tapped setting shows a tooltip.
     */
    private Subscription mTutorSubscription;

    /**
     * Waits for the new TextureView's surface in makeStarts; it is replaced on each call so only
     * the latest texture triggers handleStart.
     */
    private Subscription mRecreateTextureSubscription;
    private boolean mStreamerPausedWhileCreation;
    /**
     * Set as soon as bindService is called, before the connection arrives, so that onDestroyView
     * unbinds only a connection that was actually bound; unbinding an unbound connection makes
     * Android throw.
     */
    private boolean mServiceBound;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
        // Injection must run before anything touches mEventBus, mSettingsService, mSceneService or
        // mTranslationService.
        Live.getActivityComponent().inject(this);
        // Runs this early so orientation is locked and mInited is false from the fragment's first
        // moment; it needs getActivity(), which is available after onAttach.
        startCameraPauser();
    }

    /**
     * Handles the request made in onResume; code 1 equals MY_PERMISSIONS_REQUEST_CAMERA.
     * grantResults is read by the same index as permissions. A single denial marks the whole
     * request as failed. Empty arrays also count as a failed request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        Logger.t("LIFECYCLE", 1).d("");
        Logger.t(TAG).d("tror onRequestPermissionsResult");
        switch (requestCode) {
            case 1: {
                Logger.t(TAG).d("tror 1");
                int i = 0;
                // Starts true only when the result arrays are empty, as happens when the
                // permission dialog is interrupted; otherwise a single denial in the loop sets it.
                boolean hasNotPermitted = grantResults.length == 0;
                for (String p : permissions) {
                    int result = grantResults[i];
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        Logger.t(TAG).d("tror p=" + p + " PERMISSION_GRANTED");
                    } else {
                        Logger.t(TAG).d("tror p=" + p + " PERMISSION_DENIED");
                        hasNotPermitted = true;
                    }
                    i++;
                }
                Logger.t(TAG).d("opaasd hasNotPermitted=" + hasNotPermitted );
                if (hasNotPermitted){
                    Logger.t(TAG).d("opaasd NO PERMITED!");
                    // The scene cannot be popped from inside this callback, so the flag is left
                    // for the next onResume, which clears it, hides the keyboard and pops the
                    // scene.
                    mNeedPopBecauseOfPermissionsFail = true;
                }else{
                    Logger.t(TAG).d("opaasd OK PERMITTED");
                    // Binding leads to onServiceConnected, which hands this view to the service
                    // and calls makeStarts.
                    bindService();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        View view2 = inflater.inflate(R.layout.translate_view, container, false);

        // The Formatter captures this locale once, so the debug figures keep the format of the
        // locale in effect when the view was created.
        mFormatter = new Formatter(getResources().getConfiguration().locale);

        mTooltipsHolder = (FrameLayout) view2.findViewById(R.id.translateTooltipsHolder);
        mStart = (AppCompatButton) view2.findViewById(R.id.translateViewStart);
        mFlip = (ImageButton) view2.findViewById(R.id.translateViewFlip);
        mSurfaceHolder = (AspectFrameLayout) view2.findViewById(R.id.translateViewSurfaceHolder);
        mCamOn = (ImageView) view2.findViewById(R.id.translateViewCamOn);
        mName = (EditText) view2.findViewById(R.id.translateViewNameEdit);
        mProgress = (MaterialProgressBar) view2.findViewById(R.id.translateViewProgress);

        mUserHolder = (FrameLayout) view2.findViewById(R.id.translateViewUserSwitch);
        mUserChevron = (ImageButton) view2.findViewById(R.id.translateViewUserChevron);
        mPrivateHolder = (FrameLayout) view2.findViewById(R.id.translatePrivateHolder);
        mTopView = (RelativeLayout) view2.findViewById(R.id.translateViewTop);

        mUser = (CircleImageView) view2.findViewById(R.id.translateViewUser);
        mClose = (ImageButton) view2.findViewById(R.id.translateViewClose);
        mControlsHolder = (FrameLayout) view2.findViewById(R.id.translateViewControlsHolder);

        mSettings = (LinearLayout) view2.findViewById(R.id.translateSettings);

        mChatOn = (ImageButton) view2.findViewById(R.id.translateSettChatOn);
        mChatOff = (ImageButton) view2.findViewById(R.id.translateSettChatOff);

        mNavOn = (ImageButton) view2.findViewById(R.id.translateSettNavOn);
        mNavOff = (ImageButton) view2.findViewById(R.id.translateSettNavOff);

        mPrivateOn = (ImageButton) view2.findViewById(R.id.translateSettPrivateOn);
        mPrivateOff = (ImageButton) view2.findViewById(R.id.translateSettPrivateOff);

        mUserName = (TextView) view2.findViewById(R.id.translateViewUserName);

        mDebug = (LinearLayout) view2.findViewById(R.id.translateDebug);
        mDebugVideoPacketsLost = (TextView) view2.findViewById(R.id.translateDebugVideoPacketsLost);
        mDebugFps = (TextView) view2.findViewById(R.id.translateDebugFps);
        mDebugBytesSentTotal = (TextView) view2.findViewById(R.id.translateDebugBytesSentTotal);
        mDebugBytesSentPerSecond = (TextView) view2.findViewById(R.id.translateDebugBytesSentPerSecond);
        mDebugBps = (TextView) view2.findViewById(R.id.translateDebugBps);

        // Each setting is a pair of buttons with only one visible. Tapping the visible "on" button
        // turns the setting off, handleButtonStates swaps which button is shown, and the tooltip
        // is anchored to the newly visible button to explain the new state. The other five
        // listeners below follow the same pattern.
        mChatOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChatSetting = false;
                handleButtonStates();
                showTutorTooltiop(TranslateView.this.getActivity().getString(R.string.translate_comments_off), mChatOff);
            }
        });

        mChatOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChatSetting = true;
                handleButtonStates();
                showTutorTooltiop(TranslateView.this.getActivity().getString(R.string.translate_comments_on), mChatOn);
            }
        });

        mNavOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNavSetting = false;
                handleButtonStates();
                showTutorTooltiop(TranslateView.this.getActivity().getString(R.string.translate_location_off), mNavOff);
            }
        });

        mNavOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNavSetting = true;
                handleButtonStates();
                showTutorTooltiop(TranslateView.this.getActivity().getString(R.string.translate_location_on), mNavOn);
            }
        });

        // The private pair works the same way, but setUser also resets mPrivateSetting to false
        // whenever a valid user is set.
        mPrivateOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPrivateSetting = false;
                handleButtonStates();
                showTutorTooltiop(TranslateView.this.getActivity().getString(R.string.translate_private_off), mPrivateOff);
            }
        });

        mPrivateOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPrivateSetting = true;
                handleButtonStates();
                showTutorTooltiop(TranslateView.this.getActivity().getString(R.string.translate_private_on), mPrivateOn);
            }
        });

        // Any change to the window insets dismisses the tooltip, since its position was computed
        // from the anchor view's place on screen; the insets are returned unchanged so the view
        // hierarchy still receives them.
        ViewCompat.setOnApplyWindowInsetsListener(view2, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                hideTutorTooltiop();
                return insets;
            }
        });
        // Only beforeTextChanged reacts: typing the stream name dismisses any open tooltip.
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                hideTutorTooltiop();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The GO key only hides the keyboard and does not start the broadcast. Returning true
        // consumes that action, while any other action returns false and keeps its default
        // handling.
        mName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_GO) {

                    handled = true;
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mName.getWindowToken(), 0);
                }

                return handled;
            }
        });
        // The confirmation dialog appears only when the service reports a stream model whose
        // status is exactly LIVE. In every other case, including before the service is bound,
        // handleBack is called instead.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTranslatorService != null) {
                    if (mTranslatorService.getStreamModel() != null && mTranslatorService.getStreamModel().getStatus() == StreamModel.Status.LIVE) {
                        Logger.t(TAG).d("fbnv do pre");
                        preFinish();
                    } else {
                        handleBack();
                    }
                } else {
                    handleBack();
                }
            }
        });

        // After the keyboard and tooltip are hidden, the user popup is shown 220 ms later. The
        // Handler is created on the main thread, so the delayed runnable also runs there.
        mUserHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                hideTutorTooltiop();
                Logger.t(TAG + "LIFECYCLE").d("yuuasus mStart onClick");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showUserPopup();
                    }
                }, 220);
            }
        });
        // Flip is ignored until the service is bound and refused while mInited is false. The
        // preview is faded out and the service's camera config is flipped. With no streamer yet,
        // handleStart creates one using the flipped config; otherwise the live streamer is flipped
        // and handleStart points it at the current surface. startCameraPauser then locks the
        // orientation again and blocks another flip for 2.7 s.
        mFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTranslatorService != null) {
                    hideTutorTooltiop();
                    if (!mInited) {
                        mEventBus.post(ToastEvent.build(getActivity().getString(R.string.wait_camera)));
                    } else {
                        setVideoViewVisibility(false);
                        if (mTranslatorService.getStreamerGL() == null) {
                            Logger.t(TAG).d("opaasd getStreamerGL()==null");
                            mTranslatorService.flipConfig();
                            handleStart(true);
                        } else {
                            Logger.t(TAG).d("opaasd getStreamerGL()!=null");
                            mTranslatorService.flipConfig();
                            mTranslatorService.flip();
                            handleStart(false);
                        }
                        startCameraPauser();
                    }
                }
            }
        });
        // Start hides every control, forces a relayout of the top view and the preview both now
        // and again after 650 ms, and then asks the service for stream options. That call is the
        // only thing this handler sends to the service.
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
                hideTutorTooltiop();

                if (!mInited) {
                    mEventBus.post(ToastEvent.build(getActivity().getString(R.string.wait_camera)));
                } else {
                    hideAll();
                    // Cancelling the pending delay keeps a double tap from requesting the stream
                    // options twice.
                    if (mStartDelayerSubscription != null) {
                        mStartDelayerSubscription.unsubscribe();
                        mStartDelayerSubscription = null;
                    }
                    // mSurfaceView is null until the first makeStarts has created the TextureView,
                    // so the relayout is skipped before then.
                    if (mTopView != null && mSurfaceView != null) {
                        mTopView.requestLayout();
                        mSurfaceView.requestLayout();
                        mSurfaceHolder.requestLayout();
                    }
                    // The timer runs on the io scheduler but is observed on the main thread, so
                    // the layout calls in onNext run on the UI thread.
                    mStartDelayerSubscription = Observable.timer(650, TimeUnit.MILLISECONDS)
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
                                    if (mTopView != null && mSurfaceView != null) {
                                        mTopView.requestLayout();
                                        mSurfaceView.requestLayout();
                                        mSurfaceHolder.requestLayout();
                                    }

                                    // The service may have been dropped by onDestroyView during
                                    // the 650 ms wait.
                                    if (mTranslatorService != null) {
                                        mTranslatorService.getStreamOptions();
                                    }
                                }
                            });
                }
            }
        });
        return view2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // The blinking "camera on" indicator stays hidden until setTranslating shows it.
        mCamOn.setVisibility(View.GONE);
        // Android calls these connection callbacks on the main thread, so the view calls made from
        // them are allowed there.
        mServiceConnection = new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) {
                Logger.t("LIFECYCLETRANSLATOR_SERVICE", 1).d("tror onServiceConnected");
                mServiceBinder = (TranslatorService.MyBinder) binder;
                mTranslatorService = mServiceBinder.getService();
                // The service is given the view and the activity before start() and makeStarts
                // run, so it has both available while the streamer is being created.
                mTranslatorService.setView(TranslateView.this);
                mTranslatorService.setActivity((AppCompatActivity) getActivity());
                mTranslatorService.start();
                Logger.t("LIFECYCLE").d("opaasd onServiceConnected");
                // Builds the preview surface; handleStart runs once that surface is ready.
                makeStarts();
            }

            @Override public void onServiceDisconnected(ComponentName name) {
                Logger.t("LIFECYCLETRANSLATOR_SERVICE", 1).d("onServiceDisconnected");
            }
        };
        // Every control is hidden until the presenter or the service chooses a state.
        hideAll();
        if (savedInstanceState == null) {
            // The reveal-in animation plays only on a fresh creation, not when the fragment is
            // restored after being recreated.
            animateCircle(false);
        }
        // The presenter is created here with the saved state and kept in mPresenter; setPresenter
        // does not assign it.
        mPresenter = new TranslatePresenter(this, savedInstanceState);
        mPresenter.start();
    }



    /**
     * Set by a denied or interrupted permission request and consumed by the next onResume, which
     * then pops the scene instead of asking again.
     */
    private boolean mNeedPopBecauseOfPermissionsFail;

    /**
     * Sizes the preview holder to the full display in pixels and restarts the camera pauser, so
     * Start and Flip are blocked again for 2.7 s.
     */
    private void recalculateSurface() {
        startCameraPauser();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        Logger.t(TAG).d("opaasd window height=" + height);
        Logger.t(TAG).d("opaasd window width=" + width);

        ViewGroup.LayoutParams params = mSurfaceHolder.getLayoutParams();
        params.width = width;
        params.height = height;
        mSurfaceHolder.setLayoutParams(params);
    }

    /**
     * Default choices shown by setTranslateNoStarted: location on, chat on, private off.
     */
    private void initButtonsState() {
        mNavSetting = true;
        mChatSetting = true;
        mPrivateSetting = false;
    }

    /**
     * Shows exactly one button of each on/off pair to match its flag. hideAll hides both buttons
     * of every pair, so this has to be called after hideAll for the pairs to appear again.
     */
    private void handleButtonStates() {
        if (mNavSetting) {
            mNavOn.setVisibility(View.VISIBLE);
            mNavOff.setVisibility(View.GONE);
        } else {
            mNavOn.setVisibility(View.GONE);
            mNavOff.setVisibility(View.VISIBLE);
        }

        if (mChatSetting) {
            mChatOn.setVisibility(View.VISIBLE);
            mChatOff.setVisibility(View.GONE);
        } else {
            mChatOn.setVisibility(View.GONE);
            mChatOff.setVisibility(View.VISIBLE);
        }

        if (mPrivateSetting) {
            mPrivateOn.setVisibility(View.VISIBLE);
            mPrivateOff.setVisibility(View.GONE);
        } else {
            mPrivateOn.setVisibility(View.GONE);
            mPrivateOff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no tooltip is shown, so it can be called freely from any handler.
     */
    private void hideTutorTooltiop() {
        if (mLiveToolTip != null) {
            mLiveToolTip.dismiss();
            mLiveToolTip = null;
        }
    }

    /**
     * A new tooltip normally appears after 5 ms. If one is still on screen, the wait is 200 ms,
     * the same length as the dismiss fade set below, so the old tooltip has time to fade before
     * the new one shows.
     */
    private void showTutorTooltiop(String text, View anchorView) {
        int startDelay = 5;
        if (mLiveToolTip != null && !mLiveToolTip.isDismissed()) {
            startDelay = 200;
        }
        Logger.d("llppasd mLiveToolTip=" + mLiveToolTip + " startDelay=" + startDelay);

        if (mTutorSubscription != null) {
            mTutorSubscription.unsubscribe();
            mTutorSubscription = null;
        }
        mTutorSubscription = Observable.timer(startDelay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        mTutorSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mTutorSubscription = null;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The fragment may have been detached while the timer ran, so the tooltip
                        // is built only while both the context and the activity exist.
                        if (TranslateView.this.getContext() != null && getActivity() != null) {
                            View toolTipView = getActivity().getLayoutInflater().inflate(R.layout.tooltip_nav_on, null);
                            TextView textView = (TextView) toolTipView.findViewById(R.id.tooltipText);
                            textView.setText(text);
                            hideTutorTooltiop();
                            // The show animation slides the tooltip by 10 dp converted to pixels,
                            // moving from -pxMove to 0 while it fades in.
                            int pxMove = Helper.convertDpToPixel(10, TranslateView.this.getContext());
                            mLiveToolTip = new LiveToolTip(getActivity(), LiveToolTip.Type.EXTERNALHOLDER)
                                    .setLayout(toolTipView)
                                    .setBackgroundColor(0xAA000000)
                                    .setLocationByAttachedView(anchorView)
                                    .setExternalFullScreen(mTooltipsHolder)
                                    .setGravity(Gravity.NO_GRAVITY)
                                    .setAnimationTranslationShow(1, 200, -pxMove, 0)
                                    .setAnimationAlphaShow(200, 0.0f, 1.0f)
                                    .setAnimationAlphaDismiss(200, 1.0f, 0.0f)
                                    .setTouchOutsideDismiss(true)
                                    .setMatchParentWidth(false)
                                    .setMatchParentHeight(false)
                                    .setMarginLeftAndRight(24, 24)
                                    .setOutsideColor(Color.TRANSPARENT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Reuses an existing end fragment found by tag, so repeated calls never stack two of them.
     * commitAllowingStateLoss lets the commit go through after the state has been saved, at the
     * cost of the fragment not being restored from that state.
     */
    public void addEnd(String streamId, int duration) {

        FragmentManager fragmentManager = getChildFragmentManager();
        Logger.t(TAG).d("fbcos addEnd EndTransView");
        if (fragmentManager.findFragmentByTag("END_TRANS_VIEW") != null) {
            mEndView = ((EndTransView) fragmentManager.findFragmentByTag("END_TRANS_VIEW"));
            Logger.t(TAG).d("fbcos addEnd EndTransView old");
        } else {
            Logger.t(TAG).d("addEnd EndTransView new mDuration" + duration);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mEndView = new EndTransView();
            mEndView.setModel(streamId, duration);
            fragmentTransaction.add(R.id.translateEndHolder, mEndView, "END_TRANS_VIEW");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs from a 220 ms delayed post, so getContext() may already be null. Any earlier popup is
     * dismissed first so that only one is ever open.
     */
    private void showUserPopup() {
        if (getContext() != null) {
            if (mUsersPopupView != null) {
                mUsersPopupView.dismiss();
                mUsersPopupView = null;
            }
            mUsersPopupView = new UsersPopupView2(getContext());
            mUsersPopupView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mUsersPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            UsersPopupContract.Presenter usersPopupPresenter = new UserPopupPresenter(mUsersPopupView);
            usersPopupPresenter.start();
            mUsersPopupView.showAsDropDown(mUserHolder);
        }
    }

    /**
     * executePendingTransactions applies the removal at once, so findFragmentByTag no longer finds
     * the fragment after this returns. removeChat and removeHearts follow the same pattern.
     */
    private void removeSpect() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(SpectView.TAG) != null) {
            Logger.t(TAG).d("rika SpectView DO REMOVE");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(SpectView.TAG));
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * The debug panel is shown only when the debug setting is on, while removeDebug always hides
     * it; setDebugData checks the same setting before writing to the panel.
     */
    private void addDebug() {
        if (mSettingsService.isTranslateDebug()) {
            mDebug.setVisibility(View.VISIBLE);

        }
    }

    private void removeDebug() {
        mDebug.setVisibility(View.GONE);
    }


    /**
     * Dereferences the service's stream model, so both the service and its model must be non-null,
     * as they are when setTranslating runs. An existing fragment found by tag is reused and keeps
     * its original model.
     */
    private void addSpect() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Logger.t(TAG).d("addSpect add");
        if (fragmentManager.findFragmentByTag(SpectView.TAG) != null) {
            mSpectView = ((SpectView) fragmentManager.findFragmentByTag(SpectView.TAG));
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mSpectView = new SpectView();
            mSpectView.setModel(mTranslatorService.getStreamModel().getId(), true, true);
            fragmentTransaction.add(R.id.translateViewSpectatorsHolder, mSpectView, SpectView.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void removeChat() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(ChatView.TAG) != null) {
            Logger.t(TAG).d("rika ChatView DO REMOVE");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(ChatView.TAG));
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Same add-or-reuse pattern as addSpect, with the chat placed in its own holder.
     */
    private void addChat() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Logger.t(TAG).d("chatt add");
        if (fragmentManager.findFragmentByTag(ChatView.TAG) != null) {
            mChatView = ((ChatView) fragmentManager.findFragmentByTag(ChatView.TAG));
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mChatView = new ChatView();
            mChatView.setModel(mTranslatorService.getStreamModel().getId(), true);
            fragmentTransaction.add(R.id.translateViewChatHolder, mChatView, ChatView.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void removeHearts() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(HeartsView.TAG) != null) {
            Logger.t(TAG).d("rika HeartsView DO REMOVE");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(HeartsView.TAG));
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Same add-or-reuse pattern as addSpect, with the hearts view placed in its own holder.
     */
    private void addHearts() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Logger.t(TAG).d("addHearts");
        if (fragmentManager.findFragmentByTag(HeartsView.TAG) != null) {
            mHeartsView = ((HeartsView) fragmentManager.findFragmentByTag(HeartsView.TAG));
            Logger.t(TAG).d("addHearts old");
        } else {
            Logger.t(TAG).d("addHearts new");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.pop_enter_alpha, R.anim.pop_exit_alpha);
            mHeartsView = new HeartsView();
            mHeartsView.setModel(mTranslatorService.getStreamModel().getId(), true);
            fragmentTransaction.add(R.id.translateViewHeartsHolder, mHeartsView, HeartsView.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * The popup and tooltip were positioned for the old layout, so both are closed. The preview
     * fades out, the camera pauser restarts, and the streamer is updated for the new layout. This
     * last step is skipped only when the stream model's status is in G_FINISHED; with no service
     * bound, handleStart returns at once anyway.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.t("LIFECYCLE").d("rgand ");
        if (mUsersPopupView != null) {
            mUsersPopupView.dismiss();
            mUsersPopupView = null;
        }
        hideTutorTooltiop();
        setVideoViewVisibility(false);
        Logger.t("LIFECYCLE", 1).d("yuuasus onConfigurationChanged");
        startCameraPauser();
        if (mTranslatorService == null || mTranslatorService.getStreamModel() == null || !StreamModel.G_FINISHED.contains(
                mTranslatorService.getStreamModel().getStatus())) {
            handleStart(false);
        }
    }

    private void stopCameraPauser() {
        if (mCameraCheckerSubscription != null) {
            mCameraCheckerSubscription.unsubscribe();
            mCameraCheckerSubscription = null;
        }
    }

    /**
     * Locks the current orientation and sets mInited to false. After 2700 ms on the main thread it
     * sets mInited back to true, and it unlocks the orientation only when no stream model exists
     * yet, so once a stream exists the orientation stays locked. Calling it again restarts the
     * full 2.7 s wait.
     */
    private void startCameraPauser() {
        stopCameraPauser();
        mInited = false;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        mCameraCheckerSubscription = Observable.timer(2700, TimeUnit.MILLISECONDS)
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
                        if (getActivity() != null) {
                            mInited = true;
                            if (mTranslatorService == null || mTranslatorService.getStreamModel() == null) {
                                // Orientation is released only before a stream exists; during or
                                // after a stream it is released in catchBack.
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            }
                            stopCameraPauser();
                        }
                    }
                });
    }

    /**
     * With no service or no surface, it returns a subject that never emits. With no streamer yet,
     * it creates one on the current surface and starts video and audio capture when creation
     * completes, or shows a camera-problem toast and pops the scene if no streamer results. With
     * an existing streamer, it only moves the streamer to the new surface.
     */
    private Observable<Void> handleStart(boolean forceStartStreaming) {
        PublishSubject<Void> publishSubject = PublishSubject.create();
        Logger.t(TAG + "LIFECYCLE").d("opaasd opaasd handleStart mTranslatorService=" + mTranslatorService + " mSurface=" + mSurface);
        if (mTranslatorService == null || mSurface == null) {
            return publishSubject;
        }

        Logger.t(TAG + "LIFECYCLE").d("opaasd handleStart DOOO");

        if (mTranslatorService.getStreamerGL() == null) {

            boolean cameraCheckOnly = false;

            if (mTranslatorService.getStreamModel() == null && cameraCheckOnly) {
                Logger.t(TAG).d("opaasd Camera.getNumberOfCameras()=" + Camera.getNumberOfCameras());
                Camera.CameraInfo camInfo = new Camera.CameraInfo();

                publishSubject.onCompleted();
            } else {
                Subscriber<Void> subscriber = new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG + "LIFECYCLE").d("opaasd createStreamer onCompleted");

                        // The fragment may have been detached while the streamer was being
                        // created, so nothing is touched after that.
                        if (getActivity() == null) {
                            return;
                        }

                        // Creation can complete without producing a streamer; the screen then
                        // shows a camera-problem toast and leaves the scene.
                        if (mTranslatorService.getStreamerGL() == null) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.camera_problem), Toast.LENGTH_SHORT).show();

                            hideKeyBoard();
                            mSceneService.pop(false);

                            publishSubject.onCompleted();
                            return;
                        }

                        mTranslatorService.getStreamerGL().startVideoCapture();
                        mTranslatorService.getStreamerGL().startAudioCapture();

                        publishSubject.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG + "LIFECYCLE").d("opaasd createStreamer onError e=" + e.toString());
                        publishSubject.onError(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Logger.t(TAG + "LIFECYCLE").d("opaasd createStreamer onNex");
                        publishSubject.onNext(aVoid);
                    }
                };

                // The subscription is not stored, so leaving the screen does not cancel it; the
                // getActivity() check in onCompleted covers that case.
                mTranslatorService.createStreamer(mSurface).subscribe(subscriber);
            }
        } else {
            Logger.t("LIFECYCLE").d("opaasd handleStart update old streamer");
            // Only the target surface changes here; capture is not started again on this path.
            mTranslatorService.updateStreamer(mSurface);
            publishSubject.onCompleted();
        }
        return publishSubject;
    }

    /**
     * Stops capture but keeps the streamer, so the next handleStart goes to the updateStreamer
     * branch. Exceptions are caught and printed so that onPause always runs to the end.
     */
    private void handleStop() {
        Logger.t("LIFECYCLE").d("yuuasus opaasd ");
        if (mTranslatorService != null && mTranslatorService.getStreamerGL() != null) {
            try {
                mTranslatorService.getStreamerGL().stopVideoCapture();
                mTranslatorService.getStreamerGL().stopAudioCapture();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The connection arrives later
     * through mServiceConnection.
     */
    private void bindService() {
        Logger.t("LIFECYCLETRANSLATOR_SERVICE", 1).d("tror bindService");
        Intent intent = new Intent(this.getActivity(), TranslatorService.class);
        this.getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mServiceBound = true;
        Logger.t("LIFECYCLETRANSLATOR_SERVICE", 1).d("bindService 2");
    }

    /**
     * Plays a circular reveal on mTopView centred 44 dp in from the parent's bottom-right corner,
     * with a radius equal to the parent's diagonal so the circle covers the whole screen. On a
     * 1080 x 1920 parent the diagonal is sqrt(1080² + 1920²), about 2202 px. With disaaper true,
     * the circle shrinks from the diagonal to 0 and the scene is popped when it ends.
     */
    private void animateCircle(final boolean disaaper) {
        // ViewAnimationUtils.createCircularReveal exists only from Lollipop on; older devices skip
        // the animation and pop the scene at once when disappearing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The parent's size is read, so getView() must be non-null and attached when this
            // runs.
            int width = ((View) getView().getParent()).getWidth();
            int height = ((View) getView().getParent()).getHeight();
            int diagonal = (int) Math.sqrt(Math.pow(width, 2.0) + Math.pow(height, 2.0));
            int posX = width - Helper.convertDpToPixel(44, getContext());
            int posY = height - Helper.convertDpToPixel(44, getContext());

            Logger.t(TAG).d("oprt width=" + width + " height=" + height + " diagonal=" + diagonal + " posX=" + posX + " posY=" + posY);

            Animator animator;
            if (disaaper == true) {
                animator = ViewAnimationUtils
                        .createCircularReveal(mTopView,
                                posX, posY, diagonal, 0);
            } else {
                animator = ViewAnimationUtils
                        .createCircularReveal(mTopView,
                                posX, posY, 0, diagonal);
            }
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(400);
            animator.start();
            // The listener is added after start(), but it still receives the end callback because
            // the animation ends later on the main thread.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (disaaper && getView() != null && mSceneService != null) {
                        mSceneService.pop(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            if (disaaper && getView() != null && mSceneService != null) {
                mSceneService.pop(true);
            }
        }
    }

    /**
     * Check if this device has a camera
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * If the last permission request failed, the scene is left. Otherwise only the missing
     * permissions among the four are requested, and the result comes back to this fragment's
     * onRequestPermissionsResult. When nothing is missing, an already held service is reused
     * through makeStarts; otherwise the service is bound.
     */
    @Override
    public void onResume() {
        Logger.t("LIFECYCLE",1).d("opaasd onResume");
        super.onResume();
        if (mNeedPopBecauseOfPermissionsFail) {
            mNeedPopBecauseOfPermissionsFail = false;
            hideKeyBoard();
            mSceneService.pop(false);
        } else {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                Logger.t("LIFECYCLE").d("tror p=" + p);
                int result = ContextCompat.checkSelfPermission(this.getActivity(), p);
                Logger.t("LIFECYCLE").d("tror result=" + result);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }

            Logger.t("LIFECYCLE").d("opaasd listPermissionsNeeded=" + listPermissionsNeeded.size());

            if (!listPermissionsNeeded.isEmpty()) {
                Logger.t("LIFECYCLE").d("opaasd requestPermissions");
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                Logger.t("LIFECYCLE").d("opaasd not need requestPermissions");
                Logger.t("LIFECYCLE",1).d("opaasd onResume mTranslatorService=" + mTranslatorService);
                if (mTranslatorService != null) {
                    // onPause removed the old TextureView, so a held service still needs a new
                    // surface on every resume.
                    makeStarts();
                } else {
                    bindService();
                }
            }
        }
    }

    /**
     * Cancels any earlier wait so only the newest TextureView drives handleStart. handleStart runs
     * on completion, after the surface has been stored in mSurface. Nothing happens while the
     * fragment is detached.
     */
    private void makeStarts() {
        if (getActivity() != null) {
            Logger.d("opaasd makeStarts");
            if (mRecreateTextureSubscription != null) {
                mRecreateTextureSubscription.unsubscribe();
                mRecreateTextureSubscription = null;
            }

            mRecreateTextureSubscription = recreateTextureView().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Surface>() {
                        @Override
                        public void onCompleted() {
                            Logger.t(TAG).d("opaasd Subscriber recreateTextureView onCompleted");
                            handleStart(false);
                            mRecreateTextureSubscription = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.t(TAG).d("opaasd Subscriber recreateTextureView onError e=" + e.toString());
                            mRecreateTextureSubscription = null;
                        }

                        @Override
                        public void onNext(Surface surface) {
                            Logger.t(TAG).d("opaasd Subscriber recreateTextureView onNext");
                        }
                    });
        }

    }

    /**
     * The texture listener and surface are dropped and the TextureView is removed, so every resume
     * must build a new one through makeStarts. Popups are closed and capture is stopped, but the
     * service stays bound across the pause.
     */
    @Override
    public void onPause() {
        Logger.t("LIFECYCLE",1).d("yuuasus onPause");

        super.onPause();
        Logger.t("LIFECYCLE",1).d("mlaesa onPause mTranslatorService=" + mTranslatorService);
        if (mTranslatorService != null) {
        }
        if (mSurfaceView != null) {
            mSurfaceView.setSurfaceTextureListener(null);
            mSurface = null;
        }
        mSurfaceHolder.removeAllViews();
        if (mUsersPopupView != null) {
            mUsersPopupView.dismiss();
            mUsersPopupView = null;
        }
        hideTutorTooltiop();
        handleStop();
        hideKeyBoard();
    }

    @Override public void onSaveInstanceState(Bundle outState) {


        Logger.t("LIFECYCLE",1).d("");
        super.onSaveInstanceState(outState);
    }

    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE",1).d("");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override public void onStop() {
        Logger.t("LIFECYCLE",1).d("");
        super.onStop();
        Logger.t("LIFECYCLE",1).d("");
    }

    /**
     * Unbinds whenever bindService was called. The connection object is
     * dropped here and created again in onViewCreated.
     */
    @Override public void onDestroyView() {
        Logger.t("LIFECYCLE",1).d("");

        if (mServiceConnection != null) {
            if (mServiceBound) {
                getActivity().unbindService(mServiceConnection);
                mServiceBound = false;
            }
            mServiceConnection = null;
        }

        // Cancelling the tooltip timer keeps it from building a tooltip after the view is gone.
        if (mTutorSubscription != null) {
            mTutorSubscription.unsubscribe();
            mTutorSubscription = null;
        }

        // Clearing the reference makes later callbacks and timers see an unbound service, and the
        // null checks throughout the class rely on that.
        mTranslatorService = null;
        hideTutorTooltiop();
        Logger.t("LIFECYCLE",1).d("");
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        Logger.t("LIFECYCLE",1).d("");
        super.onDestroy();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override public void onDetach() {
        Logger.t("LIFECYCLE",1).d("");
        super.onDetach();
        Logger.t("LIFECYCLE",1).d("");
    }

    /**
     * Writes nothing unless the debug setting is on. Fps is cut to a whole number, so 29.97 is
     * shown as 29; the byte and bandwidth figures go through the locale-bound Formatter.
     */
    @Override public void setDebugData(long videoPacketsLost, double fps, long bytesSentTotal,
            long bytesSentPerSecond, long bps) {
        if (mSettingsService.isTranslateDebug()) {
            mDebugFps.setText("Fps: " + (int) fps);
            mDebugVideoPacketsLost.setText("Video packet lost: " + videoPacketsLost);
            mDebugBytesSentTotal.setText("Bytes sent total: " + mFormatter.trafficToString(bytesSentTotal));
            mDebugBytesSentPerSecond.setText("Bytes sent per second: " + mFormatter.trafficToString(bytesSentPerSecond));
            mDebugBps.setText("BPS: " + mFormatter.bandwidthToString(bps));
        }
    }

    /**
     * The live layout: a blinking camera indicator, the flip button, and no account switch. The
     * spectators, chat and hearts fragments are then added or reused, and each of them needs the
     * service's stream model to be set.
     */
    @Override public void setTranslating() {
        Logger.t(TAG).d("fbcos setImTranslating");
        if (getActivity() != null) {
            hideAll();
            Animation animBlink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
            mCamOn.setAnimation(animBlink);
            animBlink.start();

            mFlip.setVisibility(View.VISIBLE);
            mCamOn.setVisibility(View.VISIBLE);
            mUserHolder.setVisibility(View.GONE);

            addSpect();
            addChat();
            addHearts();
            addDebug();
        }
    }

    /**
     * streamModel and mTranslatorService must be non-null, since the model's id and the service's
     * duration go into the end view. The end view is added before the chat, hearts and spectators
     * fragments are removed.
     */
    @Override public void setTranslatingEnd(StreamModel streamModel) {

        if (getActivity() != null) {
            Logger.t(TAG).d("fbcos setTranslatingEnd streamModel=" + streamModel);
            hideAll();
            addEnd(streamModel.getId(), mTranslatorService.getDuration());
            removeChat();
            removeHearts();
            removeSpect();
        }
    }

    /**
     * The setup layout: flip, title field, Start, account switch and settings. The settings flags
     * go back to their defaults and the keyboard is raised for the title.
     */
    @Override public void setTranslateNoStarted() {
        if (getActivity() != null) {
            Logger.t(TAG).d("fbcos setTranslateNoStarted");

            hideAll();
            mFlip.setVisibility(View.VISIBLE);

            mName.setVisibility(View.VISIBLE);
            mStart.setVisibility(View.VISIBLE);
            mUserHolder.setVisibility(View.VISIBLE);
            mSettings.setVisibility(View.VISIBLE);
            showKeyboard();
            initButtonsState();
            handleButtonStates();
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up even though it was not asked for by a tap on the field;
     * focus is then moved to the title field.
     */
    private void showKeyboard() {
        Logger.d("mmvvaaq showKeyboard");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        mName.requestFocus();
    }

    /**
     * Any earlier countdown widget is released before a new one fills the controls holder. When
     * the countdown completes, the widget is released and the service starts translating with the
     * current title text and the three settings flags.
     */
    @Override public void setTranslateStarting() {
        if (getActivity() != null) {
            hideAll();
            Logger.t(TAG).d("naosad setTranslateStarting");
            if (mTransStartProgress != null) {
                mTransStartProgress.release();
                mTransStartProgress = null;
            }
            hideTutorTooltiop();
            mTransStartProgress = new TransStartProgress(getContext());
            mTransStartProgress.setListener(new TransStartProgress.Listener() {
                @Override
                public void onComplete() {
                    Logger.t(TAG).d("naosad onComplete");
                    mTransStartProgress.release();
                    mTransStartProgress = null;
                    mTranslatorService.startTranslation(mName.getText().toString(), mNavSetting, mChatSetting, mPrivateSetting);
                }
            });

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTransStartProgress.setLayoutParams(params);
            mControlsHolder.addView(mTransStartProgress);
        }

    }

    /**
     * Only the progress bar stays visible.
     */
    public void setLoading() {
        Logger.t(TAG).d("fbcos setLoading");
        hideAll();
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every control but leaves the settings flags unchanged; callers show only what their
     * state needs.
     */
    private void hideAll() {
        mCamOn.clearAnimation();
        removeDebug();
        mFlip.setVisibility(View.GONE);
        mSettings.setVisibility(View.GONE);

        mChatOn.setVisibility(View.GONE);
        mChatOff.setVisibility(View.GONE);

        mNavOn.setVisibility(View.GONE);
        mNavOff.setVisibility(View.GONE);

        mPrivateOn.setVisibility(View.GONE);
        mPrivateOff.setVisibility(View.GONE);

        mCamOn.setVisibility(View.GONE);
        mUserHolder.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mName.setVisibility(View.GONE);
        mStart.setVisibility(View.GONE);
    }

    /**
     * With animate true, the avatar and name are hidden and then reappear 250 ms later; they
     * become visible even for a null or invalid user, but are filled only for a valid one. The
     * private switch is shown only for a positive user id, and in both cases mPrivateSetting is
     * reset to false.
     */
    @Override public void setUser(final UserModel user, boolean animate) {
        if (animate) {
            mUser.setVisibility(View.GONE);
            mUserName.setVisibility(View.GONE);
        }

        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUser.setVisibility(View.VISIBLE);
                mUserName.setVisibility(View.VISIBLE);

                if (user != null && user.isValid()) {
                    Picasso.with(getContext()).load(user.getPhotoBig()).into(mUser);
                    mUserName.setText(UserModel.combineNameTrimmed(user));
                }
            }
        }, 250);

        if (user != null && user.isValid()) {
            if (user.getId() > 0) {
                mPrivateHolder.setVisibility(View.VISIBLE);
                mPrivateSetting = false;
                handleButtonStates();
            } else {
                mPrivateHolder.setVisibility(View.GONE);
                mPrivateSetting = false;
                handleButtonStates();
            }
        }
    }

    /**
     * Fades the preview in over 500 ms or out over 200 ms. Any running fade is cancelled first so
     * the last call wins; before the TextureView exists this does nothing.
     */
    @Override public void setVideoViewVisibility(boolean visible) {
        Logger.t(TAG).d("opaasd setVideoViewVisibility visible=" + visible);
        if (mSurfaceView != null) {
            if (visible) {
                mSurfaceView.animate().cancel();
                mSurfaceView.animate().alpha(1.0f).setDuration(500).start();
            } else {
                mSurfaceView.animate().cancel();
                mSurfaceView.animate().alpha(0.0f).setDuration(200).start();
            }
        }
    }

    /**
     * The presenter is held in mPresenter, set in onViewCreated, and is not replaced here.
     */
    @Override public void setPresenter(TranslateContract.Presenter presenter) {
    }

    /**
     * Yes asks the service to stop translating, and No only closes the dialog. Nothing changes on
     * screen here, and the call does nothing once the service is gone.
     */
    public void preFinish() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getActivity().getString(R.string.trans_stop));

        alert.setPositiveButton(getActivity().getString(R.string.trans_stop_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (mTranslatorService != null) {
                            mTranslatorService.stopTranslation();
                        }
                    }
                });

        alert.setNegativeButton(getActivity().getString(R.string.trans_stop_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

        alert.show();
    }

    /**
     * Always returns true, so the back press is consumed. While the status is in G_LIVE the user
     * is asked to confirm. Otherwise every timer and the countdown are cancelled, the orientation
     * is unlocked, the service's work is torn down, the screen below is shown, and the circular
     * reveal out pops this scene when it ends.
     */
    @Override
    public boolean catchBack() {
        if (mTranslatorService != null && mTranslatorService.getStreamModel() != null && StreamModel.G_LIVE.contains(
                mTranslatorService.getStreamModel().getStatus())) {
            Logger.t(TAG).d("fbnv do pre");
            preFinish();
        } else {

            // The pauser is stopped first so its timer cannot change the orientation after the
            // screen has started to leave.
            stopCameraPauser();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (mStartDelayerSubscription != null) {
                mStartDelayerSubscription.unsubscribe();
                mStartDelayerSubscription = null;
            }
            if (mTransStartProgress != null) {
                mTransStartProgress.release();
                mTransStartProgress = null;
            }

            Logger.t(TAG).d("fbnv do back!");
            // Translation and statistics stop first, then the connection, streamer, wake state and
            // foreground mode are released. Finally the view and activity are cleared so the
            // service no longer refers to this fragment.
            if (mTranslatorService != null) {
                Logger.t(TAG).d("fbnv do back mTranslatorService != null!");
                mTranslatorService.stopTranslation();
                mTranslatorService.stopStatistics();
                mTranslatorService.releaseConnection();
                mTranslatorService.stopDuration();
                mTranslatorService.stopGetStreamOptions();
                mTranslatorService.stopConnectionLost();
                mTranslatorService.releaseStreamer();
                mTranslatorService.stopHeartBeat();
                mTranslatorService.stopStreamEvents();
                mTranslatorService.releaseWake();
                mTranslatorService.stopForegroundTranslation();
                mTranslatorService.setTranslationModel(null);
                mTranslatorService.setView(null);
                mTranslatorService.setActivity(null);
            }
            mSceneService.showUnder();

            hideKeyBoard();
            animateCircle(true);
        }
        return true;
    }

    /**
     * Called from lifecycle methods and delayed callbacks, so it acts only while the activity and
     * the view both exist.
     */
    private void hideKeyBoard() {
        Logger.t("LIFECYCLE",1).d("mmvvaaq hideKeyBoard getActivity()=" + getActivity());
        if (getActivity() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mName.getWindowToken(), 0);
        }
    }

    /**
     * Tints the camera indicator with a fixed colour for each of the three statuses; any other
     * status leaves the current tint as it is.
     */
    @Override public void setConnectionStatus(TranslateContract.ConnectionStatus connectinStatus) {
        if (connectinStatus == TranslateContract.ConnectionStatus.CONNECTED) {
            mCamOn.setColorFilter(Color.argb(255, 0, 255, 0));
        } else if (connectinStatus == TranslateContract.ConnectionStatus.DISCONNECTED) {
            mCamOn.setColorFilter(Color.argb(255, 255, 0, 0));
        } else if (connectinStatus == TranslateContract.ConnectionStatus.RECONNECTING) {
            mCamOn.setColorFilter(Color.argb(255, 255, 179, 0));
        }
    }

    /**
     * Detaches the old texture's listener, drops the surface, and replaces the holder's contents
     * with a new full-size, centred TextureView. The returned subject emits the new Surface once
     * and completes when the texture becomes available, which happens after layout, so a caller
     * subscribing right after this returns, as makeStarts does, still receives it.
     */
    @Override public Observable<Surface> recreateTextureView() {
        Logger.t(TAG).d("opaasd recreateTextureView");
        PublishSubject<Surface> publishSubject = PublishSubject.create();
        if (mSurfaceView != null) {
            mSurfaceView.setSurfaceTextureListener(null);
            mSurface = null;
        }
        mSurfaceHolder.removeAllViews();
        mSurfaceView = new TextureView(getActivity());
        mSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                    int height) {
                // Surfaces that arrive after the fragment is detached are ignored.
                if (getActivity() != null && publishSubject != null) {
                    mSurface = new Surface(surfaceTexture);
                    Logger.t("LIFECYCLE").d("opaasd onSurfaceTextureAvailable");
                    publishSubject.onNext(mSurface);
                    publishSubject.onCompleted();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
                    int height) {
                // ignored
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                mSurface = null;
                Logger.t("LIFECYCLE").d("opaasd onSurfaceTextureDestroyed");
                // Returning false tells the TextureView not to release the SurfaceTexture itself
                // when it is destroyed.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // invoked every time there's a new Camera preview frame
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mSurfaceView.setLayoutParams(params);
        mSurfaceHolder.addView(mSurfaceView);
        return publishSubject;
    }

    @Override public TextureView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Returns the full display size in pixels, for example 1080 x 1920 in portrait, or null when
     * the fragment is detached.
     */
    @Override public Streamer.Size getSurfaceContainerSize() {
        if (getActivity() == null) {
            return null;
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int windowWidth = displaymetrics.widthPixels;
        int windowHeight = displaymetrics.heightPixels;

        Streamer.Size size = new Streamer.Size(windowWidth, windowHeight);
        return size;
    }

    @Override public AspectFrameLayout getAspectLayout() {
        return mSurfaceHolder;
    }

    /**
     * Reports false while no service is bound.
     */
    @Override public boolean isTranslating() {
        boolean translating = false;
        if (mTranslatorService != null) {
            translating = mTranslatorService.isTranslating();
        }
        return translating;
    }

    /**
     * Does nothing while no service is bound.
     */
    public void stopTranslation() {
        if (mTranslatorService != null) {
            mTranslatorService.stopTranslation();
        }
    }

}
