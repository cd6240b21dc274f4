/*
 * Navigation row for one donator. initView inflates navigation_donator_view, caches its name,
 * avatar, amount and crown views, and sets full-width, wrap-height RecyclerView layout params.
 * bindModel then fills the row from a UserModel and a position, and keeps the user's id so callers
 * can tell which user a row shows.
 */
package com.vk.stream.widgets.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavigationDonatorView extends NavigationBaseActionView {

    private TextView mTitle;
    private CircleImageView mUserIcon;
    private TextView mCount;
    private LinearLayout mCountHolder;
    /**
     * Id of the user last bound by bindModel; it is 0 until the first bind.
     */
    private int userId;
    private ImageView mCrown;
    public static final String TAG = "NAVIGATION_DONATOR_VIEW";

    public NavigationDonatorView(Context context) {
        super(context);
        initView(context);
    }

    public NavigationDonatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationDonatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public NavigationDonatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.navigation_donator_view, this, true);
        mTitle = (TextView) findViewById(R.id.navDonatorText);
        mUserIcon = (CircleImageView) findViewById(R.id.navDonatorIcon);
        mCount = (TextView) findViewById(R.id.navDonatorCount);
        mCountHolder = (LinearLayout) findViewById(R.id.navDonatorCountHolder);
        mCrown = (ImageView) findViewById(R.id.navDonatorCrown);
        // Below API 19 the row gets 16 dp of horizontal padding.
        if (Build.VERSION.SDK_INT < 19) {
            int dp16 = Helper.convertDpToPixel(16, getContext());
            setPadding(dp16, 0, dp16, 0);
        }
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitle() {
        return mTitle;
    }

    public CircleImageView getIcon() {
        return mUserIcon;
    }

    public TextView getCount() {
        return mCount;
    }

    /**
     * canAdd is used only in the log line. Every visibility is set in both branches, so binding an
     * existing row again leaves no crown or amount from an earlier user.
     */
    public void bindModel(UserModel userModel, boolean canAdd, int count, int pos, boolean hideMoney){
        Logger.t(TAG).d("noapl bindModel canAdd=" + canAdd + " userModel.isFriendJustAdded=" + userModel.isFriendJustAdded());
        setUserId(userModel.getId());
        // hideMoney hides the whole amount holder, not just the text.
        if (hideMoney) {
            mCountHolder.setVisibility(GONE);
        } else {
            mCountHolder.setVisibility(VISIBLE);
        }
        String name = UserModel.combineNameTrimmed(userModel);
        mTitle.setText(name);
        // Appends to an empty string to render the int; for example, 1500 becomes "1500".
        mCount.setText(count + "");
        // Positions 0, 1 and 2 get gold, silver and bronze crowns; any other position, such as 3
        // or -1, hides the crown.
        if (pos == 0){
            mCrown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_crown_gold));
            mCrown.setVisibility(VISIBLE);
        } else if (pos == 1) {
            mCrown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_crown_silver));
            mCrown.setVisibility(VISIBLE);
        } else if (pos == 2) {
            mCrown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_crown_bronze));
            mCrown.setVisibility(VISIBLE);
        } else {
            mCrown.setVisibility(GONE);
        }
        // Picasso loads the medium photo asynchronously into the round avatar.
        Picasso.with(getContext()).load(userModel.getPhotoMedium()).into(mUserIcon);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
