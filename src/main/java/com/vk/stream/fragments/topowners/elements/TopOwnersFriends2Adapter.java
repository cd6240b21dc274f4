/*
 * FragmentPagerAdapter that gives one TopOwnersFriends2Fragment for each user in the constructor's
 * list. The list must be non-null, since getCount reads its size.
 */
package com.vk.stream.fragments.topowners.elements;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;

import java.util.List;

public class TopOwnersFriends2Adapter extends FragmentPagerAdapter {

    public static final String TAG = "TOP_OWNERS_FRIENDS2_ADAPTER";

    private StreamModel mStreamModel;
    private List<UserModel> mUsers;

    public TopOwnersFriends2Adapter(FragmentManager fm, List<UserModel> users) {
        super(fm);
        mUsers = users;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    /**
     * FragmentPagerAdapter calls this only when its manager has no fragment for the position yet,
     * so each page is bound to its user once.
     */
    @Override
    public Fragment getItem(int position) {
        Logger.t("LIFECYCLE" + TAG).d("vcdss getItem position" + position);
        TopOwnersFriends2Fragment tofrg = new TopOwnersFriends2Fragment();
        // The setter also keeps the picture's address in the fragment's arguments, so a fragment
        // that the framework rebuilds still shows it.
        tofrg.setModel(mUsers.get(position));
        return tofrg;
    }

    /**
     * A page matches a view when that view is its fragment's root view; a null object never
     * matches.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object != null && ((Fragment) object).getView() == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: position 3 gives the title "3 pos".
        return position + " pos";
    }

}
