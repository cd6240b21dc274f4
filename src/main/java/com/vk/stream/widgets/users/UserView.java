/*
 * One row of the users popup, showing a user's avatar, trimmed name, and a check mark when that
 * user is selected. A tap on the top area dismisses the owning popup and, 200 ms later, asks the
 * presenter to make that user active. Before any tap, the popup must come from the two-argument
 * constructor, the presenter from setPresenter and the model from bindModel.
 */
package com.vk.stream.widgets.users;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.models.UserModel;

public class UserView extends FrameLayout {

    /**
     * Last bound user. The click handler reads its id only when the delayed task runs.
     */
    private UserModel mUserModel;

    private FrameLayout mTop;
    private ImageView mUserIcon;
    private TextView mUserName;
    private ImageView mCheck;

    private UsersPopupContract.Presenter mPresenter;

    /**
     * Set only by the (Context, PopupWindow) constructor. The XML constructors leave it null.
     */
    private PopupWindow mPopupWindow;

    public UserView(Context context, PopupWindow popupWindow) {
        super(context);
        mPopupWindow = popupWindow;
        initView(context);
    }

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public UserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // RecyclerView params are applied before inflation. The row is then added to the popup's
        // holder with those params.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.user_view, this, true);

        mTop = (FrameLayout) findViewById(R.id.userViewTop);
        mUserIcon = (ImageView) findViewById(R.id.userViewImage);
        mUserName = (TextView) findViewById(R.id.userViewName);
        mCheck = (ImageView) findViewById(R.id.userViewCheck);

        // Only the top frame reacts to taps, not the whole row.
        mTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                // The Handler is created on the UI thread inside onClick, so the task runs there.
                // Because the id is read when the task runs, rebinding the row within the 200 ms
                // window changes which user is activated.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismiss();
                        mPresenter.setActiveUser(mUserModel.getId());
                    }
                }, 200);
            }
        });
    }

    public void bindModel(UserModel userModel) {
        mUserModel = userModel;
        // GONE rather than INVISIBLE, so an unselected row gives up the check mark's space.
        if (userModel.isSelected())
            mCheck.setVisibility(VISIBLE);
        else
            mCheck.setVisibility(GONE);

        String name = UserModel.combineNameTrimmed(mUserModel);
        mUserName.setText(name);
        Picasso.with(getContext()).load(mUserModel.getPhotoMedium()).into(mUserIcon);
    }

    /**
     * Must be set before the row is tapped, because the delayed task calls this presenter.
     */
    public void setPresenter(UsersPopupContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
