package com.vk.stream.fragments.topowners.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

/**
 * One round avatar of the friends cover flow. The adapter that creates it sets its size, and taps
 * are handled by the flow's item click listener.
 */
public class TopOwnersFriend extends FrameLayout {

    @Inject
    SceneService mSceneService;
    @Inject
    UserService mUserService;

    private CircleImageView mPic;
    private UserModel mUserModel;

    public TopOwnersFriend(Context context) {
        super(context);
        initView(context);
    }

    public TopOwnersFriend(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopOwnersFriend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopOwnersFriend(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the picture becomes a child of this FrameLayout.
        inflater.inflate(R.layout.top_owners_friend, this, true);
        Live.getActivityComponent().inject(this);
        mPic = (CircleImageView) findViewById(R.id.topOwnersFriendPic);
    }

    /**
     * A recycled view gets the next user here, so the picture is always reloaded.
     */
    public void setModel(UserModel userModel) {
        mUserModel = userModel;
        if (mUserModel != null) {
            Picasso.with(getContext()).load(mUserModel.getPhotoBig()).into(mPic);
        }
    }
}
