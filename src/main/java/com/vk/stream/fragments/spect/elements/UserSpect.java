/*
 * Circular avatar view for one user in a spectator list, sized as a RecyclerView item. Each
 * constructor inflates user_spect and injects SceneService through initView. bindModel then stores
 * the user and the stream and loads the small photo with Picasso, with an optional fade-in. A tap
 * asks SceneService to show the streamer for the bound stream and user, guarded by its click-pause
 * flag.
 */
package com.vk.stream.fragments.spect.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

public class UserSpect extends FrameLayout {
    public static final String TAG = "USER_SPECT";
    @Inject
    SceneService mSceneService;
    private UserModel mUserModel;
    private StreamModel mStreamModel;
    private CircleImageView mUserImage;
    /**
     * Passed as the last argument of showStreamer on click; bindModel refreshes it on every call,
     * even when the rest of the binding is skipped.
     */
    private boolean mImTranslating;
    private boolean mFirstTime = true;

    public UserSpect(Context context) {
        super(context);
        initView(context);
    }

    public UserSpect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserSpect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public UserSpect(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.user_spect, this, true);
        mUserImage = (CircleImageView) findViewById(R.id.spectUser);
        // Fills mSceneService, which the click listener below needs.
        Live.getActivityComponent().inject(this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before bindModel has stored a user and a stream do nothing.
                if (mUserModel != null) {
                    if (mStreamModel != null) {
                        if (!mSceneService.isClickPaused()) {
                            // Pausing before showStreamer makes a quick second tap fail the
                            // isClickPaused check above.
                            mSceneService.pauseClick();
                            mSceneService.showStreamer(mStreamModel.getId(), mUserModel.getId(), true, true, mImTranslating);
                        }
                    }
                }
            }
        });

        // Gives the view wrap-content RecyclerView item params from the moment it is created.
        this.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public void bindModel(UserModel userModel, StreamModel streamModel, boolean imTranslating, boolean needAnimate) {
        mImTranslating = imTranslating;
        Logger.d("nnmmadex userModel.isValid=" + (userModel != null && userModel.isValid()));
        if (userModel != null) {
            try {
                // A rebind with the same user id is skipped entirely. For example, with id 7
                // bound, a new call for id 7 with another stream keeps the old mStreamModel and
                // image.
                if (mUserModel == null || mUserModel.getId() != userModel.getId()) {
                    mUserModel = userModel;
                    mStreamModel = streamModel;

                    String imgUrl = userModel.getPhotoSmall();
                    // A null or empty photo URL leaves the previously shown image in place.
                    if (imgUrl != null && !imgUrl.isEmpty()) {
                        if (needAnimate) {
                            mUserImage.clearAnimation();
                            // The image is hidden first and fades to alpha 1 over 650 ms once
                            // Picasso reports success; on error it stays at alpha 0.
                            mUserImage.setAlpha(0);
                            Picasso.with(getContext()).load(imgUrl).into(mUserImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    if (getContext() != null) {
                                        if (mUserImage != null) {
                                            mUserImage.clearAnimation();
                                            mUserImage.animate().alpha(1f).setDuration(650).start();
                                        }
                                    }
                                }

                                @Override
                                public void onError() {
                                }
                            });
                        } else {
                            mUserImage.clearAnimation();
                            // Resets alpha so that a view left at 0 by an earlier animated bind
                            // becomes visible again.
                            mUserImage.setAlpha(1);
                            Picasso.with(getContext()).load(imgUrl).into(mUserImage);
                        }
                    }
                }

            } catch (Exception ex) {

            }


        }
    }
}
