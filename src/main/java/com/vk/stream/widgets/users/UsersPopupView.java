/*
 * Users popup built on CirclePopupWindow. makeInits inflates the content once and then defers to
 * the base class, and show places the popup just below an anchor view. populateUsers fills a
 * holder with one UserView per user, with dividers between the rows. Set the presenter before
 * populateUsers, because each row copies the presenter reference held at that moment.
 */
package com.vk.stream.widgets.users;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.models.UserModel;
import com.vk.stream.widgets.CirclePopupWindow;

import java.util.List;

public class UsersPopupView extends CirclePopupWindow implements UsersPopupContract.View {


    public static final String TAG = "USERS_POPUP";

    /**
     * Null until the first makeInits call, and it doubles as the already-initialised flag.
     */
    private View mView;
    private UsersPopupContract.Presenter mPresenter;
    private LinearLayout mUsersPopupHolder;

    public UsersPopupView(Context context) {
        super(context);
        Logger.t(TAG).d("User constructor");
    }

    public UsersPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsersPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void makeInits() {
        Logger.t(TAG).d("User makeInits");
        // The guard stops repeated calls from inflating the layout again and replacing the
        // content, which would drop rows already added to the holder.
        if (mView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            mView = inflater.inflate(R.layout.users_popup_view, null);
            // The inflated content starts hidden, and this method never makes it visible.
            mView.setVisibility(View.GONE);
            setContentView(mView);
            mUsersPopupHolder = (LinearLayout) mView.findViewById(R.id.usersPopupHolder);
            setFocusable(true);
            Logger.t(TAG).d("User Init view");
        }
        Logger.t(TAG).d("User makeInits view inited");
        super.makeInits();
    }

    /**
     * With gravity 0, x and y are offsets from the screen's top-left. An anchor at screen position
     * (40, 300) and 56 px tall puts the popup's corner at (40, 356). A null anchor shows nothing.
     */
    public void show(android.view.View anchor) {
        if (anchor != null) {
            try {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1] + anchor.getHeight();
                Logger.t(TAG).d("show x=" + x + " y=" + y);
                showAtLocation(anchor, 0, x, y);
            } catch (Exception e) {};
        }
    }

    @Override
    public void setPresenter(UsersPopupContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void populateUsers(List<UserModel> userModels) {
        // i counts the rows added so far, and a divider follows a row only while i is less than
        // the list size. So three users give row, divider, row, divider, row, and an empty list
        // adds nothing. Rows are appended to existing children, so a second call repeats the list.
        int i = 0;
        for (UserModel userModel: userModels) {
            UserView userView = new UserView(getContext(), this);
            userView.setPresenter(mPresenter);
            mUsersPopupHolder.addView(userView);
            userView.bindModel(userModel);
            i++;

            Logger.t(TAG).d("i=" + i + " userModels.size()" + userModels.size());

            if (i < userModels.size()) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Passing the holder with attachToRoot false gives the divider the holder's layout
                // params, and the addView call below then inserts it explicitly.
                FrameLayout divider = (FrameLayout) inflater.inflate(R.layout.user_view_divider, mUsersPopupHolder, false);

                Logger.t(TAG).d("divider=" + divider);
                mUsersPopupHolder.addView(divider);
            }
        }
    }
}
