/*
 * Shows a chat banner announcing that a user sent a gift. The view inflates its layout and
 * receives its SceneService from the activity component. bindModel loads the gift and sender
 * images, sets the caption and starts a slide-in. It also posts a slide-out for 4250 ms later, and
 * when that second animation ends the view detaches itself from its parent. Tapping the sender's
 * photo asks SceneService to open that user's streamer screen.
 */
package com.vk.stream.fragments.chat.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

public class GiftDisplay extends FrameLayout {
    public static final String TAG = "GIFT_DISPLAY";
    /**
     * Assigned by GiftDisplay_MembersInjector when initView calls inject; it is package-private so
     * that injector can set it directly.
     */
    @Inject
    SceneService mSceneService;
    private TextView mUserName;
    private CircleImageView mUserImage;
    private ImageView mGiftImage;
    /**
     * Set by bindModel and read by the photo click listener at tap time, so a tap always acts on
     * the most recently bound user.
     */
    private UserModel mUserModel;
    private GiftModel mGiftModel;


    public GiftDisplay(Context context) {
        super(context);
        initView(context);
    }

    public GiftDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GiftDisplay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Shared by every constructor. The layout is inflated with attachToRoot true, so its views
     * become children of this FrameLayout and findViewById on this finds them right away. The
     * params are RecyclerView.LayoutParams that wrap content on both axes.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gift_display, this, true);
        Logger.t(TAG).d("polw inflated");
        Live.getActivityComponent().inject(this);
        this.mGiftImage = (ImageView) this.findViewById(R.id.giftDisplayImage);
        this.mUserImage = (CircleImageView) this.findViewById(R.id.giftDisplayUserImage);
        this.mUserName  = (TextView) this.findViewById(R.id.giftDisplayUserText);
        this.mUserImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mSceneService.showStreamer("", mUserModel.getId(), true, true, false);
            }
        });
        Live.getActivityComponent().inject(this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The offsets are fractions of the parent's width, because of RELATIVE_TO_PARENT. appear(1,0)
     * starts one parent-width to the right and ends in place, while appear(0,-1) ends one
     * parent-width to the left. The vertical offset stays 0.
     */
    private void appear(float from, float to, final boolean dissappear) {
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, from,
                TranslateAnimation.RELATIVE_TO_PARENT, to,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0
        );

        // Fill-after keeps the view at its end offset once the 700 ms run finishes; without it the
        // view would jump back to its start position.
        anim.setFillAfter(true);
        anim.setDuration(700);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the exit animation detaches the view. The null check covers a view that is
                // already removed or was never attached.
                if (dissappear) {
                    if(getParent() != null) {
                        ViewGroup vg = (ViewGroup)(getParent());
                        vg.removeView(GiftDisplay.this);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(anim);
    }

    public void bindModel(GiftModel giftModel, UserModel userModel) {
        this.mGiftModel = giftModel;
        this.mUserModel = userModel;
        Picasso.with(this.getContext()).load(giftModel.getThumbBig()).into(this.mGiftImage);
        Picasso.with(this.getContext()).load(userModel.getPhotoSmall()).into(this.mUserImage);
        this.mUserName.setText(userModel.getFirstName() + " сделал царский подарок!");
        this.appear(1,0, false);

        // Handler() binds to the calling thread's looper. The exit starts 4250 ms after bindModel,
        // which is about 3550 ms after the 700 ms slide-in ends.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               appear(0,-1, true);
            }
        }, 4250);
    }
}
