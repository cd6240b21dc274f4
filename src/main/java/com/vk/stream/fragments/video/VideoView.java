/*
 * Owns the video surface: it builds a black holder frame holding a blurred backdrop image, two
 * TextureViews and a progress spinner, binds SeeService, and gives the service the Surface that
 * matches the stream's player type. HLS and MP4 streams draw on the Exo texture and every other
 * type draws on the projector texture. recreateVideoView waits for three asynchronous signals
 * (both surface textures and the service binding) and completes only once all three fields are
 * set. claimVideoView then moves the holder into whichever DetachableFrameLayout asks for it, and
 * releaseVideoView brings it back to mTop. playVideo builds a VideoStateModel from StreamsService
 * and either reuses the running playback or starts a new one, returning mPreparedListener, which
 * videoPrepared completes and stopVideo errors. Texture sizing goes through getSizes, using the
 * video dimensions stored by setVideoSize.
 */
package com.vk.stream.fragments.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.foreground.MediaPlayerInteface;
import com.vk.stream.foreground.SeeService;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.helpers.Blurrer;
import com.vk.stream.helpers.Helper;
import com.vk.stream.helpers.ResizeAnimation;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.VideoStateModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.nums.PlaybackState;
import com.vk.stream.nums.PlayerType;
import com.vk.stream.nums.VideoFitType;
import com.vk.stream.nums.VideoType;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.widgets.DetachableFrameLayout;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * The view side of VideoContract. The presenter is created in onCreateView and drives playback
 * through the overridden methods, while bindService registers this fragment with SeeService
 * through setVideoView.
 */
public class VideoView extends LiveFragment implements VideoContract.View {

    /**
     * Tag for most Logger calls here; lifecycle callbacks log under their own tags.
     */
    public static final String TAG = "VIDEO_VIEW";

    /**
     * Indeterminate spinner that each full rebuild in recreateVideoView creates and adds to
     * mVideoHolder; showLoading toggles it, and nowLoading tracks whether it is shown.
     */
    private MaterialProgressBar mProgress;

    /**
     * Home container inflated from the layout. recreateVideoView empties it and adds the new
     * holder, and releaseVideoView reattaches the holder here after it has been claimed elsewhere.
     */
    private DetachableFrameLayout mTop;
    /**
     * Filled by injection in onCreate; used to look up a StreamModel by id and the picture to show
     * when a stream opens.
     */
    @Inject
    StreamsService mStreamsService;
    @Inject
    SceneService mSceneService;
    private Subscription mPreparedDelayer;

    /**
     * Created in onCreateView from the saved bundle and replaceable through setPresenter. Its
     * state controller is written out in onSaveInstanceState, and it is released in onDestroy.
     */
    private VideoContract.Presenter mPresenter;
    /**
     * Subject returned by claimVideoView for the claim in progress. A newer claim errors it, and
     * the posted runnable completes it and sets the field back to null.
     */
    private PublishSubject<Void> mClaimPublishSubject;

    /**
     * Размеры видоса, просчитаные при первой возможности
     */
    private int mVideoWidth = 0;
    /**
     * Zero means unknown. setVideoSize ignores non-positive values, stopVideo resets both fields
     * to zero, and the sizing methods do nothing while either one is zero.
     */
    private int mVideoHeight = 0;

    private int mDur = 3500;

    /**
     * Флаг, нужен ли рестарт видео в плеере после паузы.
     * Проверяется в колбеке готовности текстуры
     */
    private boolean mNeedRestoreOld = false;
    /**
     * hideClaim compares each incoming stream id against this value, stops playback only when they
     * differ, and then stores the new id.
     */
    private String mCurrentClaimedStreamId = "";
    /**
     * Created on the main looper in onViewCreated, just before the first claim. claimVideoView
     * posts its deferred completion here and removes any pending one when a new claim arrives.
     */
    Handler mHandler;
    /**
     * Pending completion for the current claim, or null when none is queued. Each runnable clears
     * the field when it runs.
     */
    Runnable mClaimInvalideteRunnable;
    /**
     * Backdrop image added first to the holder, so the textures and spinner draw over it.
     * loadBackImage fills it with a blurred bitmap.
     */
    private ImageView mImage1;
    /**
     * The last arguments passed to textureViewSizeAnimate, recorded before its animation starts.
     */
    private int texAnimateDur;
    private int texAnimateHeight;
    private int texAnimateWidth;
    private float texAnimateY;
    private float texAnimateX;
    /**
     * Kept in a field because Picasso holds targets only weakly. The field also lets loadBackImage
     * and stopVideo cancel a pending load.
     */
    private Target mImageTarget;

    /**
     * Сообщатель о том что плеер закончил подготовку потока и готов играть
     */
    private PublishSubject<Void> mPreparedListener;
    /**
     * Model of the stream being played, or null after stopVideo. Its player type picks the current
     * surface and texture. A desired state of STARTED marks playback that playVideo may reuse and
     * that restoreAfterResume may restart.
     */
    private VideoStateModel mVideoStateModel;
    /**
     * Set only in onServiceConnected. The null checks elsewhere cover the time before the binding
     * delivers the service.
     */
    private SeeService mSeeService;
    private SeeService.SeeBinder mServiceBinder;
    /**
     * Kept so that a later bindService can unbind it before rebinding, and so that onDestroy can
     * unbind it.
     */
    private ServiceConnection mServiceConnection;
    /**
     * Makes showLoading act only on changes: a repeated call with the same value does nothing.
     */
    private boolean nowLoading;
    /**
     * Always created as a DetachableFrameLayout by recreateVideoView, which is why claimVideoView
     * and recalculateHolder can treat it and its parent that way.
     */
    private FrameLayout mVideoHolder;
    /**
     * The Exo texture and its Surface serve HLS and MP4 streams. The projector texture and Surface
     * below serve every other video type.
     */
    private TextureView mVideoViewExo;
    private Surface mSurfaceExo;
    private TextureView mVideoViewProjector;
    private Surface mSurfaceProjector;

    /**
     * Sets the inherited mHideable flag to false before any lifecycle callback runs.
     */
    public VideoView() {
        mHideable = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    /**
     * Adds a layout listener to the holder's current parent. When the parent's size differs from
     * the size captured now, the listener copies the new size into the holder's layout params and,
     * once the holder has laid out again, resizes the current texture through textureViewSizeSet.
     * It does nothing with no model, no holder, or a detached holder.
     */
    private void recalculateHolder() {
        if (mVideoStateModel != null && mVideoHolder != null && mVideoHolder.getParent() != null) {
            final DetachableFrameLayout detachable = ((DetachableFrameLayout) mVideoHolder.getParent());
            // The baseline for the listener's comparison. Layouts that leave the size unchanged
            // keep the listener registered, and the first change removes it.
            final int curDetachableHeight = detachable.getHeight();
            final int curDetachableWidth = detachable.getWidth();
            detachable.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (detachable.getWidth() != curDetachableWidth || detachable
                                    .getHeight() != curDetachableHeight) {

                                // removeOnGlobalLayoutListener exists from API 16. This test still
                                // sends API 16 itself to the older deprecated name, which works on
                                // every level.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                    detachable.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                } else {
                                    detachable.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                }
                                // The four entries are read as x, y, width and height on screen.
                                int[] sizes = Helper.getPosOnScreen(detachable, getActivity());
                                int xD = sizes[0];
                                int yD = sizes[1];
                                int widthD = sizes[2];
                                int heightD = sizes[3];

                                boolean needHide = false;

                                // The parent counts as off screen when its right or bottom edge
                                // lies before the screen origin. For example, x=-500 with
                                // width=400 gives -100, which is hidden; x=-300 gives 100, which
                                // is not.
                                if (xD + widthD < 0 || yD + heightD < 0) {
                                    needHide = true;
                                }

                                Logger.t(TAG).d("myasd recalculateHolder 2 detachable.getWidth()=" + detachable
                                        .getWidth());
                                Logger.t(TAG).d("myasd recalculateHolder 2 detachable.getHeight()=" + detachable
                                        .getHeight());
                                Logger.t(TAG).d("myasd recalculateHolder 2 xD=" + xD);
                                Logger.t(TAG).d("myasd recalculateHolder 2 yD=" + yD);
                                Logger.t(TAG).d("myasd recalculateHolder 2 needHide=" + needHide);
                                // Скрытие пока отключено
                                needHide = false;
                                if (needHide) {
                                    releaseVideoView();
                                    stopVideo();
                                } else {

                                    // The holder takes the parent's exact pixel size, replacing
                                    // the MATCH_PARENT params set by recreateVideoView. For
                                    // example, a parent resized to 1080x600 makes the holder
                                    // 1080x600.
                                    ViewGroup.LayoutParams params = mVideoHolder.getLayoutParams();
                                    params.width = detachable.getWidth();
                                    params.height = detachable.getHeight();
                                    mVideoHolder.setLayoutParams(params);
                                    mVideoHolder.requestLayout();

                                    // A second one-shot listener waits for the holder's own
                                    // layout, so the getWidth and getHeight that
                                    // textureViewSizeSet reads already show the new size.
                                    mVideoHolder.getViewTreeObserver()
                                            .addOnGlobalLayoutListener(
                                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                                        @Override
                                                        public void onGlobalLayout() {
                                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                                                mVideoHolder.getViewTreeObserver()
                                                                        .removeOnGlobalLayoutListener(
                                                                                this);
                                                            } else {
                                                                mVideoHolder.getViewTreeObserver()
                                                                        .removeGlobalOnLayoutListener(
                                                                                this);
                                                            }
                                                            Logger.t(TAG).d(
                                                                    "myasd recalculateHolder 2 mVideoHolder.getWidth()=" + mVideoHolder
                                                                            .getWidth());
                                                            Logger.t(TAG).d(
                                                                    "myasd recalculateHolder 2 mVideoHolder.getHeight()=" + mVideoHolder
                                                                            .getHeight());
                                                            textureViewSizeSet();
                                                        }
                                                    });
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection fills mStreamsService and mSceneService here, before the view is created and
        // before playVideo or loadBackImage can use the streams service.
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("lili");
        Live.getActivityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("utrafc savedInstanceState=" + savedInstanceState);
        View view = inflater.inflate(R.layout.video_view, container, false);
        mTop = (DetachableFrameLayout) view.findViewById(R.id.videoViewVideoTop);

        mPresenter = new VideoPresenter(this, savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("lili savedInstanceState=" + savedInstanceState);

        // recalculateHolder does nothing yet on a fresh start, because no holder or model exists
        // at this point.
        mPresenter.start();
        recalculateHolder();

        mHandler = new Handler(Looper.getMainLooper());


        //Если сохраненного состояния не было вообще
        if (savedInstanceState == null) {
            // On a fresh start the fragment claims the video view into its own mTop at full width
            // and a fixed dp height, with zero translation. The result of the claim is ignored.
            claimVideoView(mTop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Helper
                    .convertDpToPixel(209, getActivity())), 0, 0,"").subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Void aVoid) {

                }
            });
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.t("LIFECYCLE").d("rgand ");

        // Arms recalculateHolder again, so the holder and texture follow the parent's new size
        // after a configuration change.
        recalculateHolder();
    }

    private void handleVideoStartPrepare() {
    }

    @Override
    public void videoPrepared() {
        // Текстура может уже отсутствовать, проверяем
        Logger.t(TAG).d("opiaidf videoPrepared  1");
        if (getCurrentTextureView() != null && getActivity() != null) {
            Logger.t(TAG).d("opiaidf videoPrepared onNext getCurrentTextureView() != null");
            getCurrentTextureView().animate()
                    .setStartDelay(250)
                    .setDuration(300).alpha(1).start();

            if (mPreparedListener != null) {
                Logger.t(TAG).d("opiaidf videoPrepared onNext mPreparedListener() != null");
                mPreparedListener.onCompleted();
            }
        }
    }

    /**
     * Same as videoPrepared(), for the texture that plays the given type: RTMP on the projector's,
     * HLS and MP4 on Exo's.
     */
    public void videoPrepared(VideoType videoType) {
        Logger.t(TAG).d("opiaidf videoPrepared videoType=" + videoType);
        // Any type other than RTMP, null included, selects the Exo texture.
        TextureView textureView = videoType == VideoType.RTMP ? mVideoViewProjector : mVideoViewExo;
        if (textureView != null && getActivity() != null) {
            textureView.animate()
                    .setStartDelay(250)
                    .setDuration(300).alpha(1).start();

            if (mPreparedListener != null) {
                mPreparedListener.onCompleted();
            }
        }
    }

    @Override
    public void showLoading(boolean loading, boolean fast) {
        Logger.t(TAG).d("myasd showLoading loading=" + loading);
        if (loading) {
            if (!nowLoading) {
                nowLoading = true;
                mProgress.setVisibility(View.VISIBLE);

                mProgress.animate()
                        .alpha(1).setStartDelay(600)
                        .setDuration(500).start();

            }
        } else {
            if (nowLoading) {
                nowLoading = false;
                mProgress.animate().cancel();
                mProgress.setAlpha(0);
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getPos() {
        return mSeeService != null && mSeeService.getMediaPlayerCurrent() != null ? mSeeService.getMediaPlayerCurrent()
                .getPos() : 0;
    }

    @Override
    public void seekTo(long pos) {
        // Does nothing while no current player exists.
        if (mSeeService != null && mSeeService.getMediaPlayerCurrent() != null) {
            mSeeService.getMediaPlayerCurrent().setPos(pos);
        }
    }

    @Override
    public void setMuted(boolean mute, boolean animate) {
        // Forwarded to the service; does nothing before the binding completes.
        if (mSeeService != null) {
            mSeeService.setMuted(mute, animate);
        }
    }

    @Override
    public void completeRelease() {
        if (mSeeService != null) {
            mSeeService.completeRelease();
        }
    }

    /**
     * Returns a subject that completes once both surfaces and the service exist. If all three
     * already exist, it completes at once. Otherwise the whole holder is rebuilt and the subject
     * completes later, after the texture callbacks and the binding. With no activity it errors at
     * once.
     */
    public Observable<Void> recreateVideoView() {
        final PublishSubject<Void> publishSubject = PublishSubject.create();
        if (getActivity() == null) {
            publishSubject.onError(new Exception());
        } else {
            if (mSurfaceExo != null && mSurfaceProjector != null && mSeeService != null) {
                publishSubject.onCompleted();
            } else {
                Logger.t(TAG).d("myasd recreateVideoView NEW");
                Logger.t(TAG).d("myasd recreateVideoView mSurfaceExo mSurfaceExo==null || mSurfaceVitamio==null");
                // Empties mTop. A holder sitting in some other parent is detached on the next
                // lines, so the old textures leave every layout.
                mTop.removeAllViews();
                if (mVideoHolder != null) {
                    mVideoHolder.removeAllViews();
                    if (mVideoHolder.getParent() != null) {
                        Logger.t(TAG).d("myasd recreateVideoView remove parent SOMEWHERE");
                        ViewGroup parent = (ViewGroup) mVideoHolder.getParent();
                        parent.removeView(mVideoHolder);
                    }
                }

                // The new holder fills mTop; its black background shows while both textures are
                // still transparent.
                mVideoHolder = new DetachableFrameLayout(getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mVideoHolder.setLayoutParams(params);
                mVideoHolder.setBackgroundColor(Color.BLACK);
                mTop.addView(mVideoHolder);

                mImage1 = new ImageView(getActivity());
                FrameLayout.LayoutParams paramsImg1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                paramsImg1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                mImage1.setLayoutParams(paramsImg1);
                mImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mVideoHolder.addView(mImage1);

                // Each of the three subscribers checks all three fields again, so whichever signal
                // arrives last completes publishSubject. Errors from these sources are printed and
                // do not reach publishSubject.
                recreateVideoViewExo().subscribe(new Subscriber<Surface>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("myasd recreateVideoViewExo onCompleted mSurfaceExo = " + mSurfaceExo + " " +
                                "mSeeService=" + mSeeService + " mSurfaceProjector=" + mSurfaceProjector);
                        if (mSurfaceExo != null && mSurfaceProjector != null && mSeeService != null) {
                            publishSubject.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Surface surface) {

                    }
                });

                recreateVideoViewProjector().subscribe(new Subscriber<Surface>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("xoiasisf recreateVideoViewProjector onCompleted mSurfaceExo = " + mSurfaceExo + " " +
                                "mSeeService=" + mSeeService + " mSurfaceProjector=" + mSurfaceProjector);
                        if (mSurfaceExo != null && mSurfaceProjector != null && mSeeService != null) {
                            publishSubject.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Surface surface) {

                    }
                });

                bindService().subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("myasd bindService onCompleted mSurfaceExo = " + mSurfaceExo + " " +
                                "mSeeService=" + mSeeService + " mSurfaceProjector=" + mSurfaceProjector);
                        if (mSurfaceExo != null && mSurfaceProjector != null &&  mSeeService != null) {
                            publishSubject.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });

                // A 32 dp centered spinner, added last so it draws above the textures. It stays
                // hidden and transparent until showLoading.
                mProgress = new MaterialProgressBar(getContext());
                FrameLayout.LayoutParams paramsProgress = new FrameLayout.LayoutParams(
                        Helper.convertDpToPixel(32, getActivity()),
                        Helper.convertDpToPixel(32, getActivity()));
                paramsProgress.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                mProgress.setLayoutParams(paramsProgress);
                mProgress.setIndeterminate(true);
                mProgress.setVisibility(View.GONE);
                // A minus sign before an attribute matches the state when it is off. One color is
                // given for every listed state, so the tint never changes with state.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_pressed}  // pressed
                };

                int[] colors = new int[]{
                        0x99FFFFFF,
                        0x99FFFFFF,
                        0x99FFFFFF,
                        0x99FFFFFF
                };

                ColorStateList myList = new ColorStateList(states, colors);

                mProgress.setProgressTintList(myList);
                mProgress.setAlpha(0);
                mVideoHolder.addView(mProgress);
            }
        }
        return publishSubject;
    }

    /**
     * Completes at once when the service is already set. Otherwise it binds with BIND_AUTO_CREATE
     * and completes from onServiceConnected after storing the binder and service and registering
     * this fragment.
     */
    public Observable<Void> bindService() {
        final PublishSubject<Void> publishSubject = PublishSubject.create();

        Logger.t("LIFECYCLESEE_SERVICE", 1).d("myasd ccc bindService");

        if (mSeeService == null) {
            // A connection from an earlier bind that never delivered a service is unbound before a
            // new one replaces it in the field.
            if (mServiceConnection != null && getActivity() != null) {
                Logger.t("LIFECYCLESEE_SERVICE", 1).d("myasd ccc bindService mServiceConnection!=null");
                getActivity().unbindService(mServiceConnection);
            }
            mServiceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    Logger.t("LIFECYCLESEE_SERVICE", 1).d("myasd ccc onServiceConnected");
                    mServiceBinder = (SeeService.SeeBinder) binder;
                    mSeeService = mServiceBinder.getService();
                    // Registers this fragment with the service; onDestroy clears the registration
                    // with null.
                    mSeeService.setVideoView(VideoView.this);
                    publishSubject.onCompleted();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Only logs, so mSeeService keeps its last reference after a disconnect.
                    Logger.t("LIFECYCLETRANSLATOR_SERVICE", 1).d("myasd ccc onServiceDisconnected");
                }
            };
            Logger.t("LIFECYCLESEE_SERVICE", 1).d("myasd ccc bindService");

            //И начинаем биндить сервис
            Intent intent = new Intent(getActivity(), SeeService.class);
            Logger.t("SEE_SERVICELIFECYCLE")
                    .d("seeView getActivity().bindService(intent, mServiceConnection, Context" +
                            ".BIND_AUTO_CREATE)");
            getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            Logger.t("LIFECYCLESEE_SERVICE", 1).d("myasd ccc bindService 2");
        } else {
            publishSubject.onCompleted();
        }

        return publishSubject;
    }

    /**
     * Each call makes a new TextureView and adds it to the current holder. The subject completes
     * when the texture's SurfaceTexture becomes available, which happens only after the view is
     * attached and laid out.
     */
    public Observable<Surface> recreateVideoViewProjector() {
        Logger.t(TAG).d("myasd recreateVideoViewProjector mSurfaceProjector=" + mSurfaceProjector);

        final PublishSubject<Surface> publishSubject = PublishSubject.create();
        mVideoViewProjector = new TextureView(getActivity());
        mVideoViewProjector.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                Logger.t(TAG).d("myasd recreateVideoViewProjector Exo onSurfaceTextureAvailable surfaceTexture=" +
                        surfaceTexture);

                // Stores a Surface wrapper in the field that getCurrentSurface returns for the
                // PROJECTOR player type.
                mSurfaceProjector = new Surface(surfaceTexture);
                // Completion runs before the restart attempt, so recreateVideoView's check already
                // sees this surface. restoreAfterResume then checks the same three fields.
                publishSubject.onCompleted();

                restoreAfterResume();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                Logger.t(TAG).d("xoiasisf recreateVideoViewProjector onSurfaceTextureSizeChanged surfaceTexture" +
                        surfaceTexture);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Logger.t(TAG).d("xoiasisf recreateVideoViewProjector onSurfaceTextureDestroyed surfaceTexture=" +
                        surfaceTexture);

                // The field is cleared before playback stops. Returning true tells TextureView it
                // may release the SurfaceTexture itself.
                mSurfaceProjector = null;
                surfaceDestroyed();


                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // The texture starts full width at a fixed dp height, centered and fully transparent,
        // until videoPrepared fades it in and the sizing methods replace these params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Helper.convertDpToPixel(209, getActivity()));
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mVideoViewProjector.setLayoutParams(params);
        mVideoViewProjector.setAlpha(0);
        mVideoHolder.addView(mVideoViewProjector);

        return publishSubject;
    }

    public Observable<Surface> recreateVideoViewExo() {
        Logger.t(TAG).d("myasd recreateVideoViewExo mSurfaceExo=" + mSurfaceExo);
        final PublishSubject<Surface> publishSubject = PublishSubject.create();


        mVideoViewExo = new TextureView(getActivity());
        mVideoViewExo.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

                Logger.t(TAG).d("myasd recreateVideoViewExo Exo onSurfaceTextureAvailable surfaceTexture=" +
                        surfaceTexture);

                // Stores a Surface wrapper in the field that getCurrentSurface returns for the EXO
                // player type.
                mSurfaceExo = new Surface(surfaceTexture);
                publishSubject.onCompleted();

                restoreAfterResume();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Logger.t(TAG).d("myasd recreateVideoViewExo Exo onSurfaceTextureDestroyed surfaceTexture=" +
                        surfaceTexture);
                // The field is cleared and playback is stopped before the Surface is released, so
                // the player is told to stop before its output surface goes away.
                Surface destroyedSurface = mSurfaceExo;
                mSurfaceExo = null;
                surfaceDestroyed();
                if (destroyedSurface != null) {
                    destroyedSurface.release();
                }
                return true;

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Helper.convertDpToPixel(209, getActivity()));
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mVideoViewExo.setLayoutParams(params);
        mVideoViewExo.setAlpha(0);
        mVideoHolder.addView(mVideoViewExo);

        return publishSubject;
    }

    /**
     * Called from both textures' destroy callbacks: whichever surface goes away, the service stops
     * playback.
     */
    private void surfaceDestroyed() {
        Logger.t(TAG).d("xoiasisf surfaceDestroyed");

        if (mSeeService != null) {
            mSeeService.stopPlayback();
        }
    }

    /**
     * Выбирает что поделать с размерами текстуре
     */
    private int[] getSizes(VideoFitType videoFitType, int containerWidth, int containerHeight) {
        int[] sizes = new int[2];

        // Callers reach this only with both video dimensions positive, so the ratio divisions
        // never divide by zero.
        switch (videoFitType) {
            case FIT:
                int videoViewHeight;
                int videoViewWidth;
                // FIT: a portrait video fills the container height and any other video fills the
                // width. For example, 720x1280 in 1080x600 gives a height of 600 and a width of
                // 600/1.778=337, and 1280x720 gives a width of 1080 and a height of 607.
                if (mVideoHeight > mVideoWidth) {
                    Logger.t(TAG).d("myasd getSizes FIT mVideoHeight is SMALL, fit into containerHeight=" +
                            containerHeight);

                    videoViewHeight = containerHeight;
                    videoViewWidth = (int) (videoViewHeight / (mVideoHeight / (float) mVideoWidth));
                } else {
                    Logger.t(TAG).d("myasd getSizes FIT mVideoWidth is SMALL, fit into containerWidth=" +
                            containerWidth);
                    videoViewWidth = containerWidth;
                    videoViewHeight = (int) (videoViewWidth * (mVideoHeight / (float) mVideoWidth));
                }

                Logger.t(TAG).d("myasd getSizes FIT videoViewWidth=" + videoViewWidth);
                Logger.t(TAG).d("myasd getSizes FIT videoViewHeight=" + videoViewHeight);

                sizes[0] = videoViewWidth;
                sizes[1] = videoViewHeight;

                break;
            case CROP:
                Logger.t(TAG).d("myasd jiatdf getSizes mVideoWidth=" + mVideoWidth + " mVideoHeight=" + mVideoHeight);
                // CROP compares height-to-width ratios. A video flatter than the container fills
                // the height and overflows sideways; otherwise it fills the width. For example,
                // 1280x720 (0.5625) in 1080x1920 (1.778) gives 3413x1920, and in 1080x600 (0.556)
                // it gives 1080x607.
                float videoRatio = (float) mVideoHeight / mVideoWidth;
                float containerRatio = (float) containerHeight / containerWidth;
                if (videoRatio < containerRatio) {
                    Logger.t(TAG).d("myasd rtoalpd getSizes CROP mVideoHeight is SMALL, fit into containerHeight=" +
                            containerHeight);

                    videoViewHeight = containerHeight;
                    videoViewWidth = (int) (videoViewHeight / (mVideoHeight / (float) mVideoWidth));
                } else {
                    Logger.t(TAG).d("myasd rtoalpd getSizes CROP mVideoWidth is SMALL, fit into containerWidth=" +
                            containerWidth);
                    videoViewWidth = containerWidth;
                    videoViewHeight = (int) (videoViewWidth * (mVideoHeight / (float) mVideoWidth));
                }

                Logger.t(TAG).d("myasd rtoalpd getSizes CROP videoViewWidth=" + videoViewWidth);
                Logger.t(TAG).d("myasd rtoalpd getSizes CROP videoViewHeight=" + videoViewHeight);

                sizes[0] = videoViewWidth;
                sizes[1] = videoViewHeight;

                break;
            case FIT_ONE_DIMEN:

                Logger.t(TAG).d("myasd bmmp FIT_ONE_DIMEN");

                float viewAspect = containerWidth / (float) containerHeight;
                float videoAspect = mVideoWidth / (float) mVideoHeight;


                Logger.t(TAG).d("myasd bmmp viewAspect=" + viewAspect);
                Logger.t(TAG).d("myasd bmmp videoAspect=" + videoAspect);

                // True when the container is taller than it is wide, despite the name.
                boolean greaterThanOne = viewAspect < 1;

                boolean fitWidth = false;

                // Portrait container: a portrait video fills the width only when the container's
                // width-to-height aspect exceeds the video's, and a landscape or square video
                // always fills the width. Landscape or square container: a landscape video uses
                // the same aspect test, and a portrait or square video keeps fitWidth false, so it
                // fills the height.
                if (greaterThanOne) {
                    if (mVideoHeight > mVideoWidth) {
                        if (viewAspect > videoAspect) {
                            fitWidth = true;
                        } else {
                            fitWidth = false;
                        }
                    } else {
                        fitWidth = true;
                    }
                } else {
                    if (mVideoWidth > mVideoHeight) {
                        if (viewAspect > videoAspect) {
                            fitWidth = true;
                        } else {
                            fitWidth = false;
                        }
                    }
                }

                // For example, a 1080x600 container (aspect 1.8) with a 1280x720 video (1.778)
                // fills the width, giving 1080x607, while a 720x1280 video fills the height,
                // giving 337x600.
                if (fitWidth) {
                    Logger.t(TAG).d("myasd bmmp FIT WIDTH");
                    videoViewWidth = containerWidth;
                    videoViewHeight = (int) (videoViewWidth * (mVideoHeight / (float) mVideoWidth));
                } else {
                    Logger.t(TAG).d("myasd bmmp FIT HEIGHT");
                    videoViewHeight = containerHeight;
                    videoViewWidth = (int) (videoViewHeight / (mVideoHeight / (float) mVideoWidth));
                }

                Logger.t(TAG).d("myasd bmmp videoViewWidth=" + videoViewWidth);
                Logger.t(TAG).d("myasd bmmp videoViewHeight=" + videoViewHeight);
                sizes[0] = videoViewWidth;
                sizes[1] = videoViewHeight;

                break;
        }
        return sizes;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        Logger.t(TAG).d("myasd rtryr setVideoSize videoWidth=" + videoWidth + " videoHeight=" + videoHeight);

        // A non-positive value in either argument keeps both stored dimensions as they were; for
        // example, (0, 720) changes nothing.
        if (videoWidth > 0 && videoHeight > 0) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
        }
    }

    @Override
    public MediaPlayerInteface getCurrentPlayer() {
        // Null while the service is unbound.
        return mSeeService != null ? mSeeService.getMediaPlayerCurrent() : null;
    }

    /**
     * Builds a fresh model from the stream looked up by id, with both desired and player state at
     * CREATED. HLS and MP4 map to the EXO player, and every other type, null included, maps to
     * PROJECTOR.
     */
    private VideoStateModel handleModel(String streamId, VideoFitType fitType) {
        StreamModel streamModel = mStreamsService.getStream(streamId);

        Logger.t(TAG).d("xoiasisf streamModel.getPrimaryVideoUrl()=" + streamModel.getPrimaryVideoUrl());

        Logger.t(TAG).d("xoiasisf streamModel.getVideoType()=" + streamModel.getVideoType());

        VideoStateModel videoStateModel = new VideoStateModel();
        videoStateModel.setUrl(streamModel.getPrimaryVideoUrl());
        videoStateModel.setUrlPath(streamModel.getPrimaryVideoUrlPath());
        videoStateModel.setUrlHls(streamModel.getVideoUrlLiveHLS());
        videoStateModel.setUrlRtmp(streamModel.getVideoUrlLiveRTMP());
        videoStateModel.setVideoType(streamModel.getVideoType());
        videoStateModel.setStreamId(streamId);
        videoStateModel.setDesiredState(PlaybackState.CREATED);
        videoStateModel.setPlayerState(PlaybackState.CREATED);
        videoStateModel.setImageUrl(streamModel.getPhotoMedium());

        if (videoStateModel.getVideoType() == VideoType.HLS || videoStateModel.getVideoType() == VideoType.MP4) {
            videoStateModel.setPlayerType(PlayerType.EXO);
        } else {
            videoStateModel.setPlayerType(PlayerType.PROJECTOR);
        }
        videoStateModel.setVideoFitType(fitType);

        return videoStateModel;
    }

    @Override
    public Observable<Void> playVideo(String streamId, VideoFitType fitType) {
        // A listener still pending from an earlier call is errored, so its subscriber learns it
        // was superseded before a new one takes its place.
        if (mPreparedListener != null) {
            mPreparedListener.onError(new Exception());
            mPreparedListener = null;
        }
        mPreparedListener = PublishSubject.create();

        Logger.t(TAG).d("muaad playVideo streamId=" + streamId);

        VideoStateModel videoStateModel = handleModel(streamId, fitType);

        // Diagnostic logging only; it mirrors the terms of the reuse test below.
        if (mVideoStateModel != null) {
            Logger.t(TAG).d("muaad playVideo mVideoStateModel getUrl=" + mVideoStateModel.getUrl());
            Logger.t(TAG).d("muaad playVideo mVideoStateModel getUrlPath=" + mVideoStateModel.getUrlPath());
            Logger.t(TAG).d("muaad playVideo mVideoStateModel getStreamId=" + mVideoStateModel.getStreamId());
            Logger.t(TAG).d("muaad playVideo mVideoStateModel getDesiredState=" + mVideoStateModel.getDesiredState());

            Logger.t(TAG).d(
                    "muaad playVideo mVideoStateModel.getStreamId().equals(videoStateModel.getStreamId()" +
                    mVideoStateModel.getStreamId().equals(videoStateModel.getStreamId()));

            Logger.t(TAG).d(
                    "muaad playVideo mVideoStateModel.getUrl().equals(videoStateModel.getUrl()) " + (mVideoStateModel
                            .getUrl() != null && mVideoStateModel.getUrl()
                            .equals(videoStateModel.getUrl())));

            Logger.t(TAG).d(
                    "muaad playVideo mVideoStateModel.getDesiredState() == PlaybackState.STARTED " + (mVideoStateModel
                            .getDesiredState() == PlaybackState.STARTED));


            Logger.t(TAG).d("muaad playVideo mSeeService != null");
        }

        // Reuse applies only to the same stream id and URL path, with the previous model still
        // wanting STARTED and the service bound; anything else starts a new playback.
        boolean old = mVideoStateModel != null && mVideoStateModel.getStreamId().equals(videoStateModel.getStreamId())
                && mVideoStateModel.getUrlPath().equals(
                videoStateModel.getUrlPath()) && mVideoStateModel
                .getDesiredState() == PlaybackState.STARTED && mSeeService != null;

        Logger.t(TAG).d("vnmma muaad playVideo old=" + old);

        if (old) {
            // The running model and its states stay in place; only the new fit type is adopted.
            // The current surface is passed to the service again, and the listener completes at
            // once, because the stream is already playing.
            mVideoStateModel.setVideoFitType(videoStateModel.getVideoFitType());
            mSeeService.setSurface(getCurrentSurface());
            if (mPreparedListener != null) {
                Logger.t(TAG).d("vnmma muaad mPreparedListener !=null");
                mPreparedListener.onCompleted();
            }
        } else {
            // The new model replaces the old one. A non-empty URL marks it STARTED and hands it to
            // the service with the surface for its player type. An empty or null URL errors the
            // listener instead.
            mVideoStateModel = videoStateModel;
            if (mVideoStateModel.getUrl() != null && !mVideoStateModel.getUrl().isEmpty()) {
                mVideoStateModel.setDesiredState(PlaybackState.STARTED);
                mSeeService.play(mVideoStateModel, getCurrentSurface());
            } else {
                Logger.t(TAG).d("myasd EMPTY URL");
                if (mPreparedListener != null) {
                    Logger.t(TAG).d("vnmma muaad Exception");
                    mPreparedListener.onError(new Exception());
                }
            }
        }

        // The returned subject may already have completed or errored by the time the caller
        // subscribes.
        return mPreparedListener;
    }

    @Override
    public FrameLayout getHolder() {
        // Null until the first full rebuild in recreateVideoView.
        return mVideoHolder;
    }

    /**
     * Текущая поверхность по типу плеера
     */
    @Nullable
    private Surface getCurrentSurface(){
        Surface currentSurface = null;
        if (mVideoStateModel.getPlayerType() == PlayerType.EXO) {
            currentSurface = mSurfaceExo;
        } else if (mVideoStateModel.getPlayerType() == PlayerType.PROJECTOR) {
            currentSurface = mSurfaceProjector;
        } else if (mVideoStateModel.getPlayerType() == PlayerType.VITAMIO) {
        }
        return currentSurface;
    }

    /**
     * Та же но вьюшка
     * Но тут могут быть нюлы
     */
    @Nullable
    private TextureView getCurrentTextureView() {
        TextureView currentTexture = null;
        if (mVideoStateModel != null) {
            if (mVideoStateModel.getPlayerType() == PlayerType.EXO) {
                currentTexture = mVideoViewExo;
            } else if (mVideoStateModel.getPlayerType() == PlayerType.PROJECTOR) {
                currentTexture = mVideoViewProjector;
            } else if (mVideoStateModel.getPlayerType() == PlayerType.VITAMIO) {
            }
        }
        return currentTexture;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("VIDEO_VIEWLIFECYCLE", 1).d("myasd onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("VIDEO_VIEWLIFECYCLE", 1).d("myasd onResume");
    }

    /**
     * Runs from each surface-available callback. It restarts the old playback only when the flag
     * is set, the model still wants STARTED, and both surfaces and the service exist. The flag
     * clears only on an actual restart, so the second surface's callback can try again.
     */
    private void restoreAfterResume() {
        if (mNeedRestoreOld) {
            Logger.t(TAG).d("xoiasisf restoreAfterResume");

            if (mVideoStateModel != null && mVideoStateModel.getDesiredState() == PlaybackState.STARTED) {
                Logger.t(TAG).d("xoiasisf restoreAfterResume DOO");
                if (mSurfaceExo != null && mSurfaceProjector != null && mSeeService != null) {
                    mNeedRestoreOld = false;
                    Logger.t(TAG).d("xoiasisf restoreAfterResume DOO FULL RESTART");
                    //Если у нас еще все живо, то мы можем запустить старый медиа плеер заново
                    mSeeService.play(mVideoStateModel, getCurrentSurface());
                }
            }
        }
    }

    @Override
    public void loadBackImage(String streamId, boolean animate) {

        Logger.t(TAG).d("woeoasd loadBackImage");
        // The stream lookup runs even when the image or context is missing, in which case nothing
        // else happens.
        StreamModel streamModel = mStreamsService.getStream(streamId);

        if (mImage1 != null && getContext() != null) {
            // Cancels loads into both the view and the old target, so a late bitmap from an
            // earlier stream cannot land on this image.
            Picasso.with(getContext()).cancelRequest(mImage1);
            if (mImageTarget != null) {
                Picasso.with(getContext()).cancelRequest(mImageTarget);
                mImageTarget = null;
            }
            // The cast holds because this class only fills mImage1 through setImageBitmap. The old
            // bitmap is recycled before the view lets go of it and is hidden.
            if (mImage1.getDrawable() != null && ((BitmapDrawable) mImage1.getDrawable()).getBitmap() != null) {
                ((BitmapDrawable) mImage1.getDrawable()).getBitmap().recycle();
            }
            mImage1.setImageBitmap(null);
            mImage1.setAlpha(0f);

            if (streamModel != null && streamModel.getPhotoMedium() != null) {
                mImageTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        Logger.t(TAG).d("woeoasd onBitmapLoaded");

                        // A recycled bitmap or a missing image view is skipped. The view shows
                        // whatever Blurrer returns, which the next loadBackImage call recycles.
                        if (!bitmap.isRecycled() && mImage1 != null) {
                            mImage1.setAlpha(1f);
                            Bitmap blurred = Blurrer.blur(getContext(), bitmap);
                            mImage1.setImageBitmap(blurred);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // The picture registered for opening is preferred. The medium photo is the
                // fallback, and the check above guarantees it is not null.
                String imgUrl = mStreamsService.getPicOnOpen(streamId);
                if (imgUrl == null) {
                    imgUrl = streamModel.getPhotoMedium();
                }

                Picasso.with(getContext()).load(imgUrl).into(mImageTarget);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.t("VIDEO_VIEWLIFECYCLE", 1).d("miasdfs VideoView onPause");
        stopVideo();
        releaseVideoView();
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        // The presenter's state goes into the bundle before super, which the presenter rebuilt in
        // onCreateView reads back.
        if (mPresenter != null) {
            StateController.save(toSave, mPresenter.getStateController());
        }
        super.onSaveInstanceState(toSave);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Logger.t("VIDEO_VIEWLIFECYCLE", 1).d("");
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.t("VIDEO_VIEWLIFECYCLE", 1).d("myasd onStop ");
    }

    @Override
    public void onDestroyView() {
        Logger.t("VIDEO_VIEWLIFECYCLE", 1).d("myasd onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mNeedRestoreOld = false;

        Logger.t("VIDEO_VIEWLIFECYCLE", 1).d("myasd onDestroy");

        if (mPresenter != null) {
            mPresenter.release();
        }
        if (mSeeService != null) {
            mSeeService.stopPlayback();
            // The result of the release is ignored; only the call itself matters here.
            mSeeService.releaseMediaPlayer(true).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Void aVoid) {

                }
            });
            mSeeService.setVideoView(null);
        }
        Logger.t("VIDEO_VIEWLIFECYCLE", 1).d("myasd ccc mServiceConnection=" + mServiceConnection);
        if (mServiceConnection != null) {
            getActivity().unbindService(mServiceConnection);
            mServiceConnection = null;
        }
    }

    @Override
    public void onDetach() {
        // Releases whichever Surface wrappers are still held. The Exo destroy callback may already
        // have released and cleared its own.
        if (mSurfaceExo != null) {
            mSurfaceExo.release();
            mSurfaceExo = null;
        }

        if (mSurfaceProjector != null) {
            mSurfaceProjector.release();
            mSurfaceProjector = null;
        }
        super.onDetach();

    }

    @Override
    public void textureViewSizeSet() {
        if (mVideoStateModel != null) {
            TextureView textureView = getCurrentTextureView();
            Logger.t(TAG).d("myasd textureViewSizeSet START");

            if (textureView != null && mVideoWidth > 0 && mVideoHeight > 0) {
                Logger.t(TAG).d("myasd jiatdf textureViewSizeSet mVideoHolder.getWidth()=" + mVideoHolder
                        .getWidth() + " mVideoHolder.getHeight()=" + mVideoHolder.getHeight());
                int[] sizes = getSizes(mVideoStateModel.getVideoFitType(), mVideoHolder.getWidth(),
                        mVideoHolder.getHeight());
                int textureViewWidth = sizes[0];
                int textureViewHeight = sizes[1];

                Logger.t(TAG).d("myasd jiatdf textureViewSizeSet textureViewWidth=" + textureViewWidth + " " +
                        "textureViewHeight=" + textureViewHeight);


                Logger.t(TAG).d("myasd textureViewSizeSet NOT ANNIMATING");
                // Clears translation and the transform left over from earlier moves, so only the
                // new layout params decide where the texture sits.
                textureView.setTranslationX(0);
                textureView.setTranslationY(0);
                textureView.getMatrix().reset();

                Logger.t(TAG).d("myasd textureViewSizeSet SET textureViewWidth=" + textureViewWidth + " " +
                        "textureViewHeight=" + textureViewHeight);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView
                        .getLayoutParams();

                params.width = textureViewWidth;
                params.height = textureViewHeight;
                textureView.setLayoutParams(params);

            }
        }
    }

    @Override
    public void textureViewSizeAnimate(VideoFitType videoFitType, int dur, float x, float y, int containerWidth,
                                       int containerHeight) {
        Logger.t(TAG).d("myasd textureViewSizeAnimate START mVideoWidth=" + mVideoWidth + " mVideoHeight=" +
                mVideoHeight);

        if (mVideoStateModel != null) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {

                texAnimateX = x;
                texAnimateY = y;
                texAnimateWidth = containerWidth;
                texAnimateHeight = containerHeight;
                texAnimateDur = dur;

                mVideoStateModel.setVideoFitType(videoFitType);
                TextureView textureView = getCurrentTextureView();
                if (textureView != null) {
                    int[] sizes = getSizes(videoFitType, containerWidth, containerHeight);
                    int textureViewWidthToSet = sizes[0];
                    int textureViewHeightToSet = sizes[1];

                    Logger.t(TAG).d("myasd  jiatdf textureViewSizeAnimate containerWidth=" + containerWidth);
                    Logger.t(TAG).d("myasd  jiatdf textureViewSizeAnimate containerWidth=" + containerHeight);

                    Logger.t(TAG).d("myasd  jiatdf textureViewSizeAnimate textureView.getWidth()=" + textureView
                            .getWidth());
                    Logger.t(TAG).d("myasd  jiatdf textureViewSizeAnimate textureView.getHeight()=" + textureView
                            .getHeight());

                    // A computed zero in either dimension falls back to the container's own value.
                    if (textureViewHeightToSet == 0) {
                        textureViewHeightToSet = containerHeight;
                    }
                    if (textureViewWidthToSet == 0) {
                        textureViewWidthToSet = containerWidth;
                    }

                    Logger.t(TAG).d("myasd textureViewSizeAnimate SET textureViewWidthToSet=" +
                            textureViewWidthToSet + " textureViewHeightToSet=" +
                            textureViewHeightToSet);

                    ResizeAnimation aMore = new ResizeAnimation(textureView);
                    aMore.setDuration(dur);
                    aMore.setInterpolator(new DecelerateInterpolator());
                    aMore.setParams(textureView.getWidth(), textureViewWidthToSet,
                            textureView.getHeight(), textureViewHeightToSet);
                    textureView.startAnimation(aMore);
                }
            }
        }
    }

    @Override
    public synchronized Observable<Void> claimVideoView(final DetachableFrameLayout newParent,
                                                       final FrameLayout.LayoutParams params, final float x,
                                                final float y,String streamId) {

        if (mClaimInvalideteRunnable != null) {
            mHandler.removeCallbacks(mClaimInvalideteRunnable);
            mClaimInvalideteRunnable = null;
        }

        if (mClaimPublishSubject != null) {
            mClaimPublishSubject.onError(new Exception());
            mClaimPublishSubject = null;
        }

        mClaimPublishSubject = PublishSubject.create();

        hideClaim(streamId);
        recreateVideoView().subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

                final DetachableFrameLayout curParent = (DetachableFrameLayout) mVideoHolder.getParent();

                Logger.t("LIFECYCLE").d("miasdfs claimVideoView cur parent =" + curParent);

                boolean needInvalidate = false;

                if (curParent != null) {
                    Logger.t("LIFECYCLE").d("miasdfs claimVideoView curParent != null");

                    if (curParent != newParent) {
                        Logger.t("LIFECYCLE").d("miasdfs claimVideoView curParent != newParent");
                        // detachViewFromParent and attachViewToParent move the holder without
                        // dispatching a window detach, so the TextureViews keep their
                        // SurfaceTextures and playback is not stopped through surfaceDestroyed.
                        curParent.detachViewFromParent(mVideoHolder);
                        curParent.informOnDetachListeners();
                        // Index 0 places the holder beneath newParent's other children.
                        newParent.attachViewToParent(mVideoHolder, 0, params);
                        newParent.informOnAttachListeners();
                        mVideoHolder.setTranslationX(x);
                        mVideoHolder.setTranslationY(y);
                        needInvalidate = true;
                    } else {
                        mVideoHolder.setLayoutParams(params);
                        mVideoHolder.setTranslationX(x);
                        mVideoHolder.setTranslationY(y);
                        needInvalidate = true;
                        Logger.t("LIFECYCLE").d("miasdfs claimVideoView curParent == newParent");
                    }
                    Logger.t("LIFECYCLE").d("miasdfs claimVideoView parent after detach =" + mVideoHolder
                            .getParent());
                } else {
                    Logger.t("LIFECYCLE").d("miasdfs claimVideoView curParent == null");
                    newParent.attachViewToParent(mVideoHolder, 0, params);
                    newParent.informOnAttachListeners();
                    mVideoHolder.setTranslationX(x);
                    mVideoHolder.setTranslationY(y);
                    needInvalidate = true;
                }

                Logger.t("LIFECYCLE").d("miasdfs claimVideoView needInvalidate =" + needInvalidate);

                if (needInvalidate) {
                    // attachViewToParent does not request layout on its own, so the layout
                    // requests are posted here and the claim completes only after them. A newer
                    // claim removes this runnable before it runs, so it never completes a later
                    // claim's subject.
                    mClaimInvalideteRunnable =
                            new Runnable() {
                                @Override
                                public void run() {
                                    newParent.requestLayout();
                                    mVideoHolder.requestLayout();
                                    if (curParent != null) {
                                        curParent.requestLayout();
                                    }

                                    mClaimPublishSubject.onCompleted();
                                    mClaimPublishSubject = null;
                                    mClaimInvalideteRunnable=null;
                                }
                            };
                    mHandler.post(mClaimInvalideteRunnable);
                } else {
                    Logger.t("LIFECYCLE").d("myasd needInvalidate =" + needInvalidate + " do next");
                    mClaimInvalideteRunnable =
                            new Runnable() {
                                @Override
                                public void run() {

                                    mClaimPublishSubject.onCompleted();
                                    mClaimPublishSubject = null;

                                    mClaimInvalideteRunnable=null;
                                }
                            };
                    mHandler.post(mClaimInvalideteRunnable);
                }
            }

            @Override
            public void onError(Throwable e) {
                // recreateVideoView errors only when no activity is attached, and that error
                // reaches the claim's caller.
                mClaimPublishSubject.onError(e);
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });

        return mClaimPublishSubject;
    }

    /**
     * Стопорит плеер, если запрошен другой стрим
     */
    private void hideClaim(String streamId) {
        Logger.t(TAG).d("opiaidf claimVideoView streamId=" + streamId + " mCurrentClaimedStreamId=" + mCurrentClaimedStreamId);

        // A null id leaves everything as it is. A new id stops playback, records the id and hides
        // both textures, cancelling any fade-in. The spinner is shown only when both textures
        // exist.
        if (streamId != null && !mCurrentClaimedStreamId.equals(streamId)) {
            Logger.t(TAG).d("opiaidf claimVideoView DO STOP");
            stopVideo();

            mCurrentClaimedStreamId = streamId;

            Logger.t("LIFECYCLE").d("opiaidf claimVideoView NEW PIC streamId=" + streamId);

            if (mVideoViewExo != null && mVideoViewProjector !=null) {
                Logger.t("LIFECYCLE").d("opiaidf claimVideoView mVideoViewExo!=null  && mVideoViewProjector!=null");
                mVideoViewExo.clearAnimation();
                mVideoViewExo.animate().cancel();
                mVideoViewExo.setAlpha(0);

                mVideoViewProjector.clearAnimation();
                mVideoViewProjector.animate().cancel();
                mVideoViewProjector.setAlpha(0);

                showLoading(true, false);
            }
        } else {
            Logger.t("LIFECYCLE").d("opiaidf claimVideoView OLD PIC streamId=" + streamId);
        }
    }

    @Override
    public void releaseVideoView() {
        if (mVideoHolder != null) {
            final DetachableFrameLayout curParent = (DetachableFrameLayout) mVideoHolder.getParent();
            Logger.t(TAG).d("miasdfs releaseVideoView cur parent =" + curParent);


            if (curParent != null && curParent != mTop) {
                mVideoHolder.setTranslationX(0);
                mVideoHolder.setTranslationY(0);

                Logger.t(TAG).d("myasd releaseVideoView NOT AT HOME");

                // Uses the same detach and attach path as claimVideoView, so the surfaces survive
                // the move. Invalidate and layout for both parents are posted, because attaching
                // alone does not request layout.
                curParent.detachViewFromParent(mVideoHolder);
                curParent.informOnDetachListeners();
                curParent.post(new Runnable() {
                    @Override
                    public void run() {
                        curParent.invalidate();
                        curParent.requestLayout();
                    }
                });
                // Reattaches with the params from the last claim, not with the MATCH_PARENT params
                // recreateVideoView gave it; recalculateHolder can resize it later.
                mTop.attachViewToParent(mVideoHolder, 0, mVideoHolder.getLayoutParams());
                mTop.informOnAttachListeners();
                mTop.post(new Runnable() {
                    @Override
                    public void run() {
                        mTop.invalidate();
                        mTop.requestLayout();
                    }
                });

                // Hides the spinner and turns both textures and the backdrop fully transparent, so
                // nothing from the last stream shows at home.
                showLoading(false, true);
                if (mVideoViewProjector != null){
                    mVideoViewProjector.setAlpha(0);
                }
                if (mVideoViewExo != null) {
                    mVideoViewExo.setAlpha(0);
                }
                if (mImage1 != null) {
                    mImage1.setAlpha(0f);
                }
            }
        }
    }

    @Override
    public void stopVideo() {
        Logger.t(TAG).d("miasdfs stopVideo");
        // Resetting the dimensions makes the sizing methods wait for a new setVideoSize.
        mVideoHeight = 0;
        mVideoWidth = 0;
        if (mSeeService != null) {
            mSeeService.stopPlayback();
        }
        if (mImageTarget != null) {
            Picasso.with(getContext()).cancelRequest(mImageTarget);
            mImageTarget = null;
        }
        if (mPreparedDelayer != null) {
            mPreparedDelayer.unsubscribe();
            mPreparedDelayer = null;
        }
        // Errors the listener that playVideo returned, so its subscriber is told that playback was
        // abandoned.
        if (mPreparedListener != null) {
            mPreparedListener.onError(new Exception());
            mPreparedListener = null;
        }

        // Clearing the model makes the next playVideo start a new playback instead of reusing this
        // one.
        mNeedRestoreOld = false;
        mVideoStateModel = null;
    }

    @Override
    public void setPresenter(VideoContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
