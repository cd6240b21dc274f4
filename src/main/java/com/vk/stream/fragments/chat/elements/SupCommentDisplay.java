/*
 * A chat banner that shows either a user's comment or a gift they sent. It can also show an
 * add-friend button and a combo counter for repeated gifts, and it slides in and out. bindModel
 * picks the mode and fills the views, show and hide run the shared slide animation, and hide also
 * detaches the view at the end. To show the counter, callers raise it with plusFactor and then
 * call doComboGift. Taps on the photo open the streamer screen, taps elsewhere on the banner post
 * a ShowGiftsEvent, and the add button calls UserService.addFriend.
 */
package com.vk.stream.fragments.chat.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.ShowGiftsEvent;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import rx.Subscriber;

public class SupCommentDisplay extends FrameLayout {
    /**
     * Uses the same tag string as GiftDisplay, so both views log under one tag.
     */
    public static final String TAG = "GIFT_DISPLAY";
    @Inject
    SceneService mSceneService;
    @Inject
    UserService mUserService;
    @Inject
    EventBus mEventBus;
    private TextView mTextView;
    private TextView mUserName;
    private CircleImageView mUserImage;
    private ImageView mGiftImage;
    private UserModel mUserModel;
    private GiftModel mGiftModel;
    /**
     * Hidden in initView and shown again only when bindModel receives a comment.
     */
    private FrameLayout mCommentHolder;
    private FrameLayout mComboHolder;
    private FrameLayout mGiftHolder;
    /**
     * Shows mFactor once doComboGift finds it above 1.
     */
    private TextView mComboFactor;
    private String mCommentText;
    /**
     * Counts the gifts shown by this banner. It starts at 1, only plusFactor changes it, and
     * bindModel does not reset it.
     */
    private int mFactor = 1;
    /**
     * Passed as the last argument to showStreamer when the photo is tapped.
     */
    private boolean mImTranslating;
    private FrameLayout mAddBack;
    private ImageButton mAdd;
    private ImageButton mDone;
    private boolean mCanAdd;
    /**
     * Kept so that a running bounce can be cleared and cancelled before a new one starts.
     */
    private Animation mBounceAnimation;


    public SupCommentDisplay(Context context) {
        super(context);
        initView(context);
    }

    public SupCommentDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SupCommentDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SupCommentDisplay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the lookups below search this view's own children. The
     * comment holder starts hidden until a comment is bound.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sup_comment_display, this, true);
        Logger.t(TAG).d("polw inflated");
        Live.getActivityComponent().inject(this);
        this.mTextView = (TextView) this.findViewById(R.id.supCommText);
        this.mAdd = (ImageButton) this.findViewById(R.id.supCommAdd);
        this.mDone = (ImageButton) this.findViewById(R.id.supCommDone);
        this.mUserImage = (CircleImageView) this.findViewById(R.id.supCommDisplayUserImage);
        this.mUserName = (TextView) this.findViewById(R.id.supCommDisplayUserText);
        this.mCommentHolder = (FrameLayout) this.findViewById(R.id.supCommDisplayCommentHolder);
        this.mGiftImage = (ImageView) this.findViewById(R.id.supCommDisplayGift);
        this.mComboHolder = (FrameLayout) this.findViewById(R.id.supCommComboHolder);
        this.mGiftHolder = (FrameLayout) this.findViewById(R.id.supCommDisplayGiftHolder);
        this.mComboFactor = (TextView) this.findViewById(R.id.supCommComboFactor);
        this.mAddBack = (FrameLayout) this.findViewById(R.id.supCommAddBack);
        this.mCommentHolder.setVisibility(View.GONE);
        Live.getActivityComponent().inject(this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        this.mUserImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mSceneService.showStreamer("", mUserModel.getId(), true, true, mImTranslating);
            }
        });

        // Clicks that the photo and add button don't handle reach this banner-wide listener, which
        // only posts an event and leaves the reaction to its subscribers.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SupCommentDisplay.this.mEventBus.post(new ShowGiftsEvent());
            }
        });

        this.mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });
    }

    /**
     * Sends a friend request for the bound user with an empty stream id. On completion the add
     * button gives way to the done button and a success toast appears. On error the add button
     * stays for another try and an error toast appears. The backing frame is visible in both
     * cases.
     */
    private void addFriend() {
        Logger.t(TAG).d("ppsad addFriendrroe");
        this.mUserService
                .addFriend(mUserModel.getId(), "")
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("ppsad erroe");
                        mAdd.setVisibility(GONE);
                        mDone.setVisibility(VISIBLE);
                        mAddBack.setVisibility(VISIBLE);
                        Toast.makeText(SupCommentDisplay.this.getContext(), SupCommentDisplay.this.getContext().getString(R.string.friend_added), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("ppsad erroe");
                        mAdd.setVisibility(VISIBLE);
                        mDone.setVisibility(GONE);
                        mAddBack.setVisibility(VISIBLE);
                        Toast.makeText(SupCommentDisplay.this.getContext(), SupCommentDisplay.this.getContext().getString(R.string.friend_add_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Logger.t(TAG).d("ppsad onNext");
                    }
                });
    }

    /**
     * Slides left by one parent-width and then removes the view from its parent.
     */
    public void hide() {
        this.appear(0,-1, true);
    }

    /**
     * Slides in from one parent-width to the right and stays attached.
     */
    public void show() {
        this.appear(1,0, false);
    }

    /**
     * The offsets are fractions of the parent's width, as in GiftDisplay: from 1 to 0 enters from
     * the right, and from 0 to -1 leaves to the left. The animation lasts 700 ms and has no
     * vertical movement.
     */
    private void appear(float from, float to, final boolean dissappear) {
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, from,
                TranslateAnimation.RELATIVE_TO_PARENT, to,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0
        );

        // Keeps the view at its end offset after the run; otherwise it would jump back to its
        // start position.
        anim.setFillAfter(true);
        anim.setDuration(700);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the exit run detaches the view, and only while it still has a parent.
                if (dissappear) {
                    if(getParent() != null) {
                        ViewGroup vg = (ViewGroup)(getParent());
                        vg.removeView(SupCommentDisplay.this);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(anim);
    }

    /**
     * With a null userModel nothing changes and the previous binding stays. Otherwise a non-null
     * comment takes priority: even when giftModel is also set, comment mode hides the gift views.
     * Gift mode is used only when the comment is null and the gift is not. When both are null,
     * only the photo and the add controls are updated, and the caption keeps its old text.
     */
    public void bindModel(String commentText, GiftModel giftModel, UserModel userModel, boolean imTranslating, boolean canAdd) {
        if (userModel != null) {
            this.mCommentText = commentText;
            this.mUserModel = userModel;
            this.mGiftModel = giftModel;
            this.mImTranslating = imTranslating;

            Picasso.with(this.getContext()).load(userModel.getPhotoSmall()).into(this.mUserImage);
            Logger.t(TAG).d("nvavas bindModel commentText=" + commentText);
            Logger.t(TAG).d("nvavas bindModel userModel=" + userModel);
            Logger.t(TAG).d("nvavas bindModel giftModel=" + giftModel);
            Logger.t(TAG).d("nvavas bindModel imTranslating=" + imTranslating);
            this.mCanAdd = canAdd;
            Logger.t(TAG).d("nvavas bindModel canAdd=" + canAdd);
            // True resets the controls to the add state, even after an earlier successful add.
            // False hides all three, including a leftover done button.
            if (canAdd) {
                mAdd.setVisibility(VISIBLE);
                mDone.setVisibility(GONE);
                mAddBack.setVisibility(VISIBLE);
            } else {
                mAdd.setVisibility(GONE);
                mDone.setVisibility(GONE);
                mAddBack.setVisibility(GONE);
            }
            if (commentText != null) {
                // A sex value of 1 picks the woman phrasing; any other value picks the man
                // phrasing.
                if (mUserModel.getSex()==1) {
                    this.mUserName.setText(userModel.getFirstName() + " " + getContext().getString(R.string.see_sent_comment_woman));
                } else {
                    this.mUserName.setText(userModel.getFirstName() + " " + getContext().getString(R.string.see_sent_comment_man));
                }
                this.mCommentHolder.setVisibility(View.VISIBLE);
                // The combo counter is hidden on every comment binding; in gift mode too, so only
                // doComboGift shows it.
                this.mComboHolder.setVisibility(View.GONE);
                this.mGiftImage.setVisibility(View.GONE);
                this.mGiftHolder.setVisibility(View.GONE);
                this.mTextView.setText(""+commentText);

            } else if (giftModel != null){
                if (mUserModel.getSex()==1) {
                    this.mUserName.setText(userModel.getFirstName() + " " + getContext().getString(R.string.see_sent_gift_woman));
                } else {
                    this.mUserName.setText(userModel.getFirstName() + " " + getContext().getString(R.string.see_sent_gift_man));
                }
                this.mCommentHolder.setVisibility(View.GONE);
                this.mComboHolder.setVisibility(View.GONE);
                this.mGiftImage.setVisibility(View.VISIBLE);
                this.mGiftHolder.setVisibility(View.VISIBLE);
                Picasso.with(this.getContext()).load(giftModel.getThumbBig()).into(this.mGiftImage);
            }
        }
    }

    /**
     * Both getters return the last models stored by bindModel, and stay null until it runs with a
     * non-null user. The gift can still be null after a comment binding.
     */
    public UserModel getUserModel() {
        return this.mUserModel;
    }

    public GiftModel getGiftModel() {
        return this.mGiftModel;
    }

    /**
     * Only raises the count; the visible counter changes when doComboGift runs.
     */
    public void plusFactor() {
        this.mFactor++;
    }

    /**
     * With mFactor at 1 this does nothing. After one plusFactor, mFactor is 2, the text becomes
     * "2", and the holder is shown and bounces. Each later call bounces it again with the current
     * count.
     */
    public void doComboGift() {
        Logger.t(TAG).d("nvavas doCombo");
        if (this.mFactor > 1) {
            this.mComboFactor.setText(""+this.mFactor);
            mComboHolder.setVisibility(View.VISIBLE);
            bounceAnim();
        }
    }

    /**
     * Clears and cancels any running bounce before loading a fresh one, so rapid combos restart
     * the animation instead of overlapping.
     */
    private void bounceAnim() {

        if (mBounceAnimation != null) {
            this.mComboHolder.clearAnimation();
            this.mBounceAnimation.cancel();
            this.mBounceAnimation = null;
        }

        this.mBounceAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.bounce);
        this.mComboHolder.startAnimation(this.mBounceAnimation);
    }
}
