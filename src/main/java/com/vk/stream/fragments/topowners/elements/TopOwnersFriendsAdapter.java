/*
 * Adapter for the FancyCoverFlow in TopOwnersFriends. Each item is a TopOwnersFriend bound to the
 * user at that position, and both item and id are the position itself. mViews keeps the last view
 * handed out for each position. setUsers must run before getCount, which reads the list's size.
 */
package com.vk.stream.fragments.topowners.elements;

import android.view.View;
import android.view.ViewGroup;

import com.vk.stream.helpers.Helper;
import com.vk.stream.models.UserModel;
import com.vk.stream.widgets.fancy.FancyCoverFlow;
import com.vk.stream.widgets.fancy.FancyCoverFlowAdapter;

import java.util.HashMap;
import java.util.List;

public class TopOwnersFriendsAdapter extends FancyCoverFlowAdapter {

    private List<UserModel> mUsers;
    private HashMap<Integer, TopOwnersFriend> mViews = new HashMap<>();

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Integer getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        TopOwnersFriend customView = null;

        // A reused view is taken to be a TopOwnersFriend; its model is replaced below.
        if (reuseableView != null) {
            customView = (TopOwnersFriend) reuseableView;
        }
        else {
            // Only new views get the 110dp square size, and recycled ones keep theirs.
            customView = new TopOwnersFriend(viewGroup.getContext());
            int dimW = Helper.convertDpToPixel(110f,viewGroup.getContext());
            int dimH = Helper.convertDpToPixel(110f,viewGroup.getContext());
            customView.setLayoutParams(new FancyCoverFlow.LayoutParams(dimW,dimH));
        }

        customView.setModel(mUsers.get(i));

        // A recycled view also stays under its old key, so several positions can map to the same
        // view.
        mViews.put(i,customView);
        return customView;
    }

    public List<UserModel> getUsers() {
        return mUsers;
    }

    public HashMap<Integer, TopOwnersFriend> getFriendViews(){ return mViews; }

    public void setUsers(List<UserModel> users) {
        this.mUsers = users;
    }
}
