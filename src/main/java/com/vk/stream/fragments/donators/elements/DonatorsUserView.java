/*
 * Renders one donor row in a RecyclerView: it inflates the row layout into itself, forwards clicks
 * to its presenter, and fills the avatar, full name, amount text, friend buttons and rank crown
 * when bindModel is called. The presenter must be set through setPresenter before the add-friend
 * button or the top area is clicked, since both click listeners call it without a null check.
 * setFriendAdded swaps the add button for the added one.
 */
package com.vk.stream.fragments.donators.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class DonatorsUserView extends FrameLayout implements DonatorsUserContract.View {
    public static final String TAG = "DONATORS_USER";


    private CircleImageView mUserImage;
    private TextView mUserName;
    private TextView mCount;
    private ImageButton mFriendAdd;
    private ImageButton mFriendAdded;
    private ImageView mCrown;
    private FrameLayout mTop;

    private UserModel mUserModel;
    private DonatorsUserContract.Presenter mPresenter;

    public DonatorsUserView(Context context) {
        super(context);
        initView(context);
    }

    public DonatorsUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DonatorsUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public DonatorsUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * All four constructors route here; inflating with attachToRoot true makes this FrameLayout
     * the parent of the row's views before findViewById looks them up.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.donators_user, this, true);

        mUserImage = (CircleImageView) findViewById(R.id.donatorsUserImage);
        mUserName = (TextView) findViewById(R.id.donatorsUserName);
        mCount = (TextView) findViewById(R.id.donatorsUserCount);
        mFriendAdd = (ImageButton) findViewById(R.id.donatorsUserFriendAdd);
        mFriendAdded = (ImageButton) findViewById(R.id.donatorsUserFriendAdded);
        mCrown = (ImageView) findViewById(R.id.donatorsUserCrown);
        mTop = (FrameLayout) findViewById(R.id.donatorsTop);

        // RecyclerView layout params make the row fill the list width and take its content's
        // height when used as an item view.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        mFriendAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.addFriend();
            }
        });
        mTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoUser();
            }
        });

    }

    @Override
    public void bindModel(UserModel userModel, final int pos, int amount, boolean canAdd, StreamModel streamModel) {
        Logger.t(TAG).d("podb userModel=" + userModel.getFirstName());
        Picasso.with(getContext()).load(userModel.getPhotoSmall()).into(mUserImage);
        String name = userModel.getFirstName();
        // The last name is optional; a null last name leaves only the first name, with no trailing
        // space.
        if (userModel.getLastName() != null) {
            name = name + " " + userModel.getLastName();
        }
        Logger.t(TAG).d("earad donatorModel count=" + amount);
        mUserName.setText(name);
        // The text is the number, a space, then the word Sklonyator.getGolos returns for that same
        // amount and context.
        mCount.setText(amount + " " + Sklonyator.getGolos(amount, getContext()));
        if (canAdd) {
            mFriendAdd.setVisibility(VISIBLE);
        } else {
            mFriendAdd.setVisibility(GONE);
        }
        // Resets the added marker on every bind so a recycled row never keeps a previous user's
        // added state; it reappears only through setFriendAdded.
        mFriendAdded.setVisibility(GONE);

        // Position maps to a crown: 0 gold, 1 silver, 2 bronze, and any other value hides it, so
        // pos 3 leaves the crown GONE. The change is posted to the crown's message queue, so it
        // takes effect after bindModel returns rather than immediately.
        mCrown.post(new Runnable() {
            @Override
            public void run() {
                if (pos == 0){
                    mCrown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_crown_gold));
                    mCrown.setVisibility(VISIBLE);
                } else if (pos == 1){
                    mCrown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_crown_silver));
                    mCrown.setVisibility(VISIBLE);
                } else if (pos == 2){
                    mCrown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_crown_bronze));
                    mCrown.setVisibility(VISIBLE);
                } else {
                    mCrown.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void setFriendAdded() {
        mFriendAdded.setVisibility(VISIBLE);
        mFriendAdd.setVisibility(GONE);
    }


    @Override
    public void setPresenter(DonatorsUserContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
