/*
 * PopupWindow version of the users popup. Every constructor builds the content immediately, with a
 * transparent background and focus enabled. populateUsers fills the holder with UserView rows
 * separated by dividers. Each row receives this popup so that a tap can dismiss it.
 */
package com.vk.stream.widgets.users;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.models.UserModel;

import java.util.List;

public class UsersPopupView2 extends PopupWindow implements UsersPopupContract.View {


    public static final String TAG = "USERS_POPUP";

    private View mView;

    private UsersPopupContract.Presenter mPresenter;
    private LinearLayout mUsersPopupHolder;
    /**
     * Held here because both inflation and row creation need a Context.
     */
    private Context mContext;

    public UsersPopupView2(Context context) {
        super(context);
        Logger.t(TAG).d("User constructor");
        // mContext must be assigned before makeInits, since makeInits inflates with it. Swapping
        // these two lines would hand LayoutInflater.from a null context.
        mContext = context;
        makeInits();
    }

    public UsersPopupView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        makeInits();
    }

    public UsersPopupView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        makeInits();
    }

    /**
     * Nothing guards this method, so each call inflates a new layout, replaces the content and
     * drops any rows previously added to the old holder.
     */
    public void makeInits() {
        Logger.t(TAG).d("User makeInits");

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.users_popup_view, null);
        // A transparent drawable means only the inflated layout draws the popup's appearance.
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(mView);
        mUsersPopupHolder = (LinearLayout) mView.findViewById(R.id.usersPopupHolder);
        setFocusable(true);

        Logger.t(TAG).d("User Init view");
        Logger.t(TAG).d("User makeInits view inited");
    }

    @Override
    public void setPresenter(UsersPopupContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void populateUsers(List<UserModel> userModels) {
        // Dividers go only between rows, when i is less than the size. Two users give row,
        // divider, row, and an empty list adds nothing. Each row receives the presenter current at
        // this moment.
        int i = 0;
        for (UserModel userModel: userModels) {
            UserView userView = new UserView(mContext, this);
            userView.setPresenter(mPresenter);
            mUsersPopupHolder.addView(userView);
            userView.bindModel(userModel);
            i++;

            Logger.t(TAG).d("i=" + i + " userModels.size()" + userModels.size());

            if (i < userModels.size()) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                FrameLayout divider = (FrameLayout) inflater.inflate(R.layout.user_view_divider, mUsersPopupHolder, false);

                Logger.t(TAG).d("divider=" + divider);
                mUsersPopupHolder.addView(divider);
            }
        }
    }
}
