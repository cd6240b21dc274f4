/*
 * Renders one stream card in a list: title, author name and photo, location, either view count or
 * duration, and a thumbnail, and turns a click into a request to open the stream. previewStream
 * borrows the shared video view from SceneService, attaches it inside mDetachable and plays it
 * muted, while State (IDLE, LOADING, PLAYING) drives both the loader widget and the thumbnail's
 * opacity through setState. setPresenter must be called before bindModels, since bindModels calls
 * reset, which calls mPresenter.release. Each bind also subscribes to VideoGoBackEvent, so when
 * the full-screen player comes back with this card's holder id, the card reclaims the video. reset
 * tears down that subscription along with the claim and play subscriptions.
 */
package com.vk.stream.fragments.lists.common.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.DelimiterDigits;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.VideoGoBackEvent;
import com.vk.stream.nums.VideoFitType;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.mocks.StatServiceMock;
import com.vk.stream.widgets.DetachableFrameLayout;
import com.vk.stream.widgets.StreamLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class StreamView extends DetachableFrameLayout implements StreamContract.View{
    private TextView streamViewName;
    private TextView streamViewUserName;
    private CircleImageView streamViewUserPhoto;
    @Inject
    SceneService mSceneService;
    @Inject
    SettingsService mSettingsService;
    @Inject
    StatService mStatService;
    @Inject
    EventBus mEventBus;
    private StreamContract.Presenter mPresenter;
    /**
     * Set by bindModels and read by the click handler, previewStream and claimVideoBack, so a card
     * must be bound before any of those run.
     */
    StreamModel mStreamModel;
    private FrameLayout mVideoHolder;
    private DetachableFrameLayout mDetachable;
    private ImageView streamViewImage;
    private ImageView streamViewIcLocation;
    private TextView streamViewUserLocation;
    /**
     * Subscription to the claim of the shared video view; replaced by each previewStream or
     * claimVideoBack call and cancelled in reset.
     */
    private Subscription mClaimSubscription;
    /**
     * Subscription to playback; any earlier one is unsubscribed before a new claim starts playing,
     * so two play requests are never pending at once.
     */
    private Subscription mPlaySubscription;
    /**
     * Created once per bindModels call and cancelled in reset, so a recycled card listens only for
     * its current stream.
     */
    private Subscription mEventBusSubscription;

    private LinearLayout mLoaderHolder;
    private StreamLoader mLoader;
    /**
     * When true, onVideoAttached leaves the state alone; the shown code clears it in reset and
     * when a preview claim completes.
     */
    private boolean mSkipState;
    private LinearLayout mLiveHolder;
    private ImageView mLiveIcon;
    private TextView mDurationText;
    private TextView mViewsText;
    private ImageView mViewsIcon;
    private ImageView mDurationIcon;
    private String mImageUrl;
    private Drawable mRed;
    /**
     * Built once in initView and reused by every bind's event-bus subscription.
     */
    private Action1 mBackEventAction;
    /**
     * Id passed to gotoStream and later matched against VideoGoBackEvent; with animations on it is
     * the stream id followed by the current millis, e.g. id "42" at 1000 ms gives "421000", and
     * with animations off it is null.
     */
    private String mPrevHolderId;

    public StreamView(Context context) {
        super(context);
        initView(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StreamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The layout is inflated directly into this view (attach true), services are injected, and
     * then the children are looked up; the listeners set here use those injected services.
     */
    private void initView(Context context) {
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infalInflater.inflate(R.layout.stream_view, this, true);
        Live.getActivityComponent().inject(this);

        mRed = ContextCompat.getDrawable(getContext(), R.drawable.bg_watchers_live);

        mLoader = (StreamLoader) findViewById(R.id.streamViewLoader);
        mLiveHolder = (LinearLayout) findViewById(R.id.streamViewLiveHolder);
        mLoaderHolder = (LinearLayout) findViewById(R.id.streamViewLoaderHolder);

        mDetachable = (DetachableFrameLayout) findViewById(R.id.streamViewDetachable);

        streamViewIcLocation = (ImageView) findViewById(R.id.streamViewIcLocation);
        streamViewImage = (ImageView) findViewById(R.id.streamViewImage);
        streamViewName = (TextView) findViewById(R.id.streamViewName);
        streamViewUserPhoto = (CircleImageView) findViewById(R.id.streamViewUserPhoto);
        streamViewUserName = (TextView) findViewById(R.id.streamViewUserName);
        streamViewUserLocation = (TextView) findViewById(R.id.streamViewUserLocation);
        mDurationText = (TextView) findViewById(R.id.streamViewDuration);
        mDurationIcon = (ImageView) findViewById(R.id.streamViewDurationIcon);
        mViewsText = (TextView) findViewById(R.id.streamViewViews);
        mViewsIcon = (ImageView) findViewById(R.id.streamViewViewsIcon);
        mLiveIcon = (ImageView) findViewById(R.id.streamViewLiveImg);

        // Fixed height of 229 dp at full width, using RecyclerView params because the card is a
        // list item.
        setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                Helper.convertDpToPixel(229, getContext())));

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.live_grey_dark));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("Stream clicked");
                // pauseClick makes further taps no-ops until the scene service resumes clicks, so
                // fast double taps do not open the stream twice.
                if(!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    // The on-screen position is passed to the presenter along with the holder id
                    // for the transition into the stream screen.
                    final int[] pos = Helper.getPosOnScreen(StreamView.this,getContext());
                    if (mSettingsService.isAnimationsEnabled()){
                        mPrevHolderId = mStreamModel.getId()+System.currentTimeMillis();
                    }
                    else {
                        mPrevHolderId = null;
                    }
                    // Hands the current thumbnail URL to the presenter before navigating.
                    mPresenter.setPicOnStart(mStreamModel.getId(),mImageUrl);
                    mPresenter.gotoStream(mPrevHolderId, pos);

                }
            }
        });

        // Detaching the video returns the card to IDLE with animation, which makes the thumbnail
        // opaque and reloads it; reattaching switches to PLAYING without animation, but only from
        // IDLE and only when mSkipState is false.
        mDetachable.setVideoMoverListner(new DetachableFrameLayout.VideoMoverListner() {
            @Override
            public void onVideoDetached() {
                Logger.t("").d("miasdfs onVideoDetached stream="+(mStreamModel==null?"":mStreamModel.getTitle()));
                setState(State.IDLE,true);
            }

            @Override
            public void onVideoAttached() {
                Logger.t("").d("miasdfs onVideoAttached stream="+(mStreamModel==null?"":mStreamModel.getTitle())+" mState="+mState);

                if(!mSkipState) {
                    if (mState == State.IDLE) {
                        setState(State.PLAYING, false);
                    }
                }
            }
        });

        // Reclaims the video only when both holder ids are non-null and equal, so with animations
        // off (null id) the card never reclaims; setHolderReady(true) marks the event as handled
        // by this holder.
        mBackEventAction = new Action1<VideoGoBackEvent>() {
            @Override
            public void call(VideoGoBackEvent videoGoBackEvent) {
                Logger.t("").d("buaula videoGoBackEvent.getPrevHolderId()="+videoGoBackEvent.getPrevHolderId()+" mPrevHolderId="+mPrevHolderId);
                if (    videoGoBackEvent.getPrevHolderId()!=null&&
                        mPrevHolderId!=null&&
                        mPrevHolderId.equals(videoGoBackEvent.getPrevHolderId()))
                {
                    Logger.t("").d("buaula DOOOO mView.claimVideoBack()");
                    claimVideoBack();
                    videoGoBackEvent.setHolderReady(true);

                }
            }
        };
    }


    /**
     * Must run before bindModels or reset, which call mPresenter.release.
     */
    public void setPresenter(StreamContract.Presenter presenter){
        mPresenter = presenter;
    }

    /**
     * The String overload does nothing.
     */
    @Override
    public void setPresenter(String streamName) {

    }


    @Override
    public void bindModels(StreamModel streamModel, UserModel userModel, boolean own){

        // Cards are recycled, so the previous stream's subscriptions, video view and pending image
        // load are cleared before new data is applied.
        reset();

        mStreamModel = streamModel;

        mEventBusSubscription = mEventBus.getEventsPipe(VideoGoBackEvent.class, mBackEventAction);

        // Builds "city, country", skipping empty parts: "Paris" and "France" give "Paris, France",
        // city alone gives "Paris", and country alone gives "France"; if both are empty, the text
        // and the pin icon are hidden.
        String loc = "";
        if (userModel.getCity()!=null&&!userModel.getCity().isEmpty())
        loc += userModel.getCity();
        if (!loc.isEmpty()&&userModel.getCountry()!=null&&!userModel.getCountry().isEmpty())
            loc += ", ";
        if (userModel.getCountry()!=null&&!userModel.getCountry().isEmpty())
        loc += userModel.getCountry();


        if(!loc.isEmpty()){
            streamViewUserLocation.setText(loc);
            streamViewUserLocation.setVisibility(VISIBLE);
            streamViewIcLocation.setVisibility(VISIBLE);
        } else {
            streamViewUserLocation.setVisibility(GONE);
            streamViewIcLocation.setVisibility(GONE);
        }

        streamViewUserName.setText(UserModel.combineNameTrimmed(userModel));
        streamViewName.setText(streamModel.getTitle());
        mViewsText.setText(""+ DelimiterDigits.getDelimited(streamModel.getViews()));
        mDurationText.setText(StreamModel.getDurationText(streamModel.getDuration()));


        Picasso.with(getContext())
                .load(userModel.getPhotoSmall())
                .into(streamViewUserPhoto);

        mImageUrl = streamModel.getPhotoMedium();
        loadMainImage();
        // Live statuses show the live icon, the view count and the red background behind the
        // loader, and hide the duration; every other status shows only the duration.
        if (StreamModel.G_LIVE.contains(streamModel.getStatus())){
            mLiveIcon.setVisibility(VISIBLE);
            mViewsIcon.setVisibility(VISIBLE);
            mViewsText.setVisibility(VISIBLE);

            mLoaderHolder.setBackground(mRed);

            mDurationText.setVisibility(GONE);

            mDurationIcon.setVisibility(GONE);
        }
        else {
            mLiveIcon.setVisibility(GONE);
            mViewsIcon.setVisibility(GONE);
            mViewsText.setVisibility(GONE);


            mLoaderHolder.setBackground(null);

            mDurationText.setVisibility(VISIBLE);

            mDurationIcon.setVisibility(VISIBLE);

        }
    }

    /**
     * Acts only from IDLE: it moves to LOADING, claims the video view sized to this card at offset
     * 0,0, and on completion plays the stream cropped. When playback completes, the card is
     * PLAYING, a start event is tracked and the sound is muted; a failure in either step returns
     * the card to IDLE.
     */
    @Override
    public void previewStream() {

       if (mState == State.IDLE){
           setState(State.LOADING,true);
           FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidth(),getHeight());

           mClaimSubscription = mSceneService.getVideo()
                   .claimVideoView(mDetachable,params,0.0f,0.0f, mStreamModel.getId())
                   .subscribe(new Subscriber<Void>() {
                       @Override
                       public void onCompleted() {
                           // A fresh claim has landed, so a later attach callback may change the
                           // state again.
                           mSkipState = false;
                           if (mPlaySubscription!=null){
                               mPlaySubscription.unsubscribe();
                               mPlaySubscription = null;
                           }
                           mPlaySubscription = mSceneService
                                   .getVideo()
                                   .playVideo(mStreamModel.getId(), VideoFitType.CROP)
                                   .subscribe(new Subscriber<Void>() {
                                       @Override
                                       public void onCompleted() {
                                           Logger.t("").d("foiakad onCompleted setState(State.PLAYING,true)");
                                           setState(State.PLAYING,true);
                                           mStatService.trackVKEvent(StatServiceMock.getVKVideoOpenEvent(mStreamModel.getVideoId(), "start", 1));
                                           mSceneService.getVideo().setMuted(true, false);
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                            e.printStackTrace();
                                            setState(State.IDLE,true);
                                       }

                                       @Override
                                       public void onNext(Void aVoid) {

                                       }
                                   });
                       }

                       @Override
                       public void onError(Throwable e) {
                           setState(State.IDLE,true);
                       }

                       @Override
                       public void onNext(Void n) {
                           Logger.t("").d("myasd previewStream onNext");
                       }
                   });

       }


    }

    /**
     * Uses the same claim-then-play sequence as previewStream, triggered by a matching
     * VideoGoBackEvent, but it does not enter LOADING, track a stat event or fall back to IDLE;
     * errors are only printed or ignored.
     */
    @Override
    public void claimVideoBack() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidth(),getHeight());

        mClaimSubscription = mSceneService.getVideo()
                .claimVideoView(mDetachable,
                        params,
                        0.0f,
                        0.0f,
                        mStreamModel.getId())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                        if (mPlaySubscription!=null){
                            mPlaySubscription.unsubscribe();
                            mPlaySubscription = null;
                        }
                        mPlaySubscription = mSceneService
                                .getVideo()
                                .playVideo(mStreamModel.getId(),
                                        VideoFitType.CROP)
                                .subscribe(new Subscriber<Void>() {
                                    @Override
                                    public void onCompleted() {
                                        Logger.t("").d("foiakad onCompleted setState(State.PLAYING,true)");
                                        setState(State.PLAYING,true);
                                        mSceneService.getVideo().setMuted(true, false);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(Void aVoid) {

                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    /**
     * The StreamModel overload does nothing; previews start through previewStream.
     */
    @Override
    public void startPreview(StreamModel streamModel) {

    }


    /**
     * Also called on every return to IDLE, so the thumbnail is reloaded after playback hid it.
     */
    private void loadMainImage(){
        Logger.d("Stream loadMainImage mImageUrl="+mImageUrl);

        Picasso.with(getContext())
                .load(mImageUrl)
                .into(streamViewImage);

    }

    public enum State {
        IDLE,
        LOADING,
        PLAYING
    }
    private State mState = State.IDLE;

    public State getState(){
        return mState;
    }

    /**
     * Setting the current state again does nothing, except for IDLE, which reapplies the thumbnail
     * without animation and so reloads the image. A real change updates the loader and then the
     * thumbnail.
     */
    public void setState(State newState, boolean animate) {
        if (newState == mState){
            if (mState==State.IDLE) setMainImageState(mState,false);
        }
        else {
            mState = newState;
            mLoader.setState(mState,animate);
            setMainImageState(mState,animate);
        }
    }
    private void doClaim(){

    }


    /**
     * IDLE and LOADING set the thumbnail to alpha 1 at once in both branches; PLAYING fades it to
     * 0 over 250 ms when animating and sets 0 directly otherwise. Only IDLE reloads the image.
     */
    private void setMainImageState(State state, boolean animate){
        if(state == State.IDLE){
            if (streamViewImage.getAlpha()!=1.0f){
                if (animate) {
                    streamViewImage.clearAnimation();
                    streamViewImage.setAlpha(1f);
                }
                else {
                    streamViewImage.clearAnimation();
                    streamViewImage.setAlpha(1f);
                }
            }
            loadMainImage();
        } else
        if(state == State.LOADING){
            if (streamViewImage.getAlpha()!=1.0f){
                if (animate) {
                    streamViewImage.clearAnimation();
                    streamViewImage.setAlpha(1f);
                }
                else {
                    streamViewImage.clearAnimation();
                    streamViewImage.setAlpha(1f);
                }
            }

        } else
        if(state == State.PLAYING){
            if (streamViewImage.getAlpha()!=0.0f){
                if (animate) {
                    streamViewImage.clearAnimation();
                    streamViewImage.animate().alpha(0f).setDuration(250).start();
                }
                else {
                    streamViewImage.clearAnimation();
                    streamViewImage.setAlpha(0f);
                }
            }

        }
    }

    /**
     * Assigns mState directly instead of calling setState, so the loader is cleared through
     * mLoader.reset and the thumbnail is restored by hand.
     */
    public void reset(){
       mSkipState = false;
        mPrevHolderId = null;
        mState = State.IDLE;
        mPresenter.release();
        streamViewImage.clearAnimation();
        streamViewImage.setAlpha(1.0f);
        // Cancelling the pending load stops an image from a previous bind from landing on this
        // recycled card.
        Picasso.with(getContext()).cancelRequest(streamViewImage);
        // A child in mDetachable means this card currently holds the shared video view, so only
        // then is the video released and stopped.
        if (mDetachable!=null&&mDetachable.getChildCount()>0){
            if (mSceneService!=null&&mSceneService.getVideo()!=null) {
                mSceneService.getVideo().releaseVideoView();
                mSceneService.getVideo().stopVideo();
            }
        }
        if(mClaimSubscription!=null){
            mClaimSubscription.unsubscribe();
            mClaimSubscription = null;
        }
        if(mPlaySubscription!=null){
            mPlaySubscription.unsubscribe();
            mPlaySubscription = null;
        }
        if(mEventBusSubscription!=null){
            mEventBusSubscription.unsubscribe();
            mEventBusSubscription = null;
        }
        mLoader.reset();
    }




}
